/*
 * Draws a menu screen in three layers: a background through its own camera, then the menu's
 * buttons through the menu camera, then an optional confirmation box with medal counts, a name and
 * a treat count. Textures and fonts live in static fields shared by every renderer. They are
 * loaded once, guarded by Statics.hasLoadedMenuItems, and render clears that flag when the world
 * textures are gone so the next constructor reloads them. The constructor then gives textures to
 * the menu's buttons. update runs a fixed-step clock whose step animates the confirmation box's
 * scale, which render reads every frame.
 */
package com.bradenor.cannoncreatures.menus;

import com.bradenor.cannoncreatures.desktop.StringUtils;
import com.bradenor.cannoncreatures.desktop.simulation.Random;
import com.bradenor.cannoncreatures.desktop.simulation.Rectangle;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer10;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class MenuRenderer{

     private ImmediateModeRenderer10 renderer = new ImmediateModeRenderer10();
	 protected SpriteBatch spriteBatch = new SpriteBatch();

	public OrthographicCamera bgcam;

    /**
     * Frame time not yet consumed by step; after update returns it is always below stepTime.
     */
    float accumulator;

    /**
     * Static, so every renderer draws with the same textures loaded by loadAllTextures.
     */
    public static List<Texture> critters;

    public static Texture world1;
    public static Texture world2;
    public static Texture world3;
    public static Texture storeworld;
    public static Texture levelbox;
    public static Texture numbers;
    public static Texture locked;
    public static Texture confirmbox;
    public static BitmapFont floraless;
    public static Texture gold_small;
    public static Texture silver_small;
    public static Texture platinum_small;
    public static Texture bronze_small;
    public static Texture none_small;
    public static Texture back;
    public static Texture newGfx;
    public static Texture buyGfx;
    public static Texture newmenu;

    public static Texture pin;

    /**
     * Reused for each number drawn on the confirmation box and cleared with setLength(0) before
     * each use.
     */
    private StringBuilder sb;

    public static BitmapFont confirmnumbers;

    public static Texture xButton;

    /**
     * Set once the confirmation box has finished growing, and cleared when a different button is
     * confirmed.
     */
    boolean maxxed = false;
    boolean smallBG = true;
    
    /**
     * Button whose confirmation box is animating, and that box's current scale factor.
     */
    MenuButton confirmButton;
    float confirmSize;
    
	public MenuRenderer (Application app, Menu menu)
	{

	    // sb is created only on this loading path, so a renderer built after the textures are
	    // loaded starts with a null sb until render creates one.
	    if(!Statics.hasLoadedMenuItems){
	    	loadAllTextures();
	    	sb = new StringBuilder();
	    	Statics.hasLoadedMenuItems = true;
	    }

	    populateButtonGraphics(menu);


	    bgcam = MenuCamera.createCamera(true, Statics.menuWidth,Statics.menuHeight);

	}



	/**
	 * Every texture is loaded with mipmaps (the true argument), which the MipMapLinearLinear
	 * minification filter needs.
	 */
	public static void loadAllTextures(){
		  confirmbox = new Texture(Gdx.files.internal("data/confirmbox.png"),true);
	        confirmbox.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

	        locked = new Texture(Gdx.files.internal("data/locked.png"),true);
	        locked.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

	        numbers = new Texture(Gdx.files.internal("data/numbers.png"),true);
	        numbers.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

	        confirmnumbers = new BitmapFont(Gdx.files.internal("data/confirmnumbers.fnt"), Gdx.files.internal("data/confirmnumbers.png"),false);
	        confirmnumbers.setColor(Color.WHITE);

	        floraless = new BitmapFont(Gdx.files.internal("data/floraless.fnt"), Gdx.files.internal("data/floraless.png"),false);
	        floraless.setColor(Color.WHITE);

	        levelbox = new Texture(Gdx.files.internal("data/levelbox.png"),true);
	        levelbox.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

	        world1 = new Texture(Gdx.files.internal("data/world1.png"),true);
	        world1.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

	        world2 = new Texture(Gdx.files.internal("data/world2.png"),true);
	        world2.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

	        world3 = new Texture(Gdx.files.internal("data/world3.png"),true);
	        world3.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

	        storeworld = new Texture(Gdx.files.internal("data/storeworld.png"),true);
	        storeworld.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

	        pin = new Texture(Gdx.files.internal("data/pin.png"),true);
	        pin.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);




	        newGfx = new Texture(Gdx.files.internal("data/new.png"),true);
	        newGfx.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

	        buyGfx = new Texture(Gdx.files.internal("data/buy_button.png"),true);
	        buyGfx.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);


	        newmenu = new Texture(Gdx.files.internal("data/newmenu.png"),true);
	        newmenu.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);


	        gold_small = new Texture(Gdx.files.internal("data/gold_small.png"),true);
	        gold_small.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

	        silver_small = new Texture(Gdx.files.internal("data/silver_small.png"),true);
	        silver_small.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

	        bronze_small = new Texture(Gdx.files.internal("data/bronze_small.png"),true);
	        bronze_small.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

	        none_small = new Texture(Gdx.files.internal("data/none_small.png"),true);
	        none_small.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

	        platinum_small = new Texture(Gdx.files.internal("data/platinum_small.png"),true);
	        platinum_small.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

	        back = new Texture(Gdx.files.internal("data/back.png"),true);
	        back.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

	        xButton = new Texture(Gdx.files.internal("data/selector.png"),true);
	        xButton.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);


	        // Keeps at most five of the images animal1 to animalN, where N is
	        // Statics.NoOfCritters. Each is kept only when Random.Next(0,2) returns 1, so the set
	        // can differ between loads and can be empty.
	        critters = new ArrayList<Texture>();
	        int noOfCritters = 0;
	    	for(int i = 1; i<=Statics.NoOfCritters; i++){
	    		if(noOfCritters<5 && Random.Next(0,2)==1){
	    			Texture newcritter = new Texture(Gdx.files.internal("data/animal" + i + ".png"),true);
	    			newcritter.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		    		critters.add(newcritter);
		    		noOfCritters++;
	    		}
	    	}

	    	Statics.hasLoadedMenuItems = true;
	}

	//gives every button without a texture one, reusing the preloaded textures where the name matches
	public void populateButtonGraphics(Menu menu){
		for(MenuButton mb: menu.menuButtons){
			if(mb.get_sprite().getTexture() == null){


				Texture tex;

				if(mb.get_textureName().equals("world1")) tex = world1;
				else if(mb.get_textureName().equals("world2")) tex = world2;
				else if(mb.get_textureName().equals("world3")) tex = world3;
				else if(mb.get_textureName().equals("levelbox")) tex = levelbox;
				else if(mb.get_textureName().equals("new")) tex = newGfx;
				else if(mb.get_textureName().equals("buy")) tex = buyGfx;
				else if(mb.get_textureName().equals("gold_small")) tex = gold_small;
				else if(mb.get_textureName().equals("silver_small")) tex = silver_small;
				else if(mb.get_textureName().equals("bronze_small")) tex = bronze_small;
				else if(mb.get_textureName().equals("none_small")) tex = none_small;
				else if(mb.get_textureName().equals("back")) tex = back;
				else if(mb.get_textureName().equals("newmenu")) tex = newmenu;
				else{
		    		 // Names not matched above load a fresh texture from data/<name>.png for this
		    		 // button alone, so two buttons with the same name get separate copies.
		    		 tex = new Texture(Gdx.files.internal("data/" + mb.get_textureName() + ".png"),true);
		    		 tex.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
				}
				mb.get_sprite().setTexture(tex);
				// The texture's full size is recorded as the button's original size as well as set
				// as the sprite size.
				mb.set_OriginalSize(tex.getWidth(), tex.getHeight());
				mb.get_sprite().setSize(tex.getWidth(), tex.getHeight());
			}
	    }
	}

	float stepTime = 0.03f;
	boolean cnJmp = false;
	/**
	 * Fixed-step clock. For example, accumulator 0 with delta 0.07 runs step twice and carries
	 * 0.01 into the next call.
	 */
	public void update (float delta, Menu menu)
	{
		if(accumulator<=.15)
			accumulator += delta;
		while (accumulator >= stepTime) {
			step(stepTime, menu);
			accumulator -= stepTime;
		}
	}

	/**
	 * Grows confirmSize by 0.2 per step to about 1.2, then shrinks it by 0.12 per step while it is
	 * above 1. From 0 it ends near 0.96, an overshoot then settle. The maxxed flag keeps it from
	 * growing again.
	 */
	public void step(float stepTime, Menu menu){
		if(confirmSize<1.2 && !maxxed) confirmSize+=.2;
		else maxxed = true;

		if(maxxed && confirmSize>1) confirmSize-=.12;
	}

    public void render (Application app, Menu menu) {



    // Missing or released world textures clear the loaded flag, so the next MenuRenderer
    // constructor reloads every shared texture.
    if(world1 ==null || world1.getTextureData()==null || world2 ==null || world2.getTextureData()==null){
    	Statics.hasLoadedMenuItems = false;
    }


    		  // Needed because the constructor only creates sb when it also loads the textures.
    		  if(sb==null) sb = new StringBuilder();


    		  // The background texture is loaded on first render from data/<backgrounName>.png and
    		  // kept on the menu's sprite.
    		  if(menu.background.getTexture()==null && smallBG){
	    			  Texture newTex = new Texture(Gdx.files.internal("data/" + menu.backgrounName + ".png"),true);
	    			  newTex.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
	    			  menu.background.setTexture(newTex);
	    		  }


    		  // A small background is viewed centred on its own texture size, not on the menu
    		  // size.
    		  if(smallBG) bgcam.position.set(menu.background.getTexture().getWidth()/2,menu.background.getTexture().getHeight()/2,0);
    		  else bgcam.position.set(Statics.menuWidth/2,Statics.menuHeight/2,0);


    		  // A smaller zoom magnifies: 0.01 shows one hundredth of the view, and 0.64 enlarges
    		  // the small background.
    		  if(menu.isMassiveZoom()) bgcam.zoom = .01f;
    		  else if(smallBG) bgcam.zoom = .64f;
    		  else bgcam.zoom = 1f;

    		  bgcam.update();


    			spriteBatch.setProjectionMatrix(bgcam.combined);

    			spriteBatch.begin();
    			spriteBatch.enableBlending();
    			spriteBatch.setColor(Color.WHITE);
    			drawBackground(app, menu);
    			spriteBatch.end();

      menu.camera.position.set(menu.xoffset + Statics.menuWidth/2,Statics.menuHeight/2,0);

      // Scales the menu to the screen width. For example, a 1600-pixel-wide screen gives zoom 0.5
      // and a 400-pixel one gives 2.
      menu.camera.zoom = 800f/Gdx.graphics.getWidth();
      menu.camera.update();

      spriteBatch.setProjectionMatrix(menu.camera.combined);
	  spriteBatch.begin();
      spriteBatch.enableBlending();

	  Vector2 dragOffset = new Vector2();

	  int j = 0;
	  //first pass draws every button except "back", second pass draws the "back" buttons on top
	  for(int i = 0; i<=1; i++){
		  for(int k = 0; k<menu.menuButtons.size(); k++){
			  MenuButton mb = menu.menuButtons.get(k);
			  j++;
			    // A button is drawn only if visible, and only in the pass that matches its name:
			    // "back" buttons when i is 1, all others when i is 0.
			    if(mb.get_visible() && mb.get_textureName().equals("back") == (i== 1)){

		    		menu.camera.position.set(Statics.menuWidth/2,Statics.menuHeight/2,0);

				    int width = 128;

				    // Width precedence is a positive clip width, then an explicit width, then the
				    // texture width, with 128 used only when none is available.
				    if (mb.get_widthClip()>0) width = (int)mb.get_widthClip();
				    else if(mb.get_width()!=null) width = mb.get_width();
				    else if(mb.get_sprite()!=null && mb.get_sprite().getTexture()!=null) width = mb.get_sprite().getTexture().getWidth();

			    	// Starts from the texture height, so the sprite must already have a texture.
			    	// It is then overridden by a positive clip height or an explicit height.
			    	int height = mb.get_sprite().getTexture().getHeight();

				    if (mb.get_heightClip()>0) height = (int)mb.get_heightClip();
				    else if(mb.get_height()!=null) height = mb.get_height();

				    Color col = Color.WHITE;

				    // On level menus a button is drawn at half alpha when its zone or the button
				    // itself is not unlocked. A trials button also fades when isXunlocked is false
				    // for its zone.
				    if(menu instanceof LevelMenu){
				    	if(mb.get_textureName().equalsIgnoreCase("trialsButton")){
				    		if(!((LevelMenu)menu).isXunlocked(((LevelMenuButton)mb).get_owningZoneNumber())){
				    			col = new Color(1,1,1,.5f);
				    		}
				    	}

				    	if(mb instanceof LevelMenuButton){
				    		if(!((LevelMenu)menu).isAllUnlocked(((LevelMenuButton)mb).get_owningZoneNumber())){
				    			col = new Color(1,1,1,.5f);
				    		}

				    		if(!((LevelMenuButton)mb).isUnlocked()){
				    			col = new Color(1,1,1,.5f);
				    		}

				    	}
				    }


				    float scale = 1.0f;

				    //makes the button slightly larger when it's pressed
				    if(mb == menu.pressedButton && mb.get_action()>=0){
				    	scale = 1.1f;
				    }

				    spriteBatch.setColor(col);
				    // Atlas sprites draw themselves with the colour and scale. Other buttons draw
				    // a source region of the texture, scaled about its centre. That region starts
				    // at get_xSource/get_ySource and uses the clip or original size. The rotation
				    // is multiplied by 180/π, halved and truncated to an int.
				    if(mb.getIsTextureAtlas()){
				    	mb.get_sprite().setColor(col);
				    	mb.get_sprite().setScale(scale);
				    	mb.get_sprite().draw(spriteBatch);
				    }
				    else spriteBatch.draw(mb.get_sprite().getTexture(), mb.get_sprite().getX(), mb.get_sprite().getY(), width/2, height/2, width, height, scale, scale, (int)((mb.get_sprite().getRotation() * 57.29577951308232)/2), mb.get_xSource(), mb.get_ySource(), (int)mb.get_widthClipOrOriginalSize(), (int)mb.get_heightClipOrOriginalSize(), false, false);


				    // Draws four corner markers around the selected button. Each one is a
				    // different quadrant-like region of the selector texture, offset by
				    // buttonSize, drawn at 1.2 scale.
				    if(mb==menu.selectedButton && Statics.menuButtons){
				    	int buttonSize = 7;

				    	//border gives the distance the icons should be from the selected button
				    	int border = 5;

				      	// Buttons 64 or less in either dimension get a bigger region offset, 20
				      	// instead of 7, for their corner markers.
				      	if(menu.selectedButton.get_height()<=64 || menu.selectedButton.get_width()<=64){
				      		buttonSize = 20;
				    	  }

				      //bottom left button
				      spriteBatch.draw(xButton, mb.get_sprite().getX()-border, mb.get_sprite().getY()-border, xButton.getWidth()/2,xButton.getHeight()/2,xButton.getWidth()-buttonSize,xButton.getHeight()-buttonSize,1.2f,1.2f,0,0,buttonSize,xButton.getWidth()-buttonSize,xButton.getHeight()-buttonSize, false, false);

				      //bottom right button
				      spriteBatch.draw(xButton, mb.get_sprite().getX()+border+buttonSize+menu.selectedButton.get_width()-xButton.getWidth(), mb.get_sprite().getY()-border, xButton.getWidth()/2,xButton.getHeight()/2,xButton.getWidth()-buttonSize,xButton.getHeight()-buttonSize,1.2f,1.2f,0,buttonSize,buttonSize,xButton.getWidth()-buttonSize,xButton.getHeight()-buttonSize, false, false);

				      //top left button
				      spriteBatch.draw(xButton, mb.get_sprite().getX()-border, mb.get_sprite().getY()+border+buttonSize+menu.selectedButton.get_height()-xButton.getHeight(), xButton.getWidth()/2,xButton.getHeight()/2,xButton.getWidth()-buttonSize,xButton.getHeight()-buttonSize,1.2f,1.2f,0,0,0,xButton.getWidth()-buttonSize,xButton.getHeight()-buttonSize, false, false);

				      //top right button
				      spriteBatch.draw(xButton, mb.get_sprite().getX()+border+buttonSize+menu.selectedButton.get_width()-xButton.getWidth(), mb.get_sprite().getY()+border+buttonSize+menu.selectedButton.get_height()-xButton.getHeight(), xButton.getWidth()/2,xButton.getHeight()/2,xButton.getWidth()-buttonSize,xButton.getHeight()-buttonSize,1.2f,1.2f,0,buttonSize,0,xButton.getWidth()-buttonSize,xButton.getHeight()-buttonSize, false, false);



				    }



		    }}
		  spriteBatch.end();

		  // After the first pass the camera is recentred without xoffset, so the "back" buttons in
		  // the second pass stay fixed while the other buttons scroll.
		  menu.camera.position.set(Statics.menuWidth/2,Statics.menuHeight/2,0);
		  menu.camera.update();
		  spriteBatch.setProjectionMatrix(menu.camera.combined);
		  spriteBatch.begin();
	      spriteBatch.enableBlending();
	  }


	  spriteBatch.end();
	  // The horizontal scroll offset is restored so the confirmation box lines up with the
	  // scrolled buttons it belongs to.
	  menu.camera.position.set(menu.xoffset + Statics.menuWidth/2,Statics.menuHeight/2,0);
	  menu.camera.update();
	  spriteBatch.setProjectionMatrix(menu.camera.combined);
	  spriteBatch.begin();
      spriteBatch.enableBlending();

	  if(menu.showConfirmation){

		  // Selecting a different button restarts the box animation from scale 0.
		  if(confirmButton == null || menu.selectedButton!=confirmButton){
			  confirmButton = menu.selectedButton;
			  confirmSize = 0f;
			  maxxed = false;
		  }

		  float height = menu.selectedButton.get_sprite().getHeight();
		  if(menu.selectedButton.get_height()!=null) height = menu.selectedButton.get_height();

		  float y = menu.selectedButton.get_sprite().getY()+height/2;
		  int scaleY = confirmbox.getHeight();
		  int fontY = 0;
		  // When the button's centre is in the lower half (and this is not a level confirmation),
		  // the origin is the box's bottom edge, so it grows upward, and its text drops 10 units.
		  // Otherwise y moves down by the box height and the origin is the top edge.
		  if(y<Statics.menuHeight/2 && !menu.levelConfirmation){
			  scaleY = 0;
			  fontY = 10;
		  }
		  else y = menu.selectedButton.get_sprite().getY()+height/2 - confirmbox.getHeight();


		  float width = menu.selectedButton.get_sprite().getWidth();
		  if(menu.selectedButton.get_width()!=null) width = menu.selectedButton.get_width();
		  float x = menu.selectedButton.get_sprite().getX()+width/2;



		  // Centres the box horizontally on the button's centre.
		  x=x-confirmbox.getWidth()/2;

		  // The clickable area leaves out 42 units at the bottom and 40 at the top of the box. It
		  // uses the unscaled size regardless of confirmSize.
		  menu.setConfirmLocation(new Rectangle(x,y+42,confirmbox.getWidth(),confirmbox.getHeight()-42-40));

		  spriteBatch.draw(confirmbox, x, y, confirmbox.getWidth()/2, scaleY,
				  confirmbox.getWidth(), confirmbox.getHeight(), confirmSize, confirmSize, 0,0,0, confirmbox.getWidth(), confirmbox.getHeight(), false, false);


		  // Text is drawn only after the grow phase, so it never appears on a box still growing
		  // from 0.
		  if(maxxed && !menu.levelConfirmation){

			  sb.setLength(0);
			  if(menu.showRandomConfirmation){
				  sb.append("?");
			  }
			  else StringUtils.append(sb, menu.bronzes);
			  confirmnumbers.setScale(.78f);
			  confirmnumbers.draw(spriteBatch, sb,73+x,194+y-fontY);

			  sb.setLength(0);
			  if(menu.showRandomConfirmation){
				  sb.append("?");
			  }
			  else StringUtils.append(sb, menu.silvers);
			  confirmnumbers.draw(spriteBatch, sb,144+x,194+y-fontY);

			  sb.setLength(0);
			  if(menu.showRandomConfirmation){
				  sb.append("?");
			  }
			  else StringUtils.append(sb, menu.golds);
			  confirmnumbers.draw(spriteBatch, sb,214+x,194+y-fontY);

			  String name = menu.name;

			  if(menu.showRandomConfirmation) name = "RANDOM";

			  int namePos = 92;
			  // A name taller than 24 units when wrapped to 224 is drawn at offset 108 instead of
			  // 92.
			  if(confirmnumbers.getWrappedBounds(name, 224).height>24) namePos = 92+16;
			  confirmnumbers.drawWrapped(spriteBatch, name ,16+x, namePos+y-fontY, 224, HAlignment.CENTER);

			  boolean drawTreatNos = true;

			  // A locked zone shows the lock image in place of the treat count.
			  if(menu instanceof ZoneMenu && !((ZoneMenu) menu).unlocked){
				  spriteBatch.draw(locked, x+110, y+14-fontY, 0, 0, locked.getWidth(), locked.getHeight());
				  drawTreatNos = false;
			  }

			  if(drawTreatNos && menu.showRandomConfirmation){
				  confirmnumbers.draw(spriteBatch, "?/?",72+x,140+y-fontY);
			  }
			  else if(drawTreatNos) confirmnumbers.draw(spriteBatch, menu.collectedTreats + "/" + menu.totalTreats,72+x,140+y-fontY);


		  }
	  }


	  spriteBatch.end();

	  }

	void drawBackground(Application game, Menu menu){
		 // A small background is drawn at its own texture size, and otherwise it is stretched to
		 // the full menu size.
		 if(smallBG) spriteBatch.draw(menu.background.getTexture(), 0, 0, 0, 0, menu.background.getTexture().getWidth(), menu.background.getTexture().getHeight());
		else spriteBatch.draw(menu.background.getTexture(), 0, 0, 0, 0, Statics.menuWidth, Statics.menuHeight);
	}



  public void dispose () {
  }
}
