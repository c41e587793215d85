/*
 * Runs a level editor on top of the simulation. It opens paused with a menu popup that sees each
 * touch first; touches the popup does not consume scroll the view, either by dragging or by
 * holding at a screen edge. On release the popup may fire an icon or handle a tap, and it returns
 * a Mode that swaps in the popup for that screen. The add, select and delete helpers keep the
 * level lists and the physics world in step. Terrain is drawn by collecting points in
 * tempTerrainVerts and turning them into geometry at a chosen index. The D-pad toggles play, and
 * Swing dialogs save and load XML.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.bradenor.cannoncreatures.desktop.editor.EditorAnimal;
import com.bradenor.cannoncreatures.desktop.editor.EditorDecalTexture;
import com.bradenor.cannoncreatures.desktop.editor.EditorMenu;
import com.bradenor.cannoncreatures.desktop.editor.EditorModifyAntiGravity;
import com.bradenor.cannoncreatures.desktop.editor.EditorModifyBlock;
import com.bradenor.cannoncreatures.desktop.editor.EditorModifyBlockTwo;
import com.bradenor.cannoncreatures.desktop.editor.EditorModifyCannon;
import com.bradenor.cannoncreatures.desktop.editor.EditorModifyCannonThree;
import com.bradenor.cannoncreatures.desktop.editor.EditorModifyCannonTwo;
import com.bradenor.cannoncreatures.desktop.editor.EditorModifyCollectable;
import com.bradenor.cannoncreatures.desktop.editor.EditorModifyDecal;
import com.bradenor.cannoncreatures.desktop.editor.EditorModifyDecalForeground;
import com.bradenor.cannoncreatures.desktop.editor.EditorModifyEmitter;
import com.bradenor.cannoncreatures.desktop.editor.EditorModifyEmitterThree;
import com.bradenor.cannoncreatures.desktop.editor.EditorModifyEmitterTwo;
import com.bradenor.cannoncreatures.desktop.editor.EditorModifyEnemy;
import com.bradenor.cannoncreatures.desktop.editor.EditorModifyEnemyTwo;
import com.bradenor.cannoncreatures.desktop.editor.EditorModifyTerrain;
import com.bradenor.cannoncreatures.desktop.editor.EditorPopup;
import com.bradenor.cannoncreatures.desktop.editor.EditorSelectBlock;
import com.bradenor.cannoncreatures.desktop.editor.EditorSelectCannon;
import com.bradenor.cannoncreatures.desktop.editor.EditorSelectCollectable;
import com.bradenor.cannoncreatures.desktop.editor.EditorSelectEnemy;
import com.bradenor.cannoncreatures.desktop.editor.EditorSelectTerrain;
import com.bradenor.cannoncreatures.desktop.editor.EditorTerrainPoint;
import com.bradenor.cannoncreatures.desktop.editor.EditorTerrainTexture;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SimulationEditor extends Simulation{
	/**
	 * Set from a touch-down until the matching touch-up clears it. While it is false, the next
	 * touch-down resets the drag origin, so a fresh touch never scrolls by the distance from the
	 * previous gesture.
	 */
	boolean screenPressed = false;

	/**
	 * Editor screens a popup can ask for. screenTouchUp maps most of them to a popup class, but
	 * RESET, TRASH, BACK and ICON have no popup of their own.
	 */
	public enum Mode{
		MAIN,CANNON,TERRAIN,ANIMAL,RESET,TRASH,BACK,CANNON_EDIT,TERRAIN_EDIT,ICON,TERRAIN_TEXTURE,CANNON_EDIT_2,TERRAIN_POINT_EDIT,ENEMY,ENEMY_EDIT,CANNON_EDIT_3,
		COLLECTABLE, COLLECTABLE_EDIT, DECAL_EDIT,DECAL_TEXTURE,ENEMY_EDIT_2,
		BLOCK, BLOCK_EDIT,BLOCK_EDIT_2,DECAL_EDIT_FOREGROUND,
		ANTI_GRAVITY_EDIT,EMITTER_EDIT,EMITTER_EDIT_2, EMITTER_EDIT_3 };
	/**
	 * Last mode switched to; a request for the same mode leaves the current popup in place.
	 */
	public Mode editorScreen = Mode.MAIN;
	/**
	 * The texture, the material and the hazard below are applied when collected terrain points
	 * become geometry; a hazard of 1 makes standard terrain a gravity body.
	 */
	public String selectedTexture = "";
	public MaterialDefaults selectedMaterial = MaterialDefaults.DEFAULT;
	/**
	 * Toggled by Gpressed and by the T key respectively.
	 */
	public boolean showGrid = false;
	public boolean showTrail = false;
	public int selectedTerrainHazard = 0;
	
	/**
	 * Starts paused with the camera not following the player, so the level opens for editing with
	 * the main menu popup.
	 */
	public SimulationEditor(){
		isPaused = true;
		followPlayer = false;


		this.menu = new EditorMenu(this);

		setIsLoaded();
	}
	
	@Override
	public void newGame(){
		super.newGame();
	}

	@Override
	public void screenTouchDown(float x,float y){
		// An icon press only marks the touch here; the icon itself fires in screenTouchUp.
		if(menu.isIconPressed((int)x, (int)y)){
			screenPressed = true;
		}else{
			boolean sliderPressed = false;
			if(menu.isSliderPressed((int)x, (int)y)){
				screenPressed = true;
				sliderPressed = true;
			}
			// menu.screenTouchDown is the left operand, so it is always called; a slider hit still
			// consumes the touch even when the menu returns false.
			if(menu.screenTouchDown(x,y, this) || (sliderPressed == true) ){
				// touch consumed by the menu or a slider
			}else{
				// A touch held at a screen edge nudges the view by 0.02 per touch-down event
				// toward that edge; in a corner both axes move.
				if(Statics.isAtEdge(x, y)){
					if(Statics.isAtLeft(x))		ScrollX-= 0.02;
					if(Statics.isAtRight(x))  ScrollX+=0.02;
					if(Statics.isAtTop(y))		ScrollY-=0.02;
					if(Statics.isAtBottom(y)) ScrollY+=0.02;
				}
				// On the first event of a gesture the origin is the touch itself, so the delta
				// below is zero and nothing scrolls.
				if(screenPressed == false){
					prevX = x; prevY = y;
				}

				// Only a move of more than one pixel on either axis while paused counts as a drag,
				// and it scrolls by a tenth of the delta. For example, dragging 20 pixels left
				// (prevX - x = 20) adds 2 to ScrollX; the y term is applied with the opposite
				// sign.
				if( (Math.abs(prevX - x) > 1 || Math.abs(prevY - y) > 1) && isPaused){
					moved = true;
					ScrollX = ScrollX + ((prevX - x)/10);
					ScrollY = ScrollY - ((prevY - y)/10);
				}
				prevX = x; prevY = y;
				screenPressed = true;
				// During play, touches are passed to the base simulation after the scroll
				// bookkeeping.
				if(isPaused == false){
					super.screenTouchDown(x, y);
				}
			}
		}
	}

	/**
	 * Active popup for the current editor screen; screenTouchUp replaces it whenever the mode
	 * changes.
	 */
	public EditorPopup menu;
	/**
	 * Set by a drag in screenTouchDown; a release after a drag is not treated as a tap on the
	 * level.
	 */
	boolean moved = false;
	/**
	 * Last touch position in screen pixels, used as the origin for the next drag delta.
	 */
	float prevX = 0,prevY = 0;
	@Override
	public void screenTouchUp(int x,int y){
		// An icon fired by the popup wins. Only when no icon fired, and the gesture was a tap
		// while paused, is the tap passed to the popup as a click on the level.
		Mode newScreen = null;
		if(screenPressed == true){
			newScreen = menu.firePressedIcon(x, y, this);
		}

		if(newScreen == null){
			if(screenPressed && isPaused == true && moved == false){
				newScreen = menu.screenPressed(x, y, this);
			}
		}

		// Each if tests a different mode, so at most one popup is built. For RESET, TRASH, BACK
		// and ICON the old popup stays. ICON is never stored in editorScreen, so after an ICON
		// request the editor keeps both its previous popup and its previous mode.
		if((newScreen != null) && (editorScreen != newScreen)){
			if(newScreen == Mode.MAIN){
				menu = new EditorMenu(this);
			}if(newScreen == Mode.CANNON){
				menu = new EditorSelectCannon(this);
			}if(newScreen == Mode.ENEMY){
				menu = new EditorSelectEnemy(this);
			}if(newScreen == Mode.TERRAIN){
				menu = new EditorSelectTerrain(this);
			}if(newScreen == Mode.ANIMAL){
				menu = new EditorAnimal(this);
			}if(newScreen == Mode.CANNON_EDIT){
				menu = new EditorModifyCannon(this);
			}if(newScreen == Mode.CANNON_EDIT_2){
				menu = new EditorModifyCannonTwo(this);
			}if(newScreen == Mode.CANNON_EDIT_3){
				menu = new EditorModifyCannonThree(this);
			}if(newScreen == Mode.ENEMY_EDIT){
				menu = new EditorModifyEnemy(this);
			}if(newScreen == Mode.ENEMY_EDIT_2){
				menu = new EditorModifyEnemyTwo(this);
			}if(newScreen == Mode.TERRAIN_EDIT){
				// The flag is set before the popup is constructed; ANTI_GRAVITY_EDIT sets it to
				// true in the same way.
				selectedTerrainIsGravity = false;
				menu = new EditorModifyTerrain(this);
			}if(newScreen == Mode.TERRAIN_TEXTURE){
				menu = new EditorTerrainTexture(this);
			}if(newScreen == Mode.TERRAIN_POINT_EDIT){
				menu = new EditorTerrainPoint(this);
			}if(newScreen == Mode.COLLECTABLE){
				menu = new EditorSelectCollectable(this);
			}if(newScreen == Mode.COLLECTABLE_EDIT){
				menu = new EditorModifyCollectable(this);
			}if(newScreen == Mode.DECAL_EDIT){
				menu = new EditorModifyDecal(this);
			}if(newScreen == Mode.DECAL_EDIT_FOREGROUND){
				menu = new EditorModifyDecalForeground(this);
			}if(newScreen == Mode.DECAL_TEXTURE){
				menu = new EditorDecalTexture(this);
			}if(newScreen == Mode.BLOCK){
				menu = new EditorSelectBlock(this);
			}if(newScreen == Mode.BLOCK_EDIT){
				menu = new EditorModifyBlock(this);
			}
			if(newScreen == Mode.BLOCK_EDIT_2){
				menu = new EditorModifyBlockTwo(this);
			}if(newScreen == Mode.ANTI_GRAVITY_EDIT){
				selectedTerrainIsGravity = true;
				menu = new EditorModifyAntiGravity(this);
			}if(newScreen == Mode.EMITTER_EDIT){
				menu = new EditorModifyEmitter(this);
			}if(newScreen == Mode.EMITTER_EDIT_2){
				menu = new EditorModifyEmitterTwo(this);
			}if(newScreen == Mode.EMITTER_EDIT_3){
				menu = new EditorModifyEmitterThree(this);
			}if(newScreen != Mode.ICON){
				editorScreen = newScreen;
			}
		}

		// A tap while paused is converted to world coordinates; during play the release goes to
		// the base simulation instead.
		if	(screenPressed && isPaused == true && moved == false){
			Vector3 wrld3d = new Vector3(x,y,0);
			camera.unproject(wrld3d);
			Vector2 wrldfrm = new Vector2(wrld3d.x,wrld3d.y);

		}else	if( isPaused == false ){
			super.screenTouchUp(x, y);
		}
		// Both flags are cleared on every release so the next gesture starts fresh.
		moved = false;
		screenPressed = false;
	}

	/**
	 * The new cannon gets its body in the shared physics world, joins the level list and is
	 * returned to the caller.
	 */
	public Cannon addCannon(Vector3 wrld){
		Cannon newCannon = new Cannon(wrld.x,wrld.y,world);
		level.cannons.add(newCannon);
		return newCannon;
	}

	/**
	 * The body is destroyed in the world before the object leaves the level list; enemies,
	 * emitters and collectables are removed in the same order.
	 */
	public void deleteCannon(Cannon thisCannon){
		world.destroyBody(thisCannon.getBody());
		level.cannons.remove(thisCannon);
	}
	
	public void deleteEmitter(MineEmitter thisEmitter){
		world.destroyBody(thisEmitter.getBody());
		level.emitter.remove(thisEmitter);
	}

	/**
	 * Background and foreground decals share one constructor and differ only in which level list
	 * holds them.
	 */
	public Decal addDecal(Vector3 wrld){
		Decal newDecal = new Decal(wrld.x,wrld.y,world);
		level.decals.add(newDecal);
		return newDecal;
	}
	
	public Decal addForegroundDecal(Vector3 wrld){
		Decal newDecal = new Decal(wrld.x,wrld.y,world);
		level.decalForeground.add(newDecal);
		return newDecal;
	}
	
	
	public void deleteDecal(Decal thisDecal){
		level.decals.remove(thisDecal);
	}
	public void deleteForegroundDecal(Decal thisDecal){
		level.decalForeground.remove(thisDecal);
	}

	/**
	 * Collects one vertex of the terrain being drawn. The list is created on the first point and
	 * set back to null once geometry is built from it.
	 */
	public void addTerrainPoint(Vector3 wrld){
		if(tempTerrainVerts == null) tempTerrainVerts = new ArrayList<Vector2>();

		float x = wrld.x,y = wrld.y;

		// With shift held, the point snaps to a horizontal or vertical line through the previous
		// point, keeping the larger movement. From (0,0), a click at (5,2) gives (5,0), and a
		// click at (2,5) gives (0,5); with equal movement y is kept. previousTerrainPoint is not
		// cleared between shapes, so the first point of a new shape snaps to the last point of the
		// old one.
		if(shiftHeld == true && previousTerrainPoint != null){
			if(Math.abs(x - previousTerrainPoint.x) > Math.abs(y - previousTerrainPoint.y)){
				y = previousTerrainPoint.y;
			}else{
				x = previousTerrainPoint.x;
			}
		}
		tempTerrainVerts.add(new Vector2(x,y));
		previousTerrainPoint = new Vector2(x,y);
	}

	/**
	 * Switches between editing and play. The pause and follow-player flags flip together, and
	 * every cannon is reset to its defaults on each switch.
	 */
	@Override
	public void DPadPressed() {
		isPaused     =	!isPaused;
		followPlayer = !followPlayer;
		for(Cannon cnn: level.cannons){
			cnn.resetToDefault();
		}
	}

	/**
	 * Hit-tests a 1x1 box centred on each cannon against a 1x1 box at the truncated click point;
	 * the first hit is marked selected and returned. The casts truncate: a cannon at (3.7, 2.2)
	 * gets a box at (3, 1). The enemy, emitter, decal and collectable selectors use the same test.
	 */
	public Cannon selectCannon(Vector3 position){
		Cannon cn = null;
		for (Cannon cn1 : level.cannons) {
			cn = cn1;
			Vector2 pos = cn.getBody().getPosition(); 
			float cannonWidth = 1.0f;
			Rectangle cnRect = new Rectangle((int)(pos.x - (cannonWidth/2)),(int)(pos.y - (cannonWidth/2)),(int)cannonWidth,(int)cannonWidth);
			Rectangle selectRect = new Rectangle((int)position.x,(int)position.y,1,1);
			if(cnRect.Intersects(selectRect)){
				cn.selected = true;
				break;
			}
			// Reset after each miss, so a search that finds nothing returns null rather than the
			// last cannon.
			cn = null;
		}

		return cn;
	}
	@Override
	public void MenuPressed(){
		super.MenuPressed();
	}

	/**
	 * Blocks a second file dialog while one is open; it is cleared however the dialog closes.
	 */
	boolean ioPressed = false;
	/**
	 * Path of the last file loaded; the save dialog opens with this file selected. Saving does not
	 * change it.
	 */
	public String currentlyOpenedFile = null; 
	@Override
	public void SaveLevel() {
		JFileChooser fc = new JFileChooser();
		File defaultLocation = new File("C:\\Users\\Sample User\\workspace\\CannonCreaturesJava\\data\\levels");
		fc.setCurrentDirectory(defaultLocation);
		if(currentlyOpenedFile != null){
			File currentFile = new File(currentlyOpenedFile);
			fc.setDialogTitle("SAVE - "+currentlyOpenedFile);
			fc.setSelectedFile(currentFile);
		}
		
		if(ioPressed == false){
			ioPressed = true;
			int returnVal = fc.showSaveDialog(null);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				@SuppressWarnings("unused")
				String fileName = file.getName();
				String location = file.getAbsolutePath();
				// The suffix is added only if ".xml" appears nowhere in the path, so "level"
				// becomes "level.xml" and "level.xml" is kept as it is.
				if(!location.contains(".xml")){
					location = location + ".xml"; 
				}
				
				// When the writer returns false, a dialog shows the target path.
				if(!XMLSaver.writeLevelXMLTo(level,location)){
					JOptionPane.showMessageDialog(null, "The level could not be saved to " + location);
				}
				ioPressed = false;
			}else{
				ioPressed = false;
			}
		}
	}

	@Override
	public void LoadLevel(Application app,String levelName){
		JFileChooser fc = new JFileChooser();
		File defaultLocation = new File("C:\\Users\\Sample User\\workspace\\CannonCreaturesJava\\data\\levels");
		fc.setCurrentDirectory(defaultLocation);
		int returnVal = fc.showOpenDialog(null);
		if (ioPressed == false) {
			ioPressed = true;
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// The game is reset as soon as a file is approved, before the path is checked, so
				// a missing file leaves the level that newGame built.
				newGame();
			
				File file = fc.getSelectedFile();
				@SuppressWarnings("unused")
				String fileName = file.getName();
				String location = file.getAbsolutePath();
				if(!location.contains(".xml")){
					location = location + ".xml"; 
				}
				// The file checked is the one loaded, with the suffix added as on save.
				if(new File(location).exists()){
					currentlyOpenedFile = location;
					// The loader builds its bodies in the current world, and restartLevel then
					// runs on the newly loaded level.
					level = XMLLoader.loadLevelXMLFrom(location,world,this);
					restartLevel();
				}
				ioPressed = false;
			}else{
				ioPressed = false;
			}
		}
	}
	/**
	 * Set by the shiftHeld callback and read by addTerrainPoint to snap points.
	 */
	public boolean shiftHeld = false;
	@Override
	public void shiftHeld(boolean b) {
		shiftHeld = b;
	}


	@Override
	public void Gpressed() {
		showGrid = !showGrid;
	}
	
	/**
	 * O and P send the terrain insertion point to the start or the end, and move the selected
	 * decal to the start or end of whichever decal list holds it. K and L step the insertion point
	 * by one.
	 */
	@Override
	public void keyPressed(int keycode){
		if(keycode == Keys.O){
			demoteGeo();
		}
		if(keycode == Keys.P){
			promoteGeo();
		}
		if(keycode == Keys.K){
			demoteStepGeo();
		}
		if(keycode == Keys.L){
			promoteStepGeo();
		}
		if(keycode == Keys.B){
			finishBox();
		}
		if(keycode == Keys.T){
			showTrail = !showTrail;
		}
		// Runs for every key, including those handled above.
		super.keyPressed(keycode);
	}
	
	private void finishBox(){
		// With two points this builds a square upward from that edge: (0,0),(4,0) adds
		// (4,4),(0,4). With three or more it adds one corner joining the last point back to the
		// first. With fewer than two, or none pending, nothing happens.
		if(tempTerrainVerts == null) return;
		// The length uses the horizontal distance only, so the square rises by the width of the
		// first edge.
		if(tempTerrainVerts.size() == 2){
			float x = tempTerrainVerts.get(0).x;
			float y = tempTerrainVerts.get(0).y;
			float x2 = tempTerrainVerts.get(1).x;
			float y2 = tempTerrainVerts.get(1).y;
			float length = Math.abs(x - x2);
			addTerrainPoint(new Vector3(x2,y2+length,0));
			addTerrainPoint(new Vector3(x,y+length,0));
		}else if(tempTerrainVerts.size() >= 3){
			float x = tempTerrainVerts.get(0).x;
			float y = tempTerrainVerts.get(0).y;
			float x2 = tempTerrainVerts.get(tempTerrainVerts.size()-1).x;
			float y2 = tempTerrainVerts.get(tempTerrainVerts.size()-1).y;
			// Worked case: for points (0,0),(4,0),(4,3), x < x2 and y < y2, so (0,3) is added and
			// the rectangle is closed.
			if(x < x2){
				if(y  < y2){//top left going clockwise
					addTerrainPoint(new Vector3(x,y2,0));
				}else{//bottom left going clockwise
					addTerrainPoint(new Vector3(x2,y,0));
				}
			}else{
				if(y < y2){//top right going clockwise
					addTerrainPoint(new Vector3(x,y2,0));
				}else{//bottom right going clockwise
					addTerrainPoint(new Vector3(x2,y,0));
				}
			}
		}
	}
	
	/**
	 * terrainAtPos stays in the range 0 to the geometry size. Promoting sets it to the size, so
	 * new terrain is appended last. Removing and then re-adding moves the selected decal to the
	 * end of its list; a decal held in both lists is moved in each.
	 */
	private void promoteGeo(){
		if(terrainAtPos < level.geometry.size()){
			terrainAtPos = level.geometry.size();
		}
		if(selectedDecal != null){
			if(level.decals.contains(selectedDecal)){
				level.decals.remove(selectedDecal);
				level.decals.add(selectedDecal);
			}
			if(level.decalForeground.contains(selectedDecal)){
				level.decalForeground.remove(selectedDecal);
				level.decalForeground.add(selectedDecal);
			}
		}
	}
	
	/**
	 * Demoting sets the insertion point to 0, so new terrain goes first, and moves the selected
	 * decal to index 0 of each list that holds it.
	 */
	private void demoteGeo(){
		if(terrainAtPos > 0){
			terrainAtPos = 0;
		}
		if(selectedDecal != null){
			if(level.decals.contains(selectedDecal)){
				level.decals.remove(selectedDecal);
				level.decals.add(0,selectedDecal);
			}
			if(level.decalForeground.contains(selectedDecal)){
				level.decalForeground.remove(selectedDecal);
				level.decalForeground.add(0,selectedDecal);
			}
		}
	}
	
	/**
	 * Single steps keep the same range, 0 to the geometry size, which createTerrainAtPosition
	 * accepts as an index.
	 */
	private void promoteStepGeo(){
		if(terrainAtPos < level.geometry.size()){
			terrainAtPos++;
		}
	}
	
	private void demoteStepGeo(){
		if(terrainAtPos > 0){
			terrainAtPos--;
		}
	}
	
	public boolean selectedTerrainIsGravity = false;
	public float selectedTerrainGravity = 0;
	/**
	 * Does nothing when no points are collected. Otherwise it builds one body from the points with
	 * density 1.0 and the selected material, and inserts it at i clamped to the list size: with i
	 * = 9 and 5 pieces, it inserts at 5. It then clears the points so the next click starts a new
	 * shape.
	 */
	public void createTerrainAtPosition(int i){
		Gdx.app.log("Critter Rollers", "Create standard Terrain");
		boolean isGravity = false;
		if(tempTerrainVerts != null && tempTerrainVerts.size() > 0){
			if(selectedTerrainHazard == 1) isGravity = true;
			MaterialDefaults material = selectedMaterial;
			Geometry geo = createBody(tempTerrainVerts, 1.0f,material.friction(),material.restitution(),selectedTexture,isGravity);
			if(i > level.geometry.size()) i = level.geometry.size();
			level.geometry.add(i,geo);
			tempTerrainVerts = null;
		}
	}
	
	/**
	 * Works like createTerrainAtPosition but calls the createBody overload with the extra flags,
	 * and the new geometry takes selectedTerrainGravity as its gravity value.
	 */
	public void createAntiGravityAtPosition(int i){
		Gdx.app.log("Critter Rollers", "Create anti-gravity Terrain");
		boolean isGravity = true;
		if(tempTerrainVerts != null && tempTerrainVerts.size() > 0){
			if(selectedTerrainHazard == 1) isGravity = true;
			MaterialDefaults material = selectedMaterial;
			Geometry geo = createBody(tempTerrainVerts, 1.0f,material.friction(),material.restitution(),selectedTexture,false,isGravity);
			if(i > level.geometry.size()) i = level.geometry.size();
			geo.setGravity(selectedTerrainGravity);
			level.geometry.add(i,geo);
			tempTerrainVerts = null;
		}
	}

	/**
	 * Enemies, emitters and collectables are created in the world and appended to their lists in
	 * the same way as cannons.
	 */
	public Enemy addEnemy(Vector3 wrld){

		Enemy newEnemy = new Enemy(wrld.x,wrld.y,world);
		level.enemies.add(newEnemy);
		return newEnemy;
	}
	public MineEmitter addEmitter(Vector3 wrld){

		MineEmitter newEnemy = new MineEmitter(wrld.x,wrld.y,world);
		level.emitter.add(newEnemy);
		return newEnemy;
	}
	public Enemy selectEnemy(Vector3 position){
		Enemy en = null;
		for (Enemy en1 : level.enemies) {
			en = en1;
			Vector2 pos = en.getBody().getPosition(); 
			float enemyWidth = 1.0f;
			Rectangle enRect = new Rectangle((int)(pos.x - (enemyWidth/2)),(int)(pos.y - (enemyWidth/2)),(int)enemyWidth,(int)enemyWidth);
			Rectangle selectRect = new Rectangle((int)position.x,(int)position.y,1,1);
			if(enRect.Intersects(selectRect)){
				en.selected = true;
				break;
			}
			en = null;
		}

		return en;
	}
	public MineEmitter selectEmitter(Vector3 position){
		MineEmitter en = null;
		for (MineEmitter en1 : level.emitter) {
			en = en1;
			Vector2 pos = en.getBody().getPosition(); 
			float enemyWidth = 1.0f;
			Rectangle enRect = new Rectangle((int)(pos.x - (enemyWidth/2)),(int)(pos.y - (enemyWidth/2)),(int)enemyWidth,(int)enemyWidth);
			Rectangle selectRect = new Rectangle((int)position.x,(int)position.y,1,1);
			if(enRect.Intersects(selectRect)){
				en.selected = true;
				break;
			}
			en = null;
		}

		return en;
	}
	public Decal selectDecal(Vector3 position){
		Decal dc = null;
		for (Decal dc1 : level.decals) {
			dc = dc1;
			Vector2 pos = dc.getBody().getPosition(); 
			float enemyWidth = 1.0f;
			Rectangle enRect = new Rectangle((int)(pos.x - (enemyWidth/2)),(int)(pos.y - (enemyWidth/2)),(int)enemyWidth,(int)enemyWidth);
			Rectangle selectRect = new Rectangle((int)position.x,(int)position.y,1,1);
			if(enRect.Intersects(selectRect)){
				dc.selected = true;
				break;
			}
			dc = null;
		}

		return dc;
	}
	public Decal selectForegroundDecal(Vector3 position){
		Decal dc = null;
		for (Decal dc1 : level.decalForeground) {
			dc = dc1;
			Vector2 pos = dc.getBody().getPosition(); 
			float enemyWidth = 1.0f;
			Rectangle enRect = new Rectangle((int)(pos.x - (enemyWidth/2)),(int)(pos.y - (enemyWidth/2)),(int)enemyWidth,(int)enemyWidth);
			Rectangle selectRect = new Rectangle((int)position.x,(int)position.y,1,1);
			if(enRect.Intersects(selectRect)){
				dc.selected = true;
				break;
			}
			dc = null;
		}

		return dc;
	}
	
	public void deleteEnemy(Enemy thisEnemy){
		world.destroyBody(thisEnemy.getBody());
		level.enemies.remove(thisEnemy);
	}
	
	public Collectable addCollectable(Vector3 wrld){

		Collectable newCollect = new Collectable(wrld.x,wrld.y,world);
		level.collectables.add(newCollect);
		return newCollect;
	}
	
	public Collectable selectCollectable(Vector3 position){
		Collectable cl = null;
		for (Collectable cl1 : level.collectables) {
			cl = cl1;
			Vector2 pos = cl.getBody().getPosition(); 
			float enemyWidth = 1.0f;
			Rectangle clRect = new Rectangle((int)(pos.x - (enemyWidth/2)),(int)(pos.y - (enemyWidth/2)),(int)enemyWidth,(int)enemyWidth);
			Rectangle selectRect = new Rectangle((int)position.x,(int)position.y,1,1);
			if(clRect.Intersects(selectRect)){
				cl.selected = true;
				break;
			}
			cl = null;
		}

		return cl;
	}
	
	public void deleteCollectable(Collectable thisCollect){
		world.destroyBody(thisCollect.getBody());
		level.collectables.remove(thisCollect);
	}
	
	/**
	 * After each base step, the player's position is appended and the oldest entry is dropped once
	 * there are more than 50, so the trail holds the last 50 steps.
	 */
	@Override
	void step(float stepTime){
		super.step(stepTime);
		playerPrevPositions.add(new Vector2(player.getBody().getPosition().x,player.getBody().getPosition().y) );
		if(playerPrevPositions.size() > 50) playerPrevPositions.remove(0);
	}
	
	/**
	 * Shared selection state. The select methods return a hit but do not store it here; promoteGeo
	 * and demoteGeo read selectedDecal.
	 */
	public Cannon selectedCannon = null;
	public Enemy selectedEnemy = null;
	public Collectable selectedCollectable = null;
	public Decal selectedDecal = null;
	public Block selectedBlock = null;
	public MineEmitter selectedEmitter = null;
}
