/*
 * Moves a creature between cannons through a Box2D body and a separate sprite whose positions are
 * kept in step only at load time. While loaded, the body is inactive and pinned to the cannon; a
 * fire call reactivates it and gives it a launch velocity or impulse, with spin taken from the
 * firing angle. Update runs step at a fixed 30 ms rate, and step counts the jump, reload and blink
 * timers in steps and ages out the cannon just left. collideedWithCannon loads the animal, zeroes
 * the custom velocity and may fire at once. The guarded fire needs that loaded, zeroed state
 * before it will launch again.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;

import com.badlogic.gdx.utils.Array;

public class Animal  {
	//contains animal texture position and movement data
	//has methods for detecting if it has been released from a cannon etc, and for causing
	//the animal to advance and collide

	float accumulator;
	/**
	 * Set true by every successful fire; nothing here clears it.
	 */
	public boolean firedSinceContinue;

	boolean inCannon = false; //is the game starting with the animal in the cannon

	float gravity = 0.3f; //gravity acceleration
	/**
	 * Only its y part is read. fireInDirection refuses a guarded fire until a cannon collision or
	 * resetPosition has zeroed it again.
	 */
	Vector2 velocity = new Vector2(0,0); //use custom velocity as the positions are also custom
	Vector2 force = new Vector2(0,0);

	Cannon ignoringCannon = null; //cannon currently being ignored
	public float ignoringTime = 0f;
	/**
	 * Counted down by one per step once out of the cannon, so a cannon is ignored for 5 steps,
	 * about 150 ms at the 30 ms step.
	 */
	float timeToIgnore = 5f;

	private boolean canJump = false;

	/**
	 * Both timers count steps, not seconds.
	 */
	float jumpTimer = 0;
	float cannonTimer = 0;

	boolean dead = false;
	public boolean blink = false;
	int blinkCounter = 0;

	boolean hasFallenOut = false;
	Vector2 fallOutPos = new Vector2();

	float scale = 1;

	Body animal;

	boolean floorCollision = false;

	/**
	 * Fixed step of 0.03 s used by Update.
	 */
	float stepTime = 30 / 1000f;

    Sprite player = new Sprite();

	public Animal(float startX, float startY, World world)
	{
		player.setPosition(startX,startY);
		player.setColor(Color.WHITE);

		animal = Box2DFactory.createCircle(world, startX, startY, 0.6f, false, 1.0f, 0.2f, 0.2f, false);
	}
	public void setTexture(Texture playerTex)
	{
		player.setSize(64, 64);
		player.setTexture(playerTex);
		player.setRegion(0, 0, 64, 64);
	}
	
	/**
	 * Runs step once for each whole 30 ms in the accumulated time; a 0.07 s delta runs two steps
	 * and carries 0.01 s to the next call.
	 */
	public void Update(float delta) {
	    accumulator += delta;
	    while (accumulator >= stepTime) {
	    	step();
	        accumulator -= stepTime;
	    }
	}
	public void step()
	 {
		// A moving cannon carries the loaded animal, because the inactive body is moved onto the
		// cannon's position each step.
		if(inCannon && ignoringCannon != null && ignoringCannon.canMove)
		{
			Vector2 pos = ignoringCannon.position;
			animal.setTransform(pos, animal.getAngle());
		}


		//advances the jump, cannon and blink timers

		jumpTimer++;
		cannonTimer++;

        //set a count down for ignoring which cannon, so that if the
        //animal glances past a cannon it'll avoid it if its moving fast
		if(!inCannon)
		ignoringTime--;

		if(ignoringTime <= 0)
		ignoringCannon = null;


		// The counter rises once per step, and blink is true while it reads 101 to 105, five
		// steps; it then restarts from Random.Next(0,20).
		if(blinkCounter > 100)
		blink = true;

		if(blinkCounter > 105)
		{
			blinkCounter = Random.Next(0,20);
			blink=false;
		}
		else
		{
			blinkCounter++;
		}
	}

	public void collideedWithCannon(Cannon cn, boolean autoFire)
	 {
		// Dead animals are not loaded.
		if(dead)
		return;

		//if collided with a cannon
		floorCollision = false;
		inCannon = true;
		velocity = new Vector2();
		ignoringCannon = cn;
		ignoringTime = timeToIgnore;
		// The body is deactivated so physics leaves it inside the cannon until it is fired or
		// detached.
		animal.setActive(false);
		animal.setTransform(cn.getBody().getPosition(), animal.getAngle());
		player.setPosition(cn.getSprite().getX(), cn.getSprite().getY());

        //can't jump until the user has left each cannon
		canJump = false;

		// Spring cannons keep the current motion; the spring branch of fireInDirection then
		// decides what velocity to keep.
		if(!cn.getIsSpring())
		{
			animal.setAngularDamping(0);
			animal.setAngularVelocity(0);
			animal.setLinearDamping(0);
		  	animal.setLinearVelocity(0,0);
		}


		// The fire still returns false if 5 or fewer steps have passed since the last guarded
		// fire, leaving the animal loaded.
		if(cn.isAutoFire || autoFire || cn.getIsSpring())
		{
			fireInDirection(cn.getSprite().getRotation(), cn.getFireForce(), cn.getIsSpring());
		}

	}
	/**
	 * Sets the sensor flag on every fixture, so Box2D reports its contacts without resolving them.
	 */
	public void isSensor(boolean act)
	 {
		Array<Fixture> fxt = animal.getFixtureList();
		for(Fixture fx : fxt)
		{
			fx.setSensor(act);
		}
	}

	/**
	 * Ignores the guard, so it fires even outside a cannon and leaves cannonTimer unchanged.
	 */
	public boolean deathThrow(float direction)
	{
		return fireInDirection(direction, 12, false, true);
	}

	 public boolean fireInDirection(float direction, float force, boolean isSpring)
	 {
		 return fireInDirection(direction, force, isSpring, false);
	 }

	/**
	 * Fires unguarded, then replaces the computed spin with the given rotation.
	 */
	public boolean menuFire(float direction,float force, float rotation)
	{
		boolean rtn = fireInDirection(direction,force,false,true);
		animal.setAngularVelocity(rotation);
		return rtn;
	}

	/**
	 * Unless ignoreWarnings is set, firing needs the animal in a cannon, velocity.y back at zero
	 * and cannonTimer above 5. A guarded fire then restarts cannonTimer.
	 */
	boolean fireInDirection(float direction, float force, boolean isSpring, boolean ignoreWarnings)
	{
		//if in a cannon and cannonTimer > 5
		//cannon timer is a count up so that dual fired griffins don't collide instantly after fire

		if((velocity.y != 0 || !inCannon || cannonTimer <= 5f) && !ignoreWarnings)
			return false;

		canJump = false;

		if(!ignoreWarnings)
			cannonTimer = 0;

		boolean fed = false; //whether the animal is in a floor collision and not ignoring warnings

		if(floorCollision && !ignoreWarnings)
		{
			animal.setAngularDamping(0);
			animal.setAngularVelocity(0);
			animal.setLinearDamping(0);

			animal.getLinearVelocity().set(0, 0);
			fed = true;
		}

		animal.setActive(true);
		
		// Example: direction 90 and force 10 give a horizontal force of about 0 and a vertical
		// force of 10, so the plain branch sets velocity (0, 17).
		float degDirection = Statics.degToRadians(direction); 
		
		float horizontalForce = (float)(force * Math.cos(degDirection));
		float verticalForce = (float)(force * Math.sin(degDirection));

		velocity.x -= horizontalForce;
		velocity.y -= verticalForce;
		
		animal.resetMassData(); 
		
		// Spin is twice the angle from 90 degrees, in radians. 180 gives about 3.14, 0 gives -3.14
		// because Java's % keeps the sign, and 90 gives none.
		float val = (direction - 90) % 360;
	 	val = Statics.degToRadians(val);

		// A spring aimed strictly between 80 and 100 degrees gets no new spin and keeps its
		// horizontal velocity.
		if(!isSpring || (isSpring && (direction <= 80 || direction >= 100)))
	 	animal.setAngularVelocity((2*val)); //greater means faster spinning

		float multiplier = 1.7f;
		
		
		
		if(isSpring)
		{
			if(direction > 80 && direction < 100)
			animal.setLinearVelocity(new Vector2(animal.getLinearVelocity().x,0));
			else
			animal.setLinearVelocity(new Vector2(0,0));
			animal.applyLinearImpulse(new Vector2((horizontalForce * multiplier), (verticalForce * multiplier)), animal.getWorldCenter(), true);
		}
		else if(fed)
		{
			float fedMulti = 1.9f;
			animal.setLinearVelocity(new Vector2(0,0));
			animal.applyLinearImpulse(new Vector2((horizontalForce * fedMulti), (verticalForce * fedMulti)), animal.getWorldCenter(), true);
		}
		else
		{
			animal.setLinearVelocity(new Vector2(0,0));
			animal.setLinearVelocity(new Vector2((horizontalForce * multiplier), (verticalForce * multiplier)));
		}
		
		firedSinceContinue = true;
		inCannon = false;

		return true;
	}
	
	 /**
	  * The only method here that reactivates the body without firing.
	  */
	 public void detachFromCannon()
	 {
		animal.setActive(true);
		inCannon = false;
	 } 
	
	 public Sprite getSprite()
	 {
		return player;
	 }

	public boolean isInCannon()
	{
		return inCannon;
	}
	 /**
	  * Deactivates the body whatever value the flag is given.
	  */
	 public void setInCannon(boolean inCannon)
	 {
		this.inCannon = inCannon;
		animal.setActive(false);
	 } 

	/**
	 * The middle half of the sprite: a 64 by 64 sprite at (0,0) gives (16,16,32,32).
	 */
	public com.badlogic.gdx.math.Rectangle getRect()
	{
		return new com.badlogic.gdx.math.Rectangle(player.getX() + player.getWidth()/4,
				player.getY() + player.getHeight() /4,
				player.getWidth() /2 ,
				player.getHeight() /2);
	}
	
	public com.bradenor.cannoncreatures.desktop.simulation.Rectangle getAWRect()
	{
		return new com.bradenor.cannoncreatures.desktop.simulation.Rectangle(player);
	}
	
	public Cannon getIgnoringCannon()
	{
		return ignoringCannon;
	}
	 public void setIgnoringCannon(Cannon ignoringCannon)
	 {
		this.ignoringCannon = ignoringCannon;
	 } 
	 
	
	 /**
	  * After this, methods that use the sprite, such as getRect, throw a NullPointerException.
	  */
	 public void destroy()
	 {
		player = null;
	 } 

	/**
	 * Moves only the sprite; the physics body stays where it is.
	 */
	public void resetPosition(int x, int y)
	{
		velocity = new Vector2(0,0);
		force = new Vector2(0,0);
		player.setPosition(x, y);
	}
	public Body getBody()
	{
		return animal;
	}
	/**
	 * Needs canJump and more than 20 steps since the last jump; under an active gravity well the
	 * impulse points down. canJump must be set again through setCanJump before another jump.
	 */
	public boolean jump(boolean activeGravityWell)
	{
		if(canJump && jumpTimer > 20)
		{
			if(activeGravityWell)
			animal.applyLinearImpulse(new Vector2(0,-13f), animal.getWorldCenter(), true);
			else
			animal.applyLinearImpulse(new Vector2(0,13f), animal.getWorldCenter(), true);

			jumpTimer = 0;
			canJump = false;

			return true;
		}
		return false;
	}

	
	public boolean isDead()
	{
		return dead;
	}
	
	public void setDead(boolean val)
	{
		dead = val;
	}

	public void setFloorCollision(boolean collision)
	{
		floorCollision = collision;
	}

	public boolean hasFallenOut()
	{
		return hasFallenOut;
	}

	public Vector2 fallOutPos()
	{
		return fallOutPos;
	}
	public void setHasFallenOut(boolean b)
	{
		hasFallenOut = b;
		if(!b)
		fallOutPos  = new Vector2();
	}
	/**
	 * Keeps only the first position after a reset. A stored (0,0) counts as unset, so a real (0,0)
	 * would be overwritten.
	 */
	public void setFallOutPos(float x, float y)
	{
		if(fallOutPos.x==0 && fallOutPos.y == 0)
		fallOutPos = new Vector2(x,y);
	}
	public void setScale(float scle)
	{
		scale = scle;
	}
	public float getScale()
	{
		return scale;
	}

	public void setCanJump(boolean can)
	{
		canJump = can;
	}

	public boolean getCanJump()
	{
	    return this.canJump;
    }
}
