/*
 * First cannon editor page: it confirms or deletes the selected cannon, moves on to the next page,
 * or tunes the cannon's rotation through a slider. fireButton handles the navigation icons itself.
 * For any other icon it stores the icon as currentMode, builds a slider from the cannon's current
 * value and then defers to super.fireButton for the returned mode. screenTouchDown forwards
 * presses to the slider while a rotation icon is active, and screenPressed writes the slider's
 * integer straight to the matching Cannon setter without scaling. All reads and writes go through
 * SimulationEditor.selectedCannon.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Cannon;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.badlogic.gdx.math.Vector3;

public class EditorModifyCannon extends EditorPopup {
	
	public EditorModifyCannon(final Simulation simulation) {
		super(simulation);
	}

	@Override
	void addIcons(final Simulation simulation) {
		selectIcons.add(allIcons.get(Icon.TICK));
		selectIcons.add(allIcons.get(Icon.TRASH));
		selectIcons.add(allIcons.get(Icon.CANNON_ROT_STEP));
		selectIcons.add(allIcons.get(Icon.CANNON_ROT_DIR));
		selectIcons.add(allIcons.get(Icon.CANNON_ROT_SPEED));
		selectIcons.add(allIcons.get(Icon.CANNON_ROT_STEPS));
		selectIcons.add(allIcons.get(Icon.CANNON_ROTATE));	
		selectIcons.add(allIcons.get(Icon.UP));
	}

	@Override
	SimulationEditor.Mode fireButton(Icon iconPressed, final Simulation simulation) {
		SimulationEditor.Mode newMode = null;
		// TICK only clears the cannon's selected flag and goes back to CANNON mode. TRASH removes
		// the cannon through deleteCannon and goes back to the same mode.
		if (iconPressed==Icon.TICK) {
			((SimulationEditor)simulation ).selectedCannon.selected = false;
			newMode =  SimulationEditor.Mode.CANNON;			
		}
		else if (iconPressed==Icon.TRASH) {			
			((SimulationEditor)simulation ).deleteCannon(((SimulationEditor)simulation ).selectedCannon);
			newMode =  SimulationEditor.Mode.CANNON;	
		}
		else if (iconPressed==Icon.UP) {			
			newMode =  SimulationEditor.Mode.CANNON_EDIT_2;	
		} 
		else {
			
			currentMode = iconPressed;
			Cannon cannon = ((SimulationEditor)simulation ).selectedCannon;
			
			if (currentMode==Icon.CANNON_ROT_DIR) {
				// Sliders use cannon units directly: direction -1..1, frequency 0..50, step
				// 1..360, reverse count 0..10 and rotation 0..359. Each one opens at the cannon's
				// current value.
				slider = new SliderControl(-1, 1, cannon.getRotationDirection() );
				slider.visible = true;
			}
			if (currentMode==Icon.CANNON_ROT_SPEED) {
				slider = new SliderControl(0, 50, cannon.getRotationFrequency() );
				slider.visible = true;
			}
			if (currentMode==Icon.CANNON_ROT_STEP) {
				slider = new SliderControl(1, 360, cannon.getRotationStep() );
				slider.visible = true;
			}
			if (currentMode==Icon.CANNON_ROT_STEPS) {
				slider = new SliderControl(0, 10, cannon.getReverseInXSteps() );
				slider.visible = true;
			}
			if (currentMode==Icon.CANNON_ROTATE) {
				slider = new SliderControl(0, 359, cannon.getRotation() );
				slider.visible = true;
			}
			
			// The super call runs after the slider is built, and its result becomes this method's
			// result for every non-navigation icon.
			newMode = super.fireButton(iconPressed, simulation);
		}
		
		return newMode;
	}
	@Override
	public SimulationEditor.Mode screenPressed(final int screenX, final int screenY, final Simulation simulation) {
		final Vector3 wrld = new Vector3(screenX,screenY,0);
		simulation.camera.unproject(wrld);
		
		final Cannon cannon = (((SimulationEditor)simulation).selectedCannon);
		
		// Each branch reads the slider at the press and passes that integer on unchanged, so a
		// slider reading of 90 in CANNON_ROTATE sets rotation 90. Only the five slider icons have
		// branches, so any other mode leaves the cannon untouched.
		if ( currentMode==Icon.CANNON_ROT_DIR) {
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			cannon.setRotationDirection( val );			
		}
		if ( currentMode==Icon.CANNON_ROT_SPEED) {
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			cannon.setRotationFrequency( val );
		}
		if ( currentMode==Icon.CANNON_ROT_STEP) {
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			cannon.setRotationStep( val );	
		}
		if ( currentMode==Icon.CANNON_ROT_STEPS) {
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			cannon.setReverseInXSteps( val );			
		}
		if ( currentMode==Icon.CANNON_ROTATE) {
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			cannon.setRotation( val );			
		}

		return null; 
	}
	@Override
	public boolean screenTouchDown(float x, float y, final Simulation simulation) {
		boolean hideAllOtherMovables = false;
		// The press reaches the slider only in the five slider modes. The result is always false,
		// so this page never asks to hide other movables.
		if ( currentMode==Icon.CANNON_ROT_STEP ||
				currentMode==Icon.CANNON_ROT_STEPS ||
				currentMode==Icon.CANNON_ROT_SPEED || 
				currentMode==Icon.CANNON_ROT_DIR ||
				currentMode==Icon.CANNON_ROTATE) {
			
			slider.screenPressedAt(x, y, simulation);
		}
		return hideAllOtherMovables;	
	}
}
