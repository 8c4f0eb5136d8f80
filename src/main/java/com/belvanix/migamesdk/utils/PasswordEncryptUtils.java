/*
 * Computes MD5 digests and renders them as lowercase hexadecimal. When the byte input is null or
 * empty it returns null instead of a digest, so md5HexString("") gives null.
 */
package com.belvanix.migamesdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具类
 *
 */
public class PasswordEncryptUtils {

    private static final char[] hexDigits = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5HexString(String s) {
        // getBytes uses the default charset, which is UTF-8 on Android.
        return md5Hex(s.getBytes());
    }

    public static String encrypt(String s) {
        return md5HexString(s);
    }

    public static byte[] md5Bytes(byte[] data) {
        return digest(data, "MD5");
    }

    private static byte[] digest(byte[] data, String digestAlgorithm) {
        if (data == null || data.length <= 0) {
            return null;
        }
        try {
            MessageDigest messagedigest = MessageDigest.getInstance(digestAlgorithm);
            messagedigest.update(data);
            return messagedigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String toHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        final int arrayLen = src.length;
        if (arrayLen <= 0) {
            return null;
        }
        // Two hex characters per byte, so a 16-byte MD5 digest yields 32 characters.
        final char[] resultCharArray = new char[arrayLen << 1];
        int index = 0;
        for (int i = 0; i < arrayLen; i++) {
            // The byte is sign-extended to int, so both nibbles are masked with 0x0f. For example,
            // 0xA7 becomes int 0xFFFFFFA7; >>> 4 and the mask give 0xA ('a'), and the low mask
            // gives 7, producing "a7".
            resultCharArray[index++] = hexDigits[src[i] >>> 4 & 0x0f];
            resultCharArray[index++] = hexDigits[src[i] & 0x0f];
        }
        return new String(resultCharArray);
    }

    /**
     * md5方式加密到16进制小写
     *
     */
    public static String md5Hex(byte[] data) {
        return toHexString(md5Bytes(data));
    }
}
