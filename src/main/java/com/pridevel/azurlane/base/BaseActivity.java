/*
 * Gives activities a way to close together: onCreate registers a receiver for the action string,
 * removeAllActivity sends that action with closeAll=1, and onDestroy unregisters. Every live
 * instance finishes on it, and so does BaseUnityActivity, which listens for the same action.
 */
package com.pridevel.azurlane.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class BaseActivity extends Activity {
	private BaseActivityBroad baseActivityBroad;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivityBroad();
	}

	private void addActivityBroad(){
		baseActivityBroad = new BaseActivityBroad();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pridevel.azurlane.base.BaseActivity");
		// From API 26 the receiver is flagged not exported, which limits it to broadcasts from
		// within the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(baseActivityBroad, filter,RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(baseActivityBroad, filter);
		}

	}

	public void removeAllActivity(){
		Intent intent = new Intent("com.pridevel.azurlane.base.BaseActivity");
        intent.putExtra("closeAll",1);
        //发送广播
        sendBroadcast(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must pair with the registration in onCreate; without it the receiver leaks.
		unregisterReceiver(baseActivityBroad);
	}
	
	public class BaseActivityBroad extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			int closeAll = intent.getIntExtra("closeAll", 0);
			if(closeAll == 1){
				Log.v("unity","Remove All BaseActivity");
				finish();
			}
		}
		
	}
}
