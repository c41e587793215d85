/*
 * Storage for the applet build that keeps nothing: init and updateDatabase do nothing, every write
 * and existence check returns false, every count returns 0 and every lookup returns null. Anything
 * the game saves through Statics.DB in this build is lost, and each read behaves as if the store
 * were empty.
 */
package com.bradenor.cannoncreatures.desktop;

import com.bradenor.cannoncreatures.menus.LevelInfo;
import com.bradenor.cannoncreatures.menus.WorldInfo;
import com.bradenor.cannoncreatures.menus.ZoneInfo;

import java.util.List;

public class DBApplet implements DBA
{
    public DBApplet()
    {
        
    }
    
    @Override
    public void init()
    {
        
    }
    
    @Override
    public boolean DBExists()
    {
        // Reports no database, and createNewDB and upgradeDB below both report failure.
        return false;
    }
    
    @Override
    public boolean createNewDB()
    {
        return false;
    }
    
    @Override
    public boolean upgradeDB( int oldVersion, int newVersion )
    {
        return false;
    }
    
    @Override
    public int getDBVersion()
    {
        return 0;
    }
    
    @Override
    public boolean isRecheckNeeded( int appversion )
    {
        // Always false, so create() leaves Statics.recheckFiles false in this build.
        return false;
    }
    
    @Override
    public boolean setAppversion( int appversion )
    {
        return false;
    }
    
    @Override
    public boolean setWorldInfo( String worldId, String name )
    {
        return false;
    }
    
    @Override
    public boolean setZoneInfo( String zoneId, String worldId, String name, String requires, String dlcId )
    {
        return false;
    }
    
    @Override
    public boolean setLevelInfo( String levelId, String zoneId, String name, float goldTime, float silverTime, int collectablesAvailable )
    {
        return false;
    }
    
    @Override
    public boolean setLevelData( String levelId, String userId, float time, int collectablesObtained )
    {
        // Level results are dropped, so hasLevelDataInfo stays false for every level and user.
        return false;
    }
    
    @Override
    public boolean hasLevelInfo( String levelId )
    {
        return false;
    }
    
    @Override
    public boolean hasLevelDataInfo( String levelId, String userId )
    {
        return false;
    }
    
    @Override
    public boolean hasZoneInfo( String zoneId )
    {
        return false;
    }
    
    @Override
    public boolean hasWorldInfo( String worldId )
    {
        return false;
    }
    
    @Override
    public int getTotalCollectablesSum( String levelId )
    {
        return 0;
    }
    
    @Override
    public List<LevelInfo> getLevelInfo( String levelId, String zoneId, String userId )
    {
        // Lookups return null rather than an empty list or object, so callers in this build must
        // cope with null.
        return null;
    }
    
    @Override
    public List<ZoneInfo> getZoneInfo( String zoneId, String worldId, String userId )
    {
        return null;
    }
    
    @Override
    public WorldInfo getWorldInfo( String worldId, String userId )
    {
        return null;
    }
    
    @Override
    public String getRandomCritter()
    {
        return null;
    }
    
    @Override
    public boolean checkPurchase( String well_known_purchase_identification )
    {
        return false;
    }
    
    @Override
    public boolean logPurchase( String orderId, String productId, String purchaseToken, String developerPayload, long purchaseTime )
    {
        // Purchases logged by PurchaseJava are not stored, and both checkPurchase overloads keep
        // answering false.
        return false;
    }
    
    @Override
    public boolean refundPurchase( String orderId, String productId, String purchaseToken, String developerPayload, long purchaseTime )
    {
        return false;
    }
    
    @Override
    public boolean unlockCritters( String well_known_purchase_identification )
    {
        // Critter lock changes are ignored and reported as failed.
        return false;
    }
    
    @Override
    public boolean lockCritters( String well_known_purchase_identification )
    {
        return false;
    }

    @Override
    public void updateDatabase()
    {
        
    }

    @Override
    public boolean checkPurchase()
    {
        return false;
    }

    @Override
    public boolean haveThreeWorldsBeenPlayed()
    {
        return false;
    }

    @Override
    public int getNoOfCrittersUsed()
    {
        // getNoOfCrittersUsed and getTotalCollectablesSum report 0, while getRandomLevel and
        // getRandomCritter report null.
        return 0;
    }

    @Override
    public String getRandomLevel()
    {
        return null;
    }

    @Override
    public List<ZoneInfo> getZoneInfo( String zoneId, String worldId, String userId, boolean alwaysUnlockTrials )
    {
        return null;
    }
}
