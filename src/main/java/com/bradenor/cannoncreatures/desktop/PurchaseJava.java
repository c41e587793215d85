/*
 * Desktop implementation of the platform services. Most methods do nothing or only write a log
 * line, ConfirmExit closes the app, and every platform query returns false. startPurchase and
 * goToStorePage record a purchase straight through Statics.DB and raise
 * Statics.recheckStoreImages.
 */
package com.bradenor.cannoncreatures.desktop;

import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.Gdx;
import com.google.ads.AdView;

public class PurchaseJava implements PurchaseHandler
{
    public PurchaseJava()
    {
        
    }

    @Override
    public void init()
    {
        
    }
    
    @Override
    public void setAdvert( AdView adViewInternal )
    {
        
    }
    
    @Override
    public void setAmazonAdvert( Object adView )
    {
        
    }
    
    @Override
    public void hideAdvert()
    {
        
    }
    
    @Override
    public void showAdvert()
    {
        
    }
    
    @Override
    public void KillAdverts()
    {
        
    }

    @Override
    public void startPurchase( String product_skuID, int button_id )
    {
        // Writes a record with a fixed order id, time and state, the chosen product, and the
        // button id as token text, so button 3 becomes "3". The returned success flag is ignored.
        Statics.DB.logPurchase( "345678906789", product_skuID, "" + button_id, "PURCHASED", 45678987L );
        // Set even when storage rejects the record, as DBApplet always does.
        Statics.recheckStoreImages = true;
    }
    
    @Override
    public void goToGoldInPlayStore()
    {
        Gdx.app.log( "Critter Rollers", "Go to GOLD in store" );
    }
    
    @Override
    public void goToFacebook()
    {
        
    }
    
    @Override
    public void goToStorePage()
    {
        // Same recording path as startPurchase, but with a fixed product and token.
        Statics.DB.logPurchase( "345678906789", "nfwb44nyhm9265ql15yh", "85634584", "PURCHASED", 45678987L );
        Statics.recheckStoreImages = true;
    }
    
    @Override
    public void GoldPurchasedToast()
    {
        Gdx.app.log( "Critter Rollers", "Gold purchased" );
    }
    
    @Override
    public void Toast( String toast )
    {

    }
    
    @Override
    public void TrialsNotPurchasedMessage()
    {
        // Only logged, so no message reaches the player on desktop.
        Gdx.app.log( "Critter Rollers", "Please purchase a level pack or a VIP package to access the Trials levels." );
    }
    
    @Override
    public void TrialsNotUnlockedMessage()
    {
        Gdx.app.log( "Critter Rollers", "Complete the 10 Levels in this Zone to unlock the Trials." );
    }
    
    @Override
    public void ConfirmExit()
    {
        // Exits without asking; libGDX schedules the close rather than stopping at once.
        Gdx.app.exit();
    }

    @Override
    public void SwarmButton()
    {
        Gdx.app.log( "Critter Rollers", "START SWARM" );
    }
    
    @Override
    public void goToSwarmStore()
    {
        Gdx.app.log( "Critter Rollers", "GO TO SWARM STORE" );
    }
    
    @Override
    public void unlockAchievement( int achievementId )
    {
        Gdx.app.log( "Critter Rollers", "UNLOCKED ACHIEVEMENT: " + achievementId );
    }
    
    @Override
    public boolean isAmazon()
    {
        return false;
    }
    
    @Override
    public void initialiseLeaderboard( int levelId )
    {
        
    }

    @Override
    public void postLeaderboardTime( float time )
    {
        
    }

    @Override
    public void displayLeaderboard()
    {
        
    }

    @Override
    public void getInventory()
    {
        
    }

    @Override
    public void initSwarm()
    {
        
    }
    
    @Override
    public boolean hasOuyaMenuBeenPressed()
    {
        return false;
    }

    @Override
    public boolean isOuya()
    {
        // False on desktop, so create() catches the menu key.
        return false;
    }
}
