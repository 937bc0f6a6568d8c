/*
 * Shared values: a page key string and mutable default screen width and height.
 */
package com.platform.constants;

public class Constant {
    public static final String SEEKBAR_PAGE = "seekbar_page";
    public static int screenWidth=720;//屏幕宽度
    public static int screenHeight=1280;//屏幕高度
}
