/*
 * Static level shape that holds its outline points, its physics bodies, its triangles and its
 * material settings (restitution, density, friction, gravity, hazard, sensor, movement).
 * generateMeshes turns every triangle vertex into one mesh, adding texture coordinates when
 * Statics.showTexture is on, and records the shape's bounding box as the visibility rectangle.
 * dispose frees those meshes, so generateMeshes must run first. The GameElement collision handlers
 * do nothing and getBody returns null; a shape's bodies are reached through get_bodies and
 * containsBody instead.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;
import java.util.List;

public class Geometry extends GameElement
{
	
	public static final float default_gravity = -20f;
	
	private float gravity = default_gravity;
	/**
	 * Null until generateMeshes runs, so get_meshes returns null before then and dispose needs it
	 * to have run.
	 */
	private List<Mesh> _meshes;
	private Rectangle _visibilityRect = null;
	public boolean selected = false;
	private float restitution = 0.2f;
	private float density = 1;
	private float friction = 0.2f;
	private String texture = "";
	private boolean hazard = false;
	private boolean canMove = false;
	private boolean sensor = false;
	private List<Vector2> _drawPoints;
	private List<Body> _bodies;
	private List<TriPoint> _tripoints;

	public Geometry()
	{
		_drawPoints = new ArrayList<Vector2>();
		_bodies = new ArrayList<Body>();
		_tripoints = new ArrayList<TriPoint>();
	}
	
	public Geometry(List<Vector2> drawPoints)
	{
		// Keeps the caller's list itself, so later changes to that list show up here.
		_drawPoints = drawPoints;
		_bodies = new ArrayList<Body>();
		_tripoints = new ArrayList<TriPoint>();
	}
	
	public Geometry(List<Vector2> drawPoints, List<Body> bodies)
	{
		_drawPoints = drawPoints;
		_bodies = bodies;
		_tripoints = new ArrayList<TriPoint>();
	}
	
	public void addBody(Body body)
	{
		_bodies.add(body);		
	}
	
	public void addTriPoint(TriPoint tp)
	{
		_tripoints.add(tp);		
	}

	/**
	 * @return the points
	 */
	public List<Vector2> get_drawPoints() {
		return _drawPoints;
	}

	/**
	 * @return the bodies
	 */
	public List<Body> get_bodies() {
		return _bodies;
	}
	
	/**
	 * @return the triangle points
	 */
	public List<TriPoint> get_tripoints() {
		return _tripoints;
	}
	
	/**
	 * @return the meshes
	 */
	public List<Mesh> get_meshes() {
		return _meshes;
	}
	
	public int getNoOfPoints()
	{
		// Each triangle contributes three vertices.
		return _tripoints.size() * 3;
	}
	
	public void generateMeshes(float texSize)
	{
		// Each bound starts at an extreme and is narrowed vertex by vertex: right ends as the
		// lowest x, left as the highest x, top as the lowest y, bottom as the highest y, each
		// truncated to int. A vertex beyond ±1000 does not move a bound past that limit.
		int top = 1000, 
				bottom = -1000, 
				left = -1000, 
				right = 1000;
		
		// The mesh is built only on the first call, so triangles added or a texSize passed
		// afterwards have no effect.
		if (_meshes == null)
		{
			// One scale on both axes keeps the texture from being stretched.
			float scaleX = Gdx.graphics.getWidth() / 53.33f / texSize / 0.7f;
			float scaleY = scaleX;
			_meshes = new ArrayList<Mesh>();
			
			// lowest x and y, used as texture coordinate origin
			float xx = 1000;
			// Starting at 1000, these end as the lowest x and y of all vertices, so texture
			// coordinates begin at zero at the shape's lowest corner.
			float yy = 1000;
			int i;
			
			for (i = 0; i < _tripoints.size(); i++)
			{
				List<Vector2> lst = _tripoints.get(i).get_xyz_list();
				
				for (int j = 0; j < lst.size(); j++)
				{
					if (lst.get(j).x < xx)
					{
						xx = lst.get(j).x;
					}

					if (lst.get(j).y < yy)
					{
						yy = lst.get(j).y;
					}
				}
			}
			
        	int points = _tripoints.size() * 3;
        	// Floats per vertex: three for position, one packed colour and two texture
        	// coordinates; the untextured mesh below uses four.
        	int fFloatCount = 6;
        	
		Mesh mesh;
		if (Statics.showTexture)
		{
	       	 // A static mesh with one index slot for each vertex.
	       	 mesh = new Mesh(true, points, points,
	        	        new VertexAttribute(Usage.Position, 3, "a_position"),
	        	        new VertexAttribute(Usage.ColorPacked, 4, "a_color"),
	        	        new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));  
	        }
		else
		{
			fFloatCount = 4;
	       	 mesh = new Mesh(true, points, points,
	        	        new VertexAttribute(Usage.Position, 3, "a_position"),
	        	        new VertexAttribute(Usage.ColorPacked, 4, "a_color"));        	
		}
		
        	float[] fFloats = new float[points * fFloatCount];
        	// Indices are shorts, so a mesh can address at most 32767 vertices.
        	short[] indicies = new short[points];
        	int cnt = 0;        	
        	int indc = 0;
        	
        	for (i = 0; i < _tripoints.size(); i++)
			{
				List<Vector2> lst = _tripoints.get(i).get_xyz_list();
				
				for (int j = 0; j < lst.size(); j++)
				{
					if (lst.get(j).x > left)
					{
						left = (int)lst.get(j).x;
					}
					if (lst.get(j).x < right)
					{
						right = (int)lst.get(j).x;
					}
					if (lst.get(j).y < top)
					{
						top = (int)lst.get(j).y;
					}
					if (lst.get(j).y > bottom)
					{
						bottom = (int)lst.get(j).y;
					}
					
					fFloats[cnt + 0] = lst.get(j).x;
					fFloats[cnt + 1] = lst.get(j).y;
					// Every vertex lies in the z = 0 plane.
					fFloats[cnt + 2] = 0;  
					
					// always opaque
					float col = Color.toFloatBits(255, 255, 255, 255);
					fFloats[cnt + 3] = col; 
					
					if (Statics.showTexture)
					{
						// Texture coordinate is the distance from the lowest corner times the
						// scale: with x 4, lowest x 1 and scaleX 0.5, u is 1.5.
						fFloats[cnt + 4] = (lst.get(j).x - xx) * scaleX;
						fFloats[cnt + 5] = (lst.get(j).y - yy) * scaleY;
					}
					
					cnt += fFloatCount;
					// Vertices are not shared, so the index of each vertex is simply its position
					// in the array.
					indicies[indc] = (short) indc;
					indc++;          
				}
			}
        	
        	
        	// vertices with sequential indices 0, 1, 2, ...
        	mesh.setVertices(fFloats);        
        	mesh.setIndices(indicies);
        	
        	_meshes.add(mesh);
        	
        	// Lowest corner plus size: vertices with x from 2.5 to 10.7 and y from -3 to 4 give
        	// right 2, left 10, top -3, bottom 4, so the rectangle is (2, -3, 8, 7).
        	_visibilityRect = new Rectangle(right, top, left - right, bottom - top);
		}
	}

	/**
	 * @return the restitution
	 */
	public float getRestitution() {
		return restitution;
	}

	/**
	 * @param restitution the restitution to set
	 */
	public void setRestitution(float restitution) {
		this.restitution = restitution;
	}

	/**
	 * @return the density
	 */
	public float getDensity() {
		return density;
	}

	/**
	 * @param density the density to set
	 */
	public void setDensity(float density) {
		this.density = density;
	}

	/**
	 * @return the friction
	 */
	public float getFriction() {
		return friction;
	}

	/**
	 * @param friction the friction to set
	 */
	public void setFriction(float friction) {
		this.friction = friction;
	}

	/**
	 * @return the texture
	 */
	public String getTexture() {
		return texture;
	}

	/**
	 * @param texture the texture to set
	 */
	public void setTexture(String texture) {
		this.texture = texture;
	}

	@Override
	public void handleCollision(Body ball, Body bodyHit, Simulation field)
	{
		
	}

	@Override
	public void setTexture(Texture objTex)
	{
		
	}

	@Override
	public Body getBody() {
		// Returns null because a shape can have several bodies, which live in the body list.
		return null;
	}

	@Override
	public void handleCollision(Animal player, Body body, Simulation field)
	{
		
	}

	public void setHazard(boolean isHazard)
	{
		hazard = isHazard;
	}
	
	public boolean isHazard()
	{
		return hazard;
	}

	/**
	 * @param move the canMove to set
	 */
	public void setCanMove(boolean move)
	{
		this.canMove = move;
	}

	/**
	 * @return the canMove
	 */
	public boolean getCanMove()
	{
		return canMove;
	}
	
	/**
	 * Matches by reference, not by equality of body contents.
	 */
	public boolean containsBody(Body body)
	{
		boolean rtn = false;
		
		for (int i = 0; i < _bodies.size(); i++)
		{
			if (body == _bodies.get(i))
			{
				rtn = true;
				break;
			}
		}
		return rtn;
	}

	/**
	 * The disposed meshes stay in the list, so a later generateMeshes call does not rebuild them.
	 */
	public void dispose()
	{
		for (int i = 0; i < _meshes.size(); i++)
		{
			_meshes.get(i).dispose();
		}
		
	}

	public Rectangle get_visibilityRect()
	{
		return _visibilityRect;
	}

	/**
	 * @param issensor the sensor to set
	 */
	public void setSensor(boolean issensor)
	{
		this.sensor = issensor;
	}

	/**
	 * @return the sensor
	 */
	public boolean getSensor()
	{
		return sensor;
	}

	/**
	 * @return the gravity
	 */
	public float getGravity()
	{
		return gravity;
	}

	/**
	 * @param gravity the gravity to set
	 */
	public void setGravity(float gravity)
	{
		this.gravity = gravity;
	}
}
