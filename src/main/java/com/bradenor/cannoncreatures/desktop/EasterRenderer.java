/*
 * Renderer for easter levels: it places the time display at x 700 and loads one fixed critter
 * texture plus the easter treats texture.
 */
package com.bradenor.cannoncreatures.desktop;

import com.bradenor.cannoncreatures.desktop.simulation.Simulation;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

public class EasterRenderer extends Renderer
{
    public EasterRenderer( Application app, Simulation sim )
    {
        super( app, sim );
        timeXPos = 700;
    }
    
    @Override
    void loadACritter( Application app )
    {
        animal = new Texture( Gdx.files.internal( "data/animal15.png" ), true ); // true enables mipmaps
        // Trilinear minification needs the mipmaps requested by the true flag; magnification
        // cannot use mipmaps, so it is plain Linear.
        animal.setFilter( Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear );
        
        collectable = new Texture( Gdx.files.internal( "data/eastertreats.png" ), true );
        collectable.setFilter( Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear );
    }
}
