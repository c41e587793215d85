/*
 * Base class for the editor's vertical icon menus: it builds one sprite-atlas lookup for every
 * icon, lets each subclass pick which icons appear, draws them as a strip near the top-right of
 * the window and maps clicks on the strip back to icons. The constructor fills allIcons and then
 * calls the subclass's addIcons, which fills selectIcons; list order fixes each icon's 32-pixel
 * slot. isIconPressed and firePressedIcon hit-test the slots, and firePressedIcon hands the chosen
 * icon to the subclass's fireButton and returns the editor mode it yields. A single SliderControl
 * is shared with subclasses, hidden on each icon press and drawn after the icons.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Rectangle;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EditorPopup {


/**
 * Subclasses replace this per tool; it is created in the constructor only after addIcons has run,
 * so addIcons must not use it.
 */
SliderControl slider;

/**
 * Sprite atlas holding the menu background and every icon image; set through setEditorMenu and
 * needed before any draw.
 */
Texture editorMenu;
/**
 * Sits 42 pixels from the right edge with room for eight 32-pixel slots whose top is 10 pixels
 * below the window top; a 1280x720 window gives (1238, 454). Computed from the window size when
 * the popup is built.
 */
public Vector2 editorMenuPosition = new Vector2(Gdx.graphics.getWidth()-42, Gdx.graphics.getHeight()-10 - 32 * 8);

/**
 * Icon drawn with the highlight; subclasses also branch on it when handling presses.
 */
public Icon currentMode = EditorPopup.Icon.NONE;
/**
 * Icon-to-atlas lookup: each EditorIcon carries its 32x32 source rectangle in editorMenu.
 */
Map <Icon, EditorIcon> allIcons = new HashMap<Icon, EditorIcon>();

/**
 * Icons shown in this popup, lowest slot first; entry j is drawn and hit-tested at
 * editorMenuPosition.y + j*32.
 */
List <EditorIcon> selectIcons = new ArrayList<EditorIcon>();
List <TextureIcon> textureIcons = new ArrayList<TextureIcon>();
/**
 * Slot of the last icon fired, -1 until one is pressed.
 */
public int selectedIconIndex = -1;

/**
 * Every tool the editor menus know; NONE and TEXTURE get no entry in allIcons.
 */
public enum Icon {
	NONE, CANNON, TERRAIN, ANIMAL, FINISH, TICK, CROSS, RESET, TRASH, SELECT, NEW_CANNON, BACK, NEW_GEOMETRY,  START_LOCATION, MOVE_ANIMAL, CANNON_MOVE,
	CANNON_ROT_STEP, CANNON_ROT_DIR, CANNON_ROT_SPEED, CANNON_ROT_STEPS, SELECTED_ITEM,  SLIDER_BAR, CANNON_ROTATE, SAVE, LOAD, 
	UP, DOWN, GEOMETRY_RESTITUTION, GEOMETRY_FRICTION, GEOMETRY_HAZARD,
	CANNON_MOVE_TOGGLE, 	CANNON_MOVE_DISTANCE, CANNON_MOVE_DIRECTION, CANNON_MOVE_SPEED, DEATH_LINE, CANNON_CONTINUE,GEOMETRY_CAN_MOVE,
	SELECT_TEXTURE, TEXTURE, CANNON_AUTOFIRE, TERRAIN_ADD_POINT_PRE, TERRAIN_ADD_POINT_POST, ENEMY, NEW_ENEMY, CANNON_FIREFORCE,
	NEW_COLLECTABLE, CANNON_SPRING, NEW_DECAL, SELECT_DECAL, DECAL_SCALE,
	CANNON_INITIAL_OFFSET, BLOCK, NEW_BLOCK, BLOCK_WIDTH, BLOCK_HEIGHT, BLOCK_ROTATION, GEOMETRY_DENSITY,BLOCK_PIVOT,
	NEW_DECAL_FOREGROUND, NEW_ANTI_GRAVITY, MODIFY_ANTI_GRAVITY,	NEW_EMITTER, SELECT_EMITTER, EMITTER_TIME, EMITTER_NUMBER,
	VISIBILITY, EMITTER_ON, EMITTER_OFF,
	CANNON_TIME_TO_EJECT
}

/**
 * Registration order here does not affect layout, only the atlas rectangle does. addIcons is
 * called from this constructor, so the subclass version runs before the subclass's own field
 * initialisers and constructor body.
 */
public EditorPopup(Simulation sim)
{
	allIcons.put(EditorPopup.Icon.CANNON, new EditorIcon(new Rectangle(32, 0, 32, 32), Icon.CANNON));
	allIcons.put(EditorPopup.Icon.TERRAIN, new EditorIcon(new Rectangle(32, 32, 32, 32), Icon.TERRAIN));
	allIcons.put(EditorPopup.Icon.ANIMAL, new EditorIcon(new Rectangle(32, 64, 32, 32), Icon.ANIMAL));
	allIcons.put(EditorPopup.Icon.FINISH, new EditorIcon(new Rectangle(32, 96, 32, 32), Icon.FINISH));
	allIcons.put(EditorPopup.Icon.TICK, new EditorIcon(new Rectangle(32, 128, 32, 32), Icon.TICK));
	allIcons.put(EditorPopup.Icon.CROSS, new EditorIcon(new Rectangle(32, 160, 32, 32), Icon.CROSS));
	allIcons.put(EditorPopup.Icon.RESET, new EditorIcon(new Rectangle(32, 192, 32, 32), Icon.RESET));
	allIcons.put(EditorPopup.Icon.TRASH, new EditorIcon(new Rectangle(32, 224, 32, 32), Icon.TRASH));
	allIcons.put(EditorPopup.Icon.SELECT, new EditorIcon(new Rectangle(64, 0, 32, 32), Icon.SELECT));
	allIcons.put(EditorPopup.Icon.NEW_CANNON, new EditorIcon(new Rectangle(64, 32, 32, 32), Icon.NEW_CANNON));
	allIcons.put(EditorPopup.Icon.BACK, new EditorIcon(new Rectangle(64, 64, 32, 32), Icon.BACK));
	allIcons.put(EditorPopup.Icon.NEW_GEOMETRY, new EditorIcon(new Rectangle(64, 96, 32, 32), Icon.NEW_GEOMETRY));
	allIcons.put(EditorPopup.Icon.MOVE_ANIMAL, new EditorIcon(new Rectangle(64, 128, 32, 32), Icon.MOVE_ANIMAL));
	allIcons.put(EditorPopup.Icon.START_LOCATION, new EditorIcon(new Rectangle(64, 160, 32, 32), Icon.START_LOCATION));
	allIcons.put(EditorPopup.Icon.CANNON_MOVE, new EditorIcon(new Rectangle(64, 192, 32, 32), Icon.CANNON_MOVE));
	allIcons.put(EditorPopup.Icon.CANNON_ROT_STEP, new EditorIcon(new Rectangle(64, 224, 32, 32), Icon.CANNON_ROT_STEP));
	allIcons.put(EditorPopup.Icon.CANNON_ROT_DIR, new EditorIcon(new Rectangle(96, 0, 32, 32), Icon.CANNON_ROT_DIR));
	allIcons.put(EditorPopup.Icon.CANNON_ROT_SPEED, new EditorIcon(new Rectangle(96, 32, 32, 32), Icon.CANNON_ROT_SPEED));
	allIcons.put(EditorPopup.Icon.CANNON_ROT_STEPS, new EditorIcon(new Rectangle(96, 64, 32, 32), Icon.CANNON_ROT_STEPS));
	
	allIcons.put(EditorPopup.Icon.CANNON_ROTATE, new EditorIcon(new Rectangle(96, 96, 32, 32), Icon.CANNON_ROTATE));

	allIcons.put(EditorPopup.Icon.SAVE, new EditorIcon(new Rectangle(96, 128, 32, 32), Icon.SAVE));
	allIcons.put(EditorPopup.Icon.LOAD, new EditorIcon(new Rectangle(96, 160, 32, 32), Icon.LOAD));
	allIcons.put(EditorPopup.Icon.SELECT_TEXTURE, new EditorIcon(new Rectangle(96, 192, 32, 32), Icon.SELECT_TEXTURE));

	allIcons.put(EditorPopup.Icon.CANNON_AUTOFIRE, new EditorIcon(new Rectangle(96, 224, 32, 32), Icon.CANNON_AUTOFIRE));
	allIcons.put(EditorPopup.Icon.TERRAIN_ADD_POINT_PRE, new EditorIcon(new Rectangle(128, 0, 32, 32), Icon.TERRAIN_ADD_POINT_PRE));
	allIcons.put(EditorPopup.Icon.TERRAIN_ADD_POINT_POST, new EditorIcon(new Rectangle(128, 32, 32, 32), Icon.TERRAIN_ADD_POINT_POST));
	
	allIcons.put(EditorPopup.Icon.ENEMY, new EditorIcon(new Rectangle(128, 64, 32, 32), Icon.ENEMY));
	allIcons.put(EditorPopup.Icon.NEW_ENEMY, new EditorIcon(new Rectangle(128, 96, 32, 32), Icon.NEW_ENEMY));
	allIcons.put(EditorPopup.Icon.CANNON_FIREFORCE, new EditorIcon(new Rectangle(128, 128, 32, 32), Icon.CANNON_FIREFORCE));
	allIcons.put(EditorPopup.Icon.NEW_COLLECTABLE, new EditorIcon(new Rectangle(128, 160, 32, 32), Icon.NEW_COLLECTABLE));
	allIcons.put(EditorPopup.Icon.CANNON_SPRING, new EditorIcon(new Rectangle(128, 192, 32, 32), Icon.CANNON_SPRING));
	allIcons.put(EditorPopup.Icon.NEW_DECAL, new EditorIcon(new Rectangle(128, 224, 32, 32), Icon.NEW_DECAL));
	// Uses the same atlas cell as NEW_DECAL, so both icons show the same image.
	allIcons.put(EditorPopup.Icon.NEW_DECAL_FOREGROUND, new EditorIcon(new Rectangle(128, 224, 32, 32), Icon.NEW_DECAL_FOREGROUND));
	
	allIcons.put(EditorPopup.Icon.SELECT_DECAL, new EditorIcon(new Rectangle(160, 0,  32, 32), Icon.SELECT_DECAL));
	
	
	allIcons.put(EditorPopup.Icon.UP, new EditorIcon(new Rectangle(160, 32,  32, 32), Icon.UP));
	allIcons.put(EditorPopup.Icon.DOWN, new EditorIcon(new Rectangle(160, 64, 32, 32), Icon.DOWN));

	
	allIcons.put(EditorPopup.Icon.GEOMETRY_RESTITUTION, new EditorIcon(new Rectangle(160, 96, 32, 32), Icon.GEOMETRY_RESTITUTION));
	allIcons.put(EditorPopup.Icon.GEOMETRY_FRICTION, new EditorIcon(new Rectangle(160, 128, 32, 32), Icon.GEOMETRY_FRICTION));
	allIcons.put(EditorPopup.Icon.GEOMETRY_HAZARD, new EditorIcon(new Rectangle(160, 160, 32, 32), Icon.GEOMETRY_HAZARD));
	
	allIcons.put(EditorPopup.Icon.CANNON_MOVE_TOGGLE, new EditorIcon(new Rectangle(160, 192, 32, 32), Icon.CANNON_MOVE_TOGGLE));
	allIcons.put(EditorPopup.Icon.CANNON_MOVE_DISTANCE, new EditorIcon(new Rectangle(160, 224, 32, 32), Icon.CANNON_MOVE_DISTANCE));
	allIcons.put(EditorPopup.Icon.CANNON_MOVE_DIRECTION, new EditorIcon(new Rectangle(192, 64, 32, 32), Icon.CANNON_MOVE_DIRECTION));
	allIcons.put(EditorPopup.Icon.CANNON_MOVE_SPEED, new EditorIcon(new Rectangle(192, 96, 32, 32), Icon.CANNON_MOVE_SPEED));
	allIcons.put(EditorPopup.Icon.DEATH_LINE, new EditorIcon(new Rectangle(192, 128, 32, 32), Icon.DEATH_LINE));
	
	allIcons.put(EditorPopup.Icon.CANNON_CONTINUE, new EditorIcon(new Rectangle(192, 160, 32, 32), Icon.CANNON_CONTINUE));
	allIcons.put(EditorPopup.Icon.GEOMETRY_CAN_MOVE, new EditorIcon(new Rectangle(192, 192, 32, 32), Icon.GEOMETRY_CAN_MOVE));
	allIcons.put(EditorPopup.Icon.DECAL_SCALE, new EditorIcon(new Rectangle(192, 224, 32, 32), Icon.DECAL_SCALE));
	
	allIcons.put(EditorPopup.Icon.SELECTED_ITEM, new EditorIcon(new Rectangle(192, 0, 32, 32), Icon.SELECTED_ITEM));
	allIcons.put(EditorPopup.Icon.SLIDER_BAR, new EditorIcon(new Rectangle(192, 32, 32, 32), Icon.SLIDER_BAR));
	allIcons.put(EditorPopup.Icon.CANNON_INITIAL_OFFSET, new EditorIcon(new Rectangle(256, 0, 32, 32), Icon.CANNON_INITIAL_OFFSET));
	allIcons.put(EditorPopup.Icon.BLOCK, new EditorIcon(new Rectangle(256, 32, 32, 32), Icon.BLOCK));
	allIcons.put(EditorPopup.Icon.NEW_BLOCK, new EditorIcon(new Rectangle(256, 64, 32, 32), Icon.NEW_BLOCK));
	
	allIcons.put(EditorPopup.Icon.BLOCK_WIDTH, new EditorIcon(new Rectangle(256, 96, 32, 32), Icon.BLOCK_WIDTH));
	allIcons.put(EditorPopup.Icon.BLOCK_HEIGHT, new EditorIcon(new Rectangle(256, 128, 32, 32), Icon.BLOCK_HEIGHT));
	allIcons.put(EditorPopup.Icon.BLOCK_ROTATION, new EditorIcon(new Rectangle(256, 160, 32, 32), Icon.BLOCK_ROTATION));

	allIcons.put(EditorPopup.Icon.GEOMETRY_DENSITY, new EditorIcon(new Rectangle(256, 192, 32, 32), Icon.GEOMETRY_DENSITY));
	allIcons.put(EditorPopup.Icon.BLOCK_PIVOT, new EditorIcon(new Rectangle(256, 224, 32, 32), Icon.BLOCK_PIVOT));
	
	allIcons.put(EditorPopup.Icon.NEW_ANTI_GRAVITY, new EditorIcon(new Rectangle(288, 0, 32, 32), Icon.NEW_ANTI_GRAVITY));
	allIcons.put(EditorPopup.Icon.NEW_EMITTER, new EditorIcon(new Rectangle(288, 32, 32, 32), Icon.NEW_EMITTER));
	allIcons.put(EditorPopup.Icon.SELECT_EMITTER, new EditorIcon(new Rectangle(288, 64, 32, 32), Icon.SELECT_EMITTER));
	allIcons.put(EditorPopup.Icon.EMITTER_TIME, new EditorIcon(new Rectangle(288, 96, 32, 32), Icon.EMITTER_TIME));
	allIcons.put(EditorPopup.Icon.EMITTER_NUMBER, new EditorIcon(new Rectangle(288, 128, 32, 32), Icon.EMITTER_NUMBER));
	allIcons.put(EditorPopup.Icon.VISIBILITY, new EditorIcon(new Rectangle(288, 160, 32, 32), Icon.VISIBILITY));
	allIcons.put(EditorPopup.Icon.EMITTER_ON, new EditorIcon(new Rectangle(288, 192, 32, 32), Icon.EMITTER_ON));
	allIcons.put(EditorPopup.Icon.EMITTER_OFF, new EditorIcon(new Rectangle(288, 224, 32, 32), Icon.EMITTER_OFF));
	
	allIcons.put(EditorPopup.Icon.CANNON_TIME_TO_EJECT, new EditorIcon(new Rectangle(320, 0, 32, 32), Icon.CANNON_TIME_TO_EJECT));
	
	addIcons(sim);
	
	slider = new SliderControl();

}

/**
 * Icons are drawn first so the slider, drawn with the SLIDER_BAR atlas image, sits on top.
 */
public void render(Simulation sim, SpriteBatch spriteBatch, BitmapFont font, List<Texture> geometryTextures, List<String> geometryNames)
{
	draw(sim, spriteBatch, geometryTextures, geometryNames);

	EditorIcon sliderBar = allIcons.get(Icon.SLIDER_BAR);

	slider.draw(sim, spriteBatch, editorMenu, sliderBar, font);
}


/**
 * The background is a 32x256 region at the atlas origin. For each slot the SELECTED_ITEM image
 * goes under the icon matching currentMode, then the icon itself is drawn; TEXTURE entries get no
 * icon image here.
 */
void draw(Simulation sim, SpriteBatch spriteBatch, List<Texture> geometryTextures, List<String> geometryNames){
	// menu
	spriteBatch.draw(editorMenu, editorMenuPosition.x, editorMenuPosition.y, 32, 256, 0,0, 32, 256,false, false);
	
	// menu items
	for (int i = 0; i < selectIcons.size(); ++i)
	{
		Rectangle sr = selectIcons.get(i)._source;
		if (currentMode.ordinal() == selectIcons.get(i).get_name().ordinal())
		{
			EditorIcon si = allIcons.get(EditorPopup.Icon.SELECTED_ITEM);
 			spriteBatch.draw(editorMenu, editorMenuPosition.x, editorMenuPosition.y + i * 32, 32, 32, si._source.x, si._source.y, si._source.width, si._source.height, false,false);
		}

		EditorIcon icon = selectIcons.get(i);
		if (icon.get_name() != Icon.TEXTURE)
			spriteBatch.draw(editorMenu, editorMenuPosition.x, editorMenuPosition.y + i * 32, 32, 32, sr.x, sr.y, sr.width, sr.height, false,false);
	}

	
}


/**
 * Keeps the first non-null texture assigned; later calls are ignored.
 */
public void setEditorMenu(Texture menu)
{
	if ( editorMenu == null)
		editorMenu = menu;
}

public boolean isIconPressed(int x, int y)
{
	boolean ret = false;
	// Input y counts down from the top while the menu is laid out with y up, so the press is
	// flipped first: y=10 on a 720-pixel window becomes 710.
	int invertY = Gdx.graphics.getHeight() - y;
	for ( int j = 0; j < selectIcons.size(); ++j) {
		Rectangle r = selectIcons.get(j)._source;
		// The press becomes a 1x1 rectangle tested against each slot, sized by that icon's source
		// rectangle.
		if (new Rectangle(x, invertY, 1, 1).Intersects(new Rectangle((int)editorMenuPosition.x, (int)(editorMenuPosition.y + j * 32), r.width, r.height)))
		{
			ret = true;
			break;
		}
	}
	
	return ret;
}

public boolean isSliderPressed(int x, int y)
{
	return slider.isPressed(x, y);
}

/**
 * Same hit test as isIconPressed; a hit hides the slider, records the slot and returns the
 * subclass's fireButton result.
 */
public SimulationEditor.Mode firePressedIcon(int x, int y, Simulation sim)
{
	int invertY = Gdx.graphics.getHeight() - y;
	SimulationEditor.Mode m = null;
	for ( int j = 0; j < selectIcons.size(); ++j) {
		Rectangle r = selectIcons.get(j)._source;
		if (new Rectangle(x, invertY, 1, 1).Intersects(new Rectangle((int)editorMenuPosition.x, (int)(editorMenuPosition.y + j * 32), r.width, r.height)))
		{
			slider.visible = false;
			selectedIconIndex = j;
 			m = fireButton(selectIcons.get(j)._name, sim);
 			return m;
		}
	}


	// A press that misses every icon releases the slider and returns null.
	slider.screenTouchedUp();
	return m;
	
}

abstract void addIcons(Simulation sim);

/**
 * Fallback for subclasses that do not override it: every icon yields Mode.ICON.
 */
SimulationEditor.Mode fireButton(EditorPopup.Icon ic, Simulation sim)
{
	return SimulationEditor.Mode.ICON;
}

/**
 * Handles a press outside the icon strip in screen coordinates, returning an editor mode or null.
 */
public abstract SimulationEditor.Mode screenPressed(int x, int y, Simulation sim);

public abstract boolean screenTouchDown(float x, float y, Simulation sim);

public void setTextureIcons(List<Texture> textures)
{
}

}
