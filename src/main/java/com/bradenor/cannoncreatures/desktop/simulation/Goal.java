/*
 * A level's goal: a sprite plus a circular Box2D body of radius 1.2 made at the start point. Only
 * the world constructor creates the body, so after the empty constructor getBody returns null.
 * Collisions reported to the goal are ignored.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public class Goal extends GameElement{
	float accumulator;
	boolean active = true;
	Vector2 position = new Vector2();
	float stepTime = 30f / 1000;
	Sprite sprite = new Sprite();
	private Body body;

	public Goal(){
	}

	public Goal(float startX, float startY, World world) {
		sprite.setPosition(startX, startY);
		body = Box2DFactory.createCircle(world, startX, startY, 1.2f,true,true);
		position = new Vector2(startX, startY);
		sprite.setColor(Color.WHITE);
	}

	@Override
	public void setTexture(Texture objTex){
		sprite.setSize(objTex.getWidth(), objTex.getHeight());
        sprite.setOrigin(objTex.getWidth()/2,objTex.getHeight()/2);
        sprite.setTexture(objTex);
        sprite.setRegion(0, 0, objTex.getWidth(), objTex.getHeight());
	}

	/**
	 * Time is banked and spent in fixed 0.03 s slices, and the leftover carries over: with delta
	 * 0.07, step runs twice and 0.01 stays.
	 */
	public void Update(float delta) {
		accumulator+=delta;
		while(accumulator>=stepTime){
			step();
			accumulator -= stepTime;
		}
	}
	
	public void step(){
		if(isActive()){
			
		}
	}
	
	public Sprite getSprite(){
		return sprite;
	}
	
	/**
	 * Moves only the physics body and resets its angle to zero; the sprite stays where it was.
	 */
	public void setPosition(float x, float y)
	{
		body.setTransform(new Vector2(x,y), 0.0f);
	}
	
	/**
	 * Centres the sprite horizontally on x using the texture width; with no texture, nothing
	 * moves.
	 */
	public void setPosition(int x) {
		if(sprite.getTexture() != null)
			sprite.setPosition(x-sprite.getTexture().getWidth()/2, sprite.getY());
	}

	public boolean isActive() {
		return active ;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
	public Rectangle getAWRect(){
		return new Rectangle(sprite);
	}
	
	/**
	 * The hit box is the middle half of the sprite on each axis: a 64x64 sprite at (0,0) gives
	 * (16,16,32,32).
	 */
	public com.badlogic.gdx.math.Rectangle getRect()
	{
		return new com.badlogic.gdx.math.Rectangle(sprite.getX() + sprite.getWidth()/4, sprite.getY() + sprite.getHeight()/4, sprite.getWidth()/2, sprite.getHeight()/2);
	}

	@Override
	public Body getBody() {
		return body;
	}

	@Override
	public void handleCollision(Body ball, Body bodyHit, Simulation field) {
	}

	@Override
	public void handleCollision(Animal player, Body body, Simulation field) {
	}
}
