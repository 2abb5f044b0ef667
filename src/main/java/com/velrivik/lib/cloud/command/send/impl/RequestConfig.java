package com.velrivik.lib.cloud.command.send.impl;

import com.velrivik.lib.cloud.command.send.IRequestConfig;
import com.velrivik.lib.cloud.constant.Constant;

import java.io.Serializable;

public class RequestConfig implements Serializable, IRequestConfig {

    private String serverIp;
    private int serverPort;
    private int type = 0;
    /**
     * The send loops run while this is above 0, so 0 or less makes no attempt and reports the
     * runnable's starting code.
     */
    private int requestCount = 1;
    /**
     * RunnableGetSession sleeps this long after each failed attempt.
     */
    private int intervalTime = 200;
    /**
     * Used both as the socket send timeout and as the age at which RunnableTimeOut expires a
     * waiting command.
     */
    private int timeoutTime = 10000;

    public static RequestConfig getOnlyRemoteConfig() {
        RequestConfig config = new RequestConfig();
        // The remote ip is read from Constant at the time of the call, not when the class loads.
        config.serverIp = Constant.getServerIP();
        config.serverPort = Constant.SERVER_PORT;

        config.type = 0;
        return config;
    }

    public static RequestConfig getOnlyLocalConfig() {
        RequestConfig config = new RequestConfig();
        config.serverIp = Constant.LOCAL_DEFAULT_IP;
        // 10086 is also the port RunnableGetSession treats as plain TCP without TLS.
        config.serverPort = 10086;

        config.type = 0;
        return config;
    }

    @Override
    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    @Override
    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    @Override
    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    @Override
    public void setTimeoutTime(int timeoutTime) {
        this.timeoutTime = timeoutTime;
    }

    @Override
    public String getServerIp() {
        return serverIp;
    }

    @Override
    public int getServerPort() {
        return serverPort;
    }

    @Override
    public int getRequestCount() {
        return requestCount;
    }

    @Override
    public int getIntervalTime() {
        return intervalTime;
    }

    @Override
    public int getTimeout() {
        return timeoutTime;
    }

    @Override
    public String toString() {
        return "RequestConfig{" +
                "serverIp='" + serverIp + '\'' +
                ", serverPort=" + serverPort +
                ", type=" + type +
                ", totalCount=" + requestCount +
                ", intervalTime=" + intervalTime +
                ", timeoutTime=" + timeoutTime +
                '}';
    }
}
