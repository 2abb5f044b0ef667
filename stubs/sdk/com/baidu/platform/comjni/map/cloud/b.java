// Stand-in for the Baidu map SDK's internal response callback of the cloud search centre a: the
// body goes to a.f on the main thread; a failure is reported as a status (-1 network, -2 server).
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
    private final a owner;

    b(a owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(final String result) {
        if (owner.a()) {
            owner.f(result);
        } else {
            owner.g.post(new Runnable() {
                @Override
                public void run() {
                    owner.f(result);
                }
            });
        }
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
        final int status = error == HttpClient.HttpStateError.NETWORK_ERROR ? -1 : -2;
        owner.g.post(new Runnable() {
            @Override
            public void run() {
                a.access$2300(owner, status);
            }
        });
    }
}
