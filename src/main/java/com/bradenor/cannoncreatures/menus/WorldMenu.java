/*
 * A world-select menu. The loading constructor reads buttons from an XML file and puts a "new"
 * badge on worlds that still have an unfinished unlocked zone. It also caches each world's
 * WorldInfo from the database, keyed by file location. Every selection move clears any pending
 * confirmation box before handing off to Menu. The no-arg constructor only sets the initial
 * selection, and it is the one StoreMenu runs.
 */
package com.bradenor.cannoncreatures.menus;

import com.bradenor.cannoncreatures.desktop.DBJava;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class WorldMenu extends Menu{


	/**
	 * Used both as a button index and as a direction target.
	 */
	public static final int SELECT_WORLD = 1;
	public static final int STORE_WORLD = 436242;
	public static final int EASTER_SELECT = 639562;
	public static final int RANDOM_WORLD = 4523;
	public static final int SWARM_SELECT = 3840;
	Float initialDown = null;

	/**
	 * Holds the buttons read from XML. It is filled before any badges are added, so it never
	 * contains them.
	 */
	List<MenuButton> loadedFromXML = new ArrayList<MenuButton>();
	public static final String xmlFile = "worlds";

	/**
	 * Only worlds for which the database returns a non-null WorldInfo are stored. Hashtable
	 * rejects null values, so the null check at 757 is required.
	 */
	Dictionary<String, WorldInfo> worldButtonData = null;


	public WorldMenu(){
		selectedButtonIndex = SELECT_WORLD;
		// A button must already exist at index 0, or get throws.
		menuButtons.get(0).set_directions(SELECT_WORLD, SELECT_WORLD, -1, -1);

	}

	public WorldMenu(String loadFile){

		menuButtons.get(0).set_directions(SELECT_WORLD, SELECT_WORLD, -1, -1);

		backgrounName = "worldmenubg";
		loadFromXML(loadFile, true);

		loadedFromXML.addAll(menuButtons);

		checkWorldIfNew();

		selectedButtonIndex = SELECT_WORLD;
		// The button at index 1 is preferred for the first selection, falling back to index 0 when
		// it is the only one.
		if (menuButtons.size()>1){
			selectedButton = menuButtons.get(1);
		}else{
			selectedButton = menuButtons.get(0);
		}

		worldButtonData = new Hashtable<String, WorldInfo>();

		for (int i = 0; i < menuButtons.size();i++){
			// A case-insensitive "world" match on the file location, the same test checkWorldIfNew
			// uses.
			if (menuButtons.get(i).get_FileLocation().toLowerCase().contains("world")){

				WorldInfo winf = Statics.DB.getWorldInfo(menuButtons.get(i).get_FileLocation(), DBJava.NAME);

				if (winf != null){
					worldButtonData.put(menuButtons.get(i).get_FileLocation(), winf);
				}
			}
		}

		Statics.DB.checkPurchase(StoreMenu.BUY_FREE_CRITTERS_1);


		for (int i = 0; i < menuButtons.size();i++){
			// The free-critter panel is hidden and given fixed direction links.
			if (menuButtons.get(i).get_textureName().equals("freecritter_panel")){
				menuButtons.get(i).set_invisible();
				menuButtons.get(i).set_directions(3, -1, -1, 1);
			}
		}

		// Once loading is done, clears the recheck flag and stores the current app version in the
		// database.
		Statics.recheckFiles = false;
		Statics.DB.setAppversion(Statics.appversion);

	}

	/**
	 * A world gets a badge when any of its zones has fewer than 3 levels completed and is
	 * unlocked, and either has no DLC code or has been purchased.
	 */
	public void checkWorldIfNew(){

		List<MenuButton> newButtons = new ArrayList<MenuButton>();
		
		for (MenuButton mb : menuButtons){
			if (mb.get_FileLocation().toLowerCase().contains("world")){

				boolean addButton = false;
				
				List<ZoneInfo> zinf = Statics.DB.getZoneInfo(null, mb.get_FileLocation(), DBJava.NAME);

				if (zinf != null && zinf.size() > 0){

					for (ZoneInfo zi : zinf){
						if (zi.get_levelsCompleted() < 3 && zi.isUnlocked()){
							
							
							if (zi.get_dlcCode() != null && !zi.get_dlcCode().equals("")){
								if (zi.isPurchased()){//only add this condition if the dlc is purchased or otherwise not locked
									addButton = true;
								}
							}else{
								addButton = true;
							}
						}else{
							if (zi.get_dlcCode() != null && !zi.get_dlcCode().equals("")){
								
								
							}
						}
					}

				}

				if (addButton){
					// The badge sits 55 units in from the button's right edge. For a button at x =
					// 100 with width 300, it goes at x = 345. Its id is -99.
					newButtons.add(new MenuButton(mb.get_x() + mb.get_widthClipOrOriginalSize() - 55, mb.get_y() + mb.get_heightClipOrOriginalSize() - 134, "new", -99, ""));
				}
				
			}


		}

		
		//add new buttons after iterating, to avoid a ConcurrentModificationException
		for (MenuButton mb : newButtons){
			// Adding at index size() appends, so badges come after every XML button.
			menuButtons.add(menuButtons.size(), mb);
		}
		
		newButtons.clear();
		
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
	 * Moving the selection dismisses any open confirmation, both the box and its flag, before the
	 * normal move.
	 */
	public void selectUp(){

		if (confirmRectangle != null){
			confirmRectangle = null;
		}
		showConfirmation = false;

		super.selectUp();
	}





	/**
	 * Same clearing as selectUp, then a move to the right.
	 */
	public void selectRight(){

		if (confirmRectangle != null){
			confirmRectangle = null;
		}
		showConfirmation = false;
		super.selectRight();
	}




	public void selectDown(){


		if (confirmRectangle != null){
			confirmRectangle = null;
		}
		showConfirmation = false;
		super.selectDown();
	}





	public void selectLeft(){

		if (confirmRectangle != null){
			confirmRectangle = null;
		}
		showConfirmation = false;
		super.selectLeft();

	}




	/**
	 * Centres the selected button: with an 800-wide screen, a button at x = 1000 and width 200
	 * gives 1000 - 400 + 100 = 700. The result is then bounded by 0 and by -maxWidth as checked
	 * below.
	 */
	private void centerSelection(){

		//Check for null first of all.
		if(selectedButton != null) {
			this.xoffset = selectedButton.get_x() - Gdx.graphics.getWidth() / 2 + selectedButton.get_width().intValue() / 2;
		}

		// Uses the last button in the list, which after the loading constructor can be a "new"
		// badge. Its width field is used when set, otherwise its sprite width.
		MenuButton lmb = menuButtons.get(menuButtons.size() - 1);

		float width = lmb.get_sprite().getWidth();

		if (lmb.get_width() != null){
			width = lmb.get_width().intValue();
		}

		float maxWidth = Statics.menuWidth - (lmb.get_x() + width + 100);



		if (xoffset < 0){
			xoffset = 0;
		}

		if (xoffset > -maxWidth){
			xoffset = -maxWidth;
		}

	}

}
