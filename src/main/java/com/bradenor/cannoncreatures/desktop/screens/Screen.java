/*
 * Contract for a game screen: per-frame update and render, pause, resume and dispose hooks, a done
 * flag, and final action and medal results.
 */
package com.bradenor.cannoncreatures.desktop.screens;

import com.badlogic.gdx.Application;

public interface Screen {
	public void update(Application ap);
	public void render(Application ap);
	public void dispose();
	
	public void onPause();
	public void onResume();
	
	public boolean isDone();
	public void setIsDone(boolean set);
	
	public int getFinalAction();
	public String getMedal();
}
