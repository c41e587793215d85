/*
 * Drives real level simulations and checks the rules play depends on: every shipped level loads,
 * medals are graded, death and restart behave, mines die once, treats are committed or lost,
 * continue cannons respawn, cannons move, and Easter levels complete. Each test loads a fresh
 * Simulation with load(), presses with trackballPressed() and advances time with run() until a
 * condition holds or the time runs out, then asserts on the boolean it returns. The harness, the
 * database and the purchase handler are shared by all tests, so stored level results and recorded
 * achievements persist between them.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.bradenor.cannoncreatures.desktop.DBJava;
import com.bradenor.cannoncreatures.desktop.GameHarness;
import com.bradenor.cannoncreatures.desktop.PurchaseJava;
import com.bradenor.cannoncreatures.menus.LevelInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the level jobs rest on, on the shipped level files. A simulation is stepped as
 * GameLoop's update() steps it; a tap or key is the trackballPressed() GameLoop passes on.
 */
public class SimulationTest
{
	/**
	 * Ids passed to unlockAchievement, in order. The list is never cleared, so a contains check
	 * passes whichever test unlocked the id.
	 */
	static final List<Integer> achievements = new ArrayList<Integer>();

	@BeforeClass
	public static void start() throws Exception
	{
		// load() and stored() read Gdx.app and Statics.DB, so the harness is started once before
		// any test runs.
		GameHarness.start(true);
		// The handler is replaced for the whole class, so unlocked achievements land in the list
		// for assertions.
		Statics.PURCHASE_HANDLER = new PurchaseJava() {
			public void unlockAchievement(int id) { achievements.add(id); }
		};
	}

	/** Loads a level as GameLoop does; the renderer's first frame then marks it loaded. */
	static <T extends Simulation> T load(T sim, String level)
	{
		sim.LoadLevel(Gdx.app, level);
		sim.setIsLoaded();
		return sim;
	}

	/** Runs frames of 0.03 s for at most the given seconds until the condition holds. */
	static boolean run(Simulation sim, float seconds, BooleanSupplier until)
	{
		// Worked: with seconds 3 the loop runs at most about 100 steps of 0.03 s, stopping earlier
		// once the condition holds. A condition of () -> false simply advances the full time.
		for (float t = 0; t < seconds && !until.getAsBoolean(); t += 0.03f)
			sim.update(0.03f);
		// The condition is checked again after the loop, so a timeout yields false instead of
		// throwing, and each caller decides whether to assert.
		return until.getAsBoolean();
	}

	/** Sets the player down off the level's ground and waits for the fall to kill it. */
	static void fallOut(Simulation sim)
	{
		sim.setPlayerPostion(new Vector3(40, 2, 0));
		assertTrue(run(sim, 3, sim.player::isDead));
	}

	static LevelInfo stored(String level)
	{
		// Returns the first LevelInfo row the database holds for the level under DBJava.NAME. An
		// empty result throws here.
		return Statics.DB.getLevelInfo(level, null, DBJava.NAME).get(0);
	}

	@Test
	public void everyLevelFileLoadsWithTheDatabasesTreatsAndTrialsHaveAContinueCannon()
	{
		// The expected count must change with every level file added to or removed from
		// data/levels.
		FileHandle[] files = Gdx.files.internal("data/levels").list();
		assertEquals(122, files.length);
		for (FileHandle file : files)
		{
			String name = file.nameWithoutExtension();
			// Files whose name starts with "easter" need EasterSimulation; all others load in a
			// plain Simulation.
			Simulation sim = load(name.startsWith("easter") ? new EasterSimulation() : new Simulation(), name);
			assertFalse(name, sim.level.geometry.isEmpty());
			// The treats placed in each file must equal the total the database holds for that
			// level.
			assertEquals(name, stored(name).get_totaltreats(), sim.level.collectables.size());
			assertEquals(name, name.contains("Trials"), sim.level.isTrials);
			// A trials level must open with a continue cannon as its first cannon.
			assertTrue(name, !sim.level.isTrials || sim.level.cannons.get(0).getIsContinue());
		}
	}

	@Test
	public void medalsGradeTheTimeAndTreatsOrTheTrialsDeaths()
	{
		// A null or Float.MAX_VALUE time means no finished run and grades none, whatever the
		// treats.
		assertEquals("none", Statics.getMedal(38, 45, null, 3, 3, false));
		assertEquals("none", Statics.getMedal(38, 45, Float.MAX_VALUE, 3, 3, false));
		// Worked: 38 s against the 38 s limit with all 3 of 3 treats is platinum; the same time
		// with 2 of 3 drops to gold. 45 s meets the 45 s limit for silver, and 45.5 s falls past
		// it to bronze, so both limits are inclusive.
		assertEquals("platinum", Statics.getMedal(38, 45, 38f, 3, 3, false));
		assertEquals("gold", Statics.getMedal(38, 45, 38f, 2, 3, false));
		assertEquals("silver", Statics.getMedal(38, 45, 45f, 3, 3, false));
		assertEquals("bronze", Statics.getMedal(38, 45, 45.5f, 3, 3, false));
		// Trials keep the deaths where treats are kept; fewer is better.
		assertEquals("platinum", Statics.getMedal(2, 5, 60f, 0, 0, true));
		// Worked on limits 2 and 5: 0 deaths is platinum, 2 reaches gold, 5 silver and 6 bronze.
		// The 60 s time plays no part.
		assertEquals("gold", Statics.getMedal(2, 5, 60f, 2, 0, true));
		assertEquals("silver", Statics.getMedal(2, 5, 60f, 5, 0, true));
		assertEquals("bronze", Statics.getMedal(2, 5, 60f, 6, 0, true));
	}

	@Test
	public void reachingTheGoalCommitsTheTreatsAndStoresTheResult() throws Exception
	{
		Simulation sim = load(new Simulation(), "World1Zone1Level1");
		// The first press launches the player from the start ship, and the level plays to the goal
		// with no further input.
		sim.trackballPressed();
		assertTrue(run(sim, 5, sim::isLevelComplete));
		// Reaching the goal moves the held treats into the committed list, leaving none held.
		assertEquals(3, sim.getComittedCollectables().size());
		assertTrue(sim.getTempCollectables().isEmpty());
		// In play, platinum needs every treat and less than the gold time.
		assertEquals("platinum", sim.getMedal());
		// getMedal reads deltaTimer live, so forcing the clock to 40 s regrades the same run as
		// silver.
		sim.deltaTimer = 40;
		assertEquals("silver", sim.getMedal());

		LevelInfo info = stored("World1Zone1Level1");
		// The goal wrote the result to the database: a time under 38 s with all 3 treats.
		assertTrue(info.get_bestTime() > 0 && info.get_bestTime() < 38);
		assertEquals(3, info.get_bestTreats());
		// The jump count reaches the preferences file.
		String prefs = new String(Files.readAllBytes(new File(System.getProperty("user.home"), ".prefs/CritterRollers").toPath()));
		// The preferences file on disk must hold the same totalJumps as the in-memory preferences,
		// which shows the count was flushed.
		assertTrue(prefs.contains("<entry key=\"totalJumps\">" + Gdx.app.getPreferences("CritterRollers").getInteger("totalJumps") + "</entry>"));
	}

	@Test
	public void anEnemyAHazardOrAFallKillsOnceAndAPressRestartsTheLevel()
	{
		Simulation sim = load(new Simulation(), "World1Zone1Level2");
		// Three spots on World1Zone1Level2 (an enemy, a hazard and a fall, by the test's name),
		// each of which must kill.
		for (Vector3 at : new Vector3[] { new Vector3(-8, 3, 0), new Vector3(10, 2.5f, 0), new Vector3(40, 2, 0) })
		{
			// In the first pass this press launches from the start ship; in later passes it
			// launches from the restart the previous pass made.
			sim.trackballPressed();
			sim.setPlayerPostion(at);
			assertTrue(run(sim, 3, sim.player::isDead));
			float time = sim.deltaTimer;
			// One more second after death must neither add a death nor advance the clock.
			run(sim, 1, () -> false);
			assertEquals(1, sim.deaths);
			assertEquals(time, sim.deltaTimer, 0);

			sim.trackballPressed();
			// A restart returns to the start ship with deaths and clock at zero and the body at
			// the level's start point (0, 11.2).
			assertTrue(sim.isInStartShip() && !sim.player.isDead() && sim.deaths == 0 && sim.deltaTimer == 0);
			assertEquals(new Vector2(0, 11.2f), sim.player.getBody().getPosition());
			// Presses within the block time after a restart are ignored.
			run(sim, 0.35f, () -> false);
		}
	}

	@Test
	public void minesDieOnceOnAHazardAndKillThePlayer()
	{
		Simulation sim = load(new Simulation(), "World1Zone1Level2");
		sim.trackballPressed();
		sim.setPlayerPostion(new Vector3(-4, 1, 0));
		// The emitter drops a mine onto the hazard's corner, where it touches two edges at once.
		assertTrue(run(sim, 0.1f, () -> sim.level.physicsEnemies.size() == 1));
		PhysicsEnemy mine = sim.level.physicsEnemies.get(0);
		// The body count before the mine dies, to show that its death removes exactly one Box2D
		// body even with two contacts at once.
		int bodies = sim.getWorld().getBodyCount();
		assertTrue(run(sim, 1, mine::isDead));
		assertEquals(bodies - 1, sim.getWorld().getBodyCount());
		// The dead mine leaves the enemy list, and its death must not harm the player standing
		// elsewhere.
		assertFalse(sim.level.physicsEnemies.contains(mine) || sim.player.isDead());

		// The emitter keeps dropping mines. Once the next one appears, the player is put at (8,
		// 5), where it must die within 0.5 s and record achievement 368.
		assertTrue(run(sim, 1.5f, () -> sim.level.physicsEnemies.size() == 1));
		sim.setPlayerPostion(new Vector3(8, 5, 0));
		assertTrue(run(sim, 0.5f, sim.player::isDead));
		assertTrue(achievements.contains(368));
	}

	@Test
	public void treatsAreLostOnDeathUnlessAContinueCannonCommittedThem()
	{
		Simulation sim = load(new Simulation(), "World1Zone1Level1");
		sim.trackballPressed();
		// Treats picked up on the way are only held until the goal, so none are committed yet.
		assertTrue(run(sim, 2, () -> sim.getTempCollectables().size() == 3));
		assertTrue(sim.getComittedCollectables().isEmpty());
		fallOut(sim);
		// Death drops the held treats and resets every treat to uncollected.
		assertTrue(sim.getTempCollectables().isEmpty());
		for (Collectable treat : sim.level.collectables)
			assertFalse(treat.isCollected());

		Simulation trials = load(new Simulation(), "World1Zone1Level1Trials");
		// A treat at (0, 9) sits above the continue cannon at (0, 6), so it is picked up on the
		// way in and committed when the player enters the cannon.
		Collectable treat = new Collectable(0, 9, trials.getWorld());
		trials.level.collectables.add(treat);
		trials.trackballPressed();
		assertTrue(run(trials, 2, trials.player::isInCannon));
		assertEquals(1, trials.getComittedCollectables().size());
		run(trials, 0.3f, () -> false);
		trials.trackballPressed();
		fallOut(trials);
		// Respawning at the continue cannon keeps what it committed and leaves the treat
		// collected.
		trials.trackballPressed();
		assertEquals(1, trials.getComittedCollectables().size());
		assertTrue(treat.isCollected());
	}

	@Test
	public void trialsDeathsCountAcrossRespawnsWhereTheContinueCannonRestarts()
	{
		Simulation sim = load(new Simulation(), "World1Zone1Level1Trials");
		// The trials level's first cannon is its continue cannon, placed at (0, 6).
		Cannon cannon = sim.level.cannons.get(0);
		sim.trackballPressed();
		assertTrue(run(sim, 2, sim.player::isInCannon));
		// Entering the cannon records it as the one to respawn at.
		assertEquals(cannon, sim.lastContinueCannon);
		// From here the cannon moves, carrying the player until it fires.
		cannon.setCanMove(true);
		for (int death = 1; death <= 2; death++)
		{
			run(sim, 0.3f, () -> false);
			// After 0.3 s the moving cannon is more than 0.5 from (0, 6), so the respawn at (0, 6)
			// below shows the cannon's start point is used, not its current place.
			assertTrue(cannon.getBody().getPosition().dst(0, 6) > 0.5f);
			sim.trackballPressed();
			assertFalse(sim.player.isInCannon());
			fallOut(sim);
			float time = sim.deltaTimer;
			// The respawn press counts the death (1, then 2) without resetting the clock or
			// returning to the start ship.
			sim.trackballPressed();
			assertEquals(death, sim.deaths);
			assertEquals(time, sim.deltaTimer, 0);
			assertFalse(sim.isInStartShip());
			assertEquals(new Vector2(0, 6), sim.player.getBody().getPosition());
			assertTrue(run(sim, 0.5f, sim.player::isInCannon));
		}
	}

	/**
	 * The timeout turns a step that never returns into a failure instead of a hang.
	 */
	@Test(timeout = 30000)
	public void aCannonSweepsBetweenItsTurnLimitsAndItsOffsetStaysOnItsPath()
	{
		Cannon cannon = new Cannon(0, 0, new World(new Vector2(0, -20), true));
		cannon.setRotationDirection(-1);
		cannon.setReverseInXSteps(4);
		cannon.setRotationFrequency(0); // a turn every second step
		int[] sweep = new int[6];
		// Worked: each pair of steps turns the cannon 30 degrees in direction -1, giving -30, -60
		// and -90. The sweep then reverses back through -60 and -30 to 0.
		for (int turn = 0; turn < 6; turn++)
		{
			cannon.step(0.03f);
			cannon.step(0.03f);
			sweep[turn] = cannon.getRotation();
		}
		assertArrayEquals(new int[] { -30, -60, -90, -60, -30, 0 }, sweep);

		cannon.setMoveDirection(0);
		cannon.setMoveDistance(2);
		cannon.setInitialOffsetPC(150); // past the end of the path: it stops at the end
		// 2 is the full path length from x 0, with 0.11 allowed in how closely the end is reached.
		assertEquals(2, cannon.getBody().getPosition().x, 0.11f);
		cannon.setMoveSpeed(0);
		cannon.setInitialOffsetPC(50); // no speed: it stays at the start
		assertEquals(new Vector2(0, 0), cannon.getBody().getPosition());
	}

	@Test
	public void aCaptureStopsTheCritterAndAClearedFloorContactFiresAPlainShot()
	{
		World world = new World(new Vector2(0, -20), true);
		Animal critter = new Animal(0, 0, world);
		Cannon cannon = new Cannon(0, 0, world);
		critter.getBody().setLinearVelocity(3, 4);
		// Captured while moving at (3, 4) and then detached, the critter must be at rest rather
		// than keep its old speed.
		critter.collideedWithCannon(cannon, false);
		critter.detachFromCannon();
		assertEquals(new Vector2(0, 0), critter.getBody().getLinearVelocity());

		critter.collideedWithCannon(cannon, false);
		for (int i = 0; i < 6; i++)
			critter.step();
		// Setting the floor contact and then clearing it leaves the critter with no floor contact
		// when it fires.
		critter.setFloorCollision(true);
		critter.setFloorCollision(false);
		// Worked: firing straight up (90 degrees) with force 10 gives a vertical speed of 17, so
		// no extra impulse is added.
		assertTrue(critter.fireInDirection(90, 10, false));
		assertEquals(17, critter.getBody().getLinearVelocity().y, 1e-3); // 1.7 x force, no impulse
	}

	@Test
	public void anEasterLevelCompletesWhenItsLastTreatIsIn()
	{
		EasterSimulation sim = load(new EasterSimulation(), "easter1");
		// Far from the fall, so only the treats can complete the level.
		sim.setGoalPostion(new Vector3(100, 100, 0));
		sim.trackballPressed();
		// Most of the 99 treats are in within 5 s, yet the level must not complete until the last
		// one is.
		assertTrue(run(sim, 5, () -> sim.getTempCollectables().size() >= 90));
		assertFalse(sim.isLevelComplete());
		assertTrue(run(sim, 2, sim::isLevelComplete));
		// Completion commits all 99 treats and records achievement 1026.
		assertEquals(99, sim.getComittedCollectables().size());
		assertTrue(achievements.contains(1026));
	}
}
