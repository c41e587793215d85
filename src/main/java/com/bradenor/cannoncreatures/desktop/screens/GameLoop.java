/*
 * Drives one level of play. It picks a Simulation and a Renderer for the level name and builds a
 * pause menu and a level-complete menu. It then routes touch, keyboard and MOGA controller input
 * to whichever of the three is active. Two flags, isPaused and isLevelComplete, decide the target:
 * when both are false input goes to the simulation, otherwise it goes to the matching menu, and
 * render draws the game with that menu on top. Keyboard and controller presses on a menu become a
 * fake touch at the selected button's centre with button code 99. As the simulation's listener it
 * plays sound effects and background music, and a caller polls isDone and then getFinalAction to
 * learn whether MENU or NEXT ended the level.
 */
package com.bradenor.cannoncreatures.desktop.screens;

import com.bradenor.cannoncreatures.desktop.EasterRenderer;
import com.bradenor.cannoncreatures.desktop.Renderer;
import com.bradenor.cannoncreatures.desktop.simulation.EasterSimulation;
import com.bradenor.cannoncreatures.desktop.simulation.MOGAController;
import com.bradenor.cannoncreatures.desktop.simulation.Random;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationListener;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.bradenor.cannoncreatures.menus.CompleteMenu;
import com.bradenor.cannoncreatures.menus.Menu;
import com.bradenor.cannoncreatures.menus.MenuButton;
import com.bradenor.cannoncreatures.menus.MenuRenderer;
import com.bradenor.cannoncreatures.menus.PauseMenuRenderer;
import com.bradenor.cannoncreatures.menus.StoreMenu;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class GameLoop implements Screen, SimulationListener
{
	/**
	 * Mode flags read by every input path, by update and by render. Paused and level-complete each
	 * hand input to their own menu, and isEditor turns off gameplay touch handling in favour of
	 * direct polling in update.
	 */
	boolean	isPaused		= false;
	boolean isLevelComplete = false;
	boolean isEditor		= false;
	
	/**
	 * Counts down by frame delta in update after a resume or restart. While it is positive and a
	 * MOGA controller is connected, update returns before reading any controller or key input, so
	 * the press that closed the menu is not also taken as a shot. With BLOCK_TIME 0.3 at 60 fps
	 * that is about 18 frames.
	 */
	float inputBlockTimer = 0;
	final float BLOCK_TIME = 0.3f;
	
	/**
	 * Stays -99 until MENU or NEXT ends the level; it is read through getFinalAction once isDone
	 * reports true.
	 */
	public int finalAction = -99;
	
	/**
	 * Installed by the constructor and by LoadLevel. Touch events forward to touchDownMenu and
	 * touchUpMenu, while keys drive the menus on release and the simulation on press.
	 */
	public InputProcessor ip = new InputProcessor()
	{
		
		@Override
		public boolean touchUp(int x, int y, int pointer, int button)
		{
			return touchUpMenu(x, y, pointer, button);
		}
		
		@Override
		public boolean touchDragged(int x, int y, int pointer)
		{
			// Only the editor follows drags; in play a drag adds nothing beyond the touchDown and
			// touchUp pair.
			if (isEditor)
				simulation.screenTouchDown(x, y);
			
			return false;
		}
		
		@Override
		public boolean touchDown(int x, int y, int pointer, int button)
		{
			return touchDownMenu(x, y, pointer, button);
		}
		
		@Override
		public boolean scrolled(int amount)
		{
			return false;
		}
		
		@Override
		public boolean mouseMoved(int x, int y)
		{
			return false;
		}
		
		@Override
		public boolean keyUp(int keycode)
		{
			if (isPaused)
			{
				// Releasing keycode 255 closes the pause menu directly rather than through the
				// play button's path, so no input block timer is set and music is not restarted.
				if (keycode == 255)
				{
					isPaused = false;
					Statics.PURCHASE_HANDLER.hideAdvert();
				}
				// Enter presses the highlighted button by faking a press and release at its
				// centre; for example, a button at x 35 with width 200 is hit at x 135. Button
				// code 99 makes touchDownMenu and touchUpMenu set forgetScreenUnProject for the
				// menu.
				if (keycode == Input.Keys.DPAD_CENTER || keycode == Input.Keys.ENTER)
				{
					touchDown((int) pauseMenu.selectedButton().get_x() + pauseMenu.selectedButton().get_width() / 2,
							(int) pauseMenu.selectedButton().get_y() + pauseMenu.selectedButton().get_height() / 2, 1,
							99);
					touchUp((int) pauseMenu.selectedButton().get_x() + pauseMenu.selectedButton().get_width() / 2,
							(int) pauseMenu.selectedButton().get_y() + pauseMenu.selectedButton().get_height() / 2, 1,
							99);
					Statics.menuButtons = true;
				}
				if (keycode == Input.Keys.DPAD_UP || keycode == Input.Keys.UP)
					pauseMenu.selectUp();
				if (keycode == Input.Keys.DPAD_DOWN || keycode == Input.Keys.DOWN)
					pauseMenu.selectDown();
				
				if (keycode == Input.Keys.DPAD_LEFT || keycode == Input.Keys.LEFT)
					pauseMenu.selectLeft();
				if (keycode == Input.Keys.DPAD_RIGHT || keycode == Input.Keys.RIGHT)
					pauseMenu.selectRight();
			
			}
			
			if (isLevelComplete)
			{
				// && binds tighter than ||, so DPAD_CENTER activates the button in every mode,
				// while ENTER does so only outside the editor.
				if (keycode == Input.Keys.DPAD_CENTER
						|| keycode == Input.Keys.ENTER && !isEditor)
				{
					touchDown((int) completeMenu.selectedButton().get_x() + completeMenu.selectedButton().get_width() / 2,
							(int) completeMenu.selectedButton().get_y() + completeMenu.selectedButton().get_height() / 2, 1,
							99);
					touchUp((int) completeMenu.selectedButton().get_x() + completeMenu.selectedButton().get_width() / 2,
							(int) completeMenu.selectedButton().get_y() + completeMenu.selectedButton().get_height() / 2, 1,
							99);
					Statics.menuButtons = true;
				}
				if (keycode == Input.Keys.DPAD_UP || keycode == Input.Keys.UP)
					completeMenu.selectUp();
				if (keycode == Input.Keys.DPAD_DOWN || keycode == Input.Keys.DOWN)
					completeMenu.selectDown();
				
				if (keycode == Input.Keys.DPAD_LEFT || keycode == Input.Keys.LEFT)
					completeMenu.selectLeft();
				if (keycode == Input.Keys.DPAD_RIGHT || keycode == Input.Keys.RIGHT)
					completeMenu.selectRight();
			
			}
			
			return false;
		}
		
		@Override
		public boolean keyTyped(char character)
		{
			return false;
		}
		
		@Override
		public boolean keyDown(int keycode)
		{
			// Fire keys reach the simulation only during play, and while the player is in the
			// starting ship the advert is hidden first.
			if (!isPaused && !isLevelComplete)
			{
				
				if (keycode == Input.Keys.DPAD_CENTER
						|| keycode == Input.Keys.SPACE
						|| keycode == Input.Keys.BUTTON_X
						|| keycode == Input.Keys.BUTTON_Y
						|| keycode == Input.Keys.BUTTON_Z
						|| keycode == Input.Keys.BUTTON_L1
						|| keycode == Input.Keys.BUTTON_R1
						|| keycode == Input.Keys.DPAD_CENTER
						|| keycode == 255)
				{
					if (simulation.isInStartShip())
						Statics.PURCHASE_HANDLER.hideAdvert();
					simulation.trackballPressed();
				}
			}
			// POWER pauses in every state, including the completion screen, and it pauses the
			// music rather than stopping it.
			if (keycode == Input.Keys.POWER)
			{
				isPaused = true;
				Statics.PURCHASE_HANDLER.showAdvert();
				if (bgMusic != null)
					bgMusic.pause();
			}
			// Left and right go to the simulation whatever the menu flags say.
			if (keycode == Input.Keys.DPAD_RIGHT
					|| keycode == Input.Keys.RIGHT)
				simulation.rightPressed();
			if (keycode == Input.Keys.DPAD_LEFT
					|| keycode == Input.Keys.LEFT)
				simulation.leftPressed();
			return false;
		}
	};
	
	/**
	 * Chosen once in the constructor: SimulationEditor in editor mode, EasterSimulation for level
	 * names containing easter, otherwise Simulation.
	 */
	final Simulation simulation;
	private final Renderer renderer;
	
	TextureAtlas pauseAtlas;
	Sprite music_ON_button;
	Sprite music_OFF_button;
	
	Menu pauseMenu;
	PauseMenuRenderer pauseMenuRenderer;
	
	Menu completeMenu;
	MenuRenderer completeMenuRenderer;
	
	/**
	 * Action codes compared with the values that pauseMenu and completeMenu return from
	 * screenTouchUp; the pause buttons below are built with these codes.
	 */
	public static final int RESTART = 51;
	public static final int NEXT = 53;
	public static final int MENU = 52;
	public static final int MUSIC = 54;
	public static final int VIP = 55;
	public static final int SWARM = 56;
	
	/**
	 * bgMusic is created by playMusic, and currentMusic keeps the name playMusic last stored,
	 * after its renaming.
	 */
	private Music bgMusic;
	private String currentMusic;
	
	/**
	 * Outside the editor levelSelectionName must be non-null, because toLowerCase is called on it
	 * before the later null check. In the editor the level is not loaded here, and the listener is
	 * only attached further down.
	 */
	public GameLoop(final Application app, boolean isEditor,
			String levelSelectionName)
	{
		this.isEditor = isEditor;
		if (isEditor)
			simulation = new SimulationEditor();
		else {
			if(levelSelectionName.toLowerCase().contains("easter"))
				simulation = new EasterSimulation();
			else
				simulation = new Simulation();
			
			simulation.listener = this;
			simulation.LoadLevel(app, levelSelectionName);
		}
		
		// All pause menu sprites come from this one atlas, and createSprite looks each one up by
		// region name.
		pauseAtlas = new TextureAtlas(Gdx.files
				.internal("data/pauseMenuPacked/pack"));
		
		Sprite pausepanel = pauseAtlas.createSprite("pausepanel");
		Sprite quit_button = pauseAtlas.createSprite("quit");
		music_ON_button = pauseAtlas.createSprite("musicON");
		music_OFF_button = pauseAtlas.createSprite("musicOFF");
		Sprite reset_button = pauseAtlas.createSprite("reset");
		Sprite play_button = pauseAtlas.createSprite("play");
		Sprite swarm_button = pauseAtlas.createSprite("swarm");
		
		pauseMenu = new Menu();
		
		pauseMenu.resetMenuButtons();
		pauseMenu.setBackgroundName("pauseBG");
		pauseMenu.setBackgroundMassiveZoom();
		
		// Buttons are added in the order panel, quit, restart, play, swarm, then the music toggle
		// from setupSoundButton. The set_directions values line up with those positions counted
		// from zero; for example, quit's 5 and 2 point at music and restart.
		pauseMenu.addButton(new MenuButton(0, -20, "pausepanel", -99, "",
				pausepanel));
		
		MenuButton quit = new MenuButton(35, 266, "quit_button", MENU, "",
				quit_button);
		quit.set_directions(-1, 5, 2, -1);
		pauseMenu.addButton(quit);
		
		MenuButton restart = new MenuButton(35, 138, "reset_button", RESTART,
				"", reset_button);
		restart.set_directions(1, 5, 3, -1);
		pauseMenu.addButton(restart);
		
		// BACK is the play button's action; touchUpMenu resumes the game when it sees this
		// value.
		MenuButton play = new MenuButton(35, 10, "play_button", Menu.BACK, "",
				play_button);
		play.set_directions(2, 5, -1, -1);
		pauseMenu.addButton(play);
		
		MenuButton swarm = new MenuButton(700, 114, "swarm", SWARM, "",
				swarm_button);
		swarm.set_directions(-1, -1, 5, 3);
		pauseMenu.addButton(swarm);
		
		setupSoundButton(Statics.sounds);
		
		
		
		// setupSoundButton leaves the music toggle selected, so the play button is selected again
		// here.
		pauseMenu.setSelectedButton(play);
		
		pauseMenuRenderer = new PauseMenuRenderer(app, pauseMenu);
		
		// *********** completed menu **************
		completeMenu = new CompleteMenu();
		
		completeMenuRenderer = new MenuRenderer(app, completeMenu);
		
		// Set again so that the editor simulation, which skipped the branch above, also reports to
		// this listener.
		simulation.listener = this;
		if (levelSelectionName != null)
		{
			if (levelSelectionName.toLowerCase().contains("easter"))
			{
				renderer = new EasterRenderer(app, simulation);
			}
			else
			{
				renderer = new Renderer(app, simulation);
			}
		}
		else
			renderer = new Renderer(app, simulation);
		
		// A failed load leaves the field being loaded and all later ones null. Every play and stop
		// method checks for null first, so the level still runs without those sounds.
		try
		{
			explosion = app.getAudio().newSound(
					app.getFiles().getFileHandle("data/sounds/cannon_fire.mp3",
							Files.FileType.Internal));
			jump1 = app.getAudio().newSound(
					app.getFiles().getFileHandle("data/sounds/jumpnew4.mp3",
							Files.FileType.Internal));
			jump2 = app.getAudio().newSound(
					app.getFiles().getFileHandle("data/sounds/jumpnew7.mp3",
							Files.FileType.Internal));
			death = app.getAudio().newSound(
					app.getFiles().getFileHandle("data/sounds/DEATH1.mp3",
							Files.FileType.Internal));
			spring = app.getAudio().newSound(
					app.getFiles().getFileHandle("data/sounds/SPINGBOINGA.mp3",
							Files.FileType.Internal));
			treatCollected = app.getAudio().newSound(
					app.getFiles().getFileHandle("data/sounds/treat_new1.mp3",
							Files.FileType.Internal));
			levelComplete = app.getAudio().newMusic(
					app.getFiles().getFileHandle(
							"data/sounds/levelcompleted.mp3",
							Files.FileType.Internal));
		}
		catch (Exception e)
		{
			
		}
		
		// Takes over input from whatever screen was active before.
		Gdx.input.setInputProcessor(ip);
	}
	
	/**
	 * The current sound toggle button, kept so setupSoundButton can remove it before adding its
	 * replacement; it is null until the first call.
	 */
	MenuButton	music;
	
	/**
	 * Rebuilds the toggle at (700, 30) with the ON or OFF sprite and selects it, which keeps the
	 * highlight on the toggle after it is pressed from a keyboard or controller.
	 */
	public void setupSoundButton(boolean isSound)
	{
		pauseMenu.removeButton(music);
		MenuButton newButton;
		
		if (isSound)
		{
			newButton = new MenuButton(700, 30, "music_ON_button", MUSIC, "",
					music_ON_button);
		}
		else
		{
			newButton = new MenuButton(700, 30, "music_OFF_button", MUSIC, "",
					music_OFF_button);
		}
		
		newButton.set_directions(4, -1, -1, 3);
		pauseMenu.addButton(newButton);
		pauseMenu.setSelectedButton(newButton);
		music = newButton;
		
	}
	
	/**
	 * During play, touches outside a top-left square are forwarded to the simulation; the square
	 * is 80 pixels, or 96 on screens wider than 1000. Because && binds before ||, the editor
	 * forwards a touch only when x is past the square.
	 */
	public boolean touchDownMenu(int x, int y, int pointer, int button)
	{
		boolean forgetScreenUnProject = false;
		if (button == 99)
			forgetScreenUnProject = true;
		
		if (!isPaused && !isLevelComplete)
		{
			int extra = 16;
			if (Gdx.app.getGraphics().getWidth() > 1000)
				extra = 32;
			
			// At width 1280, a touch at (50, 200) is forwarded in play because y exceeds 96, while
			// (50, 50) is held back for the pause check in touchUpMenu.
			if (x > 64 + extra || y > 64 + extra && !isEditor)
				simulation.screenTouchDown(x, y);
		}
		
		if (isPaused)
			pauseMenu.screenTouchDown(x, y, forgetScreenUnProject);
		
		if (isLevelComplete)
			completeMenu.screenTouchDown(x, y, forgetScreenUnProject);
		
		return false;
	}
	
	/**
	 * A release inside the same top-left square pauses the game. Elsewhere the release goes to the
	 * simulation unless in the editor, whose touches update polls instead.
	 */
	public boolean touchUpMenu(int x, int y, int pointer, int button)
	{
		boolean forgetScreenUnProject = false;
		if (button == 99)
			forgetScreenUnProject = true;
		if (!isPaused && !isLevelComplete)
		{
			int extra = 16;
			if (Gdx.app.getGraphics().getWidth() > 1000)
				extra = 32;
			
			if (x < 64 + extra && y < 64 + extra)
			{
				pause();
			}
			else if (!isEditor)
			{
				if (simulation.isInStartShip())
					Statics.PURCHASE_HANDLER.hideAdvert();
				simulation.screenTouchUp(x, y);
			}
			
		}
		
		// An action of BACK resumes play, restarting music only when sound is on and the track is
		// not already playing.
		if (isPaused)
		{
			int action = pauseMenu.screenTouchUp(x, y, forgetScreenUnProject);
			if (action == Menu.BACK)
			{
				inputBlockTimer = BLOCK_TIME;
				isPaused = false;
				Statics.PURCHASE_HANDLER.hideAdvert();
				if(bgMusic != null && bgMusic.isPlaying() == false) {
					if (Statics.sounds)
						bgMusic.play();
				}
			}
			if (action == RESTART)
			{
				inputBlockTimer = BLOCK_TIME;
				isPaused = false;
				Statics.PURCHASE_HANDLER.hideAdvert();
				simulation.restartLevel();
			}
			// Leaving to the menu keeps isPaused set; isDone now returns true and the caller reads
			// finalAction.
			if (action == MENU)
			{
				simulation._GameOver = true;
				finalAction = action;
				stopMusic();
			}
			if (action == SWARM) {
				Statics.PURCHASE_HANDLER.SwarmButton();
			}
			// The sound setting is saved under the CritterRollers preferences so it lasts across
			// runs. Turning it off stops music and both long sounds. Turning it on calls playMusic
			// with a null app, which only restarts the track already loaded.
			if (action == MUSIC)
			{
				Statics.sounds = !Statics.sounds;
				Preferences prefs = Gdx.app.getPreferences("CritterRollers");
				prefs.putBoolean("sounds", Statics.sounds);
				prefs.flush();
				
				setupSoundButton(Statics.sounds);
				
				if (!Statics.sounds)
				{
					stopDeath();
					stopLevelComplete();
					stopMusic();
				}
				else
					playMusic(null, currentMusic);
			}
		}
		
		if (isLevelComplete)
		{
			int action = completeMenu
					.screenTouchUp(x, y, forgetScreenUnProject);
			
			// -1 means no button was released on; any other result clears the completion screen
			// and stops the jingle before the action is handled.
			if (action != -1)
			{
				((CompleteMenu) completeMenu).resetCompletedScreen();
				stopLevelComplete();
			}
			
			if (action == RESTART)
			{
				Statics.PURCHASE_HANDLER.hideAdvert();
				inputBlockTimer = BLOCK_TIME;
				isLevelComplete = false;
				simulation.restartLevel();
			}
			// NEXT leaves the advert showing and ends the level; loading the next level is left to
			// whoever reads finalAction.
			if (action == NEXT)
			{
				Statics.PURCHASE_HANDLER.showAdvert();
				isLevelComplete = false;
				simulation._GameOver = true;
				finalAction = action;
			}
			if (action == MENU)
			{
				isLevelComplete = false;
				simulation._GameOver = true;
				finalAction = action;
				stopMusic();
			}
			// Here SWARM opens the leaderboard, while the pause menu's SWARM calls SwarmButton.
			if (action == VIP)
			{
				new StoreMenu().StartPurchaseProcess(4563824);
				stopMusic();
			}
			if (action == SWARM)
			{
				Statics.PURCHASE_HANDLER.displayLeaderboard();
			}
		}
		return false;
	}
	
	/**
	 * Index 3 is the play button in the pause menu's add order, so resuming is preselected.
	 */
	public void pause()
	{
		isPaused = true;
		pauseMenu.setSelectedButton(3);
		Statics.PURCHASE_HANDLER.showAdvert();
	}
	
	/**
	 * Clears both menu states before loading and installs the input processor again in case
	 * another screen replaced it.
	 */
	public void LoadLevel(Application app, String levelName)
	{
		isPaused = false;
		isLevelComplete = false;
		simulation.LoadLevel(app, levelName);
		
		Gdx.input.setInputProcessor(ip);
	}
	
	@Override
	public void dispose()
	{
		renderer.dispose();
		simulation.dispose();
		pauseMenu.dispose();
		pauseMenuRenderer.dispose();
	}
	
	@Override
	public boolean isDone()
	{
		// Set by the MENU and NEXT actions and by setIsDone.
		return simulation._GameOver;
	}
	
	@Override
	public void render(Application app)
	{
		// Clears to a light blue, draws the world, then lays the active menu over it.
		app.getGraphics().getGL10().glClearColor(0.5f, 0.5f, 1f, 1f);
		app.getGraphics().getGL10().glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		renderer.render(app, simulation);
		
		if (isPaused)
			pauseMenuRenderer.render(app, pauseMenu, simulation);
		
		if (isLevelComplete)
			completeMenuRenderer.render(app, completeMenu);
	}
	
	/**
	 * Used by update to fire G and the O/P/K/L/B/T keys once, on release, instead of on every
	 * frame.
	 */
	boolean	gPressed	= false;
	int		keyPressed	= -1;
	
	@Override
	public void update(Application app)
	{
		Input input = app.getInput();
		
		// Paused and completed states only animate their menu and poll the controller, so the
		// simulation stays frozen.
		if (isPaused)
		{
			
			pauseMenu.update(app.getGraphics().getDeltaTime());
			checkForMOGAController();
			input.isTouched();
			
		}
		else if (isLevelComplete)
		{
			
			completeMenu.update(app.getGraphics().getDeltaTime());
			checkForMOGAController();
			input.isTouched();
			
		}
		else
		{
			// Checked on each frame of play; once it reports completion, the next frame takes the
			// completed branch above.
			if (simulation.isLevelComplete()) {
				isLevelComplete = true;
				Statics.PURCHASE_HANDLER.showAdvert();
				String medal = simulation.getMedal();
				
				// Replaces any earlier medal button so that replays do not stack medals; the new
				// button's size is zeroed after its graphics are populated.
				if(medal != null && !medal.equals("")) {
					MenuButton del = completeMenu.getButtonByFileLocation("medal");
					if(del != null) {
						completeMenu.removeButton(del);
					}
					MenuButton mb = new MenuButton(10,182,medal, -99,"medal");
					completeMenu.addButton(mb);
					completeMenuRenderer.populateButtonGraphics(completeMenu);
					mb.set_width(0);
					mb.set_height(0);
				}
			}
			
			// The editor polls touch state on each frame instead of using touch events, sending a
			// touch up whenever the screen is not touched.
			if (isEditor)
			{
				if (input.isTouched())
					simulation.screenTouchDown(input.getX(), input.getY());
				else
					simulation.screenTouchUp(input.getX(), input.getY());
			}
			
			simulation.update(app.getGraphics().getDeltaTime());
			
			// Decremented after the simulation step; it can go slightly negative, which counts as
			// expired.
			if (inputBlockTimer > 0)
				inputBlockTimer -= app.getGraphics().getDeltaTime();
			
			if (Statics.controller != null)
			{
				
				if (Statics.controller
						.getState(MOGAController.ACTION_CONNECTED) == MOGAController.ACTION_TRUE)
				{
					// Returning here also skips all the keyboard handling below for this frame.
					if (inputBlockTimer > 0)
						return;
					// Unlike the menu handling, this has no edge detection: trackballPressed is
					// called on every frame a fire button or trigger is held.
					if (Statics.controller.getKeyCode(MOGAController.KEYCODE_BUTTON_A) == MOGAController.ACTION_DOWN
							|| Statics.controller.getKeyCode(MOGAController.KEYCODE_BUTTON_X) == MOGAController.ACTION_DOWN
							|| Statics.controller.getKeyCode(MOGAController.KEYCODE_BUTTON_Y) == MOGAController.ACTION_DOWN
							|| Statics.controller.getKeyCode(MOGAController.KEYCODE_BUTTON_B) == MOGAController.ACTION_DOWN
							|| Statics.controller.getKeyCode(MOGAController.KEYCODE_BUTTON_L1) == MOGAController.ACTION_DOWN
							|| Statics.controller.getKeyCode(MOGAController.KEYCODE_BUTTON_R1) == MOGAController.ACTION_DOWN
							|| Statics.isLeftTriggerPressed()
							|| Statics.isRightTriggerPressed())
					{
						if (simulation.isInStartShip())
							Statics.PURCHASE_HANDLER.hideAdvert();
						simulation.trackballPressed();
					}
					if (Statics.controller
							.getKeyCode(MOGAController.KEYCODE_BUTTON_START) == MOGAController.ACTION_DOWN
							|| Statics.controller
									.getKeyCode(MOGAController.KEYCODE_BUTTON_SELECT) == MOGAController.ACTION_DOWN)
					{
						pause();
					}
					
				}
				else if (Statics.controller
						.getState(MOGAController.ACTION_DISCONNECTED) == MOGAController.ACTION_TRUE)
				{
					// A disconnect shows a toast and pauses the game, so play does not continue
					// without the controller.
					Statics.PURCHASE_HANDLER
							.Toast("MOGA Controller disconnected.");
					pause();
					
				}
				else if (Statics.controller
						.getState(MOGAController.STATE_POWER_LOW) == MOGAController.ACTION_TRUE)
					Statics.PURCHASE_HANDLER
							.Toast("MOGA Controller batter running low.");
			
			}
			
			// DPadPressed fires once when center or enter is released, with centerPressed
			// remembering that it was held.
			if (input.isKeyPressed(Input.Keys.DPAD_CENTER)
					|| input.isKeyPressed(Input.Keys.ENTER))
				centerPressed = true;
			if (!input.isKeyPressed(Input.Keys.DPAD_CENTER)
					&& !input.isKeyPressed(Input.Keys.ENTER) && centerPressed)
			{
				simulation.DPadPressed();
				centerPressed = false;
			}
			
			// These pause keys take effect only while key 255 is not held.
			if (!input.isKeyPressed(255)
					&& (input.isKeyPressed(Input.Keys.MENU)
							|| input.isKeyPressed(Input.Keys.DEL)
							|| input.isKeyPressed(Input.Keys.BACK)
							|| input.isKeyPressed(Input.Keys.BUTTON_START) || input
							.isKeyPressed(Input.Keys.BUTTON_SELECT)))
			{
				pause();
			}
			if (Statics.PURCHASE_HANDLER.hasOuyaMenuBeenPressed()) {
				pause();
			}
			
			if (input.isKeyPressed(Input.Keys.A))
				simulation.DPadUpPressed();
			if (input.isKeyPressed(Input.Keys.Z))
				simulation.DPadDownPressed();
			// shiftHeld is refreshed on every frame, so the simulation always sees the current
			// state.
			if (input.isKeyPressed(Input.Keys.SHIFT_LEFT)
					|| input.isKeyPressed(Input.Keys.SHIFT_RIGHT))
				simulation.shiftHeld(true);
			else
				simulation.shiftHeld(false);
			
			if (input.isKeyPressed(Input.Keys.S))
				simulation.resetZoom();
			
			if (input.isKeyPressed(Input.Keys.G))
				gPressed = true;
			else
			{
				if (gPressed)
					simulation.Gpressed();
				gPressed = false;
			}
			
			// When several of these keys are held, the last check wins, so T beats B, B beats L
			// and so on. The stored key is sent to simulation.keyPressed once, when it is
			// released.
			int pressed = -1;
			if (input.isKeyPressed(Input.Keys.O))
				pressed = Input.Keys.O;
			if (input.isKeyPressed(Input.Keys.P))
				pressed = Input.Keys.P;
			if (input.isKeyPressed(Input.Keys.K))
				pressed = Input.Keys.K;
			if (input.isKeyPressed(Input.Keys.L))
				pressed = Input.Keys.L;
			if (input.isKeyPressed(Input.Keys.B))
				pressed = Input.Keys.B;
			if (input.isKeyPressed(Input.Keys.T))
				pressed = Input.Keys.T;
			
			if (input.isKeyPressed(pressed))
				keyPressed = pressed;
			else
			{
				if (keyPressed != -1)
					simulation.keyPressed(keyPressed);
				keyPressed = -1;
			}
			
		}
	}
	
	boolean	centerPressed			= false;
	/**
	 * Holds whether any controller menu button was down on the previous call, so each menu action
	 * happens only on the first frame of a press.
	 */
	boolean	mogaPressedGlobally		= false;
	
	/**
	 * Drives the pause and completion menus from a MOGA controller. For example, holding DPAD_DOWN
	 * for three frames calls selectDown on the first frame only, because localPressed stays true
	 * and is copied into mogaPressedGlobally on each call; a release resets it to false.
	 */
	private boolean checkForMOGAController()
	{
		boolean localPressed = false;
		
		if (Statics.controller == null)
			return false;
		
		if (Statics.controller.getState(MOGAController.ACTION_CONNECTED) == MOGAController.ACTION_TRUE)
		{
			
			// B closes the pause menu directly, without the input block or music restart that the
			// play button gives. The analogue stick moves the selection as well as the D-pad.
			if (isPaused)
			{
				
				// KEYCODE_BUTTON_B //reserved for back action
				if (Statics.controller
						.getKeyCode(MOGAController.KEYCODE_BUTTON_B) == MOGAController.ACTION_DOWN)
				{
					localPressed = true;
					
					if (!mogaPressedGlobally)
					{
						isPaused = false;
						Statics.PURCHASE_HANDLER.hideAdvert();
					}
				}
				// A or SELECT press the selected button through the same fake centre touch the
				// keyboard uses.
				if (Statics.controller
						.getKeyCode(MOGAController.KEYCODE_BUTTON_A) == MOGAController.ACTION_DOWN
						|| Statics.controller
								.getKeyCode(MOGAController.KEYCODE_BUTTON_SELECT) == MOGAController.ACTION_DOWN)
				{
					Statics.menuButtons = true;
					localPressed = true;
					
					if (!mogaPressedGlobally)
					{
						touchDownMenu((int) pauseMenu.selectedButton().get_x()
								+ pauseMenu.selectedButton().get_width() / 2,
								(int) pauseMenu.selectedButton().get_y()
										+ pauseMenu.selectedButton()
												.get_height() / 2, 1, 99);
						
						touchUpMenu((int) pauseMenu.selectedButton().get_x()
								+ pauseMenu.selectedButton().get_width() / 2,
								(int) pauseMenu.selectedButton().get_y()
										+ pauseMenu.selectedButton()
												.get_height() / 2, 1, 99);
					}
				}
				if (Statics.controller
						.getKeyCode(MOGAController.KEYCODE_DPAD_UP) == MOGAController.ACTION_DOWN
						|| Statics.isAnalogueUp())
				{
					localPressed = true;
					if (!mogaPressedGlobally)
						pauseMenu.selectUp();
				}
				if (Statics.controller
						.getKeyCode(MOGAController.KEYCODE_DPAD_DOWN) == MOGAController.ACTION_DOWN
						|| Statics.isAnalogueDown())
				{
					localPressed = true;
					if (!mogaPressedGlobally)
						pauseMenu.selectDown();
				}
				if (Statics.controller
						.getKeyCode(MOGAController.KEYCODE_DPAD_LEFT) == MOGAController.ACTION_DOWN
						|| Statics.isAnalogueLeft())
				{
					localPressed = true;
					if (!mogaPressedGlobally)
						pauseMenu.selectLeft();
				}
				if (Statics.controller
						.getKeyCode(MOGAController.KEYCODE_DPAD_RIGHT) == MOGAController.ACTION_DOWN
						|| Statics.isAnalogueRight())
				{
					localPressed = true;
					if (!mogaPressedGlobally)
						pauseMenu.selectRight();
				}
			}
			
			// Unlike in the pause menu, only the D-pad moves the selection here, not the analogue
			// stick.
			if (isLevelComplete)
			{
				
				// KEYCODE_BUTTON_B //reserved for back action
				
				if (Statics.controller
						.getKeyCode(MOGAController.KEYCODE_BUTTON_A) == MOGAController.ACTION_DOWN
						|| Statics.controller
								.getKeyCode(MOGAController.KEYCODE_BUTTON_SELECT) == MOGAController.ACTION_DOWN)
				{
					Statics.menuButtons = true;
					localPressed = true;
					
					if (!mogaPressedGlobally)
					{
						touchDownMenu(
								(int) completeMenu.selectedButton().get_x()
										+ completeMenu.selectedButton()
												.get_width() / 2,
								(int) completeMenu.selectedButton().get_y()
										+ completeMenu.selectedButton()
												.get_height() / 2, 1, 99);
						
						touchUpMenu(
								(int) completeMenu.selectedButton().get_x()
										+ completeMenu.selectedButton()
												.get_width() / 2,
								(int) completeMenu.selectedButton().get_y()
										+ completeMenu.selectedButton()
												.get_height() / 2, 1, 99);
					}
				}
				if (Statics.controller
						.getKeyCode(MOGAController.KEYCODE_DPAD_UP) == MOGAController.ACTION_DOWN)
				{
					localPressed = true;
					if (!mogaPressedGlobally)
						completeMenu.selectUp();
				}
				if (Statics.controller
						.getKeyCode(MOGAController.KEYCODE_DPAD_DOWN) == MOGAController.ACTION_DOWN)
				{
					localPressed = true;
					if (!mogaPressedGlobally)
						completeMenu.selectDown();
				}
				if (Statics.controller
						.getKeyCode(MOGAController.KEYCODE_DPAD_LEFT) == MOGAController.ACTION_DOWN)
				{
					localPressed = true;
					if (!mogaPressedGlobally)
						completeMenu.selectLeft();
				}
				if (Statics.controller
						.getKeyCode(MOGAController.KEYCODE_DPAD_RIGHT) == MOGAController.ACTION_DOWN)
				{
					localPressed = true;
					if (!mogaPressedGlobally)
						completeMenu.selectRight();
				}
			}
			
			// Updated only while the controller is connected, so a disconnect keeps the last value
			// until it returns.
			mogaPressedGlobally = localPressed;
			
		}
		else if (Statics.controller
				.getState(MOGAController.ACTION_DISCONNECTED) == MOGAController.ACTION_TRUE)
		{
			Statics.PURCHASE_HANDLER.Toast("MOGA Controller disconnected.");
			
		}
		else if (Statics.controller
				.getState(MOGAController.STATE_POWER_LOW) == MOGAController.ACTION_TRUE)
			Statics.PURCHASE_HANDLER.Toast("MOGA Controller batter running low.");
		
		return false;
	}
	
	/**
	 * Loaded in the constructor and null if loading failed; levelComplete is a Music stream and is
	 * stopped by stopLevelComplete.
	 */
	private Sound		explosion;
	private Sound		jump1;
	private Sound		jump2;
	private Sound		death;
	private Sound		spring;
	private Sound		treatCollected;
	private Music		levelComplete;
	
	@Override
	public void cannonFire()
	{
		if (Statics.sounds && explosion != null)
			explosion.play();
	}
	
	/**
	 * Picks one of two jump sounds at random; the switch handles 0 and 1 and plays nothing for any
	 * other value.
	 */
	@Override
	public void jump()
	{
		if (Statics.sounds)
		{
			int randm = Random.Next(0, 2);
			switch (randm)
			{
				case 0:
					if (jump1 != null)
						jump1.play();
					break;
				case 1:
					if (jump2 != null)
						jump2.play();
					break;
			}
		}
	}
	
	@Override
	public void setIsDone(boolean value)
	{
		simulation._GameOver = value;
		
	}
	
	@Override
	public int getFinalAction()
	{
		return finalAction;
	}
	
	@Override
	public void death()
	{
		if (Statics.sounds && death != null)
			death.play();
	}

	@Override
	public void levelComplete()
	{
		if (Statics.sounds && levelComplete != null)
			levelComplete.play();
		
	}
	
	/**
	 * With a non-null app and a new name, the old track is stopped and disposed. Three level names
	 * are mapped to shared tracks, and data/sounds/<name>_music.ogg is loaded. With a null app
	 * nothing is loaded, and the current track is only started, looping, if sound is on and it is
	 * idle.
	 */
	@Override
	public void playMusic(Application app, String filePath)
	{
		if (currentMusic != null || currentMusic != "")
		{
			if (app != null && !filePath.equals(currentMusic)) // we need or want a new sound
			{
				if (bgMusic != null)
				{
					bgMusic.stop();
					bgMusic.dispose();
				}
				
				if (filePath.equals("trails_BG"))
					filePath = "smallbackground";
				if (filePath.equals("industrial_trails_BG"))
					filePath = "industrialbg";
				if (filePath.equals("autumn_trials_BG"))
					filePath = "autumnBG";

				bgMusic = app
						.getAudio()
						.newMusic(
								app.getFiles().getFileHandle(
										"data/sounds/" + filePath + "_music.ogg",
										Files.FileType.Internal));
			}
			// Stores the mapped name; for example, trails_BG is kept as smallbackground.
			currentMusic = filePath;
		}
		if (Statics.sounds && bgMusic != null && !bgMusic.isPlaying())
		{
			bgMusic.play();
			bgMusic.setLooping(true);
		}
		
	}

	@Override
	public void stopMusic()
	{
		if (bgMusic != null)
			bgMusic.stop();
		
	}
	
	@Override
	public void springBoing()
	{
		if (Statics.sounds && spring != null)
			spring.play();
		
	}
	
	@Override
	public void stopDeath()
	{
		if (death != null)
			death.stop();
		
	}
	
	@Override
	public void stopLevelComplete()
	{
		if (levelComplete != null)
			levelComplete.stop();
		
	}
	
	@Override
	public void treatCollected()
	{
		if (Statics.sounds && treatCollected != null)
			treatCollected.play();
		
	}

	/**
	 * Pauses unless the completion screen is up, where the simulation is already frozen by update;
	 * music is paused in both cases.
	 */
	@Override
	public void onPause()
	{
		if (!isLevelComplete) {
			isPaused = true;
			Statics.PURCHASE_HANDLER.showAdvert();
		}
		if (bgMusic != null)
			bgMusic.pause();
	}

	/**
	 * If sound was switched off, stops the music and rebuilds the toggle so it shows OFF; nothing
	 * is restarted when sound is on.
	 */
	@Override
	public void onResume()
	{
		if (!Statics.sounds)
		{
			if (bgMusic != null)
				bgMusic.stop();
			
			setupSoundButton(Statics.sounds);
		}
		
	}

	@Override
	public String getMedal()
	{
		return simulation.getMedal();
	}
	
}
