/*
 * Runs DBDroid, the app's SQLite helper, under Robolectric, with each test building its own
 * DBDroid on the test application. The tests cover the seeded critters and the app-version recheck
 * flag, how per-level best results roll up into zone and world totals, zone queries that leave
 * trial zones out unless asked, and logged purchases that unlock critters until they are refunded
 * or their row is altered.
 */
package com.pririfen.critterrollers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.bradenor.cannoncreatures.menus.LevelInfo;
import com.bradenor.cannoncreatures.menus.WorldInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBDroidTest {
	private static final String USER = "player";
	private static final String PACK_1 = "bfhwb32gb389djv3tdb3";
	private static final String PACK_2 = "vbjh394jv32434niv34d";

	private final DBDroid db = new DBDroid(RuntimeEnvironment.getApplication());

	private int count(String sql) {
		Cursor cursor = db.getReadableDatabase().rawQuery(sql, null);
		cursor.moveToNext();
		int n = cursor.getInt(0);
		cursor.close();
		return n;
	}

	@Test
	public void storesLevelsResultsAndCritters() {
		assertEquals(Statics.NoOfCritters, count("SELECT COUNT(*) FROM critters"));
		assertEquals(5, count("SELECT COUNT(*) FROM critters WHERE unlocked = 1"));
		// A recheck is reported until the current version has been stored.
		assertTrue(db.isRecheckNeeded(Statics.appversion));
		db.setAppversion(Statics.appversion);
		assertFalse(db.isRecheckNeeded(Statics.appversion));

		db.setLevelData("World1Zone1Level1", USER, 40f, 2);
		// Each field keeps its own best: the slower 50 leaves the best time at 40, while 3 treats
		// replaces 2.
		db.setLevelData("World1Zone1Level1", USER, 50f, 3);
		LevelInfo level = db.getLevelInfo("World1Zone1Level1", null, USER).get(0);
		assertEquals(40f, level.get_bestTime(), 0f);
		assertEquals(3, level.get_bestTreats());
		WorldInfo world = db.getWorldInfo("world1zones", USER);
		assertEquals(30, world.get_noOfLevels());
		// This is 3, the level's best, and not 2 + 3, so only one result per level counts toward
		// the world total.
		assertEquals(3, world.get_collectedTreats());
		assertEquals(3, db.getTotalCollectablesSum("World1Zone2Level1"));
		assertFalse(db.haveThreeWorldsBeenPlayed());
		assertTrue(db.hasLevelInfo(db.getRandomLevel()));

		db.unlockCritters("nfdh43hygn4394bk34nk");
		assertEquals(7, count("SELECT COUNT(*) FROM critters WHERE unlocked = 1"));
		// The drawn critter must already be unlocked, and this single draw is what brings
		// getNoOfCrittersUsed to 1.
		String critter = db.getRandomCritter();
		assertEquals(1, count("SELECT unlocked FROM critters WHERE critter = '" + critter + "'"));
		assertEquals(1, db.getNoOfCrittersUsed());
	}

	@Test
	public void zoneQueriesLeaveTrialsOutUnlessAsked() {
		db.updateDatabase();
		assertEquals(10, db.getLevelInfo(null, "world1zone1", USER).size());
		// Without the flag, the trial zone gives an empty list. With true, the same zone comes
		// back holding 10 levels.
		assertTrue(db.getZoneInfo("world1zone1Trials", null, USER).isEmpty());
		assertEquals(10, db.getZoneInfo("world1zone1Trials", null, USER, true).get(0).get_noOfLevels());
	}

	@Test
	public void aLoggedPurchaseChecksBackUntilRefunded() {
		db.logPurchase("", PACK_1, "45872321", "PURCHASED", 1000L);
		assertTrue(db.checkPurchase(PACK_1));
		assertTrue(db.checkPurchase());
		// A PURCHASED row for PACK_1 unlocks 10 more critters on top of the 5 seeded ones.
		assertEquals(15, count("SELECT COUNT(*) FROM critters WHERE unlocked = 1"));

		db.refundPurchase("", PACK_1, "45872321", "REFUNDED", 2000L);
		assertFalse(db.checkPurchase(PACK_1));
		// The refund locks those 10 again, leaving the seeded 5.
		assertEquals(5, count("SELECT COUNT(*) FROM critters WHERE unlocked = 1"));
	}

	@Test
	public void aPurchaseRowOnlyCountsForTheCodeItsIdEncrypts() {
		db.logPurchase("", PACK_1, "45872321", "PURCHASED", 1000L);
		// Only the dlcCode column is rewritten; the rest of the logged row is left as it was.
		// After that the row passes neither checkPurchase(PACK_2) nor the no-argument
		// checkPurchase.
		db.getWritableDatabase().execSQL("UPDATE p1u3rc3ha5se2s SET dlcCode = '" + PACK_2 + "'");
		assertFalse(db.checkPurchase(PACK_2));
		assertFalse(db.checkPurchase());
	}
}
