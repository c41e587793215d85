/*
 * Handles clicks for cannons. With NEW_CANNON it asks the editor to add a cannon at the world
 * point and marks it selected. With SELECT it asks the editor for the cannon under that point.
 * Either way, the earlier selection's flag is cleared first. A new or found cannon leads to
 * CANNON_EDIT; otherwise null comes back.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.badlogic.gdx.math.Vector3;

public class EditorSelectCannon extends EditorPopup {

    public EditorSelectCannon(Simulation simulation) {
        super(simulation);
    }

    @Override
    void addIcons(Simulation simulation) {
        selectIcons.add(allIcons.get(Icon.SELECT));
        selectIcons.add(allIcons.get(Icon.NEW_CANNON));
        selectIcons.add(allIcons.get(Icon.BACK));
    }

    @Override
    SimulationEditor.Mode fireButton(Icon i, Simulation simulation) {
        // BACK returns to MAIN without changing currentMode; other icons become the tool used by
        // later clicks.
        if (i == Icon.BACK) {
            return SimulationEditor.Mode.MAIN;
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

        // Cleared before either branch, so even a click that selects nothing leaves the old cannon
        // unflagged.
        if (((SimulationEditor)simulation).selectedCannon != null) {
            ((SimulationEditor)simulation).selectedCannon.selected = false;
        }

        if (currentMode == Icon.NEW_CANNON) {
            ((SimulationEditor)simulation).selectedCannon = ((SimulationEditor)simulation).addCannon(wrld);
            ((SimulationEditor)simulation).selectedCannon.selected = true;
            return SimulationEditor.Mode.CANNON_EDIT;
        } else if (currentMode == Icon.SELECT) {
            ((SimulationEditor)simulation).selectedCannon = ((SimulationEditor)simulation).selectCannon(wrld);

            // selectCannon may give null on a miss, and the method then falls through to return
            // null.
            if (((SimulationEditor)simulation).selectedCannon != null) {
                return SimulationEditor.Mode.CANNON_EDIT;
            }
        }
        return null;
    }
}
