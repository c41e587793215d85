/*
 * Edits one page of an emitter's firing settings. An icon press picks a setting and, for
 * slider-backed settings, builds a SliderControl from the selected emitter's current value. Later
 * touches go to that slider, and its value is written back to the emitter. Slider integers are
 * scaled values: time to fire is held in hundredths, while on time, off time and fire force are
 * held in tenths. Number to fire and visibility are stored unscaled. fireButton has to run before
 * the touch handlers, because they read the currentMode and slider it sets. DOWN leaves for
 * EMITTER_EDIT_2 instead.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.MineEmitter;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.badlogic.gdx.math.Vector3;

public class EditorModifyEmitterThree extends EditorPopup
{
	public EditorModifyEmitterThree(Simulation sim)
	{
		super(sim);
	}
	
	/**
	 * Registers the DOWN icon plus six setting icons, each looked up in the shared allIcons
	 * collection by its Icon key.
	 */
	void addIcons(final Simulation sim)
	{
		selectIcons.add(allIcons.get(Icon.DOWN));
		
		selectIcons.add(allIcons.get(Icon.EMITTER_TIME));
		selectIcons.add(allIcons.get(Icon.EMITTER_NUMBER));
		selectIcons.add(allIcons.get(Icon.EMITTER_ON));
		selectIcons.add(allIcons.get(Icon.EMITTER_OFF));
		selectIcons.add(allIcons.get(Icon.CANNON_FIREFORCE));
		selectIcons.add(allIcons.get(Icon.VISIBILITY));
	}
	
	/**
	 * DOWN returns at once and leaves currentMode unchanged. Any other icon becomes currentMode,
	 * and each setting icon gets a new visible slider holding the emitter's value in slider units.
	 * The parent's fireButton result is returned for every icon except DOWN.
	 */
	SimulationEditor.Mode fireButton(final Icon icon, final Simulation sim)
	{
		if (icon == Icon.DOWN)
		{
			return SimulationEditor.Mode.EMITTER_EDIT_2;
		}
		else
		{
			currentMode = icon;
		}
		
		MineEmitter selectedEmitter = ((SimulationEditor) sim).selectedEmitter;
		
		if (currentMode == Icon.EMITTER_TIME)
		{
			// Hundredths let the 0 to 300 range cover 0 to 3.0. The cast truncates, so a time of
			// 0.567 shows as 56.
			slider = new SliderControl(0, 300, (int)(selectedEmitter.getTimeToFire() * 100));
			slider.visible = true;
		}
		
		if (currentMode == Icon.EMITTER_ON)
		{
			// On and off times use tenths, so 300 on the slider stands for 30.0.
			slider = new SliderControl(0, 300, (int)(selectedEmitter.getTimeOn() * 10));
			slider.visible = true;
		}
		
		if (currentMode == Icon.EMITTER_OFF)
		{
			slider = new SliderControl(0, 300, (int)(selectedEmitter.getTimeOff() * 10));
			slider.visible = true;
		}
		
		if (currentMode == Icon.EMITTER_NUMBER)
		{
			// Number to fire goes onto the slider unscaled, over a 0 to 50 range.
			slider = new SliderControl(0, 50, selectedEmitter.getNumberToFire());
			slider.visible = true;
		}
		
		if (currentMode == Icon.CANNON_FIREFORCE)
		{
			slider = new SliderControl(0, 300, (int)(selectedEmitter.getFireForce() * 10));
			slider.visible = true;
		}
		
		if (currentMode == Icon.VISIBILITY)
		{
			// Visibility is carried as an integer 0 or 1.
			slider = new SliderControl(0, 1, selectedEmitter.getVisibilityInt());
			slider.visible = true;
		}
		
		return super.fireButton(icon, sim);
	}
	
	/**
	 * Reads the slider value at the touch and divides it by the factor fireButton multiplied by,
	 * so 125 becomes a time to fire of 1.25. Only the branch matching currentMode changes
	 * anything, and the method returns null in every case.
	 */
	public SimulationEditor.Mode screenPressed(final int screenX, final int screenY, final Simulation sim)
	{
		final Vector3 wrld3d = new Vector3(screenX, screenY, 0);
		sim.camera.unproject(wrld3d);
		
		final MineEmitter selectedEmitter = ((SimulationEditor) sim).selectedEmitter;
		
		if (currentMode == Icon.EMITTER_TIME)
		{
			// val is a float, so val/100 keeps the fraction instead of doing integer division.
			float val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			selectedEmitter.setTimeToFire(val/100);
		}
		
		if (currentMode == Icon.EMITTER_ON)
		{
			float val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			selectedEmitter.setTimeOn(val/10);
		}
		
		if (currentMode == Icon.EMITTER_OFF)
		{
			float val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			selectedEmitter.setTimeOff(val/10);
		}
		
		if (currentMode == Icon.EMITTER_NUMBER)
		{
			int val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			selectedEmitter.setNumberToFire(val);
		}
		
		if (currentMode == Icon.CANNON_AUTOFIRE)
		{
			int val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			selectedEmitter.setAutoFireInt(val);
		}
		
		if (currentMode == Icon.CANNON_SPRING)
		{
			int val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			selectedEmitter.setIsSpringInt(val);
		}
		
		if (currentMode == Icon.CANNON_FIREFORCE)
		{
			float val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			selectedEmitter.setFireForce(val/10);
		}
		
		if (currentMode == Icon.VISIBILITY)
		{
			int val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			selectedEmitter.setVisibilityInt(val);
		}
		
		return null;
	}
	
	/**
	 * Passes the touch to the slider only when currentMode is one of the listed slider settings.
	 * Returns false in every case.
	 */
	public boolean screenTouchDown(final float x, final float y, final Simulation sim)
	{
		if (currentMode == Icon.CANNON_FIREFORCE ||
			currentMode == Icon.CANNON_MOVE_DIRECTION ||
			currentMode == Icon.CANNON_MOVE_TOGGLE ||
			currentMode == Icon.CANNON_MOVE_SPEED ||
			currentMode == Icon.CANNON_SPRING ||
			currentMode == Icon.EMITTER_TIME ||
			currentMode == Icon.EMITTER_NUMBER ||
			currentMode == Icon.VISIBILITY ||
			currentMode == Icon.EMITTER_ON ||
			currentMode == Icon.EMITTER_OFF)
		{
			slider.screenPressedAt(x, y, sim);
		}
		
		return false;
	}
}
