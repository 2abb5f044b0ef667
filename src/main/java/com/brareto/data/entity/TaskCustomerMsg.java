/*
 * Read-only message tied to a task by taskId, with a title, body text and creation time.
 */
package com.brareto.data.entity;

public class TaskCustomerMsg {
    private String taskId;
    private String title;
    private String text;
    private String createTime;

    public TaskCustomerMsg() {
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
}
