/*
 * Stand-in for the DAM native engine behind callevio.sql.jdam: the engine cannot be had, so this
 * small JNI library holds only the functions the example calls.
 */
#include <jni.h>
#include <stdio.h>

/* The engine sets up its static state here; the stand-in has none. */
JNIEXPORT void JNICALL Java_callevio_sql_jdam_initStaticVars(JNIEnv *env, jclass cls)
{
}

/* Writes one trace line with the category, level and text it is given. */
JNIEXPORT void JNICALL Java_callevio_sql_jdam_tm_1trace(JNIEnv *env, jclass cls, jint category,
                                                        jint level, jstring text)
{
    const char *chars = text == NULL ? NULL : (*env)->GetStringUTFChars(env, text, NULL);
    printf("tm_trace category=%d level=%d %s\n", (int) category, (int) level,
           chars == NULL ? "" : chars);
    fflush(stdout);
    if (chars != NULL)
        (*env)->ReleaseStringUTFChars(env, text, chars);
}
