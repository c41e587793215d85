/*
 * Draws one frame of the game or the level editor with libGDX. The menu camera draws a background
 * and scrolling hills. An immediate-mode renderer draws textured terrain meshes and their
 * outlines. A sprite batch under the world camera draws the level's objects, and the HUD is drawn
 * last, back in menu space. The constructor loads shared textures and fonts, while terrain
 * textures for a level are loaded on the first render call after construction or after dispose(),
 * detected by geometryTextures being null. Terrain and decal textures sit in parallel name/texture
 * lists matched by index, and most sprite drawing is culled against a box around the player that
 * render recomputes from the camera scale each frame.
 */
package com.bradenor.cannoncreatures.desktop;

import com.bradenor.cannoncreatures.desktop.simulation.Block;
import com.bradenor.cannoncreatures.desktop.simulation.Cannon;
import com.bradenor.cannoncreatures.desktop.simulation.Cloud;
import com.bradenor.cannoncreatures.desktop.simulation.Collectable;
import com.bradenor.cannoncreatures.desktop.simulation.Decal;
import com.bradenor.cannoncreatures.desktop.simulation.Enemy;
import com.bradenor.cannoncreatures.desktop.simulation.Geometry;
import com.bradenor.cannoncreatures.desktop.simulation.Goal;
import com.bradenor.cannoncreatures.desktop.simulation.MineEmitter;
import com.bradenor.cannoncreatures.desktop.simulation.PhysicsEnemy;
import com.bradenor.cannoncreatures.desktop.simulation.Random;
import com.bradenor.cannoncreatures.desktop.simulation.Rectangle;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor.Mode;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.bradenor.cannoncreatures.desktop.simulation.TriPoint;
import com.bradenor.cannoncreatures.menus.MenuCamera;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer10;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds GL resources for one simulation. Editor mode is decided once in the constructor from the
 * simulation's type and changes how textures load, whether objects are culled and how the HUD is
 * laid out.
 */
public class Renderer {
	/**
	 * When true, render marks the player body with a white circle and each cannon body with a
	 * smaller magenta one.
	 */
	public boolean drawDebug = false;
	private String status = "what";
	
	/**
	 * True when the simulation passed to the constructor is a SimulationEditor; then every draw
	 * method skips culling and terrain textures come from the whole data/textures folder.
	 */
	private boolean isEditor = false;
	/**
	 * World position where the player first dropped below the level floor while the camera follows
	 * it. Both stay null while the player is above the floor, and while set they freeze the
	 * camera's x and the hills' scroll.
	 */
	private Float fallenX = null;
	private Float fallenY = null;
	/**
	 * Tint for most level sprites; replaced by the level's texture colour when a level's textures
	 * are loaded.
	 */
	private Color globalCol = Color.WHITE;
	/**
	 * Pixel width of terrain outlines; the constructor lowers it to 2 on screens 480 pixels wide
	 * or less, and renderRect draws nothing when it is not positive.
	 */
	private int LINE_WIDTH = 4;
	
	public Texture o;
	public Texture k;
	/**
	 * Unit-circle x,y pairs for fillCircle, two floats per vertex, so 20 floats for 10 vertices;
	 * CIRCLE_VERTICES is a compile-time constant, so it can size this array even though it is
	 * declared below.
	 */
	float[] circleVerts = new float[CIRCLE_VERTICES * 2];
	static final int CIRCLE_VERTICES = 10;
	
	public Texture allElements;
	public Texture goal;
	public Texture collectable;
	public Texture ship;
	public Texture dead;
	public Texture crate;
	public Texture tapToRestart;
	public Texture pauseButton;

	public Texture gold;
	public Texture silver;
	public Texture bronze;
	public Texture platinum;
	public Texture countdown;
	
	public Texture smallbackground;
	public Texture smallbackgroundhills;
	
	public Texture editorMenu;
	public Texture arrow;
	public Texture grid;
	public Texture defaultTex;
	
	/**
	 * Parallel to geometryNames: the texture at index i belongs to the name at index i. A null
	 * list marks that the current level's textures are not loaded yet, which triggers the loading
	 * block at the start of render.
	 */
	public List<Texture> geometryTextures;
	public List<String> geometryNames;
	
	/**
	 * Parallel lists like the geometry ones; drawDecals finds a decal's texture by name here and
	 * falls back to defaultDecal.
	 */
	public List<Texture> decalTextures;
	public List<String> decalNames;
	/**
	 * Scratch colour shared by drawCannons and drawEmitters so they can change the tint per sprite
	 * without allocating; each resets it to globalCol before the next object.
	 */
	Color col;
	
	/**
	 * Culling box in world units around the player or its fall-out point, rebuilt every frame and
	 * tested against each geometry's visibility rectangle.
	 */
	Rectangle viewRange;
	
	private ImmediateModeRenderer10 renderer;
	/**
	 * Base half-extents of the culling box; render adds a camera-scale term to them every frame.
	 */
	final int Y_VIEW_RANGE_MASTER = 12;
	final int X_VIEW_RANGE_MASTER = 20;
	
	/**
	 * Current half-extents of the culling box, recomputed in render and read by the per-object
	 * draw methods for their own cull tests.
	 */
	int Y_VIEW_RANGE = 12;
	int X_VIEW_RANGE = 20;

	/**
	 * Menu-space x of the treat counter in play mode.
	 */
	int timeXPos = 720;
	float prevX = 0;
	float prevY = 0;
	
	/**
	 * spriteBatch switches between the menu camera and the world camera within a frame; menuBatch
	 * keeps its default screen projection and is used for the editor's grid and menu.
	 */
	private SpriteBatch spriteBatch, menuBatch;
	private BitmapFont font;
	private BitmapFont floraless;
	
	public Texture animal;
	public OrthographicCamera bgcam;
	public Texture defaultDecal;
	
	/**
	 * Formats the timer with two decimals, e.g. 3.14159 is shown as 3.14.
	 */
	NumberFormat numberformatter;
	/**
	 * Copied from the level's trials flag when a level loads; it turns the cameras to face +z and
	 * swaps the timer for a death count in the HUD.
	 */
	boolean reverseCamera = false;
	
	/**
	 * Any exception stops the rest of the setup, and the catch below only prints it, so fields set
	 * after the failing step keep their default values.
	 */
	public Renderer(Application app,Simulation g) {
		super();
		
		try{		
			// Precompute unit circle points used by fillCircle
			float angle = 0;
			// 360 / 10 gives 36 degrees between points, so the vertices sit at 0, 36, ..., 324
			// degrees.
			float angleInc = 360f/CIRCLE_VERTICES;
			for(int i = 0, j = 0; i < CIRCLE_VERTICES; i++) {
				float x = (float)Math.cos(Math.toRadians(angle));
				float y = (float)Math.sin(Math.toRadians(angle));
				circleVerts[j++] = x;
				circleVerts[j++] = y;
				angle += angleInc;
			}
			
			renderer =  new ImmediateModeRenderer10();
			spriteBatch = new SpriteBatch();
			menuBatch = new SpriteBatch();
			
			if(g instanceof SimulationEditor)
				isEditor = true;
			
			// Both background textures are created with mipmaps, which the MipMapLinearLinear
			// minification filter needs.
			smallbackground = new Texture(Gdx.files.internal("data/dreamworldbg.png"), true);
			smallbackground.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

			smallbackgroundhills = new Texture(Gdx.files.internal("data/dreamworldbgforegroundEditor.png"), true);
			smallbackgroundhills.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
			// Repeat across lets render draw the hills ten texture widths wide from one image;
			// clamp on the vertical axis keeps the top and bottom edges from wrapping into each
			// other.
			smallbackgroundhills.setWrap(TextureWrap.Repeat, TextureWrap.ClampToEdge);
			

			loadGlobalTextures(app);
			
			loadACritter(app);
	
			
			
			if(isEditor){
				editorMenu = new Texture(Gdx.files.internal("data/editorscreen.png"));
				
				arrow = new Texture(Gdx.files.internal("data/arrow.png"));
				
				grid = new Texture(Gdx.files.internal("data/grid.png"));
				grid.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
			}
			// Terrain with no texture name is drawn with defaultTex, in the editor and in play.
			defaultTex = new Texture(Gdx.files.internal("data/default.png"));

			// Play mode skips this, and its terrain textures are loaded from the level's own
			// texture names on the first render call.
			if(isEditor)
				populateTextures(app);
			populateDecals(app);
			
			
			font = new BitmapFont(Gdx.files.internal("data/font10.fnt"),Gdx.files.internal("data/font10.png"),false);
			font.setColor(Color.BLACK);
			
			floraless = new BitmapFont(Gdx.files.internal("data/floraless.fnt"),Gdx.files.internal("data/floraless.png"),false);
			floraless.setColor(Color.WHITE);

			// The menu camera draws the background and the HUD in fixed menu units rather than
			// world units.
			bgcam = MenuCamera.createCamera(true, Statics.menuWidth, Statics.menuHeight);
			numberformatter = new DecimalFormat("#0.00");
			sb = new StringBuilder();
			if(Gdx.app.getGraphics().getWidth()<=480)
				LINE_WIDTH = 2;

		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Loads the textures shared by all levels. Those created with the mipmap flag get trilinear
	 * minification, and the rest keep the Texture default filter.
	 */
	private void loadGlobalTextures(Application app) {
		
		allElements = new Texture(Gdx.files.internal("data/allelements.png"), true);
		allElements.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

		goal = new Texture(Gdx.files.internal("data/goal.png"), true);
		goal.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		
		ship = new Texture(Gdx.files.internal("data/ship.png"), true);
		ship.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		
		collectable = new Texture(Gdx.files.internal("data/gingerbreadman.png"), true);
		collectable.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		
		defaultDecal = new Texture(Gdx.files.internal("data/decal.png"));
		
		dead = new Texture(Gdx.files.internal("data/dead.png"), true);
		dead.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		
		crate = new Texture(Gdx.files.internal("data/crate.png"));

		k = new Texture(Gdx.files.internal("data/k.png"), true);
		k.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

		o = new Texture(Gdx.files.internal("data/o.png"), true);
		o.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

		tapToRestart = new Texture(Gdx.files.internal("data/taptorestart.png"), true);
		tapToRestart.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

		pauseButton = new Texture(Gdx.files.internal("data/pauseButton.png"), true);
		pauseButton.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		
		
		gold = new Texture(Gdx.files.internal("data/gold_small.png"), true);
		gold.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		
		silver = new Texture(Gdx.files.internal("data/silver_small.png"), true);
		silver.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		
		bronze = new Texture(Gdx.files.internal("data/bronze_small.png"), true);
		bronze.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		
		platinum = new Texture(Gdx.files.internal("data/platinum_small.png"), true);
		platinum.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		
		countdown = new Texture(Gdx.files.internal("data/countdown.png"), true);
		countdown.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
	}

	/**
	 * Also called from render whenever a level's textures are loaded, so each level can give the
	 * player a different critter.
	 */
	void loadACritter(Application app) {
		// The critter texture is replaced on each call, and the previous one is disposed first. The
		// random critter is used when the database gives none.
		int critter = Random.Next(1,Statics.NoOfCritters+1);
		//Dispose the previous critter texture if it is there
		if(animal != null)
			animal.dispose();
		
		String critterName = Statics.DB.getRandomCritter();
		if(critterName == null)
			critterName = "animal"+critter;
		animal = new Texture(Gdx.files.internal("data/"+critterName+".png"), true);
		animal.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

		// Two thresholds on the number of critters used: at least 5 unlocks one achievement, and
		// at least 15 also unlocks a second, so a count of 20 requests both every time a critter
		// is loaded.
		int cUsed = Statics.DB.getNoOfCrittersUsed();
		if(cUsed>=5){
			Statics.PURCHASE_HANDLER.unlockAchievement(371);
		}
		if(cUsed>=15)
			Statics.PURCHASE_HANDLER.unlockAchievement(370);
	
		
	}

	List<Mesh> textureMesh;
	private void LoadComplexMeshes(Simulation g) {
		if(textureMesh == null || textureMesh.size() <= 0){
			textureMesh = new ArrayList<Mesh>();
			for (int k = 0; k < geometryNames.size(); k++) {
				int points = 0;
				String tex = geometryNames.get(k);
				for (int i = 0; i < g.level.geometry.size(); i++) {
					if(tex.equals(g.level.geometry.get(i).getTexture()))
						points += g.level.geometry.get(i).getNoOfPoints();
				}
				
				Mesh mesh;
				int fFloatCount = 6;
				if(Statics.showTexture)
				mesh = new Mesh(true, points, points,
						new VertexAttribute(Usage.Position, 3, "a_position"),
						new VertexAttribute(Usage.ColorPacked, 4, "a_color"),
						new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords")
				);
				else{
					 mesh = new Mesh(true, points, points,
								new VertexAttribute(Usage.Position, 3, "a_position"),
								new VertexAttribute(Usage.ColorPacked, 4, "a_color")
					);
					 fFloatCount=4;
				}
				float[] fFloats = new float[points*fFloatCount];
				short[] indicies = new short[points];
				
				int cnt = 0;
				int indc = 0;
				int xx = 1000;
				int yy = 1000;
				float scale = 0.3f;
				
				for (int i = 0; i < g.level.geometry.size(); i++) {
					if(tex.equals(g.level.geometry.get(i).getTexture())){
						List<TriPoint> tps =g.level.geometry.get(i).get_tripoints();
						for (int m = 0; m < tps.size(); m++) {
							TriPoint tp = tps.get(m);
							List<Vector2> lst = tp.get_xyz_list();
							for (int j = 0; j < lst.size(); j++) {
								fFloats[cnt+0] = lst.get(j).x;
								fFloats[cnt+1] = lst.get(j).y;
								fFloats[cnt+2] = 0;
								fFloats[cnt+3] = Color.toFloatBits(255, 255, 255, 255);
								if(Statics.showTexture){
									fFloats[cnt+4] = (lst.get(j).x-xx) * scale;
									fFloats[cnt+5] = (lst.get(j).y-yy) * scale;
								}
								cnt+=fFloatCount;
								
								indicies[indc] = (short) indc;
								indc++;
								
							}
						}
					}
				}
				mesh.setVertices(fFloats);
				mesh.setIndices(indicies);			
				textureMesh.add(mesh);
			}
		}
	}

	/**
	 * Builds the editor's terrain palette from every file in data/textures, named by its file name
	 * with extension. A file that fails to load is caught, and neither list gets an entry, so the
	 * two lists stay aligned by index.
	 */
	private void populateTextures(Application app) {
		geometryTextures = new ArrayList<Texture>();
		geometryNames = new ArrayList<String>();
		
		FileHandle handle = Gdx.files.getFileHandle("data/textures",FileType.Internal);
		
		FileHandle[] files = handle.list();
		
		for(FileHandle fileHandle : files){
			try{
				Texture tex = getTex(app, "textures", fileHandle.name(), false);
				geometryTextures.add(tex);
				geometryNames.add(fileHandle.name());
			}
			catch(GdxRuntimeException ex){
				
			}
		}
	}

	/**
	 * Same scheme for data/decals, but mipmapped. It runs in both modes and runs again from render
	 * when the decal list is empty.
	 */
	private void populateDecals(Application app) {
		decalTextures = new ArrayList<Texture>();
		decalNames = new ArrayList<String>();

		FileHandle dhandle = Gdx.files.getFileHandle("data/decals",FileType.Internal);
		
		FileHandle[] dfiles = dhandle.list();
		
		for(FileHandle fileHandle : dfiles){
			try{
				Texture tex = getTex(app, "decals", fileHandle.name(), true);
				decalTextures.add(tex);
				decalNames.add(fileHandle.name());
			}
			catch(GdxRuntimeException ex){
				
			}
			// Reads and so clears the GL error flag after each attempt, so the error from a failed
			// upload does not show up in a later GL error check.
			Gdx.gl10.glGetError();
			
		}
		
	}
	
	/**
	 * Loads data/<folder>/<name> with Repeat wrap on both axes so terrain meshes can tile it.
	 * Without mipmaps the texture keeps its default filter, because the mipmap filter needs mip
	 * levels.
	 */
	private Texture getTex(Application app,String folderName,String texName,  boolean mipmap) {
		Texture newTex =  new Texture(Gdx.files.internal("data/"+folderName+"/" + texName),mipmap);
		newTex.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		if(mipmap)
		newTex.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		return newTex;
	}
	
	/**
	 * Reused every frame for HUD text instead of building new strings; each use starts with
	 * setLength(0).
	 */
	StringBuilder sb;
	/**
	 * Draws a frame in fixed order: background and hills, world camera, culling box, terrain with
	 * grey outlines, sprites, solid terrain again with black outlines, editor overlays, foreground
	 * decals, the editor menu, then the HUD. Sprites drawn later cover earlier ones, so changing
	 * the order changes what overlaps.
	 */
	public void render(Application app, Simulation g){
		int i;				
		// Runs on the first frame after construction in play mode, and after dispose() in either
		// mode; in the editor the constructor has already filled the lists.
		if(geometryTextures == null){
						
			loadACritter(app);
			geometryTextures = new ArrayList<Texture>();
			geometryNames = new ArrayList<String>();
				
			for (i = 0; i < g.level.geometry.size(); i++) {		
				renderer.begin(GL10.GL_TEXTURE_2D);
				String tex = g.level.geometry.get(i).getTexture();
				// Each distinct non-empty name is loaded once from data/textures with mipmaps.
				// Geometry with an empty name gets no entry, so indexOf later returns -1 and it is
				// drawn with defaultTex.
				if(!geometryNames.contains(tex)){
					if(!tex.equals(""))	{
						geometryTextures.add(getTex(app, "textures", tex, true));
						geometryNames.add(tex);
					}
				}
			}
			
			// The background name maps to data/<name>.png and data/<name>foreground.png. When the
			// name is null or empty, the industrial background is used and the hills keep the
			// constructor's texture.
			// The textures of the constructor or of the previous level are released first.
			smallbackground.dispose();
			if(g.level.background != null && !g.level.background.equals("")){
				smallbackground = new Texture(Gdx.files.internal("data/"+g.level.background+".png"));
				smallbackgroundhills.dispose();
				smallbackgroundhills = new Texture(Gdx.files.internal("data/"+g.level.background+"foreground.png"), true);
				if(Statics.Clouds)
					smallbackgroundhills.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
				smallbackgroundhills.setWrap(TextureWrap.Repeat, TextureWrap.ClampToEdge);
				Gdx.gl10.glGetError();
			}
			else{
				smallbackground = new Texture(Gdx.files.internal("data/industrialbg.png"));
			}
			Gdx.gl10.glGetError();
			
			// From here on most sprites and decals are tinted with the level's colour.
			globalCol = g.level.textureColour;
			
			// After dispose() the decal lists are empty rather than null, so this check reloads
			// them.
			if(decalTextures == null || decalTextures.size() == 0)
				populateDecals(app);

			
			// Tells the simulation that loading is done; this happens only inside the first-frame
			// block.
			g.setIsLoaded();
			
			reverseCamera = g.level.isTrials;
			
		}
		
		// The background is centred in the menu camera at zoom 0.62, so only the middle of the
		// image fills the screen.
		bgcam.position.set(new Vector3(smallbackground.getWidth()/2,smallbackground.getHeight()/2,0));
		bgcam.zoom = .62f;
		// In trials the camera faces +z instead of the default -z, which turns the view around.
		// bgcam is set back to -z before the HUD so text is drawn the normal way.
		if(reverseCamera){
			bgcam.direction.set(0,0,1);
		}
		bgcam.update();
		spriteBatch.setProjectionMatrix(bgcam.combined);
		
		spriteBatch.begin();
		spriteBatch.enableBlending();
		// The hills start five texture widths left of the origin and span ten widths, with a
		// ten-width source region that Repeat wrap tiles. They shift by twice the x and half the y
		// of the player, or of the fall point: with 512-pixel hills and x = 100, the left edge is
		// at -2560 - 200 = -2760.
		spriteBatch.draw(smallbackground,0,0,0,0, smallbackground.getWidth(), smallbackground.getHeight());
		
		// Scrolling foreground hills follow the player (or the point where it fell out)
		if(fallenX!=null)
			spriteBatch.draw(smallbackgroundhills, -(smallbackgroundhills.getWidth()*5)-(fallenX)*2, (-(fallenY)/2), smallbackgroundhills.getWidth()*10, smallbackgroundhills.getHeight(),0,0,smallbackgroundhills.getWidth()*10, smallbackgroundhills.getHeight(), false, false ); 
		else
			spriteBatch.draw(smallbackgroundhills, -(smallbackgroundhills.getWidth()*5)-g.player.getBody().getPosition().x*2, (-(g.player.getBody().getPosition().y)/2), smallbackgroundhills.getWidth()*10, smallbackgroundhills.getHeight(),0,0,smallbackgroundhills.getWidth()*10, smallbackgroundhills.getHeight(), false, false ); 

		spriteBatch.end();

		// When following the player below levelFloor, the camera locks to the first x seen below
		// the floor and to the floor's height, so it does not follow the fall. Rising back above
		// the floor clears the lock.
		if(g.followPlayer) {			
			if(g.player.getBody().getPosition().y < g.level.levelFloor)
			{
				if(fallenX == null)
					fallenX = g.player.getBody().getPosition().x;
				if(fallenY == null)
					fallenY = g.player.getBody().getPosition().y;
				g.camera.position.set(fallenX,g.level.levelFloor,0);
			}
			else{
				if(fallenX!=null){
					fallenX = null;
					fallenY = null;
					
				}
				// Above the floor the camera centres on the player every frame.
				g.camera.position.set(g.player.getBody().getPosition().x,g.player.getBody().getPosition().y, 0);
				
			}
		}
		else
		g.camera.position.set(g.ScrollX,g.ScrollY, 0);
		
			// The zoom is set before update() so that the combined matrix picks it up.
			g.camera.zoom = g.cameraScale;		
		
		if(reverseCamera)
		g.camera.direction.set(0,0,1);
		
		g.camera.update();
		spriteBatch.setProjectionMatrix(g.camera.combined);

		
		
		spriteBatch.begin();
		spriteBatch.enableBlending();
		
		
		spriteBatch.end();
	
		// Translating and rotating by zero leave the pushed matrix unchanged; the glPopMatrix near
		// the end of render undoes this push.
		GL10 gl =Gdx.graphics.getGL10();
		gl.glPushMatrix();
		gl.glTranslatef(0, 0, 0);
		gl.glRotatef((float) Math.toDegrees(0), 0, 0, 1);

		// While dead after falling out, the box is centred on the fall-out point and keeps the
		// half-extents from the last frame where the player was not in this state.
		if(g.player.isDead() && g.player.hasFallenOut())
		{
			if(viewRange==null) viewRange = new Rectangle();
			viewRange.x = (int) (g.player.fallOutPos().x - X_VIEW_RANGE);
			viewRange.y = (int) (g.player.fallOutPos().y - Y_VIEW_RANGE);
			viewRange.width = X_VIEW_RANGE*2;
			viewRange.height = Y_VIEW_RANGE*2;
		}
		else{
			if(viewRange==null) viewRange = new Rectangle();
			// The half-extents grow with zoom: at cameraScale 1 they are 30 + 20 = 50 and 19 + 12
			// = 31, a 100 by 62 box. At 0.5 the int casts give 15 + 20 = 35 and 9 + 12 = 21.
			X_VIEW_RANGE = (int) (g.cameraScale*30f)+X_VIEW_RANGE_MASTER;
			Y_VIEW_RANGE = (int) (g.cameraScale*19f)+Y_VIEW_RANGE_MASTER;
			viewRange.x = (int) (g.player.getBody().getPosition().x - X_VIEW_RANGE);
			viewRange.y = (int) (g.player.getBody().getPosition().y - Y_VIEW_RANGE);
			viewRange.width = X_VIEW_RANGE*2;
			viewRange.height = Y_VIEW_RANGE*2;
		}
		
		
		// First terrain pass, before any sprite: every visible piece, sensors included, is drawn
		// with its texture and a grey outline. Geometry without a visibility rectangle is always
		// drawn.
		for (i = 0; i < g.level.geometry.size(); i++) {				
			Rectangle visibilityRect = g.level.geometry.get(i).get_visibilityRect();
			if (visibilityRect == null || visibilityRect.Intersects(viewRange) || isEditor){	
				renderer.begin(GL10.GL_TEXTURE_2D);
				
				String tex = g.level.geometry.get(i).getTexture();
				// A name that is not in the list gives -1, so the mesh is generated for a
				// 256-pixel texture and drawn with defaultTex.
				int loc = geometryNames.indexOf(tex);
				int texSize = 256;
				if(loc>=0){
					texSize = geometryTextures.get(loc).getWidth();
				}	
				g.level.geometry.get(i).generateMeshes(texSize);
				drawBodyMesh(g.level.geometry.get(i).get_meshes(), g.level.geometry.get(i));
				renderer.end();
				
				gl.glDisable(GL10.GL_TEXTURE_2D);
				renderer.begin(GL10.GL_LINES);
				renderRect(gl, g.level.geometry.get(i).get_drawPoints(), true,3, true);
				renderer.end();
			
			}
		}
		
		// Sprite kinds are drawn in this order, each later kind over the earlier ones: background
		// decals, treats, crates, the player, physics enemies, cannons, emitters, enemies, the
		// goal and the start ship.
		spriteBatch.begin();
		spriteBatch.enableBlending();
		drawDecals(g, g.level.decals);
		// The pause flag lets a paused editor keep showing treats that are already collected.
		drawCollectables(g,g.isPaused);
		drawBlocks(g);
		drawAnimal(g);
		drawPhysicsEnemies(g);
		drawCannons(g);
		drawEmitters(g);
		drawEnemies(g);
		drawGoal(g);
		drawShip(g);
		spriteBatch.end();
		
		
			// Second terrain pass after the sprites: non-sensor geometry is drawn again with a
			// black outline, so solid terrain sits in front of sprites while sensor areas stay
			// behind them.
			for (i = 0; i < g.level.geometry.size(); i++) {				
				Rectangle visibilityRect = g.level.geometry.get(i).get_visibilityRect();
				if (visibilityRect == null || visibilityRect.Intersects(viewRange) || isEditor) {
					renderer.begin(GL10.GL_TEXTURE_2D);
					
					String tex = g.level.geometry.get(i).getTexture();
					int loc = geometryNames.indexOf(tex);
					int texSize = 256;
					if(loc>=0){
						texSize = geometryTextures.get(loc).getWidth();
					}
					g.level.geometry.get(i).generateMeshes(texSize);
					if(!g.level.geometry.get(i).getSensor())
						drawBodyMesh(g.level.geometry.get(i).get_meshes(), g.level.geometry.get(i));
					renderer.end();

					gl.glDisable(GL10.GL_TEXTURE_2D);
					renderer.begin(GL10.GL_LINES);
					
					if(!g.level.geometry.get(i).getSensor())
					renderRect(gl, g.level.geometry.get(i).get_drawPoints(), true,3, false);
					renderer.end();
				}
			}
		
		
		
		renderer.begin(GL10.GL_LINE_STRIP);
		if(g.tempTerrainVerts !=null && g.tempTerrainVerts.size()>0){
			
			// Vertex markers scale with zoom, e.g. cameraScale 2 gives a radius of 0.5. The
			// selected vertex doubles the size for its own circle and halves it again afterwards,
			// so the next vertex starts from the base size.
			float pointSize= ((SimulationEditor)g).cameraScale/4f;
			renderRect(gl, g.tempTerrainVerts,false, false);
			for (i = 0; i < g.tempTerrainVerts.size(); i++) {
				float r = 1;
				float gr = 0;
				float b = 0.5f;

				// The selected vertex is drawn larger and in a different colour
				if(i == g.selectedTempTerrainVerts)	
				{
					pointSize*=2;
					r = 1;
					gr = 0;
					b = 0;
				}
					
				Vector2 vertex = g.tempTerrainVerts.get(i);
				
				fillCircle(gl, vertex.x, vertex.y, pointSize, r, gr, b);
				
				if(i ==	g.selectedTempTerrainVerts)	
					pointSize/=2;
			}
		}
		
		// Foreground decals use the same world camera and come after the terrain, so they cover
		// it.
		g.camera.zoom = g.cameraScale;		
		
		g.camera.update();
		spriteBatch.setProjectionMatrix(g.camera.combined);

		
		spriteBatch.begin();
		spriteBatch.enableBlending();

		
		drawDecals(g, g.level.decalForeground);
		
		// The batch colour persists across begin and end, so it is set back to white before the
		// next batch uses it.
		spriteBatch.setColor(1, 1, 1, 1);
		spriteBatch.end();
		
		// The editor can show the player's recorded earlier positions as magenta dots.
		if (g instanceof SimulationEditor){
			if(((SimulationEditor)g).showTrail){
				for (Vector2 vc : g.playerPrevPositions)
					fillCircle(gl, vc.x, vc.y, .6f, 1, 0, 1);
			}
		}
		
		if(drawDebug)
		{
			Body bdy = g.player.getBody();
			fillCircle(gl,bdy.getPosition().x,bdy.getPosition().y,.5f,1,1,1);
			for (Cannon cns : g.level.cannons) {
				fillCircle(gl,cns.getBody().getPosition().x,cns.getBody().getPosition().y,.2f,1,0,1);
			}
		}
		
		// Outlines a 37 by 22 unit box centred on the player in the editor, with the outline
		// closed back to its first corner.
		if(g instanceof SimulationEditor){
				Vector2 pos = g.player.getBody().getPosition();
				float width = 18.5f;
				float height = 11;
				
				List<Vector2> areaOfEffect = new ArrayList<Vector2>();
				areaOfEffect.add(new Vector2(pos.x-width,pos.y-height));
				
				
				areaOfEffect.add(new Vector2(pos.x-width,pos.y+height));
				areaOfEffect.add(new Vector2(pos.x+width,pos.y+height));
				areaOfEffect.add(new Vector2(pos.x+width,pos.y-height));
				

				renderRect(gl,areaOfEffect,true,false);
		}
		
		gl.glPointSize(130000);  
		gl.glPopMatrix();
		renderer.end();
		
		// The editor menu is drawn only while the editor is paused, in screen pixels through
		// menuBatch.
		if(g instanceof SimulationEditor && g.isPaused){
			
			menuBatch.begin();
			menuBatch.enableBlending();
			// The grid's source region equals the screen size, so with Repeat wrap the grid image
			// tiles at one texel per pixel.
			if(((SimulationEditor) g).showGrid)
				menuBatch.draw(grid, 0, 0,Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),0,0,Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false, false ); 
			
			
			((SimulationEditor)g).menu.setTextureIcons(geometryTextures);
			((SimulationEditor)g).menu.setEditorMenu(editorMenu);
			// The palette lists decal textures in decal mode and terrain textures in every other
			// mode.
			if(((SimulationEditor)g).editorScreen == Mode.DECAL_TEXTURE)
				((SimulationEditor)g).menu.render(g, menuBatch,font,decalTextures,decalNames);
			else
				((SimulationEditor)g).menu.render(g, menuBatch,font,geometryTextures,geometryNames);
			
			menuBatch.end();
			
		}
		
		
		// HUD space: the menu camera is recentred at zoom 1 and faced back to -z, so the HUD
		// positions below are menu units counted from the bottom left.
		bgcam.position.set(new Vector3(Statics.menuWidth/2,Statics.menuHeight/2,0));
		bgcam.zoom = 1;
		bgcam.direction.set(0,0,-1);
		bgcam.update();
		spriteBatch.setProjectionMatrix(bgcam.combined);
		
		spriteBatch.begin();
		spriteBatch.enableBlending();
		
		
		sb.setLength(0);
		// Trials show the death count; other levels show the timer, e.g. "Time: 12.50".
		if(reverseCamera)
		{
			sb.append("Deaths: "); 
			sb.append((g.deaths));
		}
		else
			{
			sb.append("Time: "); 
			sb.append(numberformatter.format(g.deltaTimer));
		}
		
		int xAddition = 0;
		int yAddition = 0;
		// On Ouya the timer moves 20 right and 30 up, and further down the treat counter moves 20
		// left.
		if(Statics.PURCHASE_HANDLER.isOuya()){
			xAddition = 20;
			yAddition = 30;
		}
		
		floraless.setScale(0.78f);
		// The 0.78 scale stays on the font, so every later HUD text in this frame uses it too.
		floraless.draw(spriteBatch, sb, 20+xAddition,40+yAddition);
		xAddition = 0;
		sb.setLength(0);
		// Treats collected, counting committed and temporary ones, then the level's total, joined
		// by a single backslash character: 3 committed and 2 temporary of 10 gives 5, the
		// backslash, and 10.
		StringUtils.append(sb, g.getComittedCollectables().size() + g.getTempCollectables().size());
		sb.append("\\"); 
		StringUtils.append(sb, g.level.collectables.size());
		// The editor always shows the counter at 640,460; play mode hides it in trials.
		if(isEditor)
			floraless.draw(spriteBatch, sb, 640,460);
		else {
			if(Statics.PURCHASE_HANDLER.isOuya()){
				xAddition = -20;
			}
			if(!reverseCamera)
			floraless.draw(spriteBatch, sb, timeXPos+xAddition,460);
		}
		
		if(!Statics.PURCHASE_HANDLER.isOuya())
			spriteBatch.draw(pauseButton, 16,480-pauseButton.getWidth()-16, 0, 0, pauseButton.getWidth(), pauseButton.getHeight());
		
		
		// The death overlay fades with deadTimer used as alpha and is drawn at twice the screen
		// size; the batch colour returns to white afterwards.
		if(g.player.isDead() && g.deadTimer > 0) {
			spriteBatch.setColor(new Color(1,1,1,g.deadTimer));
			spriteBatch.draw(dead, 0,0,Gdx.graphics.getWidth()*2, Gdx.graphics.getHeight()*2,0,0,dead.getWidth(), dead.getHeight(), false, false ); 
			spriteBatch.setColor(Color.WHITE);

		}
		
		// The two letter images appear one after the other, 0.2 and 0.3 seconds into death.
		if(g.player.isDead() && g.getDeathTime() > 0.2) {			
			spriteBatch.draw(k, 250, 208,k.getWidth(), k.getHeight(),0,0,(k.getWidth()), (k.getHeight()), false, false ); 
		}
		
		if(g.player.isDead() && g.getDeathTime() > 0.3) {
			spriteBatch.draw(o, 430,208,o.getWidth(), o.getHeight(),0,0,(o.getWidth()), (o.getHeight()), false, false ); 
		}
		
		// The medal panel appears only while the player is in the start ship outside the editor,
		// and only when saved level info exists.
		if(g.isInStartShip() && !isEditor && g.getLevelInfo()!=null) {
			
			String mdl = Statics.getMedal(g.level.goldBelow, g.level.silverBelow, g.getLevelInfo().get_bestTime(), g.getLevelInfo().get_bestTreats(), g.getLevelInfo().get_totaltreats(), g.level.isTrials);

			float xx = 640;
			float yy = 350;
			
			// getMedal's result is compared with four names; any other value draws no medal.
			if(mdl.equals("platinum"))
				spriteBatch.draw(platinum, xx, yy);
			if(mdl.equals("gold"))
				spriteBatch.draw(gold, xx, yy);
			if(mdl.equals("silver"))
				spriteBatch.draw(silver, xx,yy);
			if(mdl.equals("bronze"))
				spriteBatch.draw(bronze, xx, yy);
			
			floraless.draw(spriteBatch, "BEST: " , 530, 400);
			
			if(!g.level.isTrials)
			{
				spriteBatch.draw(collectable,545,310,0,0,32,32,1,1,0,0,0,32,32,false,false);
				sb.setLength(0); 
				StringUtils.append(sb, g.getLevelInfo().get_bestTreats());
				sb.append("/"); 
				StringUtils.append(sb, g.getLevelInfo().get_totaltreats());
				floraless.draw(spriteBatch, sb, 600,340);
			}
			else
				floraless.draw(spriteBatch, "Deaths: " + g.getLevelInfo().get_bestTreats() , 500, 340);
				
			
			
			
			spriteBatch.draw(gold,530,150);
			sb.setLength(0); 

			// Trials thresholds are death counts and are shown as whole numbers; others are times
			// and keep their float form, e.g. 25.0.
			if(g.level.isTrials)
				sb.append(Integer.toString((int)g.level.goldBelow));
			else
				sb.append(Float.toString(g.level.goldBelow));
			
			floraless.draw(spriteBatch, sb, 600,200);
			
			spriteBatch.draw(silver,530,56);
			sb.setLength(0); 
			if(g.level.isTrials)
				sb.append(Integer.toString((int)g.level.silverBelow));
			else
				sb.append(Float.toString(g.level.silverBelow));
			floraless.draw(spriteBatch, sb, 600,120); 
		}
		
	
		// The restart prompt shows once the player has been dead for more than 2 seconds.
		if(g.player.isDead() && g.getDeathTime() > 2) {
			
			spriteBatch.draw(tapToRestart, 260,-80, tapToRestart.getWidth(), tapToRestart.getHeight(),0,0,(tapToRestart.getWidth()), (tapToRestart.getHeight()), false, false ); 

		}
		
		
		spriteBatch.end();
		
		
	}

	
	private void drawBodyMesh( Mesh mesh, int textureNo)	{
		Gdx.graphics.getGL10().glEnable(GL10.GL_TEXTURE_2D);
		boolean loadDefault = false;
		int loc = textureNo;
		if (loc>-1){
			try{
				geometryTextures.get(loc).bind();		
			}
			catch(NullPointerException ex){
				loadDefault = true;
			}
		}
		else
			loadDefault = true;
		
		if(loadDefault)
			defaultTex.bind();
		
		mesh.render(GL10.GL_TRIANGLES, 0, mesh.getNumVertices());
		
	}
	
	private void drawBodyMeshBROKEN(List<TriPoint> get_tripoints)	{
		
		int points = get_tripoints.size()*3;
		Mesh mesh = new Mesh(true, points, points,
				new VertexAttribute(Usage.Position, points, "a_position")
		);
		
		int cnt = 0;
		int iCnt = 0;
		
		float[] fFloats = new float[points*3];
		short[] indicies = new short[points];
		
		for (int i = 0; i < get_tripoints.size(); i++) {
				TriPoint tp = get_tripoints.get(i);
				List<Vector2> lst = tp.get_xyz_list();
				for (int j = 0; j < lst.size(); j++) {
					fFloats[cnt+0] = lst.get(j).x;
					fFloats[cnt+1] = lst.get(j).y;
					fFloats[cnt+2] = 0;
					cnt+=3;
					indicies[iCnt] = (short) iCnt;
					iCnt++;
				}
		}
		mesh.setVertices(fFloats);
		mesh.setIndices(indicies);


		mesh.render(GL10.GL_TRIANGLES, 0, points);

		
	}
	
	/**
	 * Draws each of the geometry's meshes as triangles with the texture whose name matches the
	 * geometry's. A name not found in geometryNames, or a null list raising NullPointerException,
	 * falls back to defaultTex.
	 */
	private void drawBodyMesh( List<Mesh> meshes,Geometry g)	{
		for (int i = 0; i < meshes.size(); i++) {
		Mesh mesh = meshes.get(i);
		
		Gdx.graphics.getGL10().glEnable(GL10.GL_TEXTURE_2D);

		boolean loadDefault = false;
		try{
			int loc= geometryNames.indexOf(g.getTexture());
			if (loc>-1)
				geometryTextures.get(loc).bind();		
			else
				loadDefault = true;
		}
		catch(NullPointerException ex){
			loadDefault = true;
		}
		
		if(loadDefault)
			defaultTex.bind();
		
		mesh.render(GL10.GL_TRIANGLES, 0, meshes.get(0).getNumVertices());
		}
	}

	private void drawBodyMesh( GL10 gl, List<Vector2> get_drawPoints)	{
		
		int points = get_drawPoints.size();
		Mesh mesh = new Mesh(true, points, points,
				new VertexAttribute(Usage.Position, points, "a_position")
		);
		
		float[] fFloats = new float[get_drawPoints.size()*3];
		short[] indicies = new short[get_drawPoints.size()];
		
		int cnt = 0;
		for (int i = 0; i < get_drawPoints.size(); i++) {
				fFloats[cnt+0] = get_drawPoints.get(i).x;
				fFloats[cnt+1] = get_drawPoints.get(i).y;
				fFloats[cnt+2] = 0;
				cnt+=3;
				
				indicies[i] = (short) i;
		}
		mesh.setVertices(fFloats);
		mesh.setIndices(indicies);


		mesh.render(GL10.GL_TRIANGLES, 0, points);

		
	}

	/**
	 * Physics enemies are not culled. Each is 64 / 40 = 1.6 units square, tinted with globalCol,
	 * and uses the 64-pixel region at (4,128) of its texture, which defaults to allElements.
	 */
	private void drawPhysicsEnemies(Simulation g) {
		for (int j = 0; j < g.level.physicsEnemies.size(); j++) {
			PhysicsEnemy cns = g.level.physicsEnemies.get(j);
			if(cns.getSprite().getTexture() == null)
				cns.setTexture(allElements);
			
			Sprite ps = cns.getSprite();
			
			Body bdy = cns.getBody();
			float scale = 40;
			float width = 64 / scale;
			float height = 64 / scale;

			
			spriteBatch.setColor(globalCol);
			// The sprite turns half as far as the body, in truncated degrees: a body angle of pi
			// radians is drawn at 90 degrees.
			spriteBatch.draw(ps.getTexture(), (bdy.getPosition().x-(width/2)), (bdy.getPosition().y-(height/2)),width/2, height/2,width,height, ps.getScaleX(), ps.getScaleY(),(int)((bdy.getAngle()*(180/ Math.PI))/2),4,128, 64, 64,false,false);
		}
	}
	
	/**
	 * The player is never culled. Its size is its sprite's pixel size divided by 40, so a 64-pixel
	 * sprite is 1.6 units, and it uses the critter texture unless its sprite already has one.
	 */
	private void drawAnimal(Simulation g) {

		if(g.player.getSprite().getTexture() == null)
			g.player.setTexture(animal);
		Sprite ps = g.player.getSprite();
		
		Body bdy = g.player.getBody();
		float scale = 40;
		float width = (ps.getWidth()) / scale;
		float height = (ps.getHeight()) / scale;

			// Sprite sheet frame: second row when dead, second column when blinking
			int framex = 0;
			int framey  = 0;
		// Death is checked first, so a dead player shows frame (0,64) even while blinking, and a
		// blinking live player shows (64,0).
		if(g.player.isDead()){
			framey =1;
		}
		else if(g.player.blink)
			framex = 1;
		
		
		spriteBatch.setColor(globalCol);
		spriteBatch.draw(ps.getTexture(), (bdy.getPosition().x-(width/2)), (bdy.getPosition().y-(height/2)),width/2, height/2,width,height, ps.getScaleX(), ps.getScaleY(),  (int) ((bdy.getAngle()*(180/ Math.PI))/2), framex*64,framey*64,64,64, false, false);

	}
	
	/**
	 * Draws cannons inside the culling box, or all of them in the editor, at 64 / 30 ≈ 2.13 units,
	 * plus their countdown digit, their clouds and, when selected, the arrows for their settings.
	 */
	private void drawCannons(Simulation g) {
		for (int j = 0; j < g.level.cannons.size(); j++) {
			Cannon cns = g.level.cannons.get(j);

			
			Body bdy = cns.getBody();
			if (bdy.getPosition().x > g.player.getBody().getPosition().x - X_VIEW_RANGE	&& 
					bdy.getPosition().x < g.player.getBody().getPosition().x + X_VIEW_RANGE &&
					bdy.getPosition().y > g.player.getBody().getPosition().y - Y_VIEW_RANGE 	&&
					bdy.getPosition().y < g.player.getBody().getPosition().y + Y_VIEW_RANGE
					|| isEditor)
			{
				// Source region in allElements depends on the cannon type
				int srcX = 4;
				int srcY = 0;
				
				if(cns.getSprite().getTexture() == null)
					cns.setTexture(allElements);

				if(cns.getSprite().getTexture() == null)
				{
					srcX = 4;
					srcY = 0;
				}
				
				
				// Later checks override earlier ones, so the order of priority is death trap,
				// spring, auto-fire, continue, rotating, then the default (4,0); a cannon that is
				// both auto-fire and spring uses (140,64).
				if(cns.getRotationDirection() != 0){
					srcX = 72;
					srcY = 64;
				}
				if(cns.getIsContinue()){
					srcX = 140;
					srcY = 0;
				}
				if(cns.getIsAutoFire()){
					srcX = 72;
					srcY = 0;
				}
				if(cns.getIsSpring()){
					srcX = 140;
					srcY = 64;
				}
				if(cns.getIsDeathTrap()){
					srcX = 4;
					srcY = 64;
				}
				
				
				Sprite ps = cns.getSprite();
				
				float scale = 30;
				float width = 64 / scale;
				float height = 64 / scale;

				// col is created once and then reused across objects and frames.
				if(col==null)
					col = new Color(globalCol.r,globalCol.g,globalCol.b,globalCol.a);
				
				col.set(globalCol.r,globalCol.g,globalCol.b,globalCol.a);

				// A selected cannon is tinted blue and gets a fan of arrows from its centre. The
				// first points along its initial rotation and each next one turns by rotationStep
				// times initialRotationDirection, e.g. 0, 15 and 30 degrees for 3 steps of 15.
				// With reverseInXSteps at 0 the fan is 5 red arrows.
				if(cns.selected){
					
					col.set(Color.BLUE);
					
					float awidth = 128 / scale;
					float aheight = 8 / scale;

					float currentRotation = cns.getInitialRotation();
					int xSteps = cns.getReverseInXSteps();
					Color arrCol = Color.BLUE;
					if(xSteps == 0){
						xSteps = 5;
						arrCol = Color.RED;
					}
					for(int u = 0;u<xSteps;u++){
						spriteBatch.setColor(arrCol);
						// The arrow's origin is at its left end and mid height, so it rotates
						// around the cannon's centre.
						spriteBatch.draw(arrow, bdy.getPosition().x,(bdy.getPosition().y-(aheight/2)),0,aheight/2,awidth,aheight, ps.getScaleX(), ps.getScaleY(), currentRotation,0,0,128,8,false,false);
						currentRotation += cns.getRotationStep()*cns.getInitialRotationDirection();
					}
					
					// For a cannon that moves, two arrows of length moveDistance start at its
					// initial position: a pale green one pointing opposite to moveDirection and a
					// green one along it.
					if(cns.getCanMove()){
						spriteBatch.setColor(new Color(0.8f, 1f, 0.8f, 1.0f));
						spriteBatch.draw(arrow, cns.getInitialPosition().x,(cns.getInitialPosition().y-(aheight/2)),0,aheight/2,cns.getMoveDistance(),aheight, ps.getScaleX(), ps.getScaleY(), cns.getMoveDirection()+180,0,0,128,8,false,false);

						spriteBatch.setColor(Color.GREEN);
						spriteBatch.draw(arrow, cns.getInitialPosition().x,(cns.getInitialPosition().y-(aheight/2)),0,aheight/2,cns.getMoveDistance(),aheight, ps.getScaleX(), ps.getScaleY(), cns.getMoveDirection(),0,0,128,8,false,false);
					}
				}
				spriteBatch.setColor(col);
				spriteBatch.draw(ps.getTexture(), (bdy.getPosition().x-(width/2)), (bdy.getPosition().y-(height/2)),width/2, height/2,width,height, ps.getScaleX(), ps.getScaleY(), ps.getRotation(), srcX,srcY, 64, 64,false,false);
				
				// Only cannons with a positive eject time show a countdown digit.
				if(cns.getTimeToEject() > 0){
					float timeleft = cns.getTimeLeftToEject();
					int left = (int) timeleft;
					float scaleX = ps.getScaleX();
					float scaleY = ps.getScaleY();

					float scaleSize= 0;
					
					// Pulse the countdown digit around each whole second
					float timeDiff = timeleft-left;
					// timeDiff is the fraction above the whole seconds, which is never negative
					// for a positive time, so the pulse shows in the first 0.2 of each second:
					// 3.15 left pulses, 2.9 left does not. Only the active cannon pulses.
					if((timeDiff>-0.2 && timeDiff<0.2) && g.activeCannon==cns){
						scaleX*=1.5f;
						scaleY*=1.5f;
						scaleSize = (scaleX/2) - width/2;
						
					}
					
					// The countdown sheet holds 32-pixel digits four per row, so 5 seconds left
					// reads the cell at (32,32).
					spriteBatch.draw(countdown, (bdy.getPosition().x-(width/2/2)-scaleSize),(bdy.getPosition().y-(height/2/2)-scaleSize),width/2, height/2,width/2, height/2, scaleX, scaleY, 0, (left%4)*32, (left/4)*32,32, 32,false,false);
				}
				
                // Clouds are drawn in white with each cloud's own alpha from the (72,128) region
                // of allElements; col is then set back to globalCol for the next cannon.
                for (int i = 0; i < cns.clouds.size(); i++) {
                    Cloud cld = cns.clouds.get(i);
                    
    				float scale2 = 30;
    				float width2 = 64 / scale2;
    				float height2 = 64 / scale2;
                    col.set(1,1,1,cld.getAlpha());
                    spriteBatch.setColor(col);
                    spriteBatch.draw(allElements, (cld.getX()-(width2/2)), (cld.getY()-(height2/2)),width2/2, height2/2,width2,height2, cld.getScaleX(), cld.getScaleY(), cld.getRotation(), 72, 128,64, 64,false,false);
                }

				col.set(globalCol.r,globalCol.g,globalCol.b,globalCol.a);
				
			}
		}
	}	
	
	/**
	 * Mine emitters follow the same scheme as cannons, with one sprite region (4,64) and the same
	 * blue fan and move arrows when selected.
	 */
	private void drawEmitters(Simulation g) {
		for (int j = 0; j < g.level.emitter.size(); j++) {
			MineEmitter cns = g.level.emitter.get(j);
			// An emitter marked invisible is hidden only while the editor runs unpaused; play mode
			// draws it whatever its visibility.
			if(!cns.isVisible() && isEditor && !g.isPaused)
				continue;

			Body bdy = cns.getBody();
			if (bdy.getPosition().x > g.player.getBody().getPosition().x - X_VIEW_RANGE	&& 
					bdy.getPosition().x < g.player.getBody().getPosition().x + X_VIEW_RANGE &&
					bdy.getPosition().y > g.player.getBody().getPosition().y - Y_VIEW_RANGE 	&&
					bdy.getPosition().y < g.player.getBody().getPosition().y + Y_VIEW_RANGE
					|| isEditor)
			{
					
				if(cns.getSprite().getTexture() == null)
					cns.setTexture(allElements);
				
				Sprite ps = cns.getSprite();
				
				float scale = 30;
				float width = 64 / scale;
				float height = 64 / scale;

				if(col==null)
					col = new Color(globalCol.r,globalCol.g,globalCol.b,globalCol.a);
				
				col.set(globalCol.r,globalCol.g,globalCol.b,globalCol.a);

				if(cns.selected){
				
					
					col.set(Color.BLUE);
					
					float awidth = 128 / scale;
					float aheight = 8 / scale;

					float currentRotation = cns.getInitialRotation();
					int xSteps = cns.getReverseInXSteps();
					Color arrCol = Color.BLUE;
					if(xSteps == 0){
						xSteps = 5;
						arrCol = Color.RED;
					}
					for(int u = 0;u<xSteps;u++){
						spriteBatch.setColor(arrCol);
						spriteBatch.draw(arrow, bdy.getPosition().x,(bdy.getPosition().y-(aheight/2)),0,aheight/2,awidth,aheight, ps.getScaleX(), ps.getScaleY(), currentRotation,0,0,128,8,false,false);
						currentRotation += cns.getRotationStep()*cns.getInitialRotationDirection();
					}
					
					if(cns.getCanMove()){
						spriteBatch.setColor(new Color(0.8f, 1f, 0.8f, 1.0f));
						spriteBatch.draw(arrow, cns.getInitialPosition().x,(cns.getInitialPosition().y-(aheight/2)),0,aheight/2,cns.getMoveDistance(),aheight, ps.getScaleX(), ps.getScaleY(), cns.getMoveDirection()+180,0,0,128,8,false,false);

						spriteBatch.setColor(Color.GREEN);
						spriteBatch.draw(arrow, cns.getInitialPosition().x,(cns.getInitialPosition().y-(aheight/2)),0,aheight/2,cns.getMoveDistance(),aheight, ps.getScaleX(), ps.getScaleY(), cns.getMoveDirection(),0,0,128,8,false,false);
					}
				}
				spriteBatch.setColor(col);
				spriteBatch.draw(ps.getTexture(), (bdy.getPosition().x-(width/2)), (bdy.getPosition().y-(height/2)),width/2, height/2,width,height, ps.getScaleX(), ps.getScaleY(), ps.getRotation(), 4,64, 64, 64,false,false);
				
				
			}
		}
	}	
	
	/**
	 * Draws one decal list, used for both the background and the foreground decals.
	 */
	private void drawDecals(Simulation g, List<Decal> decals) {
		for (int i = 0; i < decals.size(); i++) {
			Decal dcl = decals.get(i);
			
			// Resolve the decal texture by name, falling back to the default decal
			if(dcl.getSprite().getTexture() == null){
				
				// The lookup happens once per decal: after setTexture the sprite has a texture, so
				// later frames skip it.
				int loc= decalNames.indexOf(dcl.getTextureName());
				
				Texture tex = defaultDecal;
				if (loc>-1)
					tex = decalTextures.get(loc);
				
				dcl.setTexture(tex);
			}
			
			Body bdy = dcl.getBody();

			
			// Decal size in world units is the sprite's pixel size divided by 30 / decal scale, so
			// a 64-pixel sprite at scale 2 is 64 / 15 ≈ 4.27 units. The cull test pads the box by
			// that full size on every side, so large decals show before their centre enters it.
			float scale = 30 / dcl.getScale();
			if(bdy.getPosition().x + (dcl.getSprite().getWidth()/scale) > g.player.getBody().getPosition().x - X_VIEW_RANGE	&& 
					bdy.getPosition().x - (dcl.getSprite().getWidth()/scale) < g.player.getBody().getPosition().x + X_VIEW_RANGE &&
					bdy.getPosition().y + (dcl.getSprite().getHeight()/scale) > g.player.getBody().getPosition().y - Y_VIEW_RANGE 	&&
					bdy.getPosition().y - (dcl.getSprite().getHeight()/scale) < g.player.getBody().getPosition().y + Y_VIEW_RANGE
					|| isEditor){
				Sprite ps = dcl.getSprite();
				float width = (ps.getWidth()) / scale;
				float height = (ps.getHeight()) / scale;
	
				Color col = globalCol;
				if(dcl.selected)
					col = Color.BLUE;
				spriteBatch.setColor(col);
				// The source region is the whole sprite at its pixel size.
				spriteBatch.draw(ps.getTexture(), (bdy.getPosition().x-(width/2)), (bdy.getPosition().y-(height/2)),width/2, height/2,width,height, ps.getScaleX(), ps.getScaleY(),  ps.getRotation(), 0,0,(int)ps.getWidth(), (int)ps.getHeight(), false, false);
			}
			

		}
	}

	/**
	 * Treats all use the collectable sheet. Each treat's texture index picks a 32-pixel cell, four
	 * per row, e.g. index 6 reads (64,32), and each treat is drawn 32 / 30 ≈ 1.07 units square.
	 */
	private void drawCollectables(Simulation g,boolean isPaused) {
		
		for (int j = 0; j < g.level.collectables.size(); j++) {
			Collectable cbl = g.level.collectables.get(j);
		

			Body bdy = cbl.getBody();
			if (bdy.getPosition().x > g.player.getBody().getPosition().x - X_VIEW_RANGE	&& 
					bdy.getPosition().x < g.player.getBody().getPosition().x + X_VIEW_RANGE &&
					bdy.getPosition().y > g.player.getBody().getPosition().y - Y_VIEW_RANGE 	&&
					bdy.getPosition().y < g.player.getBody().getPosition().y + Y_VIEW_RANGE
					|| isEditor){
			
				Sprite ps = cbl.getSprite();
			
				int treatSize = 32;
				float scale = 30;
				float width = treatSize / scale;
				float height = treatSize / scale;
	
				Color col = globalCol;
				if(cbl.selected)
					col = Color.BLUE;
				// Collected treats are hidden, except in a paused editor
				if(cbl.isCollected() && !(g instanceof SimulationEditor && isPaused))
					continue;
				
				spriteBatch.setColor(col);
				// i is a cell index into the treat sheet, not a texture.
				int i = cbl.getTexture();
				spriteBatch.draw(collectable, (bdy.getPosition().x-(width/2)), (bdy.getPosition().y-(height/2)),width/2, height/2,width,height, ps.getScaleX(), ps.getScaleY(),  ps.getRotation(), (i%4)*treatSize, (i/4)*treatSize, treatSize, treatSize,false,false);
			}
			
		}
	}

	/**
	 * Crates take their size in world units from the block itself and turn by the body angle plus
	 * the initial rotation, each converted to degrees and truncated on its own.
	 */
	private void drawBlocks(Simulation g) {
		for (int i = 0; i < g.level.blocks.size(); i++) {
			Block blk = g.level.blocks.get(i);
			
			Body bdy = blk.getBody();
			if (	bdy.getPosition().x > g.player.getBody().getPosition().x - X_VIEW_RANGE	&& 
					bdy.getPosition().x < g.player.getBody().getPosition().x + X_VIEW_RANGE &&
					bdy.getPosition().y > g.player.getBody().getPosition().y - Y_VIEW_RANGE 	&&
					bdy.getPosition().y < g.player.getBody().getPosition().y + Y_VIEW_RANGE
					|| isEditor && bdy != null){
				
	
	
				Color col = globalCol;
	
				float width = blk.getWidth();
				float height = blk.getHeight();
				spriteBatch.setColor(col);
				spriteBatch.draw(crate, (bdy.getPosition().x-(width/2)), (bdy.getPosition().y-(height/2)),
						width/2, 
						height/2,
						width,
						height, 
						1,
						1,
						(int)((bdy.getAngle()*(180/ Math.PI)))+(int)((blk.getInitialRotation()* (180/ Math.PI))),0,0, crate.getWidth(),crate.getHeight(),false,false);
		
			}
		}
		// In the editor the selected block is drawn once more in blue at its initial position and
		// rotation, over the crates drawn above.
		if(isEditor && ((SimulationEditor)g).selectedBlock!=null){
			float width = ((SimulationEditor)g).selectedBlock.getWidth();
			float height = ((SimulationEditor)g).selectedBlock.getHeight();
			Vector3 pos = ((SimulationEditor)g).selectedBlock.getInitialPosition();
			int rot = (int)(((SimulationEditor)g).selectedBlock.getInitialRotation()* (180/ Math.PI));
			spriteBatch.setColor(Color.BLUE);
			spriteBatch.draw(crate, (pos.x-(width/2)), (pos.y-(height/2)),
					width/2, 
					height/2,
					width,
					height, 
					1,
					1,
					rot,0,0, crate.getWidth(),crate.getHeight(),false,false);
		}
	}

	/**
	 * Enemies use region (4,128) of their texture, which defaults to allElements, and show the
	 * same selection arrows as cannons.
	 */
	private void drawEnemies(Simulation g) {
		for (int j = 0; j < g.level.enemies.size(); j++) {
			Enemy ens = g.level.enemies.get(j);
			Body bdy = ens.getBody();
			if (bdy.getPosition().x > g.player.getBody().getPosition().x - X_VIEW_RANGE	&& 
					bdy.getPosition().x < g.player.getBody().getPosition().x + X_VIEW_RANGE &&
					bdy.getPosition().y > g.player.getBody().getPosition().y - Y_VIEW_RANGE 	&&
					bdy.getPosition().y < g.player.getBody().getPosition().y + Y_VIEW_RANGE
					|| isEditor){
			
				if(ens.getSprite().getTexture() == null)
					ens.setTexture(allElements);
				
				Sprite ps = ens.getSprite();
				
				float scale = 30;
				float width = 64 / scale;
				float height = 64 / scale;
				Color col = globalCol;
				if(ens.selected)
				{
					col = Color.BLUE;
					
					float awidth = 128 / scale;
					float aheight = 8 / scale;

					float currentRotation = ens.getInitialRotation();
					
					int xSteps = ens.getReverseInXSteps();
					Color arrCol = Color.BLUE;
					if(xSteps == 0){
						xSteps = 5;
						arrCol = Color.RED;
					}
					
					for(int u = 0;u<xSteps;u++){
						spriteBatch.setColor(arrCol);
						spriteBatch.draw(arrow, bdy.getPosition().x,(bdy.getPosition().y-(aheight/2)),0,aheight/2,awidth,aheight, ps.getScaleX(), ps.getScaleY(), currentRotation,0,0,128,8,false,false);
						currentRotation += ens.getRotationStep()*ens.getInitialRotationDirection();
					}
					
					if(ens.getCanMove()){
						spriteBatch.setColor(new Color(0.8f, 1f, 0.8f, 1.0f));
						spriteBatch.draw(arrow, ens.getInitialPosition().x,(ens.getInitialPosition().y-(aheight/2)),0,aheight/2,ens.getMoveDistance(),aheight, ps.getScaleX(), ps.getScaleY(), ens.getMoveDirection()+180,0,0,128,8,false,false);
	
						spriteBatch.setColor(Color.GREEN);
						spriteBatch.draw(arrow, ens.getInitialPosition().x,(ens.getInitialPosition().y-(aheight/2)),0,aheight/2,ens.getMoveDistance(),aheight, ps.getScaleX(), ps.getScaleY(), ens.getMoveDirection(),0,0,128,8,false,false);
					}
				}
			
				spriteBatch.setColor(col);
				
				spriteBatch.draw(ps.getTexture(), (bdy.getPosition().x-(width/2)), (bdy.getPosition().y-(height/2)),width/2, height/2,width,height, ps.getScaleX(), ps.getScaleY(), ps.getRotation(),4,128, 64, 64,false,false);
			}
		}
	}

	/**
	 * The goal and the start ship are 128 / 30 ≈ 4.27 units across, so their cull box is widened
	 * by 2 units on each side to keep them from appearing suddenly at its edge.
	 */
	private void drawGoal(Simulation g) {
		Goal cns = g.goal;
		Body bdy = cns.getBody();
		if (bdy.getPosition().x > g.player.getBody().getPosition().x - X_VIEW_RANGE -2	&& 
				bdy.getPosition().x < g.player.getBody().getPosition().x + X_VIEW_RANGE +2&&
				bdy.getPosition().y > g.player.getBody().getPosition().y - Y_VIEW_RANGE -2	&&
				bdy.getPosition().y < g.player.getBody().getPosition().y + Y_VIEW_RANGE +2
				|| isEditor){
	
			if(cns.getSprite().getTexture() == null)
				cns.setTexture(goal);
			
			Sprite ps = cns.getSprite();
			
			float scale = 30;
			float width = 128 / scale;
			float height = 128 / scale;

			Color col = globalCol;

			spriteBatch.setColor(col);
			spriteBatch.draw(cns.getSprite().getTexture(),  (bdy.getPosition().x-(width/2)), (bdy.getPosition().y-(height/2)),width/2, height/2,width,height, ps.getScaleX(), ps.getScaleY(), ps.getRotation(), 0,0,128, 128,false,false);
		}
	}

	/**
	 * The ship marks the level's player start position, is tinted with globalCol and never
	 * rotates.
	 */
	private void drawShip(Simulation g) {

		float scale = 30;
		float width = 128 / scale;
		float height = 128 / scale;

		Color col = globalCol;
		if(g.level.playerStartPos.x > g.player.getBody().getPosition().x - X_VIEW_RANGE -2	&& 
				g.level.playerStartPos.x < g.player.getBody().getPosition().x + X_VIEW_RANGE +2&&
				g.level.playerStartPos.y > g.player.getBody().getPosition().y - Y_VIEW_RANGE -2	&&
				g.level.playerStartPos.y < g.player.getBody().getPosition().y + Y_VIEW_RANGE +2
				|| isEditor){
		
			spriteBatch.setColor(col);
			spriteBatch.draw(ship,  (g.level.playerStartPos.x-(width/2)), (g.level.playerStartPos.y-(height/2)),width/2, height/2,width,height, 1, 1, 0, 0,0, 128, 128,false,false);

		} 
	}


	/**
	 * Must be called while renderer has a batch open. That batch is ended here, and a GL_LINES
	 * batch is left open on return, which the caller has to end. r, g and b are on a 0..1 scale.
	 */
	public void fillCircle(GL10 gl, float cx, float cy , float radius, float r, float g, float b) {
		renderer.end();

		// The push and pop leave the caller's transform as it was.
		gl.glPushMatrix();
		renderer.begin(GL10.GL_TRIANGLE_FAN);
		
		float fr = r;
		float fg = g;
		float fb = b;
		
		int j = 0;
		// Nine pairs emit p0,p1, p1,p2 up to p8,p9, and the last two add p9 and p0. The fan pivots
		// on p0, so its triangles cover the whole 10-sided polygon, and the repeated points only
		// add zero-area triangles.
		for(int i = 0; i < 9; i++) {
			renderer.color(fr,fg,fb,1.0f);
			renderer.vertex(circleVerts[j] * radius + cx, circleVerts[j+1] * radius + cy, 0);
			renderer.color(fr,fg,fb,1.0f);
			renderer.vertex(circleVerts[j+2] * radius + cx, circleVerts[j+3] * radius + cy, 0);
			
			j = j + 2;
			
		}
		
		// close the circle back to the first point
		renderer.color(fr,fg,fb,1.0f);
		renderer.vertex(circleVerts[j] * radius + cx, circleVerts[j+1] * radius + cy, 0);
		renderer.color(fr,fg,fb,1.0f);
		renderer.vertex(circleVerts[0] * radius + cx, circleVerts[1] * radius + cy, 0);

		renderer.end();
		renderer.begin(GL10.GL_LINES);
		gl.glPopMatrix();
	}

	
	
	private void renderBox(GL10 gl, Body body, float x, float y) {
		gl.glPushMatrix();
		Vector2 pos = body.getWorldCenter();
		float angle =  body.getAngle();
		gl.glTranslatef(pos.x, pos.y, 0);
		gl.glRotatef((float) Math.toDegrees(angle), 0, 0, 1);
		renderer.begin(GL10.GL_LINE_STRIP);
		    renderer.color(1.0f,1.0f,1.0f,1);
		    renderer.vertex(-x, -y, 0);
			    renderer.color(1,1,1,1);
			    renderer.vertex(-x, y, 0);
			    renderer.color(1.0f,1.0f,1.0f,1.0f);
			    renderer.vertex(x, y, 0);
			    renderer.color(1.0f,1.0f,1.0f, 1.0f);
			    renderer.vertex(x, -y, 0);
			    renderer.color(1.0f,1.0f,1.0f, 1.0f);
			    renderer.vertex(-x, -y, 0);

		    renderer.end();
		    gl.glPopMatrix();
	}
	
	private void renderRect(GL10 gl, Body body) {
		gl.glPushMatrix();
		Vector2 pos = body.getWorldCenter();
		float angle =  body.getAngle();
		gl.glTranslatef(pos.x, pos.y, 0);
		gl.glRotatef((float) Math.toDegrees(angle), 0, 0, 1);
		renderer.begin(GL10.GL_LINE_STRIP);
		    
			PolygonShape shape = (PolygonShape)body.getFixtureList().get(0).getShape();
			int vertexCount = shape.getVertexCount();
			if (vertexCount<=2) return;
			
			for(int i = 0; i < vertexCount; i++) {
				Vector2 vertex = new Vector2();
			    shape.getVertex(i, vertex);
			    renderer.color(1, 1, 1, 1);
			    renderer.vertex(vertex.x, vertex.y, 0);
			}
			
			// close the outline
			Vector2 vertex = new Vector2();
			shape.getVertex(0, vertex);
			renderer.color(1, 1, 1, 1);
			renderer.vertex(vertex.x, vertex.y, 0);
		
		gl.glPopMatrix();
	}
	
	
	
	/**
	 * Passes glMode 3, which is the GL_LINE_STRIP value.
	 */
	private void renderRect(GL10 gl, List<Vector2> theTerrainVerts, boolean finishedShape, boolean isSensor) {
		renderRect(gl,theTerrainVerts,finishedShape,3, isSensor);
	}
	
	
	
	/**
	 * Draws the points as the given primitive in one colour, grey for sensors and black otherwise.
	 * With finishedShape the first point is repeated so the outline closes, e.g. four corners
	 * become five vertices. That case reads get(0), so the list must not be empty.
	 */
	private void renderRect(GL10 gl, List<Vector2> theTerrainVerts, boolean finishedShape,int glMode, boolean isSensor) {
		if(LINE_WIDTH > 0)
	    {
	            gl.glPushMatrix();
		    	gl.glTranslatef(0, 0, 0);
		    	gl.glRotatef((float) Math.toDegrees(0), 0, 0, 1);
		    	float r= 0;
		    	float g= 0;
		    	float b= 0;
		    	float a = 1;

			    	// The line width is GL state and stays set after return, so later line drawing
			    	// uses it too.
			    	gl.glLineWidth(LINE_WIDTH);

			    	// Sensors are outlined in grey, solid shapes in black
			    	if(isSensor)
		    		{		        
		    			r = 0.5f;
		    			g = 0.5f;
		    			b = 0.5f;
		    			a = 1;
		    		}
			    	renderer.begin(glMode);
			        for(int i=0; i < theTerrainVerts.size(); i++){
			        	Vector2 vertex = theTerrainVerts.get(i);
                        renderer.color(r, g, b, a);
				        renderer.vertex(vertex.x, vertex.y, 0);
			        }

			        if (finishedShape){
                        
			            Vector2 vertex = theTerrainVerts.get(0);
                        renderer.color(r,g,b, a);
					        renderer.vertex(vertex.x, vertex.y, 0);
			    	}
          
			    	renderer.end();
		        gl.glPopMatrix();
	    }
}
	
	/**
	 * Releases the terrain and decal textures. The geometry lists become null, so the next render
	 * reloads the level's textures, a critter and the backgrounds; the decal lists are left empty,
	 * which that load also refills.
	 */
	public void dispose(){
		for (Texture tex : geometryTextures) {
			tex.dispose();
		}
		geometryTextures.clear();
		geometryNames.clear();
		for (Texture tex : decalTextures) {
			tex.dispose();
		}
		decalTextures.clear();
		decalNames.clear();
		geometryTextures = null;
		geometryNames = null;
	}


}
