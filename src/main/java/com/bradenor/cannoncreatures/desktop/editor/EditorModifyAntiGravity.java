/*
 * Popup for drawing an anti-gravity region as a polygon and setting its strength. Touches in
 * NEW_GEOMETRY mode add world points to the editor's temporary vertex list. NEW_ANTI_GRAVITY shows
 * a slider whose value becomes selectedTerrainGravity, and SELECT picks an existing vertex for
 * editing. TICK turns the collected vertices into the region and TRASH discards them; both return
 * to terrain mode.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.MaterialDefaults;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class EditorModifyAntiGravity extends EditorPopup {

    public EditorModifyAntiGravity(Simulation simulation) {
        super(simulation);
    }

    @Override
    void addIcons(Simulation simulation) {

        // Placing points is the tool in use when the popup opens.
        currentMode = Icon.NEW_GEOMETRY;

        selectIcons.add(allIcons.get(Icon.TICK));
        selectIcons.add(allIcons.get(Icon.NEW_GEOMETRY));
        selectIcons.add(allIcons.get(Icon.TRASH));
        selectIcons.add(allIcons.get(Icon.NEW_ANTI_GRAVITY));
        selectIcons.add(allIcons.get(Icon.SELECT_TEXTURE));
        selectIcons.add(allIcons.get(Icon.SELECT));

    }

    float density = 0;
    float frict = 0;
    float rest = 0;

    @Override
    SimulationEditor.Mode fireButton(Icon _name, Simulation simulation) {

        SimulationEditor.Mode mode = null;

        // With no vertices, TICK is not accepted here; it falls to the last branch, where it only
        // becomes currentMode.
        if(_name == Icon.TICK && ((SimulationEditor)simulation).tempTerrainVerts != null && ((SimulationEditor)simulation).tempTerrainVerts.size() > 0) {
            ((SimulationEditor)simulation).createAntiGravityAtPosition(0);
            mode = SimulationEditor.Mode.TERRAIN;
        } else if(_name == Icon.TRASH) {
            if(((SimulationEditor)simulation).tempTerrainVerts != null)
                ((SimulationEditor)simulation).tempTerrainVerts.clear();
            mode = SimulationEditor.Mode.TERRAIN;
        } else if(_name == Icon.SELECT_TEXTURE) {

            mode = SimulationEditor.Mode.TERRAIN_TEXTURE;

        } else {
            currentMode = _name;

            MaterialDefaults selectedMaterial = ((SimulationEditor)simulation).selectedMaterial;

            //slider for anti-gravity strength
            if(currentMode == Icon.NEW_ANTI_GRAVITY) {
                // The slider works in tenths. A gravity of 2.5 starts it at 25, and its range of
                // -300 to 300 covers gravity -30 to 30.
                slider = new SliderControl(-300, 300, (int)(((SimulationEditor)simulation).selectedTerrainGravity * 10) );
                slider.visible = true;
            }

            //placing geometry points
            if(currentMode == Icon.NEW_GEOMETRY) {

                mode = SimulationEditor.Mode.ANTI_GRAVITY_EDIT;

            }

        }

        return mode;

    }

    @Override
    public boolean screenTouchDown(float x, float y, Simulation simulation) {

        boolean handled = false;

        // The slider follows the touch, but handled stays false, so the caller still gets false.
        if(currentMode == Icon.NEW_ANTI_GRAVITY) {  //slider
            handled = false;

            slider.screenPressedAt(x, y, simulation);

        }

        return handled;
    }

    @Override
    public SimulationEditor.Mode screenPressed(int x, int y, Simulation simulation) {

        Vector3 wrld = new Vector3(x, y, 0);
        simulation.camera.unproject(wrld);

        MaterialDefaults selectedMaterial = ((SimulationEditor)simulation).selectedMaterial;

        if(currentMode == Icon.NEW_ANTI_GRAVITY) {  //slider

            // Converts the slider's integer back to gravity; for example, -123 becomes -12.3.
            int val = slider.screenTouchDownAt(x, y, simulation);
            ((SimulationEditor)simulation).selectedTerrainGravity = (float)val/10f;

        }

        if(currentMode == Icon.NEW_GEOMETRY) {  //new_geometry

            ((SimulationEditor)simulation).addTerrainPoint(wrld);

        }

        if(currentMode == Icon.SELECT) {

            // Half-size, in world units, of the square around each vertex that counts as a hit.
            float selectVal = 0.5f;

            if(simulation.tempTerrainVerts != null && simulation.tempTerrainVerts.size() > 0) {
                for (int i = 0; i < simulation.tempTerrainVerts.size(); i++) {
                    Vector2 vertex = simulation.tempTerrainVerts.get(i);
                    // A touch at (3.3, 3.8) hits vertex (3, 4), but a touch at (3.5, 4) does not,
                    // because the bounds are strict. The first matching vertex in list order wins
                    // and opens point editing.
                    if(wrld.x > vertex.x - selectVal && wrld.x < vertex.x + selectVal && wrld.y > vertex.y - selectVal && wrld.y < vertex.y + selectVal) {

                        simulation.selectedTempTerrainVerts = i;

                        return SimulationEditor.Mode.TERRAIN_POINT_EDIT;

                    }
                }

            }

        }

        return null;
    }
}
