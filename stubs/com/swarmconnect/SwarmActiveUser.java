// Stand-in for a signed-in Swarm user (stubs/): nobody ever signs in here.
package com.swarmconnect;

public class SwarmActiveUser
{
    public interface GotInventoryCB
    {
        void gotInventory( SwarmUserInventory inventory );
    }

    /**
     * The callback never runs, whereas Swarm's delivers the inventory.
     */
    public void getInventory( GotInventoryCB callback )
    {
    }
}
