/*
 * Storage contract the game reaches through Statics.DB. It covers setup and versioning, world,
 * zone and level records, per-user level results, critter locks, purchase records and summary
 * queries.
 */
package com.bradenor.cannoncreatures.desktop;

import com.bradenor.cannoncreatures.menus.LevelInfo;
import com.bradenor.cannoncreatures.menus.WorldInfo;
import com.bradenor.cannoncreatures.menus.ZoneInfo;

import java.util.List;

public interface DBA
{    
    /**
     * Called once from CannonCreatures.create(), before isRecheckNeeded.
     */
    public void init();
    public boolean DBExists();
    public boolean createNewDB();
    public boolean upgradeDB( int oldVersion, int newVersion );
    public int getDBVersion();
    /**
     * create() passes Statics.appversion here and stores the result in Statics.recheckFiles.
     */
    public boolean isRecheckNeeded( int appversion );
    public boolean setAppversion( int appversion );
    public boolean setWorldInfo( String id, String name );
    public boolean setZoneInfo( String id, String world, String name, String requires, String dlc );
    public boolean setLevelInfo( String id, String zone, String name, float time, float undertime, int collectables );
    public boolean setLevelData( String id, String user, float time, int collectables );
    public boolean hasLevelInfo( String id );
    public boolean hasLevelDataInfo( String id, String user );
    public boolean hasZoneInfo( String id );
    public boolean hasWorldInfo( String id );
    
    /**
     * Gets level data.
     * 
     * @return The data.
     */
    public List<LevelInfo> getLevelInfo( String levelId, String zoneId, String userId );
    
    /**
     * Gets zone data.
     * 
     * @return The data.
     */
    public List<ZoneInfo> getZoneInfo( String zoneId, String worldId, String userId );
    
    /**
     * Gets zone data.
     * 
     * @return The data.
     */
    public List<ZoneInfo> getZoneInfo( String zoneId, String worldId, String userId, boolean alwaysUnlockTrials );
    
    /**
     * Gets world data.
     * 
     * @return The data.
     */
    public WorldInfo getWorldInfo( String worldId, String userId );
    public boolean unlockCritters( String critters );
    public boolean lockCritters( String critters );
    public void updateDatabase();
    
    /**
     * Two checkPurchase overloads: one asks about a single identifier, the other takes none.
     */
    public boolean checkPurchase( String well_known_purchase_identification );
    public boolean checkPurchase();
    /**
     * Both take the same five purchase details; PurchaseJava calls logPurchase directly when a
     * desktop purchase is started.
     */
    public boolean logPurchase( String orderId, String productId, String purchaseToken, String developerPayload, long purchaseTime );
    public boolean refundPurchase( String orderId, String productId, String purchaseToken, String developerPayload, long purchaseTime );
    public boolean haveThreeWorldsBeenPlayed();
    
    public int getTotalCollectablesSum( String levelID );
    public String getRandomLevel();
    public int getNoOfCrittersUsed();
    public String getRandomCritter();
    
}
