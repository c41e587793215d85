/*
 * A level-complete overlay that builds a panel, then menu, restart, next-level and swarm buttons,
 * and selects the next-level button. Players with no recorded purchase who are not on Ouya or
 * Amazon also get an extra button with id 55. resetCompletedScreen lifts the first button, the
 * panel, to y 270. step then slides it down until it passes its original y, and after that a
 * "medal" button, if present, grows toward its original size.
 */
package com.bradenor.cannoncreatures.menus;

import com.bradenor.cannoncreatures.desktop.screens.GameLoop;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;

public class CompleteMenu extends Menu
{
    public CompleteMenu()
    {
        backgrounName = "pauseBG";
        resetMenuButtons();

        // The panel is added first so it sits at index 0, which is the button that
        // resetCompletedScreen and step move.
        addButton(new MenuButton(150, -15, "levelcompletebg", -99, ""));


        MenuButton mnu = new MenuButton(136, 50, "pausemenu", GameLoop.MENU, "");
        mnu.set_directions(-1, 2, -1, -1);
        addButton(mnu);
        MenuButton restart = new MenuButton(336, 50, "pauserestart", GameLoop.RESTART, "");
        restart.set_directions(-1, 3, -1, 1);
        addButton(restart);
        MenuButton next = new MenuButton(536, 50, "nextlevel", GameLoop.NEXT, "");
        next.set_directions(-1, 4, -1, 2);
        addButton(next);
        MenuButton swarm = new MenuButton(720, 24, "swarm", GameLoop.SWARM, "");
        swarm.set_directions(-1, -1, -1, 3);
        addButton(swarm);

        setSelectedButton(next);

        if(!Statics.DB.checkPurchase() && !Statics.PURCHASE_HANDLER.isOuya() && !Statics.PURCHASE_HANDLER.isAmazon())
        {
            addButton(new MenuButton(640, 260, "CRVIP", 55, ""));
        }

        resetCompletedScreen();
    }

    public void resetCompletedScreen()
    {
        if(menuButtons != null)
        {
            MenuButton mb = menuButtons.get(0);
            if(mb != null)
            {
                mb.set_y(270);
            }
        }
    }

    @Override
    public void step(float stepTime)
    {
        MenuButton mb = menuButtons.get(0);


        // The panel drops 15 per step while at or above its original y. For example, from 270 with
        // an original y of -15 it moves 20 times and stops at -30.
        if(mb.get_y() >= mb.get_originalPosition().y)
        {
            mb.set_y(mb.get_y() - 15);
        }
        else
        {
            MenuButton mdl = getButtonByFileLocation("medal");

            if(mdl != null)
            {
                // Width and height grow separately by 20 per step, so either can end up to 19 past
                // the original size.
                if(mdl.get_width() < mdl.get_originalSize().x)
                {
                    mdl.set_width(mdl.get_width() + 20);
                }

                if(mdl.get_height() < mdl.get_originalSize().y)
                {
                    mdl.set_height(mdl.get_height() + 20);
                }
            }
        }

        super.step(stepTime);
    }
}
