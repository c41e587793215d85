/*
 * A store screen built on WorldMenu. It replaces the buttons with a back button and two purchase
 * panels, then turns a pressed button id into a call on the purchase handler or the database.
 * Button ids and product codes are paired only in StartPurchaseProcess, and any id without a case
 * there does nothing. Each construction also reports an achievement unlock through the purchase
 * handler.
 */
package com.bradenor.cannoncreatures.menus;

import com.bradenor.cannoncreatures.desktop.simulation.Statics;

public class StoreMenu extends WorldMenu {

	
	
	
	//DLC Codes
	public static final String BUY_LEVEL_AMBER_TOWN_DLC_CODE = "zhsi3yrn33i9dydnyn54";
	public static final String BUY_LEVEL_1_DLC_CODE = "bfhwb32gb389djv3tdb3";
	public static final String BUY_LEVEL_2_DLC_CODE = "vbjh394jv32434niv34d";
	public static final String BUY_LEVEL_MELLOW_MEADOW_DLC_CODE = "msb2639sgsbwegf3uwhs";
	public static final String BUY_LEVEL_PLATINUM_PLAYGROUND_DLC_CODE = "dhgdb3y8edb83bcbeuro";
	public static final String BUY_LEVEL_TURRET_HEIGHTS_DLC_CODE = "nhfkh3yegbne8y3tfdjg";
	public static final String BUY_LEVEL_YAWN_COUNTY_DLC_CODE = "hfnkcvhg47bhkdheyfo8";
	public static final String BUY_NO_ADS_DLC_CODE = "bnvghj3tckdb3i7fhsk";
	public static final String BUY_VIP_DLC_CODE = "xcgh6r3vb3fiy38r3dds";
	public static final String BUY_FREE_CRITTERS_1 = "nfdh43hygn4394bk34nk";
	
	/**
	 * Google Play billing's fixed test product ids.
	 */
	public static final String testPurchased = "android.test.purchased";
	public static final String testCancelled = "android.test.canceled";
	public static final String testRefunded = "android.test.refunded";
	
	
	/**
	 * The ids used as case labels in StartPurchaseProcess must differ from each other, or the
	 * switch won't compile.
	 */
	public static final int BUTTON_ID_BUY_LEVEL_1 = 45872321;
	public static final int BUTTON_ID_BUY_LEVEL_2 = 5238843;
	public static final int BUTTON_ID_BUY_GOLD = 64567843;
	public static final int BUTTON_ID_BUY_ADFREE = 4563824;
	public static final int BUTTON_ID_BUY_VIP = 349689;
	public static final int BUTTON_ID_FREE_CRITTERS_1 = 85634584;
	public static final int BUTTON_ID_SWARM = 85423584;
	public static final int BUTTON_testCancelled = 534523;
	public static final int BUTTON_testPurchased = 435435;
	public static final int BUTTON_testRefunded = 543345;
	

	public StoreMenu(){

		// This runs WorldMenu's no-arg constructor first. setUpButtons then starts over with
		// resetMenuButtons.
		super();
		backgrounName = "store_background_new";
		setUpButtons();
		// Achievement 369 is reported every time a store menu is built, not just the first time.
		Statics.PURCHASE_HANDLER.unlockAchievement(369);

	}

	public void setUpButtons(){

		resetMenuButtons();
		//add back button
		addBackButton();


		MenuButton mb = new MenuButton(125, 130, "large_inapp_purchase_panel", BUTTON_ID_BUY_VIP, "");
		mb.set_directions(-1, 2, 0, 0);
		this.menuButtons.add(mb);

		selectedButton = mb;

		MenuButton mb3 = new MenuButton(450, 130, "large_store_purchase_panel", BUTTON_ID_BUY_GOLD, "");
		mb3.set_directions(-1, -1, -1, 1);
		this.menuButtons.add(mb3);

		// The gold panel is the one selected when the menu opens.
		selectedButton = mb3;

		// This relinks whichever button sits at index 0 after the additions above.
		menuButtons.get(0).set_directions(-1, 1, -1, -1);

		// Copies the buttons into the inherited loadedFromXML list, as WorldMenu's loading
		// constructor does with its XML buttons.
		loadedFromXML.addAll(menuButtons);

	}

	/**
	 * Disposes every button texture except the one named "back". menuButtons is null afterwards,
	 * so any later call that reads it throws.
	 */
	public void dispose(){

		for (MenuButton mb : menuButtons){
			if (!mb.get_textureName().equals("back")){
				mb.get_sprite().getTexture().dispose();
			}
		}
		menuButtons.clear();
		menuButtons = null;
	}

	/**
	 * The gold and swarm ids open store pages rather than starting a purchase. The free-critters
	 * id unlocks critters in the database before it opens the store page.
	 */
	public void StartPurchaseProcess(int itemToBuy){

		switch (itemToBuy){
		case BUTTON_ID_BUY_LEVEL_1:
			Statics.PURCHASE_HANDLER.startPurchase(BUY_LEVEL_1_DLC_CODE, BUTTON_ID_BUY_LEVEL_1);
			break;
		case BUTTON_ID_BUY_LEVEL_2:
			Statics.PURCHASE_HANDLER.startPurchase(BUY_LEVEL_2_DLC_CODE, BUTTON_ID_BUY_LEVEL_2);
			break;
		case BUTTON_ID_BUY_GOLD:
			Statics.PURCHASE_HANDLER.goToGoldInPlayStore();
			break;
		case BUTTON_ID_BUY_ADFREE:
			Statics.PURCHASE_HANDLER.startPurchase(BUY_NO_ADS_DLC_CODE, BUTTON_ID_BUY_ADFREE);
			break;
		case BUTTON_ID_BUY_VIP:
			Statics.PURCHASE_HANDLER.startPurchase(BUY_VIP_DLC_CODE, BUTTON_ID_BUY_VIP);
			break;
		case BUTTON_ID_SWARM:
			Statics.PURCHASE_HANDLER.goToSwarmStore();
			break;
		case BUTTON_ID_FREE_CRITTERS_1:
			Statics.DB.unlockCritters(BUY_FREE_CRITTERS_1);
			Statics.PURCHASE_HANDLER.goToStorePage();
			break;
		default:
			break;
		}
	}

}
