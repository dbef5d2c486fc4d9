/*
 * Holds only a private map from string keys to boolean flags.
 */
package com.bellalia.im.service;

import java.util.HashMap;
import java.util.Map;

public class GroupParamManager {

    private Map<String,Boolean> WORK_STATE = new HashMap<String,Boolean>();

}
