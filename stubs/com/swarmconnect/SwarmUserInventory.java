// Stand-in for the Swarm user inventory (stubs/): the Swarm service cannot be had here.
package com.swarmconnect;

public class SwarmUserInventory
{
}
