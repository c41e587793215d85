/*
 * Shows the "loading" background after resetting the button list; touch-downs go to the base menu,
 * while screenTouchUp(int, int) always returns -1.
 */
package com.bradenor.cannoncreatures.menus;

public class Loading extends Menu
{
	
	// HOLD PLACES FOR WORLDS
	public static final int WORLD_1 = 1;
	public static final int WORLD_2 = 2;

	
	
	boolean downPressed = false;
	float prevX = -999f;
	
	
	public Loading()
	{
		backgrounName = "loading";
		resetMenuButtons();
		
	}
	
	
	@Override
	public void update(float delta) 
	{
		super.update(delta);
	}
	
	@Override
	public int screenTouchDown(float x, float y)
	{		
		return super.screenTouchDown(x,y);
	}
	
	@Override
	public int screenTouchUp(int x, int y) 
	{
		return -1;
	}
}
