/*
 * Handles clicks for collectables. NEW_COLLECTABLE asks the editor to add one at the unprojected
 * world point and flags it selected. SELECT asks the editor for the collectable under that point.
 * The previous selection's flag is cleared first. A new or found collectable leads to
 * COLLECTABLE_EDIT, anything else to null.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.badlogic.gdx.math.Vector3;

public class EditorSelectCollectable extends EditorPopup {

    public EditorSelectCollectable(Simulation simulation) {
        super(simulation);
    }

    @Override
    void addIcons(Simulation simulation) {
        selectIcons.add(allIcons.get(Icon.SELECT));
        selectIcons.add(allIcons.get(Icon.NEW_COLLECTABLE));
        selectIcons.add(allIcons.get(Icon.BACK));
    }

    @Override
    SimulationEditor.Mode fireButton(Icon i, Simulation simulation) {
        // Unlike the other select popups, BACK here returns to ANIMAL; currentMode is left
        // unchanged.
        if (i == Icon.BACK) {
            return SimulationEditor.Mode.ANIMAL;
        } else {
            currentMode = i;
            return super.fireButton(i, simulation);
        }
    }

    @Override
    public boolean screenTouchDown(float x, float y, Simulation simulation) { return false; }

    @Override
    public SimulationEditor.Mode screenPressed(int x, int y, Simulation simulation) {
        Vector3 wrld = new Vector3(x, y, 0);
        simulation.camera.unproject(wrld);

        // Cleared before any branch runs, so a missed SELECT also unflags the old collectable.
        if (((SimulationEditor)simulation).selectedCollectable != null) {
            ((SimulationEditor)simulation).selectedCollectable.selected = false;
        }

        if (currentMode == Icon.NEW_COLLECTABLE) {
            ((SimulationEditor)simulation).selectedCollectable = ((SimulationEditor)simulation).addCollectable(wrld);
            ((SimulationEditor)simulation).selectedCollectable.selected = true;
            return SimulationEditor.Mode.COLLECTABLE_EDIT;
        } else if (currentMode == Icon.SELECT) {
            ((SimulationEditor)simulation).selectedCollectable = ((SimulationEditor)simulation).selectCollectable(wrld);

            // A null result from selectCollectable means nothing was under the click, and the
            // method returns null.
            if (((SimulationEditor)simulation).selectedCollectable != null) {
                return SimulationEditor.Mode.COLLECTABLE_EDIT;
            }
        }
        return null;
    }
}
