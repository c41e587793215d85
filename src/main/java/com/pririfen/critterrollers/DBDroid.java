/*
 * Keeps the game's level catalogue, per-user best results, critter unlocks and store purchases in
 * a local SQLite database, serving them to the game through the DBA interface. SQLiteOpenHelper
 * opens the file lazily; onCreate builds the tables and then runs onUpgrade from version 1, so
 * fresh installs and upgrades finish with the same rows. When isRecheckNeeded sees a newer app
 * version, updateDatabase rebuilds the world, zone and level tables from a fixed script, while
 * leveldata, critters and purchases are kept. Reads roll up from levels to zones to worlds:
 * getWorldInfo calls getZoneInfo, which calls getLevelInfo. Purchases store the product id
 * AES-encrypted with a key hashed from the androidId seed; checkPurchase decrypts it and compares
 * it with the code.
 */
package com.pririfen.critterrollers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings.Secure;

import com.bradenor.cannoncreatures.desktop.DBA;
import com.bradenor.cannoncreatures.desktop.simulation.EasterSimulation;
import com.bradenor.cannoncreatures.desktop.simulation.Random;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.bradenor.cannoncreatures.menus.LevelInfo;
import com.bradenor.cannoncreatures.menus.WorldInfo;
import com.bradenor.cannoncreatures.menus.ZoneInfo;
import com.badlogic.gdx.Gdx;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds no instance fields besides what SQLiteOpenHelper keeps, so every method fetches its own
 * database handle and the methods share state only through the tables.
 */
public class DBDroid extends SQLiteOpenHelper implements DBA{
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version. Each step there
	 * is guarded by a version range, so a new step needs its own guard. onUpgrade also writes this
	 * value into the version table.
	 */
	private static final int DB_VERSION = 6;
	private static final String DB_NAME = "crittercannons.db";
	
	/**
	 * Passes a null cursor factory; the database file is created or upgraded on the first
	 * getReadableDatabase or getWritableDatabase call, not here.
	 */
	public DBDroid(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Runs once when the database file does not exist yet. The critters rows get two values
	 * because the timesUsed column is added later, by the version 5 step of onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Create the database structure for version 1.
		db.execSQL("CREATE  TABLE [level] ([filename] VARCHAR NOT NULL , [zonename] VARCHAR NOT NULL, [name] VARCHAR NOT NULL, "+
				"\t[goldtime] FLOAT NOT NULL, [silvertime] FLOAT NOT NULL, [totaltreats] INT NOT NULL)");
		// leveldata holds one row per username and level filename. Its best columns are nullable,
		// but setLevelData fills both when it inserts.
		db.execSQL("CREATE  TABLE [leveldata] ([username] VARCHAR NOT NULL , [filename] VARCHAR NOT NULL , [besttime] FLOAT, [besttreats] INT)");
		// dlccode holds '|'-separated purchase codes, or the text 'null', as written by
		// updateDatabase.
		db.execSQL("CREATE TABLE [zone] ([filename] VARCHAR NOT NULL , [worldname] VARCHAR NOT NULL, [name] VARCHAR NOT NULL, [dependencies] VARCHAR NULL, [dlccode] VARCHAR NULL)");
		
		// Splits on ';' because execSQL runs a single statement; each piece is executed
		// separately. The version table starts with no rows.
		String[] bulkSQL = "CREATE TABLE [world] ([filename] VARCHAR NOT NULL, [name] VARCHAR NOT NULL);CREATE TABLE [version] ([dbversion] int NOT NULL DEFAULT 0, [appversion] int NOT NULL DEFAULT 0)".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}	
		
		// A single statement, so the split yields a one-element array and the loop runs once.
		bulkSQL = "CREATE TABLE [critters] (  [critter] VARCHAR NOT NULL,   [unlocked] BOOLEAN NOT NULL DEFAULT (0))".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}	
		// animal1 to animal5 are seeded as unlocked (1); animal6 to animal15 below start locked
		// (0) and are switched by unlockCritters and lockCritters.
		bulkSQL = "INSERT INTO [critters] VALUES ('animal1', 1)".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}	
		bulkSQL = "INSERT INTO [critters] VALUES ('animal2', 1)".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}	
		bulkSQL = "INSERT INTO [critters] VALUES ('animal3', 1)".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}	
		bulkSQL = "INSERT INTO [critters] VALUES ('animal4', 1)".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}	
		bulkSQL = "INSERT INTO [critters] VALUES ('animal5', 1)".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}	
		// First locked critter; it belongs to the group unlockCritters opens for the first pair of
		// codes.
		bulkSQL = "INSERT INTO [critters] VALUES ('animal6', 0)".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}	
		bulkSQL = "INSERT INTO [critters] VALUES ('animal7', 0)".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}	
		bulkSQL = "INSERT INTO [critters] VALUES ('animal8', 0)".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}	
		bulkSQL = "INSERT INTO [critters] VALUES ('animal9', 0)".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}	
		bulkSQL = "INSERT INTO [critters] VALUES ('animal10', 0)".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}	
		bulkSQL = "INSERT INTO [critters] VALUES ('animal11', 0)".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}	
		bulkSQL = "INSERT INTO [critters] VALUES ('animal12', 0)".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}	
		bulkSQL = "INSERT INTO [critters] VALUES ('animal13', 0)".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}	
		bulkSQL = "INSERT INTO [critters] VALUES ('animal14', 0)".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}	
		bulkSQL = "INSERT INTO [critters] VALUES ('animal15', 0)".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}		
		// Stores one row per purchased code. encryptedid holds the output of encrypt(productId,
		// seed) and is what checkPurchase verifies. The other columns are informational.
		bulkSQL = "CREATE TABLE [p1u3rc3ha5se2s] (  [dlccode] VARCHAR NOT NULL, [orderid] varchar NOT NULL, [purchasestate] varchar NOT NULL, [purchasetime] INTEGER NOT NULL, [encryptedid] BLOB NOT NULL )".split(";");				
		for(int i = 0; i < bulkSQL.length; i++) {
			db.execSQL(bulkSQL[i]);
		}
		// Reuses the upgrade path so a new install reaches DB_VERSION. Traced for (1, 6): the 1→2
		// step adds animal16 and animal17, the exactly-3 step is skipped, then timesUsed is added
		// and animal18 and animal19 are inserted.
		onUpgrade(db, 1, DB_VERSION);				
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {	
		// The steps are independent range checks rather than a chain, so several can run in one
		// call. An upgrade from 2 to 6 runs just the version 5 and version 6 steps.
		if(oldVersion <= 1 && newVersion >= 2) {
			db.execSQL("INSERT INTO [critters] VALUES ('animal16', 0)");
			db.execSQL("INSERT INTO [critters] VALUES ('animal17', 0)");
		}
		// Requires the stored version to be exactly 3. It removes the animal16 and animal15 rows
		// and inserts animal16 and animal17 as unlocked.
		if(oldVersion == 3 && newVersion >= 4) {
			db.execSQL("DELETE FROM [critters] WHERE [critter] = 'animal16'");
			db.execSQL("DELETE FROM [critters] WHERE [critter] = 'animal15'");
			db.execSQL("INSERT INTO [critters] VALUES ('animal16', 1)");
			db.execSQL("INSERT INTO [critters] VALUES ('animal17', 1)");
		}
		if(oldVersion <= 4 && newVersion >= 5) {
			// The DEFAULT gives every existing row timesUsed 0. This step must come before the
			// version 6 inserts, which supply three values.
			db.execSQL("ALTER TABLE critters ADD timesUsed INT(6) DEFAULT '0' NOT NULL");
		}
		if(oldVersion <= 5 && newVersion >= 6) {
			// Three values: critter, unlocked (0 = locked) and timesUsed. Both new critters are
			// unlocked by the Easter codes in unlockCritters.
			db.execSQL("INSERT INTO [critters] VALUES ('animal18', 0, 0)");
			db.execSQL("INSERT INTO [critters] VALUES ('animal19', 0, 0)");
		}
		// Updates every row of version. On a fresh install the table is still empty, so no row
		// changes until setAppversion inserts one.
		db.execSQL("UPDATE version SET dbversion = '" + String.valueOf(DB_VERSION) + "'");
	}
	
	/**
	 * Does nothing; SQLiteOpenHelper sets up the database itself.
	 */
	@Override
	public void init() {
	}
	
	/**
	 * Always returns true.
	 */
	@Override
	public boolean DBExists() {
		return true;
	}
	
	/**
	 * Always returns true; the database is created in onCreate.
	 */
	@Override
	public boolean createNewDB() {
		return true;
	}
	
	/**
	 * Always returns true; upgrades are handled in onUpgrade.
	 */
	@Override
	public boolean upgradeDB(int oldVersion, int newVersion) {
		return true;
	}
	
	/**
	 * Returns the current database version.
	 */
	@Override
	public int getDBVersion() {
		return DB_VERSION;
	}
	
	/**
	 * Checks if an application update has been made.
	 * @param appversion
	 * @return True if an update has been made to the application.
	 */
	@Override
	public boolean isRecheckNeeded(int appversion) {
		// Reads the stored appversion; with several rows the last one read wins. With no rows, ver
		// stays 0, so any positive appversion triggers a rebuild. Example: stored 3, passed 4 →
		// updateDatabase runs and true is returned. It does not store the new value, so the check
		// repeats until setAppversion records it.
		boolean result = false;
		int ver = 0; // Set to zero for the time being.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select appversion from version", null);
		} catch (Exception e) {
			
		}
		while(cursor.moveToNext()) {
			ver = cursor.getInt(0);
		}
		cursor.close();
		
		if(ver < appversion) {
			updateDatabase();
			result = true;
		}
		
		return result;
	}
	
	/**
	 * 
	 * @param appversion
	 * @return True if successful.
	 */
	@Override
	public boolean setAppversion(int appversion) {
		// Upsert on a single-row table: updates appversion in every row, and inserts one only when
		// no row was changed. The inserted row gets dbversion from its column default, 0.
		boolean result = true;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		// The second argument to insertOrThrow below is the null-column hack, which only matters
		// when values is empty; here it never is.
		values.put("appversion", appversion);
		
		try {
			// If the application version exists, UPDATE it...
			int res = db.update("version", values, null, null);		
			
			// ...otherwise INSERT!
			if(res <= 0) {
				values.clear();
				values.put("appversion", appversion);
				db.insertOrThrow("version", "", values);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}		
		return result;
	}
	
	/**
	 * 
	 * @param fileName
	 * @param name
	 * @return True if the database operation was a success.
	 */
	@Override
	public boolean setWorldInfo(String fileName, String name) {
		// Upserts by filename: renames matching rows, or inserts a new row when the update changed
		// none. Returns false if either call throws.
		boolean result = true;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("name", name);
		
		try {
			// If the world exists, UPDATE it...
			int res = db.update("world", values, "filename = ?", new String[]{""+fileName});		
			
			// ...otherwise INSERT!
			if(res <= 0) {
				values.clear();
				values.put("filename", fileName);
				values.put("name", name);
				db.insertOrThrow("world", "", values);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}		
		return result;
	}
	
	@Override
	public boolean setZoneInfo(String fileName, String worldName, String name, String dependencies, String dlcCode) {
		// Same upsert pattern as setWorldInfo. The update rewrites all four columns of every zone
		// row with this filename.
		boolean result = true;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("name", name);
		values.put("worldname", worldName);
		values.put("dependencies", dependencies);
		values.put("dlccode", dlcCode);
		
		result = true;
		
		try {
			// If the zone exists, UPDATE it...
			int res = db.update("zone", values, "filename = ?", new String[]{""+fileName});		
			
			// ...otherwise INSERT!
			if(res <= 0) {
				values.clear();
				values.put("filename", fileName);
				values.put("name", name);
				values.put("worldname", worldName);
				values.put("dependencies", dependencies);
				values.put("dlccode", dlcCode);
				
				db.insertOrThrow("zone", "", values);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}		
		
		return result;
	}
	
	/**
	 * 
	 * @param fileName
	 * @param zoneName
	 * @param name
	 * @param goldTime
	 * @param silverTime
	 * @param totalTreats
	 * @return True if the database operation was a success.
	 */
	@Override
	public boolean setLevelInfo(String fileName, String zoneName, String name, float goldTime, float silverTime, int totalTreats) {
		// Upsert by filename. Note that the update path changes goldtime, silvertime and
		// totaltreats, but leaves zonename and name as they were first inserted.
		boolean result = true;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("goldtime", goldTime);
		values.put("silvertime", silverTime);
		values.put("totaltreats", totalTreats);
		
		result = true;
		
		try {
			// If the level exists, UPDATE it...
			int res = db.update("level", values, "filename = ?", new String[]{""+fileName});
			
			// ...otherwise INSERT!
			if(res <= 0) {
				values.clear();
				values.put("filename", fileName);
				values.put("zonename", zoneName);
				values.put("name", name);
				values.put("goldtime", goldTime);
				values.put("silvertime", silverTime);
				values.put("totaltreats", totalTreats);
				db.insertOrThrow("level", "", values);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}	
		
		return result;
	}

	@Override
	public boolean setLevelData(String fileName, String userID, float time, int treats) {
		// Records a result for one user and level, keeping the best of each measure separately. An
		// existing row goes through two conditional updates; otherwise a row is inserted with both
		// values.
		boolean result = true;
		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("besttime", time);
		values.put("filename", fileName);
		values.put("username", userID); 
		
		try {
			// The existence check is a separate query before the writes, so the pair of steps is
			// not atomic.
			if(hasLevelDataInfo(fileName, userID)) {
				// The WHERE clause replaces besttime only when the new time is lower. SQLite
				// applies the FLOAT column's numeric affinity to the bound text. Example: stored
				// 40.0, new 35.5 → updated; new 41.0 → no row matches and nothing changes.
				db.update("leveldata", values, "filename = ? AND username = ? AND ? < besttime", new String[]{""+fileName, userID, time + ""});
				values.clear();
				values.put("besttreats", treats);
				values.put("filename", fileName);
				values.put("username", userID); 
				// Treats are kept when higher. Example: stored 2, new 1 → unchanged, so a faster
				// run with fewer treats still updates besttime but keeps 2 treats.
				db.update("leveldata", values, "filename = ? AND username = ? AND ? > besttreats", new String[]{""+fileName, userID, treats + ""});
			}
			else {			
				values.clear();
				values.put("username", userID); 
				values.put("filename", fileName);
				values.put("besttreats", treats);
				values.put("besttime", time);
				db.insertOrThrow("leveldata", "", values);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}	
		return result;
	}
	
	@Override
	public boolean hasLevelInfo(String fileName) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM level WHERE filename = ?", new String[] {fileName});
		} catch (Exception e) {
			
		}
		// Any returned row sets true, so duplicate filenames count the same as one.
		boolean rtn = false;
		while(cursor.moveToNext()) {
			rtn = true;
		}
		cursor.close();
		return rtn;
	}
	
	@Override
	public boolean hasLevelDataInfo(String fileName, String userID) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM leveldata WHERE filename = ? AND username = ?", new String[] {fileName, userID});
		} catch (Exception e) {
			
		}
		// True when at least one leveldata row exists for this filename and username pair.
		boolean rtn = false;
		while(cursor.moveToNext()) {
			rtn = true;
		}
		cursor.close();
		return rtn;
	}
	
	@Override
	public boolean hasZoneInfo(String fileName) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM zone WHERE filename = ?", new String[] {fileName});
		} catch (Exception e) {
			
		}
		boolean rtn = false;
		while(cursor.moveToNext()) {
			rtn = true;
		}
		cursor.close();
		return rtn;
	}
	
	@Override
	public boolean hasWorldInfo(String fileName) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM world WHERE filename = ?", new String[] {fileName});
		} catch (Exception e) {
			
		}
		
		boolean rtn = false;
		while(cursor.moveToNext()) {
			rtn = true;
		}
		cursor.close();
		return rtn;
	}

	@Override
	public List<LevelInfo> getLevelInfo(String fileName, String zoneName, String userName) {
		// Builds one LevelInfo per level row, joining in this user's best result with a second
		// query per row.
		List<LevelInfo> linf = new ArrayList<LevelInfo>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		
		try {
			String[] args = {};
			// Each non-null filter adds a clause, joined by AND, and the args array is built in
			// the same order as the placeholders. Example: fileName null, zoneName "world1zone1" →
			// "... WHERE  zonename = ?" with args {"world1zone1"}.
			String sSql = "SELECT filename, zonename, name, goldtime, silvertime, totaltreats FROM level WHERE ";
			if(fileName != null) sSql += " filename = ?";
			if(fileName != null && zoneName != null) sSql += " AND ";
			if(zoneName != null) sSql += " zonename = ?";
			if(fileName != null && zoneName != null) {
				args = new String[] {fileName, zoneName};
			}
			else if(fileName != null) {
				args = new String[] {fileName};
			}
			else if(zoneName != null) {
				args = new String[] {zoneName};
			}
			cursor = db.rawQuery(sSql, args);
		} catch (Exception e) {
			cursor.close();
			cursor = null;
		}
		
		while(cursor.moveToNext()) {
			String rowFile = cursor.getString(0);
			String rowZone = cursor.getString(1);
			String name = cursor.getString(2);
			float gold = cursor.getFloat(3);
			float silver = cursor.getFloat(4);
			int totaltreats = cursor.getInt(5);
			// bestTime stays null and bestTreats 0 when the user has no leveldata row for the
			// level. If several rows match, the last one read is used.
			Float bestTime = null;
			int bestTreats = 0;
			Cursor bestCursor = db.rawQuery("SELECT besttime, besttreats FROM leveldata WHERE filename = ? AND username = ?",
					new String[] {rowFile, userName});
			while(bestCursor.moveToNext()) {
				bestTime = bestCursor.getFloat(0);
				bestTreats = bestCursor.getInt(1);
			}
			bestCursor.close();
			// LevelInfo is given the gold and silver times together with the best time;
			// getZoneInfo later reads a medal from it.
			linf.add(new LevelInfo(rowFile, rowZone, name, gold, silver, totaltreats, bestTime, bestTreats));
		}
		cursor.close();
		
		return linf;
	}
			

	/**
	 * Delegates with includeTrials false.
	 */
	@Override
	public List<ZoneInfo> getZoneInfo(String fileName, String worldName, String userName) {
		// Excludes trials.
		return getZoneInfo(fileName, worldName, userName, false);
	}
	
	@Override
	public List<ZoneInfo> getZoneInfo(String fileName, String worldName, String userName, boolean includeTrials) {
		List<ZoneInfo> zinf = new ArrayList<ZoneInfo>();
		// Returns an empty list when trials are excluded and either argument contains "Trials" or
		// "trials". The test looks at the arguments, not at the rows returned, so querying by
		// world "world1zones" still lists zone "world1zone1Trials".
		if(!includeTrials && ((worldName != null && (worldName.contains("Trials") || worldName.contains("trials"))) ||
				(fileName != null && (fileName.contains("Trials") || fileName.contains("trials"))))) {
			return zinf;
		}
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		
		try {
			String[] args = {};
			String sSql = "SELECT filename, worldname, name, dependencies, dlccode FROM zone WHERE ";
			// Same filter building as getLevelInfo: the filename and worldname clauses join with
			// AND, and the args follow the same order.
			if(fileName != null) sSql += " filename = ?";
			if(fileName != null && worldName != null) sSql += " AND ";
			if(worldName != null) sSql += " worldname = ?";
			if(fileName != null && worldName != null) {
				args = new String[2];
				args[0] = fileName;
				args[1] = worldName;
			}
			else if(fileName != null) {
				args = new String[1];
				args[0] = fileName;
			}
			else if(worldName != null) {
				args = new String[1];
				args[0] = worldName;
			}
			cursor = db.rawQuery(sSql, args);
		} catch (Exception e) {
			
		}
		
		while(cursor.moveToNext()) {
			String rowFile = cursor.getString(0);
			String rowWorld = cursor.getString(1);
			String name = cursor.getString(2);
			String dependencies = cursor.getString(3);
			String dlcCode = cursor.getString(4);
			
			ZoneInfo ziinf = new ZoneInfo(rowFile, rowWorld, name, dependencies, dlcCode);
			
			// Aggregates each zone's levels for this user: one medal, the best and total treats,
			// and one count per level. A zone with no level rows reports zeros.
			List<LevelInfo> levels = getLevelInfo(null, rowFile, userName);
			for(LevelInfo levelInfo : levels) {
				ziinf.addMedal(levelInfo.get_medal());
				ziinf.addTo_collectedTreats(levelInfo.get_bestTreats());
				ziinf.addTo_totalTreats(levelInfo.get_totaltreats());
				ziinf.incrementNoOfLevels();
			}
			
			zinf.add(ziinf);
		}
		cursor.close();
		
		return zinf;
	}

	@Override
	public WorldInfo getWorldInfo(String fileName, String userName) {
		// Stays null when no world row matches. If several match, the WorldInfo from the last row
		// is returned.
		WorldInfo winf = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		
		try {
			String sSql = "SELECT filename, name FROM world WHERE ";
			if(fileName != null) sSql += " filename = ?";
			// The single bound argument matches the one placeholder appended when fileName is
			// non-null.
			cursor = db.rawQuery(sSql, new String[] {fileName});
		} catch (Exception e) {
			
		}
		
		while(cursor.moveToNext()) {
			String rowFile = cursor.getString(0);
			String name = cursor.getString(1);
			winf = new WorldInfo(rowFile, name);
			
			// Sums the per-zone totals built by getZoneInfo into the world. World filenames in the
			// rebuild script contain no "Trials", so none of these calls is cut short by the
			// trials check.
			List<ZoneInfo> zones = getZoneInfo(null, rowFile, userName);
			for(ZoneInfo zone : zones) {
				winf.addTo_collectedTreats(zone.get_collectedTreats());
				winf.addTo_totalTreats(zone.get_totalTreats());
				winf.addTo_noOfBronzes(zone.get_noOfBronzes());
				winf.addTo_noOfSilvers(zone.get_noOfSilvers());
				winf.addTo_noOfGolds(zone.get_noOfGolds());
				winf.addTo_noOfLevels(zone.get_noOfLevels());
			}
		}
		cursor.close();
		
		return winf;
	}

	/**
	 * Returns a random critter from the critters that have already been unlocked.
	 * @return 
	 */
	@Override
	public String getRandomCritter() {
		
		List<String> critters = new ArrayList<String>();
		// Fallback returned when the query throws, or when picking from the list fails.
		String s = "animal1";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null; 
		
		try {
			String sSql = "SELECT * FROM critters WHERE unlocked = 1 ";
			cursor = db.rawQuery(sSql, null);
		} catch (Exception e) {
			return s;
		}
		
		try {
			while(cursor.moveToNext()) {
				critters.add(cursor.getString(cursor.getColumnIndex("critter")));
			}
			// The Random instance is discarded; the pick below uses the static Random.Next. Its
			// result is used as a list index, so it must fall in 0..size-1.
			new Random();
			// With no unlocked critters, get throws, and the catch below returns "animal1".
			s = critters.get(Random.Next(0, critters.size()));		
			cursor.close();
			
			// Increments the pick count that getNoOfCrittersUsed reads; a critter counts as used
			// from its first pick.
			db.execSQL("UPDATE critters SET timesUsed=timesUsed + 1 WHERE critter=?", new Object[] {s});
						
			return s;
		} catch (Exception e) {
			cursor.close();
			s = "animal1";
		}
	
		return s;
	}
	
	/**
	 * Checks whether the purchase was valid, returns true if valid, false if invalid.
	 * @param dlcCode The DLC code for the purchase.
	 * @return T/F based on whether the purchase code was valid.
	 */
	@Override
	public boolean checkPurchase(String dlcCode) {
		// Verifies a purchase by decrypting the stored blob with the key from the androidId seed
		// and comparing the text with dlcCode. Returns true when they match, false otherwise.
		boolean result = true;
		String androidId = Secure.ANDROID_ID;
		// An empty or null seed is replaced by a fixed string. logPurchase uses the same rule, so
		// both sides derive the same key.
		if(androidId == null || androidId.equals("")) androidId = "xchk43y895nkksvy343";
		String returnedDlcCode = null;
		byte[] encryptedid = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		
		try {
			String sSql = "SELECT dlcCode, encryptedid FROM p1u3rc3ha5se2s WHERE ";
			if(dlcCode != null) sSql += " dlcCode = ?";
			cursor = db.rawQuery(sSql, new String[] {dlcCode});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// If the query threw, cursor is null and the lookup is skipped, giving false. With several
		// rows for a code, the last row's blob is checked.
		if(cursor != null) {
			while(cursor.moveToNext()) {
				returnedDlcCode = cursor.getString(0);
				encryptedid = cursor.getBlob(1);		
			}	
			cursor.close();		
		}
		
		if(returnedDlcCode != null && encryptedid != null) {
			try {
				// A blob written with a different seed or corrupted bytes usually fails in doFinal
				// and lands in the catch, giving false.
				byte[] decrypted = decrypt(encryptedid, androidId);
				String dcpy = new String(decrypted);
				if(dlcCode.equals(dcpy)) return result;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		return false;
	}

	@Override
	public boolean logPurchase(String orderId, String productId, String developerPayload, String purchaseState, long purchaseTime) {
		// Stores or refreshes a purchase, then unlocks the critters tied to productId and flags
		// the store images for recheck.
		String androidId = Secure.ANDROID_ID;
		if(androidId == null || androidId.equals("")) androidId = "xchk43y895nkksvy343";
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		byte[] encryptedBytes = null;

		// ContentValues keys differ in case from the schema (orderId and orderid), which SQLite
		// accepts because column names are case-insensitive.
		values.put("orderId", orderId);
		values.put("purchaseState", purchaseState);
		values.put("purchaseTime", purchaseTime); 
		
		try {			
			// If encryption fails, encryptedBytes stays null. The insert then puts null into the
			// NOT NULL encryptedid column, insertOrThrow throws, and the method returns false.
			encryptedBytes = encrypt(productId, androidId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// If the purchase exists, UPDATE it...
			int res = db.update("p1u3rc3ha5se2s", values, "dlcCode = ?", new String[]{""+productId});
			
			// ...otherwise INSERT!
			if(res <= 0) {
				values.clear();
				values.put("orderId", orderId);
				values.put("dlcCode", productId);
				values.put("purchaseState", purchaseState);
				values.put("purchaseTime", purchaseTime);
				values.put("encryptedid", encryptedBytes);
	
				db.insertOrThrow("p1u3rc3ha5se2s", "", values);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
		
		// Runs after the row is stored and is skipped when storing fails, so no unlock happens
		// without a purchase row.
		unlockCritters(productId);
		Statics.recheckStoreImages = true;
				
		return true;
	}


	@Override
	public boolean refundPurchase(String orderId, String productId, String developerPayload, String purchaseState, long purchaseTime) {
		// Deletes every row for productId. The result is true even when no row existed, as long as
		// the delete does not throw.
		boolean result = true;
		SQLiteDatabase db = this.getWritableDatabase();
		
		try {
			db.delete("p1u3rc3ha5se2s", "dlcCode = ?", new String[] { productId });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
		
		// Relocks only the critters that lockCritters handles for this code.
		lockCritters(productId);
		Statics.recheckStoreImages = true;
				
		return result;
	}

	@Override
	public boolean unlockCritters(String dlcCode) {
		// result stays false and is returned when an update throws. A code that matches none of
		// the tests changes nothing and returns true.
		boolean result = false;
		SQLiteDatabase db = this.getWritableDatabase();

		// Either of these two codes unlocks animal6 to animal15. Each update matches by critter
		// name, so a missing row simply changes nothing.
		if(dlcCode.equals("bfhwb32gb389djv3tdb3") || dlcCode.equals("xcgh6r3vb3fiy38r3dds")) {
			try {
				ContentValues values = new ContentValues();
				values.put("unlocked", 1);
				db.update("critters", values, "critter = ?", new String[]{"animal6"});
				db.update("critters", values, "critter = ?", new String[]{"animal7"});
				db.update("critters", values, "critter = ?", new String[]{"animal8"});
				db.update("critters", values, "critter = ?", new String[]{"animal9"});
				db.update("critters", values, "critter = ?", new String[]{"animal10"});
				db.update("critters", values, "critter = ?", new String[]{"animal11"});
				db.update("critters", values, "critter = ?", new String[]{"animal12"});
				db.update("critters", values, "critter = ?", new String[]{"animal13"});
				db.update("critters", values, "critter = ?", new String[]{"animal14"});
				db.update("critters", values, "critter = ?", new String[]{"animal15"});
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}	
		}
		
		// This code unlocks animal16 and animal17.
		if(dlcCode.equals("nfdh43hygn4394bk34nk")) {
			try {
				ContentValues values = new ContentValues();
				values.put("unlocked", 1);
				db.update("critters", values, "critter = ?", new String[]{"animal16"});
				db.update("critters", values, "critter = ?", new String[]{"animal17"});
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}	
		}
		
		// The Easter codes come from EasterSimulation and unlock the critters added by the version
		// 6 upgrade, animal18 and animal19, one per code.
		if(dlcCode.equals(EasterSimulation.EASTER_1_DLC_CODE)) {
			try {
				ContentValues values = new ContentValues();
				values.put("unlocked", 1);
				// affected is the number of rows changed; it is logged so an unlock on a missing
				// row shows as 0.
				int affected = db.update("critters", values, "critter = ?", new String[]{"animal18"});
				
				Gdx.app.log("Critter Rollers", "updated critters, code: " + dlcCode + " | rtn val = " + affected);
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
		}
		
		if(dlcCode.equals(EasterSimulation.EASTER_2_DLC_CODE)) {
			try {
				ContentValues values = new ContentValues();
				values.put("unlocked", 1);
				int affected = db.update("critters", values, "critter = ?", new String[]{"animal19"});
				
				Gdx.app.log("Critter Rollers", "updated critters, code: " + dlcCode + " | rtn val = " + affected);
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
		}
		
		return true;
	}
	
	/**
	 * Locks the critters unlocked by the given DLC code, e.g. after a refund.
	 * @param dlcCode
	 * @return
	 */
	@Override
	public boolean lockCritters(String dlcCode) {
		// Reverses only the first unlock group (animal6 to animal15) for the same two codes. Other
		// codes leave their critters unlocked and return true.
		boolean result = true;
		SQLiteDatabase db = this.getWritableDatabase();

		if(dlcCode.equals("bfhwb32gb389djv3tdb3") || dlcCode.equals("xcgh6r3vb3fiy38r3dds")) {
			try {
				ContentValues values = new ContentValues();
				values.put("unlocked", 0);
				db.update("critters", values, "critter = ?", new String[]{"animal6"});
				db.update("critters", values, "critter = ?", new String[]{"animal7"});
				db.update("critters", values, "critter = ?", new String[]{"animal8"});
				db.update("critters", values, "critter = ?", new String[]{"animal9"});
				db.update("critters", values, "critter = ?", new String[]{"animal10"});
				db.update("critters", values, "critter = ?", new String[]{"animal11"});
				db.update("critters", values, "critter = ?", new String[]{"animal12"});
				db.update("critters", values, "critter = ?", new String[]{"animal13"});
				db.update("critters", values, "critter = ?", new String[]{"animal14"});
				db.update("critters", values, "critter = ?", new String[]{"animal15"});
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			}	
		}
		
		return result;
	}
	
	////////////////////////////
	/* Encryption/Decryption */
	////////////////////////////
	
	public static byte[] encrypt(String plaintext, String seed) throws Exception {
		// The key is the first 16 bytes of the 20-byte SHA-1 digest of the seed, which is an
		// AES-128 key. decrypt must repeat exactly this derivation, the same charset from getBytes
		// and the same "AES" transformation, or decryption fails.
		byte[] rawKey = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(seed.getBytes()), 16);
        
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
	       Cipher cipher = Cipher.getInstance("AES");
	       cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
	       byte[] encrypted = cipher.doFinal(plaintext.getBytes());	 
	       
	       return encrypted;
	}
	
	/**
	 * Takes the bytes produced by encrypt and returns the original text bytes. checkPurchase turns
	 * them into a String and compares it with the code.
	 */
	public static byte[] decrypt(byte[] plaintext, String seed) throws Exception {
		byte[] rawKey = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(seed.getBytes()), 16);
				
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
	       Cipher cipher = Cipher.getInstance("AES");
	       cipher.init(Cipher.DECRYPT_MODE, skeySpec);
	       byte[] encrypted = cipher.doFinal(plaintext);	 
	       
	       return encrypted;
	}

	@Override
	public void updateDatabase() {
		// Replaces the world, zone and level catalogue. leveldata, critters and purchases are
		// untouched, so progress survives as long as level filenames stay the same.
		SQLiteDatabase db = this.getWritableDatabase();
		String[] updates;
		
		try {
			// Rebuilds the world, zone and level tables from scratch.
			String insaneUpdate = "DELETE FROM world; DELETE FROM zone; DELETE FROM level;";
			
			// Level rows give filename, zonename, name, goldtime, silvertime and totaltreats.
			// Trials levels carry 0 treats, and zone dlccode is '|'-joined codes or the text
			// 'null'.
			insaneUpdate += "INSERT INTO world VALUES('world1zones','1: Castle World'); INSERT INTO zone VALUES('world1zone1','world1zones','Toad Soup','','null'); INSERT INTO level VALUES('World1Zone1Level1','world1zone1','Cannons 101: Your fired','38.0','45.0','3'); INSERT INTO level VALUES('World1Zone1Level2','world1zone1','Jumping 101: Sharks','14.0','20.0','3'); INSERT INTO level VALUES('World1Zone1Level3','world1zone1','','27.5','32.0','3'); INSERT INTO level VALUES('World1Zone1Level4','world1zone1','','30.0','40.0','5'); INSERT INTO level VALUES('World1Zone1Level5','world1zone1','','19.0','25.0','4'); INSERT INTO level VALUES('World1Zone1Level6','world1zone1','','23.0','30.0','3'); INSERT INTO level VALUES('World1Zone1Level7','world1zone1','','62.5','70.0','4'); INSERT INTO level VALUES('World1Zone1Level8','world1zone1','','35.8','42.0','5'); INSERT INTO level VALUES('World1Zone1Level9','world1zone1','Slow is fast at the same time','44.0','55.0','3'); INSERT INTO level VALUES('World1Zone1LevelX','world1zone1','','62.0','67.0','3'); INSERT INTO zone VALUES('world1zone2','world1zones','Turret Heights','','bfhwb32gb389djv3tdb3|nhfkh3yegbne8y3tfdjg'); INSERT INTO level VALUES('World1Zone2Level1','world1zone2','Guard your well, well.','58.0','68.0','3'); INSERT INTO level VALUES('World1Zone2Level2','world1zone2','','45.0','55.0','3'); INSERT INTO level VALUES('World1Zone2Level3','world1zone2','','52.5','60.0','3'); INSERT INTO level VALUES('World1Zone2Level4','world1zone2','','48.0','55.0','3'); INSERT INTO level VALUES('World1Zone2Level5','world1zone2','','78.0','90.0','3'); INSERT INTO level VALUES('World1Zone2Level6','world1zone2','','78.0','89.0','3'); INSERT INTO level VALUES('World1Zone2Level7','world1zone2','','1.0','2.0','3'); INSERT INTO level VALUES('World1Zone2Level8','world1zone2','','50.0','60.0','3'); INSERT INTO level VALUES('World1Zone2Level9','world1zone2','','80.0','95.0','3'); INSERT INTO level VALUES('World1Zone2LevelX','world1zone2','','39.0','48.0','3'); INSERT INTO zone VALUES('world1zone1Trials','world1zones','Toad Soup - Trials','','null'); INSERT INTO level VALUES('World1Zone1Level1Trials','world1zone1Trials','Cannons 101: Your fired','2.0','5.0','0'); INSERT INTO level VALUES('World1Zone1Level2Trials','world1zone1Trials','Jumping 101: Sharks','2.0','4.0','0'); INSERT INTO level VALUES('World1Zone1Level3Trials','world1zone1Trials','','2.0','4.0','0'); INSERT INTO level VALUES('World1Zone1Level4Trials','world1zone1Trials','','2.0','5.0','0'); INSERT INTO level VALUES('World1Zone1Level5Trials','world1zone1Trials','','2.0','5.0','0'); INSERT INTO level VALUES('World1Zone1Level6Trials','world1zone1Trials','','1.0','3.0','0'); INSERT INTO level VALUES('World1Zone1Level7Trials','world1zone1Trials','','1.0','3.0','0'); INSERT INTO level VALUES('World1Zone1Level8Trials','world1zone1Trials','','2.0','5.0','0'); INSERT INTO level VALUES('World1Zone1Level9Trials','world1zone1Trials','Slow is fast at the same time','2.0','4.0','0'); INSERT INTO level VALUES('World1Zone1LevelXTrials','world1zone1Trials','','2.0','5.0','0');";
			insaneUpdate += " INSERT INTO world VALUES('random','RANDOM!!'); INSERT INTO world VALUES('world2zones','2: Industrial Zone'); INSERT INTO zone VALUES('world2zone1','world2zones','Smoggie City','','null'); INSERT INTO level VALUES('World2Zone1Level1','world2zone1','Advanced Jumping: On Demand','33.0','40.0','3'); INSERT INTO level VALUES('World2Zone1Level2','world2zone1','New Girl','58.5','66.0','5'); INSERT INTO level VALUES('World2Zone1Level3','world2zone1','','46.0','55.0','3'); INSERT INTO level VALUES('World2Zone1Level4','world2zone1','','55.5','70.0','3'); INSERT INTO level VALUES('World2Zone1Level5','world2zone1','','48.0','60.0','3'); INSERT INTO level VALUES('World2Zone1Level6','world2zone1','','35.0','50.0','3'); INSERT INTO level VALUES('World2Zone1Level7','world2zone1','','53.0','69.0','3'); INSERT INTO level VALUES('World2Zone1Level8','world2zone1','','53.0','70.0','3'); INSERT INTO level VALUES('World2Zone1Level9','world2zone1','','58.0','70.0','4'); INSERT INTO level VALUES('World2Zone1LevelX','world2zone1','','49.0','60.0','3'); INSERT INTO zone VALUES('world2zone2','world2zones','Platinum Playground','','bfhwb32gb389djv3tdb3|dhgdb3y8edb83bcbeuro'); INSERT INTO level VALUES('World2Zone2Level1','world2zone2','','57.0','80.0','3'); INSERT INTO level VALUES('World2Zone2Level2','world2zone2','','64.0','75.0','3'); INSERT INTO level VALUES('World2Zone2Level3','world2zone2','','64.0','75.0','4'); INSERT INTO level VALUES('World2Zone2Level4','world2zone2','','43.0','55.0','3'); INSERT INTO level VALUES('World2Zone2Level5','world2zone2','','38.0','45.0','3'); INSERT INTO level VALUES('World2Zone2Level6','world2zone2','','150.0','190.0','5'); INSERT INTO level VALUES('World2Zone2Level7','world2zone2','','65.5','78.0','3'); INSERT INTO level VALUES('World2Zone2Level8','world2zone2','','58.0','70.0','3'); INSERT INTO level VALUES('World2Zone2Level9','world2zone2','','47.0','65.0','4'); INSERT INTO level VALUES('World2Zone2LevelX','world2zone2','','85.0','115.0','3'); INSERT INTO zone VALUES('world2zone1Trials','world2zones','Smoggie City - Trials','','null'); INSERT INTO level VALUES('World2Zone1Level1Trials','world2zone1Trials','','2.0','5.0','0'); INSERT INTO level VALUES('World2Zone1Level2Trials','world2zone1Trials','','3.0','5.0','0'); INSERT INTO level VALUES('World2Zone1Level3Trials','world2zone1Trials','','3.0','6.0','0'); INSERT INTO level VALUES('World2Zone1Level4Trials','world2zone1Trials','','2.0','4.0','0'); INSERT INTO level VALUES('World2Zone1Level5Trials','world2zone1Trials','','2.0','6.0','0'); INSERT INTO level VALUES('World2Zone1Level6Trials','world2zone1Trials','','2.0','5.0','0'); INSERT INTO level VALUES('World2Zone1Level7Trials','world2zone1Trials','','3.0','6.0','0'); INSERT INTO level VALUES('World2Zone1Level8Trials','world2zone1Trials','','2.0','6.0','0'); INSERT INTO level VALUES('World2Zone1Level9Trials','world2zone1Trials','','2.0','9.0','0'); INSERT INTO level VALUES('World2Zone1LevelXTrials','world2zone1Trials','','1.0','6.0','0');";
			insaneUpdate += " INSERT INTO world VALUES('world3zones','3: Autumn Falls'); INSERT INTO zone VALUES('world3zone1','world3zones','Amber Town','','bfhwb32gb389djv3tdb3|zhsi3yrn33i9dydnyn54'); INSERT INTO level VALUES('World3Zone1Level1','world3zone1','','68.0','85.0','5'); INSERT INTO level VALUES('World3Zone1Level2','world3zone1','','52.0','65.0','3'); INSERT INTO level VALUES('World3Zone1Level3','world3zone1','','60.0','75.0','3'); INSERT INTO level VALUES('World3Zone1Level4','world3zone1','','47.5','60.0','3'); INSERT INTO level VALUES('World3Zone1Level5','world3zone1','','54.0','68.0','3'); INSERT INTO level VALUES('World3Zone1Level6','world3zone1','','58.0','70.0','4'); INSERT INTO level VALUES('World3Zone1Level7','world3zone1','','43.0','58.0','4'); INSERT INTO level VALUES('World3Zone1Level8','world3zone1','','41.0','52.0','4'); INSERT INTO level VALUES('World3Zone1Level9','world3zone1','','50.0','70.0','3'); INSERT INTO level VALUES('World3Zone1LevelX','world3zone1','','70.0','90.0','5'); INSERT INTO zone VALUES('world3zone1Trials','world3zones','Amber Town - Trials','','bfhwb32gb389djv3tdb3|zhsi3yrn33i9dydnyn54'); INSERT INTO level VALUES('World3Zone1Level1Trials','world3zone1Trials','','2.0','5.0','0'); INSERT INTO level VALUES('World3Zone1Level2Trials','world3zone1Trials','','1.0','6.0','0'); INSERT INTO level VALUES('World3Zone1Level3Trials','world3zone1Trials','','2.0','8.0','0'); INSERT INTO level VALUES('World3Zone1Level4Trials','world3zone1Trials','','1.0','4.0','0'); INSERT INTO level VALUES('World3Zone1Level5Trials','world3zone1Trials','','2.0','6.0','0'); INSERT INTO level VALUES('World3Zone1Level6Trials','world3zone1Trials','','3.0','9.0','0'); INSERT INTO level VALUES('World3Zone1Level7Trials','world3zone1Trials','','1.0','5.0','0'); INSERT INTO level VALUES('World3Zone1Level8Trials','world3zone1Trials','','3.0','10.0','0'); INSERT INTO level VALUES('World3Zone1Level9Trials','world3zone1Trials','','3.0','10.0','0'); INSERT INTO level VALUES('World3Zone1LevelXTrials','world3zone1Trials','','2.0','8.0','0');";
			insaneUpdate += " INSERT INTO world VALUES('world4zones','4: Dream Planet'); INSERT INTO zone VALUES('world4zone1','world4zones','Mellow Meadow','','vbjh394jv32434niv34d|msb2639sgsbwegf3uwhs'); INSERT INTO level VALUES('World4Zone1Level1','world4zone1','','36.0','50.0','3'); INSERT INTO level VALUES('World4Zone1Level2','world4zone1','','62.0','72.0','3'); INSERT INTO level VALUES('World4Zone1Level3','world4zone1','','17.0','20.0','1'); INSERT INTO level VALUES('World4Zone1Level4','world4zone1','','58.0','68.0','3'); INSERT INTO level VALUES('World4Zone1Level5','world4zone1','','50.0','70.0','3'); INSERT INTO level VALUES('World4Zone1Level6','world4zone1','','61.5','70.0','3'); INSERT INTO level VALUES('World4Zone1Level7','world4zone1','','50.0','60.0','3'); INSERT INTO level VALUES('World4Zone1Level8','world4zone1','','52.0','64.0','3'); INSERT INTO level VALUES('World4Zone1Level9','world4zone1','','60.0','70.0','3'); INSERT INTO level VALUES('World4Zone1LevelX','world4zone1','','56.0','70.0','3'); INSERT INTO zone VALUES('world4zone2','world4zones','Yawn County','','vbjh394jv32434niv34d|hfnkcvhg47bhkdheyfo8'); INSERT INTO level VALUES('World4Zone2Level1','world4zone2','','51.0','65.0','3'); INSERT INTO level VALUES('World4Zone2Level2','world4zone2','','49.0','59.0','4'); INSERT INTO level VALUES('World4Zone2Level3','world4zone2','','53.0','69.0','3'); INSERT INTO level VALUES('World4Zone2Level4','world4zone2','','80.0','100.0','3'); INSERT INTO level VALUES('World4Zone2Level5','world4zone2','','33.0','43.0','2'); INSERT INTO level VALUES('World4Zone2Level6','world4zone2','','41.0','48.0','2'); INSERT INTO level VALUES('World4Zone2Level7','world4zone2','','32.0','38.0','2'); INSERT INTO level VALUES('World4Zone2Level8','world4zone2','','36.0','49.0','3'); INSERT INTO level VALUES('World4Zone2Level9','world4zone2','','34.0','42.0','2'); INSERT INTO level VALUES('World4Zone2LevelX','world4zone2','','102.5','125.0','3');";
			insaneUpdate += " INSERT INTO world VALUES('swarm','SWARM!!'); INSERT INTO world VALUES('worlddemozones','Demo'); INSERT INTO zone VALUES('worlddemozone1','worlddemozones','Free levels','','null'); INSERT INTO level VALUES('WorldDZone1Level1','worlddemozone1','','37.5','59.0','3'); INSERT INTO level VALUES('WorldDZone1Level2','worlddemozone1','','58.0','70.0','3'); INSERT INTO level VALUES('WorldDZone1Level3','worlddemozone1','','78.0','90.0','3'); INSERT INTO level VALUES('WorldDZone1Level4','worlddemozone1','','52.0','65.0','3'); INSERT INTO level VALUES('WorldDZone1Level5','worlddemozone1','','36.0','50.0','3'); INSERT INTO level VALUES('WorldDZone1Level6','worlddemozone1','','58.0','70.0','4'); INSERT INTO level VALUES('WorldDZone1Level7','worlddemozone1','','57.0','80.0','3'); INSERT INTO level VALUES('WorldDZone1Level8','worlddemozone1','','52.0','64.0','3'); INSERT INTO level VALUES('WorldDZone1Level9','worlddemozone1','','50.0','70.0','3'); INSERT INTO level VALUES('WorldDZone1LevelX','worlddemozone1','','47.0','64.0','3'); INSERT INTO zone VALUES('worlddemozone2','worlddemozones','Bonus Levels - Unlocked Daily','','null'); INSERT INTO level VALUES('WorldDZone2Level1','worlddemozone2','','30.0','40.0','5'); INSERT INTO level VALUES('WorldDZone2Level2','worlddemozone2','','46.0','55.0','3'); INSERT INTO level VALUES('WorldDZone2Level3','worlddemozone2','','80.0','100.0','3'); INSERT INTO level VALUES('WorldDZone2Level4','worlddemozone2','','62.5','70.0','4'); INSERT INTO level VALUES('WorldDZone2Level5','worlddemozone2','','48.0','60.0','3'); INSERT INTO level VALUES('WorldDZone2Level6','worlddemozone2','','60.0','75.0','3'); INSERT INTO level VALUES('WorldDZone2Level7','worlddemozone2','','52.5','60.0','3'); INSERT INTO level VALUES('WorldDZone2Level8','worlddemozone2','','36.0','49.0','3'); INSERT INTO level VALUES('WorldDZone2Level9','worlddemozone2','','43.0','55.0','3'); INSERT INTO level VALUES('WorldDZone2LevelX','worlddemozone2','','1.0','2.0','3');";
			// Both easter levels use zonename 'worlds', which no zone row here has, so getZoneInfo
			// totals never include them.
			insaneUpdate += " INSERT INTO level VALUES('easter1','worlds','','500','6000','99');";
			insaneUpdate += "INSERT INTO level VALUES('easter2','worlds','','500','6000','99');"; 
			
			// Java's split drops the trailing empty piece after the final ';', so no blank
			// statement is executed.
			updates = insaneUpdate.split(";");
			
			for(int i = 0; i < updates.length; i++) {
				// No transaction wraps the loop. If a statement throws, the catch logs it, the
				// rest are skipped, and the rows already deleted or inserted stay as they are.
				db.execSQL(updates[i]);
			}
		} catch (Exception e) {
			Gdx.app.log("Critter Rollers", e.toString());
		}
		
	}
	
	/**
	 * Checks whether the user has purchased anything from the store.
	 * @return If the user has purchased anything from the store, this method returns true.
	 */
	@Override
	public boolean checkPurchase() {
		// Evaluated left to right with short-circuit OR, so it stops at the first verified code.
		// Each checkPurchase call runs a query and a decryption, and Statics.unlockAll is read
		// last.
		return checkPurchase("xcgh6r3vb3fiy38r3dds") || checkPurchase("bfhwb32gb389djv3tdb3") || checkPurchase("vbjh394jv32434niv34d") || checkPurchase("zhsi3yrn33i9dydnyn54") ||
				checkPurchase("msb2639sgsbwegf3uwhs") || checkPurchase("dhgdb3y8edb83bcbeuro") || checkPurchase("nhfkh3yegbne8y3tfdjg") || Statics.unlockAll;
	}
	
	/**
	 * Returns the sum of the best treats collected outside the trials, excluding the given level.
	 * @return
	 */
	@Override
	public int getTotalCollectablesSum(String levelName) {
		// Sums besttreats across all users' leveldata rows, excluding filenames containing
		// "Trials" and the level named by levelName. NOT LIKE without wildcards works as a
		// case-insensitive exact match for ASCII names.
		int totalTreats = 0; // Set to zero for the time being.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			// String.valueOf turns a null levelName into "null", so nothing matching that text is
			// excluded.
			cursor = db.rawQuery("select sum(besttreats) as totalTreats from leveldata WHERE filename NOT LIKE '%Trials%' AND filename NOT LIKE ?", new String[] {String.valueOf(levelName)});
		} catch (Exception e) {
			
		}
		while(cursor.moveToNext()) {
			totalTreats = cursor.getInt(0);
		}
		cursor.close();
		
		return totalTreats;
	}
	
	/**
	 * Checks whether levels from at least three different worlds have been played.
	 * @return
	 */
	@Override
	public boolean haveThreeWorldsBeenPlayed() {
		// The five UNION ALL selects each return one count row, and num counts the worlds with at
		// least one row.
		boolean result = false;
		int num = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		
		try {
			// LIKE is case-insensitive for ASCII, so lowercase filenames also match. Example:
			// leveldata rows under World1, World2 and World4 give counts like 3,1,0,2,0 → num 3 →
			// true.
			cursor = db.rawQuery("select count(*) from LevelData WHERE fileName like '%World1%' " +
					"UNION ALL " +
					"select count(*) from LevelData WHERE fileName like '%World2%' " +
					"UNION ALL " +
					"select count(*) from LevelData WHERE fileName like '%World3%' " +
					"UNION ALL " +
					"select count(*) from LevelData WHERE fileName like '%World4%' " +
					"UNION ALL " +
					"select count(*) from LevelData WHERE fileName like '%World5%'", null);
		} catch (Exception e) {
			
		}
		
		while(cursor.moveToNext()) {
			int count = cursor.getInt(0); 
			if(count > 0) {
				num++;
			}
		}
		
		cursor.close();
		
		if(num >= 3) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Returns the number of critters that the user has used for stats.
	 * @return
	 */
	@Override
	public int getNoOfCrittersUsed() {
		// Counts critters picked at least once by getRandomCritter. Critters never picked keep
		// timesUsed 0 and are not counted.
		int crittersUsed = 0; // Set to zero for the time being.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT COUNT(*) FROM critters WHERE timesUsed != 0", null);
		} catch (Exception e) {
			
		}
		while(cursor.moveToNext()) {
			crittersUsed = cursor.getInt(0);
		}
		cursor.close();
		
		return crittersUsed;
	}
	
	/**
	 * Returns a random level from the database.
	 * @return 
	 */
	@Override
	public String getRandomLevel() {
		
		// Picks from every level row, including trials and easter entries. s starts as "animal1",
		// which is returned if the query throws.
		List<String> levels = new ArrayList<String>();
		String s = "animal1";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null; 
		
		try {
			String sSql = "SELECT * FROM level";
			cursor = db.rawQuery(sSql, null);
		} catch (Exception e) {
			return s;
		}
		
		try {
			while(cursor.moveToNext()) {
				levels.add(cursor.getString(cursor.getColumnIndex("filename")));
			}
			new Random();
			// With an empty level table, get throws and the catch returns "World1Zone1Level1".
			s = levels.get(Random.Next(0, levels.size()));		
			cursor.close();
			return s;
		} catch (Exception e) {
			cursor.close();
			// Used when the table is empty or reading a row fails, so a failed pick still returns
			// a level filename that the rebuild script inserts.
			s = "World1Zone1Level1";
		}
	
		return s;
	}
}
