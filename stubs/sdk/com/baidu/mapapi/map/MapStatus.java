// Stand-in for the Baidu map SDK's MapStatus: where the map looks (centre, zoom level 3-21,
// overlook). A Builder part left unset keeps the map's current value when applied.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float overlook;

    MapStatus(LatLng target, float zoom, float overlook) {
        this.target = target;
        this.zoom = zoom;
        this.overlook = overlook;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;
        private float overlook = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, overlook);
        }
    }

    /** This status with the parts of update that are set. */
    MapStatus with(MapStatus update) {
        return new MapStatus(update.target != null ? update.target : target,
                Float.isNaN(update.zoom) ? zoom : Math.max(3f, Math.min(21f, update.zoom)),
                Float.isNaN(update.overlook) ? overlook : update.overlook);
    }
}
