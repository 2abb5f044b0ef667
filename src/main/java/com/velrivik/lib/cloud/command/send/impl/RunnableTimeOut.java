/*
 * Sweeps the manager's waiting commands and expires each one whose age since createTime exceeds
 * its timeout. Each expired command is set to 260, removed and reported as type 3. The manager is
 * then told the sweep is over.
 */
package com.velrivik.lib.cloud.command.send.impl;

import com.velrivik.lib.cloud.command.CommandFactory;
import com.velrivik.lib.cloud.command.send.ICommand;
import com.velrivik.lib.cloud.command.send.ICommandManager;

import java.util.Iterator;
import java.util.Map;

public class RunnableTimeOut implements Runnable {
    @Override
    public void run() {
        if (getWaitCommands() != null) {
            Iterator<Map.Entry<String, ICommand>> iterator = getWaitCommands().entrySet().iterator();
            Map.Entry<String, ICommand> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                // The age must exceed the timeout strictly; e.g. last stamped at 5000 with timeout
                // 10000, it expires only once now passes 15000.
                if (System.currentTimeMillis() - entry.getValue().getCreateTime() > entry.getValue().getRequestConfig().getTimeout()) {
                    // Removing through the iterator drops the entry mid-loop without a
                    // ConcurrentModificationException on standard maps, and it is gone before the
                    // callback runs.
                    iterator.remove();
                    entry.getValue().setSendResult(260);
                    getCommandManager().onCommandSend(entry.getValue(), 3);
                }
            }
            // Reached only when the wait map is non-null.
            getCommandManager().onTimeoutCheckOver();
        }
    }

    private Map<String, ICommand> getWaitCommands() {
        return getCommandManager().getWaitCommands();
    }

    private ICommandManager getCommandManager(){
        return CommandFactory.getCommandManager();
    }
}
