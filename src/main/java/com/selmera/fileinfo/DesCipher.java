/*
 * Encrypts and decrypts bytes with DES in CBC mode with PKCS5 padding. The key and the
 * initialization vector come from the bytes of two caller strings. Ciphertext travels as Base64
 * without padding or line breaks, and decryptBase64 reverses encrypt by using the same flags.
 */
package com.selmera.fileinfo;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesCipher {

	// 加密
	public static String encrypt(String seed, String key, byte[] data) throws Exception {
		try {
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			// DESKeySpec takes the first eight bytes of the key string; a key shorter than eight
			// bytes fails here and is rethrown wrapped.
			DESKeySpec keySpec = new DESKeySpec(key.getBytes());
			SecretKey secretKey = keyFactory.generateSecret(keySpec);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			// CBC with DES needs an eight-byte IV, so the seed must encode to exactly eight bytes
			// or init fails.
			IvParameterSpec iv = new IvParameterSpec(seed.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
			return Base64.encodeToString(cipher.doFinal(data),Base64.NO_PADDING | Base64.NO_WRAP);//对该字符串进行Base64编码返回
		} catch (Exception e) {
			// Every failure reaches the caller as a plain Exception, with the original as its
			// cause.
			throw new Exception(e);
		}
	}
	
	// 解密
	private static byte[] decrypt(String seed, String key, byte[] data) throws Exception {
		try {
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			DESKeySpec keySpec = new DESKeySpec(key.getBytes());
			SecretKey secretKey = keyFactory.generateSecret(keySpec);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(seed.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}
	
	public static String decryptBase64(String seed, String key, String data) {
		byte[] decrypted;
		try {
			decrypted = DesCipher.decrypt(seed, key, Base64.decode(data, Base64.NO_PADDING | Base64.NO_WRAP));// 对字符串进行base64解码然后进行解密
			// Bytes become text with the platform default charset, the same charset
			// InfoFileConverter.encryptString uses with getBytes.
			return new String(decrypted);
		} catch (Exception e) {
			// Any failure, from bad Base64 to a wrong key or bad padding, yields an empty string
			// rather than an exception.
			return "";
		}
	}
}
