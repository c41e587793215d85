package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Rectangle;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * Vertical 32x256 slider. The value current maps to the bar's y between sliderBottom and
 * sliderTop.
 */
public class SliderControl {

	private int min = 10;
	private int max = 17;
	/**
	 * With the defaults, current starts above max, so the bar starts pinned at the top.
	 */
	private int current = 50;
		
	boolean visible = false;
	
	private Rectangle upArrow = null;
	private Rectangle downArrow = null;
	private Rectangle bar = null;
	private boolean barPressed = false;
	
	private int sliderTop = 0;
	private int sliderBottom = 0;
	
	/**
	 * Fixed from the screen size at construction; a 1024x768 screen gives (946, 502).
	 */
	private Vector2 sliderPosition = new Vector2(((Gdx.graphics.getWidth()) - 42 - 36), Gdx.graphics.getHeight() - 10 - 256);
	
	public SliderControl()
	{		
		setVars();
	}

	public SliderControl(int Min, int Max, int Current)
	{
		this.min = Min;
		this.max = Max;
		this.current = Current;
		setVars();
	}

	// set up positions for the arrows and the bar
	public void setVars()
	{
		// The up arrow fills the top 32 px of the strip and the down arrow fills the bottom 32 px.
		this.upArrow = new Rectangle((int)sliderPosition.x,
								  (int) (sliderPosition.y + 256 - 32),
								  32,
								  32);

		this.downArrow = new Rectangle((int)sliderPosition.x, (int) sliderPosition.y, 32, 32);

		this.bar = new Rectangle(
									(int) sliderPosition.x,
								    (int) sliderPosition.y + 128,
								    24,
								    7
									);
		
		// The bar travels from 50 to 192 px above the slider's base, a span of 142 px.
		this.sliderTop = (int) (192 + sliderPosition.y);
		this.sliderBottom = (int) (50 + sliderPosition.y);
		
		CurrentToPosition();
	}

	// draw the slider
	public void draw(Simulation simulation,SpriteBatch spriteBatch, Texture editorMenu, EditorIcon sliderBar, BitmapFont font)
	{
	
		if (visible)
		{
			spriteBatch.draw(editorMenu,
				sliderPosition.x,  // destination X (in screen coordinates!)
				sliderPosition.y, // destination Y (in screen coordinates!)
				32,			// width
				256,			// height
				224,				// source x
				0,				// source y
				32,		// source width
				256,	// source height
				false,
				false);
			
			// draw the bar
			spriteBatch.draw(editorMenu,
				bar.x,  // destination X (in screen coordinates!)
				bar.y, // destination Y (in screen coordinates!)
				32,			// width
				32,			// height
				sliderBar.get_source().x,				// source x
				sliderBar.get_source().y,				// source y
				sliderBar.get_source().width,		// source width
				sliderBar.get_source().height,	// source height
				false,
				false);
			
			// draw the value 
			font.draw(spriteBatch, "" + current,
					sliderPosition.x + 4,
					sliderPosition.y + 220);
			
		}
	}
	
	// is the slider currently selected?
	public boolean isPressed(int x, int y)
	{
		y = Gdx.graphics.getHeight() - y;
		// The hit area is the whole strip, and only while the slider is visible.
		return (visible &&
				new Rectangle(x, y, 1, 1).Intersects(new Rectangle((int) sliderPosition.x, (int) sliderPosition.y,32, 256)));
	}
	
	// the slider does not react when the mouse goes down
	public boolean screenTouchDown(float x, float y, Simulation simulation)
	{
		if (!visible)
			return false;

		
		return false;
	}
	
	// when the touch is released, reset the "mouse down on scroll bar" flag
	public void screenTouchedUp()
	{		
		barPressed = false;
	}
	
	// when dragging the mouse, call regardless of starting point
	public int screenPressedAt(float x, float y, Simulation simulation)
	{
		// barPressed stays set until screenTouchedUp, so the bar keeps following a drag that
		// leaves it.
		y = (int) (Gdx.graphics.getHeight() - y);
		// first, check if we started to drag on the bar
		if (new Rectangle((int)x, (int)y, 1, 1).Intersects(bar))
			barPressed = true;
		
		// if pressing on the bar, move the bar!
		if (barPressed)
		{
			// move the bar to the touch point - but only if it won't go off either the top or bottom of the slider!
			int newPos = (int) (y - bar.height/2);
			// Outside (sliderBottom, sliderTop] the bar stays put, but the value is still
			// recomputed.
			if (newPos <= sliderTop && newPos > sliderBottom)
				bar.y = newPos;
			positionToCurrent();
		}
		
		return current;
	}
	
	// when the touch is pressed at a specific point, see if this will affect the slider
	public int screenTouchDownAt(float x, float y, Simulation simulation)
	{
		y = (int) (Gdx.graphics.getHeight() - y);
		
		// The arrows step by 1 with no clamp, so current can pass min or max while the bar stays
		// pinned.
		if (new Rectangle((int)x, (int)y, 1, 1).Intersects(upArrow))
		{
			current ++;
		}

		if (new Rectangle((int)x, (int)y, 1, 1).Intersects(downArrow))
		{
			current--;
		}

		CurrentToPosition();
		
		return current;
	}
	
	// the bar has been moved, so work out the value
	private void positionToCurrent()
	{
		// With min 0, max 10 and the bar 71 of 142 px up, the bar is at 50%, which gives 0 +
		// (int)5.0 = 5. Fractions are truncated.
		float pos = bar.y - sliderBottom;
		float full = sliderTop - sliderBottom;
		
		float barPercent = (pos / full) * 100;
		
		float range = max - min;
		
		current = min + (int) (range / 100 * barPercent);
	}
	

	// the value has been changed, so work out the bar position
	private void CurrentToPosition()
	{
		// Reaching the else branch means min <= current < max, so range is positive. With min 10,
		// max 17 and current 12, the bar sits at sliderBottom + 40.
		if (current >= max)
			bar.y = sliderTop;
		else if (current < min)
			bar.y = sliderBottom;
		else {
		
			float range = max - min;
			float amt = current - min;
			float barPecent = (amt/range) * 100;
			float full = sliderTop - sliderBottom;
			float pos = (full/100) * barPecent;
			
			bar.y = (int) (sliderBottom + pos);
			}
	}
	
}
