// Stand-in for the advertising library's view (stubs/): no advert service is reachable here, so
// this view never loads or shows anything.
package com.google.ads;

public class AdView
{
    public void setVisibility( int visibility )
    {
    }

    public void destroy()
    {
    }
}
