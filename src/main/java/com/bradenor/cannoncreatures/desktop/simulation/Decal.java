/*
 * Holds one placed picture: a static sensor circle from Box2DFactory marks where it is, and a
 * Sprite carries its texture, rotation and colour for drawing. The loader sets rotation, scale and
 * texture name, and setTexture attaches the texture itself later.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;

/**
 * A picture placed in the level. Its body only holds the position: it collides with nothing.
 */
public class Decal
{
	public boolean selected = false;
	public Vector2 initialPosition = new Vector2();
	int rotation = 0;
	float scale = 1;
	String textureName = null;
	Sprite sprite = new Sprite();
	private Body body;

	public Decal(float startX, float startY, World world)
	{
		body = Box2DFactory.createCircle(world, startX, startY, 0.5f, true, true);
		Filter noContact = new Filter();
		// Mask bits of 0 match no category, so this fixture never reports a contact with anything.
		noContact.maskBits = 0;
		for (Fixture fixture : body.getFixtureList())
			fixture.setFilterData(noContact);
		// A fresh Vector2 is made here and in setPosition, so a reference taken earlier keeps the
		// old position.
		initialPosition = new Vector2(startX, startY);
		sprite.setColor(Color.WHITE);
	}

	/**
	 * Null clears the texture, so the renderer looks it up again by name.
	 */
	public void setTexture(Texture tex)
	{
		sprite.setTexture(tex);
		if (tex != null)
		{
			sprite.setSize(tex.getWidth(), tex.getHeight());
			// An origin at the centre makes rotation turn the picture in place; a 64x32 texture
			// gives an origin of (32, 16).
			sprite.setOrigin(tex.getWidth() / 2, tex.getHeight() / 2);
			sprite.setRegion(0, 0, tex.getWidth(), tex.getHeight());
			sprite.setRotation(rotation);
		}
	}

	public void setPosition(float x, float y)
	{
		// The body angle is always 0; the decal's turn lives only in the sprite.
		body.setTransform(new Vector2(x, y), 0.0f);
		initialPosition = new Vector2(x, y);
	}

	public int getRotation()
	{
		return rotation;
	}

	public void setRotation(int rotation)
	{
		this.rotation = rotation;
		sprite.setRotation(rotation);
	}

	public float getScale()
	{
		return scale;
	}

	public void setScale(float scale)
	{
		this.scale = scale;
	}

	public String getTextureName()
	{
		return textureName;
	}

	public void setTextureName(String textureName)
	{
		this.textureName = textureName;
	}

	public Sprite getSprite()
	{
		return sprite;
	}

	public Body getBody()
	{
		return body;
	}
}
