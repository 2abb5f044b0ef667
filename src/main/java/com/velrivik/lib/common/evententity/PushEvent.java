/*
 * Empty class with no fields or methods, so only its type tells it apart.
 */
package com.velrivik.lib.common.evententity;

public class PushEvent {
}
