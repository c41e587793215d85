/*
 * Third cannon editor page: it sets the selected cannon's fire force, time to eject and four
 * on/off options, and returns to CANNON_EDIT_2 through DOWN. fireButton records the chosen icon,
 * builds a slider seeded from the cannon, then returns whatever super.fireButton gives.
 * screenTouchDown hands presses to that slider, and screenPressed copies the slider value into the
 * cannon. The on/off settings use sliders over 0..1, read and written through the cannon's Int
 * accessors, so each is a two-position slider.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Cannon;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.badlogic.gdx.math.Vector3;

public class EditorModifyCannonThree extends EditorPopup {

	public EditorModifyCannonThree(final Simulation simulation) {
		super(simulation);
	}

	@Override
	void addIcons(final Simulation simulation) {
							
		selectIcons.add(allIcons.get(Icon.DOWN));		
		selectIcons.add(allIcons.get(Icon.CANNON_SPRING));
		selectIcons.add(allIcons.get(Icon.CANNON_CONTINUE));
		selectIcons.add(allIcons.get(Icon.CANNON_AUTOFIRE));	
		selectIcons.add(allIcons.get(Icon.NEW_EMITTER));
		selectIcons.add(allIcons.get(Icon.CANNON_FIREFORCE));
		selectIcons.add(allIcons.get(Icon.CANNON_TIME_TO_EJECT));
	}

	@Override
	SimulationEditor.Mode fireButton(Icon iconPressed, final Simulation simulation) {
		
		SimulationEditor.Mode newMode = null;
		if (iconPressed==Icon.DOWN) {
			newMode =  SimulationEditor.Mode.CANNON_EDIT_2;	
		} 
		else {
			
			currentMode = iconPressed;
			Cannon cannon = ((SimulationEditor)simulation ).selectedCannon;
			
			
			if (currentMode==Icon.CANNON_FIREFORCE) {
				// Fire force is kept in tenths, so the range 0..300 covers 0.0..30.0. A force of
				// 12.34 opens the slider at 123 because the cast truncates.
				slider = new SliderControl(0, 300, (int)(cannon.getFireForce()*10) );
				slider.visible = true;
			}
			
			if (currentMode==Icon.CANNON_CONTINUE) {
				slider = new SliderControl(0, 1, cannon.getContinueInt() ); 
				slider.visible = true;
			}
			// Here NEW_EMITTER is wired to the cannon's death-trap flag through getDeathTrapInt
			// and setDeathTrapInt.
			if (currentMode==Icon.NEW_EMITTER) {
				slider = new SliderControl(0, 1, cannon.getDeathTrapInt() );
				slider.visible = true;
			}
			
			if (currentMode==Icon.CANNON_AUTOFIRE) {
				slider = new SliderControl(0, 1, cannon.getAutoFireInt());
				slider.visible = true;
			}
			if (currentMode==Icon.CANNON_SPRING) {
				slider = new SliderControl(0, 1, cannon.getIsSpringInt());
				slider.visible = true;
			}
			if (currentMode==Icon.CANNON_TIME_TO_EJECT) {
				// Time to eject is unscaled in 1..9.
				slider = new SliderControl(1, 9, cannon.getTimeToEject());
				slider.visible = true;
			}
			newMode = super.fireButton(iconPressed, simulation);
		}
		return newMode;
	}
	@Override
	public SimulationEditor.Mode screenPressed(final int screenX, final int screenY, final Simulation simulation) {
		final Vector3 wrld = new Vector3(screenX,screenY,0);
		simulation.camera.unproject(wrld);		
		
		final Cannon cannon = (((SimulationEditor)simulation).selectedCannon);
	
		
		if (currentMode==Icon.CANNON_FIREFORCE) {
			// Dividing by 10f turns a slider value of 123 back into a force of 12.3. Integer
			// division would drop the fraction.
			cannon.setFireForce( slider.screenTouchDownAt(screenX, screenY, simulation) / 10f );			
		}
		if (currentMode==Icon.CANNON_CONTINUE) {
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			cannon.setContinueInt( val );							
		}
		if (currentMode==Icon.NEW_EMITTER) {
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			cannon.setDeathTrapInt( val );							
		}
		
		if (currentMode==Icon.CANNON_AUTOFIRE) {
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			cannon.setAutoFireInt( val );							
		}
		if (currentMode==Icon.CANNON_SPRING) {
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			cannon.setIsSpringInt( val );							
		}
		if (currentMode==Icon.CANNON_TIME_TO_EJECT) {
			int val = slider.screenTouchDownAt(screenX, screenY, simulation);
			cannon.setTimeToEject( val );							
		}
		return null; 
	}
	
	@Override
	public boolean screenTouchDown(float x, float y, final Simulation simulation) {
		boolean hideAllOtherMovables = false;
		// Every icon on this page except DOWN uses a slider, and DOWN never becomes currentMode.
		// The method always returns false.
		if ( currentMode==Icon.CANNON_FIREFORCE || 
				currentMode==Icon.CANNON_CONTINUE || 
				currentMode==Icon.NEW_EMITTER || 
				currentMode==Icon.CANNON_AUTOFIRE ||
				currentMode==Icon.CANNON_SPRING ||				
					currentMode==Icon.CANNON_TIME_TO_EJECT) {
			
			slider.screenPressedAt(x, y, simulation);
		}
		
		return hideAllOtherMovables;	
	}
}
