// Stand-in for a signed-in Swarm user (stubs/): nobody ever signs in here.
package com.swarmconnect;

public class SwarmActiveUser
{
}
