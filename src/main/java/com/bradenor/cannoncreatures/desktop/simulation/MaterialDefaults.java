/*
 * Pairs a friction and restitution value for physics fixtures, with density fixed at 1, and offers
 * one shared default of 0.3 friction and 0.2 restitution.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import java.util.ArrayList;
import java.util.List;

public class MaterialDefaults {
	 public static final MaterialDefaults DEFAULT = new MaterialDefaults(0.3f, 0.2f);

	  private float friction;
	  private float restitution;
	  
	  
	  public MaterialDefaults(float friction, float restitution)
	  {
		  this.friction = friction;
		  this.restitution = restitution;
	  }

	  public float friction()
	  {
	    return friction;
	  }

	  public float restitution()
	  {
	    return restitution;
	  }

	  public float density()
	  {
	    return 1;
	  }
	  
	/**
	 * Builds a fresh one-entry list on each call, so only index 0 works and returns the shared
	 * DEFAULT. Any other index throws IndexOutOfBoundsException, and the setters on that result
	 * change it for every caller.
	 */
	public static MaterialDefaults getMaterial(int i) {
		List<MaterialDefaults> mtrls = new ArrayList<MaterialDefaults>();
		mtrls.add(DEFAULT);
		return mtrls.get(i);
	}

	public void setRestitution(float _restitution){
		restitution = _restitution;
	}
	
	public void setFriction(float _friction){
		friction = _friction;
	}
}
