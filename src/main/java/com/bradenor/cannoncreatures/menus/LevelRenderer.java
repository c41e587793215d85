/*
 * Draws the level-select overlay after the base menu render: for each numbered level button, a
 * digit tile, treat counts and a medal, dimmed when the level is locked, then each zone's name
 * centred on its page. Lock state and zone data come from the menu, which must be a LevelMenu for
 * the casts to succeed.
 */
package com.bradenor.cannoncreatures.menus;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;
import java.util.List;

public class LevelRenderer extends MenuRenderer{

	
	List<LevelInfo> levelInfos = new ArrayList<LevelInfo>();
	public Texture next = null;
	public Texture prev = null;
	
	public LevelRenderer (Application app, Menu menu)
  	{
		super(app, menu);
		// Both arrow textures are loaded with mipmaps and released in dispose().
		next = new Texture(Gdx.files.internal("data/next_button.png"), true);
		next.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		prev = new Texture(Gdx.files.internal("data/back.png"), true);
		prev.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
	}

	@Override
	public void render(Application app, Menu menu)
	{
		super.render(app, menu);
		
					
		menu.camera.zoom = 1.0f;
		spriteBatch.setProjectionMatrix(menu.camera.combined);
		spriteBatch.begin();
		spriteBatch.enableBlending();
		// Starts at index 1, so the first button never gets an overlay.
		for(int i=1; i<menu.menuButtons.size(); i++)
		{
			if(menu.menuButtons.get(i) instanceof LevelMenuButton)
			{
				LevelMenuButton mb = (LevelMenuButton)menu.menuButtons.get(i);
				
				int num = mb.getLevelNumber();
				if(num >= 0) // Numbers already provided, just draw it.
				{
					Sprite btn = mb.get_sprite();
				
					if(mb.get_action()!=-199)
					{
						// Half alpha marks a locked button: an X level without X unlocked, a
						// trials button whose zone has fewer than 10 levels done, or any button in
						// a locked zone.
						Color col = Color.WHITE;
						if(mb.get_FileLocation().contains("X") || mb.get_FileLocation().contains("x")) {
							if(!((LevelMenu)menu).isXunlocked(mb.get_owningZoneNumber())) {
								col = new Color(1f, 1f, 1f, 0.5f);
							} 
						} 
						if(mb.get_textureName().equalsIgnoreCase("trialsButton")) {
							if(((LevelMenu)menu).getZoneInfo().get(mb.get_owningZoneNumber()).get_levelsCompleted() < 10) {
								col = new Color(1f, 1f, 1f, 0.5f);
							} 
						} 
							
						if(!((LevelMenu)menu).isAllUnlocked(mb.get_owningZoneNumber())) {
							col = new Color(1f, 1f, 1f, 0.5f);
						}
						

						// The tint stays on the batch, so the medal drawn below uses it too.
						spriteBatch.setColor(col);						
						
						
						// The numbers sheet holds 50x64 tiles, five per row; level 7 reads from x
						// 100, y 64.
						spriteBatch.draw(numbers,
								btn.getX()+36, btn.getY()+15, 
								(num%5)*50, (num/5)*64, 
								50, 64);
					}	
					
					
					confirmnumbers.setScale(0.78f);
					//draw the treats
					if(levelInfos != null && mb.get_action()!= LevelMenu.TRIALS)
					{
							if(mb.get_totalTreats() >0)
							{	
								int bestTreats =  mb.get_bestTreats();
								int totalTreats = mb.get_totalTreats();
								confirmnumbers.draw(spriteBatch, bestTreats+"", btn.getX()+90, btn.getY()+119); 
								confirmnumbers.draw(spriteBatch, totalTreats+"", btn.getX()+102, btn.getY()+98); 
								
							}
						
							// Any medal name other than the four listed draws none_small.
							Texture drawMe = none_small;
							if(mb.get_medalImage().equals("gold_small"))				
								drawMe = gold_small;
							
							if(mb.get_medalImage().equals("silver_small"))
								drawMe = silver_small;
									
							if(mb.get_medalImage().equals("bronze_small"))
								drawMe = bronze_small;
							
							if(mb.get_medalImage().equals("platinum_small"))
								drawMe = platinum_small;
					
							spriteBatch.draw(drawMe, btn.getX()+10, btn.getY()+72, 40, 40);							
					}
				}
			}
		}
		List<ZoneInfo> zones = null;
		if(((LevelMenu)menu).getZoneInfo() != null) {
			zones = ((LevelMenu)menu).getZoneInfo();
		} 
		
		for(int i=0; zones != null && i<zones.size(); i++)
		{
			String zoneName = zones.get(i).get_name();
			// Centres the name on page i; a 200-wide name on zone 1 starts at 400-100+800 = 1100.
			int xPos = (int) (400-(floraless.getBounds(zoneName).width / 2) + (i*800));
			floraless.setScale(1f);
			floraless.drawWrapped(spriteBatch, zoneName, xPos, 70, 800, BitmapFont.HAlignment.LEFT);
		}
		
		spriteBatch.end();
	}

	@Override
	public void dispose()
	{
		super.dispose();
		next.dispose();
		prev.dispose();
	}
}
