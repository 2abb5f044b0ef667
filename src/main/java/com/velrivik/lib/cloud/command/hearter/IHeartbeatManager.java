/*
 * Starts heartbeats for a uid, stops them, and records heartbeat results per server address.
 */
package com.velrivik.lib.cloud.command.hearter;

public interface IHeartbeatManager {
    void start(String uid);

    void stop();

    boolean updateCount(String ip, int port, int count);
}
