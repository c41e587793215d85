/*
 * Runs the game as an LWJGL applet with DBApplet storage and PurchaseJava services.
 */
package com.bradenor.cannoncreatures.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplet;

public class CannonCreaturesApplet extends LwjglApplet
{
    public CannonCreaturesApplet()
    {
        super( new CannonCreatures( new DBApplet(), new PurchaseJava() ), false );
    }
}
