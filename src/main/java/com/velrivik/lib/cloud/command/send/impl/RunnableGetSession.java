/*
 * Opens a session with a server by encrypting the command once, connecting when needed and sending
 * it. It retries up to the configured request count. Each attempt looks up the client for the
 * configured ip and port and connects only when encryption succeeded and no connected client
 * exists. A send failure (259) drops the connection so the next attempt reconnects. The final code
 * is stored on the command and reported to the manager as type 1.
 */
package com.velrivik.lib.cloud.command.send.impl;

import com.velrivik.lib.cloud.command.CommandFactory;
import com.velrivik.lib.cloud.command.other.CmdUtil;
import com.velrivik.lib.cloud.command.send.ICommand;
import com.velrivik.lib.cloud.command.send.ICommandManager;
import com.velrivik.lib.cloud.constant.Constant;
import com.velrivik.lib.cloud.utils.MyLogger;
import com.velrivik.lib.mina.socket.impl.TcpClient;

public class RunnableGetSession implements Runnable {

    private ICommand mCommand;

    public RunnableGetSession(ICommand command) {
        this.mCommand = command;
    }

    @Override
    public void run() {
        // Stays 259 when there is no manager or socket, so the result reads as a send failure.
        int code = 259;
        if (getCommandManager() != null && getCommandManager().getMinaSocket() != null) {
            int totalCount = mCommand.getRequestConfig().getRequestCount();
            // Encrypted once before the loop, so every attempt resends the same bytes. Connected
            // or not, a nonzero result here counts as a failed attempt.
            int encryptCode = CmdUtil.doEncrypt(mCommand);
            code = encryptCode;
            while (totalCount > 0) {
                TcpClient tcpClient = getTcpClient();
                // Connects only when encryption succeeded and there is no client or it is
                // disconnected, with a 5000 ms connect timeout.
                if (encryptCode == 0 && (tcpClient == null || !tcpClient.isConnect())) {
                    // TLS is used only when Constant.openTLS is set and the port is not the local
                    // 10086.
                    boolean isTlsConnection = Constant.openTLS && getServerPort()!=10086; //只有远端服务开启SSL
                    code = getCommandManager().getMinaSocket().connect(getServerIp(), getServerPort(), 5000L, isTlsConnection);
                }
                MyLogger.commLog().i("RunnableGetSession connect:" + code);
                // 0 here means either a fresh connect succeeded or an already connected client let
                // the encryption result of 0 carry over.
                if (code == 0) {
                    TcpClient client = getTcpClient();
                    // A null client uses up an attempt but skips the interval sleep and retries at
                    // once.
                    if (client == null) {
                        MyLogger.commLog().i("RunnableGetSession tcpClient is null");
                        totalCount--;
                        continue;
                    } else {
                        boolean ret = client.send(mCommand.getMessage(), getTimeout());
                        code = ret ? 0 : 259;
                    }
                }
                MyLogger.commLog().i("RunnableGetSession send:" + code);
                if (code == 0) { //连接成功且发送成功,退出循环
                    break;
                } else {
                    if (code == 259) { //连接成功但是发送失败时应断开,否则直接尝试下一次
                        getCommandManager().getMinaSocket().disconnect(getServerIp(),getServerPort());
                    }
                    try { //两次尝试之间等待间隔时间
                        Thread.sleep(mCommand.getRequestConfig().getIntervalTime());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // With an encryption failure every pass fails; e.g. count 3 at the default 200
                    // ms sleeps about 600 ms, then reports the encryption code.
                    totalCount--;
                }
            }
        }
        // Set before the callback so onCommandSend reads the final code from the command.
        mCommand.setSendResult(code);
        getCommandManager().onCommandSend(mCommand, 1);
    }

    private int getTimeout() {
        return mCommand.getRequestConfig().getTimeout();
    }

    private int getServerPort() {
        return mCommand.getRequestConfig().getServerPort();
    }

    private String getServerIp() {
        return mCommand.getRequestConfig().getServerIp();
    }

    private TcpClient getTcpClient(){
        return getCommandManager().getMinaSocket().getTcpClient(getServerIp(), getServerPort());
    }

    private ICommandManager getCommandManager(){
        return CommandFactory.getCommandManager();
    }
}
