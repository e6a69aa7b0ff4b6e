/*
 * Stand-in for the native security library "securitychecker-lib" that com.lge.securitychecker loads
 * (the device-side integrity checker, which can't be had here). It lets the code run and lets nothing
 * pass: the integrity check always reports a failure (INTERNAL_ERROR, code 1) to its callback, the
 * root check answers false, and the string decryption decodes nothing: it hands its argument back
 * unchanged. The build compiles it with gcc into target/native (pom.xml, exec-maven-plugin).
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_lge_securitychecker_SecurityCheckerNative_isRooted(JNIEnv *env, jobject self, jobject ctx)
{
    return JNI_FALSE;
}

JNIEXPORT jobject JNICALL
Java_com_lge_securitychecker_SecurityCheckerNative_verifyNative(JNIEnv *env, jobject self, jobject ctx,
        jobject assets, jobject loader, jobject callback, jint type, jstring target, jstring appKey,
        jstring uid, jstring eid)
{
    if (callback != NULL) {
        jclass cls = (*env)->GetObjectClass(env, callback);
        jmethodID done = (*env)->GetMethodID(env, cls, "onVerifyDoneNative", "(ILjava/lang/Object;)V");
        if (done != NULL)
            (*env)->CallVoidMethod(env, callback, done, 1, NULL);
    }
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_com_lge_securitychecker_util_SecurityCheckerUtil_decryptStringNative(JNIEnv *env, jclass cls, jstring text)
{
    return text;
}

JNIEXPORT jstring JNICALL
Java_com_lge_securitychecker_util_SecurityCheckerUtil_decryptStringOldNative(JNIEnv *env, jclass cls, jstring text)
{
    return text;
}
