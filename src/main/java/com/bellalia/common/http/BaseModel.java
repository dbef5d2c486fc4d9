package com.bellalia.common.http;

import java.io.Serializable;

/**
 * Base of the data objects carried inside responses.
 */
public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
