/*
 * A menu showing the logoscreen background after resetting its button list.
 */
package com.bradenor.cannoncreatures.menus;

public class Intro extends Menu
{
    public Intro()
    {
        backgrounName = "logoscreen";
        resetMenuButtons();
    }
}
