/*
 * Static entry point for the command layer. init and release drive the command, serial and
 * heartbeat singletons in a fixed order, and the getters expose them through their interfaces.
 */
package com.velrivik.lib.cloud.command;

import android.content.Context;

import com.velrivik.lib.cloud.command.hearter.IHeartbeatManager;
import com.velrivik.lib.cloud.command.other.ISerialManager;
import com.velrivik.lib.cloud.command.send.ICommandManager;
import com.velrivik.lib.cloud.key.KeyCache;

public class CommandFactory {

    /**
     * CommandManager is initialised first; its init also queues server-address resolution and
     * configures the socket factory.
     */
    public static void init(Context context, String source, String companyId) {
        CommandManager.getInstance().init(context, source, companyId);
        SerialManager.getInstance().init(context);
        HeartbeatManager.getInstance().init();
    }

    public static void release() {
        CommandManager.getInstance().release();
        SerialManager.getInstance().release();
        HeartbeatManager.getInstance().release();
        // Runs after the managers release, so cached keys are dropped last.
        KeyCache.instance().clearAll();
    }

    public static ICommandManager getCommandManager() {
        return CommandManager.getInstance();
    }

    public static ISerialManager getSerialManager() {
        return SerialManager.getInstance();
    }

    public static IHeartbeatManager getHeartbeatManager() {
        return HeartbeatManager.getInstance();
    }
}
