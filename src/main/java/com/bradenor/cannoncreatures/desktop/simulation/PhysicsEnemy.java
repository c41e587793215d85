/*
 * An Animal whose every shot is fired with warnings ignored.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.physics.box2d.World;

public class PhysicsEnemy extends Animal {
	
	public PhysicsEnemy(float startX, float startY, World world){
		super(startX, startY, world);
	}
	
	/**
	 * Whatever the caller passes for ignoreWarnings, true is forwarded to Animal.
	 */
	@Override
	boolean fireInDirection(float direction, float force, boolean isSpring, boolean ignoreWarnings) {
		return super.fireInDirection(direction, force, isSpring, true);
	}
	
	@Override
	public boolean fireInDirection(float direction, float force, boolean isSpring) {
		return super.fireInDirection(direction, force, isSpring, true);
	}
	
}
