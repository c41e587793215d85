/*
 * Handles clicks for enemies and emitters with four tools. Two tools add an enemy or an emitter at
 * the world point and flag it selected. The other two look up an existing emitter or enemy at that
 * point. Each hit or new item returns the matching edit mode; misses return null. The previous
 * enemy's flag is cleared on every click before any tool runs.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.badlogic.gdx.math.Vector3;

public class EditorSelectEnemy extends EditorPopup {

    public EditorSelectEnemy(Simulation simulation) {
        super(simulation);
    }

    @Override
    void addIcons(Simulation simulation) {
        selectIcons.add(allIcons.get(Icon.SELECT));
        selectIcons.add(allIcons.get(Icon.NEW_ENEMY));
        selectIcons.add(allIcons.get(Icon.NEW_EMITTER));
        selectIcons.add(allIcons.get(Icon.SELECT_EMITTER));

        selectIcons.add(allIcons.get(Icon.BACK));
    }

    @Override
    SimulationEditor.Mode fireButton(Icon icon, Simulation simulation) {
        // BACK returns to MAIN and keeps currentMode; any other icon becomes the tool that later
        // clicks use.
        if (icon == Icon.BACK) {
            return SimulationEditor.Mode.MAIN;
        } else {
            currentMode = icon;
            return super.fireButton(icon, simulation);
        }
    }

    @Override
    public boolean screenTouchDown(float x, float y, Simulation simulation) { return false; }

    @Override
    public SimulationEditor.Mode screenPressed(int x, int y, Simulation simulation) {
        Vector3 wrld = new Vector3(x, y, 0);
        simulation.camera.unproject(wrld);

        if (((SimulationEditor)simulation).selectedEnemy != null) {
            ((SimulationEditor)simulation).selectedEnemy.selected = false;
        }

        // Emitter tools are checked first; a SELECT_EMITTER miss drops past the SELECT test below,
        // which fails for that tool, and ends at null.
        if (currentMode == Icon.NEW_ENEMY) {
            ((SimulationEditor)simulation).selectedEnemy = ((SimulationEditor)simulation).addEnemy(wrld);
            ((SimulationEditor)simulation).selectedEnemy.selected = true;
            return SimulationEditor.Mode.ENEMY_EDIT;
        } else if (currentMode == Icon.NEW_EMITTER) {
            ((SimulationEditor)simulation).selectedEmitter = ((SimulationEditor)simulation).addEmitter(wrld);
            ((SimulationEditor)simulation).selectedEmitter.selected = true;
            return SimulationEditor.Mode.EMITTER_EDIT;
        } else if (currentMode == Icon.SELECT_EMITTER) {
            ((SimulationEditor)simulation).selectedEmitter = ((SimulationEditor)simulation).selectEmitter(wrld);

            if (((SimulationEditor)simulation).selectedEmitter != null) {
                return SimulationEditor.Mode.EMITTER_EDIT;
            }
        }

        // Separate if rather than else-if, yet only reached with SELECT active, since the other
        // three tools either returned or fell through on a miss.
        if (currentMode == Icon.SELECT) {
            ((SimulationEditor)simulation).selectedEnemy = ((SimulationEditor)simulation).selectEnemy(wrld);

            if (((SimulationEditor)simulation).selectedEnemy != null) {
                return SimulationEditor.Mode.ENEMY_EDIT;
            }
        }
        return null;
    }
}
