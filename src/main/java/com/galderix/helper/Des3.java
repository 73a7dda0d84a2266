/*
 * Encrypts a string with Triple DES and returns the ciphertext as a single-line Base64 string,
 * building the key and IV from strings the caller passes in.
 */
package com.galderix.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES(CBC, PKCS5) 加密，请求参数以 Base64 文本发送。
 * 密钥不足 24 字节、向量不足 8 字节时以 0 补齐，超出部分截去。
 */
public class Des3 {

    public static String encode(String plainText, String secretKey, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        // Lengths are counted in UTF-8 bytes, not characters, so eight 3-byte characters already
        // fill all 24 key bytes.
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(Arrays.copyOf(secretKey.getBytes(StandardCharsets.UTF_8), 24), "DESede"),
                new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 8)));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 text on one line, with no inserted line breaks.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
