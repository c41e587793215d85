/*
 * Keeps the game's progress data in a local SQLite file through one static JDBC connection that
 * every method shares: the catalogue of worlds, zones and levels, each user's best time and treats
 * per level, the critter unlock list and purchase records. init must run first, because it opens
 * or creates the file and applies schema upgrades, and most other methods use the connection
 * without reconnecting. Reads build upward: getWorldInfo calls getZoneInfo for each world, and
 * getZoneInfo calls getLevelInfo for each zone, summing medals and treats at each step. The
 * catalogue is wiped and refilled by updateDatabase whenever isRecheckNeeded finds a stored app
 * version lower than the caller's. Purchases keep an AES-encrypted copy of the product id, which
 * checkPurchase decrypts and compares to the requested code.
 */
package com.bradenor.cannoncreatures.desktop;

import com.bradenor.cannoncreatures.desktop.simulation.Random;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.bradenor.cannoncreatures.menus.LevelInfo;
import com.bradenor.cannoncreatures.menus.WorldInfo;
import com.bradenor.cannoncreatures.menus.ZoneInfo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DBJava implements DBA {
	
	/**
	 * Shared by all instances and methods, and replaced on every connectToDB call, which closes
	 * the old connection first, so a Statement made from the earlier connection is closed along
	 * with it.
	 */
	private static Connection con;
	
	public static String NAME = "robin";
	/**
	 * Target schema version that init passes to upgradeDB; upgradeDB also writes this field, not
	 * its newVersion argument, into version.dbversion.
	 */
	int version = 6;
	
	/**
	 * Seed from which encrypt and decrypt derive the same AES key; changing it means stored
	 * encryptedid values no longer decrypt to their codes, so checkPurchase returns false for
	 * every existing purchase.
	 */
	String androidId = "bjkdfugi44g9wbjiok";
	
	/**
	 * Order matters: the connection must be open before getDBVersion, which never connects by
	 * itself, and createNewDB opens it too. A new file stores dbversion 0, so upgradeDB(0, 6) runs
	 * every upgrade step; a file already at 6 runs none and only rewrites dbversion.
	 */
	@Override
	public void init() {
		
			if(!DBExists())
			{
				createNewDB();
			}
			else
			{
				connectToDB();
			}
			int oldVersion = getDBVersion();
			
			upgradeDB(oldVersion, version);
	}
	
	/**
	 * Loads the SQLite JDBC driver class, then closes any open connection before opening a new one
	 * to the relative file name CritterCannon.db, so each call gives a fresh connection. Returns
	 * false on either failure after printing the stack trace.
	 */
	private boolean connectToDB() {
	   
		 try { Class.forName("org.sqlite.JDBC"); } 
		 catch (ClassNotFoundException e) {
		     e.printStackTrace(); 
		     return false; 
		 }
		
		 try { if (con != null) con.close(); con = DriverManager.getConnection("jdbc:sqlite:CritterCannon.db"); } 
		 catch (SQLException e) {
		     e.printStackTrace(); 
		     return false; 
		 }
	  
	  return true;
	  
	}
	
	/**
	 * Uses the libGDX internal file handle for the same file name the JDBC URL opens; a
	 * GdxRuntimeException counts as the file not existing, so init will then create the schema.
	 */
	@Override
	public boolean DBExists() {
		
		boolean z = false;
		
		   try
		   {
		      FileHandle fh = Gdx.app.getFiles().internal("CritterCannon.db");
		      if (fh != null)
		         z = fh.exists();
		   }
		   catch (GdxRuntimeException e) {}
		   
		   return z;
	}
	
	/**
	 * Builds the whole schema on a fresh connection. The level, zone and world tables start empty
	 * and are filled later by updateDatabase or the set*Info methods; leveldata starts empty and
	 * is filled by setLevelData.
	 */
	@Override
	public boolean createNewDB() {
	
		boolean z = true; 
		
		 try {
		  
		  connectToDB();
          
		  Statement stat = con.createStatement();
	      
		  stat.executeUpdate("CREATE  TABLE [level] ([filename] VARCHAR NOT NULL , [zonename] VARCHAR NOT NULL, [name] VARCHAR NOT NULL, " +
				  "\t[goldtime] FLOAT NOT NULL, [silvertime] FLOAT NOT NULL, [totaltreats] INT NOT NULL)");
		  stat.executeUpdate("CREATE  TABLE [leveldata] ([username] VARCHAR NOT NULL , [filename] VARCHAR NOT NULL , [besttime] FLOAT, [besttreats] INT)");
		  stat.executeUpdate("CREATE TABLE [zone] ([filename] VARCHAR NOT NULL , [worldname] VARCHAR NOT NULL, [name] VARCHAR NOT NULL, [dependencies] VARCHAR NULL, [dlcCode] VARCHAR NULL)");
		  stat.executeUpdate("CREATE TABLE [world] ([filename] VARCHAR NOT NULL, [name] VARCHAR NOT NULL)");
		  
		  stat.executeUpdate("CREATE TABLE [version] ([dbversion] int NOT NULL DEFAULT 0, [appversion] int NOT NULL DEFAULT 0)");
		  // The one version row that upgradeDB and setAppversion update.
		  stat.executeUpdate("INSERT INTO [version] VALUES (0, 0)");
		  
		  // Seeds animal1 to animal5 unlocked (1) and animal6 to animal15 locked (0);
		  // getRandomCritter picks only from rows with unlocked = 1.
		  stat.executeUpdate("CREATE TABLE [critters] (  [critter] VARCHAR NOT NULL,   [unlocked] BOOLEAN NOT NULL DEFAULT (0))");
		  stat.executeUpdate("INSERT INTO [critters] VALUES ('animal1', 1)");
		  stat.executeUpdate("INSERT INTO [critters] VALUES ('animal2', 1)");
		  stat.executeUpdate("INSERT INTO [critters] VALUES ('animal3', 1)");
		  stat.executeUpdate("INSERT INTO [critters] VALUES ('animal4', 1)");
		  stat.executeUpdate("INSERT INTO [critters] VALUES ('animal5', 1)");
		  stat.executeUpdate("INSERT INTO [critters] VALUES ('animal6', 0)");
		  stat.executeUpdate("INSERT INTO [critters] VALUES ('animal7', 0)");
		  stat.executeUpdate("INSERT INTO [critters] VALUES ('animal8', 0)");
		  stat.executeUpdate("INSERT INTO [critters] VALUES ('animal9', 0)");
		  stat.executeUpdate("INSERT INTO [critters] VALUES ('animal10', 0)");
		  stat.executeUpdate("INSERT INTO [critters] VALUES ('animal11', 0)");
		  stat.executeUpdate("INSERT INTO [critters] VALUES ('animal12', 0)");
		  stat.executeUpdate("INSERT INTO [critters] VALUES ('animal13', 0)");
		  stat.executeUpdate("INSERT INTO [critters] VALUES ('animal14', 0)");
		  stat.executeUpdate("INSERT INTO [critters] VALUES ('animal15', 0)");
		  
		  // Columns are in the order logPurchase binds them: product id as dlccode, developer
		  // payload as buttonid, encrypted product id as encryptedid.
		  stat.executeUpdate("CREATE TABLE [purchases] (  [dlccode] VARCHAR NOT NULL,   [buttonid] varchar NOT NULL, [encryptedid] BLOB NOT NULL )");
		  
		  z = true;
		 } catch(SQLException se) {
			 se.printStackTrace();
			 z = false;
		 }
		 
		 return z;
	}
	
	/**
	 * Each step runs when oldVersion is at or below the step's old bound and newVersion reaches
	 * its target, so an old file runs every step in between, in order. For example, oldVersion 3
	 * and newVersion 6 skip the first block (3 > 0), add the timesUsed column, and then store
	 * dbversion 6. A failed step returns false before dbversion is written.
	 */
	@Override
	public boolean upgradeDB(int oldVersion, int newVersion){
		
		 // This step reconnects first; the step below uses whatever connection is already open.
		 if(oldVersion <= 0 && newVersion >= 1)
		 {
			String q; 

			 try { 
				 connectToDB();
			     Statement stat = con.createStatement();
			     q = "INSERT INTO [critters] VALUES ('animal16', 1)";
			     
			     stat.executeUpdate(q);
			     
			     q = "INSERT INTO [critters] VALUES ('animal17', 1)";
				  
		         stat.executeUpdate(q);
			 } 
			 catch (SQLException e) {
			     e.printStackTrace(); 
			     return false;
			 }
		 }
		 
		 if(oldVersion <= 5 && newVersion >= 6)
		 {
			 try { 
				 Statement stat = con.createStatement();
			     String q = "ALTER TABLE critters ADD timesUsed INT(6) DEFAULT '0' NOT NULL";
			     
			     stat.executeUpdate(q);
			 } 
			 catch (SQLException e) {
			     e.printStackTrace();
			     return false;
			 }
		 }
		 
		 // Reconnects and stores the version field, so the recorded version is always 6 whatever
		 // newVersion was passed.
		 connectToDB();
		 try { 
	     Statement stat = con.createStatement();
		 stat.executeUpdate("UPDATE version SET dbversion = '" + version + "'");
		 } 
		 catch (SQLException e) {
			     e.printStackTrace(); 
			     return false;
			 }
		 return true;
	}
	
	/**
	 * Reads every row of the version table and keeps the last one; it returns 0 when the table is
	 * empty or the query fails, which upgradeDB treats as the oldest version.
	 */
	@Override
	public int getDBVersion(){
		int rtn = 0;
			
		try { 
	     Statement stat = con.createStatement();
		 ResultSet res = stat.executeQuery("select dbversion from version");
		 while(res.next()){
			 rtn = res.getInt("dbversion");
	     }
		 stat.close();
		 } 
		 catch (SQLException e) {
			     e.printStackTrace(); 
			 }
		
		 return rtn;
	}
	
	/**
	 * Compares the stored appversion with the caller's. If the stored one is lower, for example 0
	 * against 3, it rebuilds the catalogue with updateDatabase and returns true. Nothing here
	 * stores the new app version, so until setAppversion is called, every later call sees the old
	 * value and rebuilds again.
	 */
	@Override
	public boolean isRecheckNeeded(int appversion)
	{
		int ver = 0;
		
		try {
		     Statement stat = con.createStatement();
			 ResultSet res = stat.executeQuery("select appversion from version");
			 while(res.next()){
				 ver = res.getInt("appversion");
			 }
			 stat.close();
		 }
		 catch (SQLException e) {
			     e.printStackTrace(); 
		 }
		
		if(ver < appversion)
		{
			updateDatabase();
			return true;
		}
		
		return false;
	}

	/**
	 * Sets appversion on every row of the version table. If no row was changed (the table is
	 * empty), it inserts one, and that row's dbversion takes its column default of 0.
	 */
	@Override
	public boolean setAppversion(int appversion)
	{
		boolean z = true;
		PreparedStatement prep;
		 try {
				prep = con.prepareStatement("UPDATE version SET appversion = ?;");
			  
				prep.setFloat(1, appversion);
			  
			    int res = prep.executeUpdate();
			  
			    prep.clearBatch();
			    prep.close();
			    
			    if(res <= 0){
			    	prep = con.prepareStatement("INSERT INTO version (appversion) VALUES (?);");
			    	prep.setInt(1, appversion);
					  
					prep.execute();
					prep.close();
			    }
			    
				
		 } catch(SQLException e) {
			 e.printStackTrace();
			 z = false;
		 }
		 
		 return z;
	}
	
	/**
	 * Upsert keyed by filename: it updates the name, and inserts a new row when the update matched
	 * nothing (res is 0). Returns false only when a SQLException is thrown.
	 */
	@Override
	public boolean setWorldInfo(String fileName, String name){
		
		boolean z = true;
		PreparedStatement prep;
		 try {
				prep = con.prepareStatement("UPDATE world SET name = ? WHERE filename = ?;");
			  
				prep.setString(1, name);
			    prep.setString(2, fileName);
			  
			    int res = prep.executeUpdate();
			  
			    prep.clearBatch();
			    prep.close();
			    
				// Appends an INSERT in the same statement form that updateDatabase executes,
				// whether the row was updated or inserted. The values are joined into the text as
				// they are, so a null argument appears as the text null.
				Statics.DBUpdateScript += "INSERT INTO world VALUES('" + fileName + "','" + name + "'); ";
			    
			    if(res <= 0){
			    	prep = con.prepareStatement("INSERT INTO world VALUES(?,?);");
			    	prep.setString(1, fileName);
					prep.setString(2, name);
					  
					prep.execute();
					prep.close();
			    }
			    
				
		 } catch(SQLException e) {
			 e.printStackTrace();
			 z = false;
		 }
		 
		 return z;
	}
	
	/**
	 * Same upsert as setWorldInfo, keyed by filename; an update replaces all four other columns.
	 * The appended script line and the insert both use the table's column order: filename,
	 * worldname, name, dependencies, dlcCode.
	 */
	@Override
	public boolean setZoneInfo(String fileName, String worldName, String name, String dependencies, String dlcCode) {
		boolean z = true;
		PreparedStatement prep;
		 try {
				 prep = con.prepareStatement("UPDATE zone SET name = ?, worldname = ?, dependencies = ?, dlcCode = ? WHERE filename = ?;");
				  
				 prep.setString(1, name);
				 prep.setString(2, worldName);
				 prep.setString(3, dependencies);
				 prep.setString(4, dlcCode);
				 prep.setString(5, fileName);
				  
				 int res = prep.executeUpdate();
				  
				 prep.clearBatch();
				 prep.close();
			    
				Statics.DBUpdateScript += "INSERT INTO zone VALUES('" + fileName + "','" + worldName + "','" + name + "','" + dependencies + "','" + dlcCode + "'); ";
				
				 if(res <= 0)
				 {
				     prep = con.prepareStatement("INSERT INTO zone VALUES(?,?,?,?,?);");
				    
				     prep.setString(1, fileName);
				     prep.setString(2, worldName);
				     prep.setString(3, name);
				     prep.setString(4, dependencies);
				     prep.setString(5, dlcCode);
				  
				     prep.executeUpdate();
					 prep.close();
				 }			
		 } 
		 catch(SQLException e) {
				 e.printStackTrace();
				 z = false;
		 }
		 
		 return z;
	}
	
	/**
	 * Upsert keyed by filename, but an existing row only gets new goldtime, silvertime and
	 * totaltreats; zonename and name are written only when the row is inserted. The script line
	 * always carries all six values, with floats in Java form such as 38.0.
	 */
	@Override
	public boolean setLevelInfo(String fileName, String zoneName, String name, 
								 float goldTime, float silverTime, int totalTreats) {
		boolean z = true;
		PreparedStatement prep;
		 try {
				prep = con.prepareStatement("UPDATE level SET goldtime = ?, silvertime = ?, totaltreats = ? WHERE filename = ?;");
			  
				prep.setFloat(1, goldTime);
				prep.setFloat(2, silverTime);
				prep.setFloat(3, totalTreats);
				prep.setString(4, fileName);
			  
			    int res = prep.executeUpdate();
			    
			    prep.clearBatch();
			    prep.close();
			    
				Statics.DBUpdateScript += "INSERT INTO level VALUES('" + fileName + "','" + 
										  zoneName + "','" + name + "','" + goldTime + "','" +
										  silverTime + "','" + totalTreats + "'); ";
			    
			    if(res <= 0){
			    	prep = con.prepareStatement("INSERT INTO level VALUES(?,?,?,?,?,?);");
			    	prep.setString(1, fileName);
					prep.setString(2, zoneName);
					prep.setString(3, name);
					prep.setFloat(4, goldTime);
					prep.setFloat(5, silverTime);
					prep.setFloat(6, totalTreats);
					  
					prep.execute();
					prep.close();
			    }			
		 } catch(SQLException e) {
			 e.printStackTrace();
			 z = false;
		 }
		 
		 return z;
		
	}	
	
	/**
	 * Keeps a personal best per (filename, userID): an existing row has each column improved on
	 * its own, while a new pair is inserted with the given values. For example, a stored 40.0 and
	 * 2 with a call of 45.0 and 3 leaves the time at 40.0 and raises the treats to 3.
	 */
	@Override
	public boolean setLevelData(String fileName, String userID, float time, int treats) {
		boolean z = true;
		PreparedStatement prep;
		 try {
			 if(hasLevelDataInfo(fileName, userID))
			 {
				// The condition ? < besttime makes the update apply only to a strictly lower time,
				// so an equal or slower run leaves the row as it is.
				prep = con.prepareStatement("UPDATE leveldata SET besttime = ? WHERE filename = ? AND username = ? AND ? < besttime;");
				  
				prep.setFloat(1, time);
				prep.setString(2, fileName);
				prep.setString(3, userID);
				prep.setFloat(4, time);
				  
			    prep.executeUpdate();
			    
			    prep.clearBatch();
			    prep.close();
			    
				//Update besttreats.
				prep = con.prepareStatement("UPDATE leveldata SET besttreats = ? WHERE filename = ? AND username = ? AND ? > besttreats;");
				  
				prep.setFloat(1, treats);
				prep.setString(2, fileName);
				prep.setString(3, userID);
				prep.setFloat(4, treats);
			  
			    prep.executeUpdate();

			    prep.clearBatch();
			    prep.close();
			 }
			 else
			 {
			    // Values are bound in table column order, username before filename, unlike the
			    // method's parameter order.
			    prep = con.prepareStatement("INSERT INTO leveldata VALUES(?,?,?,?);");
			    
			    prep.setString(1, userID);
			    prep.setString(2, fileName);
			    prep.setFloat(3, time);
			    prep.setInt(4, treats);
			  
				prep.execute();			    
			    prep.close();
			 }
			 						
		 } catch(SQLException e) {
			 e.printStackTrace();
			 z = false;
		 }
		 
		 return z;
		
	}
	
	/**
	 * True when at least one level row has this filename. String.valueOf turns a null argument
	 * into the text null, which is then searched for literally, and a failed query gives false.
	 */
	@Override
	public boolean hasLevelInfo(String fileName)
	{
		boolean rtn = false;
		
		try {
		     PreparedStatement stat = con.prepareStatement("SELECT * FROM level WHERE filename = ?");
		     stat.setString(1, String.valueOf(fileName));
			 ResultSet res = stat.executeQuery();
			 while(res.next()){
				 rtn = true;
			}
			 stat.close();
		 } 
		 catch (SQLException e) {
			 e.printStackTrace(); 
		 }
		
		 return rtn;
	}
	
	/**
	 * Decides whether setLevelData updates or inserts; the same null-to-text rule and false on
	 * failure apply as in hasLevelInfo.
	 */
	@Override
	public boolean hasLevelDataInfo(String fileName, String userID)
	{
		boolean rtn = false;
		
		try {
		     PreparedStatement stat = con.prepareStatement("SELECT * FROM leveldata WHERE filename = ? AND username = ?");
		     stat.setString(1, String.valueOf(fileName));
		     stat.setString(2, String.valueOf(userID));
			 ResultSet res = stat.executeQuery();
			 while(res.next()){
				 rtn = true;
			}
			 stat.close();
		 }
		 catch (SQLException e) {
			     e.printStackTrace(); 
		 }
		
		 return rtn;
	}
	
	@Override
	public boolean hasZoneInfo(String fileName)
	{
		boolean rtn = false;
		
		try {
		     PreparedStatement stat = con.prepareStatement("SELECT * FROM zone WHERE filename = ?");
		     stat.setString(1, String.valueOf(fileName));
			 ResultSet res = stat.executeQuery();
			 while(res.next()){
				 rtn = true;
			 }
			 stat.close();
		 } 
		 catch (SQLException e) {
			 e.printStackTrace(); 
		 }
		
		 return rtn;
	}
	
	@Override
	public boolean hasWorldInfo(String fileName)
	{
		boolean rtn = false;
		
		try {
		     PreparedStatement stat = con.prepareStatement("SELECT * FROM world WHERE filename = ?");
		     stat.setString(1, String.valueOf(fileName));
			 ResultSet res = stat.executeQuery();
			 while(res.next()){
				 rtn = true;
			}
			 stat.close();
		 }
		 catch (SQLException e) {
			     e.printStackTrace(); 
		 }
		
		 return rtn;
	}
	
	/**
	 * At least one of fileName and zoneName must be non-null; with both null, the SQL ends in a
	 * bare WHERE, preparing it throws, and an empty list is returned. For each matching level, the
	 * second query fetches the user's leveldata row, if there is one.
	 */
	@Override
	public List<LevelInfo> getLevelInfo(String fileName, String zoneName, String userName)
	{
		List<LevelInfo> linf = new ArrayList<LevelInfo>();
		
		try { 
		     String sSql = "SELECT filename, zonename, name, goldtime, silvertime, totaltreats FROM level WHERE ";
		     if(fileName != null)
		            sSql += " filename = ?";
		     
		     if(fileName != null && zoneName != null) sSql += " AND ";
		     
		     if(zoneName != null)
		            sSql += " zonename = ?";
		     
		     PreparedStatement stat = con.prepareStatement(sSql);
		     PreparedStatement stat2 = con.prepareStatement("SELECT besttime, besttreats FROM leveldata WHERE filename = ? AND username = ?");
		     
		     // Bind the optional filters in the order they were added.
		     int param = 1;
		     if(fileName != null)
		            stat.setString(param++, fileName);
		     if(zoneName != null)
		            stat.setString(param++, zoneName);
		     
			 ResultSet res = stat.executeQuery();
			 
			 while(res.next()){
				 String filename = res.getString("filename");
				 String zonename = res.getString("zonename");
				 String name = res.getString("name");
				 float gold = res.getFloat("goldtime");
				 float silver = res.getFloat("silvertime");
				 int totaltreats = res.getInt("totaltreats");
				 // Stays null when the user has no leveldata row for this level, and bestTreats
				 // stays 0, so LevelInfo can tell an unplayed level apart from one played at time
				 // 0.
				 Float bestTime = null;
				 int bestTreats = 0;
				 
				 stat2.setString(1, String.valueOf(filename));
				 stat2.setString(2, String.valueOf(userName));
				 ResultSet res2 = stat2.executeQuery();
				 
				 while(res2.next()){
					 bestTime = res2.getFloat("besttime");
					 bestTreats = res2.getInt("besttreats");
				     // getFloat returns 0 for SQL NULL, so the raw object is checked to restore
				     // null.
				     if(res2.getObject("besttime") == null)	 
				    	 bestTime = null;
				 }
				 
				 linf.add(new LevelInfo(filename, zonename, name, gold, silver, totaltreats, bestTime, bestTreats));
			 }
			 
			 stat.close();
			 stat2.close();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		
		 return linf;
	}
	
	/**
	 * Defaults to leaving out trials, which getWorldInfo relies on.
	 */
	@Override
	public List<ZoneInfo> getZoneInfo(String fileName, String worldName, String userName)
	{
		return getZoneInfo(fileName, worldName, userName, false);
	}

	@Override
	public List<ZoneInfo> getZoneInfo(String fileName, String worldName, String userName, boolean includeTrials)
	{
		List<ZoneInfo> zinf = new ArrayList<ZoneInfo>();
		
		// The early return only looks at the filter arguments, for the spellings Trials and
		// trials. A query by world name still returns that world's trials zones, such as
		// world1zone1Trials under world1zones.
		if(!includeTrials && ((worldName != null && (worldName.contains("Trials") || worldName.contains("trials"))) || 
							 (fileName != null && (fileName.contains("Trials") || fileName.contains("trials")))))
			return zinf;
		
		try { 
		     String sSql = "SELECT filename, worldname, name, dependencies, dlcCode FROM zone WHERE ";
		     if(fileName != null)
		            sSql += " filename = ?";
		     
		     if(fileName != null && worldName != null) sSql += " AND ";
		     
		     if(worldName != null)
		            sSql += " worldname = ?";
		     
		     // COLLATE binds to the last comparison only, so worldname matches without regard to
		     // case when it is given; otherwise filename does.
		     sSql += " COLLATE NOCASE";
		     
		     PreparedStatement stat = con.prepareStatement(sSql);
		     
		     // Bind the optional filters in the order they were added.
		     int param = 1;
		     if(fileName != null)
		            stat.setString(param++, fileName);
		     if(worldName != null)
		            stat.setString(param++, worldName);
		     
			 ResultSet res = stat.executeQuery();
			 
			 while(res.next()){
				 String filename = res.getString("filename");
				 String worldname = res.getString("worldname");
				 String name = res.getString("name");
				 String dependencies = res.getString("dependencies");
				 String dlcCode = res.getString("dlcCode");
				 
				 ZoneInfo ziinf = new ZoneInfo(filename, worldname, name, dependencies, dlcCode);
				 
				 // Totals are built from every level in the zone. For example, best treats 2, 3
				 // and 0 against totals 3, 3 and 5 give collected 5, total 11 and 3 levels. Each
				 // level's medal is counted whatever its results.
				 List<LevelInfo> levels = getLevelInfo(null, filename, userName);
				
				 for(LevelInfo levelInfo : levels)
				 {
					 ziinf.addMedal(levelInfo.get_medal());
					 
					 //collectedTreats in world screen to NOT include trials levels.
					 if(!filename.contains("Trials") && !filename.contains("trials"))
						 ziinf.addTo_collectedTreats(levelInfo.get_bestTreats());
					 
					 // Total treats and level count are added for trials zones too; their levels
					 // carry totaltreats 0 in updateDatabase, so only the level count and medals
					 // grow.
					 ziinf.addTo_totalTreats(levelInfo.get_totaltreats());
					 ziinf.incrementNoOfLevels();
				 }
				 
				 zinf.add(ziinf);
			 }
			 
			 stat.close();
		}
		catch (SQLException e) {
			e.printStackTrace();
			}
		
		 return zinf;
	}
	
	/**
	 * Needs a non-null fileName, since the SQL otherwise ends in a bare WHERE and the method
	 * returns null. It returns the last matching world, or null when none matches, with totals
	 * summed from getZoneInfo, including medals and level counts of trials zones that the zone
	 * query returns.
	 */
	@Override
	public WorldInfo getWorldInfo(String fileName, String userName)
	{
		WorldInfo winf = null;
		
		try { 
		     String sSql = "SELECT filename, name FROM world WHERE ";
		     if(fileName != null)
		            sSql += " filename = ?";
		     
		     PreparedStatement stat = con.prepareStatement(sSql);
		     if(fileName != null)
		            stat.setString(1, fileName);
		     
			 ResultSet res = stat.executeQuery();
			 
			 while(res.next()){
				 String filename = res.getString("filename");
				 String name = res.getString("name");

				 winf = new WorldInfo(filename, name);
				 
				 List<ZoneInfo> zones = getZoneInfo(null, filename, userName);
					
				 for(ZoneInfo zone : zones)
				 {
					 winf.addTo_collectedTreats(zone.get_collectedTreats());
					 winf.addTo_totalTreats(zone.get_totalTreats());
					 winf.addTo_noOfBronzes(zone.get_noOfBronzes());
					 winf.addTo_noOfSilvers(zone.get_noOfSilvers());
					 winf.addTo_noOfGolds(zone.get_noOfGolds());
					 winf.addTo_noOfLevels(zone.get_noOfLevels());
				 }
				 
			 }
			 
			 stat.close();
		}
		catch (SQLException e) {
			e.printStackTrace();
			}
		
		 return winf;
	}
	
	/**
	 * Collects every unlocked critter name and indexes the list with Random.Next(0, count), so
	 * that call must return a value in [0, count). A SQLException falls back to animal1, which the
	 * schema seeds as unlocked.
	 */
	@Override
	public String getRandomCritter()
	{
		String s;
		try { 
		     Statement stat = con.createStatement();
		     
		     String sSql = "SELECT * FROM critters WHERE unlocked = 1 ";
		     
		     List<String> critters = new ArrayList<String>();
		     
			 ResultSet res = stat.executeQuery(sSql);
			 
			 while(res.next()){
				 critters.add(res.getString("critter"));
				 
			 }
			 
			 int r = Random.Next(0, critters.size());
			 
			 s = critters.get(r);
			 
			 stat.close();
			 
			 return s;
		}
		catch (SQLException e) {
		}
		
		 return "animal1";
	}
	
	/**
	 * Looks up the purchase rows for the code and keeps the last row's dlcCode and encryptedid. It
	 * then decrypts with the androidId seed and is true only when the plain text equals the
	 * requested code exactly. A missing row, a null code or a failure to decrypt all give false.
	 */
	@Override
	public boolean checkPurchase(String dlcCode)
	{
		boolean z = false;
		
		String returnedDlcCode = null;
		byte[] encryptedid = null;
		try { 
		     String sSql = "SELECT dlcCode, buttonID, encryptedid FROM purchases WHERE ";
		     if(dlcCode != null)
		            sSql += " dlcCode = ?";
		     
		     PreparedStatement stat = con.prepareStatement(sSql);
		     if(dlcCode != null)
		            stat.setString(1, dlcCode);
		        
			 ResultSet res = stat.executeQuery();
			 
			 while(res.next()){
				 returnedDlcCode = res.getString("dlcCode");
				 res.getString("buttonID");
				 encryptedid = res.getBytes("encryptedid");
			 }
			 
			 stat.close();
		}
		catch (SQLException e) {
			 e.printStackTrace();
		}
		
		// No stored row means no purchase, so decryption is not tried.
		if(returnedDlcCode == null || encryptedid == null)
			return z;
		
		try {
		//Decrypt
		byte[] decrypted = decrypt(encryptedid, androidId);
		
		String dcpy = new String(decrypted);
		
		if(dlcCode.equals(dcpy))
			z = true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return z;
	}
	
	/**
	 * Updates buttonID to developerPayload on the row whose dlcCode equals productId; when no row
	 * matches, it inserts productId, developerPayload and the encrypted productId. An existing row
	 * keeps its original encryptedid.
	 */
	@Override
	public boolean logPurchase(String orderId, String productId,
			String developerPayload, String purchaseState, long purchaseTime) {
		try {
			PreparedStatement prep = con.prepareStatement("UPDATE purchases SET buttonID = ? WHERE dlcCode = ?;");
			  
			// Parameters are bound by index, so productId fills the WHERE placeholder (2) although
			// it is set first.
			prep.setString(2, productId);
			prep.setString(1, developerPayload);
			  
		    int res = prep.executeUpdate();
		  
		    prep.clearBatch();
		    prep.close();
		    
		    byte[] encryptedBytes = null;
			 try {
				//Encrypt
				encryptedBytes = encrypt(productId, androidId);
				
				new String(encryptedBytes);
										
			 } catch (Exception e) {
				e.printStackTrace();
			 }
		    
		    // If encryption threw, encryptedBytes is still null here, and the insert into the NOT
		    // NULL column raises a SQLException, which returns false.
		    if(res <= 0){
		    	prep = con.prepareStatement("INSERT INTO purchases VALUES(?,?,?);");
		    	prep.setString(1, productId);
				prep.setString(2, developerPayload);
				prep.setBytes(3, encryptedBytes);
				  
				prep.execute();
				prep.close();
		    }
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}

	}
	
	@Override
	public boolean refundPurchase(String orderId, String productId,
			String developerPayload, String purchaseState, long purchaseTime) {
		return true;
	}
	
	@Override
	public boolean unlockCritters(String dlcCode)
	{
		return true;
	}
	
	@Override
	public boolean lockCritters(String dlcCode)
	{
		return true;
	}
	
	/**
	 * Derives a 128-bit AES key by seeding a SHA1PRNG instance with the seed bytes before it is
	 * used and drawing the key from it. decrypt repeats the same steps, so both get the same key
	 * only while the seed string and this derivation stay identical in both methods.
	 */
	public static byte[] encrypt(String plaintext, String seed) throws Exception {
        // Get the KeyGenerator

        KeyGenerator keygen = KeyGenerator.getInstance("AES");
        SecureRandom secrand = SecureRandom.getInstance("SHA1PRNG");
        secrand.setSeed(seed.getBytes());

        keygen.init(128, secrand);

        SecretKey seckey = keygen.generateKey();
        byte[] rawKey = seckey.getEncoded();

        // Create the Key
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");

        // Instantiate the key Cipher

        Cipher cipher = Cipher.getInstance("AES");
        // The transformation named only AES takes the provider's default mode and padding. Both
        // methods must keep the same name, or stored values will not decrypt.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        // Encrypt the cleartext

        byte[] encrypted = cipher.doFinal(plaintext.getBytes());
        return encrypted;
    }
	
	/**
	 * The argument named plaintext carries the ciphertext produced by encrypt. checkPurchase turns
	 * the result back into a String with the platform default charset, the same charset encrypt
	 * used in getBytes.
	 */
	public static byte[] decrypt(byte[] plaintext, String seed) throws Exception {
        // Get the KeyGenerator

        KeyGenerator keygen = KeyGenerator.getInstance("AES");
        SecureRandom secrand = SecureRandom.getInstance("SHA1PRNG");
        secrand.setSeed(seed.getBytes());

        keygen.init(128, secrand);
        SecretKey seckey = keygen.generateKey();
        byte[] rawKey = seckey.getEncoded();
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");

        Cipher cipher = Cipher.getInstance("AES");

        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(plaintext);
        return encrypted;
    }
	
	/**
	 * Rebuilds the full catalogue of worlds, zones and levels. leveldata, critters, purchases and
	 * version are left alone, so player bests survive as long as level filenames stay the same.
	 */
	@Override
	public void updateDatabase(){
		try
		{
		     Statement stat = con.createStatement();
		     
	    	 //Do this if you need to change any existing levels - clears out and replaces all levels!
		     String insaneUpdate = "";
		     // Deletes run first in the same sequence, so the inserts below cannot create
		     // duplicate filename rows.
		     insaneUpdate += "DELETE FROM world; ";
		     insaneUpdate += "DELETE FROM zone; ";
		     insaneUpdate += "DELETE FROM level; ";
		     
	    	 //World 1
			 insaneUpdate += "INSERT INTO world VALUES('world1zones','1: Castle World'); ";
			    	 
			 //Zone 1
			 insaneUpdate += "INSERT INTO zone VALUES('world1zone1','world1zones','Toad Soup','','null'); ";
			    	 
			 //Levels
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level1','world1zone1','Cannons 101: Your fired','38.0','45.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level2','world1zone1','Jumping 101: Sharks','14.0','20.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level3','world1zone1','','27.5','32.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level4','world1zone1','','30.0','40.0','5'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level5','world1zone1','','19.0','25.0','4'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level6','world1zone1','','23.0','30.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level7','world1zone1','','62.5','70.0','4'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level8','world1zone1','','35.8','42.0','5'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level9','world1zone1','Slow is fast at the same time','44.0','55.0','3'); ";
			    	         
			 //Level X
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1LevelX','world1zone1','','62.0','67.0','3'); ";
			 
			 //Zone 2
			 String dependencies1 = "bfhwb32gb389djv3tdb3|nhfkh3yegbne8y3tfdjg";
			    	 
			 // By column order, dependencies1 fills the fifth column, dlcCode, and the
			 // dependencies column gets the empty string. In zones without it, dlcCode holds the
			 // text 'null', not SQL NULL.
			 insaneUpdate += "INSERT INTO zone VALUES('world1zone2','world1zones','Turret Heights','','" + 
					 				dependencies1 + "'); ";
			    	 
			 //Levels
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone2Level1','world1zone2','Guard your well, well.','58.0','68.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone2Level2','world1zone2','','45.0','55.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone2Level3','world1zone2','','52.5','60.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone2Level4','world1zone2','','48.0','55.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone2Level5','world1zone2','','78.0','90.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone2Level6','world1zone2','','78.0','89.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone2Level7','world1zone2','','1.0','2.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone2Level8','world1zone2','','50.0','60.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone2Level9','world1zone2','','80.0','95.0','3'); ";
			    	         
			 //Level X
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone2LevelX','world1zone2','','39.0','48.0','3'); ";
			 
			 //Trials zone
			 insaneUpdate += "INSERT INTO zone VALUES('world1zone1Trials','world1zones','Toad Soup - Trials','','null'); ";
			    	 
			 //Trial levels
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level1Trials','world1zone1Trials','Cannons 101: Your fired','2.0','5.0','0'); ";
			 // Trials levels store totaltreats 0, so they add nothing to zone or world treat
			 // totals, and their filenames contain Trials, which getZoneInfo and
			 // getTotalCollectablesSum filter on.
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level2Trials','world1zone1Trials','Jumping 101: Sharks','2.0','4.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level3Trials','world1zone1Trials','','2.0','4.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level4Trials','world1zone1Trials','','2.0','5.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level5Trials','world1zone1Trials','','2.0','5.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level6Trials','world1zone1Trials','','1.0','3.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level7Trials','world1zone1Trials','','1.0','3.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level8Trials','world1zone1Trials','','2.0','5.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1Level9Trials','world1zone1Trials','Slow is fast at the same time','2.0','4.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World1Zone1LevelXTrials','world1zone1Trials','','2.0','5.0','0'); ";
			 
			 //Random
			 insaneUpdate += "INSERT INTO world VALUES('random','RANDOM!!'); ";
			 
			 //World 2
			 insaneUpdate += "INSERT INTO world VALUES('world2zones','2: Industrial Zone'); ";
			    	 
			 //Zone 1
			 insaneUpdate += "INSERT INTO zone VALUES('world2zone1','world2zones','Smoggie City','','null'); ";
			    	 
			 //Levels
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level1','world2zone1','Advanced Jumping: On Demand','33.0','40.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level2','world2zone1','New Girl','58.5','66.0','5'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level3','world2zone1','','46.0','55.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level4','world2zone1','','55.5','70.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level5','world2zone1','','48.0','60.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level6','world2zone1','','35.0','50.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level7','world2zone1','','53.0','69.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level8','world2zone1','','53.0','70.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level9','world2zone1','','58.0','70.0','4'); ";
			         
			 //Level X
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1LevelX','world2zone1','','49.0','60.0','3'); ";
			       
			 //Zone 2
			 String dependencies2 = "bfhwb32gb389djv3tdb3|dhgdb3y8edb83bcbeuro";
			    	 
			 insaneUpdate += "INSERT INTO zone VALUES('world2zone2','world2zones','Platinum Playground','','" + 
					 				dependencies2 + "'); ";
			    	 
			 //Levels
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone2Level1','world2zone2','','57.0','80.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone2Level2','world2zone2','','64.0','75.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone2Level3','world2zone2','','64.0','75.0','4'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone2Level4','world2zone2','','43.0','55.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone2Level5','world2zone2','','38.0','45.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone2Level6','world2zone2','','150.0','190.0','5'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone2Level7','world2zone2','','65.5','78.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone2Level8','world2zone2','','58.0','70.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone2Level9','world2zone2','','47.0','65.0','4'); ";
			         
			 //Level X
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone2LevelX','world2zone2','','85.0','115.0','3'); ";
			 
			 //Trials zone
			 insaneUpdate += "INSERT INTO zone VALUES('world2zone1Trials','world2zones','Smoggie City - Trials','','null'); ";
			    	 
			 //Trial levels
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level1Trials','world2zone1Trials','','2.0','5.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level2Trials','world2zone1Trials','','3.0','5.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level3Trials','world2zone1Trials','','3.0','6.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level4Trials','world2zone1Trials','','2.0','4.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level5Trials','world2zone1Trials','','2.0','6.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level6Trials','world2zone1Trials','','2.0','5.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level7Trials','world2zone1Trials','','3.0','6.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level8Trials','world2zone1Trials','','2.0','6.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1Level9Trials','world2zone1Trials','','2.0','9.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World2Zone1LevelXTrials','world2zone1Trials','','1.0','6.0','0'); ";
			 
			 //World 3
			 insaneUpdate += "INSERT INTO world VALUES('world3zones','3: Autumn Falls'); ";
			 //Zone 1
			 String dependencies3 = "bfhwb32gb389djv3tdb3|zhsi3yrn33i9dydnyn54";
			    	 
			 // The same dependencies3 value also fills dlcCode for world3zone1Trials further down,
			 // whereas the trials zones of the first two worlds store the text 'null'.
			 insaneUpdate += "INSERT INTO zone VALUES('world3zone1','world3zones','Amber Town','','" + 
					 				dependencies3 + "'); ";
			    	 
			 //Levels
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level1','world3zone1','','68.0','85.0','5'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level2','world3zone1','','52.0','65.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level3','world3zone1','','60.0','75.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level4','world3zone1','','47.5','60.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level5','world3zone1','','54.0','68.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level6','world3zone1','','58.0','70.0','4'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level7','world3zone1','','43.0','58.0','4'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level8','world3zone1','','41.0','52.0','4'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level9','world3zone1','','50.0','70.0','3'); ";
			         
			 //Level X
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1LevelX','world3zone1','','70.0','90.0','5'); ";
			       
			 //Trials zone
			 insaneUpdate += "INSERT INTO zone VALUES('world3zone1Trials','world3zones','Amber Town - Trials','','" + 
					 				dependencies3 + "'); ";
			    	 
			 //Trial levels
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level1Trials','world3zone1Trials','','2.0','5.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level2Trials','world3zone1Trials','','1.0','6.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level3Trials','world3zone1Trials','','2.0','8.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level4Trials','world3zone1Trials','','1.0','4.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level5Trials','world3zone1Trials','','2.0','6.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level6Trials','world3zone1Trials','','3.0','9.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level7Trials','world3zone1Trials','','1.0','5.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level8Trials','world3zone1Trials','','3.0','10.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1Level9Trials','world3zone1Trials','','3.0','10.0','0'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World3Zone1LevelXTrials','world3zone1Trials','','2.0','8.0','0'); ";
			 
			 //World 4
			 insaneUpdate += "INSERT INTO world VALUES('world4zones','4: Dream Planet'); ";
			    	 
			 //Zone 1
			 String dependencies4 = "vbjh394jv32434niv34d|msb2639sgsbwegf3uwhs";
			    	 
			 insaneUpdate += "INSERT INTO zone VALUES('world4zone1','world4zones','Mellow Meadow','','" + 
					 				dependencies4 + "'); ";
			    	 
			 //Levels
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone1Level1','world4zone1','','36.0','50.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone1Level2','world4zone1','','62.0','72.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone1Level3','world4zone1','','17.0','20.0','1'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone1Level4','world4zone1','','58.0','68.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone1Level5','world4zone1','','50.0','70.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone1Level6','world4zone1','','61.5','70.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone1Level7','world4zone1','','50.0','60.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone1Level8','world4zone1','','52.0','64.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone1Level9','world4zone1','','60.0','70.0','3'); ";
			    	         
			 //Level X
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone1LevelX','world4zone1','','56.0','70.0','3'); ";
			 
			 //Zone 2
			 String dependencies5 = "vbjh394jv32434niv34d|hfnkcvhg47bhkdheyfo8";
			 
			 insaneUpdate += "INSERT INTO zone VALUES('world4zone2','world4zones','Yawn County','','" + 
					 				dependencies5 + "'); ";
	    	 
			 //Levels
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone2Level1','world4zone2','','51.0','65.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone2Level2','world4zone2','','49.0','59.0','4'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone2Level3','world4zone2','','53.0','69.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone2Level4','world4zone2','','80.0','100.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone2Level5','world4zone2','','33.0','43.0','2'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone2Level6','world4zone2','','41.0','48.0','2'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone2Level7','world4zone2','','32.0','38.0','2'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone2Level8','world4zone2','','36.0','49.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone2Level9','world4zone2','','34.0','42.0','2'); ";
			         
			 //Level X
			 insaneUpdate += "INSERT INTO level VALUES('World4Zone2LevelX','world4zone2','','102.5','125.0','3'); ";
			 
	    	 //Swarm
			 insaneUpdate += "INSERT INTO world VALUES('swarm','SWARM!!'); ";
			 
	    	 //Demo
	    	 insaneUpdate += "INSERT INTO world VALUES('worlddemozones','Demo'); ";
	    	    	 
			 // The random and swarm worlds above get no zone rows, so getWorldInfo reports zero
			 // totals for them; the demo world gets two zones here.
			 insaneUpdate += "INSERT INTO zone VALUES('worlddemozone1','worlddemozones','Free levels','','null'); ";				 
			 
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone1Level1','worlddemozone1','','37.5','59.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone1Level2','worlddemozone1','','58.0','70.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone1Level3','worlddemozone1','','78.0','90.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone1Level4','worlddemozone1','','52.0','65.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone1Level5','worlddemozone1','','36.0','50.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone1Level6','worlddemozone1','','58.0','70.0','4'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone1Level7','worlddemozone1','','57.0','80.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone1Level8','worlddemozone1','','52.0','64.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone1Level9','worlddemozone1','','50.0','70.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone1LevelX','worlddemozone1','','47.0','64.0','3'); ";
			 
			 insaneUpdate += "INSERT INTO zone VALUES('worlddemozone2','worlddemozones','Bonus Levels - Unlocked Daily','','null'); ";
			 
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone2Level1','worlddemozone2','','30.0','40.0','5'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone2Level2','worlddemozone2','','46.0','55.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone2Level3','worlddemozone2','','80.0','100.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone2Level4','worlddemozone2','','62.5','70.0','4'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone2Level5','worlddemozone2','','48.0','60.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone2Level6','worlddemozone2','','60.0','75.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone2Level7','worlddemozone2','','52.5','60.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone2Level8','worlddemozone2','','36.0','49.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone2Level9','worlddemozone2','','43.0','55.0','3'); ";
			 insaneUpdate += "INSERT INTO level VALUES('WorldDZone2LevelX','worlddemozone2','','1.0','2.0','3'); ";
			 
			 //Easter
			 insaneUpdate += "INSERT INTO level VALUES('easter1','worlds','','500','6000','99'); ";
			 // The easter levels use zonename worlds, which no zone row has, so zone and world
			 // totals never include them; they are only reached by their filename.
			 insaneUpdate += "INSERT INTO level VALUES('easter2','worlds','','500','6000','99');";
				 
			 // Splitting on semicolons means no value may contain one. The last statement has no
			 // space after its semicolon, so the only piece after it is empty, and Java's split
			 // drops trailing empty pieces.
			 String[] updates = insaneUpdate.split(";");
			 
		     // Statements run one by one. The first failure stops the rest, and because the
		     // deletes have already run, a failure midway leaves the catalogue only partly
		     // refilled.
		     for(int i = 0; i < updates.length; i++)
		     stat.executeUpdate(updates[i]);
		     
		     stat.getUpdateCount();
		}
		catch (Exception e)
		{
			Gdx.app.log("Critter Rollers", e.toString());
		}
		
	}

	/**
	 * True when any of the three fixed codes passes checkPurchase(String), each checked in turn
	 * until one succeeds.
	 */
	@Override
	public boolean checkPurchase() {
		return (checkPurchase("xcgh6r3vb3fiy38r3dds") ||
				checkPurchase("bfhwb32gb389djv3tdb3") ||
				checkPurchase("vbjh394jv32434niv34d")) ;
 	
	}

	/**
	 * Sums besttreats across all users, leaving out filenames that contain Trials and the one
	 * matching levelName. LIKE treats % and _ in levelName as wildcards. With no matching rows,
	 * SUM gives NULL, which getInt reads as 0. For example, rows A 3, B 2 and ATrials 1 with
	 * levelName A give 2.
	 */
	@Override
	public int getTotalCollectablesSum(String levelName) {
		int rtn = 0;
				
			 try {
			 PreparedStatement stat = con.prepareStatement("select sum(besttreats) as totalTreats from leveldata WHERE filename NOT LIKE '%Trials%' AND filename NOT LIKE ?");
			 stat.setString(1, String.valueOf(levelName));
			 ResultSet res = stat.executeQuery();
			 while(res.next()){
				 rtn = res.getInt("totalTreats");
			 }
			 } 
			 catch (SQLException e) {
			     e.printStackTrace(); 
			}
			   
		 return rtn;
	}

	@Override
	public boolean haveThreeWorldsBeenPlayed() {
		return false;
	}

	@Override
	public int getNoOfCrittersUsed() {
		return 0;
	}

	/**
	 * Picks from every level row, including trials, easter and demo levels, with the same
	 * Random.Next index rule as getRandomCritter.
	 */
	@Override
	public String getRandomLevel() {
		String s;
		try { 
		     Statement stat = con.createStatement();
		     
		     String sSql = "SELECT * FROM level";
		     
		     List<String> levels = new ArrayList<String>();
		     
			 ResultSet res = stat.executeQuery(sSql);
			 
			 while(res.next()){
				 levels.add(res.getString("filename"));
				 
			 }
			 
			 int r = Random.Next(0, levels.size());
			 
			 s = levels.get(r);
			 
			 stat.close();
			 
			 return s;
		}
		catch (SQLException e) {
		}
		
		 return "animal1";
}
}
