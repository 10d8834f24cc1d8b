/*
 * Stand-in for the native library app_jni_config (jni.JNIInterface). getDES2K gives a key of
 * the stand-in's own, of the length DES needs: the app encrypts the downloaded info text with it
 * and decrypts it again. KeeLoq_Decrypt always refuses: -1 matches no activation code.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_selmera_jni_JNIInterface_getDES2K(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "standin8");
}

JNIEXPORT jint JNICALL Java_com_selmera_jni_JNIInterface_KeeLoq_1Decrypt(JNIEnv *env, jclass cls, jint msg)
{
    return -1;
}
