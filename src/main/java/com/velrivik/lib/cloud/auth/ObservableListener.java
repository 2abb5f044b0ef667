/*
 * Subject side of the permission observer pattern: register, notify, unregister observers.
 */
package com.velrivik.lib.cloud.auth;

import java.util.List;

public interface ObservableListener {

    void add(ObserverListener observer);

    void notifyObserver(List<String> data);

    void remove(ObserverListener observer);
}
