/*
 * Platform services the game reaches through Statics.PURCHASE_HANDLER: adverts, purchases and
 * store pages, messages, exit confirmation, achievements, leaderboards and platform checks.
 */
package com.bradenor.cannoncreatures.desktop;

import com.google.ads.AdView;

public interface PurchaseHandler
{
    public void init();
    
    public void setAdvert( AdView adView );
    public void setAmazonAdvert( Object adView );
    public void hideAdvert();
    public void showAdvert();
    public void KillAdverts();
    
    /**
     * The desktop version logs a purchase for this product, using button_id as the token.
     */
    public void startPurchase( String product_data, int button_id );
    public void goToGoldInPlayStore();
    public void goToFacebook();
    public void goToStorePage();
    public void TrialsNotPurchasedMessage();
    public void TrialsNotUnlockedMessage();
    public void ConfirmExit();
    public void SwarmButton();
    public void Toast( String message );
    public void GoldPurchasedToast();
    
    public void goToSwarmStore();
    public void unlockAchievement( int achievementId );
    public boolean isAmazon();
    
    public void initialiseLeaderboard( int levelId );
    public void postLeaderboardTime( float time );
    public void displayLeaderboard();
    public void getInventory();
    
    public void initSwarm();
    
    /**
     * create() catches the menu key only when this returns false.
     */
    public boolean isOuya();
    public boolean hasOuyaMenuBeenPressed();
}
