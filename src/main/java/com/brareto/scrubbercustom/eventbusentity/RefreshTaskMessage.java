/*
 * Mutable holder of three public flags; turnToWitchTab defaults to 0 and both booleans default to
 * false.
 */
package com.brareto.scrubbercustom.eventbusentity;

/**
 * 刷新任务
 */

public class RefreshTaskMessage {

    /**
     * 刷新指定的tab
     */
    public int turnToWitchTab;

    public boolean isCancelTask = false;

    /**
     * 不管当前是哪个页面,刷新所有页面
     */
    public boolean forceRefreshAll = false;
}
