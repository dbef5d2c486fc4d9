/*
 * Stand-in for Apache Cordova's CordovaPreferences: the <preference> values of config.xml.
 * This app ships no config.xml, so no preference is set.
 */
package org.apache.cordova;

public class CordovaPreferences {

    public boolean contains(String name) {
        return false;
    }

    public int getInteger(String name, int defaultValue) {
        return defaultValue;
    }
}
