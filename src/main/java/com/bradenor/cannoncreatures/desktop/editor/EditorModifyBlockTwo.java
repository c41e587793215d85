/*
 * Second page of the block editor popup: it sets the selected block's initial density, friction
 * and restitution through a slider, or places its pivot by touching the world. fireButton records
 * the chosen icon and builds a slider seeded from the block's current value, so it must run before
 * a slider mode handles any touch. screenTouchDown forwards the press to that slider, and
 * screenPressed reads the slider's value back and writes it to the block. Both touch handlers act
 * on the SimulationEditor's selectedBlock, so a block must be selected while this popup is open.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.MaterialDefaults;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class EditorModifyBlockTwo extends EditorPopup {

	boolean cloning = false;
	float density = 0;
	float frict = 0;
	float rest = 0;
	
	public EditorModifyBlockTwo(final Simulation simulation) {
		super(simulation);
	}
	@Override
	void addIcons(final Simulation simulation) {
		// Starts on an icon that this popup neither lists nor handles, so touches change nothing
		// until one of its own icons is pressed.
		currentMode = Icon.CANNON_MOVE;
		
		selectIcons.add(allIcons.get(Icon.DOWN));
		selectIcons.add(allIcons.get(Icon.GEOMETRY_DENSITY));
		selectIcons.add(allIcons.get(Icon.GEOMETRY_FRICTION));
		selectIcons.add(allIcons.get(Icon.GEOMETRY_RESTITUTION));
		selectIcons.add(allIcons.get(Icon.BLOCK_PIVOT));
		
	}
	@Override
	SimulationEditor.Mode fireButton(Icon iconPressed, final Simulation simulation) {
		SimulationEditor.Mode newMode = null;
		// DOWN returns to BLOCK_EDIT. Every other icon returns null and, unlike the cannon pages,
		// is not passed on to super.fireButton.
		if (iconPressed==Icon.DOWN) {
			newMode = SimulationEditor.Mode.BLOCK_EDIT;
		}
		else {
			
			currentMode = iconPressed;
			MaterialDefaults material = ((SimulationEditor)simulation ).selectedMaterial;
			
			// sliders work in tenths of the block's value
			if (currentMode==Icon.GEOMETRY_DENSITY) {
				// Density ranges over 0..200 and friction and restitution over 0..100, which is
				// 0.0..20.0 and 0.0..10.0 after dividing by ten. The cast truncates, so a density
				// of 1.57 opens the slider at 15.
				slider = new SliderControl(0, 200, (int)(((SimulationEditor)simulation).selectedBlock.getInitialDensity()*10));
				slider.visible = true;
			}
			if (currentMode==Icon.GEOMETRY_FRICTION) {
				slider = new SliderControl(0, 100, (int)(((SimulationEditor)simulation).selectedBlock.getInitialFriction()*10));
				slider.visible = true;
			}
			if (currentMode==Icon.GEOMETRY_RESTITUTION) {
				slider = new SliderControl(0, 100, (int)(((SimulationEditor)simulation).selectedBlock.getInitialRestitution()*10));
				slider.visible = true;
			}
		}
		
		return newMode;
	}
	@Override
	public SimulationEditor.Mode screenPressed(final int screenX, final int screenY, final Simulation simulation) {
		final Vector3 wrld = new Vector3(screenX,screenY,0);
		simulation.camera.unproject(wrld);
		
		final MaterialDefaults material = ((SimulationEditor)simulation ).selectedMaterial;
		
		if (currentMode==Icon.GEOMETRY_DENSITY) {
			// The slider value is divided by ten back into block units, so 15 becomes 1.5. The two
			// branches below work the same way.
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			((SimulationEditor)simulation).selectedBlock.setInitialDensity(val/10f);
		}
		if (currentMode==Icon.GEOMETRY_FRICTION) {
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			((SimulationEditor)simulation).selectedBlock.setInitialFriction(val/10f);			
		}
		if (currentMode==Icon.GEOMETRY_RESTITUTION) {
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			((SimulationEditor)simulation).selectedBlock.setInitialRestitution(val/10f);			
		}
		// The pivot goes to the world point unprojected from the press through the simulation
		// camera.
		if (currentMode==Icon.BLOCK_PIVOT) {
			((SimulationEditor)simulation ).selectedBlock.setInitialPivotPosition(new Vector2(wrld.x,wrld.y));			
		}
		return null; 
	}
	@Override
	public boolean screenTouchDown(float x, float y, final Simulation simulation) {
		boolean hideAllOtherMovables = false;
		if (currentMode==Icon.BLOCK_PIVOT ) {			
			final Vector3 wrld3d = new Vector3(x,y,0);
			simulation.camera.unproject(wrld3d);
			final Vector2 wrld = new Vector2(wrld3d.x,wrld3d.y);
			
			((SimulationEditor)simulation ).selectedBlock.setInitialPivotPosition(new Vector2(wrld.x,wrld.y));
			
			// True unless Statics.isAtEdge reports the touch at the edge. The slider modes below
			// leave it false.
			hideAllOtherMovables = !(Statics.isAtEdge(x, y));
		}
		else if ( currentMode==Icon.BLOCK_WIDTH || currentMode==Icon.GEOMETRY_DENSITY || 
				currentMode==Icon.GEOMETRY_FRICTION || currentMode==Icon.GEOMETRY_RESTITUTION) {
			slider.screenPressedAt(x, y, simulation);
		}
		
		return hideAllOtherMovables;	
	}
}
