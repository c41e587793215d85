/*
 * Holds everything one level is built from: the player start, goal position, object lists, floor
 * height, the two medal thresholds and text for display. Fields are public and filled directly,
 * and the defaults apply until a loader overwrites them.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

public class Level{
	public Vector3 playerStartPos = new Vector3(0, 0, 0);
	public List<Cannon> cannons = new ArrayList<Cannon>();
	public List<Enemy> enemies = new ArrayList<Enemy>();
	public List<PhysicsEnemy> physicsEnemies = new ArrayList<PhysicsEnemy>();
	public List<Geometry> geometry = new ArrayList<Geometry>();
	public List<Collectable> collectables = new ArrayList<Collectable>();
	public List<Decal> decals = new ArrayList<Decal>();
	public List<Decal> decalForeground = new ArrayList<Decal>();
	public List<Block> blocks = new ArrayList<Block>();
	public List<MineEmitter> emitter = new ArrayList<MineEmitter>();
    public Vector3 goalPos = new Vector3(5, 10, 0);
	public float levelFloor = -500;
	public float goldBelow = 1;
	public float silverBelow = 2;
	public String levelName = "";
	public String levelDescription = "";
	public String creator = "JA";
    public String background = "";
    public Color textureColour = Color.WHITE;
    public boolean isTrials = false;
    public int leaderboardID = -1;

	/**
	 * Geometry entries get their own dispose call before the decal, collectable, enemy, cannon and
	 * block lists are emptied, so the level can be refilled afterwards.
	 */
	public void dispose(){
		for(Geometry geom : this.geometry){
			geom.dispose();
		}
		this.decals.clear();
		this.decalForeground.clear();
		this.collectables.clear();
		this.enemies.clear();
		this.cannons.clear();
		this.blocks.clear();
	}
}
