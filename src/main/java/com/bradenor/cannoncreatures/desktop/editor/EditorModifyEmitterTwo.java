/*
 * Edits an emitter's movement settings. An icon press picks a setting, and slider settings get a
 * SliderControl built from the selected emitter's current value. Later touches either place the
 * emitter or write the slider value back. DOWN returns to EMITTER_EDIT and UP goes on to
 * EMITTER_EDIT_3, and neither changes currentMode. CANNON_MOVE uses no slider and sets the
 * emitter's initial position from the touched point.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.MineEmitter;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class EditorModifyEmitterTwo extends EditorPopup
{	
	public EditorModifyEmitterTwo(Simulation sim)
	{
		super(sim);
	}
	
	void addIcons(final Simulation sim)
	{
		selectIcons.add(allIcons.get(Icon.DOWN));
		
		selectIcons.add(allIcons.get(Icon.CANNON_MOVE));		
		selectIcons.add(allIcons.get(Icon.CANNON_MOVE_TOGGLE));
		selectIcons.add(allIcons.get(Icon.CANNON_MOVE_DISTANCE));
		selectIcons.add(allIcons.get(Icon.CANNON_MOVE_DIRECTION));
		selectIcons.add(allIcons.get(Icon.CANNON_MOVE_SPEED));
		selectIcons.add(allIcons.get(Icon.CANNON_INITIAL_OFFSET));
		selectIcons.add(allIcons.get(Icon.UP));
	}
	
	/**
	 * Move distance is held in tenths, so 2.5 shows as 25 out of 100. Speed is held in hundredths,
	 * so 0.4 shows as 40. Direction is whole degrees from 0 to 359, and initial offset is a
	 * percent from -100 to 100. The casts truncate any further fraction.
	 */
	SimulationEditor.Mode fireButton(final Icon icon, final Simulation sim)
	{
		if (icon == Icon.DOWN)
		{
			return SimulationEditor.Mode.EMITTER_EDIT;
		}
		else if (icon == Icon.UP)
		{
			return SimulationEditor.Mode.EMITTER_EDIT_3;
		}
		else
		{
			currentMode = icon;
		}
		
		MineEmitter selectedEmitter = ((SimulationEditor) sim).selectedEmitter;
		
		if (currentMode == Icon.CANNON_MOVE_TOGGLE)
		{
			// The can-move flag is carried as 0 or 1.
			slider = new SliderControl(0, 1, selectedEmitter.getCanMoveInt());
			slider.visible = true;
		}
		
		if (currentMode == Icon.CANNON_MOVE_DISTANCE)
		{
			slider = new SliderControl(0, 100, (int)(selectedEmitter.getMoveDistance() * 10));
			slider.visible = true;
		}
		
		if (currentMode == Icon.CANNON_MOVE_DIRECTION)
		{
			slider = new SliderControl(0, 359, (int)selectedEmitter.getMoveDirection());
			slider.visible = true;
		}
		
		if (currentMode == Icon.CANNON_MOVE_SPEED)
		{
			slider = new SliderControl(0, 100, (int)(100*selectedEmitter.getMoveSpeed()));
			slider.visible = true;
		}
		
		if (currentMode == Icon.CANNON_CONTINUE)
		{
			slider = new SliderControl(0, 1, selectedEmitter.getContinueInt());
			slider.visible = true;
		}
		
		if (currentMode == Icon.CANNON_INITIAL_OFFSET)
		{
			slider = new SliderControl(-100, 100, selectedEmitter.getInitialOffsetPC());
			slider.visible = true;
		}
		
		return super.fireButton(icon, sim);
	}
	
	/**
	 * Converts the slider's integer back into emitter units. The 10.0f and 100.0f literals force
	 * float division, so 25 sets a move distance of 2.5 rather than 2. Returns null in every case.
	 */
	public SimulationEditor.Mode screenPressed(final int screenX, final int screenY, final Simulation sim)
	{
		final Vector3 wrld3d = new Vector3(screenX, screenY, 0);
		sim.camera.unproject(wrld3d);
		
		final MineEmitter selectedEmitter = ((SimulationEditor) sim).selectedEmitter;
				
		if (currentMode == Icon.CANNON_MOVE_TOGGLE)
		{
			int val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			selectedEmitter.setCanMoveInt(val);
		}
		
		if (currentMode == Icon.CANNON_MOVE_DISTANCE)
		{
			selectedEmitter.setMoveDistance(slider.screenTouchDownAt(screenX, screenY, sim)/10.0f);
		}
		
		if (currentMode == Icon.CANNON_MOVE_DIRECTION)
		{
			int val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			selectedEmitter.setMoveDirection(val);
		}
		
		if (currentMode == Icon.CANNON_MOVE_SPEED)
		{					
			selectedEmitter.setMoveSpeed(slider.screenTouchDownAt(screenX, screenY, sim)/100.0f);
		}
		
		if (currentMode == Icon.CANNON_CONTINUE)
		{
			int val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			selectedEmitter.setContinueInt(val);
		}
		
		if (currentMode == Icon.CANNON_INITIAL_OFFSET)
		{
			int val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			selectedEmitter.setInitialOffsetPC(val);
		}
		
		return null;
	}
	
	/**
	 * Returns true only in CANNON_MOVE when Statics.isAtEdge reports the raw screen point is not
	 * at an edge. Slider modes forward the touch and return false.
	 */
	public boolean screenTouchDown(final float x, final float y, final Simulation sim)
	{
		boolean allowDraw = false;
		
		if (currentMode == Icon.CANNON_MOVE)
		{
			// The screen point is unprojected through the simulation camera into world coordinates
			// before it is used as a position.
			final Vector3 wrld3d = new Vector3(x, y, 0);
			sim.camera.unproject(wrld3d);
			final Vector2 wrld = new Vector2(wrld3d.x, wrld3d.y);
			
			((SimulationEditor) sim).selectedEmitter.setInitialPosition(wrld.x, wrld.y);
			
			((SimulationEditor) sim).selectedEmitter.resetToDefault();

			// The edge test takes the screen coordinates, not the world ones.
			allowDraw = !Statics.isAtEdge(x,y);
		}
		else if (	currentMode == Icon.CANNON_MOVE_DISTANCE ||
					currentMode == Icon.CANNON_MOVE_DIRECTION ||
					currentMode == Icon.CANNON_MOVE_TOGGLE ||
					currentMode == Icon.CANNON_MOVE_SPEED ||
					currentMode == Icon.CANNON_INITIAL_OFFSET)
		{
			// Every mode listed here is given a slider in fireButton.
			slider.screenPressedAt(x, y, sim);
		}
		
		return allowDraw;
	}
}
