/*
 * Mutable pairing of an Icon value with a Rectangle, read and replaced through getters and
 * setters; the constructor sets both.
 */
package com.bradenor.cannoncreatures.desktop.editor;

import com.bradenor.cannoncreatures.desktop.simulation.Rectangle;

public class EditorIcon {

    /**
     * The constructor overwrites this default with its argument.
     */
    Rectangle _source = new Rectangle();

    public EditorIcon(Rectangle source, EditorPopup.Icon name) {
        _source = source;
        _name = name;
    }

    public Rectangle get_source() {
        return _source;
    }

    public void set_source(Rectangle _source) {
        this._source = _source;
    }

    public EditorPopup.Icon get_name() {
        return _name;
    }

    public void set_name(EditorPopup.Icon _name) {
        this._name = _name;
    }

    EditorPopup.Icon _name = null;

}
