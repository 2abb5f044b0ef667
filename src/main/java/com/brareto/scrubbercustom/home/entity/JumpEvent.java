/*
 * Event carrying a jump target id; JUMP_TASK joins bit 28 with bit 0.
 */
package com.brareto.scrubbercustom.home.entity;

public class JumpEvent {

    public int jumpId;

    public static final int JUMP_TASK = 1 << 28 | 1;
}
