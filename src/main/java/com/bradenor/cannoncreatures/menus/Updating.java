/*
 * A paged help screen. screens holds background texture names, fixed at construction by whether a
 * controller is connected and whether Statics.isPro, and currentScreen indexes that list.
 * nextScreen and prevScreen move the index, swap the background, and add or remove the page arrows
 * at either end. finishedLoading adds a start button and displayBackButton adds a back button,
 * each at most once. Each time a button is added, its neighbours' set_directions links are rewired
 * to include it, so the order of these calls decides the links. reset returns to page 0 and drops
 * the start and back buttons so they can be created again.
 */
package com.bradenor.cannoncreatures.menus;

import com.bradenor.cannoncreatures.desktop.simulation.Statics;

import java.util.ArrayList;
import java.util.List;

public class Updating extends Menu {
	
   
	boolean downPressed = false;
	float prevX = -999;
	boolean createdStartButton = false;
	boolean createdBackButton = false;
	int currentScreen = 0;
	/**
	 * Set to 20 and 10 on Ouya, which pulls the arrow buttons 20 units in from the sides and
	 * raises the buttons by 10.
	 */
	int OuyaXExtra = 0;
	int OuyaYExtra = 0;
	
	/**
	 * Each of these is null while its button is off screen, and every linking step checks for
	 * that. prev uses the texture "back", while back uses "pausemenu".
	 */
	MenuButton next = null;
	MenuButton prev = null;
	MenuButton back = null;
	MenuButton start = null;
	
	/**
	 * List order is page order: eight pages, indexes 0 to 7.
	 */
	List<String> screens = new ArrayList<String>();
	
	public static final int NEXT = 120;
	public static final int START = 121;
	public static final int PREV = 122;
	public static final int BACK = 123;
	
	
	public Updating(){
		
		// Only the first two pages depend on the controller type.
		if (Statics.controller != null){
			if (Statics.isPro){
				screens.add("helpscreen1mogaPro");
			}else{
				screens.add("helpscreen1moga");
			}
		}else{
			screens.add("helpscreen1");
		}
		if (Statics.controller != null){
			if (Statics.isPro){
				screens.add("helpscreen2mogaPro");
			}else{
				screens.add("helpscreen2moga");
			}
		}else{
			screens.add("helpscreen2");
		}
		screens.add("helpscreen3");
		screens.add("helpscreen4");
		screens.add("helpscreen5");
		screens.add("helpscreen6");
		screens.add("helpscreen7");
		screens.add("helpscreen8");
		
		backgrounName = screens.get(currentScreen);
		
		resetMenuButtons();
		
		if (Statics.PURCHASE_HANDLER.isOuya()){
			OuyaXExtra = 20;
			OuyaYExtra = 10;
		}
		
    	next = new MenuButton(720 - OuyaXExtra, OuyaYExtra + 10, "next_button", NEXT, "");
    	super.addButton(next);
		
    	// prev is still null at this point, so this link stays empty until nextScreen creates
    	// prev.
    	next.set_directions(null, null, null, prev);
    	
		selectedButton = next;
	}
	
	public void update(float delta){
		super.update(delta);
	}
	
	
    
    public int screenTouchDown(float x, float y) {
            	
    	
    	
    	
		return super.screenTouchDown(x, y);
    }
    
    public int screenTouchUp(int x, int y) {
    	
    	
		return super.screenTouchUp(x, y);
	}
    
    /**
     * Only the first call after construction or reset has any effect. start goes at y = OuyaYExtra
     * - 80, which is -80, or -70 on Ouya.
     */
    public void finishedLoading(){
    	
    	
    	if (!createdStartButton){
    	
    	start = new MenuButton(272, OuyaYExtra-80, "start", START, "");
    	

    	start.set_directions(null, next, null, prev);
    	
    	
    	
    	super.addButton(start);
    	
    	createdStartButton = true;
    	
    	start.set_directions(null, next, null, prev);
    	
    	if (next != null){
    		next.set_directions(null, null, null, start);
    	}
    	
    	if (prev != null){
    		prev.set_directions(null, start, null, null);
    	}
    	
    	
    	
    	
    	// This removes the "updatingtext" placeholder that showUpdatingMessage put at the same
    	// spot, so start takes its place.
    	MenuButton mb = this.getButtonByTextureName("updatingtext");
    	if (mb != null){
    		this.removeButton(mb);
    	}
    	
    	}
    	
    	
    }
    
    
    
    /**
     * Must not be called on the last page, where screens.get would throw. The next button is
     * removed on reaching that page, so button presses can't get that far.
     */
    public void nextScreen(){
    	
    	background.setTexture(null);
    	
    	currentScreen++;
    	
    	backgrounName = screens.get(currentScreen);
    	
    	
    	// With eight pages this runs on reaching index 7. Selection moves to start if it exists,
    	// otherwise to prev.
    	if (currentScreen >= screens.size() - 1){
    		
    		this.removeButton(this.getButtonByTextureName("next_button"));
    		next = null;
    		
    		if (start != null){
    		selectedButton = start;
    		}else{
    		selectedButton = prev;
    		}
    	}
    	
    	// The previous-page arrow uses the "back" texture, so this finds prev, not the pausemenu
    	// button. prev is created only on the first move away from page 0, then linked to back,
    	// else start, else next.
    	MenuButton mb = this.getButtonByTextureName("back");
    	if (mb == null){
    	
    	
    		prev = new MenuButton(OuyaXExtra + 20, OuyaYExtra + 10, "back", PREV, "");
    		if (back != null){
    		back.set_directions(null, next, null, prev);
    		}else{
    			if (start != null){
    			start.set_directions(null, next, null, prev);
    			}
    		}
    	
    		if (createdBackButton){
    			prev.set_directions(null, back, null, null);
    		}else{
    			if (start != null){
    	    		prev.set_directions(null, start, null, null);
    			}else{
    				prev.set_directions(null, next, null, null);
    			}
    		}
    		
    	this.addButton(prev);
    	}
    }
    
    /**
     * Must not be called on page 0. Going from page 1 to 0 removes the previous-page arrow and
     * selects next.
     */
    public void prevScreen(){
    	
    	background.setTexture(null);
    	
    	currentScreen--;
    	
    	backgrounName = screens.get(currentScreen);
    	
    	if (currentScreen <= 0){
    		prev = null;
    		this.removeButton(this.getButtonByTextureName("back"));
    		selectedButton = next;
    	}
    	
    	
    	// next is missing only after it was removed on the last page, so this recreates it when
    	// stepping back from there. It is linked to back, else start, else prev.
    	MenuButton mb = this.getButtonByTextureName("next_button");
    	if (mb == null){
    		
    		next = new MenuButton(720 - OuyaXExtra, OuyaYExtra + 10, "next_button", NEXT, "");
    		if (back != null){
    		back.set_directions(null, next, null, prev);
    		}else{
    			if (start != null){
    	    		start.set_directions(null, next, null, prev);
    			}
    		}
    	
    	
    		
    		
    		
    		
    		
    		
    		if (createdBackButton){
    			next.set_directions(null, null, null, back);
    		}else{
    			if (start != null){
    	    		next.set_directions(null, null, null, start);
    			}else{
    				next.set_directions(null, null, null, prev);
    			}
    		}
    		
    	this.addButton(next);
    	
    	}
    }
    
    /**
     * This button uses the "pausemenu" texture at y = OuyaYExtra - 25, and only the first call
     * creates it.
     */
    public void displayBackButton(){
    	if (!createdBackButton){
    	
    	
			back = new MenuButton(OuyaXExtra + 100, OuyaYExtra - 25, "pausemenu", BACK, "");
			super.addButton(back);
		
			createdBackButton = true;
		
			back.set_directions(null, next, null, prev);
			
			if (next != null){
				next.set_directions(null, null, null, back);
			}
		
			if (prev != null){
				prev.set_directions(null, back, null, null);
			}
			
    	}
		
    }
    
    public void reset(){
    	
    	    // step back to the first screen
    	    currentScreen = 1;
    	    // prevScreen then loads page 0, removes the previous-page arrow, selects next, and
    	    // re-adds next if it had been removed.
    	    this.prevScreen();
    
        	
        // The start and back buttons are found by texture and removed. Clearing the flags below
        // lets finishedLoading and displayBackButton create them again.
        MenuButton btn = getButtonByTextureName("pausemenu");
        if (btn != null){
        	this.removeButton(btn);
        }
        
        btn = getButtonByTextureName("start");
        if (btn != null){
        	this.removeButton(btn);
        }
        
        btn = getButtonByTextureName("back");
        
        prev = null;
        back = null;
        start = null;
        
        createdBackButton = false;
        createdStartButton = false;
        
    
    }
    
    public void showUpdatingMessage(){
    	
    	MenuButton btn = getButtonByTextureName("updatingtext");
        if (btn == null){
        	// The placeholder goes straight into menuButtons, with id -99 and no direction links,
        	// and only if it isn't there already.
        	menuButtons.add(new MenuButton(272, OuyaYExtra-80, "updatingtext", -99, ""));
        }
    	
    }
    
    public int getCurrentScreen(){
    	return currentScreen;
    }
    
}
