/*
 * Drives the whole app as a libGDX listener: the constructor puts the storage and purchase
 * services into Statics, create() sets them up once, and render() runs one of three stages each
 * frame. The intro plays first while the menu is built, then the menu runs until it reports done.
 * Its chosen file then either starts a new GameLoop or reloads a level into the current one. When
 * a game finishes, the menu is reactivated with that run's result, and pause() and resume() are
 * passed on to whichever screens exist.
 */
package com.bradenor.cannoncreatures.desktop;

import com.bradenor.cannoncreatures.desktop.screens.GameLoop;
import com.bradenor.cannoncreatures.desktop.screens.Menus;
import com.bradenor.cannoncreatures.desktop.screens.Screen;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.bradenor.cannoncreatures.menus.Intro;
import com.bradenor.cannoncreatures.menus.Menu;
import com.bradenor.cannoncreatures.menus.MenuRenderer;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

public class CannonCreatures implements ApplicationListener
{
    private Screen              gameScreen;
    private Menu                introScreen;
    private MenuRenderer        introScreenRenderer;
    private Screen              menuScreen;
    /**
     * Set on the first create() and never cleared here, so later create() calls skip all setup.
     */
    private boolean             isInitialized = false;
    
    /**
     * inGame picks the game stage and displayIntro the intro stage; isEaster and isEditorGame
     * record how the current gameScreen was built and decide whether it can be reused.
     */
    boolean inGame = false;
    boolean displayIntro = true;
    int displayIntroCount = 0;
    float deltaTimer = 0f;
    boolean menuFinishedLoading = false;
    boolean isEaster = false;
    boolean isEditorGame = false;
    
    /**
     * Overwrites the shared Statics services that create() and the screens read, so it must run
     * before create().
     */
    public CannonCreatures( DBA dba, PurchaseHandler purchaseHandler )
    {
        Statics.DB = dba;
        Statics.PURCHASE_HANDLER = purchaseHandler;
    }
    
    @Override
    public void create()
    {
        if( !isInitialized )
        {   
            if( introScreen == null )
            {
                introScreen = new Intro();
                introScreenRenderer = new MenuRenderer( Gdx.app, introScreen );
            }
            
            isInitialized = true;
            //Initialize the database if necessary.
            Statics.DB.init();
            
            // The current app version goes to storage, and the answer is kept in
            // Statics.recheckFiles for the rest of the run.
            Statics.recheckFiles = Statics.DB.isRecheckNeeded( Statics.appversion );
            
            // The sound choice is kept under "CritterRollers"; a platform may already have
            // switched sounds off for this run.
            Statics.sounds = Statics.sounds && Gdx.app.getPreferences( "CritterRollers" ).getBoolean( "sounds", true );
            
            Gdx.graphics.setVSync( true );
            
            //Catch the back-button.
            Gdx.input.setCatchBackKey( true );
            
            if( !Statics.PURCHASE_HANDLER.isOuya() )
            {
                //Catch the menu button.
                Gdx.input.setCatchMenuKey( true );
            }
            
            Gdx.app.log( "Critter Rollers", "create() being fired again, will reinstantiate all textures" );
            MenuRenderer.loadAllTextures();
        }
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public void render()
    {
        Application app = Gdx.app;
        
        //Game, main menu or intro loops?
        if( inGame )
        {
            gameScreen.update( app );
            gameScreen.render( app );
            
            // The finished GameLoop is disposed but kept, so a later level of the same kind is
            // loaded into it instead of building a new one.
            if( gameScreen.isDone() )
            {
                //Cleanup the local game screen.
                gameScreen.dispose();
                
                //Flag that we are not in the game.
                inGame = false;
                
                //Reactivate the menu screen.
                menuScreen.setIsDone( false );
                
                //Set the achievement (if any) for this run.
                ((Menus)menuScreen).setLastGameAction( gameScreen.getFinalAction(), gameScreen.getMedal(), app );
            }
        }
        else if( !displayIntro && menuScreen != null )
        {
            menuScreen.update( app );
            menuScreen.render( app );
            
            if( menuScreen.isDone() )
            {
                boolean isEditor = false;
                String fileName = "";
                
                if( menuScreen instanceof Menus )
                {
                    isEditor = ((Menus)menuScreen).isEditor();
                    fileName = ((Menus)menuScreen).selectedFileName();
                }
                
                // Only names containing "level" or "easter", in any case, count as a chosen file;
                // anything else, including the empty default, becomes null, so "Level07" is kept
                // and "options" is dropped.
                if( !fileName.toLowerCase().contains( "level" ) && !fileName.toLowerCase().contains( "easter" ) )
                {
                    fileName = null;
                }
                
                // Starts the game stage when a file was chosen, the editor was picked, or no game
                // screen exists yet; otherwise the menu simply resumes and reports the last game's
                // result again.
                if( ( fileName != null && !fileName.equals( "" ) ) || isEditor || gameScreen == null )
                {
                    //Dispose of the menu screen before the game screen is created or reloaded.
                    menuScreen.setIsDone( false );
                    menuScreen.dispose();
                    
                    //Switching between normal and easter levels needs a new game screen.
                    if( fileName != null && fileName.toLowerCase().contains( "level" ) && isEaster )
                    {
                        gameScreen = null;
                    }
                    else if( fileName != null && fileName.toLowerCase().contains( "easter" ) && !isEaster )
                    {
                        gameScreen = null;
                    }
                    
                    // The editor and the game never share a GameLoop, and each visit to the editor
                    // starts a fresh one.
                    if( isEditor || isEditorGame )
                        gameScreen = null;
                    
                    if( gameScreen == null )
                    {
                        // fileName is null here when entering the editor, or when the menu
                        // finished with no file before any game existed.
                        gameScreen = new GameLoop( Gdx.app, isEditor, fileName );
                        isEditorGame = isEditor;
                        
                        if( fileName != null && fileName.toLowerCase().contains( "easter" ) )
                            isEaster = true;
                        else
                            isEaster = false;
                    }
                    else
                    {
                        ((GameLoop)gameScreen).LoadLevel( Gdx.app, fileName );
                    }
                    
                    inGame = true;
                }
                else
                {
                    //Flag that we are not in the game.
                    inGame = false;
                    
                    //Reactivate the menu screen.
                    menuScreen.setIsDone( false );
                    
                    //Set the achievement (if any) for this run.
                    ((Menus)menuScreen).setLastGameAction( gameScreen.getFinalAction(), gameScreen.getMedal(), app );
                }
            }
        }
        else
        {
            // The timer and the intro both use this frame's delta in seconds.
            deltaTimer += app.getGraphics().getDeltaTime();
            introScreen.update( app.getGraphics().getDeltaTime() );
            introScreenRenderer.render( Gdx.app, introScreen );
            
            displayIntroCount++;
            
            // The menu is built once, on the eleventh intro frame or as soon as
            // Statics.swarmUserLoggedIn is set.
            if( ( displayIntroCount > 10 || Statics.swarmUserLoggedIn ) && menuScreen == null )
            {
                menuScreen = new Menus( Gdx.app );
            }
            
            if( menuScreen != null )
            {
                if( ( (Menus)menuScreen ).hasLoadedAssets() )
                    menuFinishedLoading = true;
            }
            
            // Ending the intro only takes effect once menuScreen exists, and until then this stage
            // keeps drawing the intro. At one frame per second the timer passes 5 s on frame 5,
            // but the menu is built on frame 11 and first runs on frame 12.
            if( deltaTimer >= 5.0f || Statics.swarmUserLoggedIn )
            {
                displayIntro = false;
            }
            
            // Skipping by touch or the A button is allowed only after the menu reports its assets
            // loaded.
            if( ( Gdx.input.isTouched() || Gdx.input.isKeyPressed( Input.Keys.BUTTON_A ) ) && menuFinishedLoading && menuScreen != null )
            {
                displayIntro = false;
            }
        }
    }

    @Override
    public void resize( int width, int height )
    {
    }

    @Override
    public void pause()
    {
        // The game screen is paused before the menu, and each is skipped while not yet created.
        if( gameScreen != null )
        {
            gameScreen.onPause();
        }
        
        if( menuScreen != null )
        {
            menuScreen.onPause();
        }
    }

    @Override
    public void resume()
    {
        if( gameScreen != null )
        {
            gameScreen.onResume();
        }
        
        if( menuScreen != null )
        {
            menuScreen.onResume();
        }
    }
}
