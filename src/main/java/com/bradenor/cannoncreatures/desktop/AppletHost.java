/*
 * Hosts the applet in a plain AWT window. main loads the natives, builds and shows the frame, then
 * calls init and start. Closing the window later runs stop, destroy and dispose on the AWT event
 * thread.
 */
package com.bradenor.cannoncreatures.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglNativesLoader;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Example host for CannonCreaturesApplet, doing what a browser's applet plug-in did: it loads
 * LWJGL's natives, puts the applet in an 800x480 window, starts it, and stops it when the window
 * closes.
 */
public class AppletHost
{
    public static void main( String[] args )
    {
        // Loaded first, before anything the applet does can need LWJGL's native code.
        LwjglNativesLoader.load();
        final CannonCreaturesApplet applet = new CannonCreaturesApplet();
        final Frame frame = new Frame( "CannonCreaturesApplet" );
        frame.add( applet );
        frame.setSize( 800, 480 );
        frame.addWindowListener( new WindowAdapter()
        {
            @Override
            public void windowClosing( WindowEvent e )
            {
                // Stop comes before destroy, and the frame is disposed last, so the applet is torn
                // down while it is still inside the window.
                applet.stop();
                applet.destroy();
                frame.dispose();
            }
        } );
        frame.setVisible( true );
        applet.init();
        applet.start();
    }
}
