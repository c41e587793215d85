/*
 * Edits an enemy's rotation and initial offset, and clones it. Choosing NEW_ENEMY makes the next
 * touch add an enemy at that world point and copy the selected enemy's movement, rotation and
 * offset into it. That touch also selects the copy and switches to CANNON_MOVE with cloning set,
 * so the next touches reposition the copy. On the following screenPressed call currentMode returns
 * to NEW_ENEMY, so each tap lays down another copy.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Enemy;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.math.Vector3;

public class EditorModifyEnemyTwo extends EditorPopup
{	
	/*
	 * In NEW_ENEMY mode, touching the screen makes a copy of the selected enemy,
	 * which can then be positioned with CANNON_MOVE.
	 * This boolean checks if you're currently in that "cloning state"
	 */
	boolean cloning = false;
	
	public EditorModifyEnemyTwo(Simulation sim)
	{
		super(sim);
	}
	
	void addIcons(final Simulation sim)
	{
		selectIcons.add(allIcons.get(Icon.DOWN));
		
		selectIcons.add(allIcons.get(Icon.CANNON_ROTATE));
		selectIcons.add(allIcons.get(Icon.CANNON_INITIAL_OFFSET));
		
		selectIcons.add(allIcons.get(Icon.NEW_ENEMY));
	}
	
	/**
	 * DOWN is tested only after currentMode has been set, so DOWN also becomes currentMode before
	 * ENEMY_EDIT is returned, and cloning is left as it was.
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
			return SimulationEditor.Mode.ENEMY;
		}
		else
		{
			currentMode = icon;
		}
		
		Enemy selectedEnemy = ((SimulationEditor) sim).selectedEnemy;
			
		if (currentMode == Icon.CANNON_ROTATE)
		{
			// Rotation is whole degrees from 0 to 359, with no scaling.
			slider = new SliderControl(0, 359, selectedEnemy.getRotation());
			slider.visible = true;
		}
		
		if (currentMode == Icon.CANNON_INITIAL_OFFSET)
		{
			slider = new SliderControl(-100, 100, selectedEnemy.getInitialOffsetPC());
			slider.visible = true;
		}
		
		if (icon == Icon.DOWN)
		{
			return SimulationEditor.Mode.ENEMY_EDIT;
		}
		
		// Any icon other than TICK, TRASH and DOWN ends a clone in progress.
		cloning = false;
		
		return super.fireButton(icon, sim);
	}
	
	public SimulationEditor.Mode screenPressed(final int screenX, final int screenY, final Simulation sim)
	{
		final Vector3 wrld3d = new Vector3(screenX, screenY, 0);
		sim.camera.unproject(wrld3d);

		final Enemy selectedEnemy = ((SimulationEditor) sim).selectedEnemy;
				
		if (currentMode == Icon.CANNON_ROTATE)
		{
			int val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			selectedEnemy.setRotation(val);
		}
		
		if (currentMode == Icon.CANNON_INITIAL_OFFSET)
		{
			int val = slider.screenTouchDownAt(screenX, screenY, sim);
			
			selectedEnemy.setInitialOffsetPC(val);
		}
		
		// After a copy has been placed, going back to NEW_ENEMY lets the next touch make another
		// copy. CANNON_MOVE without cloning stays as it is.
		if (currentMode == Icon.CANNON_MOVE && cloning)
		{
			currentMode = Icon.NEW_ENEMY;
		}
		
		return null;
	}
	
	public boolean screenTouchDown(final float x, final float y, final Simulation sim)
	{
		boolean allowDraw = false;
		
		// The point is unprojected up front because both the move branch and the clone branch need
		// world coordinates.
		final Vector3 wrld = new Vector3(x, y, 0);
		sim.camera.unproject(wrld);
				
		if (currentMode == Icon.CANNON_MOVE)
		{			
			((SimulationEditor) sim).selectedEnemy.setInitialPosition(wrld.x, wrld.y);
			
			((SimulationEditor) sim).selectedEnemy.resetToDefault();

			allowDraw = !Statics.isAtEdge(x,y);
		}
		else if (currentMode == Icon.NEW_ENEMY)
		{
			// clone the old enemy
			boolean canMove = ((SimulationEditor) sim).selectedEnemy.getCanMove();
			// These values are captured before addEnemy replaces selectedEnemy, since after that
			// the old enemy can no longer be reached through it.
			int rotation = ((SimulationEditor) sim).selectedEnemy.getInitialRotation();
			float moveSpeed = ((SimulationEditor) sim).selectedEnemy.getMoveSpeed();
			int initialOffsetPC = ((SimulationEditor) sim).selectedEnemy.getInitialOffsetPC();
			float moveDirection = ((SimulationEditor) sim).selectedEnemy.getMoveDirection();
			float moveDistance = ((SimulationEditor) sim).selectedEnemy.getMoveDistance();
			float moveSpeedDistance = ((SimulationEditor) sim).selectedEnemy.getMoveSpeed();
			
			((SimulationEditor) sim).selectedEnemy.selected = false;
			
			((SimulationEditor) sim).selectedEnemy = ((SimulationEditor) sim).addEnemy(wrld);
			
			((SimulationEditor) sim).selectedEnemy.setCanMove(canMove);
			((SimulationEditor) sim).selectedEnemy.setRotation(rotation);
			((SimulationEditor) sim).selectedEnemy.setMoveSpeed(moveSpeed);
			((SimulationEditor) sim).selectedEnemy.setInitialOffsetPC(initialOffsetPC);
			((SimulationEditor) sim).selectedEnemy.setMoveDirection(moveDirection);
			((SimulationEditor) sim).selectedEnemy.setMoveDistance(moveDistance);
			((SimulationEditor) sim).selectedEnemy.setMoveSpeed(moveSpeedDistance);
			((SimulationEditor) sim).selectedEnemy.selected = true;
			
			// Setting cloning lets screenPressed send the mode back to NEW_ENEMY. CANNON_MOVE lets
			// the following touches reposition the new copy.
			cloning = true;
			currentMode = Icon.CANNON_MOVE;
		}
		else if (	currentMode == Icon.CANNON_MOVE_DISTANCE ||
					currentMode == Icon.CANNON_ROTATE ||
					currentMode == Icon.CANNON_INITIAL_OFFSET)
		{
			// Slider touches return false. allowDraw is true only in CANNON_MOVE away from the
			// screen edge.
			slider.screenPressedAt(x, y, sim);
		}
		
		return allowDraw;
	}
}
