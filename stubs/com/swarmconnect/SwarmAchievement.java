// Stand-in for the Swarm achievements API (stubs/): the Swarm service cannot be had here and
// nobody ever signs in, so the achievement map is never delivered.
package com.swarmconnect;

import java.util.Map;

public class SwarmAchievement
{
    public interface GotAchievementsMapCB
    {
        void gotMap( Map<Integer, SwarmAchievement> achievements );
    }

    public static void getAchievementsMap( GotAchievementsMapCB callback )
    {
    }

    public static void unlock( int id )
    {
    }
}
