/*
 * Runs the game's menu screen. It holds one current Menu with its MenuRenderer, plus overlay menus
 * for loading, updating/help, coming soon and nag prompts, and boolean flags decide which one gets
 * input, updates and drawing. Touches, keys and MOGA controller buttons all end up as
 * screenTouchDown/screenTouchUp calls, and touchUpMenu switches menus by the integer code a menu
 * returns. Picking a level sets levelFileName and the loading flag; update then sets isDone once
 * the loading timer passes 2. A caller can then read selectedFileName and isEditor, and afterwards
 * hand back the result through setLastGameAction and setIsDone(false).
 */
package com.bradenor.cannoncreatures.desktop.screens;

import com.bradenor.cannoncreatures.desktop.DBJava;
import com.bradenor.cannoncreatures.desktop.simulation.MOGAController;
import com.bradenor.cannoncreatures.desktop.simulation.Random;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationListener;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.bradenor.cannoncreatures.menus.ComingSoon;
import com.bradenor.cannoncreatures.menus.EasterMenu;
import com.bradenor.cannoncreatures.menus.LevelInfo;
import com.bradenor.cannoncreatures.menus.LevelMenu;
import com.bradenor.cannoncreatures.menus.LevelMenuButton;
import com.bradenor.cannoncreatures.menus.LevelRenderer;
import com.bradenor.cannoncreatures.menus.Loading;
import com.bradenor.cannoncreatures.menus.MainMenu;
import com.bradenor.cannoncreatures.menus.MainMenuRenderer;
import com.bradenor.cannoncreatures.menus.Menu;
import com.bradenor.cannoncreatures.menus.MenuButton;
import com.bradenor.cannoncreatures.menus.MenuRenderer;
import com.bradenor.cannoncreatures.menus.NagMenu;
import com.bradenor.cannoncreatures.menus.StoreMenu;
import com.bradenor.cannoncreatures.menus.Updating;
import com.bradenor.cannoncreatures.menus.WorldMenu;
import com.bradenor.cannoncreatures.menus.WorldMenuRenderer;
import com.bradenor.cannoncreatures.menus.ZoneInfo;
import com.bradenor.cannoncreatures.menus.ZoneMenu;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL10;

import java.util.ArrayList;
import java.util.List;

public class Menus implements Screen, SimulationListener {
	/**
	 * The menu currently shown when no overlay flag is set; renderer must always be the matching
	 * renderer type, because render casts it for LevelMenu.
	 */
	Menu menu;
	MenuRenderer renderer;
	/**
	 * Overlay menus are kept in separate fields so the underlying menu keeps its state while an
	 * overlay is up; only nagMenu is disposed and nulled when it closes.
	 */
	Menu loadingMenu;
	MenuRenderer loadingMenuRenderer;
	Menu updatingMenu;
	MenuRenderer updatingMenuRenderer;
	Menu comingSoonMenu;
	MenuRenderer comingSoonMenuRenderer;
	Menu nagMenu;
	MenuRenderer nagRenderer;
	/**
	 * isDone tells the owner of this screen to leave, and the other four flags pick the active
	 * overlay. Each dispatcher below checks them in its own order.
	 */
	public boolean isDone = false;
	public boolean loading = false;
	public boolean updating = false;
	public boolean nagging = false;
	public boolean comingSoon = false;
	/**
	 * Set when a world whose file location contains "random" was chosen, so that NEXT after a
	 * level draws another random level instead of the next button.
	 */
	boolean randomLevels = false;
	boolean isEditor = false;
	String levelFileName = "";
	boolean loadedAssets = false;
	/**
	 * Written by the background thread started on PLAY and read by update, which builds the
	 * renderer for the new menu and clears the flag.
	 */
	boolean menuPopulated = false;
	int noOfTimesLoaded =0;
	int randomLevelsPlayed = 0;
	Music menuMusic = null;
	/**
	 * Remembered by onPause so that onResume only restarts music that was actually playing.
	 */
	boolean menuMusicWasPlaying = false;
	ZoneInfo lastZone = null;
	/**
	 * Medals of the most recent levels, at most three, used by setLastGameAction for the
	 * three-in-a-row achievement.
	 */
	List<String> prevMedals = new ArrayList<String>();
	Application app;

	/**
	 * Instance initializers run before this body, so ip is already built when it is installed as
	 * the input processor.
	 */
	public Menus(Application app) {
		this.app = app;
		Gdx.input.setInputProcessor(ip);
		menu = new MainMenu();
		renderer = new MainMenuRenderer(app, menu);
		loadingMenu = new Loading();
		loadingMenuRenderer = new MenuRenderer(app, loadingMenu);
		updatingMenu = new Updating();
		updatingMenuRenderer = new MenuRenderer(app, updatingMenu);
		// The overlay menus are built before this flag is set; comingSoonMenu and nagMenu are
		// created on demand.
		loadedAssets=true;
		try {
			// If the music file can't be opened, menuMusic stays null, and later uses check for
			// null before touching it.
			menuMusic = app.getAudio().newMusic(
					app.getFiles().getFileHandle("data/sounds/menu_music.ogg",
							Files.FileType.Internal));
			menuMusic.setLooping(true);
		} catch (Exception ex) {
			// no music to be played
		}
	}

	public boolean hasLoadedAssets() {
		return loadedAssets;
	}
	
	/**
	 * Routes platform input into the menu dispatchers. Touch events go straight to touchUpMenu and
	 * touchDownMenu, and keyUp turns Enter or D-pad centre into a synthetic tap on the selected
	 * button.
	 */
	public InputProcessor ip = new InputProcessor() {

		@Override
		public boolean touchUp(int x, int y, int pointer, int button) {
			return Menus.this.touchUpMenu(x,y,pointer, button);
		}
		@Override
		public boolean touchDown(int x, int y, int pointer, int button) {
			return Menus.this.touchDownMenu(x,y,pointer, button);
		}
		@Override
		public boolean touchDragged(int x, int y, int pointer) {			
			// Dragging calls the two-argument screenTouchDown overload, and only the updating
			// overlay or the main menu receives it.
			if (updating) updatingMenu.screenTouchDown(x, y);
			else if (menu != null)menu.screenTouchDown(x, y);
			return false;
		}
		@Override
		public boolean mouseMoved(int x, int y) {
			return false;
		}

		@Override
		public boolean scrolled(int amount) {
			return false;
		}

		@Override
		public boolean keyDown(int keycode) {
			return false;
		}

		@Override
		public boolean keyTyped(char character) {
			return false;
		}

		@Override
		public boolean keyUp(int keycode) {
			// Key handling checks comingSoon first, then nagging, then the main menu when not
			// updating, and last the updating overlay.
			if (comingSoon && comingSoonMenu!=null){
				if (keycode==Keys.DPAD_CENTER || keycode==Keys.ENTER) {
					Statics.menuButtons=true;
					// The tap lands at the centre of the selected button; for a button at x=100
					// with width 80 that gives x=140. Button code 99 makes the dispatchers set
					// forgetScreenUnProject.
					touchDown((int) comingSoonMenu.selectedButton().get_x() + comingSoonMenu.selectedButton().get_width().intValue() / 2,(int) comingSoonMenu.selectedButton().get_y() + comingSoonMenu.selectedButton().get_height().intValue() / 2,1, 99);
					touchUp((int) comingSoonMenu.selectedButton().get_x() + comingSoonMenu.selectedButton().get_width().intValue() / 2,(int) comingSoonMenu.selectedButton().get_y() + comingSoonMenu.selectedButton().get_height().intValue() / 2,1, 99);
				}
				
			}else if (nagging  && nagMenu!=null ){
				if (keycode==Keys.DPAD_CENTER  || keycode==Keys.ENTER) {
					Statics.menuButtons=true;
					touchDown((int) nagMenu.selectedButton().get_x() + nagMenu.selectedButton().get_width().intValue() / 2,(int) nagMenu.selectedButton().get_y() + nagMenu.selectedButton().get_height().intValue() / 2,1, 99);
					touchUp((int) nagMenu.selectedButton().get_x() + nagMenu.selectedButton().get_width().intValue() / 2,(int) nagMenu.selectedButton().get_y() + nagMenu.selectedButton().get_height().intValue() / 2,1, 99);
				}
			}
			else if (! updating){
				// Back walks up one level: World to Main, Zone to the World of its previous file,
				// Level to Main in demo mode or to the "worlds" WorldMenu otherwise. On the
				// MainMenu it asks to confirm exit.
				if (keycode==Keys.BACK || keycode==255 || keycode==Keys.DEL) {
					if (menu instanceof WorldMenu){
						
						Statics.PURCHASE_HANDLER.showAdvert();
						if (menuMusic != null && Statics.sounds) 	menuMusic.stop();
						menu = new MainMenu();
						renderer = new MainMenuRenderer(app, menu);
					}else if (menu instanceof ZoneMenu){
						String prevFile = menu.getPreviousFile();
						menu = new WorldMenu(prevFile);
						renderer = new WorldMenuRenderer(app, menu);
					}else if (menu instanceof LevelMenu){
						if (Statics.newDemo ){
							menu = new MainMenu();
							renderer = new MainMenuRenderer(app, menu);
						}else{
							Statics.PURCHASE_HANDLER.hideAdvert();
							menu.getPreviousFile();
							menu = new WorldMenu("worlds");
							renderer = new WorldMenuRenderer(app, menu);								
						}
					}else if (menu instanceof MainMenu){
						Statics.PURCHASE_HANDLER.ConfirmExit();
					}					
				}
								
				// This is a separate if from the back handling, so it acts on whatever menu is
				// current after any back step above.
				if (keycode == Keys.DPAD_CENTER || keycode == Keys.ENTER) {
					Statics.menuButtons=true;
					touchDown((int) menu.selectedButton().get_x() + menu.selectedButton().get_width().intValue() / 2,(int) menu.selectedButton().get_y() + menu.selectedButton().get_height().intValue() / 2,1, 99);
					touchUp((int) menu.selectedButton().get_x() + menu.selectedButton().get_width().intValue() / 2,(int) menu.selectedButton().get_y() + menu.selectedButton().get_height().intValue() / 2,1, 99);
				}
				if (keycode == Keys.UP || keycode==Keys.UP) {
					menu.selectUp();
				}
				if (keycode == Keys.DOWN || keycode==Keys.DOWN) {
					menu.selectDown();
				}
				if (keycode == Keys.LEFT|| keycode==Keys.LEFT) {
					menu.selectLeft();
				}
				if (keycode == Keys.RIGHT || keycode==Keys.RIGHT) {
					menu.selectRight();
				}
			}else if (updating && updatingMenu!=null){
				if (keycode==Keys.DPAD_CENTER || keycode==Keys.ENTER) {
					Statics.menuButtons=true;
					touchDown((int) updatingMenu.selectedButton().get_x() + updatingMenu.selectedButton().get_width().intValue() / 2,(int) updatingMenu.selectedButton().get_y() + updatingMenu.selectedButton().get_height().intValue() / 2,1, 99);
					touchUp((int) updatingMenu.selectedButton().get_x() + updatingMenu.selectedButton().get_width().intValue() / 2,(int) updatingMenu.selectedButton().get_y() + updatingMenu.selectedButton().get_height().intValue() / 2,1, 99);
				}
				if (keycode == Keys.UP || keycode==Keys.UP) {
					updatingMenu.selectUp();
				}
				if (keycode == Keys.DOWN || keycode==Keys.DOWN) {
					updatingMenu.selectDown();
				}
				if (keycode == Keys.LEFT|| keycode==Keys.LEFT) {
					updatingMenu.selectLeft();
				}
				if (keycode == Keys.RIGHT || keycode==Keys.RIGHT) {
					updatingMenu.selectRight();
				}
			}
			return false;
		}
	};
	
	/**
	 * Handles a release. The order is updating, then comingSoon, then nagging, then the current
	 * menu, and it acts on the code that menu's screenTouchUp returns. Button 99 marks a synthetic
	 * tap from a key or controller.
	 */
	private  boolean touchUpMenu(int x, int y, int pointer, int button){
		boolean forgetScreenUnProject = false; 
		if (button==99) forgetScreenUnProject= true;
		if (updating){	
			int rtn = updatingMenu.screenTouchUp(x, y, forgetScreenUnProject);			
			if (rtn == Updating.START) updating = false;
			// NEXT and PREV change the page shown, so the button graphics are rebuilt for the new
			// page.
			if (rtn == Updating.NEXT) { ((Updating) updatingMenu).nextScreen(); updatingMenuRenderer.populateButtonGraphics(updatingMenu);}
			if (rtn == Updating.PREV) { ((Updating) updatingMenu).prevScreen(); updatingMenuRenderer.populateButtonGraphics(updatingMenu);}
			if (rtn==Updating.BACK) {
				// Leaving from screen 4 clears the stored db_initialized flag; the log line states
				// that purchases are rechecked on next launch.
				if ( ((Updating) updatingMenu).getCurrentScreen()== 4){
					Preferences pref = Gdx.app.getPreferences("prefs");
					pref.putBoolean("db_initialized", false);
					pref.flush();
					Gdx.app.log("Critter Rollers", "will check for purchases on next launch");
				}
				Statics.PURCHASE_HANDLER.showAdvert();
				updating = false;
			}
			
		}else if (comingSoon){
			int rtn = comingSoonMenu.screenTouchUp(x, y, forgetScreenUnProject);			
			if (rtn==ComingSoon.BACK) {
				Statics.PURCHASE_HANDLER.showAdvert();
				comingSoon = false;}
		}else if (nagging){
			int rtn = nagMenu.screenTouchUp(x, y, forgetScreenUnProject);
			// Either exit from the nag prompt disposes it and nulls both fields, so it is rebuilt
			// the next time it is shown.
			if (this.nagMenu instanceof NagMenu){
				if (rtn == NagMenu.BUTTON_CONTINUE) {// pressed the play world button
					levelFileName = ((NagMenu) nagMenu).getLevelToLoad();
					// Resetting the timer first makes the loading overlay run its full duration
					// before update sets isDone.
					loadingMenu.timer = 0;			
					loading = true;
					nagging = false;
						nagMenu.dispose();
						nagRenderer.dispose();
						nagMenu = null;
						nagRenderer = null;
				}else if (rtn == NagMenu.BUTTON_ID_BUY_LEVEL_1 || rtn == NagMenu.BUTTON_ID_BUY_VIP) {// pressed the store button
					nagging = false;				
						nagMenu.dispose();
						nagRenderer.dispose();
						nagMenu = null;
						nagRenderer = null;
						menu = new StoreMenu();
						renderer = new MenuRenderer(app, menu);
				}	
			}					
		}else {
			int rtn =-1;
			if (menu != null)	rtn = menu.screenTouchUp(x, y,forgetScreenUnProject);			
			if (menu instanceof MainMenu) {
				if (rtn == MainMenu.PLAY) {
					Statics.PURCHASE_HANDLER.hideAdvert();
					// swarmInited is read before initSwarm runs, so getInventory below is only
					// called when Swarm was already initialized before this press.
					boolean swarmInited = Statics.swarmInited;
						Statics.newDemo = false;
						boolean mogaConnected = false;
						if (Statics.controller != null && Statics.controller.getState(MOGAController.ACTION_CONNECTED) == MOGAController.ACTION_TRUE) mogaConnected=true;
						// Swarm is only initialized when no MOGA controller reports connected.
						if (!swarmInited && !mogaConnected) {Statics.PURCHASE_HANDLER.initSwarm();}
						if (((MainMenu) menu).introSound != null)((MainMenu) menu).introSound.stop();
						if(swarmInited ) Statics.PURCHASE_HANDLER.getInventory();
						// When files must be rechecked, the updating overlay is shown and the next
						// menu is built on a worker thread. The worker only sets menu and
						// menuPopulated; the renderer is created later in update.
						if (Statics.recheckFiles){
							updating = true;
							((Updating) updatingMenu).showUpdatingMessage();
							updatingMenuRenderer.populateButtonGraphics(updatingMenu);
							Gdx.app.log("CR", "Starting the runnable");
							new Thread(new Runnable() {
								@Override
								public void run() {
									if (Statics.newDemo ){
										menu = new LevelMenu("worlddemozones");
										menuPopulated = true;
									}else{
										menu = new WorldMenu("worlds");
										menuPopulated = true;
									}
								}
							}).start();			
						}else{
							if (Statics.newDemo ){
								menu = new LevelMenu("worlddemozones");
								renderer = new LevelRenderer(app, menu);
							}else{
								menu = new WorldMenu("worlds");
								renderer = new WorldMenuRenderer(app, menu);
							}							
							if (menuMusic != null && Statics.sounds) menuMusic.play();
						}											
				} else if (rtn == MainMenu.EDITOR) {
					// Choosing the editor finishes this screen at once with an empty level name;
					// isEditor tells the caller which way to go.
					isDone = true;
					isEditor = true;							
					levelFileName = "";
				} else if (rtn == MainMenu.FACEBOOK) {
					if (((MainMenu) menu).introSound != null)((MainMenu) menu).introSound.stop();
					Statics.PURCHASE_HANDLER.goToFacebook();
				} else if (rtn == MainMenu.COMING_SOON) {
					Statics.PURCHASE_HANDLER.hideAdvert();
					if (comingSoonMenu==null){
						comingSoonMenu= new ComingSoon();
						comingSoonMenuRenderer = new MenuRenderer(app, comingSoonMenu);
					}	
					comingSoon=true;
					((ComingSoon) comingSoonMenu).reset();
					((ComingSoon) comingSoonMenu).displayBackButton();
					comingSoonMenuRenderer.populateButtonGraphics(comingSoonMenu);
				}else if (rtn == MainMenu.HELP){
					Statics.PURCHASE_HANDLER.hideAdvert();
					updating = true;
					((Updating)updatingMenu).reset();
					((Updating)updatingMenu).displayBackButton();
					updatingMenuRenderer.populateButtonGraphics(updatingMenu);
				}else if (rtn ==MainMenu.SOUND){
					// The sound setting is flipped and stored under "sounds" in the
					// "CritterRollers" preferences, then the button is redrawn to show the new
					// state.
					Statics.sounds = ! Statics.sounds;
					Preferences prefs = Gdx.app.getPreferences("CritterRollers");
					prefs.putBoolean("sounds", Statics.sounds);
					prefs.flush();
					((MainMenu)menu).setupSoundButton(Statics.sounds, true);
				}else if (rtn ==MainMenu.AD_FREE){
					// A new StoreMenu is created only to start the purchase with this id; the
					// current menu stays in place.
					new StoreMenu().StartPurchaseProcess(4563824);
				}
				else if (rtn == MainMenu.EXIT) {
					Statics.PURCHASE_HANDLER.ConfirmExit();
				} else if (rtn == MainMenu.SWARM_BUTTON) {
					Statics.PURCHASE_HANDLER.SwarmButton();
				}
			} else if (menu instanceof StoreMenu) {
				// BACK leaves the store for the demo level list. Every other return value is
				// passed to StartPurchaseProcess.
				if (rtn== Menu.BACK){
					menu.dispose();
					menu = new LevelMenu("worlddemozones");
					renderer = new LevelRenderer(app, menu);					
				}else ((StoreMenu) menu).StartPurchaseProcess(rtn);
			} else if (menu instanceof EasterMenu) {
				if (rtn == Menu.BACK) {
					// Back from the Easter menu leads to the store in demo mode and to the world
					// list otherwise.
					if (Statics.newDemo) {menu = new StoreMenu(); renderer = new MenuRenderer(app, menu);} 
					else{menu = new WorldMenu("worlds");	renderer = new WorldMenuRenderer(app, menu);}	
				} 
				if (rtn == EasterMenu.BUTTON_ID_EASTER_1) {
					if (menuMusic != null && Statics.sounds) 	menuMusic.stop();
					levelFileName = "easter1";
					loading = true;
				}
				if (rtn == EasterMenu.BUTTON_ID_EASTER_2) {
					if (menuMusic != null && Statics.sounds) 	menuMusic.stop();
					levelFileName = "easter2";
					loading = true;
				}
			} else if (menu instanceof WorldMenu) {
				// These return-code checks are separate ifs, not an else chain. A plain world
				// button has its code rewritten to CONFIRM so the block further down opens it.
				// That block must stay after this one.
				if (rtn == WorldMenu.SELECT_WORLD) {
					Statics.PURCHASE_HANDLER.showAdvert();
					// The texture name of the chosen world button picks a special action:
					// "storeworld" opens the store, and "freecritter_panel" opens it scrolled to
					// offset 1000 with button 5 selected.
					if (menu.getSelectedButton().get_textureName().equals("storeworld")){
						menu = new StoreMenu();
						renderer = new MenuRenderer(app, menu);												
					}else if (menu.getSelectedButton().get_textureName().equals("freecritter_panel")){
						menu = new StoreMenu();
						renderer = new MenuRenderer(app, menu);
						menu.setXOffset(1000);
						menu.setSelectedButton(5);
					}else rtn = Menu.CONFIRM;
				}
				if (rtn == WorldMenu.RANDOM_WORLD) {
					Statics.PURCHASE_HANDLER.showAdvert();
					randomLevels = true;
					if (menuMusic != null && Statics.sounds) 	menuMusic.stop();
					levelFileName = getRandomLevel();
					loading = true;
					menu.hideConfirmation();
				}
				if (rtn == WorldMenu.SWARM_SELECT) {
					Statics.PURCHASE_HANDLER.SwarmButton();
				}
				if (rtn == WorldMenu.EASTER_SELECT) {
					Statics.PURCHASE_HANDLER.showAdvert();
					menu = new EasterMenu();
					renderer = new MenuRenderer(app, menu);
				}
				if (rtn == Menu.CONFIRM) {
					Statics.PURCHASE_HANDLER.showAdvert();
					String world = menu.getSelectedButton().get_FileLocation();
					// A world whose file location contains "random" starts a random level at once;
					// any other non-null location opens that world's LevelMenu, and a null
					// location leaves the menu unchanged.
					if (world != null && world.contains("random")) {
						randomLevels = true;
						if (menuMusic != null && Statics.sounds) 	menuMusic.stop();
						levelFileName = getRandomLevel();
						loading = true;
						menu.hideConfirmation();						
					} else {
						randomLevels = false;
						if (world != null) {
							menu = new LevelMenu(world);
							renderer = new LevelRenderer(app, menu);
						}
					}
				}
				if (rtn == Menu.BACK) {
					Statics.PURCHASE_HANDLER.showAdvert();
					if (menuMusic != null && Statics.sounds) 	menuMusic.stop();
					menu = new MainMenu();
					renderer = new MainMenuRenderer(app, menu);
				}				
			}  else if (menu instanceof ZoneMenu) {
				// Picking a zone only shows the confirmation; the later CONFIRM code opens its
				// LevelMenu.
				if (rtn == ZoneMenu.SELECT_ZONE) {
					menu.displayConfirmation();
				}				
				if (rtn == Menu.CONFIRM) {
					String level = menu.getSelectedButton()
							.get_FileLocation();
					menu = new LevelMenu(level);
					renderer = new LevelRenderer(app, menu);
				} else if(rtn == Menu.BACK){
					String prevFile = menu.getPreviousFile();
					menu = new WorldMenu(prevFile);
					renderer = new WorldMenuRenderer(app, menu);
				} 
				if (rtn == Menu.BUY) {
					menu = new StoreMenu();
					renderer = new MenuRenderer(app, menu);												
				}
					
			}else if (menu instanceof LevelMenu) {
				// Code 1 starts the level stored in the selected button's file location; the music
				// stops and the loading overlay takes over.
				if (rtn == 1) { 
					Statics.PURCHASE_HANDLER.showAdvert();
					if (menuMusic != null && Statics.sounds) 	menuMusic.stop();
					levelFileName = menu.getSelectedButton()
							.get_FileLocation();
					loading = true;
				}
				if (rtn == LevelMenu.next_button_id) {
					((LevelMenu)menu).pressedNextButton();
				}				
				if (rtn == LevelMenu.prev_button_id) {
					((LevelMenu)menu).pressedPrevButton();
				}				
				if (rtn == LevelMenu.STORE) {
					menu = new StoreMenu();
					renderer = new MenuRenderer(app, menu);						
				}
				// The Easter code from WorldMenu is accepted here too, so a LevelMenu can lead to
				// the Easter menu.
				if (rtn == WorldMenu.EASTER_SELECT) {					
					menu = new EasterMenu();
					renderer = new MenuRenderer(app, menu);
				}
				if (rtn == LevelMenu.TRIALS){
					((LevelMenu)menu).goToTrialsSelection();
				} else if (rtn == Menu.BACK) {
					Statics.PURCHASE_HANDLER.hideAdvert();
					String prevFile = menu.getPreviousFile();
					// Back from a trials list reopens the LevelMenu of the previous file;
					// otherwise it goes to Main in demo mode or to the "worlds" WorldMenu.
					if (menu.getTrials()){
						menu = new LevelMenu(prevFile);
						renderer = new LevelRenderer(app, menu);
					}else{
						if (Statics.newDemo ){
							menu = new MainMenu();
							renderer = new MainMenuRenderer(app, menu);
						}else{
							menu = new WorldMenu("worlds");
							renderer = new WorldMenuRenderer(app, menu);								
						}
					}
				} 
			} 
		}
		return false;
	}
	
	/**
	 * Sends a press to the active menu. Unlike touchUpMenu, nagging is checked before comingSoon
	 * here, and each overlay is also checked for null.
	 */
	public boolean touchDownMenu(int x, int y, int pointer, int button) {
		boolean forgetScreenUnProject = false; 
		if (button==99) forgetScreenUnProject= true;
		if (updating && updatingMenu!=null){
			updatingMenu.screenTouchDown(x, y,forgetScreenUnProject);
		}else if (nagging && nagMenu!=null ){
			nagMenu.screenTouchDown(x, y,forgetScreenUnProject);
		}else if (comingSoon && comingSoonMenu!=null ){
			comingSoonMenu.screenTouchDown(x, y,forgetScreenUnProject);
		}else if (menu != null)
			menu.screenTouchDown(x, y,forgetScreenUnProject);
		return false;
	}

	/**
	 * Draws random levels from the database until one is playable. Its zone must be purchased and
	 * unlocked, and a name containing "trial" in any case also needs at least 10 completed levels
	 * in that zone.
	 */
	String getRandomLevel() {
		boolean done = false;
		String rtn = "";
		int loops = 0;
		do {
			rtn = Statics.DB.getRandomLevel();

			String zoneName = "";
			List<LevelInfo> linf = Statics.DB.getLevelInfo(rtn, null,DBJava.NAME);
			// The zone name comes from the first level-info row; a level with no row has no zone
			// found below and is rejected.
			if (linf != null && linf.size() > 0) {
				zoneName = linf.get(0).get_zonename();
			}
			List<ZoneInfo> zinf = Statics.DB.getZoneInfo(zoneName, null, DBJava.NAME);
			if (zinf != null && zinf.size() > 0) {
				if (zinf.get(0).isPurchased() && zinf.get(0).isUnlocked()) {
					if (rtn.toLowerCase().contains("trial")) {
						if (zinf.get(0).get_levelsCompleted() >= 10) done = true;
					}else done = true;
				}
			}
			loops++;
			// After 21 rejected draws the name is built directly; if Random.Next returned 2 and 4
			// this would be "World2Zone1Level4".
			if (loops > 20) {
				rtn = "World" + Random.Next(1,2) + "Zone" + 1 + "Level" + Random.Next(1,9);
				done = true;
			}
		} while (!done);
		return rtn;
	}

	/**
	 * The simulation's sound and event callbacks have nothing to do on the menu screen, so these
	 * overrides are empty.
	 */
	@Override
	public void cannonFire() {
	}


	@Override
	public void death() {
	}

	@Override
	public void jump() {
	}

	@Override
	public void levelComplete(){
	}

	@Override
	public void treatCollected() {
	}

	@Override
	public void springBoing() {
	}

	@Override
	public void update(Application app) {
		// The controller is polled before anything updates, so a controller press takes effect in
		// the same frame.
		checkForMOGAController();
		if (loadingMenu != null && loading ){
			loadingMenu.update(app.getGraphics().getDeltaTime());
			loadingMenuRenderer.update(app.getGraphics().getDeltaTime(), loadingMenu);
			// Once the loading timer passes 2, the screen finishes as a level load, not as the
			// editor.
			if (loadingMenu.timer > 2) { isDone = true; isEditor = false; }
		}else{
			// When not loading, the timer is held at 0 so the next load starts counting from zero.
			loadingMenu.timer = 0;
		} 
		if (nagging ){
			nagMenu.update(app.getGraphics().getDeltaTime());
			nagRenderer.update(app.getGraphics().getDeltaTime(), nagMenu);
		}else if (comingSoon){
			comingSoonMenu.update(app.getGraphics().getDeltaTime());
			comingSoonMenuRenderer.update(app.getGraphics().getDeltaTime(), comingSoonMenu);
		}
			else if (!updating && menu != null){
			menu.update(app.getGraphics().getDeltaTime());
			renderer.update(app.getGraphics().getDeltaTime(), menu);
		} 
		if (updatingMenu !=null && updating ){
			updatingMenu.update(app.getGraphics().getDeltaTime());
			// Finishes the PLAY path started on the worker thread: the overlay is told loading is
			// done and the matching renderer is paired with the new menu.
			if (menuPopulated){
				((Updating)updatingMenu).finishedLoading();
				updatingMenuRenderer.populateButtonGraphics(updatingMenu);
				// A demo build gets a LevelMenu, which render() expects to be paired with a
				// LevelRenderer; the WorldMenu gets its WorldMenuRenderer.
				if (Statics.newDemo) renderer = new LevelRenderer(app, menu);	
				else renderer = new WorldMenuRenderer(app, menu);
				menuPopulated = false;
			}						
			updatingMenuRenderer.update(app.getGraphics().getDeltaTime(), updatingMenu);
		}else{
			updatingMenu.timer = 0;
		}

		// While in the store, this purchase id is checked every frame; once it is recorded, a
		// toast is shown and the screen returns to the main menu.
		if (menu instanceof StoreMenu){
			if (Statics.DB.checkPurchase("xcgh6r3vb3fiy38r3dds")){
				Statics.PURCHASE_HANDLER.GoldPurchasedToast();
				menu = new MainMenu();
				renderer = new MainMenuRenderer(app, menu);
			}
		}
	}
	
	/**
	 * The buttons and directions held at the last controller poll. Actions fire only when this was
	 * false, so a held button acts once rather than every frame.
	 */
	boolean mogaPressedGlobally = false;

	/**
	 * Polls the MOGA controller once per update and mirrors the keyboard handling. A/Select taps
	 * the selected button, B goes back, and the D-pad moves the selection; on the main menu the
	 * analogue stick also moves it.
	 */
	private void checkForMOGAController() {
		boolean localPressed = false;
		if (Statics.controller != null && Statics.controller.getState(MOGAController.ACTION_CONNECTED) == MOGAController.ACTION_TRUE) {
			if (nagging && nagMenu != null){
				if (Statics.controller.getKeyCode(MOGAController.KEYCODE_BUTTON_A)== MOGAController.ACTION_DOWN || Statics.controller.getKeyCode(MOGAController.KEYCODE_BUTTON_SELECT)== MOGAController.ACTION_DOWN) {
					Statics.menuButtons=true;
					localPressed = true;
					if (! mogaPressedGlobally ) {
						touchDownMenu((int) nagMenu.selectedButton().get_x() + nagMenu.selectedButton().get_width().intValue() / 2,(int) nagMenu.selectedButton().get_y() + nagMenu.selectedButton().get_height().intValue() / 2,1, 99);
						touchUpMenu((int) nagMenu.selectedButton().get_x() + nagMenu.selectedButton().get_width().intValue() / 2,(int) nagMenu.selectedButton().get_y() + nagMenu.selectedButton().get_height().intValue() / 2,1, 99);
					}
				}
			}else if (! updating){
				if (Statics.controller.getKeyCode(MOGAController.KEYCODE_BUTTON_B)== MOGAController.ACTION_DOWN) {
					localPressed = true;
					if (! mogaPressedGlobally ) {
						// The back logic matches keyUp, except that leaving a WorldMenu here does
						// not call showAdvert.
						if (menu instanceof WorldMenu){
							if (menuMusic != null && Statics.sounds) 	menuMusic.stop();
							menu = new MainMenu();
							renderer = new MainMenuRenderer(app, menu);
						}else if (menu instanceof ZoneMenu){
							String prevFile = menu.getPreviousFile();
							menu = new WorldMenu(prevFile);
							renderer = new WorldMenuRenderer(app, menu);
						}else if (menu instanceof LevelMenu){
							if (Statics.newDemo ){
								menu = new MainMenu();
								renderer = new MainMenuRenderer(app, menu);
							}else{
								Statics.PURCHASE_HANDLER.hideAdvert();
								menu.getPreviousFile();
								menu = new WorldMenu("worlds");
								renderer = new WorldMenuRenderer(app, menu);								
							}
						}else if (menu instanceof MainMenu){
							Statics.PURCHASE_HANDLER.ConfirmExit();
						}
					}
				}								
				if (Statics.controller.getKeyCode(MOGAController.KEYCODE_BUTTON_A)== MOGAController.ACTION_DOWN || Statics.controller.getKeyCode(MOGAController.KEYCODE_BUTTON_SELECT)== MOGAController.ACTION_DOWN) {
					Statics.menuButtons=true;
					localPressed = true;
					if (! mogaPressedGlobally ) {
						touchDownMenu((int) menu.selectedButton().get_x() + menu.selectedButton().get_width().intValue() / 2,(int) menu.selectedButton().get_y() + menu.selectedButton().get_height().intValue() / 2,1, 99);
						touchUpMenu((int) menu.selectedButton().get_x() + menu.selectedButton().get_width().intValue() / 2,(int) menu.selectedButton().get_y() + menu.selectedButton().get_height().intValue() / 2,1, 99);
					}
				}
				if (Statics.controller.getKeyCode(MOGAController.KEYCODE_DPAD_UP)== MOGAController.ACTION_DOWN || Statics.isAnalogueUp()) {
					localPressed = true;
					if (! mogaPressedGlobally ) {
						menu.selectUp();
					}
				}
				if (Statics.controller.getKeyCode(MOGAController.KEYCODE_DPAD_DOWN)== MOGAController.ACTION_DOWN || Statics.isAnalogueDown()) {
					localPressed = true;
					if (! mogaPressedGlobally ) {
						menu.selectDown();
					}
				}
				if (Statics.controller.getKeyCode(MOGAController.KEYCODE_DPAD_LEFT)== MOGAController.ACTION_DOWN || Statics.isAnalogueLeft()) {
					localPressed = true;
					if (! mogaPressedGlobally ) {
						menu.selectLeft();
					}
				}
				if (Statics.controller.getKeyCode(MOGAController.KEYCODE_DPAD_RIGHT)== MOGAController.ACTION_DOWN || Statics.isAnalogueRight()) {
					localPressed = true;
					if (! mogaPressedGlobally ) {
						menu.selectRight();
					}
				}
			}else if (updating && updatingMenu!=null){
				if (Statics.controller.getKeyCode(MOGAController.KEYCODE_BUTTON_A)== MOGAController.ACTION_DOWN || Statics.controller.getKeyCode(MOGAController.KEYCODE_BUTTON_SELECT)== MOGAController.ACTION_DOWN) {
					Statics.menuButtons=true;
					localPressed = true;
					if (! mogaPressedGlobally ) {
						touchDownMenu((int) updatingMenu.selectedButton().get_x() + updatingMenu.selectedButton().get_width().intValue() / 2,(int) updatingMenu.selectedButton().get_y() + updatingMenu.selectedButton().get_height().intValue() / 2,1, 99);
						touchUpMenu((int) updatingMenu.selectedButton().get_x() + updatingMenu.selectedButton().get_width().intValue() / 2,(int) updatingMenu.selectedButton().get_y() + updatingMenu.selectedButton().get_height().intValue() / 2,1, 99);
					}
				}
				if (Statics.controller.getKeyCode(MOGAController.KEYCODE_DPAD_UP)== MOGAController.ACTION_DOWN) {
					localPressed = true;
					if (! mogaPressedGlobally ) {
						updatingMenu.selectUp();
					}
				}
				if (Statics.controller.getKeyCode(MOGAController.KEYCODE_DPAD_DOWN)== MOGAController.ACTION_DOWN) {
					localPressed = true;
					if (! mogaPressedGlobally ) {
						updatingMenu.selectDown();
					}
				}
				if (Statics.controller.getKeyCode(MOGAController.KEYCODE_DPAD_LEFT)== MOGAController.ACTION_DOWN) {
					localPressed = true;
					if (! mogaPressedGlobally ) {
						updatingMenu.selectLeft();
					}
				}
				if (Statics.controller.getKeyCode(MOGAController.KEYCODE_DPAD_RIGHT)== MOGAController.ACTION_DOWN) {
					localPressed = true;
					if (! mogaPressedGlobally ) {
						updatingMenu.selectRight();
					}
				}			
			}
			// Saved only while a controller is connected, so each pressed state is compared with
			// the previous connected poll.
			mogaPressedGlobally = localPressed;
		}	
		
	}

	@Override
	public void render(Application app) {
		// Clears colour and depth each frame. Drawing then checks loading, updating, comingSoon
		// and nagging in that order, and draws the current menu when none is set.
		app.getGraphics().getGL10().glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);	
		if (loading  ){
			loadingMenuRenderer.render(app, loadingMenu);
		}else if (updating ){
			updatingMenuRenderer.render(app, updatingMenu);
		}else if (comingSoon){
			comingSoonMenuRenderer.render(app, comingSoonMenu);
		}else if (nagging){
			// While contAdded is set, the nag buttons are rebuilt every frame before drawing.
			if (nagMenu instanceof NagMenu && ((NagMenu) nagMenu).contAdded){
				nagRenderer.populateButtonGraphics(nagMenu);
			}
			nagRenderer.render(app, nagMenu);
			}else {
				// The flag is cleared after one rebuild, so the store buttons are rebuilt only
				// once for each time it is raised.
				if (Statics.recheckStoreImages && menu instanceof StoreMenu){
					((StoreMenu)menu).setUpButtons();
					renderer.populateButtonGraphics(menu);
					Statics.recheckStoreImages = false;
				}
				// Copies the renderer's next and prev objects into a LevelMenu that lacks them.
				// The cast assumes a LevelMenu is always paired with a LevelRenderer.
				if (menu instanceof LevelMenu){
					if (((LevelMenu) menu).next==null && ((LevelRenderer) renderer).next!=null) ((LevelMenu) menu).next=((LevelRenderer) renderer).next;
					if (((LevelMenu) menu).prev==null && ((LevelRenderer) renderer).prev!=null) ((LevelMenu) menu).prev=((LevelRenderer) renderer).prev;
				}
				if (renderer != null) renderer.render(app, menu);
			}
	}

	@Override
	public boolean isDone() {
		return isDone;
	}

	@Override
	public void dispose() {
		// Only the current menu and its renderer are disposed here; overlay menus are not.
		menu.dispose();
		renderer.dispose();
	}

	public boolean isEditor() {
		return isEditor;
	}

	public String selectedFileName() {
		return levelFileName;
	}

	@Override
	public void setIsDone(boolean b) {
		// Sets isDone, loading and updating all to the same value, so passing false brings the
		// screen back with no overlay. The input processor is reinstalled so this screen receives
		// input again.
		isDone =b;	
		loading=b;
		updating = b;
		Gdx.input.setInputProcessor(ip);
	}

	@Override
	public int getFinalAction() {
		return -99;
	}

	/**
	 * Handles the result of the level that just ended: NEXT moves to a following level if there is
	 * one, MENU goes back to the level list, and VIP goes to the store. MENU and VIP also reset
	 * the random-level count.
	 */
	public void setLastGameAction(int finalAction, String prevMedal, Application app) {
		if (finalAction== GameLoop.NEXT){		
			if ( menu instanceof EasterMenu){
				reloadMenu(app);
			}else{
				// The oldest medal is dropped before a new one is added, but empty medals are not
				// added. So [gold, silver, gold] followed by "platinum" becomes [silver, gold,
				// platinum].
				if (prevMedals != null && prevMedals.size() == 3) prevMedals.remove(0);
				if (prevMedal != null && ! prevMedal.equals("")) prevMedals.add(prevMedal);

				if (prevMedals != null && prevMedals.size()==3 &&
						(prevMedals.get(0).toLowerCase().equals("gold") || prevMedals.get(0).toLowerCase().equals("platinum")) && 
						(prevMedals.get(1).toLowerCase().equals("gold") || prevMedals.get(1).toLowerCase().equals("platinum")) && 
						(prevMedals.get(2).toLowerCase().equals("gold") || prevMedals.get(2).toLowerCase().equals("platinum"))) {
					Statics.PURCHASE_HANDLER.unlockAchievement(372);
				}					
				// The candidate next level is the button after the selected one. A name ending in
				// "X" whose zone hasn't unlocked X counts as no next level; this path casts menu
				// to LevelMenu.
				MenuButton mb = menu.getButtonAt(menu.getSelectedButtonIndex() + 1);
				if (mb!=null && mb.get_FileLocation().endsWith("X") && ! ((LevelMenu) menu).isXunlocked(((LevelMenuButton) mb).get_owningZoneNumber())) mb=null;
				if (randomLevels){
					// The count is checked before it is incremented, so starting from 0 the first
					// unlock happens on the fourth NEXT in a row and the second on the eleventh.
					if (randomLevelsPlayed==3) Statics.PURCHASE_HANDLER.unlockAchievement(588);
					if (randomLevelsPlayed==10) Statics.PURCHASE_HANDLER.unlockAchievement(589);
					randomLevelsPlayed++;
					noOfTimesLoaded++;
					levelFileName = getRandomLevel();
					loadingMenu.timer = 0;			
					loading = true;					
				}else if (mb != null  ) {
					noOfTimesLoaded++;
					levelFileName = mb.get_FileLocation();
					loadingMenu.timer = 0;			
					loading = true;
				}else{
					// With no next level, the level list is rebuilt so it shows current progress.
					reloadMenu(app);
				}	
			}
		} else if (finalAction== GameLoop.MENU){
			randomLevelsPlayed=0;
			reloadMenu(app);
		} else if (finalAction== GameLoop.VIP){
			randomLevelsPlayed=0;
			reloadMenuToStore(app);
		} 	
	}
	
	/**
	 * Shows the nag prompt with the level to load if the player continues; the CONTINUE code in
	 * touchUpMenu reads that level back.
	 */
	private void displayNagScreen(Application app, String loadLevel){
		nagging=true;
		nagMenu = new NagMenu();	
		((NagMenu)nagMenu).setLevelToLoad(loadLevel);
		nagRenderer = new MenuRenderer(app, nagMenu);
	}

	/**
	 * Rebuilds the current menu so it shows fresh data. An EasterMenu is recreated as it is; a
	 * LevelMenu keeps its world, page, selection and scroll offset.
	 */
	public void reloadMenu(Application app) {
		if ( menu instanceof EasterMenu){
			menu = new EasterMenu();
			renderer = new MenuRenderer(app, menu);								
		}
		if (menu instanceof LevelMenu) {		
			// World, scroll target, selected file and page are read before the old menu is
			// replaced, because the new menu starts from its defaults.
			String world = ((LevelMenu) menu).currentWorld;
			float xoffset = ((LevelMenu) menu).getXOffsetTo();
			String fileLocation = ((LevelMenu) menu).selectedButton().get_FileLocation();
			int currentPage = ((LevelMenu) menu).getCurrentPage();		
			menu = new LevelMenu(world);
			// The selection is restored by file location rather than by index, so it finds the
			// same level in the rebuilt button list.
			menu.setSelectedButton(menu.getButtonByFileLocation(fileLocation));
			((LevelMenu) menu).setCurrentPage(currentPage);
			((LevelMenu) menu).getFirstLevelOnCurrentPage();
			// World names ending in "Trials" or "trials" get trials mode and the trials
			// background.
			if (world.endsWith("Trials") || world.endsWith("trials")){
				menu.setTrials(true);
				menu.setBackgroundName("menuTrialsBG");
			}
			renderer = new LevelRenderer(app, menu);
			((LevelMenu) menu).prev =((LevelRenderer) renderer).prev;
			((LevelMenu) menu).next =((LevelRenderer) renderer).next;

			// The scroll offset is set last, after the renderer is built.
			menu.setXOffset((int) xoffset);
			if (menuMusic != null && Statics.sounds)menuMusic.play();
		}
	}
	
	/**
	 * Only a LevelMenu is replaced by the store; on any other menu the call does nothing.
	 */
	public void reloadMenuToStore(Application app) {
		if (menu instanceof LevelMenu) {
			menu = new StoreMenu();
			renderer = new MenuRenderer(app, menu);
		}		
	}

	@Override
	public void stopDeath() {
	}

	@Override
	public void stopLevelComplete() {
	}

	@Override
	public void stopMusic() {
	}

	@Override
	public void playMusic(Application app, String musicFile) {
	}

	@Override
	public void onPause() {
		// Pausing always stops the music, whatever the sound setting; onResume plays it again if
		// it was playing.
		if (menuMusic != null) {
			menuMusicWasPlaying = menuMusic.isPlaying();
			menuMusic.stop();
		}
	}

	@Override
	public void onResume() {
		// Music only restarts when sound is on and it was playing at pause; with sound off it is
		// kept stopped.
		if (! Statics.sounds) if (menuMusic != null) menuMusic.stop();
		if (Statics.sounds && menuMusicWasPlaying) menuMusic.play();
		if (menu!=null) menu.onResume();
		
	}

	@Override
	public String getMedal() {
		return null;
	}

}
