package com.bradenor.cannoncreatures.desktop;

import static org.junit.Assert.assertTrue;

import com.bradenor.cannoncreatures.desktop.screens.Menus;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.bradenor.cannoncreatures.menus.MainMenu;
import com.bradenor.cannoncreatures.menus.Menu;
import com.bradenor.cannoncreatures.menus.WorldMenu;
import com.badlogic.gdx.Input.Keys;

import org.junit.Test;

/** P1: the applet, started as its example host starts it, reaches the main menu, and Play opens the worlds. */
public class AppletHostTest
{
	@Test
	public void appletShowsTheMainMenuAndPlayOpensTheWorlds() throws Exception
	{
		AppletHost.main(new String[0]);
		GameHarness.waitForMenus();
		final Menus menus = (Menus) GameHarness.field("menuScreen");
		assertTrue(Statics.DB instanceof DBApplet);
		final Menu main = (Menu) GameHarness.field(menus, "menu");
		assertTrue(main instanceof MainMenu);

		GameHarness.onGl(() -> menus.ip.keyUp(Keys.ENTER));
		assertTrue(GameHarness.field(menus, "menu") instanceof WorldMenu);
	}
}
