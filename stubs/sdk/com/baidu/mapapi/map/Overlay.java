// Stand-in for the Baidu map SDK's Overlay: a thing drawn on a map until removed or cleared.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
