/*
 * Reacts to editor clicks according to the last chosen icon. With SELECT it finds the terrain
 * geometry whose triangles contain the world point. It copies that piece's outline, material,
 * texture and hazard flag into the editor's shared selection fields, then destroys its bodies and
 * drops it from the level. With NEW_BLOCK it starts a Block at the point. fireButton stores the
 * icon in currentMode, and screenPressed reads it on every later click.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Block;
import com.bradenor.cannoncreatures.desktop.simulation.Geometry;
import com.bradenor.cannoncreatures.desktop.simulation.MaterialDefaults;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.bradenor.cannoncreatures.desktop.simulation.TriPoint;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;

public class EditorSelectBlock extends EditorPopup {

    public EditorSelectBlock(Simulation simulation) {
        super(simulation);
    }

    @Override
    void addIcons(Simulation simulation) {
        selectIcons.add(allIcons.get(Icon.SELECT));
        selectIcons.add(allIcons.get(Icon.NEW_BLOCK));
        selectIcons.add(allIcons.get(Icon.BACK));
    }

    @Override
    SimulationEditor.Mode fireButton(Icon i, Simulation simulation) {
        // BACK returns to MAIN and leaves currentMode as it was; any other icon becomes the active
        // tool before the parent handles it.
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
        // Turns the screen pixel into world coordinates so it can be compared with geometry
        // vertices.
        simulation.camera.unproject(wrld);

        if (currentMode == Icon.SELECT) {
            Geometry toRemove = null;

            // Every triangle of every geometry is tested; when several pieces match, the last in
            // list order wins and overwrites the values copied earlier.
            for (Geometry geo : simulation.level.geometry) {

                for (TriPoint tp : geo.get_tripoints()) {

                    double[] xx = { tp.get_x().x, tp.get_y().x, tp.get_z().x };
                    double[] yy = { tp.get_x().y, tp.get_y().y, tp.get_z().y };

                    if (isPointInsidePolygon(xx, yy, wrld.x, wrld.y)) {
                        simulation.tempTerrainVerts = geo.get_drawPoints();
                        ((SimulationEditor)simulation).selectedMaterial = new MaterialDefaults(geo.getFriction(), geo.getRestitution());
                        ((SimulationEditor)simulation).selectedTexture = geo.getTexture();
                        ((SimulationEditor)simulation).selectedTerrainHazard = geo.isHazard() ? 1 : 0;

                        toRemove = geo;
                    }
                }
            }

            // Removal happens after the loop, because removing from the list inside the for-each
            // would throw ConcurrentModificationException. Only the chosen piece loses its bodies.
            if (toRemove != null) {
                for(Body body : toRemove.get_bodies()) {
                    simulation.getWorld().destroyBody(body);
                }
                simulation.level.geometry.remove(toRemove);
            }

            // terrainAtPos becomes the outline's vertex count, e.g. 6 for six points; a list left
            // from an earlier pick still sets it when this click hit nothing.
            if (simulation.tempTerrainVerts != null) {
                simulation.terrainAtPos = simulation.tempTerrainVerts.size();
            }

            // A hit opens the terrain editor on the removed piece, a miss goes back to TERRAIN.
            return (toRemove != null) ? SimulationEditor.Mode.TERRAIN_EDIT : SimulationEditor.Mode.TERRAIN;

        } else if (currentMode == Icon.NEW_BLOCK) {
            ((SimulationEditor)simulation).selectedBlock = new Block();
            ((SimulationEditor)simulation).selectedBlock.setInitialPosition(wrld);

            return SimulationEditor.Mode.BLOCK_EDIT;
        }

        // Null when neither tool is active.
        return null;
    }

    /**
     * Even-odd ray cast: toggles once for each edge that crosses the horizontal line through the
     * point to its left, so an odd count means inside. Empty arrays give false.
     */
    public static boolean isPointInsidePolygon(double[] x, double[] y, double pointX, double pointY) {

        boolean isInside = false;
        int nPoints = x.length;
        int j = 0;

        for (int i=0; i<nPoints; i++) {

            // j is the vertex after i, wrapping to 0 so the last edge closes the shape.
            if(++j == nPoints) j = 0;

            // One end must be strictly below pointY and the other at or above it, so horizontal
            // edges are skipped and y[j]-y[i] is never zero. Example: triangle (0,0),(2,0),(0,2)
            // and point (0.5,0.5): edge (2,0)-(0,2) crosses at x=1.5, right of the point; edge
            // (0,2)-(0,0) crosses at x=0, left of it, so the single toggle gives true.
            if ((((y[i]<pointY) && (y[j]>=pointY)) || ((y[j]<pointY) && (y[i]>=pointY))) &&
                    (x[i] + (pointY - y[i]) / (y[j] - y[i]) * (x[j] - x[i]) < pointX))
                if (isInside)
                    isInside =  false;
                else
                    isInside =  true;

        }

        return isInside;
    }
}
