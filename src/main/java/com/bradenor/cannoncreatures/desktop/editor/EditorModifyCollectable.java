/*
 * Provides editing tools for the collectable currently selected in the SimulationEditor.
 * fireButton either ends editing or records the chosen icon in currentMode. Tick deselects the
 * collectable and trash deletes it, and both return COLLECTABLE mode. Some other icons also build
 * a slider seeded from the collectable's current value. screenPressed then writes the slider value
 * back or places a new collectable, and screenTouchDown drags the collectable or forwards the
 * touch to the slider. Every handler dereferences selectedCollectable, so a collectable must be
 * selected before any of them runs.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Collectable;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class EditorModifyCollectable extends EditorPopup {
    public EditorModifyCollectable(Simulation simulation) {
        super(simulation);
    }

    @Override
    void addIcons(Simulation simulation) {
        selectIcons.add(allIcons.get(Icon.TICK));
        selectIcons.add(allIcons.get(Icon.TRASH));
        selectIcons.add(allIcons.get(Icon.CANNON_MOVE));
        selectIcons.add(allIcons.get(Icon.NEW_COLLECTABLE));
        selectIcons.add(allIcons.get(Icon.SELECT_TEXTURE));
    }

    @Override
    SimulationEditor.Mode fireButton(Icon icon, Simulation simulation) {
        if (icon==Icon.TICK){
            ((SimulationEditor)simulation).selectedCollectable.selected = false;
            return SimulationEditor.Mode.COLLECTABLE;
        } else if (icon==Icon.TRASH){
            ((SimulationEditor)simulation).deleteCollectable(((SimulationEditor)simulation).selectedCollectable);
            return SimulationEditor.Mode.COLLECTABLE;
        } else {
            currentMode = icon;
            Collectable collectable = ((SimulationEditor)simulation).selectedCollectable;
            if (currentMode == Icon.CANNON_MOVE_TOGGLE) {
                // The can-move flag is edited as an int from 0 to 1, starting at the collectable's
                // current value.
                slider = new SliderControl(0,1, collectable.getCanMoveInt());
                slider.visible = true;
            }
            if (currentMode == Icon.SELECT_TEXTURE) {
                // Texture indices run from 0 to 15, and the slider starts on the collectable's
                // current texture.
                slider = new SliderControl( 0, 15, collectable.getTexture());
                slider.visible = true;
            }

            // The base popup decides the returned mode once currentMode and any slider are set.
            return super.fireButton(icon, simulation);
        }
    }

    @Override
    public SimulationEditor.Mode screenPressed(int x, int y, Simulation simulation) {
        // Screen coordinates are converted to world coordinates here, and only NEW_COLLECTABLE
        // placement uses them.
        Vector3 wrld = new Vector3(x,y,0);
        simulation.camera.unproject(wrld);
        Collectable collectable = ((SimulationEditor)simulation).selectedCollectable;
        if (currentMode == Icon.CANNON_MOVE_TOGGLE) {
            int val =  slider.screenTouchDownAt(x, y, simulation);
            collectable.setCanMoveInt(val);
        }
        // Each press in this mode deselects the old collectable, adds a new one at the touch point
        // and selects it, so repeated presses keep adding collectables.
        if (currentMode == Icon.NEW_COLLECTABLE) {
            ((SimulationEditor)simulation).selectedCollectable.selected = false;
            ((SimulationEditor)simulation).selectedCollectable = ((SimulationEditor)simulation).addCollectable(wrld);
            ((SimulationEditor)simulation).selectedCollectable.selected = true;
        }
        if (currentMode == Icon.SELECT_TEXTURE) {
            int val =  slider.screenTouchDownAt(x, y, simulation);
            collectable.setTexture(val);
        }
        // This returns null on every path.
        return null;
    }

    @Override
    public boolean screenTouchDown(float x, float y, Simulation simulation) {
        boolean handled = false;
        if (currentMode == Icon.CANNON_MOVE) {
            Vector3 wrld3d = new Vector3(x,y,0);
            simulation.camera.unproject(wrld3d);
            Vector2 wrld = new Vector2(wrld3d.x,wrld3d.y);
            ((SimulationEditor)simulation).selectedCollectable.setPosition(wrld.x, wrld.y);
            // The edge test uses the raw screen coordinates, not the world point, so a drag near
            // the screen edge still moves the collectable but is not reported as handled.
            if (!Statics.isAtEdge(x, y)) handled = true;
        } else if (currentMode == Icon.SELECT_TEXTURE ||
                currentMode == Icon.CANNON_MOVE_DIRECTION ||
                currentMode == Icon.CANNON_MOVE_TOGGLE ||
                currentMode == Icon.CANNON_MOVE_SPEED ) {
            // In slider modes the touch goes to the slider and handled stays false.
            slider.screenPressedAt(x, y, simulation);
        }
        return handled;
    }
}
