/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex characters, or null if
 * the algorithm or the charset is unavailable.
 */
package com.selmera.ui;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	
	 public static String md5(String plaintext) {
	    	String encryptedtext=null;
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				byte[] byteDigest = md5.digest(plaintext.getBytes("UTF-8"));
				StringBuilder stringbuilder = new StringBuilder(byteDigest.length * 2);
				for (byte digest : byteDigest)
				{
				    // Bytes below 0x10 give only one hex digit, so a leading 0 keeps every byte at
				    // two characters; 0x0A becomes 0a.
				    if ((digest & 0xFF) < 0x10) {
				    	stringbuilder.append("0");
					}
				    stringbuilder.append(Integer.toHexString(digest & 0xFF));
				}
				encryptedtext = stringbuilder.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return encryptedtext; 
		}
}
