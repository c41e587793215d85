/*
 * Checks the level file round trip. A level holding one of each kind of object is written by
 * XMLSaver, read back by XMLLoader into a fresh Simulation, and written again, and the two files
 * must match. A second test checks that setLevelInfo reads a level file and hands its name, medal
 * times and treat count to the database. Only the native libraries are loaded and no game is
 * started, so the database and file access are swapped in for the one call that needs them and
 * restored afterwards.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.bradenor.cannoncreatures.desktop.DBA;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class XMLLoaderTest {

	@BeforeClass
	public static void natives(){
		// Box2D worlds need the native libraries, and this is the only setup the class does.
		GdxNativesLoader.load();
	}

	/** Builds a level the way the editor does, one of each kind, and saves it with XMLSaver. */
	private static File saveLevel(Simulation sim) throws Exception {
		World world = sim.getWorld();
		Level level = sim.level;
		level.playerStartPos = new Vector3(1, 2, 0);
		level.goalPos = new Vector3(30, 4, 0);
		level.textureColour = new Color(0.5f, 0.25f, 1, 1);
		// Each field gets a value unlike its default, so any field left at its default on load
		// makes the second saved file differ.
		level.levelFloor = -40;
		level.goldBelow = 12.5f;
		level.silverBelow = 20;
		level.levelName = "Test level";
		level.leaderboardID = 7;
		level.background = "bg2";
		Cannon cannon = new Cannon(3, 4, world);
		cannon.setRotation(90);
		cannon.setIsContinue(true);
		cannon.setTimeToEject(5);
		level.cannons.add(cannon);
		MineEmitter emitter = new MineEmitter(6, 7, world);
		emitter.setNumberToFire(3);
		emitter.setTimeOff(1.5f);
		level.emitter.add(emitter);
		Enemy enemy = new Enemy(8, 9, world);
		enemy.setMoveDistance(3);
		enemy.setInitialOffsetPC(50);
		level.enemies.add(enemy);
		for (int i = 0; i < 2; i++) {
			level.collectables.add(new Collectable(10 + i, 11, world));
			level.collectables.get(i).setTexture(4);
		}
		level.decals.add(new Decal(12, 13, world));
		level.decals.get(0).setTextureName("rock.png");
		level.decalForeground.add(new Decal(14, 15, world));
		level.decalForeground.get(0).setScale(2);
		// The ground is a 20 by 5 box whose corners are given from (0, 0) round to (0, -5).
		level.geometry.add(sim.createBody(new ArrayList<Vector2>(Arrays.asList(new Vector2(0, 0),
				new Vector2(20, 0), new Vector2(20, -5), new Vector2(0, -5))), 1, 0.3f, 0, "grass", true));
		level.geometry.add(sim.createBody(new ArrayList<Vector2>(Arrays.asList(new Vector2(0, 10),
				new Vector2(5, 10), new Vector2(5, 15))), 1, 0.2f, 0.2f, "", false, true));
		level.geometry.get(1).setGravity(15);
		// The temporary file is deleted when the JVM exits.
		File file = File.createTempFile("level", ".xml");
		file.deleteOnExit();
		XMLSaver.writeLevelXMLTo(level, file.getPath());
		return file;
	}

	@Test
	public void savedLevelLoadsBackWithTheSameContent() throws Exception {
		File saved = saveLevel(new Simulation());
		Simulation sim = new Simulation();
		Level level = XMLLoader.loadLevelXMLFrom(saved.getAbsolutePath(), sim.getWorld(), sim);

		assertEquals(new Vector3(30, 4, 0), level.goalPos);
		// Counts in the order saveLevel builds them: 1 cannon, 1 emitter, 1 enemy, 2 treats, 1
		// decal, 1 foreground decal and 2 bodies.
		assertEquals(Arrays.asList(1, 1, 1, 2, 1, 1, 2), Arrays.asList(level.cannons.size(), level.emitter.size(),
				level.enemies.size(), level.collectables.size(), level.decals.size(), level.decalForeground.size(),
				level.geometry.size()));
		Geometry ground = level.geometry.get(0);
		// The loaded draw points start at (0, -5) and run the opposite way round from how they
		// were given.
		assertEquals(Arrays.asList(new Vector2(0, -5), new Vector2(20, -5), new Vector2(20, 0), new Vector2(0, 0)),
				ground.get_drawPoints());
		// The 4-point ground becomes 2 triangles, and its first body has 4 fixtures.
		assertEquals(2, ground.get_tripoints().size());
		assertEquals(4, ground.get_bodies().get(0).getFixtureList().size);
		assertEquals(15, level.geometry.get(1).getGravity(), 0);

		// Saving the loaded level again writes the same file: every saved value was restored.
		File again = File.createTempFile("again", ".xml");
		again.deleteOnExit();
		XMLSaver.writeLevelXMLTo(level, again.getPath());
		assertEquals(new String(Files.readAllBytes(saved.toPath()), "UTF-8"),
				new String(Files.readAllBytes(again.toPath()), "UTF-8"));
	}

	@Test
	public void setLevelInfoStoresNameMedalTimesAndCollectableCount() throws Exception {
		File saved = saveLevel(new Simulation());
		final List<Object> stored = new ArrayList<Object>();
		DBA oldDB = Statics.DB;
		com.badlogic.gdx.Files oldFiles = Gdx.files;
		// A proxy DBA records the arguments of setLevelInfo. Boolean methods return true and every
		// other method returns null.
		Statics.DB = (DBA) Proxy.newProxyInstance(DBA.class.getClassLoader(), new Class[] { DBA.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("setLevelInfo"))
							stored.addAll(Arrays.asList(args));
						return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
					}
				});
		// LwjglFiles gives setLevelInfo file access with no running app. The old DB and files are
		// put back in finally, so later test classes see them unchanged.
		Gdx.files = new LwjglFiles();
		try {
			XMLLoader.setLevelInfo(saved.getAbsolutePath(), "World9Zone1Level1", "world9zone1");
		} finally {
			Statics.DB = oldDB;
			Gdx.files = oldFiles;
		}
		// Worked: the name and zone as passed, then "Test level", gold 12.5, silver 20 and 2
		// treats, all from saveLevel.
		assertEquals(Arrays.<Object>asList("World9Zone1Level1", "world9zone1", "Test level", 12.5f, 20f, 2), stored);
	}
}
