/*
 * A Cannon with a 0.8 sensor collision circle that records whether it has been picked up;
 * resetToDefault clears that flag before the usual Cannon reset.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.physics.box2d.World;

public class Collectable extends Cannon
{
	private boolean collected = false;
	private int _texture = 0;
	
	public Collectable(float startX, float startY, World world)
	{
		super(startX, startY, world, 0.8f);
	}
	
	/**
	 * Marks it collected and returns the earlier state, so only the first call after a reset
	 * returns false.
	 */
	public boolean collected()
	{
		boolean preCollected = collected;
		collected = true;
		return preCollected;
	}
	
	public boolean collected(boolean set)
	{
		boolean preCollected = collected;
		
		collected = set;
			
		return preCollected;
	}
	
	public boolean isCollected()
	{
		return collected;
	}
	
	@Override
	public void resetToDefault()
	{
		collected = false;
		
		super.resetToDefault();
	}

	public void setTexture(int val)
	{
		_texture = val;
	}
	
	public int getTexture()
	{
		return _texture;
	}
}
