/*
 * Declares native genKey and bindToCpu; their library loads at class initialization.
 */
package com.pridevel.azurlane;

public class CpuAffinityDelegate {
	public static native int genKey(int k);
    public static native void bindToCpu(int cpu);

    static {
        System.loadLibrary("CpuAffinityDelegate");
    }
}
