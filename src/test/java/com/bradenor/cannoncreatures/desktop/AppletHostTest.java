/*
 * Drives the applet end to end through GameHarness. It starts the applet with AppletHost.main,
 * waits for the menus, and presses Enter to go from the main menu to the world menu. It then taps
 * the random button, finishes a level and taps next level. After each level starts, waitForALevel
 * checks that the random-level counter has moved by one.
 */
package com.bradenor.cannoncreatures.desktop;

import static org.junit.Assert.assertTrue;

import com.bradenor.cannoncreatures.desktop.screens.GameLoop;
import com.bradenor.cannoncreatures.desktop.screens.Menus;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.bradenor.cannoncreatures.menus.MainMenu;
import com.bradenor.cannoncreatures.menus.Menu;
import com.bradenor.cannoncreatures.menus.WorldMenu;
import com.badlogic.gdx.Input.Keys;

import org.junit.Test;

/**
 * The applet, started as its example host starts it, reaches the main menu, Play opens the
 * worlds, and RANDOM plays levels although the applet's storage keeps no critters.
 */
public class AppletHostTest
{
	@Test
	public void appletShowsTheMainMenuAndPlayOpensTheWorldsWhereRandomLevelsPlay() throws Exception
	{
		AppletHost.main(new String[0]);
		GameHarness.waitForMenus();
		final Menus menus = (Menus) GameHarness.field("menuScreen");
		assertTrue(Statics.DB instanceof DBApplet);
		final Menu main = (Menu) GameHarness.field(menus, "menu");
		assertTrue(main instanceof MainMenu);

		// Enter is pressed on the main menu, whose selected button starts as play.
		GameHarness.onGl(() -> menus.ip.keyUp(Keys.ENTER));
		final Menu worlds = (Menu) GameHarness.field(menus, "menu");
		assertTrue(worlds instanceof WorldMenu);

		GameHarness.tap(menus.ip, worlds, worlds.getButtonByTextureName("random"));
		waitForALevel(menus, 0);
		final GameLoop loop = (GameLoop) GameHarness.field("gameScreen");
		// The single | evaluates both calls, so both the press and the release happen; (400, 240)
		// is the middle of the 800x480 window.
		GameHarness.onGl(() -> loop.ip.touchDown(400, 240, 0, 0) | loop.ip.touchUp(400, 240, 0, 0));
		GameHarness.waitFor(() -> (Boolean) GameHarness.field(loop, "isLevelComplete"), 20);
		final Menu complete = (Menu) GameHarness.field(loop, "completeMenu");
		GameHarness.tap(loop.ip, complete, complete.getButtonByTextureName("nextlevel"));
		waitForALevel(menus, 1);
	}

	/** Waits for a random level, after the given number of others, shown from its start. */
	static void waitForALevel(final Menus menus, final int playedBefore) throws Exception
	{
		GameHarness.waitFor(() -> {
			GameLoop loop = (GameLoop) GameHarness.field("gameScreen");
			// All four conditions must hold at once: the game is running, the counter equals
			// playedBefore, the ship is at its start, and no level is complete.
			return (Boolean) GameHarness.field("inGame") && (Integer) GameHarness.field(menus, "randomLevelsPlayed") == playedBefore
					&& ((Simulation) GameHarness.field(loop, "simulation")).isInStartShip() && !(Boolean) GameHarness.field(loop, "isLevelComplete");
		}, 20);
	}
}
