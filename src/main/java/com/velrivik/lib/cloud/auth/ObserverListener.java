/*
 * Receives the current permission string list whenever the subject notifies.
 */
package com.velrivik.lib.cloud.auth;

import java.util.List;

public interface ObserverListener {

    void observerUpdate(List<String> data);
}
