/*
 * Draws the pause overlay's level stats on top of the base menu: the medal earned so far, the best
 * treat or death count, and the gold and silver thresholds. The constructor loads the medal
 * textures, the collectable icon and a font once. On each frame, render sets the camera zoom from
 * the window width, then draws everything inside one begin/end pair of the inherited sprite batch.
 * Stats are read fresh from the Simulation every frame, and a NullPointerException anywhere in
 * that block ends the frame's stat drawing early.
 */
package com.bradenor.cannoncreatures.menus;

import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class PauseMenuRenderer extends MenuRenderer {
	public Texture gold;
	public Texture silver;
	public Texture bronze;
	public Texture platinum;
	public Texture collectable;
	/**
	 * Static, so every construction replaces the font that all instances share.
	 */
	public static BitmapFont floralessLocal;
	
	public PauseMenuRenderer(Application app, Menu menu){
		super(app, menu);
		
		
		// The true argument asks for mipmaps, which the MipMapLinearLinear minification filter
		// needs in order to sample anything but the base level.
		gold = new Texture(Gdx.files.internal("data/gold_small.png"), true);
		gold.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		
		silver = new Texture(Gdx.files.internal("data/silver_small.png"), true);
		silver.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		
		bronze = new Texture(Gdx.files.internal("data/bronze_small.png"), true);
		bronze.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		
		platinum = new Texture(Gdx.files.internal("data/platinum_small.png"), true);
		platinum.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		
		collectable = new Texture(Gdx.files.internal("data/gingerbreadman.png"), true);
		collectable.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		
		
		// The final false keeps the glyphs unflipped.
		floralessLocal = new BitmapFont(Gdx.files.internal("data/floraless.fnt"), Gdx.files.internal("data/floraless.png"), false);
		floralessLocal.setColor(Color.WHITE);


	}
	
	public void render(Application app, Menu menu, Simulation simulation) {
		super.render(app, menu);
		// The zoom scales with the window width: a 1600-pixel-wide window gives 0.5, and an
		// 800-pixel one gives 1.
		menu.camera.zoom = 800f / Gdx.graphics.getWidth();
		menu.camera.update();

		spriteBatch.setProjectionMatrix(menu.camera.combined);
		spriteBatch.begin();
		// Blending lets the transparent parts of the PNG medals and font show the menu underneath.
		spriteBatch.enableBlending();
		try{
			// getMedal returns a medal name as a string. Only the four names below draw an icon,
			// and any other value leaves the medal spot empty.
			String mdl = Statics.getMedal(simulation.level.goldBelow, simulation.level.silverBelow, 
					simulation.getLevelInfo().get_bestTime(), simulation.getLevelInfo().get_bestTreats(), simulation.getLevelInfo().get_totaltreats(), simulation.level.isTrials);
			float xx = 640;
			float yy = 350;
			// These are separate ifs, but one string can equal at most one name, so at most one
			// medal is drawn.
			if (mdl.equals("platinum")){
				spriteBatch.draw(platinum, xx, yy);
			}
			if (mdl.equals("gold")){
				spriteBatch.draw(gold, xx, yy);
			}
			if (mdl.equals("silver")){
				spriteBatch.draw(silver, xx, yy);
			}
			if (mdl.equals("bronze")){
				spriteBatch.draw(bronze, xx, yy);
			}
						
			//display best time/treats
			floralessLocal.setScale(.78f);
			floralessLocal.draw(spriteBatch, "BEST: ", 530, 400);
			
			if (!simulation.level.isTrials){
				// This overload draws the 32x32 region at source (0,0) at its own size, with no
				// rotation and no flip.
				spriteBatch.draw(collectable, 545, 310, 0, 0, 32, 32, 1, 1, 0, 0, 0, 32, 32, false, false);
				floralessLocal.draw(spriteBatch, simulation.getLevelInfo().get_bestTreats() + "/" + simulation.getLevelInfo().get_totaltreats(), 600, 340);
			}else{
				// In trials levels the best-treats field is displayed as a death count, and no
				// treat icon is drawn.
				floralessLocal.draw(spriteBatch, "Deaths: " + simulation.getLevelInfo().get_bestTreats(), 500, 340);
			}
			
			//display gold time
			spriteBatch.draw(gold, 530, 150);
			if (simulation.level.isTrials){
				// In trials the threshold is truncated to a whole number, so 12.9 shows as 12.
				// Otherwise string concatenation keeps the fraction, as in 12.5.
				floralessLocal.draw(spriteBatch, Integer.toString((int)simulation.level.goldBelow), 600, 200);
			}else{
				floralessLocal.draw(spriteBatch, simulation.level.goldBelow + "", 600, 200);
			}
			//display silver time
			spriteBatch.draw(silver, 530, 56);
			if (simulation.level.isTrials){
				floralessLocal.draw(spriteBatch, Integer.toString((int)simulation.level.silverBelow), 600, 120);
			}else{
				floralessLocal.draw(spriteBatch, simulation.level.silverBelow + "", 600, 120);
			}
		}catch (java.lang.NullPointerException npe){
			// level info not available yet; skip the stats
		}
			// end() sits outside the try so the batch is closed even when the stats are skipped.
			spriteBatch.end();

	}


}
