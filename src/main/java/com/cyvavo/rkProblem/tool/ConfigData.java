/*
 * Loads the native library "problem" and exposes its functions: strings chosen by number, an MD5
 * helper, a sign check, and RSA encryption with a supplied key. The Java helpers add Base64 around
 * them. encodeBase64 and decodeBase64 convert UTF-8 text. Both encrypt methods pass the string
 * from dataFromJNI(5) as the key to encodeByRSAPubKey and Base64-encode the result.
 */
package com.cyvavo.rkProblem.tool;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class ConfigData {

    static {
        // Runs once, when the class is initialized, so the library is loaded before any native
        // method here can run; if it cannot be loaded, class initialization fails with an error.
        System.loadLibrary("problem");
    }

    public native static String dataFromJNI(int apiType);

    public native static String stringFromMD5(String content);

    public native static boolean sign(String keyJNI);

    public native static byte[] encodeByRSAPubKey(byte[] key, byte[] data);

    /**
     * 使用 Base64 对字符串进行编码
     *
     * @param content 需要编码的字符
     * @return 编码后的字符
     */
    public static String encodeBase64(String content) {
        // Null or empty input gives null rather than an empty encoding.
        if (content == null || content.equals(""))
            return null;
        try {
            // NO_WRAP keeps the output on a single line with no line breaks.
            return Base64.encodeToString(content.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将 base64 进行解码
     *
     * @param content 要解码的字符
     * @return 解码后的字符
     */
    public static String decodeBase64(String content) {
        if (content == null || content.equals(""))
            return null;
        try {
            byte[] contentBytes = content.getBytes("utf-8");
            // The Base64 text is decoded from its UTF-8 bytes, and the result is read back as
            // UTF-8.
            return new String(Base64.decode(contentBytes, Base64.NO_WRAP), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用公钥对数据进行加密
     *
     * @param data 要加密的数据
     * @return 加密后的字符串
     */
    public static String encryptWithPublicKey(String data) {
        return Base64.encodeToString(encodeByRSAPubKey(dataFromJNI(5).getBytes(), data.getBytes()), Base64.NO_WRAP);
    }

    /**
     * 使用公钥对数据的MD5值进行加密
     *
     * @param data 要加密的数据
     * @return 加密后的字符
     */
    public static String encryptMd5WithPublicKey(String data) {
        String md5 = stringFromMD5(data);
        // Only the MD5 string is encrypted, not data itself, and getBytes uses the platform
        // default charset.
        return Base64.encodeToString(encodeByRSAPubKey(dataFromJNI(5).getBytes(), md5.getBytes()), Base64.NO_WRAP);
    }
}
