/*
 * Reversible string encoding: UTF-8 bytes are XORed with KEY in a repeating cycle, then
 * Base64-encoded without line breaks. decrypt applies the same steps in reverse order.
 */
package com.lanbebex.sdk.Util;

import android.util.Base64;

/**
 * 本地保存密码用的可逆编码：与固定密钥异或后 Base64。
 */
public class LTEncryptDecrypt {
    private static final byte[] KEY = {0x70, 0x2A, 0x78, 0x1e, 0x56, 0x4B, 0x59, 0x25};

    /**
     * Works in place on the passed array; running it twice restores the input.
     */
    private static byte[] xor(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= KEY[i % KEY.length];
        }
        return data;
    }

    public static String encrypt(String src) {
        try {
            return Base64.encodeToString(xor(src.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String src) {
        try {
            return new String(xor(Base64.decode(src, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
