/*
 * Holds a user's profile: sex, height, weight, birthday, avatar URL, contact and address fields.
 * TBUser's converter writes it to one JSON string with Gson and rebuilds it from that string. qq,
 * weiXin and company have getters only, so they get values only through that Gson path.
 */
package com.velrivik.lib.cloud.entity;

/**
 * 用户资料；数值为包装类型，未设置时为 null
 */
public class AppUserInfo {
    /**
     * Callers must check for null before unboxing getSex, getHeight or getWeight, or the unboxing
     * throws NullPointerException.
     */
    private Integer sex;
    private Integer height;
    private Float weight;
    private String birthday;
    private String headImgUrl;
    private String qq;
    private String weiXin;
    private String address;
    private String company;

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getQq() {
        return qq;
    }

    public String getWeiXin() {
        return weiXin;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }
}
