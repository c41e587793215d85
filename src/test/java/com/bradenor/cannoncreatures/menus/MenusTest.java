/*
 * Drives the running game's menu screen through its InputProcessor, tapping buttons at their
 * screen places and sending key codes on the GL thread. It checks what each input opens, stores or
 * hands to the purchase handler. The tests share one Menus instance and one game, and they run in
 * name order because each starts where the previous one left the menus: a and b end on the main
 * menu, where c starts. Private Menus fields are read by name through GameHarness, so renaming
 * them breaks these tests.
 */
package com.bradenor.cannoncreatures.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradenor.cannoncreatures.desktop.CannonCreatures;
import com.bradenor.cannoncreatures.desktop.DBJava;
import com.bradenor.cannoncreatures.desktop.GameHarness;
import com.bradenor.cannoncreatures.desktop.PurchaseJava;
import com.bradenor.cannoncreatures.desktop.screens.Menus;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The menus as a player reaches them, by touches and keys through the menu
 * screen's InputProcessor.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest
{
	/**
	 * Set once in start() and shared by every test.
	 */
	static Menus menus;
	/**
	 * Kept in call order. Test c reads only the last entry, so the calls made in a stay at the
	 * front.
	 */
	static final List<String> handlerCalls = new ArrayList<String>();

	@BeforeClass
	public static void start() throws Exception
	{
		GameHarness.start(true);
		// The menu screen the game built, reached by field name.
		menus = (Menus) GameHarness.field("menuScreen");
		// The desktop handler, recording the calls that only log on the desktop.
		Statics.PURCHASE_HANDLER = new PurchaseJava() {
			public void SwarmButton() { handlerCalls.add("swarm"); }
			public void goToFacebook() { handlerCalls.add("facebook"); }
			public void ConfirmExit() { handlerCalls.add("exit"); }
		};
	}

	/**
	 * The menu shown at this moment; it changes as buttons are tapped.
	 */
	static Menu menu() throws Exception
	{
		return (Menu) GameHarness.field(menus, "menu");
	}

	static boolean flag(String name) throws Exception
	{
		return (Boolean) GameHarness.field(menus, name);
	}

	/** Taps the centre of a button, at its place on the screen. */
	static void tap(final MenuButton mb) throws Exception
	{
		GameHarness.tap(menus.ip, menu(), mb);
		// The 300 ms pause gives the game time to act on the tap before the next check.
		Thread.sleep(300);
	}

	static MenuButton button(Menu m, String textureName)
	{
		return m.getButtonByTextureName(textureName);
	}

	static void key(final int keycode) throws Exception
	{
		// keyUp runs on the GL thread, like the taps.
		GameHarness.onGl(() -> menus.ip.keyUp(keycode));
		Thread.sleep(300);
	}

	@Test
	public void a_mainMenuButtonsReachTheirJobs() throws Exception
	{
		Menu main = menu();
		assertTrue(main instanceof MainMenu);

		boolean sounds = Statics.sounds;
		// The sound button's texture name follows the current state, so it is chosen from
		// Statics.sounds.
		tap(button(main, sounds ? "sound_on_button" : "sound_off_button"));
		assertEquals(!sounds, Statics.sounds);
		assertTrue(button(main, sounds ? "sound_off_button" : "sound_on_button").get_sprite().getTexture() != null);
		String stored = new String(Files.readAllBytes(new File(System.getProperty("user.home"), ".prefs/CritterRollers").toPath()));
		// The new choice reaches the preferences file on disk.
		assertTrue(stored.contains("<entry key=\"sounds\">" + !sounds + "</entry>"));
		// A new start reads the choice back.
		Statics.sounds = true;
		// With sounds forced to true, running create() again must restore the stored choice, which
		// shows startup reads it back.
		GameHarness.onGl(() -> { new CannonCreatures(Statics.DB, Statics.PURCHASE_HANDLER).create(); return null; });
		assertEquals(!sounds, Statics.sounds);
		tap(button(main, sounds ? "sound_off_button" : "sound_on_button"));
		assertEquals(sounds, Statics.sounds);

		tap(button(main, "help_button"));
		Updating help = (Updating) GameHarness.field(menus, "updatingMenu");
		assertTrue(flag("updating"));
		tap(button(help, "next_button"));
		tap(button(help, "next_button"));
		tap(button(help, "back"));
		// Worked: from screen 0, two Next taps and one Back tap leave screen 1.
		assertEquals(1, help.getCurrentScreen());
		tap(button(help, "pausemenu"));
		assertFalse(flag("updating"));

		tap(button(main, "comingsoon_button"));
		assertTrue(flag("comingSoon"));
		tap(button((Menu) GameHarness.field(menus, "comingSoonMenu"), "pausemenu"));
		assertFalse(flag("comingSoon"));

		tap(button(main, "adfree_button"));
		// The ad-free purchase is recorded in the database as soon as the button is tapped.
		assertTrue(Statics.DB.checkPurchase(StoreMenu.BUY_NO_ADS_DLC_CODE));

		tap(button(main, "swarm_button"));
		tap(button(main, "facebook_button"));
		tap(button(main, "exit_button"));
		// These three buttons only call the handler and leave the main menu in place.
		assertEquals("[swarm, facebook, exit]", handlerCalls.toString());
		assertTrue(menu() == main);
	}

	@Test
	public void b_playOpensTheWorldsAndTheLevels() throws Exception
	{
		// Worked: a stored best of 10 s with 2 of the level's 3 treats grades gold rather than
		// platinum, shown as gold_small.
		Statics.DB.setLevelData("World1Zone1Level1", DBJava.NAME, 10f, 2);
		tap(button(menu(), "play_button"));
		// The first start shows the help overlay while the world menu is built.
		GameHarness.waitFor(() -> ((Updating) GameHarness.field(menus, "updatingMenu")).getButtonByTextureName("start") != null, 30);
		tap(button((Menu) GameHarness.field(menus, "updatingMenu"), "start"));
		assertFalse(flag("updating"));
		assertTrue(menu() instanceof WorldMenu);
		// It shows each world's numbers as it does when reached by a second Play.
		assertTrue(GameHarness.field(menus, "renderer") instanceof WorldMenuRenderer);

		tap(button(menu(), "world1"));
		LevelMenu levels = (LevelMenu) menu();
		assertEquals("gold_small", ((LevelMenuButton) levels.getButtonByFileLocation("World1Zone1Level1")).get_medalImage());
		// Level X is still locked, so tapping it starts no load.
		tap(levels.getButtonByFileLocation("World1Zone1LevelX"));
		assertFalse(flag("loading"));
		GameHarness.waitFor(() -> button(levels, "next_button") != null, 10);
		tap(button(levels, "next_button"));
		assertEquals(1, levels.getCurrentPage());
		// Pages sit 800 apart, so page 1 scrolls to offset 800 and page 2 to 1600.
		GameHarness.waitFor(() -> levels.getXOffset() == 800 && button(levels, "prev") != null, 10);
		tap(button(levels, "prev"));
		assertEquals(0, levels.getCurrentPage());
		GameHarness.waitFor(() -> levels.getXOffset() == 0, 10);
		tap(button(levels, "trials_prove_yourself"));
		assertEquals(2, levels.getCurrentPage());
		// A locked trials level stays shut, and Back still leaves the scrolled page.
		GameHarness.waitFor(() -> levels.getXOffset() == 1600, 10);
		tap(levels.getButtonByFileLocation("World1Zone1Level1Trials"));
		assertFalse(flag("loading"));
		tap(button(levels, "back"));
		assertTrue(menu() instanceof WorldMenu);

		// The random world picks a level of an unlocked zone and starts loading it; the load is
		// then called off as the game's end would.
		String random = GameHarness.onGl(() -> {
			MenuButton mb = button(menu(), "random");
			// Screen y runs down from 480 while menu y runs up, and the touch lands 64 in from the
			// button's corner. Touch, release and cancel all run in one GL task.
			menus.ip.touchDown((int) mb.get_x() + 64, 480 - (int) mb.get_y() - 64, 0, 0);
			menus.ip.touchUp((int) mb.get_x() + 64, 480 - (int) mb.get_y() - 64, 0, 0);
			String chosen = flag("loading") ? (String) GameHarness.field(menus, "levelFileName") : null;
			menus.setIsDone(false);
			return chosen;
		});
		// Worked: the chosen name has the form World1Zone2Level3, with X allowed as the level.
		assertTrue(random, random.matches("World\\wZone\\dLevel[1-9X]"));

		tap(button(menu(), "easter_128"));
		assertTrue(menu() instanceof EasterMenu);
		tap(button(menu(), "back"));

		tap(button(menu(), "storeworld"));
		assertTrue(menu() instanceof StoreMenu);
		tap(button(menu(), "large_inapp_purchase_panel"));
		// Buying the VIP pack returns to the main menu, where test c begins.
		GameHarness.waitFor(() -> menu() instanceof MainMenu, 10);
		assertTrue(Statics.DB.checkPurchase(StoreMenu.BUY_VIP_DLC_CODE));
	}

	@Test
	public void c_keysMoveSelectPressAndGoBack() throws Exception
	{
		assertTrue(menu() instanceof MainMenu);
		// The first arrow shows the selection, the next ones move it.
		key(Keys.RIGHT);
		key(Keys.RIGHT);
		assertEquals("comingsoon_button", menu().selectedButton().get_textureName());
		key(Keys.LEFT);
		// One right and one left put the selection back where the first arrow showed it, and Enter
		// there opens the worlds.
		key(Keys.ENTER);
		assertTrue(menu() instanceof WorldMenu);
		key(Keys.DOWN);
		key(Keys.UP);
		key(Keys.ENTER);
		assertTrue(menu() instanceof LevelMenu);
		key(Keys.DEL);
		assertTrue(menu() instanceof WorldMenu);
		key(Keys.DEL);
		assertTrue(menu() instanceof MainMenu);
		key(Keys.DEL);
		// Back on the main menu asks to exit through the handler.
		assertEquals("exit", handlerCalls.get(handlerCalls.size() - 1));
		// Three Enters lead from the main menu through the worlds and levels to the first level.
		key(Keys.ENTER);
		key(Keys.ENTER);
		key(Keys.ENTER);
		// The loading screen passes and the chosen level starts.
		GameHarness.waitFor(() -> (Boolean) GameHarness.field("inGame"), 10);
		assertEquals("World1Zone1Level1", GameHarness.field(menus, "levelFileName"));
	}

	@Test
	public void d_buttonHitTestsAndReturnCodes() throws Exception
	{
		GameHarness.onGl(() -> {
			Menu m = new Menu();
			// Worked: under covers 100 to 164 and over covers 120 to 184, so (130, 130) lies in
			// both and (164, 164) sits on under's far edge.
			MenuButton under = new MenuButton(100, 100, "x", 7, "");
			MenuButton over = new MenuButton(120, 120, "x", -99, "");
			under.get_sprite().setSize(64, 64);
			over.get_sprite().setSize(64, 64);
			m.addButton(under);
			m.addButton(over);
			m.menuButtons.get(0).get_sprite().setSize(64, 64);
			// A button with a negative action lets the one beneath take the tap.
			assertEquals(7, m.screenTouchUp(130f, 130f, true));
			assertEquals(under, m.getSelectedButton());
			// Edges count; a miss returns -1 and closes an open popup.
			assertEquals(7, m.screenTouchUp(164f, 164f, true));
			m.displayRandomConfirmation();
			assertEquals(-1, m.screenTouchUp(300f, 300f, true));
			assertFalse(m.showConfirmation);
			// The back button stays where it is drawn while the menu scrolls.
			m.setXOffset(800);
			// The tap's x includes the 800 offset and lands 40 in from the screen's left.
			assertEquals(Menu.BACK, m.screenTouchUp(840f, 40f, true));
			return null;
		});
	}

	@Test
	public void e_keysSkipAHiddenButtonAndPressTheSelectedOne() throws Exception
	{
		GameHarness.onGl(() -> {
			Menu m = new Menu();
			MenuButton shown = new MenuButton(300, 100, "x", 7, "");
			MenuButton hidden = new MenuButton(500, 100, "x", 8, "");
			shown.get_sprite().setSize(64, 64);
			shown.set_directions(2, 2, 2, 2);
			hidden.set_invisible();
			m.addButton(shown);
			m.addButton(hidden);
			// Statics.menuButtons is set before the selection moves and is not reset afterwards.
			Statics.menuButtons = true;
			// A hidden button with no neighbour of its own in that direction keeps the selection.
			m.setSelectedButton(shown);
			m.selectUp();
			m.selectDown();
			m.selectLeft();
			m.selectRight();
			assertEquals(shown, m.selectedButton());
			// Enter on the selected button with its popup up confirms, not closes, the popup.
			m.displayRandomConfirmation();
			m.selectButton();
			assertTrue(m.showConfirmation);
			return null;
		});
	}
}
