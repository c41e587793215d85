/*
 * Popup for placing the player animal and the level markers. addIcons fills the icon row.
 * fireButton either returns the editor mode to switch to, or records the chosen tool in
 * currentMode. screenPressed then applies that tool at the touched world point. BACK and
 * NEW_COLLECTABLE leave the popup; any other icon keeps it open and changes what a later press
 * does.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.badlogic.gdx.math.Vector3;

public class EditorAnimal extends EditorPopup {

    public EditorAnimal(Simulation simulation) {
        super(simulation);
    }

    @Override
    void addIcons(Simulation simulation) {

		selectIcons.add(allIcons.get(Icon.BACK));

        selectIcons.add(allIcons.get(Icon.MOVE_ANIMAL));
        selectIcons.add(allIcons.get(Icon.START_LOCATION));
        selectIcons.add(allIcons.get(Icon.FINISH));
        selectIcons.add(allIcons.get(Icon.DEATH_LINE));
        selectIcons.add(allIcons.get(Icon.NEW_COLLECTABLE));

    }

    @Override
    SimulationEditor.Mode fireButton(Icon _name, Simulation simulation) {

        SimulationEditor.Mode mode = null;

        if(_name == Icon.BACK) {
            mode = SimulationEditor.Mode.MAIN;
        } else if(_name == Icon.NEW_COLLECTABLE) {
            mode = SimulationEditor.Mode.COLLECTABLE;
        } else {
            // Stored before delegating so that screenPressed knows which marker to move; the base
            // class decides the returned mode.
            currentMode = _name;
            mode = super.fireButton(_name, simulation);
        }

        return mode;

    }

    @Override
    public SimulationEditor.Mode screenPressed(int x, int y, Simulation simulation) {

        // The camera turns screen pixels into world coordinates, so the setters below receive
        // level positions rather than pixels.
        Vector3 wrld = new Vector3(x, y, 0);
        simulation.camera.unproject(wrld);

        if(currentMode == Icon.MOVE_ANIMAL) {  //move animal

            simulation.setPlayerPostion(wrld);

        }

        if(currentMode == Icon.START_LOCATION) {  //player start location

            simulation.setPlayerStartPosition(wrld);

        }

        if(currentMode == Icon.FINISH) {  //goal

            simulation.setGoalPostion(wrld);

        }

        if(currentMode == Icon.DEATH_LINE) {  //death line

            simulation.setDeathLinePosition(wrld);

        }

        // Null keeps the editor in its current mode after every placement.
        return null;
    }

    @Override
    public boolean screenTouchDown(float x, float y, Simulation simulation) {

        boolean handled = false;

        return handled;
    }

}
