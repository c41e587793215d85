/*
 * A Cannon whose sensor collision circle is 0.8 across instead of 0.4.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.physics.box2d.World;

public class Enemy extends Cannon
{
	public Enemy(float startX, float startY, World world)
	{
		super(startX, startY, world, 0.8f);
	}
}
