/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters; getSign applies the same hash to a timestamp.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5 {

    /**
     * 32位小写MD5
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xFF turns negative bytes into 0..255. A byte of 10 gives "a", and the
                // padding below makes it "0a", so every byte takes exactly two characters.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    builder.append('0');
                }
                builder.append(hex);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // A null input also ends here, since its exception is caught, and every failure
            // returns an empty string rather than null.
            return "";
        }
    }

    /**
     * 请求签名：时间戳的MD5
     */
    public static String getSign(String timestamp) {
        return md5(timestamp);
    }
}
