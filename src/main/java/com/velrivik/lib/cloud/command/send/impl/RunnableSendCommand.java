/*
 * Sends a command over an existing session. It needs a cached server session id for the target and
 * uses the existing TCP client without ever connecting. An empty ip falls back to
 * Constant.SERVER_IP. The result is 0 on success, 261 for no session, 258 for no client, 259 for a
 * failed send, or the encryption code. It is stored on the command and reported as type 2.
 */
package com.velrivik.lib.cloud.command.send.impl;

import android.text.TextUtils;
import android.util.Log;

import com.velrivik.lib.cloud.command.CommandFactory;
import com.velrivik.lib.cloud.command.other.CmdUtil;
import com.velrivik.lib.cloud.command.send.ICommand;
import com.velrivik.lib.cloud.command.send.ICommandManager;
import com.velrivik.lib.cloud.constant.Constant;
import com.velrivik.lib.cloud.key.KeyCache;
import com.velrivik.lib.mina.socket.impl.TcpClient;

public class RunnableSendCommand implements Runnable {

    private ICommand mCommand;

    public RunnableSendCommand(ICommand command) {
        this.mCommand = command;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(getServerIp())) { //未设置IP时使用默认服务器
            mCommand.getRequestConfig().setServerIp(Constant.SERVER_IP);
        }
        // 1 is reported when the manager has no socket.
        int code = 1;
        if (getCommandManager().getMinaSocket() != null) {
            int totalCount = mCommand.getRequestConfig().getRequestCount();
            while (totalCount > 0) {
                // Checked on every attempt; a missing session id stops retries at once with 261.
                if (!KeyCache.instance().hasServerSessionId(getServerIp(), getServerPort())) {
                    code = 261;
                    break;
                }
                // The command is encrypted again on every attempt.
                code = CmdUtil.doEncrypt(mCommand);
                if (code == 0) {
                    TcpClient client = getCommandManager().getMinaSocket().getTcpClient(getServerIp(), getServerPort());
                    if (client == null) {
                        code = 258;
                    } else {
                        boolean ret = client.send(mCommand.getMessage(), mCommand.getRequestConfig().getTimeout());
                        code = ret ? 0 : 259;
                    }
                    Log.i("test", "SendCommandRunnable:" + mCommand.getSerial());
                }
                Log.i("test", "RunnableSendCommand ret:" + code);
                // Only 0 and 259 stop early; 258 or an encryption failure retries with no delay,
                // e.g. count 3 with no client gives three quick tries and then 258.
                if (code == 0 || code == 259) { //发送成功或发送失败时不再重试
                    break;
                } else {
                    totalCount--;
                }
            }
        }
        mCommand.setSendResult(code);
        getCommandManager().onCommandSend(mCommand, 2);
    }

    private int getServerPort() {
        return mCommand.getRequestConfig().getServerPort();
    }

    private String getServerIp() {
        return mCommand.getRequestConfig().getServerIp();
    }

    private ICommandManager getCommandManager() {
        return CommandFactory.getCommandManager();
    }
}
