package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.List;

/**
 * A Box2D body with a sprite that can turn in steps, slide back and forth along a line, count down
 * to an ejection and leave fading smoke clouds when fired.
 */
public class Cannon extends GameElement
{
	
	float accumulator;
	
	boolean active = true;
	boolean isContinue = false;
	boolean isAutoFire = false;
	boolean isSpring = false;
	boolean isDeathTrap = false;
	int timeToEject = 0;
	float initialCounter = -0.5f;
	/**
	 * Starts half a unit below zero, so before the first fire the countdown runs timeToEject +
	 * 0.5. fired() resets it to 0.
	 */
	float timeCounter = initialCounter;	
	public List<Cloud> clouds = new ArrayList<Cloud>();
	Vector2 initialPosition = new Vector2();
	boolean canMove = false;
	float moveDirection = 45; // in degrees
	float moveSpeed = 0.1f;
	float moveDistance = 5;
	float fireForce = 13;
	float initialMoveSpeed = 0.1f;
	int initialOffsetPC = 0;
	int defaultinInitialOffset = 0;
	double distance = 0;
	Vector2 position = new Vector2(); // used for moving
	public boolean selected = false;
	int initialRotation = 0;
	int rotationStep = 30; // degrees per rotation
	int rotationFrequency = 32;// every X steps
	int rotationDirection = 0; // -1, 0 or 1
	int initialRotationDirection = 0;
	int reverseInXSteps = 0; // 0 = never reverse
	private int reverseStepCounter = 0;
	private int stepCounter = 0;
	float stepTime = 0.03f;
	
	Sprite sprite = new Sprite();	
	private Body cannon;
	List<Cloud> delCld;	

	public Cannon(){
		
	}
	
	/**
	 * Constructor for use in game with initial xy and world
	 * 
	 * @param startX
	 * @param startY
	 * @param world
	 */
	public Cannon(float startX, float startY, World world, float collisionDiamater, boolean isSensor)
	{
		// All shorter constructors pass through here. It is the only one that creates delCld.
		sprite.setPosition(startX, startY);
		cannon = Box2DFactory.createCircle(world, startX, startY, collisionDiamater, true, isSensor);
		initialPosition = new Vector2(startX, startY);
		position = new Vector2(startX, startY);
		sprite.setColor(Color.WHITE);		
		
		delCld = new ArrayList<Cloud>();
	}

	public Cannon(float startX, float startY, World world)
	{
		this(startX, startY, world, 0.4f, true);
	}
	
	public Cannon(float startX, float startY, World world, float collisionDiamater)
	{
		this(startX, startY, world, collisionDiamater, true);
	}
	
	public Cannon(float startX, float startY, World world, boolean isSensor)
	{
		this(startX, startY, world, 0.4f, isSensor);
	}
	
	@Override
	public void setTexture(Texture objTex)
	{
		sprite.setTexture(objTex);
		
		if (objTex != null)
		{
			sprite.setSize(objTex.getWidth(), objTex.getHeight());
			sprite.setOrigin(objTex.getWidth() / 2, objTex.getHeight() / 2);
			sprite.setRegion(0, 0, objTex.getWidth(), objTex.getHeight());
		}
	}
	
	/**
	 * A timeToEject of 0 or less means the cannon never ejects.
	 */
	public boolean isTimeUp()
	{
		boolean rtn = false;
		
		if (timeToEject > 0 && timeCounter >= timeToEject)
		{
			rtn = true;
		}
		
		return rtn;
	}
	
	/**
	 * Time is added only while active, so an inactive cannon holds its countdown.
	 */
	public void inCannon(float stepTime)
	{
		if (isActive())
		{
			timeCounter += stepTime;
		}
		
	}

	/**
	 * Always returns false.
	 */
	public boolean step(float stepTime)
	{
		/** Rotate the cannon sprite, move the cannon and update its clouds **/
		if (isActive())
		{			
			// Keeps the angle within one turn. Java % keeps the sign, so negative angles stay in
			// (-360, 0].
			sprite.setRotation(sprite.getRotation() % 360);
			// The counter must pass rotationFrequency before a turn, so a turn happens every
			// rotationFrequency + 2 calls. The default 32 gives one turn every 34 calls.
			if (stepCounter > rotationFrequency)
			{
				sprite.setRotation(sprite.getRotation() + (rotationStep * rotationDirection));
				stepCounter = 0;
				// only reverse when a limit is set
				if (reverseInXSteps > 0)
				{
					// reverse counter
					reverseStepCounter = reverseStepCounter +  (1 * rotationDirection);
					
					// take 1 off for 0 start
					if (Math.abs(reverseStepCounter) >= (reverseInXSteps - 1) ||
						reverseStepCounter == 0)
					{
						// With reverseInXSteps 4 and direction 1 the counter goes 1, 2, 3 and
						// flips, then 2, 1, 0 and flips: three turns each way. Direction -1 counts
						// -1, -2, -3 the same way. A direction of 0 leaves the counter at 0 and
						// stays 0.
						rotationDirection *= -1;
					}
				}
			}
			else
			{
				stepCounter++;
			}
	
			if (canMove)
			{
				moveCannon();
			}
			
			int i;
			
			// Faded clouds are gathered first and removed after the loop. Removing inside an index
			// loop would skip the next cloud.
			for (i = 0; i < clouds.size(); i++)
			{
				Cloud cld = clouds.get(i);
				
				cld.step();
				
				if (cld.getAlpha() <= 0)
				{
					delCld.add(cld);
				}
			}
			
			for (i = 0; i < delCld.size(); i++)
			{
				clouds.remove(delCld.get(i));
			}
			
			delCld.clear();
		}
		
		return false;
		
	}
	
	/**
	 * Steps the body moveSpeed units along moveDirection; the multiplier converts degrees to
	 * radians. The speed's sign flips once the body is moveDistance from initialPosition, so it
	 * swings to either side of the start. A moveDistance of 5 gives a 10 unit path.
	 */
	private void moveCannon()
	{
		position = cannon.getTransform().getPosition();
		
		position.x += moveSpeed * 1 * Math.cos(moveDirection * 0.017453292519943295);
		position.y += moveSpeed * 1 * Math.sin(moveDirection * 0.017453292519943295);
		// The body angle is forced to 0 on every move.
		cannon.setTransform(position, 0);
		distance = distanceBetween(initialPosition, position);
		
		if (distance >= moveDistance || distance < 0)
		{
			moveSpeed *= -1;
		}
	}
	
	/**
	 * Same as moveCannon but heading the opposite way. It also clears initialOffsetPC at a turn.
	 */
	private void moveCannonBackwards()
	{
		position = cannon.getTransform().getPosition();
		
		position.x += moveSpeed * -1 * Math.cos(moveDirection * 0.017453292519943295);
		position.y += moveSpeed * -1 * Math.sin(moveDirection * 0.017453292519943295);
		cannon.setTransform(position, 0);
		distance = distanceBetween(initialPosition, position);
		
		if (distance >= moveDistance || distance < 0)
		{
			moveSpeed *= -1;
			initialOffsetPC = 0;
		}
	}
	
	/**
	 * Plain Euclidean distance. The sum of squares is never negative, so it is never below 0.
	 */
	private float distanceBetween(Vector2 from, Vector2 to)
	{
		float val = ((from.x - to.x) * (from.x - to.x) + (from.y - to.y) * (from.y - to.y));
		return (float)Math.sqrt(Math.abs(val));
	}
	
	public Sprite getSprite(){
		return sprite;
	}
	
	public void setInitialPosition(float x, float y)
	{		
		initialPosition = new Vector2(x, y);
	}
	
	public void setPosition(float x, float y){
		
		initialPosition = new Vector2(x, y);
		
		position = new Vector2(x, y);
		cannon.setTransform(position, 0);
		
	}
	
	/**
	 * Centres the sprite horizontally on x by half the texture width. Does nothing until a texture
	 * is set.
	 */
	public void setPosition(int x){		
		if (sprite.getTexture() != null)
		{
			sprite.setPosition(x - sprite.getTexture().getWidth()/2, sprite.getY());
		}
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
	public Rectangle getAWRect()
	{
		return new Rectangle(sprite);
	}
	
	/**
	 * The central half of the sprite, inset a quarter on each side. A 64x64 sprite gives a 32x32
	 * box offset by 16.
	 */
	public com.badlogic.gdx.math.Rectangle getRect()
	{
		return new com.badlogic.gdx.math.Rectangle(
				sprite.getX() + (sprite.getWidth() / 4), 
				sprite.getY() + (sprite.getHeight() / 4), 
				sprite.getWidth() / 2, 
				sprite.getHeight() / 2);
	}

	@Override
	public Body getBody() {
		return cannon;
	}

	@Override
	public void handleCollision(Body ball, Body bodyHit, Simulation field)
	{
		
	}

	@Override
	public void handleCollision(Animal player, Body body, Simulation field)
	{
		// PhysicsEnemy always collides as if the cannon were auto-firing. Other animals use
		// isAutoFire.
		if (player instanceof PhysicsEnemy)
		{
			player.collideedWithCannon(this, true);
		}
		else
		{
			player.collideedWithCannon(this, isAutoFire);
		}
		
	}

	public int getRotationStep()
	{
		return rotationStep;
	}

	public void setRotationStep(int rotationStep)
	{
		this.rotationStep = rotationStep;
	}

	public int getRotationFrequency()
	{
		return rotationFrequency;
	}

	public void setRotationFrequency(int rotationFrequency)
	{
		this.rotationFrequency = rotationFrequency;
	}
	
	public int getRotationDirection()
	{
		return rotationDirection;
	}
	
	/**
	 * Also stored as the direction that resetToDefault restores.
	 */
	public void setRotationDirection(int rotationDirection)
	{
		this.rotationDirection = rotationDirection;
		
		initialRotationDirection = rotationDirection;
	}
	
	public int getReverseInXSteps()
	{
		return reverseInXSteps;
	}
	
	public void setReverseInXSteps(int reverseInXSteps)
	{
		this.reverseInXSteps = reverseInXSteps;
	}
	
	/**
	 * The order matters. Rotation, speed and position go back to their starting values before the
	 * offset walk, so the walk starts at initialPosition with distance 0 and the initial speed
	 * sign.
	 */
	public void resetToDefault()
	{
		sprite.setRotation(initialRotation);
		reverseStepCounter = 0;
		stepCounter = 0;
		rotationDirection = initialRotationDirection;
		setPosition(initialPosition.x, initialPosition.y);
		moveSpeed = initialMoveSpeed;
		initialOffsetPC = defaultinInitialOffset;
		distance = 0;
		timeCounter = initialCounter;
		
		boolean isNeg = false;
		
		if (initialOffsetPC < 0)
		{
			isNeg = true;
		}
		
		// move along the path until the offset (percent of the move distance, at most all of it)
		// is reached; a cannon with no speed stays where it is
		float pcOfDistance = moveSpeed == 0 ? 0 : Math.min((moveDistance / 100) * Math.abs(initialOffsetPC), moveDistance);
		
		if (isNeg)
		{

			while (distance < pcOfDistance)
			{
				moveCannonBackwards();
			}
		}
		else
		{

			while (distance < pcOfDistance)
			{
				moveCannon();
			}
		}
		
		
	}

	/**
	 * Also becomes the rotation that resetToDefault returns to.
	 */
	public void setRotation(int rot)
	{
		initialRotation = rot;
		sprite.setRotation(rot);
	}

	public int getInitialRotation()
	{
		return initialRotation;
	}
	
	public int getRotation()
	{
		return (int)sprite.getRotation();
	}

	/**
	 * @return the canMove
	 */
	public int getCanMoveInt()
	{
		return canMove ? 1 : 0;
	}

	/**
	 * @param move 1 to let the cannon move
	 */
	public void setCanMoveInt(int move)
	{
		// Only exactly 1 sets the flag. Any other value clears it; the other int setters work the
		// same way.
		this.canMove = move == 1 ? true : false;
	}
	
	/**
	 * @return the isContinue
	 */
	public int getContinueInt()
	{
		return isContinue ? 1 : 0;
	}
	
	/**
	 * @return the isDeathTrap
	 */
	public int getDeathTrapInt()
	{
		return isDeathTrap ? 1 : 0;
	}

	/**
	 * @param cont 1 to set isContinue
	 */
	public void setContinueInt(int cont)
	{
		this.isContinue = cont == 1 ? true : false;
	}
	
	/**
	 * @param cont 1 to set isDeathTrap
	 */
	public void setDeathTrapInt(int cont)
	{
		this.isDeathTrap = cont == 1 ? true : false;
	}
	
	/**
	 * @return the isAutoFire
	 */
	public int getAutoFireInt()
	{
		return isAutoFire ? 1 : 0;
	}

	/**
	 * @param auto 1 to set isAutoFire
	 */
	public void setAutoFireInt(int auto)
	{
		this.isAutoFire = auto == 1 ? true : false;
		
	}

	/**
	 * @return the isSpring
	 */
	public int getIsSpringInt()
	{
		return isSpring ? 1 : 0;
	}

	/**
	 * @param auto 1 to set isSpring
	 */
	public void setIsSpringInt(int auto)
	{
		this.isSpring = auto == 1 ? true : false;
		
	}

	/**
	 * @return the canMove
	 */
	public boolean getCanMove()
	{
		return canMove;
	}

	/**
	 * @param canMove the canMove to set
	 */
	public void setCanMove(boolean canMove)
	{
		this.canMove = canMove;
	}

	/**
	 * @return the isContinue
	 */
	public boolean getIsContinue()
	{
		return isContinue;
	}

	/**
	 * @param cont the isContinue to set
	 */
	public void setIsContinue(boolean cont)
	{
		this.isContinue = cont;
	}

	/**
	 * @return the isAutoFire
	 */
	public boolean getIsAutoFire()
	{
		return isAutoFire;
	}

	/**
	 * @param auto the isAutoFire to set
	 */
	public void setIsAutoFire(boolean auto)
	{
		this.isAutoFire = auto;
		
	}

	/**
	 * @return the isDeathTrap
	 */
	public boolean getIsDeathTrap()
	{
		return isDeathTrap;
	}

	/**
	 * @param auto the isDeathTrap to set
	 */
	public void setIsDeathTrap(boolean auto)
	{
		this.isDeathTrap = auto;
		
	}

	/**
	 * @return the isSpring
	 */
	public boolean getIsSpring()
	{
		return isSpring;
	}

	/**
	 * @param spring the isSpring to set
	 */
	public void setIsSpring(boolean spring)
	{
		this.isSpring = spring;
	}

	/**
	 * @return the moveDirection
	 */
	public float getMoveDirection()
	{
		return moveDirection;
	}

	/**
	 * @param moveDirection the moveDirection to set
	 */
	public void setMoveDirection(float moveDirection)
	{
		// The body goes back to the start first, so the new direction swings around
		// initialPosition.
		setPosition(initialPosition.x, initialPosition.y);
		this.moveDirection = moveDirection;
	}

	/**
	 * @return the initial moveSpeed
	 */
	public float getMoveSpeed()
	{
		return initialMoveSpeed;
	}

	/**
	 * @param moveSpeed the moveSpeed to set
	 */
	public void setMoveSpeed(float moveSpeed)
	{
		// Also stored as the speed that resetToDefault restores; getMoveSpeed returns it.
		this.initialMoveSpeed = moveSpeed;
		this.moveSpeed = moveSpeed;
	}

	/**
	 * @return the moveDistance
	 */
	public float getMoveDistance()
	{
		return moveDistance;
	}

	/**
	 * @param moveDistance the moveDistance to set
	 */
	public void setMoveDistance(float moveDistance)
	{
		this.moveDistance = moveDistance;
	}

	public Vector2 getInitialPosition()
	{
		return initialPosition;
	}

	/**
	 * @return the initialRotationDirection
	 */
	public int getInitialRotationDirection() {
		return initialRotationDirection;
	}

	/**
	 * @return the fireForce
	 */
	public float getFireForce() {
		return fireForce;
	}

	/**
	 * @param force the fireForce to set
	 */
	public void setFireForce(float force) {
		this.fireForce = force;
	}
	
	public void fired()
	{
		timeCounter = 0;
		
		if (Statics.Clouds){
			java.util.Random rnd = new java.util.Random();
			// Emits 2 or 3 clouds fanned 10 degrees apart from the cannon's angle. Rotation speeds
			// run from -10 to 9.
			int randClouds = rnd.nextInt(2) + 2;
			
			for (int i = 0; i < randClouds; i++)
			{
				Cloud cld = new Cloud();
				float currentRot = sprite.getRotation();
				cld.setDirection(currentRot + (i * 10));
				cld.setSpeed(0.3f);
				cld.setPosition(getBody().getPosition().x, getBody().getPosition().y);
				cld.setRotationSpeed(rnd.nextInt(20) - 10);
				// Fades by 0.04 to 0.13 per step, so a cloud lasts about 8 to 25 steps.
				float alphaSpd = ((rnd.nextInt(10) + 4f) / 100);
				cld.setAlphaSpeed(alphaSpd);
				clouds.add(cld);
			}
		}
	}

	/**
	 * @return the initialOffsetPC
	 */
	public int getInitialOffsetPC() {
		return initialOffsetPC;
	}

	/**
	 * @param initialOffsetPC the initialOffsetPC to set
	 */
	public void setInitialOffsetPC(int initialOffsetPC) {
		this.initialOffsetPC = initialOffsetPC;
		this.defaultinInitialOffset = initialOffsetPC;
		// Repositions at once, so the new offset shows without a separate reset.
		resetToDefault();
	}

	/**
	 * @param timeToEject the timeToEject to set
	 */
	public void setTimeToEject(int timeToEject)
	{
		this.timeToEject = timeToEject;
	}

	/**
	 * @return the timeToEject
	 */
	public int getTimeToEject()
	{
		return timeToEject;
	}

	/**
	 * @return the time left until ejection
	 */
	public float getTimeLeftToEject()
	{
		return timeToEject - timeCounter;
	}
}
