/*
 * Stand-in for the vendor's native 'wxactive' library (libwxactive.so, not available) behind
 * com.pelnemex.sdk.active.WXActive. It never activates anything: WXActive(...) always answers with
 * a refusal, which WxActiveManager stores and then reads as "not active" (status 403).
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libwxactive.so wxactive.c
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_pelnemex_sdk_active_WXActive_WXActive(JNIEnv *env, jclass clazz, jstring appId, jstring appkey,
        jstring deviceId, jstring productId, jstring platform, jstring version, jstring appName,
        jstring pkgName) {
    return (*env)->NewStringUTF(env, "{\"status\":403,\"message\":\"SDK not activated: no activation service\"}");
}
