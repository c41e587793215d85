/*
 * Runs one level of a physics game on a Box2D world. It builds the world, player, goal, terrain
 * and pivoting blocks, loads levels from XML, advances the world in fixed steps and turns contacts
 * into game events. Contact callbacks only record which fixtures met the player or a physics
 * enemy. Each step clears those records, steps the world, and then lets processBallContacts apply
 * the effects: cannons, pickups, gravity wells, hazards and the goal. Items picked up stay
 * temporary until a continue cannon or the goal commits them, and a death returns them. Touch,
 * button and key input fire the active cannon, jump or restart, and level completion stores
 * records and unlocks achievements through Statics.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.bradenor.cannoncreatures.desktop.DBJava;
import com.bradenor.cannoncreatures.desktop.EarClippingTriangulator;
import com.bradenor.cannoncreatures.desktop.editor.EditorSelectTerrain;
import com.bradenor.cannoncreatures.menus.LevelInfo;
import com.bradenor.cannoncreatures.menus.ZoneInfo;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Registered as the world's contact listener in newGame; only beginContact does any work, and the
 * other three callbacks have empty bodies.
 */
public class Simulation implements ContactListener {
    /**
     * Shared by every instance; printMessage appends it to each message and then increments it, so
     * messages are numbered 0, 1, 2 in call order.
     */
    static int msgNo = 0;
    /**
     * Frame time not yet spent on fixed steps. update adds each frame's delta and subtracts
     * stepTime times the slow-down factor per step, so the remainder carries into the next frame.
     */
    public float accumulator;
    /**
     * Maps a Box2D body to its game element, and processBallContacts casts any element found here
     * to Cannon. newGame replaces the map with each new world.
     */
    Map<Body, GameElement> bodyToFieldElement;

    public OrthographicCamera camera;

    public Goal goal;
    public Body groundBody;
    public Level level;
    private LevelInfo levelInfo;
    /**
     * Optional receiver for sounds, music and level events; every call on it is guarded by a null
     * check. Marked transient so Java serialization skips it.
     */
    public transient SimulationListener listener;
    public Animal player;
    public Body randomBody;
    public float saveddelta;

    World world;
    /**
     * Recomputed on every step as 0.7 plus moveZoom/200, so the D-pad methods and resetZoom change
     * it only until the next step.
     */
    public float cameraScale = 0.7f;
    public Random random = new Random();
    int GAME_MODE = 1;
    int screenOffset = 0;
    public boolean followPlayer = true;

    public float deltaTimer = 0;
    public int deaths = 0;

    /**
     * Items secured by a continue cannon or the goal. They survive deaths and are cleared only
     * when a restart goes back to the level start.
     */
    private List<Collectable> comittedCollectables = new ArrayList<Collectable>();
    /**
     * Items picked up since the last continue cannon. A death returns them through
     * resetCollectables, while reaching a continue cannon from the level's cannon list, or the
     * goal, moves them to the committed list.
     */
    private List<Collectable> tempCollectables = new ArrayList<Collectable>();
    /**
     * Plain level name given to LoadLevel, without the _low suffix; it is used for database rows
     * and for the name-based achievement checks.
     */
    protected String loadedLevel = "";
    /**
     * Cleared at the start of LoadLevel and set by setIsLoaded; the player cannot leave the start
     * ship while it is false.
     */
    private boolean _isLoaded = false;
    /**
     * Collectable sum read from the database for the loaded level, added to this play's temporary
     * and committed counts for the collection achievement thresholds.
     */
    private int totalCollectables = 0;

    public float ScrollX = 0;
    public float ScrollY = 0;

    /**
     * Cleared when createBody is called with a null vertex list.
     */
    public Vector2 previousTerrainPoint = null;
    public boolean isPaused = false;

    int letterdist = 15;
    public boolean _GameOver = false;

    public int HighScore = 0;
    boolean levelComplete = false;
    /**
     * While true, world.step and the cannon, emitter and enemy updates are skipped and the level
     * timer does not run; input clears it once the level is loaded.
     */
    private boolean isInStartShip = true;

    boolean setGravity = false;

    /**
     * jumps counts successful jumps since LoadLevel, and totalJumps is the count read from
     * preferences; the two are summed and saved on level completion.
     */
    int jumps = 0;
    int totalJumps = 0;

    /**
     * Seconds during which trackballPressed ignores presses. It is set to BLOCK_TIME after a
     * restart from death and lowered by stepTime each step, so presses in the first 0.3 s of steps
     * after that restart are dropped.
     */
    float inputBlockTimer = 0;
    final float BLOCK_TIME = 0.3f;

    /**
     * Cannon currently holding the player. It is set from contacts, fired by input or when its
     * time runs out, and cleared on firing, death and restart.
     */
    public Cannon activeCannon = null;
    /**
     * Respawn point for restartLevel; null means the next restart goes back to the level start
     * with counters and items reset.
     */
    public Cannon lastContinueCannon = null;
    private Float fallenX = null;
    /**
     * Sensor geometry whose gravity value currently sets the world's gravity; step restores (0,
     * -20) once the player is outside all of its triangles.
     */
    Geometry activeGravityWell = null;

    public List<Vector2> playerPrevPositions = new ArrayList<Vector2>();

    public List<Vector2> tempTerrainVerts = null;
    public int selectedTempTerrainVerts = -1;
    public int terrainAtPos = 0;

    /**
     * Fixed physics step in seconds; update runs as many steps as the accumulated frame time
     * allows.
     */
    public float stepTime = 0.030f;
    /**
     * fpsTimer collects step time between frame-rate samples, and totalFPS and fpsCount average
     * the samples that decide whether Statics.Clouds stays on.
     */
    float fpsTimer = 0;
    int totalFPS = 0;
    int fpsCount = 0;
    /**
     * Rotation of the active cannon's sprite, refreshed on each step while a cannon is active.
     */
    float formerDirection = 0;
    /**
     * Seconds since the current death. It is 0 while alive, and it is set to 100 on falling out so
     * that update skips the death slow-down.
     */
    float deathTime = 0;
    /**
     * Eases toward the player's speed by 0.5 per step and feeds cameraScale.
     */
    float moveZoom = 0;

    /**
     * Filled by beginContact during world.step and emptied by clearBallContacts before the next
     * one, so each list holds only contacts that began in the current step. ballContacts is keyed
     * by the player's body and mineContacts by physics enemy.
     */
    Map<Body, List<Fixture>> ballContacts = new HashMap<Body, List<Fixture>>();
    Map<PhysicsEnemy, List<Fixture>> mineContacts = new HashMap<PhysicsEnemy, List<Fixture>>();
    /**
     * Counts GameOver calls during the current death; it is reset when the player first dies.
     */
    int deathThrows = 0;
    /**
     * A touch can fire the active cannon only after touchedUp has been set by a release;
     * touchedDown is true between a touch and its release.
     */
    boolean touchedUp = false;
    boolean touchedDown = false;

    /**
     * Builds an empty level, world, player, goal and camera at once, so update and the input
     * methods have objects to work on before any level is loaded.
     */
    public Simulation() {
        newGame();
    }

    /**
     * Replaces the level with an empty one and builds a fresh world with its player, goal and
     * camera. LoadLevel calls it before parsing, so XMLLoader fills the new world.
     */
    public void newGame() {
        level = new Level();
        camera = new OrthographicCamera(53.33f, 32f);

        // The respawn point refers to a cannon of the level being replaced, so it is cleared.
        lastContinueCannon = null;
        // The old player body is removed from the old world before that world is replaced, and
        // the old world is then freed.
        if (player != null)
            world.destroyBody(player.getBody());
        if (world != null)
            world.dispose();

        // Gravity of 20 downward, the same value that restartLevel and step restore; the second
        // argument lets resting bodies sleep.
        world = new World(new Vector2(0, -20), true);
        world.setContactListener(this);
        bodyToFieldElement = new HashMap<Body, GameElement>();

        // The goal and the player start at the empty level's default positions; LoadLevel and
        // restartLevel move them later.
        goal = new Goal(level.goalPos.x, level.goalPos.y, world);

        player = new Animal(level.playerStartPos.x, level.playerStartPos.y,
                world);

        activeCannon = null;

        _GameOver = false;
        // The camera starts centred on the player.
        camera.position.set(player.getBody().getPosition().x, player.getBody()
                .getPosition().y, 0);

        jumps = 0;
    }

    /**
     * Returns the level either to its start or to the last continue cannon. The old player body is
     * destroyed and a new Animal is created in either branch. Cannons, enemies and emitters reset,
     * spawned physics enemies are removed, and blocks are rebuilt from their stored initial
     * values.
     */
    public void restartLevel() {
        if (listener != null)
            listener.stopDeath();
        // Leaves any gravity well; the world's gravity is reset on the next line.
        activeGravityWell = null;
        player.setDead(false);
        player.setHasFallenOut(false);
        player.cannonTimer = 1000;
        levelComplete = false;
        player.detachFromCannon();

        world.setGravity(new Vector2(0, -20));
        // From here, player refers to a destroyed body until one of the branches below assigns a
        // new Animal.
        world.destroyBody(player.getBody());

        // A player still held by a continue cannon who has not fired since the last continue loses
        // that respawn point, so this restart goes to the level start.
        if (activeCannon != null && activeCannon.isContinue
                && !player.firedSinceContinue) {
            lastContinueCannon = null;
        }

        // Cannons go back to their start first, so a player respawning at a moving continue
        // cannon is placed where that cannon restarts.
        for (Cannon cnn : level.cannons) {
            cnn.resetToDefault();
        }
        // Full restart: deaths, the timer, the start ship and all items are reset, and the player
        // appears at the level's start position.
        if (lastContinueCannon == null) {
            world.setGravity(new Vector2(0, -20));
            deaths = 0;
            deltaTimer = 0;
            isInStartShip = true;
            player = new Animal(level.playerStartPos.x, level.playerStartPos.y,
                    world);
            for(Collectable cbs : level.collectables)
            {
            	cbs.resetToDefault();
            }

            getComittedCollectables().clear();
            getTempCollectables().clear();
        } else {

            // Continue restart: deaths, the time and committed items are kept, and the player
            // appears at the continue cannon's body position after the cannon reset above.
            player = new Animal(lastContinueCannon.getBody().getPosition().x,
                    lastContinueCannon.getBody().getPosition().y, world);
            player.firedSinceContinue = false;
        }
        // Puts the goal body back at the stored goal position, which setGoalPostion may have
        // changed.
        setGoalPostion(level.goalPos);

        activeCannon = null;
        for (Enemy enn : level.enemies) {
            enn.resetToDefault();
        }
        for (MineEmitter mem : level.emitter) {
            mem.resetToDefault();
        }
        // Mines spawned during play are destroyed and forgotten; the emitters, reset above, spawn
        // new ones.
        for (PhysicsEnemy enm : level.physicsEnemies) {
            world.destroyBody(enm.getBody());
        }
        level.physicsEnemies.clear();
        
        // Each block's body and pivot are destroyed and rebuilt from the initial position, size,
        // material and rotation, which clears any speed, spin or displacement gained in play. In
        // Box2D, destroying a body also destroys the joints attached to it.
        for (Block  blk : level.blocks) {
        	world.destroyBody(blk.getBody());
        	if(blk.getPivotBody() != null)
        		world.destroyBody(blk.getPivotBody());
        	
        	// Rebuilt blocks pass false for the hazard flag.
        	Body bdy = createBlockBody(blk.initialPosition, blk.getWidth(), blk.getHeight(),
					blk.getInitialDensity(),blk.getInitialFriction(), blk.getInitialRestitution(),
					false, blk.getInitialRotation());
        	blk.setBody(bdy);
        	
        	// A pivot and its revolute joint are recreated only for blocks that had a pivot
        	// position.
        	if(blk.getInitialPivotPosition() != null)
   		createBlockPivot(bdy, blk, blk.getInitialDensity(),blk.getInitialFriction(), blk.getInitialRestitution(), blk.getInitialPivotPosition());
        	
        }
        
    }

    /**
     * Stops the player, moves it to the given x and y with rotation 0, and releases it from any
     * cannon; z is ignored.
     */
    public void setPlayerPostion(Vector3 pos) {
        player.getBody().setLinearVelocity(new Vector2());
        player.getBody().setTransform(new Vector2(pos.x, pos.y), 0);
        player.detachFromCannon();
    }

    /**
     * Also stores the position in the level, so later restarts keep the goal there.
     */
    public void setGoalPostion(Vector3 pos) {
        goal.getBody().setTransform(new Vector2(pos.x, pos.y), 0);
        level.goalPos = pos;
    }

    /**
     * Only y is used. update kills the player once its body falls below this value, and step
     * removes physics enemies that fall below it.
     */
    public void setDeathLinePosition(Vector3 pos) {
        level.levelFloor = pos.y;
    }

    /**
     * Records the new start used by full restarts and moves the player there now.
     */
    public void setPlayerStartPosition(Vector3 pos) {
        level.playerStartPos = pos;
        setPlayerPostion(pos);
    }

    /**
     * Called once per frame with the frame time. The fall-out check runs before stepping, and
     * fixed steps are then taken while enough time has built up. Nothing runs while paused, and
     * paused time is not added to the accumulator.
     */
    public void update(float delta) {
        if (!isPaused) {
            // Falling below levelFloor kills the player. The check repeats every frame while the
            // body stays below, but deaths rises only on the first frame, while the player was
            // still alive. Temporary items are returned and deathTime is set to 100.
            if (player.getBody().getPosition().y < level.levelFloor) {
                resetCollectables();
                if (!player.isDead())
                    deaths++;
                player.setDead(true);
                player.setHasFallenOut(true);
                player.setFallOutPos(player.getBody().getPosition().x, player
                        .getBody().getPosition().y);
                deadTimer = 0;
                deathTime = 100;
            }

            saveddelta = delta;
            accumulator += delta;
            // extraStep is a slow-down factor: each step spends stepTime times extraStep of frame
            // time but advances physics by stepTime only. With Statics.SFDeath and a fresh death,
            // deathTime 0.03 gives 8 - 0 = 8, one eighth speed; deathTime 0.35 gives 8 - 3 = 5;
            // from 0.7 on it is 1. A fall-out sets deathTime to 100, which gives a negative value
            // clamped to 1.
            int extraStep = 1;
            if (player.isDead() && Statics.SFDeath) {
                extraStep = 8;
                extraStep -= (int) (deathTime / 0.1);
                if (extraStep <= 0)
                    extraStep = 1;

            }

            // Example at factor 1: two frames of 0.016 s build up 0.032, one 0.03 step runs, and
            // 0.002 carries over.
            while (accumulator >= stepTime * extraStep) {
                step(stepTime);
                accumulator -= stepTime * extraStep;
            }

        }
    }

    /**
     * Advances the game by one fixed step. Contacts are cleared before world.step and read after
     * it by processBallContacts, so each recorded contact is handled in the step where it began.
     */
    void step(float stepTime) {

        // Level time counts only while the player is alive and outside the start ship.
        if (!isInStartShip() && !player.isDead()) {
            deltaTimer += stepTime;
        }
        if (inputBlockTimer > 0)
            inputBlockTimer -= stepTime;

        // A cannon whose time has run out fires the player by itself, with 270 and 1 as direction
        // and force. It is then marked as ignored, so the contact that follows in
        // processBallContacts does not make it the active cannon again.
        if (activeCannon != null && activeCannon.isTimeUp()) {
            player.fireInDirection(270, 1, false);
            activeCannon.fired();
            player.ignoringCannon = activeCannon;
            activeCannon = null;
        } else if (activeCannon != null) {
            activeCannon.inCannon(stepTime);
        }
        clearBallContacts();

        if (!isInStartShip()) {
            // The world stays frozen in the start ship; each step uses 3 velocity and 3 position
            // iterations.
            world.step(stepTime, 3, 3);
        }

        // Frame-rate check while clouds are on: after each second of step time a sample is added,
        // and after 31 samples the integer average decides. Example: 589 over 31 gives 19, below
        // 20, so Statics.Clouds turns off; both branches need Clouds, so sampling stops while it
        // stays off.
        if (fpsTimer > 1 && Statics.Clouds) {
            fpsTimer = 0;
            int fps = Gdx.graphics.getFramesPerSecond();
            totalFPS += fps;
            fpsCount++;
            if (fpsCount > 30) {
                if ((totalFPS / fpsCount) < 20)
                    Statics.Clouds = false;
                else
                    Statics.Clouds = true;

                totalFPS = 0;
                fpsCount = 0;
            }
        } else if (Statics.Clouds) {
            fpsTimer += stepTime;
        }

        // Zoom follows the faster velocity component. Vertical speed counts only once jumpTimer is
        // above 20, and a player with zero spin counts as still. Example: a speed of 10 held for
        // 20 steps brings moveZoom from 0 to 10 and cameraScale to 0.7 + 10/200 = 0.75.
        float largest = Math.abs(player.animal.getLinearVelocity().x);
        if (Math.abs(player.animal.getLinearVelocity().y) > largest
                && player.jumpTimer > 20)
            largest = Math.abs(player.animal.getLinearVelocity().y);

        if (player.animal.getAngularVelocity() == 0)
            largest = 0;

        if (moveZoom < largest)
            moveZoom += 0.5;
        if (moveZoom > largest)
            moveZoom -= 0.5;

        cameraScale = 0.7f + (moveZoom / 200);

        // Runs after world.step so that the lists hold this step's new contacts.
        processBallContacts();
        boolean soIsGGravityStillModified = false;
        // The well stays active while the player's circle of radius 0.7, or its centre, lies
        // inside any of its triangles. Once the player is outside all of them, a positive-gravity
        // well reverses the spin again, as entering it did, and gravity returns to (0, -20).
        if (activeGravityWell != null) {

            for (int i = 0; i < activeGravityWell.get_tripoints().size(); i++) {
                TriPoint tp = activeGravityWell.get_tripoints().get(i);

                float xx[] = new float[] { tp.get_x().x, tp.get_y().x,
                        tp.get_z().x };
                float yy[] = new float[] { tp.get_x().y, tp.get_y().y,
                        tp.get_z().y };
                double xxx[] = new double[] { tp.get_x().x, tp.get_y().x,
                        tp.get_z().x };
                double yyy[] = new double[] { tp.get_x().y, tp.get_y().y,
                        tp.get_z().y };

                if (Statics.isCircleInsidePolygon(xx, yy, player.getBody()
                        .getPosition().x, player.getBody().getPosition().y,
                        0.7f)) {
                    soIsGGravityStillModified = true;
                } else {
                    if (EditorSelectTerrain.isPointInsidePolygon(xxx, yyy,
                            player.getBody().getPosition().x, player.getBody()
                                    .getPosition().y))
                        soIsGGravityStillModified = true;
                }
            }
            if (soIsGGravityStillModified == false) {
                if(activeGravityWell.getGravity() > 0)
                {
                	
                player.getBody().setAngularVelocity(
                        player.getBody().getAngularVelocity() * -1);
                }
                world.setGravity(new Vector2(0, -20));
                activeGravityWell = null;
            }
        }
        // Cannons, emitters and enemies move only after the start ship is left.
        if (!isInStartShip()) {
            for (int i = 0; i < level.cannons.size(); i++) {
                level.cannons.get(i).step(stepTime);
            }
            for (int i = 0; i < level.emitter.size(); i++) {
                // An emitter returning true spawns a mine at its position; the mine goes straight
                // to the emitter's handleCollision and is then added to the level list.
                boolean createEnemy = level.emitter.get(i).step(stepTime);
                if (createEnemy) {
                    PhysicsEnemy enmy = new PhysicsEnemy(
                            level.emitter.get(i).position.x, level.emitter
                                    .get(i).position.y, world);
                    level.emitter.get(i).handleCollision(enmy,
                            level.emitter.get(i).getBody(), this);
                    level.physicsEnemies.add(enmy);
                }

            }
            // Walks backward so that removing index i does not skip the next mine. Mines below
            // levelFloor have their body destroyed and are dropped from the list.
            for (int i = level.physicsEnemies.size() - 1; i >= 0; i--) {
                level.physicsEnemies.get(i).step();
                if (level.physicsEnemies.get(i).getBody().getPosition().y < level.levelFloor) {
                    world.destroyBody(level.physicsEnemies.get(i).getBody());
                    level.physicsEnemies.get(i).setDead(true);
                    level.physicsEnemies.remove(i);
                }
            }
            for (int i = 0; i < level.enemies.size(); i++) {
                level.enemies.get(i).step(stepTime);
            }
        }

        // The player is stepped even in the start ship and while dead.
        player.step();
        if (activeCannon != null) {
            activeCannon.getSprite().getRotation();
            formerDirection = activeCannon.getSprite().getRotation();
        }
        // deadTimer falls by 0.07 per step while the player is dead and the timer is positive.
        // While alive, deadTimer stays at 1 and deathTime at 0, and deathTime grows by stepTime
        // during a death.
        if (player.isDead() && deadTimer > 0) {
            deadTimer -= 0.07;
        } else if (!player.isDead()) {
            deadTimer = 1;
            deathTime = 0;
        }
        if (player.isDead())
            deathTime += stepTime;
    }

    /**
     * Called before world.step so that contacts from earlier steps are not handled again.
     */
    void clearBallContacts() {
        ballContacts.clear();
        mineContacts.clear();
    }

    /**
     * Applies the effects of this step's new contacts. First, a player in a cannon whose centre
     * lies in any solid terrain triangle dies. Mine contacts come next. Then each fixture the
     * player touched is matched against cannons, enemies, collectables, terrain, blocks and the
     * goal.
     */
    void processBallContacts() {
        if (player.inCannon) {
            for (Geometry geo : level.geometry) {
                if (!geo.getSensor()) {
                    for (TriPoint tp : geo.get_tripoints()) {
                        Vector2 v1 = tp.get_x();
                        Vector2 v2 = tp.get_y();
                        Vector2 v3 = tp.get_z();

                        double xx[] = new double[] { v1.x, v2.x, v3.x };
                        double yy[] = new double[] { v1.y, v2.y, v3.y };

                        if (EditorSelectTerrain.isPointInsidePolygon(xx, yy,
                                player.getBody().getPosition().x, player
                                        .getBody().getPosition().y)) {
                            GameOver();
                        }
                    }

                }

            }
        }
        // A mine that touches a cannon it is not ignoring is handed to that cannon. A living mine
        // that touches hazard terrain is destroyed and removed, and the isDead check stops a
        // second hazard contact from destroying it again.
        for (PhysicsEnemy enmy : mineContacts.keySet()) {
            List<Fixture> fixtures = mineContacts.get(enmy);
            for (int i = 0; i < fixtures.size(); i++) {
                final Fixture f = fixtures.get(i);
                GameElement element = bodyToFieldElement.get(f.getBody());

                for (int k = 0; k < level.cannons.size(); k++) {
                    if (f.getBody() == level.cannons.get(k).getBody()) {
                        if (enmy.getIgnoringCannon() == null
                                || enmy.getIgnoringCannon() != null
                                && enmy.getIgnoringCannon().getBody() != f
                                .getBody()) {
                            level.cannons.get(k).handleCollision(enmy,
                                    f.getBody(), this);
                        }
                    }
                }
                for (int k = 0; k < level.geometry.size(); k++) {
                    if (level.geometry.get(k).containsBody(f.getBody())) {
                        if (level.geometry.get(k).isHazard() && !enmy.isDead()) {
                            world.destroyBody(enmy.getBody());
                            enmy.setDead(true);
                            level.physicsEnemies.remove(enmy);
                        }
                    }
                }
            }

        }
        for (Body ball : ballContacts.keySet()) {
            // canJump is cleared for each fixture and set again by solid terrain, blocks, or a
            // collectable when the player could jump before, so after the loop it holds what the
            // last fixture in the list left.
            boolean couldJump = player.getCanJump();

            List<Fixture> fixtures = ballContacts.get(ball);
            for (int i = 0; i < fixtures.size(); i++) {

                final Fixture f = fixtures.get(i);

                GameElement element = bodyToFieldElement.get(f.getBody());

                player.setCanJump(false);
                // Bodies missing from bodyToFieldElement are identified by comparing them against
                // each of the level's lists in turn.
                if (element == null) {
                    boolean ignoreThis = false;
                    // ignoreThis marks the cannon the player was last fired from.
                    if (player.ignoringCannon != null)
                        if (f.getBody() == player.ignoringCannon.getBody())
                            ignoreThis = true;
                        else
                            ignoreThis = false;

                    for (int k = 0; k < level.cannons.size(); k++) {

                        if (f.getBody() == level.cannons.get(k).getBody()) {
                            // A living player becomes held by any touched cannon other than the
                            // ignored one.
                            if (!player.isDead() && !ignoreThis)
                                activeCannon = level.cannons.get(k);
                            if (ball == player.getBody()) {

                                // && binds before ||. The cannon is therefore handled when no
                                // cannon is ignored, whether the player is alive or dead, or when
                                // a different cannon is ignored and the player is alive.
                                // ignoreThis is always false in that second case because the
                                // bodies differ.
                                if (player.getIgnoringCannon() == null
                                        || player.getIgnoringCannon() != null
                                        && player.getIgnoringCannon()
                                        .getBody() != f.getBody()
                                        && (!player.isDead() || ignoreThis)) {

                                    // A continue cannon becomes the respawn point and commits the
                                    // temporary items, so a later death no longer returns them.
                                    if (level.cannons.get(k).getIsContinue()
                                            && !player.isDead()) {
                                        lastContinueCannon = level.cannons
                                                .get(k);
                                        comittedCollectables
                                                .addAll(getTempCollectables());
                                        getTempCollectables().clear();
                                    }
                                    level.cannons.get(k).handleCollision(
                                            player, f.getBody(), this);
                                    // Auto-fire cannons count as fired at once, springs only play
                                    // a sound, and death traps kill the player.
                                    if (level.cannons.get(k).isAutoFire) {
                                        level.cannons.get(k).fired();
                                        if (listener != null)
                                            listener.cannonFire();
                                    } else if (level.cannons.get(k).isSpring) {
                                        if (listener != null)
                                            listener.springBoing();
                                    } else if (level.cannons.get(k).isDeathTrap) {
                                        GameOver();
                                    }
                                } else if (player.isDead()) {

                                }
                            }//Touching Ball
                        }//touching Cannon
                    }

                    // Touching an enemy kills the player.
                    for (int k = 0; k < level.enemies.size(); k++) {

                        if (f.getBody() == level.enemies.get(k).getBody()) {
                            activeCannon = level.enemies.get(k);
                            if (ball == player.getBody()) {
                                GameOver();

                            }
                        }
                    }
                    // Touching a mine kills the player and unlocks achievement 368.
                    for (int k = 0; k < level.physicsEnemies.size(); k++) {
                        if (f.getBody() == level.physicsEnemies.get(k)
                                .getBody()) {
                            if (ball == player.getBody()) {
                            	Statics.PURCHASE_HANDLER.unlockAchievement(368);

                                GameOver();

                            }
                        }
                    }
                    for (int k = 0; k < level.collectables.size(); k++) {
                        if (f.getBody() == level.collectables.get(k).getBody()) {
                            // A collectable leaves the jump state as it was before this contact
                            // list.
                            if (couldJump)
                                player.setCanJump(true);
                            if (ball == player.getBody()) {
                                // Only a living player takes an item that is not yet collected,
                                // and the item stays in the temporary list until committed.
                                if (!player.isDead()
                                        && !level.collectables.get(k)
                                        .collected()) {
                                    getTempCollectables().add(
                                            level.collectables.get(k));
                                    if (listener != null)
                                        listener.treatCollected();

                                    // Running total across plays: the database sum plus this
                                    // play's temporary and committed items. Example: a sum of 9
                                    // with one temporary and one committed item gives 11, above
                                    // 10, which unlocks 356; 25 and 100 have their own
                                    // achievements, and 357 unlocks on every pickup.
                                    int currentCollectables = totalCollectables
                                            + getTempCollectables().size()
                                            + getComittedCollectables().size();
                                    if (currentCollectables > 10) {
                                        Statics.PURCHASE_HANDLER
                                                .unlockAchievement(356);

                                    }
                                    if (currentCollectables > 25) {
                                        Statics.PURCHASE_HANDLER
                                                .unlockAchievement(364);
                                    }
                                    if (currentCollectables > 100) {
                                        Statics.PURCHASE_HANDLER
                                                .unlockAchievement(376);
                                    }
                                    Statics.PURCHASE_HANDLER
                                            .unlockAchievement(357);
                                    collectedCollectable();
                                } else if (player.isDead()) {
                                    Statics.PURCHASE_HANDLER
                                            .unlockAchievement(609);

                                }
                            }
                        }
                    }

                    // Solid terrain allows jumping, and hazard terrain kills. Sensor terrain is a
                    // gravity well: its gravity value becomes the world's vertical gravity, and
                    // entering a positive-gravity well while no well is active reverses the
                    // player's spin. Example: a well of 20 sets gravity to (0, 20), pulling
                    // upward.
                    for (int k = 0; k < level.geometry.size(); k++) {
                        if (level.geometry.get(k).containsBody(f.getBody())) {

                            if (!level.geometry.get(k).getSensor())
                                player.setCanJump(true);
                            if (level.geometry.get(k).isHazard()) {
                                GameOver();
                            }
                            if (level.geometry.get(k).getSensor()) {
                                if (activeGravityWell == null
                                        && level.geometry.get(k).getGravity() > 0)
                                    player.getBody().setAngularVelocity(
                                            player.getBody()
                                                    .getAngularVelocity() * -1);

                                activeGravityWell = level.geometry.get(k);

                                world.setGravity(new Vector2(0, level.geometry
                                        .get(k).getGravity()));
                            }
                        }
                        // Apart from the touched fixture, a player in a cannon dies when this
                        // geometry contains the body of the ignored cannon.
                        if (player.inCannon
                                && level.geometry.get(k).containsBody(
                                player.ignoringCannon.getBody()))
                            GameOver();

                    }
                    // Blocks allow jumping.
                    for (int k = 0; k < level.blocks.size(); k++) {
                        if (level.blocks.get(k).getBody() == f.getBody()) {
                            player.setCanJump(true);
                        }
                    }
                    // Reaching the goal alive clears the respawn point and completes the level;
                    // touching it while dead unlocks 592.
                    if (f.getBody() == goal.getBody()) {
                        if (!player.isDead()) {
                            lastContinueCannon = null;
                            LevelComplete();
                        }
                        else {
                        	Statics.PURCHASE_HANDLER.unlockAchievement(592);
                        }
                    }
                } else {
                    // Bodies registered in bodyToFieldElement are cast to Cannon and follow the
                    // same ignore rules as listed cannons. Here a continue cannon sets the respawn
                    // point without committing temporary items.
                    boolean ignoreThis = false;
                    if (player.ignoringCannon != null)
                        if ((Cannon) element == player.ignoringCannon)
                            ignoreThis = true;
                        else
                            ignoreThis = false;

                    if (!player.isDead() || ignoreThis)
                        activeCannon = (Cannon) element;
                    if (ball == player.getBody()) {
                        if (player.getIgnoringCannon() == null
                                || player.getIgnoringCannon() != null
                                && player.getIgnoringCannon().getBody() != f
                                .getBody()
                                && (!player.isDead() || ignoreThis)) {


                            if (((Cannon) element).getIsContinue()
                                    && !player.isDead()) {
                                lastContinueCannon = (Cannon) element;
                            }
                            element.handleCollision(player,
                                    f.getBody(), this);
                        } else if (player.isDead()) {

                        }
                    }
                }

            }
        }

    }

    /**
     * Called after each new pickup; its body is empty.
     */
    void collectedCollectable() {

    }

    /**
     * Does its bookkeeping once per play, because levelComplete stays true until restartLevel
     * clears it; repeated goal contacts therefore change nothing. It commits items, posts the
     * time, saves the jump total and the level record, and unlocks achievements.
     */
    protected void LevelComplete() {
        if (!levelComplete) {
            comittedCollectables.addAll(getTempCollectables());
            getTempCollectables().clear();
            Statics.PURCHASE_HANDLER.postLeaderboardTime(deltaTimer);
            // The stored total plus this session's jumps is written back to the game's
            // preferences, and totalJumps is zeroed.
            Preferences prefs = Gdx.app.getPreferences("CritterRollers");
            prefs.putInteger("totalJumps", totalJumps + jumps);
            prefs.flush();
            totalJumps = 0;

            if (listener != null) {
                listener.stopMusic();
                listener.levelComplete();
            }
            if (levelInfo != null) {
                // In trials, the bestTreats field holds the lowest death count: stored 5 and 3 in
                // this run keeps 3. Elsewhere, bestTreats takes this run's committed count even
                // when it is lower. Both modes keep the lowest time, and the database gets deaths
                // or the committed count.
                if (level.isTrials) {
                    if (deaths < levelInfo.get_bestTreats()) {
                        levelInfo.set_bestTreats(deaths);

                    }
                    if (deltaTimer < levelInfo.get_bestTime())
                        levelInfo.set_bestTime(deltaTimer);

                    Statics.DB.setLevelData(loadedLevel, DBJava.NAME,
                            deltaTimer, deaths);
                } else {
                    if (deltaTimer < levelInfo.get_bestTime())
                        levelInfo.set_bestTime(deltaTimer);

                    levelInfo.set_bestTreats(comittedCollectables.size());

                    Statics.DB.setLevelData(loadedLevel, DBJava.NAME,
                            deltaTimer, comittedCollectables.size());

                }
            }

            // Level names are compared in lower case; deltaTimer is in seconds, so 480 means eight
            // minutes of play.
            if (loadedLevel.toLowerCase().equals("world1zone1level1"))
                Statics.PURCHASE_HANDLER.unlockAchievement(354);
            if (loadedLevel.toLowerCase().equals("world1zone1level2")
                    && deaths == 0) {
                Statics.PURCHASE_HANDLER.unlockAchievement(365);
            }
            if (loadedLevel.toLowerCase().contains("trials"))
                Statics.PURCHASE_HANDLER.unlockAchievement(360);

            if (loadedLevel.toLowerCase().contains("trials") && deaths == 0) {
                Statics.PURCHASE_HANDLER.unlockAchievement(361);

            }
            if (Statics.DB.haveThreeWorldsBeenPlayed()) {
                Statics.PURCHASE_HANDLER.unlockAchievement(366);

            }
            if (deltaTimer >= 480)
                Statics.PURCHASE_HANDLER.unlockAchievement(373);

            if (loadedLevel.toLowerCase().equals("world1zone2level6")
                    && deaths == 0) {
                Statics.PURCHASE_HANDLER.unlockAchievement(374);
            }
            if (loadedLevel.toLowerCase().equals("world2zone1level2")
                    && comittedCollectables.size() >= 5) {
                Statics.PURCHASE_HANDLER.unlockAchievement(590);
            }
            if (loadedLevel.toLowerCase().equals("world4zone1levelx")
                    && deltaTimer <= 48) {
                Statics.PURCHASE_HANDLER.unlockAchievement(591);
            }

            // Each zone achievement unlocks when the loaded level belongs to that zone and the
            // zone reports exactly 10 completed levels.
            unlockZoneComplete(355, "world1zone1");
            unlockZoneComplete(571, "world1zone2");
            unlockZoneComplete(572, "world2zone1");
            unlockZoneComplete(573, "world2zone2");
            unlockZoneComplete(574, "world3zone1");
            unlockZoneComplete(575, "world4zone1");
            unlockZoneComplete(828, "world4zone2");

        }
        levelComplete = true;
    }

    /**
     * Checks only when Statics.achievements is set and the level name contains the zone selector;
     * the first ZoneInfo row decides.
     */
    private void unlockZoneComplete(int achID, String worldZoneSelector) {
        if (Statics.achievements != null) {

            if (loadedLevel.toLowerCase().contains(worldZoneSelector)) {
                List<ZoneInfo> zinf = Statics.DB.getZoneInfo(worldZoneSelector,
                        null, DBJava.NAME);
                if (zinf != null && zinf.size() > 0) {
                    if (zinf.get(0) != null
                            && zinf.get(0).get_levelsCompleted() == 10) {
                        Statics.PURCHASE_HANDLER.unlockAchievement(achID);
                    }
                }
            }
        }
    }

    /**
     * Example: two calls print "a: 0" and then "b: 1".
     */
    public static void printMessage(String string) {
        System.out.println(string + ": " + msgNo);
        msgNo++;
    }

    /**
     * Records the other fixture of each new contact, under the player's body when the player is
     * involved and otherwise under the physics enemy. A contact between the player and a mine is
     * filed only under the player, and when both bodies are mines, the one matched later in list
     * order takes it.
     */
    @Override
    public void beginContact(Contact contact) {
        Body ball = null;
        Fixture fixture = null;
        PhysicsEnemy enemyMine = null;
        if (player.getBody() == contact.getFixtureA().getBody()) {
            ball = contact.getFixtureA().getBody();
            fixture = contact.getFixtureB();
        } else if (player.getBody() == contact.getFixtureB().getBody()) {
            ball = contact.getFixtureB().getBody();
            fixture = contact.getFixtureA();
        } else {
            for (int i = 0; i < level.physicsEnemies.size(); i++) {
                if (level.physicsEnemies.get(i).getBody() == contact
                        .getFixtureA().getBody()) {
                    enemyMine = level.physicsEnemies.get(i);
                    fixture = contact.getFixtureB();
                }
                if (level.physicsEnemies.get(i).getBody() == contact
                        .getFixtureB().getBody()) {
                    enemyMine = level.physicsEnemies.get(i);
                    fixture = contact.getFixtureA();
                }
            }
        }
        if (ball != null) {

            // A body's list is created on its first contact of the step.
            List<Fixture> fixtures = ballContacts.get(ball);
            if (fixtures == null) {
                fixtures = new ArrayList<Fixture>();
                ballContacts.put(ball, fixtures);
            }
            if (fixtures != null)
                fixtures.add(fixture);

        } else if (enemyMine != null) {
            List<Fixture> fixtures = mineContacts.get(enemyMine);
            if (fixtures == null) {
                fixtures = new ArrayList<Fixture>();
                mineContacts.put(enemyMine, fixtures);
            }
            if (fixtures != null)
                fixtures.add(fixture);
        }
    }

    /**
     * Contacts are acted on only when they begin, so nothing is done when they end.
     */
    @Override
    public void endContact(Contact contact) {
    }

    /**
     * Kills the player. The death notice and the deathThrows reset happen only while the player is
     * still alive; later calls during the same death only count deathThrows and throw the body
     * again. Temporary items are returned on every call.
     */
    void GameOver() {
        if (!player.isDead()) {
            deathThrows = 0;
            if (listener != null)
                listener.death();
        }
        resetCollectables();
        if (!player.isDead())
            deaths++;
        // Only a count of exactly 51 unlocks 363.
        if (deaths > 50 && deaths < 52) {
            Statics.PURCHASE_HANDLER.unlockAchievement(363);

        }
        deathThrows++;

        // More than 20 calls during one death unlock 358.
        if (deathThrows > 20)
            Statics.PURCHASE_HANDLER.unlockAchievement(358);
        player.setDead(true);
        activeCannon = null;
        // The value from Random.Next, divided by 100, is passed as the throw amount.
        float fr = (float) Random.Next() / 100;
        player.deathThrow(fr);
    }

    /**
     * Marks each temporary item as uncollected again and empties the list; committed items stay.
     */
    private void resetCollectables() {
        for (int i = 0; i < tempCollectables.size(); i++) {
            tempCollectables.get(i).collected(false);
        }
        tempCollectables.clear();
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

    private void hide() {
    }

    /**
     * A touch fires the active cannon only if a release has been seen since the last firing touch,
     * so holding the screen cannot fire twice. A touch while dead restarts the level. Otherwise a
     * touch jumps when the player is alive and not in a cannon.
     */
    public void screenTouchDown(float x, float y) {
        touchedDown = true;
        if (activeCannon != null && touchedUp) {
            touchedUp = false;
            touchedDown = true;
            if (player.fireInDirection(activeCannon.getSprite().getRotation(),
                    activeCannon.getFireForce(), false)) {

                activeCannon.fired();
                if (listener != null)
                    listener.cannonFire();
                activeCannon = null;
            }
        }

        // touchedUp is cleared, so firing needs a new release after the restart.
        if (player.isDead()) {
            touchedUp = false;
            restartLevel();
        }
        if (touchedDown && !player.isInCannon() && !player.isDead()) {
            jump();
        }

    }

    /**
     * Jumps inside a well with gravity above 1 are flagged to the player. Only successful jumps
     * count. 359 unlocks at exactly 51 jumps, and 367 unlocks once the stored plus session total
     * reaches 1000, for example 990 stored and 10 now.
     */
    public void jump() {
        boolean isActiveGravityWell = false;
        if (activeGravityWell != null && activeGravityWell.getGravity() > 1f) {
            isActiveGravityWell = true;
        }
        boolean jumped = player.jump(isActiveGravityWell);
        if (listener != null && jumped)
            listener.jump();

        if (jumped)
            jumps++;
        if (jumps > 50 && jumps < 52) {
            Statics.PURCHASE_HANDLER.unlockAchievement(359);
        }
        if (jumps + totalJumps >= 1000) {
            Statics.PURCHASE_HANDLER.unlockAchievement(367);
        }
    }

    /**
     * The start ship is left on the release of a touch once the level is marked loaded.
     */
    public void screenTouchUp(int x, int y) {
        touchedUp = true;
        if (isInStartShip() && touchedDown && _isLoaded) {
            isInStartShip = false;
        }
        touchedDown = false;
    }

    public void DPadPressed() {

    }

    public void MenuPressed() {

    }

    /**
     * Raises the scale by 0.02 per press, up to 50; step recomputes cameraScale, so the change
     * lasts only until the next step.
     */
    public void DPadUpPressed() {
        if (cameraScale < 50) {
            cameraScale += 0.02;
        }

    }

    /**
     * Lowers the scale by 0.02 while it is above 0.2; as with DPadUpPressed, step overwrites it.
     */
    public void DPadDownPressed() {
        if (cameraScale > 0.2) {
            cameraScale -= 0.02;
        }
    }

    public World getWorld() {
        return world;
    }

    public void SaveLevel() {

    }

    /**
     * Loads a level by name. It reads the stored jump total, picks the low-detail file when asked,
     * builds a fresh world, parses the XML into it through XMLLoader, restarts the level, and then
     * reads the database record and the leaderboard.
     */
    public void LoadLevel(Application app, String levelName) {
        _isLoaded = false;
        jumps = 0;
        loadedLevel = levelName;
        // getInteger returns 0 when the key is missing, so a first play starts from zero.
        Preferences prefs = Gdx.app.getPreferences("CritterRollers");
        totalJumps = prefs.getInteger("totalJumps");
        try {
            // Uses the _low file when it exists. A lookup failure is ignored and the plain name is
            // kept. loadedLevel and the DB lookups below use the plain name, as the database and
            // the achievement checks know it.
            if (Statics.lowPolyLevels) {
                FileHandle file = Gdx.files.internal("data/levels/"
                        + levelName + "_low.xml");
                if (file.exists())

                    levelName = levelName + "_low";
            }
        } catch (GdxRuntimeException e) {

        }

        // A missing file makes read throw GdxRuntimeException, which this method does not catch.
        FileHandle file = Gdx.files.internal("data/levels/" + levelName
                + ".xml");
        InputStream stream = file.read();
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();

        // newGame runs before parsing, so XMLLoader builds bodies into the new world after the old
        // one is disposed.
        newGame();

        try {
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // level files never resolve external entities or DTDs
            dBuilder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });

            // level is replaced by the loaded one. The Trials check is case sensitive and looks at
            // the file name, which may carry the suffix.
            Document doc = dBuilder.parse(stream);
            level = XMLLoader.loadLevelXMLFrom(doc, world, this);
            if (levelName.contains("Trials")) {
                level.isTrials = true;
            }
            // restartLevel sets up the player, goal, cannons and blocks of the new level; newGame
            // has cleared lastContinueCannon, so this is always a full restart.
            restartLevel();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {

        } catch (java.lang.VerifyError e) {
            e.printStackTrace();

        }
        if (listener != null) {

            listener.playMusic(app, level.background);
        }

        // levelInfo is assigned only when the lookup returns a row; otherwise it keeps its earlier
        // value.
        List<LevelInfo> linf = Statics.DB.getLevelInfo(loadedLevel, null,
                DBJava.NAME);
        if (linf != null && linf.size() > 0) {
            levelInfo = linf.get(0);
        }
        totalCollectables = Statics.DB.getTotalCollectablesSum(loadedLevel);
        // A negative leaderboard id clears Statics.leaderboard.
        if (level.leaderboardID >= 0) {
            Statics.PURCHASE_HANDLER.initialiseLeaderboard(level.leaderboardID);
        } else { // if no leaderboard then croak the leaderboard
            Statics.leaderboard = null;
        }
        // Requests a garbage collection after the load.
        System.gc();
    }

    public void resetZoom() {
        cameraScale = 0.7f;
    }

    public void shiftHeld(boolean b) {

    }

    /**
     * Uses the material's density, friction and restitution for solid terrain that is not a
     * hazard.
     */
    public Geometry createBody(List<Vector2> vectors, MaterialDefaults mtrl,
                               String tex) {
        return createBody(vectors, mtrl.density(), mtrl.friction(),mtrl.restitution(), tex, false);
    }

    public Geometry createBody(List<Vector2> vectors, float density,
                               float friction, float restitution, String texture, boolean isHazard) {
        return createBody(vectors, density, friction, restitution, texture,
                isHazard, false);
    }

    /**
     * Builds terrain from a closed outline. The ear-clipping triangles are stored as TriPoints for
     * the point-in-polygon checks in step and processBallContacts. Box2D gets one static body at
     * the origin with an edge fixture for each outline side, so collisions happen only along the
     * outline. Example: four vertices make edges 0-1, 1-2, 2-3 and 3-0, the last closing back to
     * the first. The caller's list is emptied at the end; a null list clears previousTerrainPoint
     * and returns null.
     */
    public Geometry createBody(List<Vector2> vectors, float density,
                               float friction, float restitution, String texture, boolean isHazard,
                               boolean sensor) {

        if (vectors != null) {
        // The geometry keeps its outline in reversed vertex order.
            EarClippingTriangulator cutter = new EarClippingTriangulator();

            List<Vector2> lotsOfTriangles = cutter.computeTriangles(vectors);
            List<Vector2> newOutline = new ArrayList<Vector2>();
            for (Vector2 vector2 : vectors) {
                newOutline.add(0, new Vector2(vector2.x, vector2.y));
            }

            Geometry geometry = new Geometry(newOutline);
            boolean justCreateTheOutlineInBox2D = true;
            // computeTriangles returns flat vertex triples, so the list is read three at a time.
            for (int i = 0; i < lotsOfTriangles.size(); i += 3) {
                List<Vector2> newTri = new ArrayList<Vector2>();
                newTri.add(lotsOfTriangles.get(i));
                newTri.add(lotsOfTriangles.get(i + 1));
                newTri.add(lotsOfTriangles.get(i + 2));
                geometry.addTriPoint(new TriPoint(newTri.get(0), newTri.get(1),
                        newTri.get(2)));

                if (!justCreateTheOutlineInBox2D) {
                    PolygonShape randomPoly = new PolygonShape();

                    BodyDef randomBodyDef = new BodyDef();
                    randomBodyDef.type = BodyDef.BodyType.StaticBody;
                    randomBodyDef.position.x = 0f;
                    randomBodyDef.position.y = 0f;
                    Body newBody = world.createBody(randomBodyDef);
                    FixtureDef randomFixtureDef = new FixtureDef();
                    randomFixtureDef.shape = randomPoly;
                    randomFixtureDef.filter.groupIndex = 0;
                    randomFixtureDef.restitution = restitution;
                    randomFixtureDef.density = density;
                    randomFixtureDef.friction = friction;
                    randomFixtureDef.isSensor = sensor;
                    Vector2 triVertices[] = newTri.toArray(new Vector2[0]);
                    randomPoly.set(triVertices);
                    newBody.createFixture(randomFixtureDef);
                    randomPoly.dispose();
                    geometry.addBody(newBody);
                }
            }
            if (justCreateTheOutlineInBox2D) {
                EdgeShape randomPoly = new EdgeShape();
                BodyDef randomBodyDef = new BodyDef();
                randomBodyDef.type = BodyDef.BodyType.StaticBody;
                randomBodyDef.position.x = 0f;
                randomBodyDef.position.y = 0f;
                Body newBody = world.createBody(randomBodyDef);
                FixtureDef randomFixtureDef = new FixtureDef();
                randomFixtureDef.shape = randomPoly;
                randomFixtureDef.filter.groupIndex = 0;
                randomFixtureDef.isSensor = sensor;
                randomFixtureDef.restitution = restitution;
                randomFixtureDef.density = density;
                randomFixtureDef.friction = friction;
                // One EdgeShape is reset for each side. createFixture copies the shape, so each
                // fixture keeps its own edge and the shape can be disposed afterward.
                for (int i = 0; i < vectors.size(); i++) {
                    if (i + 1 < vectors.size())
                        randomPoly.set(vectors.get(i),
                                vectors.get(i + 1));
                    else
                        randomPoly.set(vectors.get(i), vectors.get(0));
                    newBody.createFixture(randomFixtureDef);
                }
                randomPoly.dispose();
                geometry.addBody(newBody);
            }

            geometry.setRestitution(restitution);
            geometry.setDensity(density);
            geometry.setFriction(friction);
            geometry.setTexture(texture);
            geometry.setHazard(isHazard);
            geometry.setSensor(sensor);
            vectors.clear();

            return geometry;
        } else

            previousTerrainPoint = null;

        return null;
    }

    /**
     * Adds a block to the level; a null position adds nothing. The angle arrives in degrees and is
     * stored in radians with the other initial values, which restartLevel uses to rebuild the body
     * and the pivot.
     */
    public void createBlock(Vector3 position, float width, float height,
                            float density, float friction, float restitution, String texture,
                            boolean isHazard, float angle, Vector2 pivotPos) {
        if (position != null) {
        	Block blk = new Block();
        	Float radians = Statics.degToRadians(angle);
        	blk.setInitialPosition(position);
        	blk.setWidth(width);
        	blk.setHeight(height);
        	blk.setInitialRotation(radians);        	
        	blk.setInitialDensity(density);
        	blk.setInitialFriction(friction);
        	blk.setInitialRestitution(restitution);
        	blk.setInitialPivotPosition(pivotPos);
            Body wall=createBlockBody(position, width, height, density, friction, restitution, isHazard, radians);
            blk.setBody(wall);
            if(pivotPos != null)
            	createBlockPivot(wall, blk, density, friction, restitution, pivotPos);
            level.blocks.add(blk);
                       
        }
    }



	/**
	 * Makes a box of the given full width and height, centred on the body and rotated in the
	 * shape, so the body's own angle stays 0; width 4 and height 2 give half-extents 2 and 1.
	 * Restitution is set only when positive, which leaves Box2D's default of 0 otherwise. The body
	 * is created static and switched to dynamic after the fixture is added, and the switch
	 * computes its mass from the density.
	 */
	private Body createBlockBody(Vector3 position, float width, float height,
			float density, float friction, float restitution,
			boolean isHazard, float radians) {
		PolygonShape wallshape = new PolygonShape();
		wallshape.setAsBox(width / 2, height / 2, new Vector2(0, 0), radians);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = wallshape;
		fdef.density = density;
		if (restitution > 0)
			fdef.restitution = restitution;
		fdef.friction = friction;
		BodyDef bd = new BodyDef();
		bd.position.set(position.x, position.y);
		Body wall=world.createBody(bd);
		wall.createFixture(fdef);
		wallshape.dispose();
		wall.setType(BodyDef.BodyType.DynamicBody);
		return wall;
	}

	/**
	 * Pins the block at pivotPos with a 0.2 by 0.2 static body and a revolute joint anchored at
	 * that world point, so the block can only turn around it. The pivot body and the joint are
	 * stored on the block so that restartLevel can destroy the pivot.
	 */
	private void createBlockPivot(Body block, Block blk, float density,
			float friction, float restitution, Vector2 pivotPos) {
		PolygonShape pivotBG = new PolygonShape();
		pivotBG.setAsBox(0.1f, 0.1f, new Vector2(0, 0), 0);
		FixtureDef pivFix = new FixtureDef();
		pivFix.shape = pivotBG;
		pivFix.density = density;
		if (restitution > 0)
			pivFix.restitution = restitution;
		pivFix.friction = friction;
		BodyDef pbd=new BodyDef();
		pbd.position.set(pivotPos.x, pivotPos.y);
		Body pivBody = world.createBody(pbd);
		pivBody.createFixture(pivFix);
		pivotBG.dispose();
		pivBody.setType(BodyDef.BodyType.StaticBody); 
		RevoluteJointDef jointDef = new RevoluteJointDef();
		jointDef.initialize(pivBody, block, pivotPos);				
		RevoluteJoint joint =(RevoluteJoint) world.createJoint(jointDef);
		blk.setPivotBody(pivBody);
		blk.setJoint(joint);
	}

    public void Gpressed() {

    }

    public void keyPressed(int keycode) {


    }

    public boolean isLevelComplete() {
        return levelComplete;
    }

    /**
     * Trials rank by deaths: none is platinum, at most goldBelow is gold and at most silverBelow
     * is silver; with 2 and 5, four deaths give silver. Other levels rank by time: platinum needs
     * a time strictly under goldBelow and every item committed. With goldBelow 60 and 55 seconds,
     * 8 of 8 items give platinum and 7 of 8 give gold.
     */
    public String getMedal() {
        if (level.isTrials) {
            if (deaths == 0) {

                return "platinum";
            } else {
                if (deaths <= level.goldBelow)
                    return "gold";
                else if (deaths <= level.silverBelow)
                    return "silver";
                else
                    return "bronze";
            }
        } else {
            if(deltaTimer<level.goldBelow  && comittedCollectables.size() >=level.collectables.size())
            	return "platinum";
            else
            if (deltaTimer <= level.goldBelow)
                return "gold";
            else if (deltaTimer <= level.silverBelow)
                return "silver";
            else
                return "bronze";
        }
    }

    /**
     * Frees the level's resources through Level.dispose.
     */
    public void dispose() {
        level.dispose();
    }
    /**
     * Death countdown: 1 while alive, set to 0 on falling out, and lowered by 0.07 per step while
     * the player is dead and the countdown is positive.
     */
    public float deadTimer=1;
    /**
     * Button input, ignored while inputBlockTimer is positive. It fires the active cannon. When
     * the player is dead it restarts the level and then blocks input for BLOCK_TIME. Otherwise it
     * leaves the start ship once the level is loaded, and jumps when the player is not in a
     * cannon. Unlike screenTouchDown, it needs no release between presses.
     */
    public void trackballPressed()
    {
    	if(!(inputBlockTimer>0))
    	{
		    	if (activeCannon != null) {
		            if (player.fireInDirection(activeCannon.getSprite()
		                    .getRotation(), activeCannon.getFireForce(), false)) {

		                activeCannon.fired();
		                if (listener != null)
		                    listener.cannonFire();
		                activeCannon = null;
		            }
		        }
		
		        if (player.isDead()) {
		
		            restartLevel();
		            inputBlockTimer = BLOCK_TIME;
		        } else {
		            if (isInStartShip() && _isLoaded) {
		                isInStartShip = false;
		            }
		             if (!player.isInCannon() && !player.isDead()) {
		                 jump();
		             }
		        }
    	}
    }
    public float getDeathTime() {

        return deathTime;
    }

    public boolean isInStartShip() {
        return isInStartShip;
    }

    public LevelInfo getLevelInfo() {
        return levelInfo;
    }

    public List<Collectable> getComittedCollectables() {
        return comittedCollectables;
    }

    public List<Collectable> getTempCollectables() {
        return tempCollectables;
    }

    public void setIsLoaded() {
        _isLoaded = true;
    }

    /**
     * Top horizontal speed for the keyboard impulses.
     */
    float MAX_VELOCITY = 7;

    /**
     * Gdx.app.getVersion is 0 outside Android, so this control works only there. While rightward
     * speed is below MAX_VELOCITY, an impulse of 2 is applied at the body's centre and wakes the
     * body.
     */
    public void rightPressed() {
        if (Gdx.app.getVersion() == 0) {
            Vector2 vel = player.getBody().getLinearVelocity();
            if (vel.x < MAX_VELOCITY) {
                player.getBody().applyLinearImpulse(2, 0,
                        player.getBody().getPosition().x,
                        player.getBody().getPosition().y, true);
            }
        }
    }

    /**
     * Mirror of rightPressed: applies an impulse of -2 while the leftward speed is below
     * MAX_VELOCITY.
     */
    public void leftPressed() {
        if (Gdx.app.getVersion() == 0) {
            Vector2 vel = player.getBody().getLinearVelocity();
            if (vel.x > -MAX_VELOCITY) {
                player.getBody().applyLinearImpulse(-2, 0,
                        player.getBody().getPosition().x,
                        player.getBody().getPosition().y, true);
            }
        }
    }

    /**
     * Counts temporary and committed items together, so items not yet secured by a continue cannon
     * count as well.
     */
    protected boolean hasCollectedAllCollectables() {
        return getTempCollectables().size() + getComittedCollectables().size() >= level.collectables
                .size();
    }

}
