package com.velrivik.lib.cloud.command.send;

import com.velrivik.lib.cloud.command.receive.ICommandReceive;
import com.velrivik.lib.cloud.command.receive.ServerDataCallback;
import com.velrivik.lib.mina.socket.IMinaSocket;
import com.velrivik.lib.mina.socket.TcpConnectCallback;

import java.util.List;
import java.util.Map;

/**
 * Central command service. Runnables fetch it through CommandFactory and report back through
 * onCommandSend.
 */
public interface ICommandManager {
    /**
     * get command service socket.
     */
    IMinaSocket getMinaSocket();

    /**
     * @return 返回正在发送的指令集合
     */
    Map<String, ICommand> getSendCommands();

    /**
     * @return 返回等待发送回复的指令集合
     */
    Map<String, ICommand> getWaitCommands();

    /**
     * update current gatway's session if notify change.
     * @param ip gateway ip.
     * @param port gateway port.
     */
    void updateSessionStatus(String ip, int port);

    /**
     * add callback to observe this command service.
     *
     * @param callback {@link ServerDataCallback} callback.
     */
    void addDataCallback(ServerDataCallback callback);

    void setTcpConnectCallback(TcpConnectCallback mTcpConnectCallback);

    /**
     * 发送一个指令
     *
     * @param command 将要发送的Command对象
     */
    void submitCommand(ICommand command);

    /**
     * called with a received and decrypted message.
     */
    void onProgressMessage(ICommandReceive received);

    /**
     * Called after every timeout sweep, whether or not anything expired.
     */
    void onTimeoutCheckOver();

    /**
     * type names the reporter: 1 session request, 2 command send, 3 wait timeout. The outcome is
     * in getSendResult.
     */
    void onCommandSend(ICommand command, int type);

    /**
     * move suspend message when missing some packet.
     *
     * @param lastIp  gateway ip.
     * @param lastSer serial in response message.
     * @return removed commands.
     */
    List<ICommand> removeSuspendCommand(String lastIp, int lastSer);

    /**
     * move suspend command.
     *
     * @param serial command serial.
     * @return ICommand.
     */
    ICommand removeSuspendCommand(String serial);

    ICommand removeSendCommand(String serial);

    ICommand removeWaitCommand(String serial);
}
