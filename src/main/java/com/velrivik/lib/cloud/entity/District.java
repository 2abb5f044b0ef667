package com.velrivik.lib.cloud.entity;

/**
 * 行政区
 */
public class District {
}
