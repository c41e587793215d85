/*
 * Triangulates a polygon by flattening its points into an x, y float array, passing that to
 * libGDX's ear-clipping triangulator, and mapping the returned indices back to points.
 */
package com.bradenor.cannoncreatures.desktop;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ShortArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a simple polygon into triangles, handing the work on to libGDX's own triangulator.
 */
public class EarClippingTriangulator
{
	/**
	 * @return three vertices for each triangle, in order.
	 */
	public List<Vector2> computeTriangles(List<Vector2> polygon)
	{
		// Interleaved: (1, 2), (3, 4) becomes [1, 2, 3, 4].
		float[] vertices = new float[polygon.size() * 2];
		for (int i = 0; i < polygon.size(); i++)
		{
			vertices[i * 2] = polygon.get(i).x;
			vertices[i * 2 + 1] = polygon.get(i).y;
		}
		ShortArray indices = new com.badlogic.gdx.math.EarClippingTriangulator().computeTriangles(vertices);
		List<Vector2> triangles = new ArrayList<Vector2>();
		for (int i = 0; i < indices.size; i++)
		{
			Vector2 vertex = polygon.get(indices.get(i));
			// Copied, so changing a result never moves the polygon's own points.
			triangles.add(new Vector2(vertex.x, vertex.y));
		}
		return triangles;
	}
}
