/*
 * After the base menu is drawn, and only when it is a WorldMenu, this draws progress figures on
 * top of each button whose file location contains "world", ignoring case. Each figure comes from
 * the WorldInfo stored under that button's file location in the menu's worldButtonData. The
 * figures are levels completed, a smaller "/total", golds and collected treats. A button with no
 * stored entry gets no text.
 */
package com.bradenor.cannoncreatures.menus;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.Dictionary;

public class WorldMenuRenderer extends MenuRenderer{

	public WorldMenuRenderer(Application app, Menu curMenu) {
		super(app, curMenu);
	}
	@Override
	public void render(Application app, Menu curMenu) {
		super.render(app, curMenu);
		if (curMenu instanceof WorldMenu){
			
			spriteBatch.begin();
			spriteBatch.enableBlending();
			// Lookups use the file location exactly as stored; only the "world" test lowercases
			// it.
			Dictionary<String, WorldInfo> worlds = ((WorldMenu)curMenu).worldButtonData;
			for(int i=0;i<curMenu.menuButtons.size();i++){
				MenuButton mb = curMenu.menuButtons.get(i);
				if (mb.get_FileLocation().toLowerCase().contains("world")){
					WorldInfo winf = worlds.get(mb.get_FileLocation());
					if (winf != null){
						// Font scale persists between draws, so it is set before each size change.
						// Offsets are from the button's corner: at (100, 200) the completed count
						// is centred in a 100-wide box from x 116 at y 378, and the total sits
						// below it at (140, 360).
						floraless.setScale(0.7f);
						floraless.drawMultiLine(spriteBatch, new StringBuilder().append( winf.get_levelsCompleted()).toString(), mb.get_x()+16,mb.get_y()+178, 100, BitmapFont.HAlignment.CENTER);
						floraless.setScale(0.3f);
						floraless.drawMultiLine(spriteBatch,  "/" + winf.get_noOfLevels(), mb.get_x()+40,mb.get_y()+160, 100, BitmapFont.HAlignment.CENTER);
						// Restores the larger scale after the small "/total" text, for the gold
						// and treat counts.
						floraless.setScale(0.7f);
						floraless.drawMultiLine(spriteBatch,  new StringBuilder().append( winf.get_noOfGolds()).toString(), mb.get_x()+32,mb.get_y()+128, 100, BitmapFont.HAlignment.CENTER);
						floraless.drawMultiLine(spriteBatch, new StringBuilder().append(  winf.get_collectedTreats()).toString(), mb.get_x()+32,mb.get_y()+64, 100, BitmapFont.HAlignment.CENTER);
			
					}
				}
			}
			spriteBatch.end();
		}
		
		
	}

}
