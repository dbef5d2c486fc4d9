/*
 * Holds shared Intent extra keys for gallery picking, plus three int codes named for the
 * origin-force option.
 */
package com.bellalia.gallery;

public class GalleryAction {
    public static final String INTENT_ALL_PATH = "allPath";
    public static final String INTENT_IS_ORIGIN = "isOrigin";
    public static final String INTENT_MULTI_PICK = "isMulti";
    public static final String INTENT_MAX_NUM = "maxNum";
    public static final String INTENT_ORI_FORCE = "oriForce";
    
    public final static int ORI_FORCE_NONE = 0;
    public final static int ORI_FORCE_TRUE = 1;
    public final static int ORI_FORCE_FALSE = 2;
}
