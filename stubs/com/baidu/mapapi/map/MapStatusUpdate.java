/*
 * Stand-in for Baidu Map's MapStatusUpdate: the status a map is to take.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
