/*
 * Native entry points backed by the library loaded when the class initializes; getDES2K supplies
 * the DES key that InfoFileConverter uses.
 */
package com.selmera.jni;

public class JNIInterface {

	public static native String getDES2K();

	/**
	 * KeeLoq解密算法
	 */
	public static native int KeeLoq_Decrypt(int msg);

	static {
		System.loadLibrary("app_jni_config");
	}
	
}
