// Stand-in for the Swarm leaderboard API (stubs/): the Swarm service cannot be had here, so no
// leaderboard is ever delivered.
package com.swarmconnect;

public class SwarmLeaderboard
{
    public interface GotLeaderboardCB
    {
        void gotLeaderboard( SwarmLeaderboard leaderboard );
    }

    public static void getLeaderboardById( int id, GotLeaderboardCB callback )
    {
    }

    public void submitScore( float score )
    {
    }

    public void showLeaderboard()
    {
    }
}
