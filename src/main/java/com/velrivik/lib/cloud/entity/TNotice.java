/*
 * Stores one notice as a greenDAO entity with an auto-increment key, the owning user's id, title,
 * content and a long time value. The full-argument constructor takes the fields in declaration
 * order, and the no-arg one is used for new notices before insert.
 */
package com.velrivik.lib.cloud.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 通知（t_notice）
 */
@Entity
public class TNotice {
    /**
     * A null id on a new notice lets greenDAO assign the next key on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String title;
    private String content;
    /**
     * A primitive long, so an unset time is 0 rather than null.
     */
    private long time;

    public TNotice() {
    }

    public TNotice(Long id, String userId, String title, String content, long time) {
        this.id = id;
        this.userId = userId;
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
