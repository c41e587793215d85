// Stand-in for the Swarm leaderboard API (stubs/): the Swarm service cannot be had here.
package com.swarmconnect;

public class SwarmLeaderboard
{
}
