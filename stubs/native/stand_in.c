/*
 * Stand-in for the app's native library (libvoodoo-sound), whose real values are hidden and
 * can't be had. It decodes nothing and holds no licence data:
 * - Init.aSetup accepts no account, so the licence stays in force;
 * - Init.hardwareInit takes the sysfs directories from the SYSFS_DIRS setting (paths joined
 *   by ':', the sound directory first) into SysfsInterface.paths and SysfsFiles.basePaths,
 *   and leaves the device lists empty;
 * - Licensing.get gives a code that no licence response carries;
 * - AssetsUtils gets an empty key and a zero token, so assets are copied unchanged.
 */
#include <jni.h>
#include <limits.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jboolean JNICALL Java_org_sellemex_controlapp_Init_aSetup(JNIEnv *env, jclass cls,
		jstring key, jclass digestTable) {
	return JNI_FALSE;
}

static void setPaths(JNIEnv *env, jclass table, const char *field, jobjectArray paths) {
	jfieldID id = (*env)->GetStaticFieldID(env, table, field, "[Ljava/lang/String;");
	(*env)->SetStaticObjectField(env, table, id, paths);
}

JNIEXPORT void JNICALL Java_org_sellemex_controlapp_Init_hardwareInit(JNIEnv *env, jclass cls,
		jobject context, jclass sysfsTable, jclass alsaHandles, jclass deviceLists) {
	const char *setting = getenv("SYSFS_DIRS");
	char *dirs = strdup(setting ? setting : "");
	jsize count = 0;
	for (char *p = dirs; *p; p++)
		if (*p == ':' || p == dirs) count++;
	jobjectArray paths = (*env)->NewObjectArray(env, count,
			(*env)->FindClass(env, "java/lang/String"), NULL);
	char *rest = dirs;
	for (jsize i = 0; i < count; i++) {
		char *dir = strsep(&rest, ":");
		(*env)->SetObjectArrayElement(env, paths, i, (*env)->NewStringUTF(env, dir));
	}
	free(dirs);
	setPaths(env, sysfsTable, "paths", paths);
	setPaths(env, alsaHandles, "basePaths", paths);
}

JNIEXPORT jint JNICALL Java_org_sellemex_controlapp_licensing_Licensing_get(JNIEnv *env,
		jclass cls, jint c) {
	return INT_MIN;
}

JNIEXPORT jstring JNICALL Java_org_sellemex_controlapp_utils_AssetsUtils_setModuleLoading(
		JNIEnv *env, jclass cls) {
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_org_sellemex_controlapp_utils_AssetsUtils_getModulesParameters(
		JNIEnv *env, jclass cls, jobject context) {
	return 0;
}
