/*
 * Sends one heartbeat command to every open TCP client each time it runs, then tells its observers
 * that a round was sent. setUid must be called before run, because the uid goes into each
 * command's JSON. Each command is built by CmdUtil, aimed at one client's ip and port, and handed
 * to the shared command manager.
 */
package com.velrivik.lib.cloud.command.hearter;

import com.velrivik.lib.cloud.command.CommandFactory;
import com.velrivik.lib.cloud.command.other.CmdUtil;
import com.velrivik.lib.cloud.command.send.ICommand;
import com.velrivik.lib.cloud.command.send.ICommandManager;
import com.velrivik.lib.cloud.command.send.IRequestConfig;
import com.velrivik.lib.cloud.constant.Constant;
import com.velrivik.lib.mina.socket.impl.MinaSocketFactory;
import com.velrivik.lib.mina.socket.impl.TcpClient;

import java.util.Observable;

/**
 * 发送心跳包线程
 */
public class RunnableHeartbeat extends Observable implements Runnable {
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void run() {
        // With no socket, nothing is sent and observers are not notified for this run.
        if (MinaSocketFactory.getMinaSocket() != null) {
            for (TcpClient client : MinaSocketFactory.getMinaSocket().getTcpClients().values()) {
                ICommand command = null;
                if (Constant.getServerIP().equals(client.getIp())) {
                    command = CmdUtil.heartbeatServerCmd(uid);
                } else {
                    command = CmdUtil.heartbeatServerCmd(uid);
                }
                // Replaces the address from the default remote config, so each command targets
                // exactly this client.
                IRequestConfig requestConfig = command.getRequestConfig();
                requestConfig.setServerIp(client.getIp());
                requestConfig.setServerPort(client.getPort());
                getCommandManager().submitCommand(command);
            }
            // setChanged must come first or notifyObservers does nothing; observers get one
            // notification per run, not one per client.
            setChanged();
            notifyObservers();
        }
    }

    private ICommandManager getCommandManager() {
        return CommandFactory.getCommandManager();
    }
}
