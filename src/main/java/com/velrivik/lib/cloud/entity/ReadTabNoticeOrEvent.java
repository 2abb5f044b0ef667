/*
 * Carries a paged request for a notice or event table together with the rows returned: identity
 * and paging fields go out, while t_notice and d_event_message hold TNotice and TEvent results.
 * md5 is derived rather than kept: each getMd5 call recomputes it from userId and tabName, so a
 * value passed to the constructor or setMd5 lasts only until the next read. The tPage field has
 * two accessor pairs, gettPage/settPage and getTPage/setTPage, which read and write the same
 * value.
 */
package com.velrivik.lib.cloud.entity;

import com.google.gson.annotations.Expose;
import com.velrivik.lib.mina.codec.impl.AESCFactory;

import java.util.List;

public class ReadTabNoticeOrEvent {
    private String md5;
    private String uid;
    private String deviceId;
    private String userId;
    private String status;
    private long lastUpdateTime;
    private int pageIndex;
    private int tPage;
    @Expose
    private String tabName;
    private int pageSize;
    private List<String> tableNameList;
    /**
     * Field names match the JSON keys Gson uses by default, so renaming them changes which keys
     * are read and written.
     */
    private List<TNotice> t_notice;
    private List<TEvent> d_event_message;

    /**
     * Arguments are stored as given, including md5, which getMd5 later overwrites; pageIndex,
     * tPage and pageSize follow tabName in that order.
     */
    public ReadTabNoticeOrEvent(String md5, String uid, String deviceId, String userId, String status, long lastUpdateTime, String tabName, int pageIndex, int tPage, int pageSize) {
        this.md5 = md5;
        this.uid = uid;
        this.deviceId = deviceId;
        this.userId = userId;
        this.status = status;
        this.lastUpdateTime = lastUpdateTime;
        this.tabName = tabName;
        this.pageIndex = pageIndex;
        this.tPage = tPage;
        this.pageSize = pageSize;
    }

    /**
     * Leaves every field at its Java default: null strings and lists, zero numbers.
     */
    public ReadTabNoticeOrEvent() {
    }

    /**
     * Runs updateMd5 on every read, then returns the md5 field as set by updateMd5.
     */
    public String getMd5() {
        updateMd5();
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Hashes userId and tabName joined by an underscore. For example, userId u1 and tabName
     * t_notice give the input u1_t_notice, and a null part becomes the text null. The result is
     * stored in md5.
     */
    public void updateMd5() {
        md5 = AESCFactory.getMd5().encryptMD5(userId + "_" + tabName);
    }

    public List<String> getTableNameList() {
        return tableNameList;
    }

    public void setTableNameList(List<String> tableNameList) {
        this.tableNameList = tableNameList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int gettPage() {
        return tPage;
    }

    public void settPage(int tPage) {
        this.tPage = tPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getTPage() {
        return tPage;
    }

    public void setTPage(int tPage) {
        this.tPage = tPage;
    }

    public List<TNotice> getT_notice() {
        return t_notice;
    }

    public void setT_notice(List<TNotice> t_notice) {
        this.t_notice = t_notice;
    }

    public List<TEvent> getD_event_message() {
        return d_event_message;
    }

    public void setD_event_message(List<TEvent> d_event_message) {
        this.d_event_message = d_event_message;
    }
}
