package com.velrivik.lib.cloud.entity;

/**
 * 权限
 */
public class AppPermission {
}
