/*
 * Contract for level objects: each supplies its physics body and texture, and handles collisions
 * with a ball body or an Animal.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.physics.box2d.Body;

public abstract class GameElement
{	
	public abstract void handleCollision(Body ball, Body bodyHit, Simulation field);
	
	public abstract void setTexture(Texture objTex);
	
	public abstract Body getBody();

	public abstract void handleCollision(Animal player, Body body, Simulation field);
}
