/*
 * Wraps AES in CBC mode with PKCS7 padding from the Bouncy Castle provider, plus hex conversion
 * helpers. encryptData and decryptData turn strings into key and IV bytes, call the byte-level
 * methods, and carry the ciphertext as URL-safe Base64. Both string methods use one fixed IV, so
 * decryptData reverses encryptData only with the same key string.
 */
package com.sellalin.baselibrary.util;

import android.util.Base64;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AESTools {

    private static final String ALGORITHM = "AES/CBC/PKCS7Padding";
    /**
     * Sixteen characters encoded as ISO-8859-1 give 16 bytes, the AES block size that CBC needs
     * for its IV.
     */
    private static final String IV = "1111111111111111";

    /**
     * 加密
     */
    public static byte[] AES_cbc_encrypt(byte[] encData, byte[] secretKey, byte[] vector) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        SecretKeySpec skeySpec = new SecretKeySpec(secretKey, "AES");
        // Security.addProvider returns -1 and changes nothing when the provider is already
        // installed, so calling it on every use does not add duplicates.
        Security.addProvider(new BouncyCastleProvider());
        // The cipher is requested explicitly from the "BC" provider that the line above installs;
        // getInstance throws NoSuchProviderException if that provider is absent.
        Cipher cipher = Cipher.getInstance(ALGORITHM, "BC");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(vector));
        return cipher.doFinal(encData);
    }

    /**
     * 解密
     */
    public static byte[] AES_cbc_decrypt(byte[] decryptData, byte[] secretKey, byte[] vector) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        SecretKeySpec skeySpec = new SecretKeySpec(secretKey, "AES");
        Security.addProvider(new BouncyCastleProvider());
        Cipher cipher = Cipher.getInstance(ALGORITHM, "BC");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(vector));
        return cipher.doFinal(decryptData);
    }

    /**
     * 加密
     */
    public static String encryptData(String secretKey, String text) throws NoSuchPaddingException, UnsupportedEncodingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, NoSuchProviderException, InvalidKeyException {
        // ISO-8859-1 maps each character to one byte, so the key string's length in characters
        // equals the key length in bytes; AES accepts 16, 24 or 32, and init throws
        // InvalidKeyException otherwise.
        byte[] b = AES_cbc_encrypt(text.getBytes("UTF-8"), secretKey.getBytes("ISO-8859-1"), IV.getBytes("ISO-8859-1"));
        // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP leaves out line breaks.
        return Base64.encodeToString(b,Base64.URL_SAFE|Base64.NO_WRAP);
    }

    /**
     * 解密
     */
    public static String decryptData(String secretKey, String text) throws NoSuchPaddingException, UnsupportedEncodingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, NoSuchProviderException, InvalidKeyException {
        // Decoding must use the URL_SAFE flag to match the alphabet encryptData produces.
        byte[] b = AES_cbc_decrypt(Base64.decode(text,Base64.URL_SAFE), secretKey.getBytes("ISO-8859-1"), IV.getBytes("ISO-8859-1"));
        return new String(b,"UTF-8");
    }

    /**
     * byte[]转换成16进制的string
     */
    public static String bytes2Hex(byte[] bts) {
        // Null and empty input both return null rather than an empty string.
        if (bts == null || bts.length <= 0) {
            return null;
        }
        char[] chars = new char[bts.length*2];
        char[] hexAlphabet = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        int j = 0;
        for(int i=0;i<bts.length;i++)
        {
            // Masking with 0x0f drops the sign bits that the shift carries in for negative bytes;
            // for example, -1 (0xff) gives index 15 twice and produces "ff".
            chars[j++] = hexAlphabet[(bts[i] >> 4) & 0x0f];
            chars[j++] = hexAlphabet[bts[i] & 0x0f];
        }
        return new String(chars);
    }
    /**
     * 16进制string转换成byte[]
     */
    public static byte[] hexToBytes(String str) {

        if (str == null || str.equals("")) {
            return null;
        }
        // An odd-length string loses its last character, because only length/2 pairs are read.
        byte[] b = new byte[str.length() / 2];
        char[] cs = str.toCharArray();

        for (int i = 0; i < b.length; i++){
            // Only lowercase hex digits are recognised, and any other character, including
            // uppercase A to F, makes the method return null; for example, "0aff" becomes the
            // bytes 0x0a and 0xff.
            int h = "0123456789abcdef".indexOf(cs[2 * i]);
            int l = "0123456789abcdef".indexOf(cs[2 * i + 1]);
            if (h == -1 || l == -1){
                return null;
            }
            b[i] = (byte) ((h << 4) | l);
        }
        return b;
    }

}
