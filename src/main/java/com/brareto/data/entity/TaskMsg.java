/*
 * Holds one task message: its id, title, text, creation time as a string, and a type code. There
 * are only getters, so nothing here sets the fields; they keep their defaults unless something
 * outside these methods fills them.
 */
package com.brareto.data.entity;

public class TaskMsg {
    private String taskId;
    private String title;
    private String text;
    private String createTime;
    private int type;    //7 任务已取消，不可点击

    public TaskMsg() {
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }
}
