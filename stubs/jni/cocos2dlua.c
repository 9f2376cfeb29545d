/* Stand-in for the game's native library (the cocos2d-x engine's C++ is not rebuilt): the native
 * methods of both Java2Cpp classes print each notification through Java's System.out. */
#include <jni.h>

static void print(JNIEnv *env, const char *kind, jstring *values, int count)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, sys,
		(*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
	jclass sbClass = (*env)->FindClass(env, "java/lang/StringBuilder");
	jobject sb = (*env)->NewObject(env, sbClass,
		(*env)->GetMethodID(env, sbClass, "<init>", "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, kind));
	jmethodID append = (*env)->GetMethodID(env, sbClass, "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
	for (int i = 0; i < count; i++) {
		(*env)->CallObjectMethod(env, sb, append, (*env)->NewStringUTF(env, i ? "|" : ":"));
		(*env)->CallObjectMethod(env, sb, append, values[i]);
	}
	jobject line = (*env)->CallObjectMethod(env, sb,
		(*env)->GetMethodID(env, sbClass, "toString", "()Ljava/lang/String;"));
	(*env)->CallVoidMethod(env, out,
		(*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V"), line);
}

#define NOTIFY(name, kind) \
JNIEXPORT void JNICALL name(JNIEnv *env, jclass cls, jstring a, jstring b, jstring c, jstring d, \
		jstring e, jstring f, jstring g, jstring h) \
{ \
	jstring values[] = { a, b, c, d, e, f, g, h }; \
	print(env, kind, values, 8); \
}

NOTIFY(Java_com_xs_easysdk_extentions_Java2Cpp_onEasySdkNotifyNative, "native onEasySdkNotify")
NOTIFY(Java_com_xs_easysdk_core_Java2Cpp_onEasySdkNotify_1native, "native onEasySdkNotify_native")
NOTIFY(Java_com_xs_easysdk_core_Java2Cpp_onEasySdkNotifyLua_1native, "native onEasySdkNotifyLua_native")
