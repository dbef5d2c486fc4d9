/*
 * Callback with no arguments, signalling that an item has changed.
 */
package com.bellalia.dgroupdoctor.ui.home.charges;

public interface ItemChangeListener {
    void changed();
}
