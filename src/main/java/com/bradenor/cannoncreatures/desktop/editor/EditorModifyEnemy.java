/*
 * Edits an enemy's placement and movement. TICK clears the selected enemy's selected flag and
 * TRASH deletes it, and both return to ENEMY mode. UP moves on to ENEMY_EDIT_2. The movement icons
 * use the same slider scaling as emitter movement: distance in tenths, speed in hundredths,
 * direction in whole degrees. CANNON_MOVE sets the selected enemy's initial position from the
 * touched world point.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Enemy;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.math.Vector3;

public class EditorModifyEnemy extends EditorPopup
{	
	public EditorModifyEnemy(Simulation sim)
	{
		super(sim);
	}
	
	void addIcons(final Simulation sim)
	{
		selectIcons.add(allIcons.get(Icon.TICK));
		selectIcons.add(allIcons.get(Icon.TRASH));
		
		selectIcons.add(allIcons.get(Icon.CANNON_MOVE));
		selectIcons.add(allIcons.get(Icon.CANNON_MOVE_TOGGLE));
		selectIcons.add(allIcons.get(Icon.CANNON_MOVE_DISTANCE));
		selectIcons.add(allIcons.get(Icon.CANNON_MOVE_DIRECTION));
		selectIcons.add(allIcons.get(Icon.CANNON_MOVE_SPEED));
		selectIcons.add(allIcons.get(Icon.UP));
	}
	
	/**
	 * TICK, TRASH and UP return before currentMode is touched. Every other icon becomes
	 * currentMode, and for slider settings a new visible slider is built from the selected enemy's
	 * value.
	 */
	SimulationEditor.Mode fireButton(final Icon icon, final Simulation sim)
	{
		if (icon == Icon.TICK)
		{
			((SimulationEditor) sim).selectedEnemy.selected = false;
			return SimulationEditor.Mode.ENEMY;
		}
		else if (icon == Icon.TRASH)
		{
			((SimulationEditor) sim).deleteEnemy(((SimulationEditor) sim).selectedEnemy);
			// The enemy is deleted through the editor, and the popup then hands control back to
			// ENEMY mode.
			return SimulationEditor.Mode.ENEMY;
		}
		else if (icon == Icon.UP)
		{
			return SimulationEditor.Mode.ENEMY_EDIT_2;
		}
		else
		{
			currentMode = icon;
		}
		
		Enemy selectedEnemy = ((SimulationEditor) sim).selectedEnemy;
		
		if (currentMode == Icon.CANNON_MOVE_TOGGLE)
		{
			slider = new SliderControl(0, 1, selectedEnemy.getCanMoveInt());
			slider.visible = true;
		}
		
		if (currentMode == Icon.CANNON_MOVE_DISTANCE)
		{
			slider = new SliderControl(0, 100, (int)(selectedEnemy.getMoveDistance() * 10));
			slider.visible = true;
		}
		
		if (currentMode == Icon.CANNON_MOVE_DIRECTION)
		{
			slider = new SliderControl(0, 359, (int)selectedEnemy.getMoveDirection());
			slider.visible = true;
		}
		
		if (currentMode == Icon.CANNON_MOVE_SPEED)
		{
			slider = new SliderControl(0, 100, (int)(100*selectedEnemy.getMoveSpeed()));
			slider.visible = true;
		}
		
		return super.fireButton(icon, sim);
	}
	
	/**
	 * Writes the slider value back in enemy units for the active setting. In NEW_ENEMY mode it
	 * instead adds an enemy at the touched world point, moves the selected flag from the old enemy
	 * to the new one and makes the new one selectedEnemy. Returns null in every case.
	 */
	public SimulationEditor.Mode screenPressed(final int screenX, final int screenY, final Simulation sim)
	{
		final Vector3 wrld3d = new Vector3(screenX, screenY, 0);
		sim.camera.unproject(wrld3d);

		final Enemy selectedEnemy = ((SimulationEditor) sim).selectedEnemy;
				
		if (currentMode == Icon.CANNON_MOVE_TOGGLE)
		{
			int val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			selectedEnemy.setCanMoveInt(val);
		}
		
		if (currentMode == Icon.CANNON_MOVE_DISTANCE)
		{
			int val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			// Dividing by 10f gives float division, so 37 sets a move distance of 3.7.
			selectedEnemy.setMoveDistance(val/10f);
		}
		
		if (currentMode == Icon.CANNON_MOVE_DIRECTION)
		{
			int val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			selectedEnemy.setMoveDirection(val);
		}
		
		if (currentMode == Icon.CANNON_MOVE_SPEED)
		{					
			selectedEnemy.setMoveSpeed(slider.screenTouchDownAt(screenX, screenY, sim)/100.0f);
		}
		
		if (currentMode == Icon.NEW_ENEMY)
		{
			((SimulationEditor) sim).selectedEnemy.selected = false;
			
			((SimulationEditor) sim).selectedEnemy = ((SimulationEditor) sim).addEnemy(wrld3d);
			
			((SimulationEditor) sim).selectedEnemy.selected = true;
		}
		
		return null;
	}
	
	/**
	 * In CANNON_MOVE the touch is unprojected into world space and becomes the enemy's initial
	 * position, after which resetToDefault is called. Returns true only then and only when the
	 * screen point is not at an edge.
	 */
	public boolean screenTouchDown(final float x, final float y, final Simulation sim)
	{
		boolean allowDraw = false;
		
		if (currentMode == Icon.CANNON_MOVE)
		{
			final Vector3 wrld = new Vector3(x, y, 0);
			sim.camera.unproject(wrld);
			
			((SimulationEditor) sim).selectedEnemy.setInitialPosition(wrld.x, wrld.y);
			
			((SimulationEditor) sim).selectedEnemy.resetToDefault();

			allowDraw = !Statics.isAtEdge(x,y);
		}
		else if (	currentMode == Icon.CANNON_MOVE_DISTANCE ||
					currentMode == Icon.CANNON_MOVE_DIRECTION ||
					currentMode == Icon.CANNON_MOVE_TOGGLE ||
					currentMode == Icon.CANNON_MOVE_SPEED)
		{
			slider.screenPressedAt(x, y, sim);
		}
		
		return allowDraw;
	}
}
