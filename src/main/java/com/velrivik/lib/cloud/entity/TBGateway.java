package com.velrivik.lib.cloud.entity;

/**
 * 网关（d_gateway）
 */
public class TBGateway {
}
