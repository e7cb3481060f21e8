/*
 * Stand-in for the engine's native library libMars (the engine and its renderer are not rebuilt).
 * It keeps the settings store for real: typed values by path, saved through the Settings
 * instance's jni_save<Type> and reported to the handlers subscribed to a path when its value
 * changes. RPC "save_scene" writes the store to files/scenes/<name>; other calls are kept as
 * settings under app::<call>. Surface, touch, key and rotation calls are accepted and do nothing.
 * At Init the store starts from the app's own defaults for texres (2) and lens_flare_effect (1),
 * then loads the "" preferences over them; the defaults themselves are not saved.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

enum { T_INT = 1, T_FLOAT, T_LONG, T_BOOL, T_STRING };

typedef struct { char *path; int type; long long l; double d; char *s; } Entry;
typedef struct { long long id; char *path; int type; jobject handler; int active; } Sub;

static Entry *entries; static int entryCount;
static Sub *subs; static int subCount; static long long nextSubId = 1;
static jobject settings; static jclass subscriptionClass;
static char filesDir[4096];

static Entry *find(const char *path) {
    for (int i = 0; i < entryCount; i++) if (!strcmp(entries[i].path, path)) return &entries[i];
    return NULL;
}

/* Stores the value; returns whether it differs from what was stored. */
static int store(const char *path, int type, long long l, double d, const char *s) {
    Entry *e = find(path);
    if (!e) {
        entries = realloc(entries, sizeof(Entry) * (entryCount + 1));
        e = &entries[entryCount++];
        memset(e, 0, sizeof(Entry));
        e->path = strdup(path);
    } else if (e->type == type && e->l == l && e->d == d && (type != T_STRING || !strcmp(e->s, s))) {
        return 0;
    }
    free(e->s);
    e->type = type; e->l = l; e->d = d; e->s = type == T_STRING ? strdup(s) : NULL;
    return 1;
}

static long long asLong(Entry *e) { return !e ? 0 : e->type == T_FLOAT ? (long long) e->d : e->type == T_STRING ? 0 : e->l; }
static double asDouble(Entry *e) { return !e ? 0 : e->type == T_FLOAT ? e->d : e->type == T_STRING ? 0 : (double) e->l; }

static void call(JNIEnv *env, jobject obj, const char *name, const char *sig, jstring path, Entry *e, int type) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
    if (!m) return;
    switch (type) {
    case T_INT: path ? (*env)->CallVoidMethod(env, obj, m, path, (jint) asLong(e)) : (*env)->CallVoidMethod(env, obj, m, (jint) asLong(e)); break;
    case T_FLOAT: path ? (*env)->CallVoidMethod(env, obj, m, path, (jfloat) asDouble(e)) : (*env)->CallVoidMethod(env, obj, m, (jfloat) asDouble(e)); break;
    case T_LONG: path ? (*env)->CallVoidMethod(env, obj, m, path, (jlong) asLong(e)) : (*env)->CallVoidMethod(env, obj, m, (jlong) asLong(e)); break;
    case T_BOOL: path ? (*env)->CallVoidMethod(env, obj, m, path, (jboolean) (asDouble(e) != 0)) : (*env)->CallVoidMethod(env, obj, m, (jboolean) (asDouble(e) != 0)); break;
    default: {
        jstring s = (*env)->NewStringUTF(env, e && e->type == T_STRING ? e->s : "");
        path ? (*env)->CallVoidMethod(env, obj, m, path, s) : (*env)->CallVoidMethod(env, obj, m, s);
    }
    }
}

static const char *SAVE[] = { 0, "jni_saveInt", "jni_saveFloat", "jni_saveLong", "jni_saveBoolean", "jni_saveString" };
static const char *SAVE_SIG[] = { 0, "(Ljava/lang/String;I)V", "(Ljava/lang/String;F)V", "(Ljava/lang/String;J)V", "(Ljava/lang/String;Z)V", "(Ljava/lang/String;Ljava/lang/String;)V" };
static const char *CHANGE_SIG[] = { 0, "(I)V", "(F)V", "(J)V", "(Z)V", "(Ljava/lang/String;)V" };

static void set(JNIEnv *env, jstring jpath, int type, long long l, double d, const char *s) {
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    int changed = store(path, type, l, d, s);
    call(env, settings, SAVE[type], SAVE_SIG[type], jpath, find(path), type);
    int count = subCount;
    for (int i = 0; changed && i < count; i++) {
        if (subs[i].active && !strcmp(subs[i].path, path) && !(*env)->ExceptionCheck(env))
            call(env, subs[i].handler, "onChange", CHANGE_SIG[subs[i].type], NULL, find(path), subs[i].type);
    }
    (*env)->ReleaseStringUTFChars(env, jpath, path);
}

static jobject subscribe(JNIEnv *env, jstring jpath, jobject handler, int type) {
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    subs = realloc(subs, sizeof(Sub) * (subCount + 1));
    Sub *sub = &subs[subCount++];
    sub->id = nextSubId++; sub->path = strdup(path); sub->type = type; sub->active = 1;
    sub->handler = (*env)->NewGlobalRef(env, handler);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    jmethodID init = (*env)->GetMethodID(env, subscriptionClass, "<init>", "(J)V");
    return (*env)->NewObject(env, subscriptionClass, init, (jlong) sub->id);
}

static Entry *get(JNIEnv *env, jstring jpath) {
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    Entry *e = find(path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return e;
}

static jobject invoke(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    return (*env)->CallObjectMethod(env, obj, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig));
}

/* Starts the store afresh from the app's defaults and "" preferences and marks the app initialized. */
JNIEXPORT void JNICALL Java_com_renrovik_application_Application_Init(JNIEnv *env, jclass cls, jobject context) {
    for (int i = 0; i < entryCount; i++) { free(entries[i].path); free(entries[i].s); }
    for (int i = 0; i < subCount; i++) {
        if (subs[i].active) (*env)->DeleteGlobalRef(env, subs[i].handler);
        free(subs[i].path);
    }
    entryCount = subCount = 0;
    if (settings) (*env)->DeleteGlobalRef(env, settings);
    if (subscriptionClass) (*env)->DeleteGlobalRef(env, subscriptionClass);
    store("texres", T_INT, 2, 0, NULL);
    store("lens_flare_effect", T_INT, 1, 0, NULL);
    jclass settingsClass = (*env)->FindClass(env, "com/renrovik/settings/Settings");
    subscriptionClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/renrovik/settings/Subscription"));
    jmethodID init = (*env)->GetMethodID(env, settingsClass, "<init>", "(Landroid/content/Context;)V");
    settings = (*env)->NewGlobalRef(env, (*env)->NewObject(env, settingsClass, init, context));

    jstring dir = invoke(env, invoke(env, context, "getFilesDir", "()Ljava/io/File;"), "getAbsolutePath", "()Ljava/lang/String;");
    const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
    snprintf(filesDir, sizeof filesDir, "%s", d);
    (*env)->ReleaseStringUTFChars(env, dir, d);

    jmethodID getPrefs = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, context), "getSharedPreferences", "(Ljava/lang/String;I)Landroid/content/SharedPreferences;");
    jobject prefs = (*env)->CallObjectMethod(env, context, getPrefs, (*env)->NewStringUTF(env, ""), 0);
    jobjectArray all = invoke(env, invoke(env, invoke(env, prefs, "getAll", "()Ljava/util/Map;"), "entrySet", "()Ljava/util/Set;"), "toArray", "()[Ljava/lang/Object;");
    const char *boxes[] = { 0, "java/lang/Integer", "java/lang/Float", "java/lang/Long", "java/lang/Boolean", "java/lang/String" };
    for (int i = 0; i < (*env)->GetArrayLength(env, all); i++) {
        jobject entry = (*env)->GetObjectArrayElement(env, all, i);
        jstring key = invoke(env, entry, "getKey", "()Ljava/lang/Object;");
        jobject value = invoke(env, entry, "getValue", "()Ljava/lang/Object;");
        const char *path = (*env)->GetStringUTFChars(env, key, NULL);
        for (int t = T_INT; value && t <= T_STRING; t++) {
            if (!(*env)->IsInstanceOf(env, value, (*env)->FindClass(env, boxes[t]))) continue;
            if (t == T_STRING) {
                const char *s = (*env)->GetStringUTFChars(env, value, NULL);
                store(path, t, 0, 0, s);
                (*env)->ReleaseStringUTFChars(env, value, s);
            } else {
                jclass box = (*env)->GetObjectClass(env, value);
                double v = t == T_BOOL ? (*env)->CallBooleanMethod(env, value, (*env)->GetMethodID(env, box, "booleanValue", "()Z"))
                         : (*env)->CallDoubleMethod(env, value, (*env)->GetMethodID(env, box, "doubleValue", "()D"));
                long long l = t == T_LONG ? (*env)->CallLongMethod(env, value, (*env)->GetMethodID(env, box, "longValue", "()J")) : (long long) v;
                store(path, t, t == T_FLOAT ? 0 : l, t == T_FLOAT ? v : 0, NULL);
            }
        }
        (*env)->ReleaseStringUTFChars(env, key, path);
    }
    store("app::initialized", T_BOOL, 1, 0, NULL);
}

JNIEXPORT jobject JNICALL Java_com_renrovik_settings_Settings_GetInstance(JNIEnv *env, jclass cls) { return settings; }

JNIEXPORT jint JNICALL Java_com_renrovik_settings_Settings_getInt(JNIEnv *env, jobject self, jstring p) { return (jint) asLong(get(env, p)); }
JNIEXPORT jfloat JNICALL Java_com_renrovik_settings_Settings_getFloat(JNIEnv *env, jobject self, jstring p) { return (jfloat) asDouble(get(env, p)); }
JNIEXPORT jlong JNICALL Java_com_renrovik_settings_Settings_getLong(JNIEnv *env, jobject self, jstring p) { return (jlong) asLong(get(env, p)); }
JNIEXPORT jboolean JNICALL Java_com_renrovik_settings_Settings_getBoolean(JNIEnv *env, jobject self, jstring p) { return asDouble(get(env, p)) != 0; }
JNIEXPORT jstring JNICALL Java_com_renrovik_settings_Settings_getString(JNIEnv *env, jobject self, jstring p) {
    Entry *e = get(env, p);
    return (*env)->NewStringUTF(env, e && e->type == T_STRING ? e->s : "");
}

JNIEXPORT void JNICALL Java_com_renrovik_settings_Settings_setInt(JNIEnv *env, jobject self, jstring p, jint v) { set(env, p, T_INT, v, 0, NULL); }
JNIEXPORT void JNICALL Java_com_renrovik_settings_Settings_setFloat(JNIEnv *env, jobject self, jstring p, jfloat v) { set(env, p, T_FLOAT, 0, v, NULL); }
JNIEXPORT void JNICALL Java_com_renrovik_settings_Settings_setLong(JNIEnv *env, jobject self, jstring p, jlong v) { set(env, p, T_LONG, v, 0, NULL); }
JNIEXPORT void JNICALL Java_com_renrovik_settings_Settings_setBoolean(JNIEnv *env, jobject self, jstring p, jboolean v) { set(env, p, T_BOOL, v ? 1 : 0, 0, NULL); }
JNIEXPORT void JNICALL Java_com_renrovik_settings_Settings_setString(JNIEnv *env, jobject self, jstring p, jstring v) {
    const char *s = (*env)->GetStringUTFChars(env, v, NULL);
    set(env, p, T_STRING, 0, 0, s);
    (*env)->ReleaseStringUTFChars(env, v, s);
}

JNIEXPORT jobject JNICALL Java_com_renrovik_settings_Settings_subscribeInt(JNIEnv *env, jobject self, jstring p, jobject h) { return subscribe(env, p, h, T_INT); }
JNIEXPORT jobject JNICALL Java_com_renrovik_settings_Settings_subscribeFloat(JNIEnv *env, jobject self, jstring p, jobject h) { return subscribe(env, p, h, T_FLOAT); }
JNIEXPORT jobject JNICALL Java_com_renrovik_settings_Settings_subscribeLong(JNIEnv *env, jobject self, jstring p, jobject h) { return subscribe(env, p, h, T_LONG); }
JNIEXPORT jobject JNICALL Java_com_renrovik_settings_Settings_subscribeBoolean(JNIEnv *env, jobject self, jstring p, jobject h) { return subscribe(env, p, h, T_BOOL); }
JNIEXPORT jobject JNICALL Java_com_renrovik_settings_Settings_subscribeString(JNIEnv *env, jobject self, jstring p, jobject h) { return subscribe(env, p, h, T_STRING); }

JNIEXPORT void JNICALL Java_com_renrovik_settings_Subscription_unsubscribe(JNIEnv *env, jobject self) {
    jlong id = (*env)->GetLongField(env, self, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "mNativeHandle", "J"));
    for (int i = 0; i < subCount; i++) {
        if (subs[i].id == id && subs[i].active) {
            subs[i].active = 0;
            (*env)->DeleteGlobalRef(env, subs[i].handler);
        }
    }
}

JNIEXPORT void JNICALL Java_com_renrovik_utils_RPC_Call(JNIEnv *env, jclass cls, jstring jname, jstring jarg) {
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    if (!strcmp(name, "save_scene")) {
        const char *arg = (*env)->GetStringUTFChars(env, jarg, NULL);
        char path[8192];
        snprintf(path, sizeof path, "%s/scenes", filesDir);
        mkdir(path, 0700);
        snprintf(path, sizeof path, "%s/scenes/%s", filesDir, arg);
        FILE *f = fopen(path, "w");
        for (int i = 0; f && i < entryCount; i++) {
            Entry *e = &entries[i];
            if (e->type == T_STRING) fprintf(f, "%s=%s\n", e->path, e->s);
            else if (e->type == T_FLOAT) fprintf(f, "%s=%g\n", e->path, e->d);
            else fprintf(f, "%s=%lld\n", e->path, e->l);
        }
        if (f) fclose(f);
        (*env)->ReleaseStringUTFChars(env, jarg, arg);
    } else {
        char path[4096];
        snprintf(path, sizeof path, "app::%s", name);
        const char *arg = (*env)->GetStringUTFChars(env, jarg, NULL);
        set(env, (*env)->NewStringUTF(env, path), T_STRING, 0, 0, arg);
        (*env)->ReleaseStringUTFChars(env, jarg, arg);
    }
    (*env)->ReleaseStringUTFChars(env, jname, name);
}

JNIEXPORT void JNICALL Java_com_renrovik_nativeui_XMODSurface_Forward(JNIEnv *env, jclass cls, jint id, jstring event, jfloat x, jfloat y, jobject surface) {
}
