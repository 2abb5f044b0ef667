/*
 * Sends commands over the Mina socket only once the target address has a session. submitCommand
 * checks KeyCache: with a session, the command enters mCommandsSend and a RunnableSendCommand is
 * queued on the socket pool. Without one, it is parked in mCommandsSuspend and getSessionId queues
 * one session request per "ip_port", tracked in getSessionStatus and mCommandsWait. When KeyCache
 * notifies update with that key, the parked commands are resubmitted. Socket bytes are parsed on
 * the JSON pool, and receipts, send results and session failures are handed to
 * CommandReceivedHandler, while a 5-second main-looper post drives timeout checks.
 */
package com.velrivik.lib.cloud.command;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.velrivik.lib.cloud.api.R;
import com.velrivik.lib.cloud.command.other.CmdUtil;
import com.velrivik.lib.cloud.command.other.SSLContextGenerator;
import com.velrivik.lib.cloud.command.receive.CommandReceivedHandler;
import com.velrivik.lib.cloud.command.receive.ICommandReceive;
import com.velrivik.lib.cloud.command.receive.ServerDataCallback;
import com.velrivik.lib.cloud.command.receive.impl.RunnableProgressMessage;
import com.velrivik.lib.cloud.command.send.ICommand;
import com.velrivik.lib.cloud.command.send.ICommandManager;
import com.velrivik.lib.cloud.command.send.impl.Command;
import com.velrivik.lib.cloud.command.send.impl.RequestConfig;
import com.velrivik.lib.cloud.command.send.impl.RunnableGetSession;
import com.velrivik.lib.cloud.command.send.impl.RunnableSendCommand;
import com.velrivik.lib.cloud.command.send.impl.RunnableTimeOut;
import com.velrivik.lib.cloud.constant.Constant;
import com.velrivik.lib.cloud.key.KeyCache;
import com.velrivik.lib.cloud.utils.AppTool;
import com.velrivik.lib.cloud.utils.TbThreadPool;
import com.velrivik.lib.mina.socket.IMinaSocket;
import com.velrivik.lib.mina.socket.ReceiveDataCallback;
import com.velrivik.lib.mina.socket.TcpConnectCallback;
import com.velrivik.lib.mina.socket.impl.MinaSocketFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.net.ssl.SSLContext;

public class CommandManager implements ICommandManager, Observer, TcpConnectCallback, ReceiveDataCallback {

    private final String TAG = CommandManager.class.getSimpleName();

    private Context mContext;
    private CommandReceivedHandler mReceivedHandler;
    private static volatile CommandManager manager;
    /**
     * Keyed "ip_port"; holds the session request in flight for that address, so getSessionId
     * issues at most one at a time. Cleared by update, onTcpDisConnect and updateSessionStatus.
     */
    private Map<String, ICommand> getSessionStatus;
    private String companyId;
    private String source;
    private Map<String, ICommand> mCommandsSend;//等待响应的指令
    private Map<String, ICommand> mCommandsSuspend;//提交过session但没有session的指令
    private Map<String, ICommand> mCommandsWait;//正在获取Session的指令
    /**
     * Posted on the main looper 5 s ahead; onTimeoutCheckOver posts it again, keeping the check
     * running while init is true.
     */
    private RunnableTimeOut timeoutRunnable;
    private Handler mHandler;
    /**
     * Set by init and cleared by release; most entry points check it, so calls before init or
     * after release do nothing or return null.
     */
    private boolean init;
    /**
     * External listener that receives the connect and disconnect events forwarded from the socket.
     */
    private TcpConnectCallback mTcpConnectCallback;

    private CommandManager() {
        mReceivedHandler = new CommandReceivedHandler();
        timeoutRunnable = new RunnableTimeOut();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Package-private; other packages reach it through CommandFactory.
     */
    static CommandManager getInstance() {
        if (manager == null) {
            synchronized (CommandManager.class) {
                if (manager == null) {
                    manager = new CommandManager();
                }
            }
        }
        return manager;
    }

    @Override
    public void setTcpConnectCallback(TcpConnectCallback callback) {
        mTcpConnectCallback = callback;
    }

    @Override
    public IMinaSocket getMinaSocket(){
        return MinaSocketFactory.getMinaSocket();
    }

    @Override
    public Map<String, ICommand> getSendCommands() {
        return mCommandsSend;
    }

    @Override
    public Map<String, ICommand> getWaitCommands() {
        return mCommandsWait;
    }

    @SuppressLint("UseSparseArrays")
    void init(Context context, String source, String companyId) {
        if (!hasInit()) {
            init = true;
            getServerId(null);
            this.mContext = context;
            this.companyId = companyId;
            this.source = source;
            mCommandsSend = new Hashtable<>();
            mCommandsSuspend = new Hashtable<>();
            mCommandsWait = new Hashtable<>();
            getSessionStatus = new Hashtable<>();
            // With Constant.openTLS, the raw trust resource feeds an SSLContext; otherwise a null
            // context is passed to the socket factory.
            InputStream certificateInputStream = Constant.openTLS ? context.getResources().openRawResource(R.raw.trust) : null;
            SSLContext sslContext = Constant.openTLS ? SSLContextGenerator.getSslContext(null, certificateInputStream) : null;
            MinaSocketFactory.init(5000, 10000, sslContext);
            //设置消息回调
            getMinaSocket().setProcessPayload(this);
            //设置连接回调
            getMinaSocket().setConnectCallback(this);
            // Registering with KeyCache routes its notifications to update, which releases
            // suspended commands.
            KeyCache.instance().addObserver(this);
            checkTimeout();
        }
    }

    /**
     * Resolves the server domain on the socket pool and stores the address in Constant.SERVER_IP.
     * Given a command, it copies that address into the command's config and parks it in
     * mCommandsSuspend. An empty address fails the command with result 259 through onCommandSend
     * type 1; otherwise a session is requested.
     */
    private void getServerId(final ICommand command){
        TbThreadPool.getInstance().submitSocketTask(new Runnable(){
            @Override
            public void run() {
                String ip = AppTool.getIpByHost(Constant.getServerDomain());
                Constant.SERVER_IP = ip;
                if(command!=null){
                    command.getRequestConfig().setServerIp(Constant.SERVER_IP);
                    mCommandsSuspend.put(command.getSerial(), command);
                    if(TextUtils.isEmpty(command.getRequestConfig().getServerIp())){
                        command.setSendResult(259);
                        onCommandSend(command, 1);
                    }else {
                        getSessionId(command.getIp(), command.getPort());
                    }
                }
            }
        });
    }

    /**
     * Removes pending timeout posts and marks the manager uninitialised, so later callbacks are
     * ignored. The maps exist only after init, so the null check also skips the heartbeat stop
     * when init never ran.
     */
    void release() {
        mHandler.removeCallbacksAndMessages(null);
        init = false;
        KeyCache.instance().release();
        if (mCommandsSuspend != null) {
            CommandFactory.getHeartbeatManager().stop();
            mCommandsSuspend.clear();
            mCommandsSend.clear();
            mCommandsWait.clear();
            getSessionStatus.clear();
        }
    }

    @Override
    public synchronized void submitCommand(ICommand command) {
        if (hasInit() && command != null) {
            // "-1" asks for a fresh serial from SerialManager.
            if ("-1".equals(command.getSerial())) {
                command.setSerial(CommandFactory.getSerialManager().getSerial());
            }
            boolean sessionId = KeyCache.instance().hasServerSessionId(command.getRequestConfig().getServerIp(), command.getRequestConfig().getServerPort());
            Log.i(TAG, "submitCommand--sessionId:"+sessionId+"--currentThread---"+command.getRequestConfig().getServerIp());
            if (!sessionId) {
                if(TextUtils.isEmpty(command.getRequestConfig().getServerIp())){
                    getServerId(command);
                }else {
                    mCommandsSuspend.put(command.getSerial(), command);
                    getSessionId(command.getIp(), command.getPort());
                }
            } else {
                mCommandsSend.put(command.getSerial(), command);
                TbThreadPool.getInstance().submitSocketTask(new RunnableSendCommand(command));
            }
        }
    }

    @Override
    public void updateSessionStatus(String ip, int port) {
        if (hasInit()) {
            // Removing the entry lets the next getSessionId for this address issue a new request.
            getSessionStatus.remove(ip + "_" + port);
        }
    }

    @Override
    public ICommand removeWaitCommand(String serial) {
        return hasInit() ? mCommandsWait.remove(serial) : null;
    }

    @Override
    public List<ICommand> removeSuspendCommand(String ip, int port) {
        List<ICommand> iCommands = new ArrayList<>();
        Iterator<Map.Entry<String, ICommand>> it = mCommandsSuspend.entrySet().iterator();
        String key = ip + "_" + port;
        Log.i(TAG, "removeSuspendCommand:"+key);
        while (it.hasNext()) {
            Map.Entry<String, ICommand> entry = it.next();
            if (key.equals(getSuspendCommandKey(entry.getValue()))) {
                it.remove();
                iCommands.add(entry.getValue());
            }
        }
        return iCommands;
    }

    @Override
    public ICommand removeSendCommand(String serial) {
        return hasInit() ? mCommandsSend.remove(serial) : null;
    }

    @Override
    public ICommand removeSuspendCommand(String serial) {
        if (hasInit()) {
            Iterator<Map.Entry<String, ICommand>> it = mCommandsSuspend.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ICommand> entry = it.next();
                ICommand command = entry.getValue();
                if (command.getSerial().equals(serial)) {
                    it.remove();
                    return command;
                }
            }
        }

        return null;
    }

    /**
     * 指令发送后接口回调
     */
    @Override
    public void onCommandSend(ICommand command, int type) {
        if (hasInit()) {
            Log.i(TAG, "onCommandSendOver:"+ command.getSendResult()+"=="+command.getCmd());
            if (type == 1) {
                if (command.getSendResult() != 0) {
                    mReceivedHandler.sendMsgSession(command);
                }
            } else if (type == 3) {
                if (command.getCmd() == 0) {
                    mReceivedHandler.sendMsgSession(command);
                } else {
                    mReceivedHandler.sendMsgSend(command);
                }
            } else {
                mReceivedHandler.sendMsgSend(command);
            }
        }
    }

    /**
     * Synchronized so two callers for one address cannot both pass the containsKey check.
     */
    private synchronized void getSessionId(String ip, int port) {
        String key = ip + "_" + port;
        Log.i(TAG, "getSessionId--ip_port:"+key+"=="+getSessionStatus.containsKey(key));
        if (!getSessionStatus.containsKey(key)) {
            // The request is cmd 0 with cmdType 0 and the payload from CmdUtil.rkCmd, so
            // onCommandSend type 3 routes its result to the session path.
            ICommand commandRk = new Command();
            commandRk.setCmd(0);
            commandRk.setJsonObject(CmdUtil.rkCmd(mContext, source, companyId));
            commandRk.setCmdType(0);
            commandRk.setRequestConfig(RequestConfig.getOnlyRemoteConfig());
            getSessionStatus.put(key, commandRk);

            //获得session的指令单独加入mCommandsWait，不需要校验是否存在
            commandRk.setSerial(CommandFactory.getSerialManager().getSerial());
            mCommandsWait.put(commandRk.getSerial(), commandRk);
            // Replaces the config set above: the resolved server address gets the remote-only
            // config, and any other address gets the local-only config with a 30000 ms timeout.
            if(Constant.getServerIP().equals(ip)){
                commandRk.setRequestConfig(RequestConfig.getOnlyRemoteConfig());
            }else {
                commandRk.setRequestConfig(RequestConfig.getOnlyLocalConfig());
                commandRk.getRequestConfig().setTimeoutTime(30000);
            }
            commandRk.getRequestConfig().setServerIp(ip);
            commandRk.getRequestConfig().setServerPort(port);
            TbThreadPool.getInstance().submitSocketTask(new RunnableGetSession(commandRk));
        }
    }

    @Override
    public void progressMessage(byte[] msg, String ip, int port){
        TbThreadPool.getInstance().submitJsonTask(new RunnableProgressMessage(msg, ip, port, this));
    }

    @Override
    public void addDataCallback(ServerDataCallback callback) {
        if (mReceivedHandler != null) mReceivedHandler.addDataCallback(callback);
    }

    /**
     * 数据接收回调，子线程
     *
     * @param receive
     */
    @Override
    public void onProgressMessage(ICommandReceive receive) {
        Log.i(TAG, "onProgressMessage:"+receive.getResult()+"=="+receive.getCmd());
        if (hasInit()) {
            mReceivedHandler.sendMsgRec(receive);
        }
    }


    @Override
    public void onTimeoutCheckOver() {
        checkTimeout();
    }

    @Override
    public void update(Observable observable, Object o) {
        Log.i(TAG, "update session:"+o+"=="+Thread.currentThread().getId());
        if (hasInit() && o != null) {
            ICommand command = getSessionStatus.remove(o.toString());
            if (command != null) mCommandsWait.remove(command.getSerial());
            synchronized (this) {
                synchronized (mCommandsSuspend) {
                    Iterator<Map.Entry<String, ICommand>> it = mCommandsSuspend.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, ICommand> entry = it.next();
                        ICommand suspend = entry.getValue();
                        String key = getSuspendCommandKey(suspend);
                        if (o.toString().equals(key)) {
                            submitCommand(suspend);
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onTcpConnect(String ip, int port) {
        Log.i("test", "onTcpConnect:"+ip+"==hasInit："+hasInit());
        if(mTcpConnectCallback != null){
            mTcpConnectCallback.onTcpConnect(ip, port);
        }

    }

    @Override
    public void onTcpDisConnect(String ip, int port) {
        Log.i("test", "onTcpDisConnect:"+ip+"==hasInit："+hasInit());
        if (hasInit()){
            KeyCache.instance().removeSessionId(ip, port);
            ICommand command = getSessionStatus.remove(ip + "_" + port);
            if (command != null) {
                command.setSendResult(259);
                mReceivedHandler.sendMsgSession(command);
            }
            if(mTcpConnectCallback != null){
                mTcpConnectCallback.onTcpDisConnect(ip, port);
            }
        }

    }

    /**
     * Posts one delayed check 5000 ms ahead on the main looper.
     */
    void checkTimeout() {
        if (hasInit()) mHandler.postDelayed(timeoutRunnable, 5000);
    }

    /**
     * Builds the same "ip_port" form used by getSessionStatus and update, so the keys compare
     * equal.
     */
    private String getSuspendCommandKey(ICommand command) {
        return command.getRequestConfig().getServerIp() + "_" + command.getRequestConfig().getServerPort();
    }

    private boolean hasInit() {
        return init;
    }
}
