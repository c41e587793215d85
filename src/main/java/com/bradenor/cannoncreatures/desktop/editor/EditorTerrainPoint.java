/*
 * Edits the vertices of the terrain being built in the simulation's tempTerrainVerts list, using
 * simulation.selectedTempTerrainVerts as the shared index of the vertex being worked on. Buttons
 * insert a midpoint beside the selected vertex, delete it, or return to terrain or anti-gravity
 * editing. Touches either pick a vertex or drag the selected one to the touch's world position.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.MaterialDefaults;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor.Mode;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class EditorTerrainPoint extends EditorPopup {

	float density = 0;
	float frict = 0;
	float rest = 0;
	
	public EditorTerrainPoint(Simulation simulation) {
		super(simulation);
	}

	@Override
	void addIcons(Simulation simulation)
	{
		// Starting in CANNON_MOVE means a touch drags the selected vertex straight away.
		currentMode = Icon.CANNON_MOVE;

		selectIcons.add(allIcons.get(Icon.TICK));
		selectIcons.add(allIcons.get(Icon.CANNON_MOVE));
		selectIcons.add(allIcons.get(Icon.TERRAIN_ADD_POINT_PRE));
		selectIcons.add(allIcons.get(Icon.TERRAIN_ADD_POINT_POST));
		selectIcons.add(allIcons.get(Icon.TRASH));
		selectIcons.add(allIcons.get(Icon.SELECT));
	}
	
	@Override
	Mode fireButton(Icon _name, Simulation simulation)
	{
		if (_name == Icon.TICK)
		{
			simulation.selectedTempTerrainVerts = -1;
			return (((SimulationEditor) simulation).selectedTerrainIsGravity) ?
					Mode.ANTI_GRAVITY_EDIT : Mode.TERRAIN_EDIT;
		}
		if (_name == Icon.TERRAIN_ADD_POINT_PRE) //ADD
		{
			// Index 0 has no predecessor, so nothing is added there. The midpoint goes in at the
			// selected index, so the selection now points at the new vertex: with A(0,0), B(4,2)
			// and B selected, M(2,1) is inserted, giving A, M, B with M selected.
			if (simulation.selectedTempTerrainVerts > 0)
			{
				Vector2 element = new Vector2();
				
				Vector2 e1 = simulation.tempTerrainVerts.get(simulation.selectedTempTerrainVerts);
				Vector2 e2 = simulation.tempTerrainVerts.get(simulation.selectedTempTerrainVerts-1);
				
				element.x = e1.x + ((e2.x - e1.x) / 2);
				element.y = e1.y + ((e2.y - e1.y) / 2);
								
				simulation.tempTerrainVerts.add(simulation.selectedTempTerrainVerts,element);
			}
		}
		if (_name == Icon.TERRAIN_ADD_POINT_POST) //ADD
		{
			// The last vertex has no successor; inserting after it and then incrementing leaves
			// the selection on the new midpoint.
			if (simulation.selectedTempTerrainVerts < simulation.tempTerrainVerts.size() - 1)
			{
				Vector2 element = new Vector2();
							
				Vector2 e1 = simulation.tempTerrainVerts.get(simulation.selectedTempTerrainVerts);
				Vector2 e2 = simulation.tempTerrainVerts.get(simulation.selectedTempTerrainVerts+1);
				
				element.x = e1.x + ((e2.x - e1.x) / 2);
				element.y = e1.y + ((e2.y - e1.y) / 2);
								
				simulation.tempTerrainVerts.add(simulation.selectedTempTerrainVerts+1,element);
				simulation.selectedTempTerrainVerts++;
			}
		}
		// This if/else stands alone, so every icon other than TRASH that reaches it, the add-point
		// ones included, becomes the current mode.
		if (_name == Icon.TRASH) //REMOVE
		{
			// Vertex 0 is never removed, and after a removal the selection is clamped to the
			// shortened list.
			if (((SimulationEditor) simulation).tempTerrainVerts != null && simulation.selectedTempTerrainVerts > 0)
			{
				((SimulationEditor) simulation).tempTerrainVerts.remove(simulation.selectedTempTerrainVerts);
				if (simulation.selectedTempTerrainVerts >= ((SimulationEditor) simulation).tempTerrainVerts.size())
					simulation.selectedTempTerrainVerts = ((SimulationEditor) simulation).tempTerrainVerts.size() - 1;
			}
									
		}
		else
			currentMode = _name;

		return null;
	}
	
	@Override
	public Mode screenPressed(int x, int y, Simulation simulation)
	{
		Vector3 wrld = new Vector3(x, y, 0);
		simulation.camera.unproject(wrld);
		
		MaterialDefaults material = ((SimulationEditor) simulation).selectedMaterial;
		
		// Slider steps are tenths, so a value of 5 gives restitution 0.5; friction uses the same
		// scale, while the hazard keeps the raw integer.
		if (currentMode == Icon.GEOMETRY_RESTITUTION)
		{
			int val = slider.screenTouchDownAt(x,y,simulation);
			material.setRestitution((float)val / 10);
		}
		if (currentMode == Icon.GEOMETRY_FRICTION)
		{
			int val = slider.screenTouchDownAt(x,y,simulation);
			material.setFriction((float)val / 10);
		}
		if (currentMode == Icon.GEOMETRY_HAZARD)
		{
			int val = slider.screenTouchDownAt(x,y,simulation);
			((SimulationEditor) simulation).selectedTerrainHazard = val;
		}

		return null;
	}
	
	@Override
	public boolean screenTouchDown(float x, float y, Simulation simulation)
	{		
		if (currentMode == Icon.SELECT)
		{
			Vector3 wrld = new Vector3(x, y, 0);
			simulation.camera.unproject(wrld);
			
			// Half-width, in world units, of the square around each vertex that counts as a hit.
			float selectVal = 0.5f;
			
			if (simulation.tempTerrainVerts != null && simulation.tempTerrainVerts.size() > 0)
			{
				// The loop does not stop at a hit, so when squares overlap the last matching index
				// wins.
				for (int i = 0; i < simulation.tempTerrainVerts.size(); i++)
				{
					Vector2 vertex = simulation.tempTerrainVerts.get(i);
					if (wrld.x > vertex.x - selectVal && wrld.x < vertex.x + selectVal && wrld.y > vertex.y - selectVal && wrld.y < vertex.y + selectVal)
					{
						simulation.selectedTempTerrainVerts = i;
						// The CANNON_MOVE check below runs in the same call, so a successful
						// select also moves that vertex to the touch point.
						currentMode = Icon.CANNON_MOVE;
					}
				}
			}
		}
		
		if (currentMode == Icon.CANNON_MOVE)
		{
			Vector3 wrld = new Vector3(x, y, 0);
			simulation.camera.unproject(wrld);
			
			Vector2 position = ((SimulationEditor) simulation).tempTerrainVerts.get(simulation.selectedTempTerrainVerts);
			position.x = wrld.x;
			position.y = wrld.y;
			// Returns false when Statics.isAtEdge reports the raw screen point, true otherwise.
			return !Statics.isAtEdge(x,y);
		}
		
		return false;
	}
}
