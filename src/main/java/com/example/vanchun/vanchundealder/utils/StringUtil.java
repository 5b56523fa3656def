/*
 * Maps null to an empty string and returns any other string unchanged.
 */
package com.example.vanchun.vanchundealder.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null 转成空串
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
