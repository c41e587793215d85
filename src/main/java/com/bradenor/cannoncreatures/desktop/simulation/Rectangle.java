/*
 * A rectangle in whole units with two hit tests. Against another rectangle the edges are open;
 * against a point they are closed. The Sprite constructor goes through the float constructor, so a
 * sprite's bounds are truncated.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * An axis-aligned rectangle in whole units, from (x, y) to (x + width, y + height).
 */
public class Rectangle
{
	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle()
	{
	}

	public Rectangle(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Float values are truncated to whole units.
	 */
	public Rectangle(float x, float y, float width, float height)
	{
		// Truncation goes toward zero: 2.9 becomes 2, and -0.5 becomes 0.
		this((int)x, (int)y, (int)width, (int)height);
	}

	public Rectangle(Sprite sprite)
	{
		this(sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight());
	}

	/**
	 * True when the two overlap by more than an edge; rectangles that only touch do not intersect.
	 */
	public boolean Intersects(Rectangle other)
	{
		// For (0,0,10,10) and (10,0,5,5), the test 10 < 10 fails, so rectangles that share an edge
		// give false.
		return x < other.x + other.width && other.x < x + width
				&& y < other.y + other.height && other.y < y + height;
	}

	/**
	 * True when the point lies inside or on the border.
	 */
	public boolean Intersects(float px, float py)
	{
		return px >= x && px <= x + width && py >= y && py <= y + height;
	}
}
