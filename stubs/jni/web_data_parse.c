/*
 * Stand-in for the native library web_data_parse (jni.WebUrl): each getter returns the URL of
 * the local server stand-in (stubs/server) for that purpose. The server's base URL is the JVM
 * setting selmera.server, by default http://127.0.0.1:8080.
 */
#include <jni.h>
#include <stdio.h>

static jstring url(JNIEnv *env, const char *path)
{
    char buffer[512];
    const char *base = "http://127.0.0.1:8080";
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
        "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring)(*env)->CallStaticObjectMethod(env, system, getProperty,
        (*env)->NewStringUTF(env, "selmera.server"));
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    snprintf(buffer, sizeof buffer, "%s%s", chars ? chars : base, path);
    if (chars)
        (*env)->ReleaseStringUTFChars(env, value, chars);
    return (*env)->NewStringUTF(env, buffer);
}

JNIEXPORT jstring JNICALL Java_com_selmera_jni_WebUrl_getInfoTextFileUrl(JNIEnv *env, jclass cls, jbyte index)
{
    return url(env, "/api/info-text");
}

JNIEXPORT jstring JNICALL Java_com_selmera_jni_WebUrl_getInfoTextPath(JNIEnv *env, jclass cls, jbyte index)
{
    return url(env, "/files/");
}

JNIEXPORT jstring JNICALL Java_com_selmera_jni_WebUrl_getStopListFileUrl(JNIEnv *env, jclass cls, jbyte index)
{
    return url(env, "/api/stop-list");
}

JNIEXPORT jstring JNICALL Java_com_selmera_jni_WebUrl_getFeedbackAddress(JNIEnv *env, jclass cls, jbyte index)
{
    return url(env, "/api/feedback");
}

JNIEXPORT jstring JNICALL Java_com_selmera_jni_WebUrl_getLineAndStopMessage(JNIEnv *env, jclass cls, jbyte index)
{
    return url(env, "/api/line-and-stop");
}

JNIEXPORT jstring JNICALL Java_com_selmera_jni_WebUrl_versionUrl(JNIEnv *env, jclass cls, jbyte index)
{
    return url(env, "/api/app-version");
}
