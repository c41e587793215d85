/*
 * Plays real levels through the menus in one running game, and each test carries on from the
 * screen the previous one left. The tests cover world 1's first levels, the complete and pause
 * menus, movement and death, random levels, trials and an Easter level. Taps and keys go to the
 * menu's or GameLoop's input processor inside GL tasks. Waits poll conditions read from private
 * fields, with a 20-second limit. At start the purchase handler is swapped for one that records
 * swarm and leaderboard calls in calls, and tests check the latest entry.
 */
package com.bradenor.cannoncreatures.desktop.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;
import com.bradenor.cannoncreatures.desktop.DBJava;
import com.bradenor.cannoncreatures.desktop.EasterRenderer;
import com.bradenor.cannoncreatures.desktop.GameHarness;
import com.bradenor.cannoncreatures.desktop.PurchaseJava;
import com.bradenor.cannoncreatures.desktop.Renderer;
import com.bradenor.cannoncreatures.desktop.simulation.EasterSimulation;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.bradenor.cannoncreatures.menus.EasterMenu;
import com.bradenor.cannoncreatures.menus.LevelMenu;
import com.bradenor.cannoncreatures.menus.LevelMenuButton;
import com.bradenor.cannoncreatures.menus.Menu;
import com.bradenor.cannoncreatures.menus.MenuButton;
import com.bradenor.cannoncreatures.menus.StoreMenu;
import com.bradenor.cannoncreatures.menus.WorldMenu;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Levels as a player reaches them from the menus, through CannonCreatures, Menus and
 * GameLoop, with taps and keys through the screens' input processors. The tests share one window
 * and run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameLoopTest
{
	static Menus menus;
	static final List<String> calls = new ArrayList<String>();

	@BeforeClass
	public static void start() throws Exception
	{
		GameHarness.start(true);
		menus = (Menus) GameHarness.field("menuScreen");
		// The handler is replaced after the game starts, and it appends each call's name to calls
		// in order.
		Statics.PURCHASE_HANDLER = new PurchaseJava() {
			public void SwarmButton() { calls.add("swarm"); }
			public void displayLeaderboard() { calls.add("leaderboard"); }
		};
	}

	static <T> T gl(Callable<T> call) throws Exception { return GameHarness.onGl(call); }
	static void waitFor(Callable<Boolean> condition) throws Exception { GameHarness.waitFor(condition, 20); }
	static GameLoop loop() throws Exception { return (GameLoop) GameHarness.field("gameScreen"); }
	static Simulation sim() throws Exception { return loop().simulation; }
	static boolean inGame() throws Exception { return (Boolean) GameHarness.field("inGame"); }

	static void tap(InputProcessor ip, Menu m, MenuButton mb) throws Exception { GameHarness.tap(ip, m, mb); }

	/** Taps a button of the menu screen, found by its texture name or else its file location. */
	static void tapMenu(String name) throws Exception
	{
		MenuButton mb = menus.menu.getButtonByTextureName(name);
		// Level buttons are found by their file location, so a name that matches no texture name
		// falls back to that.
		tap(menus.ip, menus.menu, mb != null ? mb : menus.menu.getButtonByFileLocation(name));
		// The pause gives the menus a few frames to act on the tap.
		Thread.sleep(300);
	}

	/** Taps a button of the pause or complete menu over the level. */
	static void tapIn(Menu m, String texture) throws Exception
	{
		tap(loop().ip, m, m.getButtonByTextureName(texture));
		Thread.sleep(300);
	}

	/** A tap at (x, y) on the level; the top left corner is the pause button. */
	static void tapScreen(int x, int y) throws Exception
	{
		gl(() -> loop().ip.touchDown(x, y, 0, 0) | loop().ip.touchUp(x, y, 0, 0));
	}

	static void key(final int keycode) throws Exception
	{
		gl(() -> loop().ip.keyDown(keycode) | loop().ip.keyUp(keycode));
	}

	/** Holds a key, as the keyboard reports it to the game's update(), until the game pauses. */
	static void holdKey(final int keycode) throws Exception
	{
		// The real application is kept so the proxies can forward to it and it can be put back
		// afterwards.
		final Application app = Gdx.app;
		// This Input proxy reports isKeyPressed as true only for the held key code, comparing the
		// boxed argument by equals, and passes every other call to the real input.
		final Input keys = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[] { Input.class },
				(p, m, a) -> m.getName().equals("isKeyPressed") ? (Object) a[0].equals(keycode) : m.invoke(app.getInput(), a));
		// Gdx.app is swapped on the GL thread, so from then on update() sees the proxied input and
		// finds the key held on every frame.
		gl(() -> Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[] { Application.class },
				(p, m, a) -> m.getName().equals("getInput") ? keys : m.invoke(app, a)));
		waitFor(() -> loop().isPaused);
		// Restoring the real application once the game pauses means later frames read the real
		// keyboard again.
		gl(() -> Gdx.app = app);
	}

	static void completeWithATap(String medal) throws Exception
	{
		// A tap at the centre of the screen takes the player out of the start ship.
		tapScreen(400, 240);
		assertFalse(sim().isInStartShip());
		waitFor(() -> loop().isLevelComplete);
		if (medal != null)
			assertEquals(medal, loop().completeMenu.getButtonByFileLocation("medal").get_textureName());
	}

	/** Taps the player out of the start ship and, in the same frame, sets it down at (x, y). */
	static void leaveTheShipAt(float x, float y) throws Exception
	{
		gl(() -> {
			loop().ip.touchDown(400, 240, 0, 0);
			loop().ip.touchUp(400, 240, 0, 0);
			// The position is set in the same task as the tap, so no frame runs between leaving
			// the ship and being set down.
			sim().setPlayerPostion(new Vector3(x, y, 0));
			return null;
		});
	}

	/** Waits until the player has sat in a cannon the six frames it takes before it can fire. */
	static void waitForCannonReady() throws Exception
	{
		waitFor(() -> sim().player.isInCannon() && (Float) GameHarness.field(sim().player, "cannonTimer") > 5);
	}

	/** Waits for a level to be loaded and shown from its start. */
	static void waitForLevel(String fileName) throws Exception
	{
		// All four conditions must hold, so the state of the previous level cannot pass for the
		// new one.
		waitFor(() -> inGame() && fileName.equals(menus.levelFileName) && sim().isInStartShip() && !loop().isLevelComplete);
	}

	static String medalShown(String level)
	{
		return ((LevelMenuButton) menus.menu.getButtonByFileLocation(level)).get_medalImage();
	}

	@Test
	public void a_world1Level1PlaysToTheGoalAndTheLevelMenuShowsItsMedal() throws Exception
	{
		tapMenu("play_button");
		waitFor(() -> menus.updatingMenu.getButtonByTextureName("start") != null);
		tap(menus.ip, menus.updatingMenu, menus.updatingMenu.getButtonByTextureName("start"));
		Thread.sleep(300);
		tapMenu("world1");
		MenuButton level = menus.menu.getButtonByFileLocation("World1Zone1Level1");
		// The tap puts up the loading screen before the level starts.
		assertTrue(gl(() -> { GameHarness.touch(menus.ip, menus.menu, level); return menus.loading && !inGame(); }));
		waitForLevel("World1Zone1Level1");

		// The start ship holds the player until a tap.
		Thread.sleep(300);
		// While in the ship, the player stays exactly at height 11.2.
		assertEquals(11.2f, sim().player.getBody().getPosition().y, 0);
		completeWithATap("platinum");
		// Completing the level commits its three collectables.
		assertEquals(3, sim().getComittedCollectables().size());
		tapIn(loop().completeMenu, "pausemenu");
		waitFor(() -> !inGame());
		assertEquals("platinum_small", medalShown("World1Zone1Level1"));
	}

	@Test
	public void b_completeMenuRestartsBuysShowsTheLeaderboardAndGoesToTheNextLevel() throws Exception
	{
		tapMenu("World1Zone1Level1");
		waitForLevel("World1Zone1Level1");
		// A key leaves the ship as well as a tap.
		key(Keys.SPACE);
		assertFalse(sim().isInStartShip());
		waitFor(() -> loop().isLevelComplete);

		tapIn(loop().completeMenu, "pauserestart");
		assertFalse(loop().isLevelComplete);
		// Restarting puts the player back in the ship, with no committed collectables and the
		// timer at zero.
		assertTrue(sim().isInStartShip() && sim().getComittedCollectables().isEmpty() && sim().deltaTimer == 0);
		completeWithATap("platinum");

		tapIn(loop().completeMenu, "CRVIP");
		// CRVIP records the no-ads purchase in the database.
		assertTrue(Statics.DB.checkPurchase(StoreMenu.BUY_NO_ADS_DLC_CODE));
		tapIn(loop().completeMenu, "swarm");
		// On the complete menu, swarm leads to the leaderboard call.
		assertEquals("leaderboard", calls.get(calls.size() - 1));

		// The next level's first frame releases the backgrounds the last level drew.
		Renderer renderer = (Renderer) GameHarness.field(loop(), "renderer");
		// The old textures are kept so it can be checked later that they were disposed.
		Texture[] backgrounds = { renderer.smallbackground, renderer.smallbackgroundhills };
		tapIn(loop().completeMenu, "nextlevel");
		waitForLevel("World1Zone1Level2");
		waitFor(() -> renderer.smallbackground != backgrounds[0]);
		// A disposed libGDX texture reports handle 0 and handles are never negative, so a sum of 0
		// means both were disposed.
		assertEquals(0, backgrounds[0].getTextureObjectHandle() + backgrounds[1].getTextureObjectHandle());
	}

	@Test
	public void c_spaceJumpsArrowKeysRollAndAHazardKillsUntilAKeyRestarts() throws Exception
	{
		// Out of the ship, set down on the ground between the goal and the hazard.
		leaveTheShipAt(4, 1);
		// Space jumps once the player is on the ground and its last jump is 21 steps old.
		waitFor(() -> {
			loop().ip.keyDown(Keys.SPACE);
			return sim().player.getBody().getLinearVelocity().y > 5;
		});
		waitFor(() -> sim().player.getCanJump());
		float rolling = gl(() -> {
			// Two key-downs in one task, with the velocity read before any frame runs.
			loop().ip.keyDown(Keys.RIGHT);
			loop().ip.keyDown(Keys.RIGHT);
			return sim().player.getBody().getLinearVelocity().x;
		});
		assertTrue(rolling > 3);
		// It rolls into the hazard.
		waitFor(() -> sim().player.isDead());
		assertFalse(loop().isLevelComplete);
		assertEquals(1, sim().deaths);

		key(Keys.SPACE);
		// Space after a death restarts the level: back in the ship, alive, with the death count
		// reset.
		assertTrue(sim().isInStartShip() && !sim().player.isDead() && sim().deaths == 0);

		// Played straight down, the level completes and Next goes on down the list.
		completeWithATap("platinum");
		tapIn(loop().completeMenu, "nextlevel");
		waitForLevel("World1Zone1Level3");
	}

	@Test
	public void d_pauseMenuFromTheCornerOrBackspaceResumesRestartsTogglesMusicAndQuits() throws Exception
	{
		// Out of the ship, and set down away from the goal so the level goes on.
		leaveTheShipAt(-10, 1);
		// A tap near the top-left corner pauses the level.
		tapScreen(20, 20);
		assertTrue(loop().isPaused && !sim().isInStartShip());
		float time = sim().deltaTimer;
		Thread.sleep(300);
		// The timer stays frozen while paused.
		assertEquals(time, sim().deltaTimer, 0);
		tapIn(loop().pauseMenu, "play_button");
		assertFalse(loop().isPaused);

		holdKey(Keys.DEL);
		boolean sounds = Statics.sounds;
		// The music button's texture name shows its current state. A tap flips the flag and stores
		// it in the "CritterRollers" preferences.
		tapIn(loop().pauseMenu, sounds ? "music_ON_button" : "music_OFF_button");
		assertEquals(!sounds, Statics.sounds);
		assertEquals(!sounds, Gdx.app.getPreferences("CritterRollers").getBoolean("sounds"));
		tapIn(loop().pauseMenu, sounds ? "music_OFF_button" : "music_ON_button");
		assertEquals(sounds, Statics.sounds);
		tapIn(loop().pauseMenu, "swarm");
		assertEquals("swarm", calls.get(calls.size() - 1));
		// Reset both resumes play and restarts the level.
		tapIn(loop().pauseMenu, "reset_button");
		assertFalse(loop().isPaused);
		assertTrue(sim().isInStartShip() && sim().deltaTimer == 0);

		holdKey(Keys.DEL);
		tapIn(loop().pauseMenu, "quit_button");
		waitFor(() -> !inGame());
		// Quitting records MENU as the loop's final action and returns the player to the level
		// menu.
		assertEquals(GameLoop.MENU, loop().getFinalAction());
		assertTrue(menus.menu instanceof LevelMenu);
	}

	@Test
	public void e_randomLevelsChainByNext() throws Exception
	{
		// Back leaves the level menu for the world menu.
		tapMenu("back");
		assertTrue(menus.menu instanceof WorldMenu);
		tapMenu("random");
		waitFor(() -> inGame() && sim().isInStartShip());
		// The name has to look like a real level name, and the assertion message shows it if it
		// does not.
		assertTrue(menus.levelFileName, menus.levelFileName.matches("World\\wZone\\dLevel[1-9X]"));
		completeWithATap(null);

		tapIn(loop().completeMenu, "nextlevel");
		waitFor(() -> inGame() && sim().isInStartShip() && !loop().isLevelComplete);
		// Next after a random level starts another random one and counts it as played.
		assertEquals(1, menus.randomLevelsPlayed);
		completeWithATap(null);
		tapIn(loop().completeMenu, "pausemenu");
		waitFor(() -> !inGame());
	}

	@Test
	public void f_trialsOpenAfterTenLevelsOfTheZoneAndTheirMedalCountsDeaths() throws Exception
	{
		tapMenu("world1");
		tapMenu("trials_prove_yourself");
		// The tap scrolls the menu, and the wait lasts until it reaches offset 1600.
		waitFor(() -> menus.menu.getXOffset() == 1600);
		tapMenu("World1Zone1Level1Trials");
		// While the trials are locked, tapping their level starts no loading.
		assertFalse(menus.loading);

		for (String level : new String[] { "3", "4", "5", "6", "7", "8", "9", "X" })
			Statics.DB.setLevelData("World1Zone1Level" + level, DBJava.NAME, 30f, 3);
		// Back by the key: a tap on back does nothing while a locked level is selected.
		gl(() -> menus.ip.keyUp(Keys.DEL));
		tapMenu("world1");
		tapMenu("trialsButton");
		waitFor(() -> menus.menu.getXOffset() == 1600);
		tapMenu("World1Zone1Level1Trials");
		waitForLevel("World1Zone1Level1Trials");
		assertTrue(sim().level.isTrials);

		// The player falls into the continue cannon and is fired from it, then misses the goal.
		tapScreen(400, 240);
		waitForCannonReady();
		assertTrue(gl(() -> {
			loop().ip.keyDown(Keys.SPACE);
			boolean fired = !sim().player.isInCannon();
			// In the same frame the fire is checked, the player is moved to x 40, away from the
			// goal, so it dies.
			sim().setPlayerPostion(new Vector3(40, 2, 0));
			return fired;
		}));
		waitFor(() -> sim().player.isDead());
		// A tap starts again from the cannon; the death counts.
		tapScreen(400, 240);
		// The tap restarts from the cannon, and the death just taken is counted.
		assertEquals(1, sim().deaths);
		waitForCannonReady();
		key(Keys.SPACE);
		waitFor(() -> loop().isLevelComplete);
		// With one death the trial earns gold.
		assertEquals("gold", loop().completeMenu.getButtonByFileLocation("medal").get_textureName());

		tapIn(loop().completeMenu, "pausemenu");
		waitFor(() -> !inGame());
		assertEquals("gold_small", medalShown("World1Zone1Level1Trials"));
	}

	@Test
	public void g_anEasterLevelEndsWhenAllItsTreatsAreCollected() throws Exception
	{
		// The current loop is kept so the wait can tell when a new GameLoop has taken over.
		GameLoop normal = loop();
		tapMenu("back");
		tapMenu("easter_128");
		assertTrue(menus.menu instanceof EasterMenu);
		tapMenu("large_easter1_panel");
		waitFor(() -> inGame() && loop() != normal);
		assertTrue(sim() instanceof EasterSimulation);
		assertTrue(GameHarness.field(loop(), "renderer") instanceof EasterRenderer);

		completeWithATap("platinum");
		// The Easter level completes only once all 99 of its treats have been committed.
		assertEquals(99, sim().getComittedCollectables().size());
		// Next at the end of an Easter level goes back to the Easter menu instead of to another
		// level.
		tapIn(loop().completeMenu, "nextlevel");
		waitFor(() -> !inGame());
		assertTrue(menus.menu instanceof EasterMenu);
	}
}
