// Stand-in for the Baidu map SDK's internal ICloudCenter, which the in-tree cloud search centre
// (src/main/java/com/baidu/platform/comjni/map/cloud/a.java) implements: set the listener; send a
// search (a), detail search (b) or cloud reverse geocode (c) URL, false when nothing was sent.
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

interface ICloudCenter {
    void a(CloudListener listener);

    boolean a(String url);

    boolean b(String url);

    boolean c(String url);
}
