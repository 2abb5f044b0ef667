/*
 * Hooks to recheck timeouts and to report a command's timeout code.
 */
package com.velrivik.lib.cloud.command.send;

public interface TimeoutCallback {
    void recheckTimeout();

    void onTimeout(int errCode, ICommand command);
}
