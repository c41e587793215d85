/*
 * A sprite that drifts in a straight line, spins and fades; Cannon.fired sets it up and
 * Cannon.step steps it each tick, dropping it once getAlpha is zero or below.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class Cloud extends Sprite
{
	private float direction = 0;
	private float speed = 0;
	
	private float rotationSpeed = 0;
	private float alpha = 1;
	private float alphaSpeed = 0.01f;
	
	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getRotationSpeed() {
		return rotationSpeed;
	}

	public void setRotationSpeed(float rotationSpeed) {
		this.rotationSpeed = rotationSpeed;
	}
	

	public Cloud() {
		super();
	}
	
	public float getDirection()
	{
		return direction;
	}
	
	public void setDirection(float direction)
	{
		this.direction = direction;
	}
	
	public float getSpeed()
	{
		return speed;
	}
	
	public void setSpeed(float speed)
	{
		this.speed = speed;
	}
	
	/**
	 * Moves speed units along the direction, which is in degrees (the factor turns it into
	 * radians): direction 90 and speed 0.3 leave x unchanged and add 0.3 to y. With a fade of 0.04
	 * per step, alpha falls from 1 to zero in about 25 steps.
	 */
	public void step()
	{
		float x = getX();
		float y = getY();
		
		x += getSpeed() * Math.cos(getDirection() * 0.017453292519943295);
		y += getSpeed() * Math.sin(getDirection() * 0.017453292519943295);
		this.setPosition(x, y);
		
		this.rotate(rotationSpeed);
		
		alpha -= alphaSpeed;
	}

	/**
	 * @param aSpeed the alpha decrease per step
	 */
	public void setAlphaSpeed(float aSpeed)
	{
		alphaSpeed = aSpeed;
	}
}
