/*
 * Launches the game with the desktop database and purchase handlers in an 800x480 LWJGL window
 * titled CannonCreatures.
 */
package com.bradenor.cannoncreatures.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

/**
 * Desktop start: an 800x480 window on GL10. Run it from the folder that holds data/.
 */
public class Main
{
    public static void main( String[] args )
    {
        new LwjglApplication( new CannonCreatures( new DBJava(), new PurchaseJava() ), "CannonCreatures", 800, 480, false );
    }
}
