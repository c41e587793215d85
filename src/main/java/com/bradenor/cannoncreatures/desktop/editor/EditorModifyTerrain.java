/*
 * Terrain-editing menu: it fills the shared icon strip with eight tools, turns icon presses into
 * editor mode changes or terrain actions, and sends world clicks to the active tool. fireButton
 * handles icon clicks and sets currentMode, which screenPressed and screenTouchDown then branch
 * on. Restitution and friction use a 0–10 slider mapped to tenths on the selected material, hazard
 * a 0–1 slider stored as an int, and SELECT picks a pending terrain vertex by proximity.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.MaterialDefaults;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class EditorModifyTerrain extends EditorPopup {




float density = 0.0f;
float frict = 0.0f;
float rest = 0.0f;



public EditorModifyTerrain(Simulation sim)
{
	super(sim);
	
}


/**
 * Runs from the EditorPopup constructor, before this class's own fields are initialised, so it may
 * only touch inherited state; list order fixes each slot, TICK lowest, and the popup starts in
 * NEW_GEOMETRY.
 */
void addIcons(Simulation sim)
{
	currentMode = Icon.NEW_GEOMETRY;
	selectIcons.add(allIcons.get(Icon.TICK));
	selectIcons.add(allIcons.get(Icon.NEW_GEOMETRY));
	selectIcons.add(allIcons.get(Icon.TRASH));
	selectIcons.add(allIcons.get(Icon.SELECT_TEXTURE));
	selectIcons.add(allIcons.get(Icon.GEOMETRY_RESTITUTION));
	selectIcons.add(allIcons.get(Icon.GEOMETRY_FRICTION));
	selectIcons.add(allIcons.get(Icon.GEOMETRY_HAZARD));

	selectIcons.add(allIcons.get(Icon.SELECT));

	
}


SimulationEditor.Mode fireButton(Icon ic, Simulation sim)
{
	SimulationEditor.Mode m = null;
	// A TICK press with no pending vertices fails this test and falls to the final branch, which
	// makes TICK the current mode and returns null.
	if (ic == Icon.TICK && ((SimulationEditor)sim).tempTerrainVerts!= null  && ((SimulationEditor)sim).tempTerrainVerts.size() > 0)
	{
		((SimulationEditor)sim).createTerrainAtPosition((sim).terrainAtPos);
		m = SimulationEditor.Mode.TERRAIN;
	}
	else if (ic == Icon.TRASH)
	{
		if (((SimulationEditor)sim).tempTerrainVerts!= null)
		{
			((SimulationEditor)sim).tempTerrainVerts.clear();
		}


		m = SimulationEditor.Mode.TERRAIN;
	}
	else if (ic == Icon.SELECT_TEXTURE)
	{
		m = SimulationEditor.Mode.TERRAIN_TEXTURE;
	}
	else
	{
		
		
		currentMode = ic;

		MaterialDefaults md = ((SimulationEditor)sim).selectedMaterial;


		if (currentMode == Icon.GEOMETRY_RESTITUTION)
		{
			// The slider works in tenths, so a restitution of 0.35 truncates to position 3 and
			// position 7 is later stored back as 0.7.
			slider = new SliderControl(0, 10, (int)(md.restitution()*10));
			slider.visible = true;
		}

		if (currentMode == Icon.GEOMETRY_FRICTION)
		{
			slider = new SliderControl(0, 10, (int)(md.friction()*10));
			slider.visible = true;
		}

		if (currentMode == Icon.GEOMETRY_HAZARD)
		{
			slider = new SliderControl(0, 1, ((SimulationEditor)sim).selectedTerrainHazard);
			slider.visible = true;
		}

		if( currentMode ==Icon.NEW_GEOMETRY)
			m = SimulationEditor.Mode.TERRAIN_EDIT;
	
	}
	return m;
}

public SimulationEditor.Mode screenPressed(int x, int y, Simulation sim)
{

	Vector3 worldCoord = new Vector3(x, y, 0);
	// Moves the press into world units so it can be stored as a terrain point or compared with
	// vertex positions.
	sim.camera.unproject(worldCoord);

	MaterialDefaults md = ((SimulationEditor)sim).selectedMaterial;


	if ( currentMode == Icon.GEOMETRY_RESTITUTION)
	{
		int val = slider.screenTouchDownAt(x, y, sim);
		md.setRestitution(val /10f);
	}

	if ( currentMode == Icon.GEOMETRY_FRICTION)
	{
		int val = slider.screenTouchDownAt(x, y, sim);
		md.setFriction(val /10f);
	}



	if ( currentMode == Icon.NEW_GEOMETRY)
	{
		((SimulationEditor)sim).addTerrainPoint(worldCoord);
	}

	if ( currentMode == Icon.GEOMETRY_HAZARD)
	{
		int val = slider.screenTouchDownAt(x, y, sim);
		((SimulationEditor)sim).selectedTerrainHazard =val;
	}


	if (currentMode == Icon.SELECT)
	{
		// click is near a vertex?
		float selectVal = 0.5f;
		
		
		if (sim.tempTerrainVerts != null && sim.tempTerrainVerts.size() > 0)
		{
			for (int i = 0; i < sim.tempTerrainVerts.size(); ++i)
			{
				Vector2 tv = sim.tempTerrainVerts.get(i);
				// Square hit box of ±0.5 world units with strict bounds, first match wins: a
				// vertex at (2,3) is picked by a click at (2.4,2.7) but not at (2.5,3).
				if (worldCoord.x > (tv.x - selectVal) && worldCoord.x < (tv.x + selectVal) &&
						worldCoord.y > (tv.y - selectVal) && worldCoord.y < (tv.y + selectVal))
				{
					sim.selectedTempTerrainVerts = i;
					return SimulationEditor.Mode.TERRAIN_POINT_EDIT;
				}
			}
		}
	}
		
	return null;
}

public boolean screenTouchDown(float x, float y, Simulation sim)
{
	// Only the three slider modes forward the press; the false return is the same in every case.
	if (currentMode == Icon.GEOMETRY_FRICTION || currentMode ==Icon.GEOMETRY_RESTITUTION	|| currentMode ==Icon.GEOMETRY_HAZARD) {

		slider.screenPressedAt(x, y, sim);

	}
	return false;
}

}
