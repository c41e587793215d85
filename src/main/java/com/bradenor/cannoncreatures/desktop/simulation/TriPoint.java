/*
 * Holds three Vector2 points fixed at construction; the getters and get_xyz_list hand out those
 * same objects, the list being new on each call and in x, y, z order.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class TriPoint {
	Vector2 _x, _y, _z;
	
	TriPoint(Vector2 x, Vector2 y, Vector2 z)
	{
		_x=x;
		_y=y;
		_z=z;
	}

	public Vector2 get_x() {
		return _x;
	}

	public Vector2 get_y() {
		return _y;
	}

	public Vector2 get_z() {
		return _z;
	}
	
	public List<Vector2> get_xyz_list()
	{
		List<Vector2> lst = new ArrayList<Vector2>();
		lst.add(_x);
		lst.add(_y);
		lst.add(_z);
		return lst;
	}

}
