/*
 * Hashes a string's UTF-8 bytes with MD5 and turns the digest into text with MD5Util.byte2hex. It
 * returns an empty string if the algorithm or the encoding is unavailable.
 */
package com.example.vanchun.vanchundealder.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 32 位 MD5 加密（小写十六进制）
 */
public class MD5Utils32 {

    /**
     * MD5 加密
     *
     * @param str 待加密字符串（UTF-8）
     * @return 32 位小写十六进制串
     */
    public static String getMD5Str(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            // str must not be null: getBytes on null throws NullPointerException, which is not
            // caught here.
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return MD5Util.byte2hex(messageDigest.digest());
    }
}
