/*
 * Provides the same editing tools as the background decal popup, but acts on foreground decals
 * through deleteForegroundDecal and addForegroundDecal. Tick and trash return TERRAIN mode, and
 * SELECT_TEXTURE goes to DECAL_TEXTURE mode. Scale and rotation build sliders that screenPressed
 * applies. In NEW_DECAL mode, a touch copies the selected decal's scale, rotation and texture onto
 * a new foreground decal and switches to moving it. The following press sees the cloning flag and
 * restores NEW_DECAL, so a series of touches lays down a row of copies.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Decal;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.math.Vector3;

public class EditorModifyDecalForeground extends EditorPopup {

    public EditorModifyDecalForeground(Simulation simulation) {
        super(simulation);
    }

    /**
     * This is true from the moment a clone is made until a tool button is chosen. It links
     * screenTouchDown's clone step to screenPressed's return to NEW_DECAL.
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
            ((SimulationEditor)simulation).deleteForegroundDecal(((SimulationEditor)simulation).selectedDecal);
            return SimulationEditor.Mode.TERRAIN;
        }  else if (icon==Icon.SELECT_TEXTURE){
            return SimulationEditor.Mode.DECAL_TEXTURE;
        } else {

            currentMode = icon;
            Decal decal = ((SimulationEditor)simulation).selectedDecal;
            if (currentMode == Icon.DECAL_SCALE) {
                // Scale is shown in hundredths from 1 to 300. A scale of 0.75 starts the slider at
                // 75, and the cast drops any remainder.
                slider = new SliderControl(1,300, (int)(decal.getScale()  * 100));
                slider.visible = true;
            }
            if (currentMode == Icon.CANNON_ROTATE) {
                // Rotation is edited in degrees from 0 to 359, starting at the decal's current
                // angle.
                slider = new SliderControl(0,359, decal.getRotation());
                slider.visible = true;
            }
            // This clears any pending clone state, so a deliberate move does not revert to cloning
            // when the press ends.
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
            // Dividing by 100f turns the slider integer back into a scale, so 120 becomes 1.2.
            dcl.setScale(slider.screenTouchDownAt(x, y, simulation)/100f);
        }

        if (currentMode == Icon.CANNON_ROTATE) {
            int val =  slider.screenTouchDownAt(x, y, simulation);
            dcl.setRotation(val);
        }

        // After a clone is dragged into place, the mode returns to NEW_DECAL so the next touch
        // clones again.
        if (currentMode==Icon.CANNON_MOVE && cloning){
            currentMode = Icon.NEW_DECAL;
        }
        return null;
    }

    @Override
    public boolean screenTouchDown(float x, float y, Simulation simulation) {
        // The world point is needed by both move and clone, so it is computed up front.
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
                // These values are read from the old selection before it is replaced by the new
                // foreground decal.
                int rotation = ((SimulationEditor)simulation).selectedDecal.getRotation();
                String textureName = ((SimulationEditor)simulation).selectedDecal.getTextureName();

                ((SimulationEditor)simulation).selectedDecal.selected = false;
                ((SimulationEditor)simulation).selectedDecal = ((SimulationEditor)simulation).addForegroundDecal(wrld);
                ((SimulationEditor)simulation).selectedDecal.setScale(scale);
                ((SimulationEditor)simulation).selectedDecal.setRotation(rotation);
                ((SimulationEditor)simulation).selectedDecal.setTextureName(textureName);
                ((SimulationEditor)simulation).selectedDecal.selected = true;
                // From here the touch drags the new decal, and because currentMode is now
                // CANNON_MOVE the slider block below is skipped for this touch.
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
