/*
 * Stand-in for the native library bus_data_parse (busdata.BusMessage): the rules of the 32-byte
 * bus record as the stand-in defines them, shared with the bus-unit stand-in (stubs/server).
 *   byte 3    high nibble: sender (1 bus unit, 2 phone's hail); low nibble: city id bits 11-8
 *   byte 4    city id bits 7-0
 *   bytes 5-24  ten 16-bit big-endian text codes, ended by the first 0
 *   byte 25   direction: bit 0 set = known, bit 1 = 0 forward, 1 backward
 *   byte 31   checksum: the low byte of the sum of bytes 0-30
 */
#include <jni.h>

static jbyte checksum(const jbyte *data, int length)
{
    int sum = 0;
    for (int i = 0; i < length; i++)
        sum += (unsigned char)data[i];
    return (jbyte)(sum & 0xFF);
}

JNIEXPORT jbyteArray JNICALL Java_com_selmera_busdata_BusMessage_encodechecksum(JNIEnv *env, jclass cls, jbyteArray data, jint length)
{
    jsize size = (*env)->GetArrayLength(env, data);
    jbyteArray result = (*env)->NewByteArray(env, size);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (length < size)
        bytes[length] = checksum(bytes, length);
    (*env)->SetByteArrayRegion(env, result, 0, size, bytes);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return result;
}

JNIEXPORT jint JNICALL Java_com_selmera_busdata_BusMessage_decodechecksum(JNIEnv *env, jobject obj, jbyteArray data, jint length)
{
    jsize size = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    jint valid = length < size && bytes[length] == checksum(bytes, length);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return valid;
}

JNIEXPORT jint JNICALL Java_com_selmera_busdata_BusMessage_getCityIdFromMsg(JNIEnv *env, jobject obj, jbyteArray data)
{
    jbyte bytes[5];
    (*env)->GetByteArrayRegion(env, data, 0, 5, bytes);
    return ((bytes[3] & 0x0F) << 8) | (bytes[4] & 0xFF);
}

JNIEXPORT jintArray JNICALL Java_com_selmera_busdata_BusMessage_decodeRecTtsData(JNIEnv *env, jobject obj, jbyteArray data)
{
    jbyte bytes[25];
    jint codes[10];
    int count = 0;
    (*env)->GetByteArrayRegion(env, data, 0, 25, bytes);
    while (count < 10) {
        jint code = ((bytes[5 + 2 * count] & 0xFF) << 8) | (bytes[6 + 2 * count] & 0xFF);
        if (code == 0)
            break;
        codes[count++] = code;
    }
    jintArray result = (*env)->NewIntArray(env, count);
    (*env)->SetIntArrayRegion(env, result, 0, count, codes);
    return result;
}
