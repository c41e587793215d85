/*
 * Rebuilds a level from level XML. The generic settings come first, then cannons, mine emitters,
 * enemies, collectables, both decal layers and terrain geometry. Each element becomes an object
 * created in the given world and added to the matching Level list. Every read passes the object's
 * current value as the fallback, so an absent tag leaves that default in place. setLevelInfo uses
 * only the generic part and a count of collectables to fill the database, and builds no bodies.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a level back from the XML that XMLSaver writes. Objects are built in the given world, and
 * terrain goes through Simulation.createBody as in the editor. Missing tags keep the defaults of
 * the object being built.
 */
public class XMLLoader {

	/**
	 * For the editor: a file chosen in the file chooser. A file that cannot be read or parsed
	 * gives an empty Level.
	 */
	public static Level loadLevelXMLFrom(String file, World world, Simulation simulation){
		try {
			// Parse errors and any exception thrown while building the level land in the same
			// catch.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file));
			return loadLevelXMLFrom(doc, world, simulation);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Level();
	}

	/**
	 * getElementsByTagName searches the whole document in document order. Objects are therefore
	 * added in the order they were saved, and nesting depth does not matter.
	 */
	public static Level loadLevelXMLFrom(Document doc, World world, Simulation simulation){
		Level level = new Level();
		// A level document is expected to have a generic element; only the first one is read.
		readGeneric((Element) doc.getElementsByTagName("generic").item(0), level);

		NodeList lst = doc.getElementsByTagName("cannon");
		for(int i = 0; i < lst.getLength(); i++){
			Element e = (Element) lst.item(i);
			// The position comes from positionX and positionY, or 0 when a tag is absent, because
			// the constructor creates the body there.
			Cannon cannon = new Cannon(getX(e), getY(e), world);
			readCannon(e, cannon);
			level.cannons.add(cannon);
		}

		lst = doc.getElementsByTagName("emitter");
		for(int i = 0; i < lst.getLength(); i++){
			Element e = (Element) lst.item(i);
			// MineEmitter goes through readCannon as a Cannon. Its own timing and count tags are
			// read afterwards, so the initial offset is applied before them.
			MineEmitter emitter = new MineEmitter(getX(e), getY(e), world);
			readCannon(e, emitter);
			emitter.setTimeToFire(XMLHelper.getTagFloat("timeToFire", e, emitter.getTimeToFire()));
			emitter.setNumberToFire(XMLHelper.getTagInt("numberToFire", e, emitter.getNumberToFire()));
			emitter.setVisibilityInt(XMLHelper.getTagInt("visibility", e, emitter.getVisibilityInt()));
			emitter.setTimeOn(XMLHelper.getTagFloat("timeOn", e, emitter.getTimeOn()));
			emitter.setTimeOff(XMLHelper.getTagFloat("timeOff", e, emitter.getTimeOff()));
			level.emitter.add(emitter);
		}

		lst = doc.getElementsByTagName("enemy");
		for(int i = 0; i < lst.getLength(); i++){
			Element e = (Element) lst.item(i);
			Enemy enemy = new Enemy(getX(e), getY(e), world);
			readCannon(e, enemy);
			level.enemies.add(enemy);
		}

		lst = doc.getElementsByTagName("collectable");
		for(int i = 0; i < lst.getLength(); i++){
			Element e = (Element) lst.item(i);
			Collectable collectable = new Collectable(getX(e), getY(e), world);
			// Here the texture is an int index, whereas decals and geometry store texture names.
			collectable.setTexture(XMLHelper.getTagInt("texture", e, collectable.getTexture()));
			level.collectables.add(collectable);
		}

		// Tag names match exactly, so decal elements never pick up decalForeground ones; each
		// layer goes to its own list.
		readDecals(doc.getElementsByTagName("decal"), world, level.decals);
		readDecals(doc.getElementsByTagName("decalForeground"), world, level.decalForeground);

		lst = doc.getElementsByTagName("geometry");
		// One default Geometry serves every element, since only its getters are used.
		Geometry defaults = new Geometry();
		for(int i = 0; i < lst.getLength(); i++){
			Element e = (Element) lst.item(i);
			Element general = (Element) e.getElementsByTagName("general").item(0);
			// createBody stores the outline reversed, so the saved points are put back in the order
			// they were drawn; the rebuilt geometry then has the saved outline and the same triangles.
			List<Vector2> points = new ArrayList<Vector2>();
			// The search stays within this geometry element, so points from other geometries are
			// not mixed in.
			NodeList pnts = e.getElementsByTagName("point");
			for(int j = 0; j < pnts.getLength(); j++){
				Element p = (Element) pnts.item(j);
				// Inserting at index 0 reverses the list: saved points A, B, C become C, B, A. A
				// missing X or Y reads as 0.
				points.add(0, new Vector2(XMLHelper.getTagFloat("X", p, 0), XMLHelper.getTagFloat("Y", p, 0)));
			}
			Geometry geo = simulation.createBody(points,
					XMLHelper.getTagFloat("Density", general, defaults.getDensity()),
					XMLHelper.getTagFloat("Friction", general, defaults.getFriction()),
					XMLHelper.getTagFloat("Restitution", general, defaults.getRestitution()),
					XMLHelper.getTagString("Texture", general, defaults.getTexture()),
					XMLHelper.getTagBoolean("Hazard", general, defaults.isHazard()),
					XMLHelper.getTagBoolean("Sensor", general, defaults.getSensor()));
			// Gravity is not a createBody parameter, so it is set on the built geometry
			// afterwards.
			geo.setGravity(XMLHelper.getTagFloat("Gravity", general, defaults.getGravity()));
			level.geometry.add(geo);
		}

		return level;
	}

	/**
	 * Stores a level's name, medal times and number of collectables in the database, read from
	 * an internal file such as data/levels/World1Zone1Level1.xml.
	 */
	public static void setLevelInfo(String file, String levelId, String zone){
		try {
			InputStream stream = Gdx.files.internal(file).read();
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
			// The stream is closed once parsing is done, since the document holds everything
			// needed from it.
			stream.close();
			// A throwaway Level only collects the generic values. No world is involved, so nothing
			// is created in physics.
			Level level = new Level();
			readGeneric((Element) doc.getElementsByTagName("generic").item(0), level);
			// The treat count is the number of collectable elements without building them; three
			// collectable tags give 3.
			Statics.DB.setLevelInfo(levelId, zone, level.levelName, level.goldBelow, level.silverBelow,
					doc.getElementsByTagName("collectable").getLength());
		} catch (Exception e) {
			// Nothing is stored when reading or parsing fails; the error is only printed.
			e.printStackTrace();
		}
	}

	private static void readGeneric(Element generic, Level level){
		// x and y appear under both positions, so each is read from its own parent element.
		Element start = (Element) generic.getElementsByTagName("startposition").item(0);
		level.playerStartPos = new Vector3(XMLHelper.getTagFloat("x", start, level.playerStartPos.x),
				XMLHelper.getTagFloat("y", start, level.playerStartPos.y), 0);
		Element goal = (Element) generic.getElementsByTagName("goalposition").item(0);
		level.goalPos = new Vector3(XMLHelper.getTagFloat("x", goal, level.goalPos.x),
				XMLHelper.getTagFloat("y", goal, level.goalPos.y), 0);
		Element col = (Element) generic.getElementsByTagName("textureCol").item(0);
		// A new Color, since the default is the shared Color.WHITE.
		level.textureColour = new Color(XMLHelper.getTagFloat("r", col, level.textureColour.r),
				XMLHelper.getTagFloat("g", col, level.textureColour.g),
				XMLHelper.getTagFloat("b", col, level.textureColour.b),
				XMLHelper.getTagFloat("a", col, level.textureColour.a));
		// Plain values sit directly under generic; only the two positions and the colour have
		// their own child elements.
		level.levelFloor = XMLHelper.getTagFloat("levelFloor", generic, level.levelFloor);
		level.goldBelow = XMLHelper.getTagFloat("goldBelow", generic, level.goldBelow);
		level.silverBelow = XMLHelper.getTagFloat("silverBelow", generic, level.silverBelow);
		level.levelName = XMLHelper.getTagString("levelName", generic, level.levelName);
		level.levelDescription = XMLHelper.getTagString("levelDescription", generic, level.levelDescription);
		level.leaderboardID = XMLHelper.getTagInt("leaderboardID", generic, level.leaderboardID);
		level.creator = XMLHelper.getTagString("creator", generic, level.creator);
		level.background = XMLHelper.getTagString("background", generic, level.background);
	}

	/**
	 * The tags cannons, emitters and enemies share; a tag an object's saver leaves out keeps the
	 * object's default. The offset goes last, since setting it walks the cannon along its path.
	 */
	private static void readCannon(Element e, Cannon cannon){
		// Each setter is fed the cannon's current value as its default, so a subclass's own
		// defaults survive a missing tag.
		cannon.setReverseInXSteps(XMLHelper.getTagInt("ReverseInXSteps", e, cannon.getReverseInXSteps()));
		cannon.setRotation(XMLHelper.getTagInt("Rotation", e, cannon.getRotation()));
		cannon.setRotationDirection(XMLHelper.getTagInt("RotationDirection", e, cannon.getRotationDirection()));
		cannon.setRotationFrequency(XMLHelper.getTagInt("RotationFrequency", e, cannon.getRotationFrequency()));
		cannon.setRotationStep(XMLHelper.getTagInt("RotationStep", e, cannon.getRotationStep()));
		cannon.setCanMove(XMLHelper.getTagBoolean("canMove", e, cannon.getCanMove()));
		cannon.setIsContinue(XMLHelper.getTagBoolean("isContinue", e, cannon.getIsContinue()));
		cannon.setIsDeathTrap(XMLHelper.getTagBoolean("isDeathTrap", e, cannon.getIsDeathTrap()));
		cannon.setIsAutoFire(XMLHelper.getTagBoolean("isAutoFire", e, cannon.getIsAutoFire()));
		cannon.setIsSpring(XMLHelper.getTagBoolean("isSpring", e, cannon.getIsSpring()));
		cannon.setMoveDirection(XMLHelper.getTagFloat("moveDirection", e, cannon.getMoveDirection()));
		cannon.setMoveSpeed(XMLHelper.getTagFloat("moveSpeed", e, cannon.getMoveSpeed()));
		cannon.setMoveDistance(XMLHelper.getTagFloat("moveDistance", e, cannon.getMoveDistance()));
		cannon.setFireForce(XMLHelper.getTagFloat("fireForce", e, cannon.getFireForce()));
		cannon.setTimeToEject(XMLHelper.getTagInt("timeToEject", e, cannon.getTimeToEject()));
		cannon.setInitialOffsetPC(XMLHelper.getTagInt("initialOffsetPC", e, cannon.getInitialOffsetPC()));
	}

	private static void readDecals(NodeList lst, World world, List<Decal> decals){
		for(int i = 0; i < lst.getLength(); i++){
			Element e = (Element) lst.item(i);
			Decal decal = new Decal(getX(e), getY(e), world);
			// Rotation goes through setRotation so the sprite turns too; the texture itself is
			// attached later by name.
			decal.setRotation(XMLHelper.getTagInt("Rotation", e, decal.getRotation()));
			decal.setScale(XMLHelper.getTagFloat("Scale", e, decal.getScale()));
			decal.setTextureName(XMLHelper.getTagString("TextureName", e, decal.getTextureName()));
			decals.add(decal);
		}
	}

	private static float getX(Element e){
		// Shared by every object type; a missing tag places the object at 0.
		return XMLHelper.getTagFloat("positionX", e, 0);
	}

	private static float getY(Element e){
		return XMLHelper.getTagFloat("positionY", e, 0);
	}
}
