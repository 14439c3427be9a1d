/*
 * Hashes a string's default-charset bytes with MD5 and returns 32 lowercase hex digits, or null
 * when MD5 is unavailable.
 */
package com.zalretec.free.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5(String value) {
        StringBuilder builder = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(value.getBytes());
            for (byte b : bytes) {
                // For example byte -16 masks to 240 and gives "f0"; byte 5 gives "5", padded to
                // "05".
                int i = b & 0xFF;
                String hex = Integer.toHexString(i);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                builder.append(hex);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

            return null;
        }
        return builder.toString();
    }
}
