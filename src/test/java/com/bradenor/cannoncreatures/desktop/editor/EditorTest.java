/*
 * Drives the level editor end to end inside one running game. Small helpers tap screen points,
 * icons in the right-hand column, slider parts and world points, and every test starts from the
 * editor's main page through toMain. All game state is reached through GameHarness.field and
 * touched only inside gl tasks on the GL thread. World points reach the screen by projecting them
 * through the editor's camera. The tests depend on name order and on the editor staying open
 * between them. Save and load answer Swing file choosers from a helper thread started by
 * answerChooser.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.bradenor.cannoncreatures.desktop.GameHarness;
import com.bradenor.cannoncreatures.desktop.Renderer;
import com.bradenor.cannoncreatures.desktop.screens.GameLoop;
import com.bradenor.cannoncreatures.desktop.screens.Menus;
import com.bradenor.cannoncreatures.desktop.simulation.Cannon;
import com.bradenor.cannoncreatures.desktop.simulation.Decal;
import com.bradenor.cannoncreatures.desktop.simulation.Geometry;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor.Mode;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.bradenor.cannoncreatures.desktop.simulation.XMLSaver;
import com.bradenor.cannoncreatures.menus.Menu;
import com.bradenor.cannoncreatures.menus.MenuButton;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The editor opened from the main menu and driven as a user drives it. A click goes through
 * GameLoop's input processor, and its release to the simulation as GameLoop's update() passes it
 * on; a key is the call update() makes for it. The tests share one window and run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EditorTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		GameHarness.start(true);
		openEditorFromMainMenu();
	}

	/**
	 * The helpers below look up every object again on each call, because quitting and reopening
	 * the editor replaces the GameLoop and its simulation.
	 */
	static <T> T gl(Callable<T> call) throws Exception { return GameHarness.onGl(call); }
	static GameLoop loop() throws Exception { return (GameLoop) GameHarness.field("gameScreen"); }
	static Object sim() throws Exception { return GameHarness.field(loop(), "simulation"); }
	static SimulationEditor ed() throws Exception { return (SimulationEditor) sim(); }
	static Menus menus() throws Exception { return (Menus) GameHarness.field("menuScreen"); }
	static boolean inGame() throws Exception { return (Boolean) GameHarness.field("inGame"); }
	static boolean paused() throws Exception { return (Boolean) GameHarness.field(loop(), "isPaused"); }
	static Color blue() { return new Color(0, 0, 1, 1); }

	/** Shift as update() reads it in the frame of the click. */
	static boolean shift = false;

	static void tap(final int x, final int y) throws Exception
	{
		// All four steps run in one GL task, so they land in the same frame. Shift goes to the
		// editor before the click because the editor reads it when the click arrives. The press
		// and release go through GameLoop's processor, and screenTouchUp then delivers the release
		// the way update() would.
		gl(() -> { ed().shiftHeld(shift); loop().ip.touchDown(x, y, 0, 0); loop().ip.touchUp(x, y, 0, 0); ed().screenTouchUp(x, y); return null; });
	}

	/** Icon j of the column at the right, counted up from its bottom; the slider's up arrow. */
	static void icon(int j) throws Exception { tap(774, 250 - 32 * j); }
	static void sliderUp() throws Exception { tap(738, 26); }
	/** Presses the slider's bar at its bottom and drags it to its top. */
	static void dragBarUp() throws Exception
	{
		// Presses the bar at y 213, drags it to 71 and releases there. The release also goes to
		// screenTouchUp, as in tap.
		gl(() -> { loop().ip.touchDown(730, 213, 0, 0); loop().ip.touchDragged(730, 71, 0); loop().ip.touchUp(730, 71, 0, 0); ed().screenTouchUp(730, 71); return null; });
	}
	/**
	 * Reads the slider's private current value, which is the number the tests compare before and
	 * after sliderUp.
	 */
	static int slider() throws Exception { return (Integer) GameHarness.field(ed().menu.slider, "current"); }
	static void at(float wx, float wy) throws Exception
	{
		// camera.project gives window coordinates with y counting up, so y is flipped against the
		// 480-pixel height and both coordinates are rounded to whole pixels before the tap.
		Vector3 p = gl(() -> { Vector3 v = new Vector3(wx, wy, 0); ed().camera.project(v); return v; });
		tap(Math.round(p.x), 480 - Math.round(p.y));
	}
	/**
	 * Each empty task returns only after the runnable queue has been run between frames, so three
	 * round trips let the screen draw at least twice.
	 */
	static void frames() throws Exception { for (int i = 0; i < 3; i++) gl(() -> null); }
	/**
	 * Calls keyPressed directly, the call update() makes for a key.
	 */
	static void key(int key) throws Exception { gl(() -> { ed().keyPressed(key); return null; }); }
	/**
	 * A new EditorMenu together with Mode.MAIN puts the page back at the start. The level's
	 * contents are left as they are.
	 */
	static void toMain() throws Exception { gl(() -> { ed().menu = new EditorMenu(ed()); ed().editorScreen = Mode.MAIN; return null; }); }
	static Renderer renderer() throws Exception { return (Renderer) GameHarness.field(loop(), "renderer"); }

	static void openEditorFromMainMenu() throws Exception
	{
		gl(() -> {
			MenuButton b = ((Menu) GameHarness.field(menus(), "menu")).getButtonByTextureName("editor_button");
			// Taps the centre of the editor button, with y flipped from drawn coordinates to input
			// coordinates.
			int x = (int) b.get_x() + b.get_width() / 2, y = 480 - ((int) b.get_y() + b.get_height() / 2);
			menus().ip.touchDown(x, y, 0, 0);
			return menus().ip.touchUp(x, y, 0, 0);
		});
		GameHarness.waitFor(() -> inGame(), 30);
	}

	/** Pauses through the top-left corner; presses a pause menu button (or "music") by Enter. */
	static void corner() throws Exception { gl(() -> { loop().ip.touchDown(40, 40, 0, 0); return loop().ip.touchUp(40, 40, 0, 0); }); }
	static void press(final Object button) throws Exception
	{
		// The pause menu object is fetched once, outside the GL task.
		Menu pause = (Menu) GameHarness.field(loop(), "pauseMenu");
		gl(() -> {
			// An Integer picks the pause button at that index; anything else picks GameLoop's
			// music button. Enter on key-up then presses whatever is selected.
			pause.setSelectedButton(button instanceof Integer ? pause.getButtonAt((Integer) button) : (MenuButton) GameHarness.field(loop(), "music"));
			return loop().ip.keyUp(Keys.ENTER);
		});
	}
	/**
	 * Index 1 of the pause menu quits, and the wait lasts until the game reports it has left the
	 * level.
	 */
	static void quit() throws Exception { corner(); press(1); GameHarness.waitFor(() -> !inGame(), 30); }

	@Test
	public void e1_pauseResumeMusicQuitAndEachMenuChoiceGetsItsOwnScreen() throws Exception
	{
		GameLoop first = loop();
		assertTrue((Boolean) GameHarness.field(first, "isEditor"));
		// Index 3 of the pause menu resumes play.
		corner(); press(3); // resumes, although the editor started no music
		assertFalse(paused());
		// The POWER key-down alone is enough to pause, as the next assertion checks.
		gl(() -> loop().ip.keyDown(Keys.POWER));
		assertTrue(paused());
		boolean sounds = Statics.sounds;
		// Pressing music twice has to bring the sound flag back to where it started.
		press("music"); press("music");
		assertEquals(sounds, Statics.sounds);
		press(3);
		quit();
		openEditorFromMainMenu(); // a fresh editor, not a file chooser
		assertNotSame(first, loop());
		assertEquals(Mode.MAIN, ed().editorScreen);
		quit();
		gl(() -> { // what the level menus do with a chosen level
			// Sets the private levelFileName and raises loading, so the menus load that level on
			// their next update.
			Field name = Menus.class.getDeclaredField("levelFileName");
			name.setAccessible(true);
			name.set(menus(), "easter1");
			return menus().loading = true;
		});
		GameHarness.waitFor(() -> inGame(), 30);
		assertFalse(sim() instanceof SimulationEditor);
		// The loaded level is a plain Simulation, not the editor, and its geometry is not empty.
		assertFalse(((Simulation) sim()).level.geometry.isEmpty());
		quit();
		openEditorFromMainMenu(); // the editor after a level is the editor
		assertTrue(ed().level.geometry.isEmpty());
		// The check is for the exact class, so a Renderer subclass left over from the Easter level
		// would fail it.
		assertSame(Renderer.class, renderer().getClass());
	}

	@Test
	public void e2_terrainPointsTextureMaterialHazardThenSelectEditAndDelete() throws Exception
	{
		toMain();
		icon(1); icon(1);
		// The four taps, in order, become the unfinished terrain's points, a rectangle 8 by 4 in
		// world units.
		at(-10, -6); at(-2, -6); at(-2, -2); at(-10, -2);
		assertEquals(4, ed().tempTerrainVerts.size());
		// The slider shows friction in tenths, and one step up adds one. For example, 5 becomes 6,
		// which the finished terrain should hold as 0.6.
		icon(5); int friction = slider(); sliderUp(); // in tenths
		icon(6); sliderUp(); // hazard
		// frames lets the picker draw before the tap at (90, 400) picks its first picture.
		icon(3); frames(); tap(90, 400); // the first picture
		String texture = ed().selectedTexture;
		assertEquals(renderer().geometryNames.get(0), texture);
		icon(0);
		Geometry geo = ed().level.geometry.get(0);
		// A four-point outline splits into two triangles, and the closed outline gets one edge
		// fixture for each of its four sides.
		assertEquals(2, geo.get_tripoints().size()); // triangulated
		assertEquals(4, geo.get_bodies().get(0).getFixtureList().size); // closed: an edge a side
		assertTrue(geo.isHazard());
		assertEquals((friction + 1) / 10f, geo.getFriction(), 1e-6);
		assertEquals(texture, geo.getTexture());
		// Selecting a finished piece takes it out of the level and puts its points back into the
		// unfinished list.
		icon(0); at(-6, -4); // selecting it brings its points back to edit
		assertTrue(ed().level.geometry.isEmpty());
		icon(7); at(-2, -2);
		// This keeps the very Vector2 object, so after the move the same object can be looked for
		// among the finished piece's draw points.
		Vector2 corner = ed().tempTerrainVerts.get(ed().selectedTempTerrainVerts);
		at(-1, 0); // moves the chosen point
		assertEquals(-1, corner.x, 0.1f);
		assertEquals(0, corner.y, 0.1f);
		icon(0); icon(0);
		// contains compares by Vector2.equals, so the moved point has to survive finishing at its
		// new coordinates.
		assertTrue(ed().level.geometry.get(0).get_drawPoints().contains(corner));
		icon(0); at(-6, -4); icon(2); // select, then delete
		assertTrue(ed().level.geometry.isEmpty());
	}

	@Test
	public void e2_overlappingPiecesGiveUpOnlyTheTopOneOnTheTerrainAndBlockPages() throws Exception
	{
		toMain();
		// Each row is x1, y1, x2, y2 of a rectangle. All three contain (-4, -3.5): the first spans
		// x -10 to -2, the second -6 to 2, and the third -5 to -3 with y -7 to -1.
		float[][] boxes = { { -10, -6, -2, -2 }, { -6, -6, 2, -2 }, { -5, -7, -3, -1 } };
		for (float[] b : boxes)
			gl(() -> ed().level.geometry.add(ed().createBody(new ArrayList<Vector2>(Arrays.asList(new Vector2(b[0], b[1]), new Vector2(b[2], b[1]), new Vector2(b[2], b[3]), new Vector2(b[0], b[3]))), 1f, .5f, 0f, "", false)));
		// The world's body count before any delete, so that each delete can be shown to remove
		// exactly one body.
		int bodies = gl(() -> ed().getWorld().getBodyCount());
		icon(1); icon(0); at(-4, -3.5f); icon(2); // all three hold the point
		assertEquals(2, ed().level.geometry.size());
		assertEquals(bodies - 1, (int) gl(() -> ed().getWorld().getBodyCount()));
		// The same pick and delete, this time from the block page, again removes just one piece.
		toMain(); icon(5); icon(0); at(-4, -3.5f); icon(2);
		assertEquals(1, ed().level.geometry.size());
		assertEquals(bodies - 2, (int) gl(() -> ed().getWorld().getBodyCount()));
		toMain(); icon(1); icon(0); at(-4, -3.5f); icon(2);
		assertTrue(ed().level.geometry.isEmpty());
	}

	@Test
	public void e3_cannonWithAllThreeSliderPagesDrawnBlueThenDeleted() throws Exception
	{
		toMain();
		icon(0); icon(1); at(4.7f, 2.7f);
		Cannon cannon = ed().selectedCannon;
		icon(6); int rotation = slider(); sliderUp();
		// Rotation moves in whole units, so one step adds 1.
		assertEquals(rotation + 1, cannon.getRotation());
		icon(7); icon(3); int distance = slider(); sliderUp(); // page 2, in tenths
		assertEquals((distance + 1) / 10f, cannon.getMoveDistance(), 1e-6);
		icon(7); icon(5); int force = slider(); sliderUp(); // page 3, in tenths
		assertEquals((force + 1) / 10f, cannon.getFireForce(), 1e-5);
		// Dragging each on/off bar from bottom to top turns its flag on.
		icon(2); dragBarUp(); icon(3); dragBarUp(); icon(4); dragBarUp(); // the page's on/off bars
		assertTrue(cannon.getIsContinue() && cannon.getIsAutoFire() && cannon.getIsDeathTrap());
		frames();
		// blue() builds a fresh (0, 0, 1, 1), so this fails if drawing the selection changed the
		// shared Color.BLUE constant.
		assertEquals(blue(), Color.BLUE); // drawing the selection keeps it blue
		icon(0); icon(0); icon(0);
		assertFalse(cannon.selected);
		// The cannon was placed at (4.7, 2.7), and this tap at (4.9, 2.1) lies in the same
		// whole-unit cell.
		icon(0); at(4.9f, 2.1f); // in the cannon's whole-unit cell
		assertSame(cannon, ed().selectedCannon);
		icon(1);
		assertFalse(ed().level.cannons.contains(cannon));
		// Once the cannon is deleted, a lookup at its old spot finds nothing.
		assertNull(gl(() -> ed().selectCannon(new Vector3(4.7f, 2.7f, 0))));
	}

	@Test
	public void e4_enemyKeepsTheFractionOfItsMoveDistanceAndEmitterPagesWork() throws Exception
	{
		toMain();
		icon(3); icon(1); at(-5.3f, 6.7f);
		// The distance is set directly to 2.5, so the slider should open at 25 tenths. One step
		// must give 2.6, keeping the half unit instead of rounding it away.
		ed().selectedEnemy.setMoveDistance(2.5f);
		icon(4); assertEquals(25, slider()); sliderUp(); // in tenths
		assertEquals(2.6f, ed().selectedEnemy.getMoveDistance(), 1e-6);
		icon(0); icon(2); at(-8.5f, 6.5f);
		icon(6); int rotation = slider(); sliderUp();
		assertEquals(rotation + 1, ed().selectedEmitter.getRotation());
		// Two presses of icon 7 step forward two pages, to the emitter's third page.
		icon(7); icon(7); icon(2); int number = slider(); sliderUp(); // page 3
		assertEquals(number + 1, ed().selectedEmitter.getNumberToFire());
		assertEquals(blue(), Color.BLUE);
		icon(0); icon(0); icon(1);
		// Deleting the emitter leaves the enemy placed earlier in the test.
		assertTrue(ed().level.emitter.isEmpty());
		assertEquals(1, ed().level.enemies.size());
		icon(0); at(-5.3f, 6.7f); icon(1);
		assertTrue(ed().level.enemies.isEmpty());
	}

	@Test
	public void e5_collectablePictureStartGoalDeathLinePlayerBlockAndAntiGravity() throws Exception
	{
		toMain();
		icon(2); icon(5); icon(1); at(2.7f, 4.7f);
		// The collectable's picture is an int index, and one slider step moves it to the next
		// index.
		int picture = ed().selectedCollectable.getTexture();
		icon(4); sliderUp();
		assertEquals(picture + 1, ed().selectedCollectable.getTexture());
		icon(0); icon(2);
		// Each icon picks what to place and the following tap sets its position.
		icon(2); at(-12, 1); icon(3); at(12, 1); // start, goal
		icon(4); at(0, -9); icon(1); at(-11, 4); // death line, player
		assertEquals(-12, ed().level.playerStartPos.x, 0.1f);
		assertEquals(12, ed().level.goalPos.x, 0.1f);
		assertEquals(-9, ed().level.levelFloor, 0.1f);
		assertEquals(4, ed().player.getBody().getPosition().y, 0.1f);
		toMain();
		icon(5); icon(1); at(8, -6);
		icon(3); sliderUp();
		// One slider step from the placed block's width should give 2.1.
		assertEquals(2.1f, ed().selectedBlock.getWidth(), 1e-6);
		icon(2); // delete drops the block being placed
		assertNull(ed().selectedBlock);
		assertTrue(ed().level.blocks.isEmpty());
		// The block is placed again and confirmed with icon 0, so this time it reaches the level.
		icon(1); at(8, -6); icon(0);
		assertEquals(1, ed().level.blocks.size());
		toMain();
		// Three taps outline a triangle for a zone built on the terrain page.
		icon(1); icon(6); at(0, 4); at(4, 4); at(4, 8);
		icon(3); int gravity = slider(); sliderUp();
		icon(0);
		Geometry zone = ed().level.geometry.get(0);
		// The zone is a sensor piece whose gravity comes from the slider in tenths.
		assertTrue(zone.getSensor());
		assertEquals((gravity + 1) / 10f, zone.getGravity(), 1e-5);
	}

	@Test
	public void e6_foregroundDecalTexturePickerBackOrderCloneAndDelete() throws Exception
	{
		toMain();
		icon(1); icon(5); at(6.7f, -4.7f);
		Decal decal = ed().selectedDecal;
		icon(6); frames(); icon(0); // the picker's back returns to the foreground page
		assertEquals(Mode.DECAL_EDIT_FOREGROUND, ed().editorScreen);
		icon(6); frames(); tap(90, 400);
		assertEquals(Mode.DECAL_EDIT_FOREGROUND, ed().editorScreen);
		assertEquals(renderer().decalNames.get(0), decal.getTextureName());
		icon(4); int scale = slider(); sliderUp();
		// Scale is kept in hundredths, so a slider value of 100 plus one step gives 1.01.
		assertEquals((scale + 1) / 100f, decal.getScale(), 1e-6);
		icon(3); int rotation = slider(); sliderUp();
		assertEquals(rotation + 1, decal.getRotation());
		// Moves the decal, with its body, to the tapped point.
		icon(2); at(7, -3);
		assertEquals(-3, decal.getBody().getPosition().y, 0.1f);
		icon(5); at(9, -3); // a clone, in the same list
		Decal copy = ed().selectedDecal;
		assertEquals(2, ed().level.decalForeground.size());
		assertEquals(decal.getTextureName(), copy.getTextureName());
		// O moves the selected copy to the front of the list and P moves it to the back, which in
		// a two-item list is index 1.
		key(Keys.O); assertSame(copy, ed().level.decalForeground.get(0));
		key(Keys.P); assertSame(copy, ed().level.decalForeground.get(1));
		// Deleting removes only the selected copy and leaves the background list empty.
		icon(1);
		assertEquals(1, ed().level.decalForeground.size());
		assertTrue(ed().level.decals.isEmpty());
		// icon 4 places a background decal, which goes into level.decals instead of the foreground
		// list.
		icon(4); at(-6, 8); icon(0);
		assertEquals(1, ed().level.decals.size());
	}

	@Test
	public void e6_testPlayGridTrailZoomSnapAndSquareOff() throws Exception
	{
		toMain();
		key(Keys.B); // no points yet: nothing to square off
		// Gpressed and T turn on the grid and the trail, as the assertion after frames confirms.
		gl(() -> { ed().Gpressed(); ed().keyPressed(Keys.T); return null; });
		frames(); // the grid and the trail draw, and the game goes on
		assertTrue(ed().showGrid && ed().showTrail);
		gl(() -> { ed().DPadPressed(); return null; }); // Enter
		assertFalse(ed().isPaused);
		// The trail records player positions while play runs, so more than five means several
		// frames have gone by unpaused.
		GameHarness.waitFor(() -> ed().playerPrevPositions.size() > 5, 10);
		gl(() -> { ed().DPadPressed(); ed().Gpressed(); return null; });
		assertTrue(ed().isPaused);
		// resetZoom runs before each step, so both start from the same scale: one step up gives
		// 0.72 and one step down gives 0.68.
		assertEquals(0.72f, gl(() -> { ed().DPadUpPressed(); return ed().cameraScale; }), 1e-6); // A
		assertEquals(0.68f, gl(() -> { ed().resetZoom(); ed().DPadDownPressed(); return ed().cameraScale; }), 1e-6); // S, Z
		gl(() -> { ed().resetZoom(); return null; });
		icon(1); icon(1);
		// With shift held, the second point snaps level with the first, and B then squares off the
		// outline. For example, (0, -8) and a shifted tap at (5, -7) give (5, -8), then (5, -3)
		// and (0, -3).
		at(0, -8); shift = true; at(5, -7); shift = false; key(Keys.B);
		List<Vector2> v = ed().tempTerrainVerts;
		assertEquals(v.get(0).y, v.get(1).y, 0); // snapped level with the first point
		assertEquals(new Vector2(v.get(1).x, v.get(1).y + v.get(1).x - v.get(0).x), v.get(2));
		assertEquals(new Vector2(v.get(0).x, v.get(2).y), v.get(3));
		// Delete also clears the unfinished points.
		icon(2);
		assertTrue(ed().tempTerrainVerts.isEmpty());
	}

	@Test
	public void e7_saveThroughTheFileChooserThenLoadGivesTheSameLevel() throws Exception
	{
		toMain();
		gl(() -> { // terrain left without a texture
			// An untextured rectangle, so the saved level covers the no-texture case.
			List<Vector2> points = new ArrayList<Vector2>(Arrays.asList(new Vector2(-5, -8), new Vector2(5, -8), new Vector2(5, -6), new Vector2(-5, -6)));
			return ed().level.geometry.add(ed().createBody(points, 1f, .5f, 0f, "", false));
		});
		File dir = Files.createTempDirectory("editor").toFile();
		// The answering thread is started before icon 6 opens the save chooser, so it is already
		// polling when the dialog shows.
		answerChooser(new File(dir, "mine")); icon(6);
		File saved = new File(dir, "mine.xml"); // the editor adds the extension
		// The saved text is kept so it can be compared byte for byte after a reload and rewrite.
		String text = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
		// Clearing the collectables means the load must bring back the one the file holds.
		gl(() -> { ed().level.collectables.clear(); return null; });
		answerChooser(saved); icon(7);
		assertEquals(saved.getAbsolutePath(), ed().currentlyOpenedFile);
		assertEquals(1, ed().level.collectables.size());
		File again = new File(dir, "again.xml");
		// Writing the reloaded level again must give exactly the same text, which shows that save
		// and load round-trip.
		gl(() -> { XMLSaver.writeLevelXMLTo(ed().level, again.getPath()); return null; });
		assertEquals(text, new String(Files.readAllBytes(again.toPath()), "UTF-8"));

		// The saved level, with no background and untextured terrain, plays in the game.
		new File("target").mkdirs();
		// The game loads a copy under target, so the temporary file stays as it is.
		Files.copy(saved.toPath(), new File("target/savedlevel.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
		int pieces = gl(() -> ed().level.geometry.size());
		quit();
		gl(() -> {
			Field name = Menus.class.getDeclaredField("levelFileName");
			name.setAccessible(true);
			// The name is given without .xml, like the level names the menus set.
			name.set(menus(), "../../target/savedlevel");
			return menus().loading = true;
		});
		// Matching the editor's piece count tells the saved level apart from anything loaded
		// before it.
		GameHarness.waitFor(() -> inGame() && ((Simulation) sim()).level.geometry.size() == pieces, 30);
		frames();
		assertTrue(inGame());
		quit();
		// The editor is reopened because the tests after this one expect it open.
		openEditorFromMainMenu();
	}

	@Test
	public void rules_iconAndPointHitTests() throws Exception
	{
		toMain();
		EditorPopup menu = ed().menu;
		// Together these checks bound the icon column to x 758 to 789 and y 11 to 266, both ends
		// included.
		assertTrue(menu.isIconPressed(758, 266) && menu.isIconPressed(789, 11));
		assertFalse(menu.isIconPressed(757, 250) || menu.isIconPressed(790, 250));
		assertFalse(menu.isIconPressed(774, 267) || menu.isIconPressed(774, 10));
		// The triangle is (0,0), (2,0), (0,2). The point (0.5, 0.5) is inside it, (1.5, 1.5) is
		// beyond the edge x + y = 2, and x -0.1 is left of it.
		double[] x = { 0, 2, 0 }, y = { 0, 0, 2 };
		assertTrue(EditorSelectTerrain.isPointInsidePolygon(x, y, 0.5, 0.5));
		assertFalse(EditorSelectTerrain.isPointInsidePolygon(x, y, 1.5, 1.5));
		assertFalse(EditorSelectTerrain.isPointInsidePolygon(x, y, -0.1, 0.5));
	}

	/** Answers the next file chooser with the file, on Swing's thread, once it shows. */
	static void answerChooser(final File file)
	{
		Thread answer = new Thread(() -> {
			try {
				// Polls every 100 ms, with the sleep in the loop's update step, until it finds a
				// showing JDialog whose first content component is a JFileChooser.
				for (;; Thread.sleep(100))
					for (Window w : Window.getWindows())
						if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
							final JFileChooser chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
							// The chooser is touched only on Swing's event thread.
							// approveSelection closes the dialog as if the user had confirmed it.
							SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
							return;
						}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// As a daemon, a thread still waiting for a chooser that never shows does not keep the JVM
		// alive.
		answer.setDaemon(true);
		answer.start();
	}
}
