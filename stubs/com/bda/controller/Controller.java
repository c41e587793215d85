// Stand-in for the MOGA gamepad library (stubs/): no gamepad is attached here. It reports no
// controller connected, every key up and every axis at 0, unless a test sets its state. It
// remembers whether it was paused and whether it was let go.
package com.bda.controller;

import java.util.HashMap;
import java.util.Map;

public class Controller
{
    private static Controller instance;

    public final Map<Integer, Integer> states = new HashMap<Integer, Integer>();
    public final Map<Integer, Integer> keyCodes = new HashMap<Integer, Integer>();
    public final Map<Integer, Float> axes = new HashMap<Integer, Float>();
    public boolean paused = false;
    public boolean exited = false;

    public static Controller getInstance( Object context )
    {
        if( instance == null )
            instance = new Controller();
        return instance;
    }

    public void init()
    {
    }

    public int getState( int state )
    {
        Integer value = states.get( state );
        return value == null ? 0 : value;
    }

    public int getKeyCode( int keyCode )
    {
        // 1 is the library's "up" action.
        Integer value = keyCodes.get( keyCode );
        return value == null ? 1 : value;
    }

    public float getAxisValue( int axis )
    {
        Float value = axes.get( axis );
        return value == null ? 0f : value;
    }

    public void onResume()
    {
        paused = false;
    }

    public void onPause()
    {
        paused = true;
    }

    public void exit()
    {
        exited = true;
    }
}
