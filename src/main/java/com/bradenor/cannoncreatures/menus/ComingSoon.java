/*
 * A menu that pages through full-screen background images and adds or removes its navigation
 * buttons as the viewer moves forward or back. currentScreen indexes into screens to pick the
 * background texture name, and nextScreen and prevScreen step that index and re-link each button's
 * neighbours through set_directions. The start and back buttons are each created once, when
 * finishedLoading or displayBackButton is first called, guarded by the created flags. reset clears
 * those flags and button references so the buttons can be built again. On Ouya, the extra offsets
 * shift the buttons this menu places.
 */
package com.bradenor.cannoncreatures.menus;

import com.bradenor.cannoncreatures.desktop.simulation.Statics;

import java.util.ArrayList;
import java.util.List;

public class ComingSoon extends Menu
{
    /**
     * Ids handed to the MenuButton constructor for the buttons this menu creates.
     */
    public static final int NEXT = 120;
    public static final int START = 121;
    public static final int PREV = 122;
    public static final int BACK = 123;

    boolean downPressed = false;
    float prevX = -999;
    boolean createdStartButton = false;
    boolean createdBackButton = false;

    int currentScreen = 0;

    /**
     * Pixel offsets added to button positions: 20 and 10 on Ouya, otherwise 0.
     */
    int OuyaXExtra = 0;
    int OuyaYExtra = 0;

    MenuButton next = null;
    MenuButton prev = null;
    MenuButton back = null;

    MenuButton start = null;

    List<String> screens = new ArrayList<String>();

    public ComingSoon()
    {
        // Only one screen is listed, so index 0 is both the first and the last screen.
        screens.add("comingsoonfull");

        backgrounName = screens.get(currentScreen);

        resetMenuButtons();


        if(Statics.PURCHASE_HANDLER.isOuya())
        {
            OuyaXExtra = 20;
            OuyaYExtra = 10;
        }

        selectedButton = back;
   }

    @Override
    public void update(float delta)
    {
       super.update(delta);
    }

    @Override
    public int screenTouchDown(float x, float y)
    {
        return super.screenTouchDown(x, y);
    }

    @Override
    public int screenTouchUp(int x, int y)
    {
        return super.screenTouchUp(x, y);
    }

    /**
     * Adds the start button only once, links next and prev to it, and removes the placeholder that
     * showUpdatingMessage puts at the same spot.
     */
    public void finishedLoading()
    {
        if(!createdStartButton)
        {
            // y is OuyaYExtra - 80, which gives -80 normally and -70 on Ouya.
            start = new MenuButton(272, OuyaYExtra - 80, "start", START, "");
            // Start's neighbours are next and prev, and the other two slots stay null.
            start.set_directions(null, next, null, prev);
            super.addButton(start);
            createdStartButton = true;
            start.set_directions(null, next, null, prev);
            if(next != null)
            {
                next.set_directions(null, null, null, start);
            }
            if(prev != null)
            {
                prev.set_directions(null, start, null, null);
            }
            MenuButton mb = getButtonByTextureName("updatingtext");
            if(mb != null)
            {
                removeButton(mb);
            }
        }
    }

    /**
     * Advances one screen, so another entry must exist after currentScreen or screens.get throws
     * IndexOutOfBoundsException.
     */
    public void nextScreen()
    {
        background.setTexture(null);
        currentScreen++;
        backgrounName = screens.get(currentScreen);

        // At the last index the next button is removed, and focus moves to start if it exists,
        // otherwise to prev.
        if(currentScreen >= screens.size() - 1)
        {
            removeButton(getButtonByTextureName("next_button"));
            next = null;
            if(start != null)
            {
                selectedButton = start;
            }
            else
            {
                selectedButton = prev;
            }
        }

        // The prev button uses the "back" texture, so this check adds it only once. Its neighbour
        // is back if displayBackButton has run, otherwise start, otherwise next.
        if(getButtonByTextureName("back") == null)
        {
            prev =  new MenuButton(20 + OuyaXExtra, 10 + OuyaYExtra, "back", PREV, "");
            if(back != null)
            {
                back.set_directions(null, next, null, prev);
            }
            else if(start != null)
            {
                start.set_directions(null, next, null, prev);
            }

            if(createdBackButton)
            {
                prev.set_directions(null, back, null, null);
            }
            else if(start != null)
            {
                prev.set_directions(null, start, null, null);
            }
            else
            {
                prev.set_directions(null, next, null, null);
            }

            addButton(prev);
        }
    }

    /**
     * Steps back one screen, so currentScreen must be at least 1 before the call.
     */
    public void prevScreen()
    {
        background.setTexture(null);
        currentScreen--;
        backgrounName = screens.get(currentScreen);

        // On the first screen the prev button is removed and focus returns to next.
        if(currentScreen <= 0)
        {
            prev = null;
            removeButton(getButtonByTextureName("back"));
            selectedButton = next;
        }

        getButtonByTextureName("next_button");
    }

    /**
     * Creates the "pausemenu"-textured back button once, at x 20 + OuyaXExtra and y OuyaYExtra -
     * 25, then re-links next and prev to it and selects it.
     */
    public void displayBackButton()
    {
        if(!createdBackButton)
        {
            back = new MenuButton(20 + OuyaXExtra, OuyaYExtra - 25, "pausemenu", BACK, "");
            super.addButton(back);
            createdBackButton = true;
            back.set_directions(null, next, null, prev);
            if(next != null)
            {
                next.set_directions(null, null, null, back);
            }
            if(prev != null)
            {
                prev.set_directions(null, back, null, null);
            }

           selectedButton = back;
        }
    }

    public void reset()
    {
        // Setting 1 first makes prevScreen land on screen 0, reload the first background and
        // remove the prev button.
        currentScreen = 1;
        prevScreen();

        MenuButton btn = getButtonByTextureName("pausemenu");
        if(btn != null)
        {
            removeButton(btn);
        }

        btn = getButtonByTextureName("start");
        if(btn != null)
        {
            removeButton(btn);
        }

        btn = getButtonByTextureName("back");
        prev = null;
        back = null;
        start = null;
        // Clearing both flags lets displayBackButton and finishedLoading create their buttons
        // again.
        createdBackButton = false;

        createdStartButton = false;
    }

    /**
     * Adds the id -99 placeholder at the start button's position, and only if none exists yet. It
     * goes straight into menuButtons instead of through addButton.
     */
    public void showUpdatingMessage()
    {
        if(getButtonByTextureName("updatingtext") == null)
        {
            menuButtons.add(new MenuButton(272, OuyaYExtra - 80, "updatingtext", -99, ""));
        }
    }

    public int getCurrentScreen()
    {
        return currentScreen;
    }
}
