/*
 * Serialises a Level to an XML file through the standard DOM and transform APIs. The public entry
 * point builds one Document and writes the level-wide settings into a generic element. It then
 * hands each entity of the level's lists to a private helper, which returns an element built from
 * that same Document, and appends it under a wrapper for that list. Each helper reads only the
 * entity's initialPosition and getters, and turns every value into text by concatenating it with
 * an empty string. Once the tree is complete, it is serialised to the given path in one transform
 * call and the outcome is reported as a boolean.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import com.badlogic.gdx.math.Vector2;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Has no fields; every method is static, and all state lives in the Document that writeLevelXMLTo
 * creates and passes down to the helpers.
 */
public class XMLSaver {

	/**
	 * Parser-setup and transform failures are caught, printed and reported by a false result.
	 * Unchecked exceptions are not caught and reach the caller, for example a
	 * NullPointerException from a null list or position.
	 */
	public static boolean writeLevelXMLTo(Level level, String file){
		// Document building and serialisation share one try block, so a checked failure at any
		// stage skips the write and falls through to the false return at the end.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// newDocumentBuilder is the call that can throw ParserConfigurationException; the
			// factory is used with its default settings.
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
 
			// root elements
			Document doc = docBuilder.newDocument();
			// Every section below is a direct child of this level element, in append order:
			// generic, cannons, emitters, enemies, collectables, decals, decalsForeground,
			// geometries.
			Element rootElement = doc.createElement("level");
			doc.appendChild(rootElement);
			
						
			// generic collects the level-wide values; the per-entity lists follow it as siblings
			// under the root.
			Element generic = doc.createElement("generic");
			rootElement.appendChild(generic);

			// general
			Element startposition = doc.createElement("startposition");
			generic.appendChild(startposition);
			
			// Concatenating with an empty string gives the String.valueOf form of the value. For
			// float coordinates, a start position of (3, 4.5) is written as x 3.0 and y 4.5 under
			// startposition.
			Element startx = doc.createElement("x");
			startx.appendChild(doc.createTextNode(level.playerStartPos.x+""));
			startposition.appendChild(startx);
			
			Element starty = doc.createElement("y");
			starty.appendChild(doc.createTextNode(level.playerStartPos.y+""));
			startposition.appendChild(starty);
			
			// The four colour channels go into separate r, g, b and a children in that order, in
			// the same text form as the coordinates.
			Element textureCol = doc.createElement("textureCol");
			generic.appendChild(textureCol);

			Element rr = doc.createElement("r");
			rr.appendChild(doc.createTextNode(level.textureColour.r+""));
			textureCol.appendChild(rr);
			
			Element gg = doc.createElement("g");
			gg.appendChild(doc.createTextNode(level.textureColour.g+""));
			textureCol.appendChild(gg);
			
			Element bb = doc.createElement("b");
			bb.appendChild(doc.createTextNode(level.textureColour.b+""));
			textureCol.appendChild(bb);
			
			Element aa = doc.createElement("a");
			aa.appendChild(doc.createTextNode(level.textureColour.a+""));
			textureCol.appendChild(aa);
			
			Element goalposition = doc.createElement("goalposition");
			generic.appendChild(goalposition);

			// goalposition reuses the tag names x and y from startposition, so these values can
			// only be told apart by their parent element, not by name alone.
			Element goalx = doc.createElement("x");
			goalx.appendChild(doc.createTextNode(level.goalPos.x+""));
			goalposition.appendChild(goalx);
			
			Element goaly = doc.createElement("y");
			goaly.appendChild(doc.createTextNode(level.goalPos.y+""));
			goalposition.appendChild(goaly);
			
			// levelFloor, goldBelow and silverBelow are plain text children of generic, without
			// the nested wrapper used for the positions and colour.
			Element levelFloor = doc.createElement("levelFloor");
			levelFloor.appendChild(doc.createTextNode(level.levelFloor+""));
			generic.appendChild(levelFloor);
			
			Element goldBelow = doc.createElement("goldBelow");
			goldBelow.appendChild(doc.createTextNode(level.goldBelow+""));
			generic.appendChild(goldBelow);
			
			Element silverBelow = doc.createElement("silverBelow");
			silverBelow.appendChild(doc.createTextNode(level.silverBelow+""));
			generic.appendChild(silverBelow);
			
			Element levelName = doc.createElement("levelName");
			// Unlike the numeric fields, levelName, levelDescription, creator and background are
			// passed to createTextNode without the empty-string concatenation. Their text is the
			// string itself, and a null field is not turned into the text null the way
			// concatenated values would be. Characters such as < or & are escaped by the
			// serializer when the file is written.
			levelName.appendChild(doc.createTextNode(level.levelName));
			generic.appendChild(levelName);
			
			Element levelDescription = doc.createElement("levelDescription");
			levelDescription.appendChild(doc.createTextNode(level.levelDescription));
			generic.appendChild(levelDescription);
			
			// leaderboardID sits among the string fields but is concatenated like the numbers, so
			// it is written in its String.valueOf form.
			Element leaderboardID = doc.createElement("leaderboardID");
			leaderboardID.appendChild(doc.createTextNode(level.leaderboardID+""));
			generic.appendChild(leaderboardID);
			
			Element creator = doc.createElement("creator");
			creator.appendChild(doc.createTextNode(level.creator));
			generic.appendChild(creator);
			
			Element background = doc.createElement("background");
			background.appendChild(doc.createTextNode(level.background));
			generic.appendChild(background);
			
			
			// Each list section always writes its wrapper element, even when the list is empty, so
			// a level with no cannons still gets an empty cannons element.
			Element cannons = doc.createElement("cannons");
			rootElement.appendChild(cannons);
			
			// Each helper creates its nodes from doc. DOM only allows a node to be appended into
			// the Document that created it, which is why this same doc is passed into every
			// helper.
			for(Cannon cannon : level.cannons)
				cannons.appendChild(getCannonXML(cannon, doc));
			

			Element emitters = doc.createElement("emitters");
			rootElement.appendChild(emitters);
			
			// Entries are written in the list's iteration order, one emitter element each; the
			// order of the children in the file mirrors the order in the list.
			for(MineEmitter emitter : level.emitter)
				emitters.appendChild(getEmitterXML(emitter, doc));
			
			
			Element enemies = doc.createElement("enemies");
			rootElement.appendChild(enemies);
			
			for(Enemy enemy : level.enemies)
				enemies.appendChild(getEnemyXML(enemy, doc));
			
			
			Element collectables = doc.createElement("collectables");
			rootElement.appendChild(collectables);
			
			for(Collectable collectable : level.collectables)
				collectables.appendChild(getCollectableXML(collectable, doc));
			
			
			Element decals = doc.createElement("decals");
			rootElement.appendChild(decals);
			
			for(Decal decal : level.decals)
				decals.appendChild(getDecalXML(decal, doc));
			
			// Foreground decals use the same Decal type as the others but go under a separate
			// decalsForeground wrapper with decalForeground children, so the two groups stay
			// distinct in the file.
			Element decalsF = doc.createElement("decalsForeground");
			rootElement.appendChild(decalsF);
			
			for(Decal decal : level.decalForeground)
				decalsF.appendChild(getDecalForegroundXML(decal, doc));
			
			
			Element geometry = doc.createElement("geometries");
			rootElement.appendChild(geometry);
			
			// Geometry is written last, so geometries is the final child of level.
			for(Geometry geo : level.geometry)
				geometry.appendChild(getGeometryXML(geo, doc));
			
 
			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			// newTransformer with no arguments gives an identity transform that copies the tree
			// unchanged. No output properties are set, so the file is written with the
			// transformer's default settings.
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			// The path is wrapped in a File, so a relative path resolves against the process
			// working directory.
			StreamResult result = new StreamResult(new File(file));
 
			// Everything before this only builds the in-memory tree; this call is the one place
			// where the file is written, and write failures come back as TransformerException.
			transformer.transform(source, result);
 
			// Printed only on success, since either caught exception jumps past it.
			System.out.println("Done");
			return true;
 
	  } catch (ParserConfigurationException pce) {
		// This failure happens before any document exists, so nothing has been written when it is
		// caught.
		pce.printStackTrace();
	  } catch (TransformerException tfe) {
		// Reached when creating the transformer or running the transform fails.
		tfe.printStackTrace();
	  }
	  // Reached only through one of the two catch blocks above.
	  return false;
	}
	
	
	/**
	 * Builds one collectable element with three children: positionX, positionY and texture. The
	 * position is stored as flat siblings rather than nested x and y as in startposition. The
	 * texture tag is lowercase, unlike Texture in geometry; XML names are case-sensitive, so these
	 * exact spellings are part of the file format.
	 */
	private static Node getCollectableXML(Collectable collectable, Document doc) {
		Element cn = doc.createElement("collectable");
		
		Element positionX = doc.createElement("positionX");
		positionX.appendChild(doc.createTextNode(collectable.initialPosition.x+""));
		cn.appendChild(positionX);
		
		Element positionY = doc.createElement("positionY");
		positionY.appendChild(doc.createTextNode(collectable.initialPosition.y+""));
		cn.appendChild(positionY);
		
		Element tex = doc.createElement("texture");
		// The empty-string concatenation means a null texture reference would be written as the
		// text null, and any non-String result is written via its string conversion.
		tex.appendChild(doc.createTextNode(collectable.getTexture()+""));
		cn.appendChild(tex);
		
		return cn;
	}


	/**
	 * Builds a geometry element with two children: general, holding seven property values with
	 * capitalised tag names, and points, holding the outline vertices.
	 */
	private static Node getGeometryXML(Geometry geo, Document doc) {
		Element cn = doc.createElement("geometry");
		
		Element general = doc.createElement("general");
		cn.appendChild(general);

		// general
		Element Density = doc.createElement("Density");
		Density.appendChild(doc.createTextNode(geo.getDensity()+""));
		general.appendChild(Density);
		
		Element Friction = doc.createElement("Friction");
		Friction.appendChild(doc.createTextNode(geo.getFriction()+""));
		general.appendChild(Friction);
		
		Element Restitution = doc.createElement("Restitution");
		Restitution.appendChild(doc.createTextNode(geo.getRestitution()+""));
		general.appendChild(Restitution);
		
		Element Texture = doc.createElement("Texture");
		Texture.appendChild(doc.createTextNode(geo.getTexture()+""));
		general.appendChild(Texture);
		
		Element Hazard = doc.createElement("Hazard");
		// Hazard takes its value from isHazard, while the other general values come from
		// get-prefixed getters.
		Hazard.appendChild(doc.createTextNode(geo.isHazard()+""));
		general.appendChild(Hazard);
		
		Element Sensor = doc.createElement("Sensor");
		Sensor.appendChild(doc.createTextNode(geo.getSensor()+""));
		general.appendChild(Sensor);
		
		Element Gravity = doc.createElement("Gravity");
		Gravity.appendChild(doc.createTextNode(geo.getGravity()+""));
		general.appendChild(Gravity);
		
		
		// points is filled before it is attached, but it is appended after general, so in the file
		// general always comes before points.
		Element points = doc.createElement("points");
		
		// Vertices come from get_drawPoints in iteration order, one point element each, with
		// uppercase X and Y children; an empty list still yields an empty points element. For
		// example, vertices (0, 0) and (2, 1) become two point elements: X 0.0 with Y 0.0, then X
		// 2.0 with Y 1.0.
		for(Vector2 pnt : geo.get_drawPoints())
		{
			Element point = doc.createElement("point");
			
			Element positionX = doc.createElement("X");
			positionX.appendChild(doc.createTextNode(pnt.x+""));
			point.appendChild(positionX);
			
			Element positionY = doc.createElement("Y");
			positionY.appendChild(doc.createTextNode(pnt.y+""));
			point.appendChild(positionY);
			
			points.appendChild(point);
		}
		cn.appendChild(points);
		
		return cn;
	}


	/**
	 * Builds a cannon element with eighteen flat children. These are positionX and positionY from
	 * initialPosition, five rotation values, five flags, then the three movement values,
	 * fireForce, initialOffsetPC and timeToEject. The first seven tags are written with the same
	 * names and order by the emitter and enemy builders.
	 */
	private static Node getCannonXML(Cannon cannon, Document doc) {
		Element cn = doc.createElement("cannon");
		
		Element positionX = doc.createElement("positionX");
		positionX.appendChild(doc.createTextNode(cannon.initialPosition.x+""));
		cn.appendChild(positionX);
		
		Element positionY = doc.createElement("positionY");
		positionY.appendChild(doc.createTextNode(cannon.initialPosition.y+""));
		cn.appendChild(positionY);
		
		Element ReverseInXSteps = doc.createElement("ReverseInXSteps");
		ReverseInXSteps.appendChild(doc.createTextNode(cannon.getReverseInXSteps()+""));
		cn.appendChild(ReverseInXSteps);
		
		Element Rotation = doc.createElement("Rotation");
		Rotation.appendChild(doc.createTextNode(cannon.getRotation()+""));
		cn.appendChild(Rotation);
		
		Element RotationDirection = doc.createElement("RotationDirection");
		RotationDirection.appendChild(doc.createTextNode(cannon.getRotationDirection()+""));
		cn.appendChild(RotationDirection);
		
		Element RotationFrequency = doc.createElement("RotationFrequency");
		RotationFrequency.appendChild(doc.createTextNode(cannon.getRotationFrequency()+""));
		cn.appendChild(RotationFrequency);
		
		Element RotationStep = doc.createElement("RotationStep");
		RotationStep.appendChild(doc.createTextNode(cannon.getRotationStep()+""));
		cn.appendChild(RotationStep);
		
		
		// The flag block differs by type: cannon writes canMove, isContinue, isDeathTrap,
		// isAutoFire and isSpring; emitter leaves out isDeathTrap; enemy leaves out both
		// isDeathTrap and isSpring.
		Element canMove = doc.createElement("canMove");
		canMove.appendChild(doc.createTextNode(cannon.getCanMove()+""));
		cn.appendChild(canMove);
		
		Element isContinue = doc.createElement("isContinue");
		isContinue.appendChild(doc.createTextNode(cannon.getIsContinue()+""));
		cn.appendChild(isContinue);
		
		Element isDeathTrap = doc.createElement("isDeathTrap");
		isDeathTrap.appendChild(doc.createTextNode(cannon.getIsDeathTrap()+""));
		cn.appendChild(isDeathTrap);
		
		Element isAutoFire = doc.createElement("isAutoFire");
		isAutoFire.appendChild(doc.createTextNode(cannon.getIsAutoFire()+""));
		cn.appendChild(isAutoFire);
		
		Element isSpring = doc.createElement("isSpring");
		isSpring.appendChild(doc.createTextNode(cannon.getIsSpring()+""));
		cn.appendChild(isSpring);
		
		
		Element moveDirection = doc.createElement("moveDirection");
		moveDirection.appendChild(doc.createTextNode(cannon.getMoveDirection()+""));
		cn.appendChild(moveDirection);
		
		Element moveSpeed = doc.createElement("moveSpeed");
		moveSpeed.appendChild(doc.createTextNode(cannon.getMoveSpeed()+""));
		cn.appendChild(moveSpeed);
		
		Element moveDistance = doc.createElement("moveDistance");
		moveDistance.appendChild(doc.createTextNode(cannon.getMoveDistance()+""));
		cn.appendChild(moveDistance);
		
		Element fireForce = doc.createElement("fireForce");
		fireForce.appendChild(doc.createTextNode(cannon.getFireForce()+""));
		cn.appendChild(fireForce);
		
		Element initialOffsetPC = doc.createElement("initialOffsetPC");
		initialOffsetPC.appendChild(doc.createTextNode(cannon.getInitialOffsetPC()+""));
		cn.appendChild(initialOffsetPC);
		
		// timeToEject is written only for cannons and is the last child of the element.
		Element timeToEject = doc.createElement("timeToEject");
		timeToEject.appendChild(doc.createTextNode(cannon.getTimeToEject()+""));
		cn.appendChild(timeToEject);
		
		return cn;
	}
	
	/**
	 * Builds an emitter element with twenty-one children. It follows the cannon layout without
	 * isDeathTrap and timeToEject, then adds timeToFire, numberToFire, visibility, timeOn and
	 * timeOff after initialOffsetPC.
	 */
	private static Node getEmitterXML(MineEmitter emitter, Document doc) {
		Element cn = doc.createElement("emitter");
		
		Element positionX = doc.createElement("positionX");
		positionX.appendChild(doc.createTextNode(emitter.initialPosition.x+""));
		cn.appendChild(positionX);
		
		Element positionY = doc.createElement("positionY");
		positionY.appendChild(doc.createTextNode(emitter.initialPosition.y+""));
		cn.appendChild(positionY);
		
		Element ReverseInXSteps = doc.createElement("ReverseInXSteps");
		ReverseInXSteps.appendChild(doc.createTextNode(emitter.getReverseInXSteps()+""));
		cn.appendChild(ReverseInXSteps);
		
		Element Rotation = doc.createElement("Rotation");
		Rotation.appendChild(doc.createTextNode(emitter.getRotation()+""));
		cn.appendChild(Rotation);
		
		Element RotationDirection = doc.createElement("RotationDirection");
		RotationDirection.appendChild(doc.createTextNode(emitter.getRotationDirection()+""));
		cn.appendChild(RotationDirection);
		
		Element RotationFrequency = doc.createElement("RotationFrequency");
		RotationFrequency.appendChild(doc.createTextNode(emitter.getRotationFrequency()+""));
		cn.appendChild(RotationFrequency);
		
		Element RotationStep = doc.createElement("RotationStep");
		RotationStep.appendChild(doc.createTextNode(emitter.getRotationStep()+""));
		cn.appendChild(RotationStep);
		
		
		Element canMove = doc.createElement("canMove");
		canMove.appendChild(doc.createTextNode(emitter.getCanMove()+""));
		cn.appendChild(canMove);
		
		Element isContinue = doc.createElement("isContinue");
		isContinue.appendChild(doc.createTextNode(emitter.getIsContinue()+""));
		cn.appendChild(isContinue);
		
		Element isAutoFire = doc.createElement("isAutoFire");
		isAutoFire.appendChild(doc.createTextNode(emitter.getIsAutoFire()+""));
		cn.appendChild(isAutoFire);
		
		Element isSpring = doc.createElement("isSpring");
		isSpring.appendChild(doc.createTextNode(emitter.getIsSpring()+""));
		cn.appendChild(isSpring);
		
		
		Element moveDirection = doc.createElement("moveDirection");
		moveDirection.appendChild(doc.createTextNode(emitter.getMoveDirection()+""));
		cn.appendChild(moveDirection);
		
		Element moveSpeed = doc.createElement("moveSpeed");
		moveSpeed.appendChild(doc.createTextNode(emitter.getMoveSpeed()+""));
		cn.appendChild(moveSpeed);
		
		Element moveDistance = doc.createElement("moveDistance");
		moveDistance.appendChild(doc.createTextNode(emitter.getMoveDistance()+""));
		cn.appendChild(moveDistance);
		
		// fireForce and initialOffsetPC use the same tag names and positions as in the cannon
		// element.
		Element fireForce = doc.createElement("fireForce");
		fireForce.appendChild(doc.createTextNode(emitter.getFireForce()+""));
		cn.appendChild(fireForce);
		
		Element initialOffsetPC = doc.createElement("initialOffsetPC");
		initialOffsetPC.appendChild(doc.createTextNode(emitter.getInitialOffsetPC()+""));
		cn.appendChild(initialOffsetPC);
		
		Element timeToFire = doc.createElement("timeToFire");
		timeToFire.appendChild(doc.createTextNode(emitter.getTimeToFire()+""));
		cn.appendChild(timeToFire);
		
		Element numberToFire = doc.createElement("numberToFire");
		numberToFire.appendChild(doc.createTextNode(emitter.getNumberToFire()+""));
		cn.appendChild(numberToFire);
		
		// The tag is named visibility, but its text comes from getVisibilityInt, converted with
		// the same empty-string concatenation as the other values.
		Element visibility = doc.createElement("visibility");
		visibility.appendChild(doc.createTextNode(emitter.getVisibilityInt()+""));
		cn.appendChild(visibility);
		
		Element timeOn = doc.createElement("timeOn");
		timeOn.appendChild(doc.createTextNode(emitter.getTimeOn()+""));
		cn.appendChild(timeOn);
		
		// timeOff is the last child, so an emitter's timing values sit at the end of its element.
		Element timeOff = doc.createElement("timeOff");
		timeOff.appendChild(doc.createTextNode(emitter.getTimeOff()+""));
		cn.appendChild(timeOff);
		
		return cn;
	}
	

	/**
	 * Builds a decal element with five children: positionX, positionY, Rotation, Scale and
	 * TextureName. Its body matches getDecalForegroundXML apart from the element tag, so a field
	 * added to one has to be added to both for the two groups to keep the same format.
	 */
	private static Node getDecalXML(Decal decal, Document doc) {
		Element cn = doc.createElement("decal");
		
		Element positionX = doc.createElement("positionX");
		positionX.appendChild(doc.createTextNode(decal.initialPosition.x+""));
		cn.appendChild(positionX);
		
		Element positionY = doc.createElement("positionY");
		positionY.appendChild(doc.createTextNode(decal.initialPosition.y+""));
		cn.appendChild(positionY);
		
		Element Rotation = doc.createElement("Rotation");
		Rotation.appendChild(doc.createTextNode(decal.getRotation()+""));
		cn.appendChild(Rotation);
		
		Element Scale = doc.createElement("Scale");
		Scale.appendChild(doc.createTextNode(decal.getScale()+""));
		cn.appendChild(Scale);
		
		Element TextureName = doc.createElement("TextureName");
		TextureName.appendChild(doc.createTextNode(decal.getTextureName()+""));
		cn.appendChild(TextureName);
		
		return cn;
	}
	
	/**
	 * Writes the same five children as getDecalXML; only the decalForeground tag marks these
	 * entries as foreground.
	 */
	private static Node getDecalForegroundXML(Decal decal, Document doc) {
		Element cn = doc.createElement("decalForeground");
		
		Element positionX = doc.createElement("positionX");
		positionX.appendChild(doc.createTextNode(decal.initialPosition.x+""));
		cn.appendChild(positionX);
		
		Element positionY = doc.createElement("positionY");
		positionY.appendChild(doc.createTextNode(decal.initialPosition.y+""));
		cn.appendChild(positionY);
		
		Element Rotation = doc.createElement("Rotation");
		Rotation.appendChild(doc.createTextNode(decal.getRotation()+""));
		cn.appendChild(Rotation);
		
		Element Scale = doc.createElement("Scale");
		Scale.appendChild(doc.createTextNode(decal.getScale()+""));
		cn.appendChild(Scale);
		
		Element TextureName = doc.createElement("TextureName");
		TextureName.appendChild(doc.createTextNode(decal.getTextureName()+""));
		cn.appendChild(TextureName);
		
		return cn;
	}
	
	
	/**
	 * Builds an enemy element with fourteen children: the seven position and rotation tags shared
	 * with cannon and emitter, the flags canMove, isContinue and isAutoFire, the three movement
	 * values, and initialOffsetPC. No fireForce or timing tags are written for enemies.
	 */
	private static Node getEnemyXML(Enemy enemy, Document doc) {
		Element cn = doc.createElement("enemy");
		Element positionX = doc.createElement("positionX");
		positionX.appendChild(doc.createTextNode(enemy.initialPosition.x+""));
		cn.appendChild(positionX);
		
		Element positionY = doc.createElement("positionY");
		positionY.appendChild(doc.createTextNode(enemy.initialPosition.y+""));
		cn.appendChild(positionY);
		
		Element ReverseInXSteps = doc.createElement("ReverseInXSteps");
		ReverseInXSteps.appendChild(doc.createTextNode(enemy.getReverseInXSteps()+""));
		cn.appendChild(ReverseInXSteps);
		
		Element Rotation = doc.createElement("Rotation");
		Rotation.appendChild(doc.createTextNode(enemy.getRotation()+""));
		cn.appendChild(Rotation);
		
		Element RotationDirection = doc.createElement("RotationDirection");
		RotationDirection.appendChild(doc.createTextNode(enemy.getRotationDirection()+""));
		cn.appendChild(RotationDirection);
		
		Element RotationFrequency = doc.createElement("RotationFrequency");
		RotationFrequency.appendChild(doc.createTextNode(enemy.getRotationFrequency()+""));
		cn.appendChild(RotationFrequency);
		
		Element RotationStep = doc.createElement("RotationStep");
		RotationStep.appendChild(doc.createTextNode(enemy.getRotationStep()+""));
		cn.appendChild(RotationStep);
		
		
		Element canMove = doc.createElement("canMove");
		canMove.appendChild(doc.createTextNode(enemy.getCanMove()+""));
		cn.appendChild(canMove);
		
		Element isContinue = doc.createElement("isContinue");
		isContinue.appendChild(doc.createTextNode(enemy.getIsContinue()+""));
		cn.appendChild(isContinue);
		
		Element isAutoFire = doc.createElement("isAutoFire");
		isAutoFire.appendChild(doc.createTextNode(enemy.getIsAutoFire()+""));
		cn.appendChild(isAutoFire);
		
		
		Element moveDirection = doc.createElement("moveDirection");
		moveDirection.appendChild(doc.createTextNode(enemy.getMoveDirection()+""));
		cn.appendChild(moveDirection);
		
		Element moveSpeed = doc.createElement("moveSpeed");
		moveSpeed.appendChild(doc.createTextNode(enemy.getMoveSpeed()+""));
		cn.appendChild(moveSpeed);
		
		Element moveDistance = doc.createElement("moveDistance");
		moveDistance.appendChild(doc.createTextNode(enemy.getMoveDistance()+""));
		cn.appendChild(moveDistance);
		
		
		// initialOffsetPC follows the movement values directly and is the enemy element's last
		// child.
		Element initialOffsetPC = doc.createElement("initialOffsetPC");
		initialOffsetPC.appendChild(doc.createTextNode(enemy.getInitialOffsetPC()+""));
		cn.appendChild(initialOffsetPC);
		
		return cn;
	}
}
