/*
 * Runs a single RunnableHeartbeat on a one-thread scheduler 20 s after start, and reschedules it
 * each time the runnable notifies this observer, so beats never overlap. updateCount keeps a
 * per-address count of consecutive heartbeat errors. stop shuts the scheduler down and nulls the
 * singleton, so the next getInstance builds a fresh manager with empty counts and a new runnable.
 */
package com.velrivik.lib.cloud.command;

import com.velrivik.lib.cloud.command.hearter.IHeartbeatManager;
import com.velrivik.lib.cloud.command.hearter.RunnableHeartbeat;
import com.velrivik.lib.mina.socket.impl.MinaSocketFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 心跳管理类，定时发送心跳以保持连接；
 * 同一地址心跳连续出错超过5次，就会断开连接。
 */
public class HeartbeatManager implements IHeartbeatManager, Observer {

    private static volatile HeartbeatManager manager;
    /**
     * Keyed "ip_port"; a zero error report removes the entry, so counts are consecutive.
     */
    private Map<String, Integer> heartError;
    private RunnableHeartbeat mRunnableHeartbeat;
    private ScheduledExecutorService executorService;
    private boolean start;
    /**
     * Delay in ms before each heartbeat run.
     */
    private final int delayTime = 20000;

    private HeartbeatManager() {
        heartError = new HashMap<>();
        mRunnableHeartbeat = new RunnableHeartbeat();
    }

    static HeartbeatManager getInstance() {
        if (manager == null) {
            synchronized (CommandManager.class) {
                if (manager == null) {
                    manager = new HeartbeatManager();
                }
            }
        }
        return manager;
    }

    void init() {
    }

    void release() {
        stop();
    }

    @Override
    public synchronized void start(String uid) {
        if (!isStart()) {
            mRunnableHeartbeat.addObserver(this);
            mRunnableHeartbeat.setUid(uid);
            start = true;
            executorService = Executors.newSingleThreadScheduledExecutor();
            executorService.schedule(mRunnableHeartbeat, delayTime, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public synchronized void stop() {
        // Clearing start stops update from rescheduling after this returns.
        start = false;
        heartError.clear();
        mRunnableHeartbeat.deleteObserver(this);
        if (executorService != null) executorService.shutdownNow();
        executorService = null;
        manager = null;
    }

    @Override
    public boolean updateCount(String ip, int port, int errorCount) {
        if (isStart()) {
            String key = getKey(ip, port);
            if (errorCount == 0) {
                remove(key);
            } else {
                if (heartError.containsKey(key)) {
                    int count = heartError.get(key) + 1;
                    if (count > 5) {
                        remove(key);
                        if (MinaSocketFactory.getMinaSocket()!= null) {
                            MinaSocketFactory.getMinaSocket().disconnect(ip, port);
                        }
                        return false;
                    }
                    heartError.put(key, count);
                } else {
                    heartError.put(key, 1);
                }
            }
        }
        return true;
    }

    private void remove(String key) {
        heartError.remove(key);
    }

    private String getKey(String ip, int port) {
        return ip + "_" + port;
    }

    @Override
    public synchronized void update(Observable o, Object arg) {
        // Rescheduling only while started ends the chain after stop.
        if (isStart()) executorService.schedule(mRunnableHeartbeat, delayTime, TimeUnit.MILLISECONDS);
    }

    private boolean isStart(){
        return start;
    }
}
