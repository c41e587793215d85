/*
 * Popup for editing the selected block's position, size and rotation, and for stamping copies of
 * it. fireButton sets the tool in currentMode and opens a slider for width, height or rotation.
 * screenTouchDown drags the block or makes a copy, and screenPressed writes slider values back to
 * the block. TICK commits the selected block through createBlock with its initial values, and
 * TRASH drops the selection; both return to block mode. The cloning flag links the two touch
 * handlers so that copies can be stamped repeatedly.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.MaterialDefaults;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class EditorModifyBlock extends EditorPopup {

    public EditorModifyBlock(Simulation simulation) {
        super(simulation);
    }

    @Override
    void addIcons(Simulation simulation) {

        // Dragging is the tool in use when the popup opens.
        currentMode = Icon.CANNON_MOVE;

        selectIcons.add(allIcons.get(Icon.TICK));
        selectIcons.add(allIcons.get(Icon.CANNON_MOVE));
        selectIcons.add(allIcons.get(Icon.TRASH));
        selectIcons.add(allIcons.get(Icon.BLOCK_WIDTH));
        selectIcons.add(allIcons.get(Icon.BLOCK_HEIGHT));
        selectIcons.add(allIcons.get(Icon.BLOCK_ROTATION));
        selectIcons.add(allIcons.get(Icon.NEW_BLOCK));
        selectIcons.add(allIcons.get(Icon.UP));

    }

    float density = 0;
    float frict = 0;
    float rest = 0;

    /**
     * Set after the first copy; while it is true, screenPressed switches move mode back to
     * NEW_BLOCK.
     */
    boolean cloning = false;

    @Override
    SimulationEditor.Mode fireButton(Icon _name, Simulation simulation) {

        SimulationEditor.Mode mode = null;

        // The committed block gets an empty string and false for the two parameters not taken from
        // the selected block. The selection is cleared afterwards, so editing stops on it.
        if(_name == Icon.TICK && ((SimulationEditor)simulation).selectedBlock != null) {
            ((SimulationEditor)simulation).createBlock(((SimulationEditor)simulation).selectedBlock.getInitialPosition(), ((SimulationEditor)simulation).selectedBlock.getWidth(), ((SimulationEditor)simulation).selectedBlock.getHeight(), ((SimulationEditor)simulation).selectedBlock.getInitialDensity(), ((SimulationEditor)simulation).selectedBlock.getInitialFriction(), ((SimulationEditor)simulation).selectedBlock.getInitialRestitution(), "", false, ((SimulationEditor)simulation).selectedBlock.getInitialRotation(), ((SimulationEditor)simulation).selectedBlock.getInitialPivotPosition());

            ((SimulationEditor)simulation).selectedBlock = null;

            mode = SimulationEditor.Mode.BLOCK;
        } else if(_name == Icon.TRASH) {
            ((SimulationEditor)simulation).selectedBlock = null;
            mode = SimulationEditor.Mode.BLOCK;
        } else if(_name == Icon.UP) {
            mode = SimulationEditor.Mode.BLOCK_EDIT_2;
        } else if(_name == Icon.SELECT_TEXTURE) {

            mode = SimulationEditor.Mode.TERRAIN_TEXTURE;

        } else {
            currentMode = _name;

            MaterialDefaults selectedMaterial = ((SimulationEditor)simulation).selectedMaterial;

            //slider for block width
            if(currentMode == Icon.BLOCK_WIDTH) {
                // Width and height sliders work in tenths: the range 0 to 100 covers 0 to 10
                // units, and a width of 2.5 starts the slider at 25. selectedBlock must be set
                // here because its size is read.
                slider = new SliderControl(0, 100, (int)(((SimulationEditor)simulation).selectedBlock.getWidth() * 10) );
                slider.visible = true;
            }

            //slider for block height
            if(currentMode == Icon.BLOCK_HEIGHT) {
                slider = new SliderControl(0, 100, (int)(((SimulationEditor)simulation).selectedBlock.getHeight() * 10) );
                slider.visible = true;
            }

            //slider for block rotation
            if(currentMode == Icon.BLOCK_ROTATION) {
                // Rotation is used as whole degrees from 0 to 359, so any fraction is dropped when
                // the slider opens.
                slider = new SliderControl(0, 359, (int)(((SimulationEditor)simulation).selectedBlock.getInitialRotation()) );
                slider.visible = true;
            }

            //slider for hazard flag
            if(currentMode == Icon.GEOMETRY_HAZARD) {
                slider = new SliderControl(0, 1, ((SimulationEditor)simulation).selectedTerrainHazard );
                slider.visible = true;
            }

            if(currentMode == Icon.NEW_BLOCK) {

                // Only the mode changes here; the copy itself is made on the next touch-down.
                mode = SimulationEditor.Mode.BLOCK_EDIT;

            }

        }

        return mode;

    }

    @Override
    public SimulationEditor.Mode screenPressed(int x, int y, Simulation simulation) {

        Vector3 wrld = new Vector3(x, y, 0);
        simulation.camera.unproject(wrld);

        MaterialDefaults selectedMaterial = ((SimulationEditor)simulation).selectedMaterial;

        if(currentMode == Icon.BLOCK_WIDTH) {  //slider

            // A slider value of 35 sets the width to 3.5.
            int val = slider.screenTouchDownAt(x, y, simulation);
            ((SimulationEditor)simulation).selectedBlock.setWidth((float)val/10f);

        }

        if(currentMode == Icon.BLOCK_HEIGHT) {  //slider

            int val = slider.screenTouchDownAt(x, y, simulation);
            ((SimulationEditor)simulation).selectedBlock.setHeight((float)val/10f);

        }

        if(currentMode == Icon.BLOCK_ROTATION) {  //slider

            // Rotation goes back without scaling.
            int val = slider.screenTouchDownAt(x, y, simulation);
            ((SimulationEditor)simulation).selectedBlock.setInitialRotation(val);

        }

        if(currentMode == Icon.GEOMETRY_HAZARD) {  //slider

            int val = slider.screenTouchDownAt(x, y, simulation);
            ((SimulationEditor)simulation).selectedTerrainHazard = val;

        }

        if(currentMode == Icon.SELECT) {

            float selectVal = 0.5f;

            if(simulation.tempTerrainVerts != null && simulation.tempTerrainVerts.size() > 0) {
                for (int i = 0; i < simulation.tempTerrainVerts.size(); i++) {
                    Vector2 vertex = simulation.tempTerrainVerts.get(i);
                    if(wrld.x > vertex.x - selectVal && wrld.x < vertex.x + selectVal && wrld.y > vertex.y - selectVal && wrld.y < vertex.y + selectVal) {

                        simulation.selectedTempTerrainVerts = i;

                        return SimulationEditor.Mode.TERRAIN_POINT_EDIT;

                    }
                }

            }

        }

        // Re-arms copying, so the next touch-down makes another block at the selected block's
        // current position.
        if(currentMode == Icon.CANNON_MOVE && cloning) {

            currentMode = Icon.NEW_BLOCK;

        }

        return null;
    }

    @Override
    public boolean screenTouchDown(float x, float y, Simulation simulation) {

        boolean handled = false;

        // The selected block follows the touch in world coordinates; touches that Statics.isAtEdge
        // reports are not marked handled.
        if(currentMode == Icon.CANNON_MOVE) { //dragging block

            Vector3 wrld = new Vector3(x, y, 0);
            simulation.camera.unproject(wrld);
            ((SimulationEditor)simulation).selectedBlock.setInitialPosition(wrld);

            handled = !Statics.isAtEdge(x, y);

        } else {

            if(currentMode == Icon.NEW_BLOCK) { //cloning

                Vector3 initialPos = ((SimulationEditor)simulation).selectedBlock.getInitialPosition();
                float width = ((SimulationEditor)simulation).selectedBlock.getWidth();
                float height = ((SimulationEditor)simulation).selectedBlock.getHeight();
                float rotation = ((SimulationEditor)simulation).selectedBlock.getInitialRotation();
                Vector2 initialPivot = ((SimulationEditor)simulation).selectedBlock.getInitialPivotPosition();

                // The copy takes the selected block's position, size, rotation and pivot, but uses
                // fixed density 0.05, friction 0.2 and restitution 0.2, in the same argument order
                // as the TICK call. The selected block stays selected, so later dragging moves it
                // away from the copy.
                simulation.createBlock(initialPos, width, height, .05f, .2f, .2f, "", false, rotation, initialPivot);

                cloning = true;

                // Switching to move mode here also makes the check below true in this same call,
                // so this touch reaches the slider.
                currentMode = Icon.CANNON_MOVE;

            }

            if(currentMode == Icon.BLOCK_WIDTH || currentMode == Icon.BLOCK_HEIGHT || currentMode == Icon.CANNON_MOVE || currentMode == Icon.BLOCK_ROTATION) {

                // Forwards the touch to the slider for the size and rotation tools, and right
                // after a copy.
                slider.screenPressedAt(x, y, simulation);

            }

        }


        return handled;
    }

}
