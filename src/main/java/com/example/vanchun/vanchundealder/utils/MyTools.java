/*
 * Checks whether a string is an 11-digit mobile number matching the pattern below, and returns
 * false for null.
 */
package com.example.vanchun.vanchundealder.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用校验
 */
public class MyTools {

    /**
     * 是否为手机号（11 位，1 开头，第二位 3-9）
     */
    public static boolean isMobileNO(String mobiles) {
        if (mobiles == null) {
            return false;
        }
        // "13912345678" matches. "12912345678" fails on its second digit. A 12-digit string fails
        // the $ anchor.
        Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
