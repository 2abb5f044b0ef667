/*
 * Read-only user entry for statistics: an id, a display name and the avatar address held in url.
 */
package com.brareto.data.entity;

public class StatisticsUser {
    private String id;
    private String name;
    private String url;    //头像

    public StatisticsUser() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
