package com.brareto.scrubbercustom.eventbusentity;

/**
 * 人员管理刷新
 */
public class RefreshPersonnelMessage {
}
