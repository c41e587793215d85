/*
 * Builds a nag screen menu that shows one of two backgrounds, nag1 or nag2, chosen at random. It
 * starts with a store button selected. step adds a continue button once more than four seconds of
 * step time have passed, then runs the base menu step. The menu also holds a level name through a
 * setter and getter.
 */
package com.bradenor.cannoncreatures.menus;

import com.bradenor.cannoncreatures.desktop.simulation.Random;

public class NagMenu extends Menu{

	public static final int BUTTON_ID_BUY_VIP 				= 349689;
	public static final int BUTTON_CONTINUE 				= 79353624;
	public static final int BUTTON_ID_BUY_LEVEL_1 			= 45872321;

	float timer = 0f;
	
	public boolean contAdded = false;

	String levelToLoad = "";

	int nagScreen = 1;

	public NagMenu(){

		// Java's % keeps the sign, so a negative Next() can give 0 here: -1 % 2 + 1 is 0, which
		// the next line turns into 1.
		nagScreen = (Random.Next()%2)+1;

		if(nagScreen<=0 || nagScreen>2) nagScreen = 1;

		backgrounName = "nag" + nagScreen;


		this.setUpButtons();
	}

	public void setUpButtons(){

		resetMenuButtons();

		MenuButton mb = new MenuButton(190,-10,"visitstore_button",BUTTON_ID_BUY_VIP,"");
		mb.set_directions(		-1,
				1,
				1,
				-1);
		menuButtons.add(mb);
		selectedButton = mb;

	}

	@Override
    public void dispose(){
		for(MenuButton mb: menuButtons){
			// "back" textures are skipped because they are shared, not owned by this menu.
			if(!mb.get_textureName().equals("back"))
				mb.get_sprite().getTexture().dispose();
		}
		menuButtons.clear();
		menuButtons = null;
    }

    @Override
	public void step(float stepTime){
    	timer += stepTime;
    	//the continue button only appears after a few seconds
    	if(timer>4 && !contAdded){
    		MenuButton mb = new MenuButton(386,-74,"contineugame_button",BUTTON_CONTINUE,"");
			mb.set_directions(	0,
								-1,
								-1,
								0);
			menuButtons.add(mb);
			contAdded = true;
    	}

    	super.step(stepTime);
    }

    public void setLevelToLoad(String loadLevel){
		levelToLoad = loadLevel;
	}

	public String getLevelToLoad(){
		return levelToLoad;
	}
}
