// Stand-in for the Swarm service (stubs/): the Swarm service cannot be had here and nobody ever
// signs in. It remembers whether it was initialised and which activity is active, and shows
// nothing. It takes the activity as Object, as the Controller stand-in does.
package com.swarmconnect;

import com.swarmconnect.delegates.SwarmLoginListener;

public class Swarm
{
    public static SwarmActiveUser user;
    public static Object activeActivity;
    private static boolean initialized;

    /**
     * Every argument is ignored, so the listener never hears of a login, unlike Swarm, whose init
     * starts one.
     */
    public static void init( Object activity, int appId, String appKey, SwarmLoginListener listener )
    {
        initialized = true;
    }

    public static boolean isInitialized()
    {
        return initialized;
    }

    public static boolean isLoggedIn()
    {
        return false;
    }

    public static void setActive( Object activity )
    {
        activeActivity = activity;
    }

    public static void setInactive( Object activity )
    {
        activeActivity = null;
    }

    public static void showDashboard()
    {
    }

    public static void showStore()
    {
    }
}
