/*
 * Keeps one process-wide cache that turns an alias and controller id pair into a single string key
 * and hands key checks and removals to the JniEncrypt instance. It extends Observable so listeners
 * can be told which pair's session changed. notifChange calls setChanged first because
 * notifyObservers sends nothing otherwise.
 */
package com.velrivik.lib.cloud.key;

import com.velrivik.tbencrypt.JniEncrypt;

import java.util.Observable;

/**
 * desc   : 会话本地缓存
 */

public class KeyCache extends Observable {

    private static volatile KeyCache keyCache;

    /**
     * Double-checked locking on the volatile field, so concurrent first calls create only one
     * instance.
     */
    public static KeyCache instance() {
        if (null == keyCache) {
            synchronized (KeyCache.class) {
                if (null == keyCache) {
                    keyCache = new KeyCache();
                }
            }
        }
        return keyCache;
    }

    private KeyCache() {

    }

    /**
     * Joins both parts with an underscore: alias "a1" and controller 3 give "a1_3".
     */
    private String getKey(String aliasId, int controllerId) {
        return aliasId + "_" + controllerId;
    }

    public boolean hasServerSessionId(String aliasId, int controllerId) {
        return JniEncrypt.getInstance().isKey(getKey(aliasId, controllerId));
    }

    public void notifChange(String aliasId, int controllerId) {
        setChanged();
        notifyObservers(getKey(aliasId, controllerId));
    }

    public void removeSessionId(String aliasId, int controllerId) {
        JniEncrypt.getInstance().removeKey(getKey(aliasId, controllerId));
    }

    public void clearAll() {
        JniEncrypt.getInstance().removeAllKey();
    }

    public void release() {
        deleteObservers();
        clearAll();
        // Clearing the field makes the next instance() call build a fresh cache with no observers.
        keyCache = null;
    }
}
