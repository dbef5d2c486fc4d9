package com.bellalia.common.interfaces;

import java.util.List;

/**
 * A group of an expandable list that carries its own children.
 */
public interface BellaliaExpandInterface<D> {
    List<D> getChildList();
}
