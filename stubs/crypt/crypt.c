/*
 * Stand-in for the crypt plugin's native library "crypt" (libcrypt.so), whose own code can't be
 * had. It gives MethodCallHandlerImpl's two native methods a reversible encryption keyed by the
 * app's package name: each byte of the value's UTF-8 text is XORed with the key and the byte
 * before it, and the result is written as hex; decrypt undoes it.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char HEX[] = "0123456789abcdef";

static jstring package_name(JNIEnv *env, jobject context) {
    jclass cls = (*env)->GetObjectClass(env, context);
    jmethodID mid = (*env)->GetMethodID(env, cls, "getPackageName", "()Ljava/lang/String;");
    return mid ? (jstring) (*env)->CallObjectMethod(env, context, mid) : NULL;
}

static int hex_value(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

static jstring transform(JNIEnv *env, jobject context, jstring value, int encrypting) {
    if (value == NULL) return NULL;
    jstring name = package_name(env, context);
    if (name == NULL || (*env)->ExceptionCheck(env)) return NULL;
    const char *key = (*env)->GetStringUTFChars(env, name, NULL);
    const char *in = (*env)->GetStringUTFChars(env, value, NULL);
    size_t key_len = strlen(key), in_len = strlen(in);
    size_t out_len = encrypting ? in_len * 2 : in_len / 2;
    char *out = malloc(out_len + 1);
    jstring result = NULL;
    int bad = !encrypting && in_len % 2 != 0;
    unsigned char previous = 0;
    for (size_t i = 0; !bad && i < (encrypting ? in_len : out_len); i++) {
        unsigned char k = key_len ? (unsigned char) key[i % key_len] : 0;
        if (encrypting) {
            unsigned char c = (unsigned char) in[i] ^ k ^ previous;
            out[2 * i] = HEX[c >> 4];
            out[2 * i + 1] = HEX[c & 15];
            previous = c;
        } else {
            int high = hex_value(in[2 * i]), low = hex_value(in[2 * i + 1]);
            if (high < 0 || low < 0) {
                bad = 1;
                break;
            }
            unsigned char c = (unsigned char) (high << 4 | low);
            out[i] = (char) (c ^ k ^ previous);
            previous = c;
        }
    }
    if (bad) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), "not an encrypted value");
    } else {
        out[out_len] = '\0';
        result = (*env)->NewStringUTF(env, out);
    }
    free(out);
    (*env)->ReleaseStringUTFChars(env, value, in);
    (*env)->ReleaseStringUTFChars(env, name, key);
    return result;
}

JNIEXPORT jstring JNICALL Java_io_flutter_plugins_crypt_MethodCallHandlerImpl_encrypt(JNIEnv *env, jobject self, jobject context, jstring value) {
    return transform(env, context, value, 1);
}

JNIEXPORT jstring JNICALL Java_io_flutter_plugins_crypt_MethodCallHandlerImpl_decrypt(JNIEnv *env, jobject self, jobject context, jstring value) {
    return transform(env, context, value, 0);
}
