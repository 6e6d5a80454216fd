/*
 * libproblem: the native half of com.cyvavo.rkProblem.tool.ConfigData.
 * dataFromJNI(n) gives the server URLs (base + path; base = system property rkproblem.server,
 * else env RKPROBLEM_SERVER, else http://127.0.0.1:18765), the RSA public key (n=5) and the
 * QQ links (n=7, 8). stringFromMD5 and encodeByRSAPubKey call back into the JVM's own
 * MessageDigest / KeyFactory / Cipher, so the library needs no crypto library of its own.
 * sign() is the app's integrity check.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define DEFAULT_SERVER "http://127.0.0.1:18765"

/* Public half of the stand-in server's key pair (private half: stubs/server/resources/stubserver/private_key.pem). */
static const char *PUBLIC_KEY =
    "-----BEGIN PUBLIC KEY-----\n"
    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu7HhddX9il+jYF0T+hKF\n"
    "XzduCAlGlmuG/uUcEI3ANJJnWA+t51nBQ5y7JmNTLbEsqafYwu2ppI/hV3aR1l7I\n"
    "SuSTxLSF2MyVuxm/+Ur6NEEYHT9uqab/vLVrPCWQLLtC8DKF9ZREvTEczqSNzqRn\n"
    "0S3PXzxHmTMqGOKcwzunOF2AA28QsTNF9GcP2LOQA/G6b8PLHonLPdyzlxen4SM5\n"
    "oTZVsTdHK6NPtbXppDJYXCQFd1sy6CmC7IeqYEMwWwmu1QBaj1+79FYArTnYuelH\n"
    "Lr6Gn65BBehIqeCpSGgN2ezTGbtSv9BtPBX7+KmFmnuSWFkt39RPxXXyQoTDwJKn\n"
    "mQIDAQAB\n"
    "-----END PUBLIC KEY-----\n";

static const char *PATHS[] = {
    [1] = "/api/start/ad",
    [2] = "/api/start/ad/image",
    [3] = "/api/subjects",
    [4] = "/api/user/register",
    [6] = "/api/user/login",
    [9] = "/api/user/profile",
    [10] = "/api/user/avatar/mine",
    [11] = "/api/user/update/xhnum",
    [12] = "/api/user/update/info",
    [13] = "/api/user/password/change",
    [14] = "/api/chapters",
    [15] = "/api/chapter/questions",
    [16] = "/api/choice/get",
    [17] = "/api/image",
    [18] = "/api/user/nick",
    [19] = "/api/choice/analysis",
    [20] = "/api/user/checkin",
    [21] = "/api/exam/time",
    [22] = "/api/oldexams",
    [23] = "/api/oldexam/questions",
    [24] = "/api/case/get",
    [25] = "/api/paper/get",
    [26] = "/api/case/analysis",
    [27] = "/api/case/buy",
    [28] = "/api/choice/buy",
    [29] = "/api/practice/random",
    [30] = "/api/stats/submit",
    [31] = "/api/stats/mine",
    [32] = "/api/ranking",
    [33] = "/api/user/avatar/upload",
    [34] = "/api/user/avatar",
    [35] = "/pages/help.html",
    [36] = "/api/choice/submit",
    [37] = "/api/article/classes",
    [38] = "/api/article/list",
    [39] = "/api/article/buy",
    [40] = "/api/article/content",
    [41] = "/pages/help/",
    [42] = "/api/article/publish",
    [43] = "/api/mail/bind/send",
    [44] = "/api/mail/bind/verify",
    [45] = "/api/password/reset/send",
    [46] = "/api/password/reset",
    [47] = "/api/notices",
    [48] = "/api/app/version",
    [49] = "/pages/download.html",
    [50] = "/api/card/exchange",
    [51] = "/pages/privacy.html",
};

/* If a Java call threw, replace its exception with IllegalArgumentException(cause). */
static int failed(JNIEnv *env)
{
    jthrowable t;
    jclass iae;
    if (!(*env)->ExceptionCheck(env))
        return 0;
    t = (*env)->ExceptionOccurred(env);
    (*env)->ExceptionClear(env);
    iae = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
    (*env)->Throw(env, (*env)->NewObject(env, iae,
            (*env)->GetMethodID(env, iae, "<init>", "(Ljava/lang/Throwable;)V"), t));
    return 1;
}

static void fail(JNIEnv *env, const char *msg)
{
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), msg);
}

JNIEXPORT jstring JNICALL
Java_com_cyvavo_rkProblem_tool_ConfigData_dataFromJNI(JNIEnv *env, jclass cls, jint n)
{
    jclass sys;
    jstring prop;
    const char *chars = NULL, *base;
    char *url;
    size_t len;
    jstring result;

    if (n == 5)
        return (*env)->NewStringUTF(env, PUBLIC_KEY);
    if (n == 7)
        return (*env)->NewStringUTF(env, "mqqwpa://im/chat?chat_type=wpa&uin=987654321");
    if (n == 8)
        return (*env)->NewStringUTF(env, "mqqapi://card/show_pslcard?src_type=internal&version=1"
                "&uin=123456789&card_type=group&source=qrcode");
    if (n < 1 || n >= (jint) (sizeof(PATHS) / sizeof(PATHS[0])) || PATHS[n] == NULL)
        return NULL;

    sys = (*env)->FindClass(env, "java/lang/System");
    prop = (jstring) (*env)->CallStaticObjectMethod(env, sys,
            (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;"),
            (*env)->NewStringUTF(env, "rkproblem.server"));
    if (failed(env))
        return NULL;
    if (prop != NULL)
        chars = (*env)->GetStringUTFChars(env, prop, NULL);
    base = chars;
    if (base == NULL || base[0] == '\0')
        base = getenv("RKPROBLEM_SERVER");
    if (base == NULL || base[0] == '\0')
        base = DEFAULT_SERVER;

    len = strlen(base);
    if (len > 0 && base[len - 1] == '/')
        len--;
    url = malloc(len + strlen(PATHS[n]) + 1);
    memcpy(url, base, len);
    strcpy(url + len, PATHS[n]);
    if (chars != NULL)
        (*env)->ReleaseStringUTFChars(env, prop, chars);
    result = (*env)->NewStringUTF(env, url);
    free(url);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_cyvavo_rkProblem_tool_ConfigData_stringFromMD5(JNIEnv *env, jclass cls, jstring s)
{
    jclass str, md;
    jobject bytes, digest;
    jbyte d[16];
    char hex[33];
    int i;

    if (s == NULL) {
        fail(env, "stringFromMD5: null input");
        return NULL;
    }
    str = (*env)->FindClass(env, "java/lang/String");
    bytes = (*env)->CallObjectMethod(env, s,
            (*env)->GetMethodID(env, str, "getBytes", "(Ljava/lang/String;)[B"),
            (*env)->NewStringUTF(env, "UTF-8"));
    if (failed(env))
        return NULL;
    md = (*env)->FindClass(env, "java/security/MessageDigest");
    digest = (*env)->CallStaticObjectMethod(env, md,
            (*env)->GetStaticMethodID(env, md, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
            (*env)->NewStringUTF(env, "MD5"));
    if (failed(env))
        return NULL;
    digest = (*env)->CallObjectMethod(env, digest,
            (*env)->GetMethodID(env, md, "digest", "([B)[B"), bytes);
    if (failed(env))
        return NULL;
    (*env)->GetByteArrayRegion(env, (jbyteArray) digest, 0, 16, d);
    for (i = 0; i < 16; i++)
        sprintf(hex + 2 * i, "%02x", (unsigned char) d[i]);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jbyteArray JNICALL
Java_com_cyvavo_rkProblem_tool_ConfigData_encodeByRSAPubKey(JNIEnv *env, jclass cls, jbyteArray key, jbyteArray data)
{
    jclass b64, kf, spec, cipher;
    jobject obj, der, pub;
    jsize len, i, j = 0;
    jbyte *pem;
    char *body;
    int header = 0;

    if (key == NULL || data == NULL) {
        fail(env, "encodeByRSAPubKey: null key or data");
        return NULL;
    }
    /* Keep the Base64 body of the PEM: drop "-----...-----" lines and whitespace. */
    len = (*env)->GetArrayLength(env, key);
    pem = (*env)->GetByteArrayElements(env, key, NULL);
    body = malloc(len + 1);
    for (i = 0; i < len; i++) {
        char c = pem[i];
        if (c == '\n' || c == '\r')
            header = 0;
        else if (c == '-')
            header = 1;
        else if (!header && c != ' ' && c != '\t')
            body[j++] = c;
    }
    body[j] = '\0';
    (*env)->ReleaseByteArrayElements(env, key, pem, JNI_ABORT);

    b64 = (*env)->FindClass(env, "java/util/Base64");
    obj = (*env)->CallStaticObjectMethod(env, b64,
            (*env)->GetStaticMethodID(env, b64, "getDecoder", "()Ljava/util/Base64$Decoder;"));
    if (failed(env)) {
        free(body);
        return NULL;
    }
    der = (*env)->CallObjectMethod(env, obj,
            (*env)->GetMethodID(env, (*env)->FindClass(env, "java/util/Base64$Decoder"),
                    "decode", "(Ljava/lang/String;)[B"),
            (*env)->NewStringUTF(env, body));
    free(body);
    if (failed(env))
        return NULL;

    spec = (*env)->FindClass(env, "java/security/spec/X509EncodedKeySpec");
    obj = (*env)->NewObject(env, spec, (*env)->GetMethodID(env, spec, "<init>", "([B)V"), der);
    if (failed(env))
        return NULL;
    kf = (*env)->FindClass(env, "java/security/KeyFactory");
    pub = (*env)->CallStaticObjectMethod(env, kf,
            (*env)->GetStaticMethodID(env, kf, "getInstance", "(Ljava/lang/String;)Ljava/security/KeyFactory;"),
            (*env)->NewStringUTF(env, "RSA"));
    if (failed(env))
        return NULL;
    pub = (*env)->CallObjectMethod(env, pub,
            (*env)->GetMethodID(env, kf, "generatePublic", "(Ljava/security/spec/KeySpec;)Ljava/security/PublicKey;"),
            obj);
    if (failed(env))
        return NULL;

    cipher = (*env)->FindClass(env, "javax/crypto/Cipher");
    obj = (*env)->CallStaticObjectMethod(env, cipher,
            (*env)->GetStaticMethodID(env, cipher, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Cipher;"),
            (*env)->NewStringUTF(env, "RSA/ECB/PKCS1Padding"));
    if (failed(env))
        return NULL;
    (*env)->CallVoidMethod(env, obj,
            (*env)->GetMethodID(env, cipher, "init", "(ILjava/security/Key;)V"), 1 /* ENCRYPT_MODE */, pub);
    if (failed(env))
        return NULL;
    obj = (*env)->CallObjectMethod(env, obj, (*env)->GetMethodID(env, cipher, "doFinal", "([B)[B"), data);
    if (failed(env))
        return NULL;
    return (jbyteArray) obj;
}

/*
 * The app's integrity check. It holds no fingerprint that any certificate here has, so it
 * refuses every input: it always returns false (the app then shows its "tampered" dialog).
 */
JNIEXPORT jboolean JNICALL
Java_com_cyvavo_rkProblem_tool_ConfigData_sign(JNIEnv *env, jclass cls, jstring sha1)
{
    return JNI_FALSE;
}
