/*
 * Paged picker that shows decal textures in a grid of four columns by three rows and gives the
 * chosen texture name to the selected decal. draw keeps the name list from its first call and
 * paints the current page. fireButton pages with UP and DOWN. screenPressed maps a touch to a cell
 * and then to a list index. Both BACK and a pick return to the decal edit mode that matches
 * whether the decal is in the level's foreground list.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.bradenor.cannoncreatures.desktop.simulation.SimulationEditor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.List;

public class EditorDecalTexture extends EditorPopup {

    public EditorDecalTexture(Simulation simulation) {
        super(simulation);
    }

    /**
     * Zero-based page; page p shows list entries p*12 through p*12+11.
     */
    int page = 0;
    int itemsOnPage = 12;
    List<String> geoNames;

    @Override
    void addIcons(Simulation simulation) {

        getIconsForPage(page);

    }

    private void getIconsForPage(int pge) {

        selectIcons.clear();

        selectIcons.add(allIcons.get(Icon.BACK));

        // On the first page a CROSS icon takes the slot that DOWN uses.
        if(pge > 0) {
            selectIcons.add(allIcons.get(Icon.DOWN));
        } else {
            selectIcons.add(allIcons.get(Icon.CROSS));
        }

        selectIcons.add(allIcons.get(Icon.UP));

    }

    @Override
    SimulationEditor.Mode fireButton(Icon _name, Simulation simulation) {

        SimulationEditor.Mode mode = null;

        if(_name == Icon.BACK) {
            mode = simulation.level.decalForeground.contains(((SimulationEditor)simulation).selectedDecal) ? SimulationEditor.Mode.DECAL_EDIT_FOREGROUND : SimulationEditor.Mode.DECAL_EDIT;
        } else {

            if(_name == Icon.UP) {
                page++;
                getIconsForPage(page);
            } else if(_name == Icon.DOWN) {
                if(page > 0) {
                    page--;
                }
                getIconsForPage(page);
            }
            mode = super.fireButton(_name, simulation);
        }

        return mode;

    }

    @Override
    public boolean screenTouchDown(float x, float y, Simulation simulation) {
        return false;
    }

    @Override
    public SimulationEditor.Mode screenPressed(int x, int y, Simulation simulation) {

        int wdth = Gdx.graphics.getWidth() / 4 - 16;
        int hgt = Gdx.graphics.getHeight() / 3;

        // Flips touch y so that row 0 is at the bottom, matching the positions used in draw.
        y = Gdx.graphics.getHeight() - y;

        SimulationEditor.Mode mode = null;

        for(int j = 0;j<itemsOnPage; j++) {
            int xx = (j%4)*wdth;
            int yy = (j/4)*hgt;

            // On a 1024x768 screen the cells are 240 by 256. A touch at x 300 with flipped y 668
            // falls in column 1, row 2, which is j 9; on page 1 that picks entry 21. Points
            // exactly on a cell border hit no cell.
            if(x > xx && x < xx + wdth && y > yy && y < yy + hgt) {
                if(page * itemsOnPage + j < geoNames.size()) {
                    ((SimulationEditor)simulation).selectedDecal.setTexture(null);
                    ((SimulationEditor)simulation).selectedDecal.setTextureName(geoNames.get(page * itemsOnPage + j));
                    mode = simulation.level.decalForeground.contains(((SimulationEditor)simulation).selectedDecal) ? SimulationEditor.Mode.DECAL_EDIT_FOREGROUND : SimulationEditor.Mode.DECAL_EDIT;
                    return mode;
                }
            }
        }

        return mode;

    }

    @Override
    void draw(Simulation simulation, SpriteBatch spriteBatch, List<Texture> decalTextures, List<String> decalNames) {

        // The name list comes from the first draw; screenPressed indexes it with the same page
        // arithmetic that is used for decalTextures here.
        if(geoNames == null) {

            geoNames = decalNames;

        }

        super.draw(simulation, spriteBatch, decalTextures, decalNames);

        int wdth = (Gdx.graphics.getWidth() / 4) - 16;
        int hgt = Gdx.graphics.getHeight() / 3;

        for(int j = 0;j<itemsOnPage; j++) {
            int get = j + (page * itemsOnPage);

            if(get < decalTextures.size()) {
                Texture tex = decalTextures.get(get);

                if(tex != null) {
                    // Draws the 256 by 256 region at the texture's origin, scaled to fill the
                    // cell; null textures leave their cell empty.
                    spriteBatch.draw(tex, (j%4)*wdth, j/4*hgt, wdth, hgt, 0, 0, 256, 256, false, false);
                }
            }
        }
    }

}
