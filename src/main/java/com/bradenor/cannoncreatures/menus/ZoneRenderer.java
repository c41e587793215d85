/*
 * Renders the zone menu for a ZoneMenu, which the casts require. The background is a flat copy
 * plus a rotating double-size copy, and the rotation grows on each step. Over the base rendering
 * it draws the world name wrapped at 700 units, then the world's completion percentage beneath it.
 */
package com.bradenor.cannoncreatures.menus;

import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.Application;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ZoneRenderer extends MenuRenderer{
	float rotation = 0;
	float rotationSpeed = 0.001f;
	public ZoneRenderer(Application app, Menu curMenu) {
		super(app, curMenu);
	}
	@Override
	public void step(float stepTime, Menu curMenu){
		// Advances by a fixed 0.001 radians per call regardless of stepTime, so a full turn takes
		// about 6283 steps.
		rotation += rotationSpeed;
		super.step(stepTime,curMenu);
	}
	@Override
	public void render(Application app, Menu curMenu) {
		super.render(app, curMenu);
		
	// Centres the camera on the visible menu area shifted by xoffset.
	curMenu.camera.position.set(curMenu.xoffset + Statics.menuWidth/2, Statics.menuHeight/2, 0);
	curMenu.camera.zoom = 1f;
	spriteBatch.setProjectionMatrix(curMenu.camera.combined); 
		spriteBatch.begin();
		spriteBatch.enableBlending();

		String worldName = "";
		
		if (((ZoneMenu)curMenu).worldInfo != null){
			worldName = ((ZoneMenu)curMenu).worldInfo.get_name();
		}
		floraless.setScale(0.78f);
		floraless.drawWrapped(spriteBatch, worldName, 32f, 460f, 700f);
		// The percentage line starts 20 units below the wrapped name. A name 40 units tall gives
		// 460 - 40 - 20 = 400.
		int startY = (int)(460f - floraless.getWrappedBounds(worldName, 700f).height - 20f);
		
		// Always shows two decimals, so 12.5 is drawn as "12.50%".
		NumberFormat formatter = new DecimalFormat("#0.00");     
		
		if (((ZoneMenu)curMenu).worldInfo != null){
			floraless.drawWrapped(spriteBatch,  new StringBuilder().append(formatter.format(((ZoneMenu)curMenu).worldInfo.get_percentage())).append("%").toString(), 32f, startY , 700f);
		}
		spriteBatch.end();	
	}
	
	
	@Override
	void drawBackground(Application app, Menu curMenu){
		// Draws a screen-sized region of the texture from its origin at (0, 0), unscaled.
		spriteBatch.draw(curMenu.background.getTexture(),0,0,0,0,app.getGraphics().getWidth(),app.getGraphics().getHeight());
		// The second copy spins around the texture's centre at scale 2, so a 512-wide texture
		// covers 1024 units.
		int width = curMenu.background.getTexture().getWidth();
		int height = curMenu.background.getTexture().getHeight();
		// rotation is in radians, draw expects degrees
		spriteBatch.draw(curMenu.background.getTexture(),0,0,width/2,height/2, width, height,2,2, (float) (rotation*57.29577951308232),0,0,width,height,false,false);
	}
	
}
