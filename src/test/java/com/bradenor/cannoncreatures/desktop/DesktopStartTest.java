/*
 * Starts the desktop game once for the whole class through GameHarness and inspects its state. One
 * test checks the screens and the database contents after start-up. The other writes level results
 * and a purchase through the database and PurchaseJava, then reads them back. Both tests share the
 * same running game and database.
 */
package com.bradenor.cannoncreatures.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradenor.cannoncreatures.desktop.screens.Menus;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.bradenor.cannoncreatures.menus.Intro;
import com.bradenor.cannoncreatures.menus.MainMenu;

import com.bradenor.cannoncreatures.menus.LevelInfo;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program, started as the launcher starts it, shows the intro, then the main menu, and
 * fills a new database.
 */
public class DesktopStartTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		GameHarness.start(true);
	}

	@Test
	public void showsIntroThenMainMenuAndFillsTheDatabase() throws Exception
	{

		assertTrue(GameHarness.field("introScreen") instanceof Intro);
		assertTrue(((Float) GameHarness.field("deltaTimer")) >= 5.0f);
		Menus menus = (Menus) GameHarness.field("menuScreen");
		assertTrue(GameHarness.field(menus, "menu") instanceof MainMenu);

		// The first zone has ten levels, read by zone with no level id.
		assertEquals(10, Statics.DB.getLevelInfo(null, "world1zone1", DBJava.NAME).size());
		assertEquals("1: Castle World", Statics.DB.getWorldInfo("world1zones", DBJava.NAME).get_name());
		assertEquals(30, Statics.DB.getWorldInfo("world1zones", DBJava.NAME).get_noOfLevels());
		assertEquals(6, Statics.DB.getDBVersion()); // the upgrade is recorded, so it runs once
	}

	/** Best results keep the lower time and the higher treat count; purchases check back. */
	@Test
	public void keepsBestResultsAndPurchases() throws Exception
	{
		DBA db = Statics.DB;
		// Three results for one level: times 30, 12 and 50, and treats 1, 0 and 3. The best values
		// kept are 12 and 3, which come from different calls.
		db.setLevelData("World1Zone1Level2", DBJava.NAME, 30f, 1);
		db.setLevelData("World1Zone1Level2", DBJava.NAME, 12f, 0);
		db.setLevelData("World1Zone1Level2", DBJava.NAME, 50f, 3);
		LevelInfo info = db.getLevelInfo("World1Zone1Level2", null, DBJava.NAME).get(0);
		assertEquals(12f, info.get_bestTime(), 0f);
		assertEquals(3, info.get_bestTreats());
		assertEquals("platinum", info.get_medal());
		assertEquals(3, db.getTotalCollectablesSum("World1Zone1Level1"));

		assertFalse(db.checkPurchase());
		assertFalse(db.checkPurchase("bfhwb32gb389djv3tdb3"));
		// A purchase made through PurchaseJava is expected to show up in the database at once,
		// while another product key stays unbought.
		new PurchaseJava().startPurchase("bfhwb32gb389djv3tdb3", 45872321);
		assertTrue(db.checkPurchase("bfhwb32gb389djv3tdb3"));
		assertTrue(db.checkPurchase());
		assertFalse(db.checkPurchase("vbjh394jv32434niv34d"));
	}
}
