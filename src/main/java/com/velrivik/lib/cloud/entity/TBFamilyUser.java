package com.velrivik.lib.cloud.entity;

/**
 * 家庭成员（u_family_user）
 */
public class TBFamilyUser {
}
