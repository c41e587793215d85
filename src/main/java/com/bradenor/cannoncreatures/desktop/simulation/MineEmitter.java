/*
 * A cannon that tells its caller, step by step, when to spawn a mine. It can switch on and off on
 * a cycle and can stop after a set count.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.physics.box2d.World;

public class MineEmitter extends Cannon {
	
	float timeToEmit = 1;
	float totalTime = 0;
	boolean fireImmediately = true;
	boolean on = true;

	float timeOn = 0f;
	float timeOff = 0f;
	float timer =0;
	int numToFire = 0;
	int numberFired = 0;
	boolean visible = true;
	
	public MineEmitter(float startX, float startY, World world) {
		super(startX, startY, world);
		setAutoFireInt(1);
	}

	/** Returns true when a mine is created.*/
	@Override
	public boolean step(float stepTime) {
		super.step(stepTime);
		boolean createMine = false;
		if(on)
			totalTime+=stepTime;
		timer+=stepTime;
		
		// Cycling happens only when both durations are non-zero. For example, with timeOn 2 and
		// timeOff 1, the emitter is on about 2 s, then off about 1 s, and the timer restarts at
		// each switch.
		if(timeOn == 0 || timeOff == 0){
			on = true;
		}else{
			//toggle
			if((on && timer>timeOn) || (!on && timer > timeOff)){
				timer = 0;
				on = on?false:true;
			}
		}
		

		// The first step while on fires at once without using up any time. After that, totalTime
		// (which grows only while on) must pass timeToEmit, and one interval is subtracted so the
		// surplus carries over. With steps of 0.3 and timeToEmit 1: fire at 0.3, then again at
		// 1.2, leaving 0.2. numToFire 0 means no limit.
		if(((totalTime>timeToEmit && (numToFire == 0 || numberFired < numToFire)) || fireImmediately) && on){
			if(!fireImmediately)
				totalTime-=timeToEmit;

			createMine = true;
			numberFired++;
			fireImmediately = false;
		}
		
		return createMine;
	}

	public float getTimeToFire() {
		return timeToEmit;
	}

	public void setTimeToFire(float f) {
		timeToEmit = f;
	}

	public int getNumberToFire() {
		return numToFire;
	}

	public void setNumberToFire(int val) {
		numToFire = val;
	}

	/**
	 * Restores the counters and the immediate first shot. The on state and the timing settings
	 * stay as they are.
	 */
	@Override
	public void resetToDefault(){
		totalTime = 0;
		timer = 0;
		numberFired = 0;
		fireImmediately = true;
		super.resetToDefault();
	}

	public void setVisible(boolean visibility) {
		this.visible = visibility;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getVisibilityInt() {
		return visible?1:0;
	}

	/**
	 * Any value other than 1 hides the emitter.
	 */
	public void setVisibilityInt(int visibility) {
		this.visible = visibility==1?true:false;
	}

	public float getTimeOn() {
		return timeOn;
	}

	public void setTimeOn(float timeOn) {
		this.timeOn = timeOn;
	}

	public float getTimeOff() {
		return timeOff;
	}

	public void setTimeOff(float timeOff) {
		this.timeOff = timeOff;
	}
}
