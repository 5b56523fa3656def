/*
 * Computes MD5 digests of strings or bytes and renders them as lowercase hex. Every encode
 * overload uses the one MessageDigest built in the static block. digest() resets it after each
 * call, so each call starts from a fresh state.
 */
package com.example.vanchun.vanchundealder.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    private static MessageDigest md;
    static {
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, md stays null and every later encode call throws a
            // NullPointerException.
            e.printStackTrace();
        }
    }

    /**
     * md5加密
     *
     * @param source
     *            指定加密字符串
     * @return String 返回密文字符串
     */
    public static String encode(String source) {
        // Converts with the platform default charset; the two-argument overload names the charset
        // instead.
        return byte2hex(md.digest(source.getBytes()));
    }

    /**
     * md5加密
     *
     * @param source
     *            指定加密字符串
     * @param charsetName
     *            指定字符编码
     * @return null表示加密异常
     */
    public static String encode(String source, String charsetName) {

        String str = null;
        try {
            // An unknown charset name is caught below, and the method then returns null instead of
            // throwing.
            str = byte2hex(md.digest(source.getBytes(charsetName)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * md5加密
     *
     * @param source
     *            字节数组
     * @return Array 密文字节数组
     */
    public static byte[] encode(byte[] source) {
        return md.digest(source);
    }

    /**
     bytes转换成十六进制字符串
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder buf = new StringBuilder(bytes.length * 2);
        // 字节数组转换为 十六进制 数
        for (int i = 0; i < bytes.length; i++) {
            // Pads values below 0x10, so byte 0x0a becomes "0a" rather than "a". Masking with 0xff
            // turns a negative byte such as -1 into 255, giving "ff". A 16-byte digest therefore
            // yields 32 characters.
            if (((int) bytes[i] & 0xff) < 0x10) {
                buf.append("0");
            }
            buf.append(Long.toString((int) bytes[i] & 0xff, 16));
        }
        return buf.toString();
    }

    public static void main(String[] args) throws UnsupportedEncodingException {
        String pwd="101200";
        byte b[]=pwd.getBytes();

        // Builds the bytes "tt" followed by the password bytes, to be hashed into b1.
        byte b11[]=new byte[b.length+2];
        b11[0]='t';
        b11[1]='t';
        System.arraycopy(b, 0, b11, 2, b.length);
        byte b1[] = md.digest(b11);
        System.out.println(byte2hex(b1));
        byte b2[]=new byte[3+b1.length];
        b2[0]='h';
        b2[1]='e';
        b2[2]='h';
        // Copies exactly 16 bytes, the MD5 digest length, into positions 3 to 18 after the "heh"
        // prefix.
        System.arraycopy(b1, 0, b2, 3, 16);
        byte b3[]=md.digest(b2);
        System.out.println(byte2hex(b3));
        // Prefixes "heh" to the hex text of the inner digest instead of its raw bytes, so it
        // hashes different input from b2.
        System.out.println(MD5Util.encode("heh"+MD5Util.encode("tt"+"101200")));
    }

}
