/*
 * Handles clicks for terrain, anti-gravity zones and decals. With SELECT it finds the geometry
 * whose triangles contain the world point and copies its outline, material, texture, hazard flag,
 * sensor flag and gravity into the editor's shared selection fields. It then destroys that piece's
 * bodies and removes it from the level, so the next editor mode rebuilds it. Decal tools add a
 * decal or a foreground decal at the point, or look one up there. fireButton sets currentMode for
 * these tools, and screenPressed reads it on each click.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Geometry;
import com.bradenor.cannoncreatures.desktop.simulation.MaterialDefaults;
import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.bradenor.cannoncreatures.desktop.simulation.TriPoint;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;

public class EditorSelectTerrain extends EditorPopup {

    public EditorSelectTerrain(Simulation simulation) {
        super(simulation);
    }

    @Override
    void addIcons(Simulation simulation) {
        selectIcons.add(allIcons.get(Icon.SELECT));
        selectIcons.add(allIcons.get(Icon.NEW_GEOMETRY));
        selectIcons.add(allIcons.get(Icon.BACK));

        selectIcons.add(allIcons.get(Icon.SELECT_DECAL));
        selectIcons.add(allIcons.get(Icon.NEW_DECAL));
        selectIcons.add(allIcons.get(Icon.NEW_DECAL_FOREGROUND));

        selectIcons.add(allIcons.get(Icon.NEW_ANTI_GRAVITY));
    }

    @Override
    SimulationEditor.Mode fireButton(Icon i, Simulation simulation) {
        if (i == Icon.BACK) {
            return SimulationEditor.Mode.MAIN;
        } else if (i == Icon.NEW_GEOMETRY) {
            return SimulationEditor.Mode.TERRAIN_EDIT;
        } else if (i == Icon.NEW_ANTI_GRAVITY) {
            return SimulationEditor.Mode.ANTI_GRAVITY_EDIT;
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
        // Screen pixel to world coordinates, so the hit tests compare against geometry and decal
        // positions.
        simulation.camera.unproject(wrld);

        if (currentMode == Icon.SELECT) {
            Geometry toRemove = null;

            // All triangles of all pieces are tested; if several pieces match, the last in list
            // order wins and its values replace those copied before.
            for (Geometry geo : simulation.level.geometry) {

                for (TriPoint tp : geo.get_tripoints()) {

                    double[] xx = { tp.get_x().x, tp.get_y().x, tp.get_z().x };
                    double[] yy = { tp.get_x().y, tp.get_y().y, tp.get_z().y };

                    if (isPointInsidePolygon(xx, yy, wrld.x, wrld.y)) {
                        simulation.tempTerrainVerts = geo.get_drawPoints();
                        ((SimulationEditor)simulation).selectedMaterial = new MaterialDefaults(geo.getFriction(), geo.getRestitution());
                        ((SimulationEditor)simulation).selectedTexture = geo.getTexture();
                        ((SimulationEditor)simulation).selectedTerrainHazard = geo.isHazard() ? 1 : 0;
                        ((SimulationEditor)simulation).selectedTerrainIsGravity = geo.getSensor();
                        ((SimulationEditor)simulation).selectedTerrainGravity = geo.getGravity();

                        toRemove = geo;
                    }
                }
            }

            if (toRemove != null) {
                // Indexed from the end, so the loop does not rely on an iterator over
                // get_bodies() while its bodies are destroyed. Only the chosen piece loses them.
                for (int k = toRemove.get_bodies().size() - 1; k >= 0; k--) {
                    Body body = toRemove.get_bodies().get(k);
                    simulation.getWorld().destroyBody(body);
                }
                // Removed from the level only after all its bodies are destroyed.
                simulation.level.geometry.remove(toRemove);
            }

            // terrainAtPos takes the outline's vertex count, e.g. 5 for five points; a list from
            // an earlier pick still sets it when nothing was hit.
            if (simulation.tempTerrainVerts != null) {
                simulation.terrainAtPos = simulation.tempTerrainVerts.size();
            }

            // A sensor piece reopens in the anti-gravity editor and any other in TERRAIN_EDIT,
            // with the gravity flag set to match; a miss returns to TERRAIN.
            if (toRemove != null) {
                if (toRemove.getSensor()) {
                    ((SimulationEditor)simulation).selectedTerrainIsGravity = true;
                    return SimulationEditor.Mode.ANTI_GRAVITY_EDIT;
                } else {
                    ((SimulationEditor)simulation).selectedTerrainIsGravity = false;
                    return SimulationEditor.Mode.TERRAIN_EDIT;
                }
            } else {
                return SimulationEditor.Mode.TERRAIN;
            }

        } else if (currentMode == Icon.NEW_DECAL) {
            ((SimulationEditor)simulation).selectedDecal = ((SimulationEditor)simulation).addDecal(wrld);
            ((SimulationEditor)simulation).selectedDecal.selected = true;
            return SimulationEditor.Mode.DECAL_EDIT;
        } else if (currentMode == Icon.NEW_DECAL_FOREGROUND) {
            ((SimulationEditor)simulation).selectedDecal = ((SimulationEditor)simulation).addForegroundDecal(wrld);
            ((SimulationEditor)simulation).selectedDecal.selected = true;
            return SimulationEditor.Mode.DECAL_EDIT_FOREGROUND;
        } else if (currentMode == Icon.SELECT_DECAL) {
            ((SimulationEditor)simulation).selectedDecal = ((SimulationEditor)simulation).selectDecal(wrld);

            if (((SimulationEditor)simulation).selectedDecal != null) {
                return SimulationEditor.Mode.DECAL_EDIT;
            } else {
                ((SimulationEditor)simulation).selectedDecal = ((SimulationEditor)simulation).selectForegroundDecal(wrld);

                if (((SimulationEditor)simulation).selectedDecal != null) {
                    return SimulationEditor.Mode.DECAL_EDIT_FOREGROUND;
                }
            }
        }

        // Null when no tool applies or SELECT_DECAL found neither kind.
        return null;
    }

    /**
     * Even-odd ray cast: toggles for each edge that crosses the horizontal line through the point
     * to its left; an odd count means inside, and empty arrays give false.
     */
    public static boolean isPointInsidePolygon(double[] x, double[] y, double pointX, double pointY) {

        boolean isInside = false;
        int nPoints = x.length;
        int j = 0;

        for (int i=0; i<nPoints; i++) {

            // j is the vertex after i, wrapping to 0 to close the shape.
            if(++j == nPoints) j = 0;

            // Horizontal edges fail the y test, so y[j]-y[i] is never zero here. Example: triangle
            // (0,0),(4,0),(0,4) with point (3,3): edge (4,0)-(0,4) crosses at x=1 and edge
            // (0,4)-(0,0) at x=0, both left of 3, so two toggles give false.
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
