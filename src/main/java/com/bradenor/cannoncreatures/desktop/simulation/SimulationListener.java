/*
 * Callbacks the simulation raises on game events such as jumps, springs, cannon fire, deaths,
 * treats and level completion, plus music start and stop requests.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.Application;

public interface SimulationListener 
{
	public void springBoing();
	public void playMusic(Application app, String type);
	public void stopMusic();
	public void stopDeath();
	public void levelComplete();
	public void stopLevelComplete();
	public void death();
	public void treatCollected();
	public void cannonFire();
	public void jump();
}
