/*
 * Extends the Unity player activity with a graphics API override and the same close-all broadcast
 * as BaseActivity. updateUnityCommandLineArguments reads Force_Graphics_API from the package's
 * .v2.playerprefs preferences and appends a force flag through appendCommandLineArgument. The
 * receiver is registered in onCreate and unregistered in onDestroy. Because it listens for the
 * action that BaseActivity sends, removeAllActivity from either class finishes activities of both
 * kinds.
 */
package com.pridevel.azurlane.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class BaseUnityActivity extends UnityPlayerActivity {
    private BaseActivityBroad baseActivityBroad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivityBroad();
    }

    @Override
    protected String updateUnityCommandLineArguments(String cmdLine) {
        // Value 1 forces Vulkan and 2 forces GLES; 0, the default when unset, or any other value
        // leaves the command line unchanged.
        if (getIsForceVulkan()) {
            Log.i("unity", "Graphics API -force-vulkan");
            cmdLine = appendCommandLineArgument(cmdLine, "-force-vulkan");
        } else if (getIsForceOpenGL()) {
            Log.i("unity", "Graphics API -force-gles");
            cmdLine = appendCommandLineArgument(cmdLine, "-force-gles");
        } else {
            Log.i("unity", "Graphics API pick the Graphics API based on PlayerSettings");
        }
        return cmdLine;
    }

    /**
     * A null or empty arg leaves cmdLine as is; otherwise a null or empty cmdLine becomes arg
     * alone. For example, (null, "-force-gles") gives "-force-gles" and ("-a", "-force-gles")
     * gives "-a -force-gles".
     */
    private String appendCommandLineArgument(String cmdLine, String arg) {
        if (arg == null || arg.isEmpty()) {
            return cmdLine;
        }

        if (cmdLine == null || cmdLine.isEmpty()) {
            return arg;
        } else {
            return cmdLine + " " + arg;
        }
    }

    public boolean getIsForceVulkan() {
        return getSharedPreferences(getPackageName() + ".v2.playerprefs", MODE_PRIVATE).getInt("Force_Graphics_API", 0) == 1;
    }

    public boolean getIsForceOpenGL() {
        return getSharedPreferences(getPackageName() + ".v2.playerprefs", MODE_PRIVATE).getInt("Force_Graphics_API", 0) == 2;
    }

    private void addActivityBroad() {
        baseActivityBroad = new BaseActivityBroad();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pridevel.azurlane.base.BaseActivity");
        // API 26 and later register the receiver as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(baseActivityBroad, filter,RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(baseActivityBroad, filter);
        }
    }

    public void removeAllActivity() {
        Intent intent = new Intent("com.pridevel.azurlane.base.BaseActivity");
        intent.putExtra("closeAll", 1);
        //发送广播
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(baseActivityBroad);
    }


    public class BaseActivityBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int closeAll = intent.getIntExtra("closeAll", 0);
            if (closeAll == 1) {
                Log.v("unity", "Remove All BaseUnityActivity");
                finish();
            }
        }

    }
}
