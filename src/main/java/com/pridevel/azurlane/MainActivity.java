/*
 * Hosts the Unity player and, on creation, passes the core with the highest maximum frequency to
 * CpuAffinityDelegate.bindToCpu; bindCpu repeats that step on demand. getMaxFreqCPUIndex finds
 * that core by reading each core's sysfs cpuinfo_max_freq file. Whenever the window gains focus,
 * the navigation and status bars are hidden in sticky immersive mode.
 */
package com.pridevel.azurlane;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.pridevel.azurlane.base.BaseUnityActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class MainActivity extends BaseUnityActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int index = getMaxFreqCPUIndex();
		Log.v("unity", "set Cpu Index " + index);
		// -1 means no cpufreq file could be read, so binding is skipped.
		if (index >= 0) {
			CpuAffinityDelegate.bindToCpu(index);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void hideNavigationBar() {
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
				| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
				| View.SYSTEM_UI_FLAG_IMMERSIVE
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			hideNavigationBar();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void bindCpu(){
		int index = getMaxFreqCPUIndex();
		if (index >= 0) {
			CpuAffinityDelegate.bindToCpu(index);
		}
	}

	/**
	 * Probes cpu0 upward, at most 20 cores, and stops at the first missing file; '>=' lets ties go
	 * to the later core, so cpu0–3 at 1800000 and cpu4–7 at 2400000 give 7, and no cpu0 file gives
	 * -1.
	 */
	public static int getMaxFreqCPUIndex() {
		int maxFreq = Integer.MIN_VALUE;
		int maxFreqIdx = -1;
		String CPUPath = "/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq";

		try {
			for (int i = 0; i < 20; ++i) {
				File file = new File(String.format(Locale.ENGLISH, CPUPath, i));
				if (!file.exists()) {
					break;
				}

				byte[] buffer = new byte[128];
				FileInputStream stream = new FileInputStream(file);
				try {
					stream.read(buffer);

					int endIndex = 0;
					// Trim the first number out of the byte buffer.
					while (buffer[endIndex] >= '0' && buffer[endIndex] <= '9'
							&& endIndex < buffer.length) {
						endIndex++;
					}

					// A file that does not start with a digit leaves endIndex at 0, so parsing the
					// empty string throws and this core is skipped.
					int freq = Integer.parseInt(new String(buffer, 0, endIndex));

					if (freq >= maxFreq) {
						maxFreq = freq;
						maxFreqIdx = i;
					}
				} catch (NumberFormatException e) {
					// skip this cpu
				} finally {
					stream.close();
				}

			}
		} catch (IOException e) {
			// keep the best index found so far
		}
		return maxFreqIdx;
	}
}
