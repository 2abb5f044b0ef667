/*
 * Bundles one HTTP request: a fixed url, a body object of type T, a callback and optional headers
 * that addHead builds up one at a time.
 */
package com.velrivik.lib.cloud.entity;

import com.velrivik.lib.httplib.base.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class HttpJsonRequest<T> {
    private String url;
    private T parms;
    private HttpCallback callback;
    /**
     * Null until addHead or setHeads runs, so getHeads can return null when no headers were added.
     */
    private Map<String, String> heads;

    public HttpJsonRequest(String url) {
        this.url = url;
    }

    /**
     * Creates the map on first use; adding an existing key replaces its value, and a later
     * setHeads discards everything added here.
     */
    public void addHead(String key, String value) {
        if (heads == null) {
            heads = new HashMap<>(0);
        }
        heads.put(key, value);
    }


    public String getUrl() {
        return url;
    }

    public T getParms() {
        return parms;
    }

    public void setParms(T parms) {
        this.parms = parms;
    }

    public HttpCallback getCallback() {
        return callback;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    public Map<String, String> getHeads() {
        return heads;
    }

    public void setHeads(Map<String, String> heads) {
        this.heads = heads;
    }
}
