/*
 * Builds an orthographic camera for a menu laid out in MENU_WIDTH by MENU_HEIGHT units. When
 * stretched, the view is exactly the menu size; otherwise one side grows to match the screen's
 * aspect ratio, so the menu is never cropped.
 */
package com.bradenor.cannoncreatures.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;

public class MenuCamera 
{
	public static OrthographicCamera createCamera(boolean isStretched, float MENU_WIDTH, float MENU_HEIGHT)
	{
	    float gameWidth;
	    float gameHeight;
	    
	    if(isStretched)
	    {
	        gameWidth = MENU_WIDTH;
	        gameHeight = MENU_HEIGHT;
        }
	    else 
	    {
	        float desiredRatio = MENU_WIDTH / MENU_HEIGHT;
	        float currentRatio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();

	        // For an 800x480 menu (ratio 1.667) on a 1920x1080 screen (1.778), the height stays
	        // 480 and the width becomes 853.33.
	        if (currentRatio >= desiredRatio) 
	        {
	            gameHeight = MENU_HEIGHT;
	            gameWidth = gameHeight * Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
	        } 
	        else 
	        {
	            gameWidth = MENU_WIDTH;
	            gameHeight = gameWidth * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
	        }
	    }
	    
	    OrthographicCamera cam = new OrthographicCamera(gameWidth, gameHeight);
	    
	    float xOrg = (gameWidth - MENU_WIDTH) / 2;
	    float yOrg = (gameHeight- MENU_HEIGHT)/ 2;
	    
	    // This works out to MENU_WIDTH/2, MENU_HEIGHT/2: with width 853.33, xOrg is 26.67 and x is
	    // 426.67 - 26.67 = 400, so the menu is centred with even margins.
	    cam.position.set(gameWidth / 2 - xOrg, gameHeight / 2 - yOrg, 0);
	    cam.update();
	    return cam;
	}
}
