/*
 * Second cannon editor page: it places the selected cannon by touch and tunes its movement
 * (on/off, distance, direction, speed) and its initial offset through sliders. DOWN returns to
 * CANNON_EDIT and UP goes on to CANNON_EDIT_3. Any other icon becomes currentMode, gets a slider
 * seeded from the cannon, and is then passed to super.fireButton. In CANNON_MOVE mode
 * screenTouchDown moves the cannon itself; in slider modes it forwards the press, and
 * screenPressed writes the value back. Distance and speed are scaled to integers for the slider
 * and divided back on write, so their precision is limited to that scale.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Cannon;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class EditorModifyCannonTwo extends EditorPopup {

	public EditorModifyCannonTwo(final Simulation simulation) {
		super(simulation);
	}

	@Override
	void addIcons(final Simulation simulation) {
		selectIcons.add(allIcons.get(Icon.DOWN));
		selectIcons.add(allIcons.get(Icon.CANNON_MOVE));
		selectIcons.add(allIcons.get(Icon.CANNON_MOVE_TOGGLE));
		selectIcons.add(allIcons.get(Icon.CANNON_MOVE_DISTANCE));
		selectIcons.add(allIcons.get(Icon.CANNON_MOVE_DIRECTION));
		selectIcons.add(allIcons.get(Icon.CANNON_MOVE_SPEED));	
		selectIcons.add(allIcons.get(Icon.CANNON_INITIAL_OFFSET));	
		
		selectIcons.add(allIcons.get(Icon.UP));
	}

	@Override
	SimulationEditor.Mode fireButton(Icon iconPressed, final Simulation simulation) {
		
		SimulationEditor.Mode newMode = null;
		if (iconPressed==Icon.DOWN) {
			newMode =  SimulationEditor.Mode.CANNON_EDIT;	
		}
		else if (iconPressed==Icon.UP) {			
			newMode =  SimulationEditor.Mode.CANNON_EDIT_3;	
		} 	
		else {
			
			currentMode = iconPressed;
			Cannon cannon = ((SimulationEditor)simulation ).selectedCannon;
			
			
			if (currentMode==Icon.CANNON_MOVE_TOGGLE) {
				slider = new SliderControl(0, 1, cannon.getCanMoveInt());
				slider.visible = true;
			}
			if (currentMode==Icon.CANNON_MOVE_DISTANCE) {
				// Distance uses tenths, so 0..100 means 0.0..10.0; speed below uses hundredths, so
				// 0..100 means 0.00..1.00. A speed of 0.256 opens at 25 after truncation.
				slider = new SliderControl(0, 100, (int)(cannon.getMoveDistance() * 10));
				slider.visible = true;
			}
			if (currentMode==Icon.CANNON_MOVE_DIRECTION) {
				// Direction is truncated to whole degrees in 0..359.
				slider = new SliderControl(0, 359, (int)cannon.getMoveDirection() );
				slider.visible = true;
			}
			if (currentMode==Icon.CANNON_MOVE_SPEED) {
				slider = new SliderControl(0, 100, (int)(cannon.getMoveSpeed()*100) );
				slider.visible = true;
			}
			
			if (currentMode==Icon.CANNON_CONTINUE) {
				slider = new SliderControl(0, 1, cannon.getContinueInt() ); 
				slider.visible = true;
			}
			
			if (currentMode==Icon.CANNON_INITIAL_OFFSET) {
				// The offset is a plain integer in -100..100 with no scaling.
				slider = new SliderControl(-100, 100, cannon.getInitialOffsetPC() ); 
				slider.visible = true;
			}
			newMode =  super.fireButton(iconPressed, simulation);
		}
		return newMode;
	}
	@Override
	public SimulationEditor.Mode screenPressed(final int screenX, final int screenY, final Simulation simulation) {
		final Vector3 wrld = new Vector3(screenX,screenY,0);
		simulation.camera.unproject(wrld);		
		
		final Cannon cannon = (((SimulationEditor)simulation).selectedCannon);
		
		
		if (currentMode==Icon.CANNON_MOVE_TOGGLE) {
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			cannon.setCanMoveInt( val );							
		}
		if (currentMode==Icon.CANNON_MOVE_DISTANCE) {
			// A slider value of 35 becomes a distance of 3.5 here. The speed branch below divides
			// by 100, so 35 becomes 0.35.
			cannon.setMoveDistance( slider.screenTouchDownAt(screenX, screenY, simulation) / 10f );
		}
		if (currentMode==Icon.CANNON_MOVE_DIRECTION) {
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			cannon.setMoveDirection( val );			
		}
		if (currentMode==Icon.CANNON_MOVE_SPEED) {
			cannon.setMoveSpeed( slider.screenTouchDownAt(screenX, screenY, simulation) / 100f );
		}
		
		if (currentMode==Icon.CANNON_CONTINUE) {
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			cannon.setContinueInt( val );							
		}
		if (currentMode==Icon.CANNON_INITIAL_OFFSET) {
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			cannon.setInitialOffsetPC( val );							
		}
		
		return null; 
	}
	@Override
	public boolean screenTouchDown(float x, float y, final Simulation simulation) {
		boolean hideAllOtherMovables = false;
		// Moving happens only here on touch down, since screenPressed has no CANNON_MOVE branch.
		// On each touch the initial position is set first and resetToDefault is called after it.
		if (currentMode==Icon.CANNON_MOVE) {			
			final Vector3 wrld3d = new Vector3(x,y,0);
			simulation.camera.unproject(wrld3d);
			final Vector2 wrld = new Vector2(wrld3d.x,wrld3d.y);
			
			((SimulationEditor)simulation ).selectedCannon.setInitialPosition(wrld.x,wrld.y);
			((SimulationEditor)simulation).selectedCannon.resetToDefault();
			
			// True unless Statics.isAtEdge reports the touch at the edge. The slider modes below
			// leave it false.
			hideAllOtherMovables = !(Statics.isAtEdge(x, y)); 	
		}			
		else if ( currentMode==Icon.CANNON_MOVE_DISTANCE || 
				currentMode==Icon.CANNON_MOVE_DIRECTION || 
				currentMode==Icon.CANNON_MOVE_TOGGLE || 
				currentMode==Icon.CANNON_MOVE_SPEED ||
				currentMode==Icon.CANNON_INITIAL_OFFSET) {
			
			slider.screenPressedAt(x, y, simulation);
		}
		
		return hideAllOtherMovables;	
	}
}
