/*
 * Moves the results of sends, incoming replies and session set-up onto the handler's looper thread
 * and routes each one to the right bookkeeping and callback. sendMsgSend, sendMsgRec and
 * sendMsgSession post a command or reply under one of three message codes. handleMessage then
 * updates the shared command manager's sending, waiting and suspended collections by serial, and
 * passes serials back to the serial manager. It also feeds heartbeat results to the heartbeat
 * manager and reports either to a command's own payload callback or, for unmatched replies, to
 * every registered ServerDataCallback.
 */
package com.velrivik.lib.cloud.command.receive;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.velrivik.lib.cloud.command.CommandFactory;
import com.velrivik.lib.cloud.command.hearter.IHeartbeatManager;
import com.velrivik.lib.cloud.command.other.ISerialManager;
import com.velrivik.lib.cloud.command.receive.impl.CommandReceive;
import com.velrivik.lib.cloud.command.send.ICommand;
import com.velrivik.lib.cloud.command.send.ICommandManager;
import com.velrivik.lib.cloud.key.KeyCache;
import com.velrivik.lib.mina.socket.impl.MinaSocketFactory;

import java.util.ArrayList;
import java.util.List;

public class CommandReceivedHandler extends Handler {
    /**
     * Message codes used by the three sendMsg methods and matched in handleMessage.
     */
    private final int type_send = 1;
    private final int type_Rec = 2;
    private final int type_Session = 3;
    /**
     * Listeners for replies that match no waiting command; null entries are skipped when
     * notifying.
     */
    private List<ServerDataCallback> mDataCallbacks = new ArrayList<>();
    /**
     * Counts send results of 259 across all servers together; when it reaches 3, the server of the
     * command that reached it is disconnected and the count goes back to 0.
     */
    private int tcpErrorCount = 0;

    public void addDataCallback(ServerDataCallback serverDataCallback) {
        mDataCallbacks.add(serverDataCallback);
    }

    /**
     * Returns the live list, so changes made through it change which listeners are notified.
     */
    public List<ServerDataCallback> getDataCallback() {
        return mDataCallbacks;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A send attempt finished; the command is first taken out of both the sending and
            // waiting collections, so it can be re-added below without being left in both.
            case type_send:
                ICommand command = (ICommand) msg.obj;
                getCommandManager().removeSendCommand(command.getSerial());      //移除正在发送的命令
                getCommandManager().removeWaitCommand(command.getSerial());      //移除等待回应的命令
                // On success, commands that expect a reply wait for it under their serial; type 1
                // commands get no reply, so their callback fires at once with a result of 0 built
                // from the command itself.
                if (command.getSendResult() == 0) {
                    if (command.getCmdType() != 1) {                                 //判断是不是只有上传的命令，只有上传无回应
                        getCommandManager().getWaitCommands()
                                .put(command.getSerial(), command);          //添加到等待回应的命令中
                    } else {
                        if (command.getPayloadCallback() != null) {
                            command.getPayloadCallback().onProgressMessage(
                                    getCommandReceive(command));
                        }
                    }
                } else {
                    // On failure, the serial is handed back before any retry or callback.
                    getSerialManager().updateSerial(command.getSerial());               //更新命令的流水号
                    if (command.getCmd() == 3) {
                        // A failed heartbeat send passes its error code to the heartbeat manager;
                        // when that returns false, the cached session id for the address is
                        // removed.
                        boolean result = getHeartbeatManager().updateCount(command.getIp(), command.getPort(), command.getSendResult());
                        if (!result) {
                            KeyCache.instance().removeSessionId(command.getIp(), command.getPort());
                        }
                    } else {
                        if (command.getSendResult() == 261) {                       //是因为连接失败等待sessionId连接成功发送的命令
                            getCommandManager().submitCommand(command);
                        } else {
                            // Any other failure code counts toward the disconnect threshold and is
                            // reported through the callback, whose getResult equals the send
                            // result.
                            handleNetException(command);
                            if (command.getPayloadCallback() != null) {                         //其他命令因为失败同步回调
                                command.getPayloadCallback().onProgressMessage(
                                        getCommandReceive(command));
                            }
                        }
                    }
                }
                break;
            // A reply arrived; its serial is handed back before the reply is dispatched by cmd.
            case type_Rec:
                ICommandReceive commandReceive = (ICommandReceive) msg.obj;
                getSerialManager().updateSerial(commandReceive.getSerial());
                if (commandReceive.getCmd() == 0) {         //密匙交换命令需要另外处理，通知发送等待的命令
                    if (commandReceive.getResult() == 0) {
                        // With result 0, the matching request is removed, and notifChange fires
                        // only if that request existed and the reply's key is non-empty; a
                        // non-zero result leaves the request waiting.
                        ICommand requestCommand = getCommandManager().removeWaitCommand(commandReceive.getSerial());
                        if (requestCommand != null) {
                            String key = commandReceive.getJsonObject().optString("key");
                            if (!TextUtils.isEmpty(key)) {
                                getKeyCache().notifChange(commandReceive.getIp(),
                                        commandReceive.getPort());
                            }
                        }
                    }
                } else if (commandReceive.getCmd() == 3) {
                    // Heartbeat replies go to the heartbeat manager with the reply's result and
                    // never reach payload or data callbacks.
                    getHeartbeatManager().updateCount(commandReceive.getIp(), commandReceive.getPort(),commandReceive.getResult());
                    getCommandManager().removeWaitCommand(commandReceive.getSerial());
                } else {
                    ICommand requestCommand = getCommandManager().removeWaitCommand(
                            commandReceive.getSerial());
                    if (requestCommand != null) {             //针对响应的命令回调
                        if (requestCommand.getPayloadCallback() != null) {
                            requestCommand.getPayloadCallback().onProgressMessage(commandReceive);
                        }
                    } else {                                  //没有对应的命令响应，就走通用回调
                        for (ServerDataCallback mDataCallback : mDataCallbacks) {
                            if (mDataCallback != null) {
                                mDataCallback.onServerReceiveData(commandReceive);
                            }
                        }
                    }
                }
                break;
            // Session set-up finished for the command's server; updateSessionStatus runs first,
            // whatever the outcome.
            case type_Session:
                ICommand command2 = (ICommand) msg.obj;
                getCommandManager().updateSessionStatus(command2.getIp(),
                        command2.getPort());
                if (command2.getSendResult() != 0) {              //失败通知该服务器下等待sessionId连接回调失败
                    handleNetException(command2);
                    getCommandManager().getWaitCommands().remove(command2.getSerial());
                    getSerialManager().updateSerial(command2.getSerial());
                    // Every command suspended for that address is failed with 259, has its serial
                    // handed back, and gets a callback result built from the command.
                    List<ICommand> suspendCommands =
                            getCommandManager().removeSuspendCommand(command2.getIp(), command2.getPort());
                    for (ICommand iCommand : suspendCommands) {
                        getSerialManager().updateSerial(iCommand.getSerial());
                        iCommand.setSendResult(259);
                        Log.i("test", "MSG_SESSION error:" + iCommand.getCmd());
                        if (iCommand.getPayloadCallback() != null) {
                            iCommand.getPayloadCallback().onProgressMessage(
                                    getCommandReceive(iCommand));
                        }
                    }
                } else {
                    // On success, the session command itself waits for its reply under its serial.
                    getCommandManager().getWaitCommands().put(command2.getSerial(), command2);
                }
                break;
        }
    }

    /**
     * Builds a reply-shaped object from a command for local callbacks; the result carries the send
     * result, e.g. 259 after a session failure, and the message holds the command's own bytes, not
     * a server reply.
     */
    private ICommandReceive getCommandReceive(ICommand command) {
        ICommandReceive iCommandReceive = new CommandReceive();
        iCommandReceive.setSerial(command.getSerial());
        iCommandReceive.setIp(command.getIp());
        iCommandReceive.setCmd(command.getCmd());
        iCommandReceive.setPort(command.getPort());
        iCommandReceive.setMessage(command.getMessage());
        iCommandReceive.setJsonObject(command.getJsonObject());
        iCommandReceive.setResult(command.getSendResult());
        return iCommandReceive;
    }

    private ISerialManager getSerialManager() {
        return CommandFactory.getSerialManager();
    }

    private IHeartbeatManager getHeartbeatManager() {
        return CommandFactory.getHeartbeatManager();
    }

    private KeyCache getKeyCache() {
        return KeyCache.instance();
    }

    private ICommandManager getCommandManager() {
        return CommandFactory.getCommandManager();
    }

    /**
     * Handler.sendMessage may be called from any thread; the work happens later in handleMessage
     * on this handler's looper.
     */
    public void sendMsgRec(ICommandReceive commandReceive) {
        Message message = this.obtainMessage(type_Rec);
        message.obj = commandReceive;
        sendMessage(message);
    }

    public void sendMsgSend(ICommand command) {
        Message message = this.obtainMessage(type_send);
        message.obj = command;
        sendMessage(message);
    }

    public void sendMsgSession(ICommand command) {
        Message message = this.obtainMessage(type_Session);
        message.obj = command;
        sendMessage(message);
    }

    /**
     * Example: three 259 results, even from different servers, bring the count to 3 and disconnect
     * only the third command's ip and port; other codes leave the count unchanged.
     */
    private void handleNetException(ICommand command) {
        if (command.getSendResult() == 259) {
            tcpErrorCount++;
        }
        if (tcpErrorCount == 3) {
            MinaSocketFactory.getMinaSocket().disconnect(command.getIp(), command.getPort());
            tcpErrorCount = 0;
        }
    }
}
