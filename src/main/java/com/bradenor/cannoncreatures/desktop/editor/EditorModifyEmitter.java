/*
 * Provides editing tools for the selected MineEmitter's rotation behaviour. Tick and trash return
 * ENEMY mode, and UP moves to EMITTER_EDIT_2 mode. Each other icon sets currentMode and builds a
 * slider from the emitter's matching getter. screenTouchDown forwards touches to that slider, and
 * screenPressed reads its value and writes it to the matching setter. In a slider mode, fireButton
 * must run before either touch handler, because those handlers use the slider it creates.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.MineEmitter;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.badlogic.gdx.math.Vector3;

public class EditorModifyEmitter extends EditorPopup {
    public EditorModifyEmitter(Simulation simulation) {
        super(simulation);
    }

    @Override
    void addIcons(Simulation simulation) {
        selectIcons.add(allIcons.get(Icon.TICK));
        selectIcons.add(allIcons.get(Icon.TRASH));
        selectIcons.add(allIcons.get(Icon.CANNON_ROT_STEP));
        selectIcons.add(allIcons.get(Icon.CANNON_ROT_DIR));
        selectIcons.add(allIcons.get(Icon.CANNON_ROT_SPEED));
        selectIcons.add(allIcons.get(Icon.CANNON_ROT_STEPS));
        selectIcons.add(allIcons.get(Icon.CANNON_ROTATE));

        selectIcons.add(allIcons.get(Icon.UP));
    }

    @Override
    SimulationEditor.Mode fireButton(Icon icon, Simulation simulation) {
        if (icon==Icon.TICK){
            ((SimulationEditor)simulation).selectedEmitter.selected = false;
            return SimulationEditor.Mode.ENEMY;
        } else if (icon==Icon.TRASH){
            ((SimulationEditor)simulation).deleteEmitter(((SimulationEditor)simulation).selectedEmitter);
            return SimulationEditor.Mode.ENEMY;
        } else if (icon==Icon.UP){
            return SimulationEditor.Mode.EMITTER_EDIT_2;
        } else {
            currentMode = icon;
            MineEmitter emitter = ((SimulationEditor)simulation).selectedEmitter;
            if (currentMode == Icon.CANNON_ROT_DIR) {
                // The direction is edited over -1 to 1.
                slider = new SliderControl(-1,1, emitter.getRotationDirection());
                slider.visible = true;
            }
            if (currentMode == Icon.CANNON_ROT_SPEED) {
                // Rotation frequency runs from 0 to 50.
                slider = new SliderControl(0,50, emitter.getRotationFrequency());
                slider.visible = true;
            }

            if (currentMode == Icon.CANNON_ROT_STEP) {
                // The step starts at 1, so it is never zero, and goes up to 360.
                slider = new SliderControl(1,360, emitter.getRotationStep());
                slider.visible = true;
            }
            if (currentMode == Icon.CANNON_ROT_STEPS) {
                // The reverse-after count runs from 0 to 10 steps.
                slider = new SliderControl(0,10, emitter.getReverseInXSteps());
                slider.visible = true;
            }
            if (currentMode == Icon.CANNON_ROTATE) {
                // The starting rotation is set in degrees from 0 to 359.
                slider = new SliderControl(0,359, emitter.getRotation());
                slider.visible = true;
            }
            return super.fireButton(icon, simulation);
        }
    }

    @Override
    public SimulationEditor.Mode screenPressed(int x, int y, Simulation simulation) {
        Vector3 wrld = new Vector3(x,y,0);
        simulation.camera.unproject(wrld);
        MineEmitter emitter = ((SimulationEditor)simulation).selectedEmitter;
        // currentMode holds one icon, so at most one branch reads the slider and writes one
        // emitter property per press.
        if (currentMode == Icon.CANNON_ROT_DIR) {
            int val =  slider.screenTouchDownAt(x, y, simulation);
            emitter.setRotationDirection(val);
        }

        if (currentMode == Icon.CANNON_ROT_SPEED) {
            int val =  slider.screenTouchDownAt(x, y, simulation);
            emitter.setRotationFrequency(val);
        }

        if (currentMode == Icon.CANNON_ROT_STEP) {
            int val =  slider.screenTouchDownAt(x, y, simulation);
            emitter.setRotationStep(val);
        }
        if (currentMode == Icon.CANNON_ROT_STEPS) {
            int val =  slider.screenTouchDownAt(x, y, simulation);
            emitter.setReverseInXSteps(val);
        }
        if (currentMode == Icon.CANNON_ROTATE) {
            int val =  slider.screenTouchDownAt(x, y, simulation);
            emitter.setRotation(val);
        }

        return null;
    }

    @Override
    public boolean screenTouchDown(float x, float y, Simulation simulation) {
        if (currentMode==Icon.CANNON_ROT_STEP ||
                currentMode == Icon.CANNON_ROT_STEPS ||
                currentMode == Icon.CANNON_ROT_SPEED ||
                currentMode == Icon.CANNON_ROT_DIR ||
                currentMode == Icon.CANNON_ROTATE) {
            slider.screenPressedAt(x, y, simulation);
        }
        // Touches are never reported as handled here, even when the slider receives them.
        return false;
    }

}
