/*
 * Top-level editor menu whose icons either pick the editor mode to enter or run an action on the
 * simulation. fireButton returns a new mode for CANNON, TERRAIN, ENEMY, ANIMAL and BLOCK. It
 * returns null for RESET, SAVE and LOAD, so the menu stays open after the action. Touches outside
 * the icons are ignored.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.badlogic.gdx.Gdx;

public class EditorMenu extends EditorPopup {

    public EditorMenu(Simulation simulation) {
        super(simulation);
    }

    @Override
    void addIcons(Simulation simulation) {

        selectIcons.add(allIcons.get(Icon.CANNON));
        selectIcons.add(allIcons.get(Icon.TERRAIN));
        selectIcons.add(allIcons.get(Icon.ANIMAL));
        selectIcons.add(allIcons.get(Icon.ENEMY));
        selectIcons.add(allIcons.get(Icon.RESET));
        selectIcons.add(allIcons.get(Icon.BLOCK));
        selectIcons.add(allIcons.get(Icon.SAVE));
        selectIcons.add(allIcons.get(Icon.LOAD));

    }

    @Override
    SimulationEditor.Mode fireButton(Icon _name, Simulation simulation) {

        SimulationEditor.Mode mode = null;

        if(_name == Icon.CANNON) {
            mode = SimulationEditor.Mode.CANNON;
        } else if(_name == Icon.TERRAIN) {
            mode = SimulationEditor.Mode.TERRAIN;
        } else if(_name == Icon.ENEMY) {
            mode = SimulationEditor.Mode.ENEMY;
        } else {

            // RESET restarts the level, then passes through the checks below without a match, so
            // mode stays null.
            if(_name == Icon.RESET) {
                simulation.restartLevel();
            }

            if(_name == Icon.ANIMAL) {
                mode = SimulationEditor.Mode.ANIMAL;
            } else if(_name == Icon.BLOCK) {
                mode = SimulationEditor.Mode.BLOCK;
            } else {

                if(_name == Icon.SAVE) {
                    ((SimulationEditor)simulation).SaveLevel();
                }
                // Loading is given the libGDX application and an empty string; the load does not
                // change the returned mode.
                if(_name == Icon.LOAD) {
                    ((SimulationEditor)simulation).LoadLevel(Gdx.app, "");
                }

            }
        }

        return mode;

    }

    @Override
    public boolean screenTouchDown(float x, float y, Simulation simulation) {
        return false;
    }

    @Override
    public SimulationEditor.Mode screenPressed(int x, int y, Simulation simulation) {
        return null;
    }

}
