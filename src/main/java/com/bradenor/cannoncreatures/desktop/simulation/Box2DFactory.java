/*
 * Creates a body with one circle fixture in the given world, either static or dynamic, and
 * optionally a sensor. The short form supplies density 1, friction 0.2 and restitution 0.2.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Builds the circular bodies that cannons, goals, treats and the player use.
 */
public class Box2DFactory
{
	public static Body createCircle(World world, float x, float y, float radius, boolean isStatic, boolean isSensor)
	{
		return createCircle(world, x, y, radius, isStatic, 1.0f, 0.2f, 0.2f, isSensor);
	}

	public static Body createCircle(World world, float x, float y, float radius, boolean isStatic,
			float density, float friction, float restitution, boolean isSensor)
	{
		BodyDef bodyDef = new BodyDef();
		// Static bodies are not moved by forces, so density has no effect on them.
		bodyDef.type = isStatic ? BodyDef.BodyType.StaticBody : BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x, y);
		Body body = world.createBody(bodyDef);

		CircleShape shape = new CircleShape();
		shape.setRadius(radius);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = density;
		fixtureDef.friction = friction;
		fixtureDef.restitution = restitution;
		fixtureDef.isSensor = isSensor;
		body.createFixture(fixtureDef);
		// The fixture keeps its own copy of the shape, so the native shape can be freed here; each
		// call makes one shape and frees it.
		shape.dispose();
		return body;
	}
}
