/*
 * Holds the screen width in pixels, set by AppActivity.onCreate.
 */
package com.zallavel.lib_commons;

public class HeightAndWidthUtil {
    public static int screenWidth;
}
