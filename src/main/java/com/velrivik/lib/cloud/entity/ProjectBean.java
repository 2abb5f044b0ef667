/*
 * Describes one rental project by record id, project id, name and a count. Only the record id has
 * a setter; the other fields have getters only.
 */
package com.velrivik.lib.cloud.entity;

/**
 * 租赁项目
 */
public class ProjectBean {
    private String id;
    private String projectId;
    private String projectName;
    private int count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public int getCount() {
        return count;
    }
}
