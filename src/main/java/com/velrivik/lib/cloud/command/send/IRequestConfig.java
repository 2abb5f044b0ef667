package com.velrivik.lib.cloud.command.send;

/**
 * Times are in milliseconds: the interval feeds Thread.sleep and the timeout is compared with
 * currentTimeMillis differences.
 */
public interface IRequestConfig {
    /**
     * 请求优先级
     * @param type 优先级
     */
    void setType(int type);

    /**
     * 请求尝试重复次数
     * @param count 最小值为1
     */
    void setRequestCount(int count);

    /**
     * 请求发送间隔时间
     * @param time 间隔时间
     */
    void setIntervalTime(int time);

    /**
     * 请求超时时间
     * @param time 超时时间
     */
    void setTimeoutTime(int time);

    /**
     * 当前请求的服务器IP
     * @param ip IP
     */
    void setServerIp(String ip);

    /**
     * 当前请求的服务器端口
     * @param port 端口
     */
    void setServerPort(int port);

    /**
     * 获取服务器IP
     * @return IP
     */
    String getServerIp();

    /**
     * 获取服务器端口
     * @return port
     */
    int getServerPort();

    /**
     * 获取请求次数
     * @return 次数
     */
    int getRequestCount();

    /**
     * 获取发送间隔时间
     * @return 间隔事件
     */
    int getIntervalTime();

    /**
     * 获取请求超时时长
     * @return 超时时长
     */
    int getTimeout();

}
