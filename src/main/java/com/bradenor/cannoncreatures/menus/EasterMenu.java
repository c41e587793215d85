/*
 * A world menu holding a back button and two large panels with their own ids. Every button is kept
 * in menuButtons and also copied into loadedFromXML. dispose frees the texture of every button
 * except the one textured "back" and then drops the list.
 */
package com.bradenor.cannoncreatures.menus;

public class EasterMenu extends WorldMenu
{
    public static final int BUTTON_ID_EASTER_1 = 655368;
    public static final int BUTTON_ID_EASTER_2 = 703548;

    public EasterMenu()
    {
        backgrounName = "easter_background";
        setUpButtons();
    }

    public void setUpButtons()
    {
        resetMenuButtons();
        addBackButton();

        MenuButton vip = new MenuButton(125, 100, "large_easter1_panel", BUTTON_ID_EASTER_1,  "");
        vip.set_directions(-1, 2, 0, 0);
        menuButtons.add(vip);
        selectedButton = vip;

        MenuButton gold = new MenuButton(450, 100, "large_easter2_panel", BUTTON_ID_EASTER_2,  "");
        gold.set_directions(-1, -1, -1, 1);
        menuButtons.add(gold);
        // This second assignment leaves gold as the selected button.
        selectedButton = gold;

        menuButtons.get(0).set_directions(-1, 1, -1, -1);

        loadedFromXML.addAll(menuButtons);
    }

    @Override
    public void dispose()
    {
        for(MenuButton mb : menuButtons)
        {
            if(!mb.get_textureName().equals("back"))
            {
                mb.get_sprite().getTexture().dispose();
            }
        }

        // menuButtons is set to null afterwards, so any later use of the list after dispose
        // throws.
        menuButtons.clear();
        menuButtons = null;
    }
}
