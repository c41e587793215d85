/*
 * Editor icon always tagged TEXTURE; the name-only constructor stores _texName with a 32x32 source
 * at the origin.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Rectangle;

public class TextureIcon extends EditorIcon{

	public String _texName;
		
	public TextureIcon(Rectangle source, EditorPopup.Icon name) {
		super(source,EditorPopup.Icon.TEXTURE);
	}

	public TextureIcon(String texName) {
		super(new Rectangle(0, 0, 32, 32), EditorPopup.Icon.TEXTURE);
		this._texName = texName;
	}

}
