/*
 * Stand-in for Baidu Map's BitmapDescriptor: names the drawable of a marker icon.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
    }
}
