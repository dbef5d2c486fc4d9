package com.bellalia.common.widget;

import java.util.List;

/**
 * Adapter whose data can be set and read, with named extra calls through invoke.
 */
public interface BaseDataAdapter<T> {

    void setData(List<T> data);

    List<T> getData();

    Object invoke(Object... obj);
}
