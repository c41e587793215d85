/*
 * Shows the geometry textures as a paged grid of thumbnails, twelve per page in four columns and
 * three rows. A tapped thumbnail's name becomes the simulation's selected texture before returning
 * to terrain or anti-gravity editing. The names list is taken from the first draw call, and press
 * hit-testing uses the same cell layout and page offset as drawing.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor.Mode;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.List;

public class EditorTerrainTexture extends EditorPopup {

	int page = 0;
	int itemsOnPage = 12;
	
	List<String> geoNames;
	
	public EditorTerrainTexture(Simulation simulation) {
		super(simulation);
	}

	@Override
	void addIcons(Simulation simulation)
	{				
		getIconsForPage(page);
	}
	
	private void getIconsForPage(int pge)
	{
		selectIcons.clear();
		
		selectIcons.add(allIcons.get(Icon.BACK));
		// On page 0 the CROSS icon fills the slot that DOWN uses on later pages.
		if (pge > 0)
			selectIcons.add(allIcons.get(Icon.DOWN));
		else
			selectIcons.add(allIcons.get(Icon.CROSS));
		selectIcons.add(allIcons.get(Icon.UP));
	}
	
	@Override
	Mode fireButton(Icon _name, Simulation simulation)
	{
		if (_name == Icon.BACK)
			return (((SimulationEditor) simulation).selectedTerrainIsGravity) ?
					Mode.ANTI_GRAVITY_EDIT : Mode.TERRAIN_EDIT;
		
		if (_name == Icon.UP)
		{
			page++;
			getIconsForPage(page);
		}
		else
		if (_name == Icon.DOWN)
		{
			if (page > 0)
				page--;
			getIconsForPage(page);
		}
		
		// Every button except BACK is also passed to the base handler after any paging.
		return super.fireButton(_name, simulation);
	}
	
	@Override
	public boolean screenTouchDown(float x, float y, Simulation simulation)
	{		
		return false;
	}
	
	@Override
	public Mode screenPressed(int x, int y, Simulation simulation)
	{
		int wdth = (Gdx.graphics.getWidth() / 4 - 16);
		int hgt = (Gdx.graphics.getHeight() / 3);
		// Screen y is flipped so that rows count up from the bottom, as in draw. On a 1024x768
		// screen each cell is 240 by 256; a press at (300, 100) becomes y 668, which is column 1,
		// row 2, so j is 9, and on page 1 the name at index 21 is chosen.
		y = Gdx.graphics.getHeight() - y;
		
		for (int j = 0; j < itemsOnPage; j++)
		{
			int xx = (j % 4) * wdth;
			int yy = (j / 4) * hgt;
			
			// The bounds are strict, so a press exactly on a cell edge selects nothing.
			if (x > xx && x < xx + wdth && y > yy && y < yy + hgt)
			{
				if (page * itemsOnPage + j < geoNames.size())
				{
					((SimulationEditor) simulation).selectedTexture = geoNames.get(page * itemsOnPage + j);
					return (((SimulationEditor) simulation).selectedTerrainIsGravity) ? Mode.ANTI_GRAVITY_EDIT : Mode.TERRAIN_EDIT;
				}				
			}
		}
		
		return null;
	}
	
	@Override
	void draw(Simulation simulation, SpriteBatch spriteBatch, List<Texture> geometryTextures, List<String> geometryNames)
	{
		if (geoNames == null)
			geoNames = geometryNames;
		
		super.draw(simulation, spriteBatch, geometryTextures, geometryNames);
		
		int wdth = (Gdx.graphics.getWidth() / 4 - 16);
		int hgt = (Gdx.graphics.getHeight() / 3);

		// draw the texture thumbnails of the current page
		for (int j = 0; j < itemsOnPage; j++)
		{
			int getItem = j + (page * itemsOnPage);
			if (getItem < geometryTextures.size())
			{
				Texture tex = geometryTextures.get(getItem);
				if (tex != null)
					spriteBatch.draw(tex, (j % 4) * wdth, (j / 4) * hgt, wdth, hgt, 0, 0, 256, 256, false, false);
			}
		}
		
	}
}
