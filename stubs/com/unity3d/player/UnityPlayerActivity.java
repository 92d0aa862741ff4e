// Stand-in for the Unity engine's player activity (the engine is a host and is not rebuilt here).
// Like the engine as it starts, it passes its start command line (the intent's "unity" extra)
// through updateUnityCommandLineArguments and logs the line that comes back.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unity's own activity puts the returned line back into the intent's "unity" extra and
		// then creates and shows a UnityPlayer, whereas this stub only logs the line.
		String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
		Log.i("Unity", "Command line: " + cmdLine);
	}

	protected String updateUnityCommandLineArguments(String cmdLine) {
		return cmdLine;
	}
}
