// Stand-in for the Swarm sign-in listener (stubs/): the Swarm service cannot be had here.
package com.swarmconnect.delegates;

import com.swarmconnect.SwarmActiveUser;

public interface SwarmLoginListener
{
    void loginStarted();
    void loginCanceled();
    void userLoggedIn( SwarmActiveUser user );
    void userLoggedOut();
}
