/*
 * Provides editing tools for the selected background decal. Tick and trash return TERRAIN mode,
 * and SELECT_TEXTURE switches to DECAL_TEXTURE mode. Other icons set currentMode and, for scale or
 * rotation, build a slider. In NEW_DECAL mode, screenTouchDown copies the selected decal to the
 * touch point and switches to CANNON_MOVE with cloning set, so the same drag moves the copy. The
 * next screenPressed sees cloning and returns to NEW_DECAL, so each touch stamps another copy. The
 * cloning flag is the state these two handlers share.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Decal;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.math.Vector3;

public class EditorModifyDecal extends EditorPopup {

    public EditorModifyDecal(Simulation simulation) {
        super(simulation);
    }

    /**
     * This flag is set when a clone is made and cleared whenever a tool button is chosen. While it
     * is set, a press in move mode switches back to cloning.
     */
    boolean cloning = false;

    @Override
    void addIcons(Simulation simulation) {
        selectIcons.add(allIcons.get(Icon.TICK));
        selectIcons.add(allIcons.get(Icon.TRASH));
        selectIcons.add(allIcons.get(Icon.CANNON_MOVE));
        selectIcons.add(allIcons.get(Icon.CANNON_ROTATE));
        selectIcons.add(allIcons.get(Icon.DECAL_SCALE));
        selectIcons.add(allIcons.get(Icon.NEW_DECAL));
        selectIcons.add(allIcons.get(Icon.SELECT_TEXTURE));
    }

    @Override
    SimulationEditor.Mode fireButton(Icon icon, Simulation simulation) {
        if (icon==Icon.TICK){
            ((SimulationEditor)simulation).selectedDecal.selected = false;
            return SimulationEditor.Mode.TERRAIN;
        } else if (icon==Icon.TRASH){
            ((SimulationEditor)simulation).deleteDecal(((SimulationEditor)simulation).selectedDecal);
            return SimulationEditor.Mode.TERRAIN;
        }  else if (icon==Icon.SELECT_TEXTURE){
            return SimulationEditor.Mode.DECAL_TEXTURE;
        } else {

            currentMode = icon;
            Decal decal = ((SimulationEditor)simulation).selectedDecal;
            if (currentMode == Icon.DECAL_SCALE) {
                // The float scale is edited in hundredths, so the range 1 to 300 means 0.01 to
                // 3.00. For example, a scale of 1.5 starts the slider at 150, and the cast
                // truncates any finer fraction.
                slider = new SliderControl(1,300, (int)(decal.getScale()  * 100));
                slider.visible = true;
            }
            if (currentMode == Icon.CANNON_ROTATE) {
                // Rotation is edited in whole degrees from 0 to 359.
                slider = new SliderControl(0,359, decal.getRotation());
                slider.visible = true;
            }
            // Without this reset, choosing plain move after cloning would jump back to NEW_DECAL
            // on the next press.
            cloning=false;
            return super.fireButton(icon, simulation);
        }
    }

    @Override
    public SimulationEditor.Mode screenPressed(int x, int y, Simulation simulation) {
        Vector3 wrld = new Vector3(x,y,0);
        simulation.camera.unproject(wrld);
        Decal dcl = ((SimulationEditor)simulation).selectedDecal;

        if (currentMode == Icon.DECAL_SCALE) {
            // The slider value is divided by 100 to get the scale, so 250 becomes 2.5.
            dcl.setScale(slider.screenTouchDownAt(x, y, simulation)/100f);
        }

        if (currentMode == Icon.CANNON_ROTATE) {
            int val =  slider.screenTouchDownAt(x, y, simulation);
            dcl.setRotation(val);
        }

        // This ends the drag of a fresh clone, so the next touch makes another copy.
        if (currentMode==Icon.CANNON_MOVE && cloning){
            currentMode = Icon.NEW_DECAL;
        }
        return null;
    }

    @Override
    public boolean screenTouchDown(float x, float y, Simulation simulation) {
        // Both the move branch and the clone branch need the world point, so it is computed before
        // branching.
        Vector3 wrld = new Vector3(x,y,0);
        simulation.camera.unproject(wrld);
        boolean handled = false;
        if (currentMode == Icon.CANNON_MOVE) {
            ((SimulationEditor)simulation).selectedDecal.setPosition(wrld.x, wrld.y);
            handled = !Statics.isAtEdge(x, y);
        } else {
            if (currentMode==Icon.NEW_DECAL) {
                // clone the selected decal at the touch point, then drag it
                float scale = ((SimulationEditor)simulation).selectedDecal.getScale();
                // Scale, rotation and texture are read before selectedDecal is reassigned below,
                // because afterwards it refers to the new decal.
                int rotation = ((SimulationEditor)simulation).selectedDecal.getRotation();
                String textureName = ((SimulationEditor)simulation).selectedDecal.getTextureName();

                ((SimulationEditor)simulation).selectedDecal.selected = false;
                ((SimulationEditor)simulation).selectedDecal = ((SimulationEditor)simulation).addDecal(wrld);
                ((SimulationEditor)simulation).selectedDecal.setScale(scale);
                ((SimulationEditor)simulation).selectedDecal.setRotation(rotation);
                ((SimulationEditor)simulation).selectedDecal.setTextureName(textureName);
                ((SimulationEditor)simulation).selectedDecal.selected = true;
                // Switching to CANNON_MOVE lets the rest of this touch drag the copy. For the same
                // touch, the slider test below then fails.
                cloning = true;
                currentMode = Icon.CANNON_MOVE;
            }

            if (currentMode==Icon.DECAL_SCALE ||
                    currentMode == Icon.CANNON_ROT_STEPS ||
                    currentMode == Icon.CANNON_ROT_SPEED ||
                    currentMode == Icon.CANNON_ROT_DIR ||
                    currentMode == Icon.CANNON_ROTATE) {
                slider.screenPressedAt(x, y, simulation);
            }
        }
        return handled;
    }
}
