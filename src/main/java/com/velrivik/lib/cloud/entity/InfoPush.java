/*
 * Wraps a server push as its infoType code plus a payload whose type the caller chooses from that
 * code.
 */
package com.velrivik.lib.cloud.entity;

/**
 * 服务器推送（cmd 37）；infoType：1 分享，6 通知，7 被踢下线等
 */
public class InfoPush<T> {
    private int infoType;
    private T data;

    public int getInfoType() {
        return infoType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
