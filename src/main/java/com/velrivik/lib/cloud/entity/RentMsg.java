/*
 * Holds one rental message: its id, time, title, content, rental start and end times, and the
 * devices it covers. All times are plain strings that nothing here parses.
 */
package com.velrivik.lib.cloud.entity;

import java.util.List;

/**
 * 租赁消息
 */
public class RentMsg {
    private String id;
    private String time;
    private String title;
    private String content;
    private String startTime;
    private String endTime;
    private List<RentMsgDevice> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The list has no setter, so it stays null unless it is filled outside this class's setters;
     * check for null before iterating.
     */
    public List<RentMsgDevice> getList() {
        return list;
    }
}
