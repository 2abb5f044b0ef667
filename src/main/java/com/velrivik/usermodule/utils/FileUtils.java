/*
 * Declares an empty utility class with no fields or methods.
 */
package com.velrivik.usermodule.utils;

public class FileUtils {
}
