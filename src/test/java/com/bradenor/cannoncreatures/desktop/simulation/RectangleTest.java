/*
 * Rectangle overlap needs shared area, while a point lying exactly on the border counts as inside.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The hit tests that menu buttons, editor picks and the renderer's culling rest on. */
public class RectangleTest
{
	@Test
	public void rectanglesMustOverlapWhilePointsMayLieOnTheBorder()
	{
		Rectangle r = new Rectangle(10, 10, 20, 20);
		assertTrue(r.Intersects(new Rectangle(29, 29, 5, 5)));
		// The rectangle spans 10 to 30 on each axis. One starting at x 30 only shares an edge and
		// misses, while one starting at 29 overlaps by 1.
		assertFalse(r.Intersects(new Rectangle(30, 10, 5, 5)));
		assertTrue(new Rectangle(0, 0, 100, 100).Intersects(r));
		assertTrue(r.Intersects(30f, 30f));
		assertFalse(r.Intersects(30.5f, 20f));
	}
}
