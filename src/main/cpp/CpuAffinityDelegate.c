#define _GNU_SOURCE
#include <jni.h>
#include <sched.h>

/* Pins the calling thread to the one core given. */
JNIEXPORT void JNICALL
Java_com_pridevel_azurlane_CpuAffinityDelegate_bindToCpu(JNIEnv *env, jclass clazz, jint cpu)
{
    cpu_set_t set;
    CPU_ZERO(&set);
    CPU_SET(cpu, &set);
    sched_setaffinity(0, sizeof(set), &set);
}
