/*
 * Holds a level block's Box2D body, plus an optional pivot body and revolute joint for a block
 * that turns on a stump, together with its starting position, rotation, size and material values.
 * The bodies and joint are built elsewhere and attached through setters, so their getters return
 * null until then. Both collision handlers and the texture hook are empty.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;

public class Block extends GameElement {
    Body body = null; //the block body
    /**
     * Null unless setJoint is called; pivotBody likewise stays null until setPivotBody.
     */
    RevoluteJoint joint = null; //if it's moveable, it'll have a joint on a stump
    Body pivotBody = null; //the pivot body

    /**
     * These starting values are only stored and returned here. Width and height default to 2 and
     * the three material values to 0.2.
     */
    Vector3 initialPosition = null;
    float initialRotation = 0;
    float width = 2;
    float height = 2;
    float initialRestitution = 0.2f;
    float initialDensity = 0.2f;
    float initialFriction = 0.2f;
    Vector2 initialPivotPosition = null;

    /**
     * A hit between a ball body and another body has no effect on a block.
     */
    @Override
    public void handleCollision(Body ball, Body bodyHit, Simulation field) {

    }

    /**
     * The texture is ignored.
     */
    @Override
    public void setTexture(Texture objTex) {

    }

    @Override
    public Body getBody() {
        return body;
    }

    public RevoluteJoint getJoint()
    {
        return joint;
    }

    public Body getPivotBody()
    {
        return pivotBody;
    }

    /**
     * Contact with an animal likewise does nothing here.
     */
    @Override
    public void handleCollision(Animal player, Body body, Simulation field) {

    }

    public Vector3 getInitialPosition() {
        return initialPosition;
    }

    public void setInitialPosition(Vector3 initialPosition) {
        this.initialPosition = initialPosition;
    }

    public float getInitialRotation() {
        return initialRotation;
    }

    public void setInitialRotation(float initialRotation) {
        this.initialRotation = initialRotation;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getInitialRestitution() {
        return initialRestitution;
    }

    public void setInitialRestitution(float initialRestitution) {
        this.initialRestitution = initialRestitution;
    }

    public float getInitialDensity() {
        return initialDensity;
    }

    public void setInitialDensity(float initialDensity) {
        this.initialDensity = initialDensity;
    }

    public float getInitialFriction() {
        return initialFriction;
    }

    public void setInitialFriction(float initialFriction) {
        this.initialFriction = initialFriction;
    }

    public void setBody(Body body)
    {
        this.body = body;
    }

    public void setPivotBody(Body pivBody)
    {
        this.pivotBody = pivBody;
    }

    public void setJoint(RevoluteJoint joint)
    {
        this.joint = joint;
    }

    /**
     * Stays null until set; the getter returns it unchanged.
     */
    public void setInitialPivotPosition(Vector2 vector2)
    {
        initialPivotPosition = vector2;
    }

    public Vector2 getInitialPivotPosition()
    {
        return initialPivotPosition;
    }
}
