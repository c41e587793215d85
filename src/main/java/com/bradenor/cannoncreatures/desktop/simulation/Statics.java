/*
 * Global mutable settings and handles shared through static fields, plus helpers the simulation
 * calls directly: screen-edge tests against a fixed pixel margin, medal grading from a level's
 * best result, circle-against-polygon contact built on a circle-segment test, and controller stick
 * and trigger reads. Any code can read or write the fields, so their values depend on the order it
 * sets them, and the controller helpers need controller set whenever isPro is true.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.bradenor.cannoncreatures.desktop.DBA;
import com.bradenor.cannoncreatures.desktop.PurchaseHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.bda.controller.Controller;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.SwarmUserInventory;

import java.util.Map;

public class Statics {
public static DBA DB;
public static  String TAG = "Critter Rollers";
public static int appversion = 19;
public static boolean doFullUpdate = false;
public static boolean recheckFiles = false;
public static int Detail = 8;
public static int menuWidth = 800;
public static int menuHeight = 480;
/**
 * Margin in pixels shared by all the edge tests below.
 */
static int border = 10;
public static boolean SFDeath = true;
public static boolean unlockAll = false;
public static boolean showTexture =true;
public static boolean lowPolyLevels = false;
public static boolean sounds = true;   
public static boolean hasLoadedMenuItems = false;
public static boolean Clouds = true;

public static boolean swarmUserLoggedIn = false;
public static int NoOfCritters = 19;

public static PurchaseHandler PURCHASE_HANDLER;

public static boolean recheckStoreImages = false;

public static Map<Integer, SwarmAchievement> achievements;

public static SwarmLeaderboard leaderboard;

public static SwarmUserInventory userInventory;

public static boolean debug = false;

public static String DBUpdateScript = "";

public static boolean menuButtons = false;

public static boolean swarmInited = false;
public static Controller controller = null;

public static boolean isPro = false;
public static boolean newDemo = false;

public static float degToRadians(float t)
{
    return (float) (t * (Math.PI / 180));
};

public static float radiansToDegrees(float t)
{
    return (float) (t * (180 / Math.PI));
};

public static boolean isAtEdge(float x, float y)
{
	//Check if clicked at edge of screen
	int width = Gdx.graphics.getWidth();
	int height = Gdx.graphics.getHeight();
	// True within border pixels of any side, so on an 800-wide screen x = 795 exceeds 790 and
	// counts as the right edge.
	return (x < border + 0 || x > width - border || y < border + 0 || y > height - border);
}

public static boolean isAtLeft(float x)
{
	return (x < border + 0);	
}

public static boolean isAtRight(float x)
{
	int width = Gdx.graphics.getWidth();
	return (x > width - border);
}

public static boolean isAtTop(float y)
{
	int height = Gdx.graphics.getHeight();
	return (y > height - border);
}

public static boolean isAtBottom(float y)
{
	return (y < border + 0);
}

/**
 * Returns none when best is null or equals Float.MAX_VALUE. In trials, besttreats is graded
 * against the thresholds, with lower being better and zero earning platinum. Otherwise best is
 * graded, lower being better, and platinum also needs every treat: with gold 30, silver 45 and
 * best 28, all treats gives platinum and fewer gives gold, while best 40 gives silver.
 */
public static String getMedal(float gold, float silver, Float best, int besttreats, int totaltreats, boolean isTrials)
{
	String rtn = "none";
	if (best == null || best == Float.MAX_VALUE)
		rtn = "none";
	else if (isTrials)  
	{
		if (best != null)
			if (besttreats == 0)
				rtn = "platinum";
			else if (besttreats <= gold)
				rtn = "gold";
			else if (besttreats <= silver)
				rtn = "silver";
			else 
				rtn = "bronze";
	}
	else {	
		if (best != null)
			if (besttreats >= totaltreats && best <= gold)
				rtn = "platinum";
			else if (best <= gold)
				rtn = "gold";
			else if (best <= silver)
				rtn = "silver";
			else 
				rtn = "bronze";
		}
	return rtn;
}

/**
 * n is the absolute cross product, so n/d is the centre's distance to the infinite line, and the
 * endpoint checks then reject circles past either end. For segment (0,0)-(10,0), centre (20,1) and
 * r 2, the distance 1 passes, but d1 of about 20.02 minus 2 exceeds d = 10, so the result is
 * false. Coincident endpoints make n/d NaN, which passes the negated test and leaves the endpoint
 * checks to decide.
 */
public static boolean clIntersect(Vector2 c , Float r, Vector2 line1, Vector2 line2) 
{
    boolean response = false;
    float x0 = c.x; float y0 = c.y;
    float x1 = line1.x; float y1 = line1.y;
    float x2 = line2.x; float y2 = line2.y;


    float n = (float) Math.abs((x2 - x1) * (y1 - y0) - (x1 - x0) * (y2 - y1));
    double d = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    //check if the distance from the point to the line is not greater than r
    if(!(n/d > r))
    {
        //if the line exists as a sement we now have to check if the point shoud be considered at all.
        //calculate the distance from point 0 to point 1 of the line and check if the point lies further away then that
        double d1 = Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
        if(d1 - r > d)
        {
       		response = false;
        }
        else
        {
        	double d2 = Math.sqrt((x0 - x2) * (x0 - x2) + (y0 - y2) * (y0 - y2));
            if(d2 - r > d)
            {
           		response = false;
            }
            else
            {
            	response = true;
            }
        }
    }

    return response;
}

/**
 * Walks each edge, wrapping the last vertex back to the first, and is true if the circle reaches
 * any edge. A circle wholly inside that touches no edge gives false, and so do empty arrays.
 */
public static boolean isCircleInsidePolygon(float[] x, float[] y, float pointX, float pointY, float radius)
{
	boolean isInside =false;
	int nPoints = x.length;
	for(int i=0;i<nPoints;i++)
	{
		Vector2 point2;
		if (i + 1 == nPoints)
			point2 = new Vector2(x[0], y[0]);
		else
			point2 = new Vector2(x[i + 1], y[i + 1]);   
		if (clIntersect(new Vector2(pointX, pointY), radius, new Vector2(x[i], y[i]), point2))
			isInside = true;
	}
	return isInside;
}

// controller axis 1: left stick vertical
public static boolean isAnalogueUp()
{
	// isPro is tested first, so controller is read only in that mode, and a value past plus or
	// minus 0.5 counts as a push, with negative axis 1 meaning up.
	return isPro && controller.getAxisValue(1) < -0.5f;
}
public static boolean isAnalogueDown()
{
	return isPro && controller.getAxisValue(1) > 0.5f;
}

// controller axis 0: left stick horizontal
public static boolean isAnalogueLeft()
{
	return isPro && controller.getAxisValue(0) < -0.5f;
}

public static boolean isAnalogueRight()
{
	return isPro && controller.getAxisValue(0) > 0.5f;
}

// controller axis 17: left trigger
public static boolean isLeftTriggerPressed()
{
	// Triggers need a deeper press, above 0.7, than the 0.5 stick threshold.
	return isPro && controller.getAxisValue(17) > 0.7f;
}

// controller axis 18: right trigger
public static boolean isRightTriggerPressed()
{
	return isPro && controller.getAxisValue(18) > 0.7f;
}

public static int dateDifference = 0;
}
