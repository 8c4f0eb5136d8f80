/*
 * Prepares request parameters in two ways. Signatures append the app secret to a first-round MD5
 * hex and hash again. Strings are GZIP-compressed for sending, and the reverse path Base64-decodes
 * and decompresses data back to text. Hashing goes through PasswordEncryptUtils and Base64 through
 * Base64Util.
 */
package com.belvanix.migamesdk.utils;

import android.text.TextUtils;

import com.belvanix.migamesdk.config.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 参数处理工具类
 *
 */
public class ParamUtils {

    /**
     * 对参数进行签名
     *
     * @param params 待签名的参数
     * @return 签名后的字符串
     */
    public static String signData(byte[] params) {
        if (params == null) {
            return null;
        }

        String ret = "";
        // The hex MD5 of the raw bytes is concatenated with the secret and hashed again, giving 32
        // lowercase hex characters. The secret comes from AppConfig.appSecret, or from the
        // MG_APP_SECRET preference when that is empty.
        String md5 = PasswordEncryptUtils.md5Hex(params);
        String secret = AppConfig.appSecret;
        if (TextUtils.isEmpty(secret)) {
            secret = SpUtils.getInstance().getString("MG_APP_SECRET");
        }
        String digest = PasswordEncryptUtils.md5HexString(md5 + secret);

        if (!digest.equals("")) {
            ret = digest;
        }
        if (ret.equals("")) {
            return null;
        }
        return ret;
    }

    /**
     * GZIP压缩字符串
     *
     * @param str 待压缩字符串
     * @return
     */
    public static byte[] gzipCompress(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        // 压缩
        byte[] compressedData;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(baos);
            // getBytes uses the platform default charset, which is UTF-8 on Android. The gzip
            // stream must be closed before toByteArray so its trailer is written into baos.
            gzip.write(str.getBytes());
            gzip.close();
            compressedData = baos.toByteArray();
            baos.flush();
            baos.close();

            return compressedData;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Base64解码
     * GZIP解压缩
     * 转为字符串
     *
     * @param str
     * @return 解析得到的参数
     */
    public static String decodeAndDecompress(String str) {
        if (str != null) {
            try {
                // Returns null when decoding yields null, when decompression fails, or when any
                // exception is thrown on the way.
                byte[] data = Base64Util.decode(str);
                if (data != null) {
                    data = gunzip(data);
                }

                if (data != null) {
                    return new String(data, "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * GZIP格式解压缩
     *
     * @param data 需要进行解压缩的二进制数据
     * @return 解压缩后得到的二进制数据
     */
    public static byte[] gunzip(byte[] data) {
        if (data == null) {
            return null;
        }

        ByteArrayInputStream bais = null;
        GZIPInputStream gzip = null;
        IOException ioe;

        try {
            bais = new ByteArrayInputStream(data);
            gzip = new GZIPInputStream(bais);

            // Decompressed data is copied in 1024-byte chunks until read returns -1 at end of
            // stream.
            byte[] buf = new byte[1024];
            int num;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((num = gzip.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
            }

            gzip.close();
            bais.close();
            data = baos.toByteArray();
            baos.flush();
            baos.close();
            return data;
        } catch (IOException e) {
            // On an IOException, such as data without a GZIP header, the streams opened so far are
            // closed one by one and null is returned.
            ioe = e;
        }

        ioe.printStackTrace();

        if (gzip != null) {
            try {
                gzip.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        if (bais != null) {
            try {
                bais.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 取 "key=value" 形式参数的值, 没有 "=" 时整个字符串就是值
     */
    public static String parseValue(String param) {
        // param must not be null. Only the first '=' splits, so "a=b=c" gives "b=c", "a=" gives ""
        // and "abc" gives "abc".
        int index = param.indexOf('=');
        return index >= 0 ? param.substring(index + 1) : param;
    }

    /**
     * 对字符串做签名
     *
     * @param params 需要签名的字符串
     * @return
     */
    public static String signString(String params) {
        if (params == null) {
            return null;
        }

        String ret = "";
        String md5_1st = PasswordEncryptUtils.md5HexString(params);
        String secret = "APP_SECRET_PLACEHOLDER";
        if (TextUtils.isEmpty(secret)) {
            secret = SpUtils.getInstance().getString("MG_APP_SECRET");
        }
        // Uses two MD5 rounds as in signData, but the first round hashes the string's bytes. The
        // hex of md5(params) has the secret appended and is hashed again into 32 lowercase hex
        // characters.
        String md5_2nd = PasswordEncryptUtils.md5HexString(md5_1st + secret);

        if (!md5_2nd.equals("")) {
            ret = md5_2nd;
        }
        if (ret.equals("")) {
            return null;
        }
        return ret;
    }
}
