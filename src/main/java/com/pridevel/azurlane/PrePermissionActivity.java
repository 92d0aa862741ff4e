/*
 * Starts the app: unless it was only brought to the front, it hides the system bars, inflates a
 * layout looked up by name, keeps the permission prompt hidden, then launches MainActivity at once
 * and finishes. A second path handles runtime permissions: the result callback chooses between a
 * retry prompt and a prompt that opens the app's settings page. showPermissionUI draws both
 * prompts and rewires the single button each time. Opening settings also broadcasts
 * removeAllActivity, so every registered base activity closes.
 */
package com.pridevel.azurlane;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.pridevel.azurlane.base.BaseActivity;
import com.pridevel.azurlane.utils.ResourceUtil;

public class PrePermissionActivity extends BaseActivity {
	private final int PERMISSIONS_REQUEST_CODE = 1;
	private Button sureBtn;
	private TextView tipsTxt;
	private LinearLayout tipsBar;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skips the rest of setup, so an instance brought back to the front does not start
		// MainActivity again.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
			finish();
			return;
		}

		hideBottomUIMenu();
		// Resources are resolved by name through ResourceUtil, so the layout and ids must exist
		// under these exact names.
		setContentView(ResourceUtil.getLayoutId(this,"prepermission_layout"));
		mContext = this;
		Log.v("unity","azurlane sdk version\uff1a3");
		sureBtn = findViewById(ResourceUtil.getId(this,"pSureBtn"));
		tipsTxt = findViewById(ResourceUtil.getId(this,"tipsTxt"));
		tipsBar = findViewById(ResourceUtil.getId(this,"tipsBar"));
		Log.v("unity",">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + Build.VERSION.SDK_INT);
		// The prompt starts hidden; only the permission result callback shows it.
		showPermissionUI(false, 0);
		openUnityActivity();
	}

	protected void hideBottomUIMenu() {
    //隐藏虚拟按键，并且全屏  
        View decorView = getWindow().getDecorView();  
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  
                | View.SYSTEM_UI_FLAG_FULLSCREEN  
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;  
        decorView.setSystemUiVisibility(uiOptions);  
    } 

	/**
	 * isShow false hides the button, text and bar. When isShow is true, types 0 and 2 make the
	 * button request permissions again, with white or yellow text, and type 1 makes it open
	 * settings; any other type shows the views with their previous text and listener.
	 */
	private void showPermissionUI(boolean isShow, int type) {
		if (isShow) {
			sureBtn.setVisibility(View.VISIBLE);
			tipsTxt.setVisibility(View.VISIBLE);
			tipsBar.setVisibility(View.VISIBLE);
			switch (type) {
			case 0:
				tipsTxt.setText(ResourceUtil.getStringId(this, "tips"));
				tipsTxt.setTextColor(Color.parseColor("#FFFFFF"));
				sureBtn.setText(ResourceUtil.getStringId(this, "btnTips"));
				sureBtn.setOnClickListener(new View.OnClickListener(){               
					@Override
					public void onClick(View v) {
						requestPermissions(GetRequestPermissions(),PERMISSIONS_REQUEST_CODE);
					}	
				});
				break;
			case 1:
				tipsTxt.setText(ResourceUtil.getStringId(this, "guideTips"));
				tipsTxt.setTextColor(Color.parseColor("#FFFFFF"));
				sureBtn.setText(ResourceUtil.getStringId(this, "btnTipsSetting"));
				sureBtn.setOnClickListener(new View.OnClickListener(){               
					@Override
					public void onClick(View v) {
						getAppDetailSettingIntent(mContext);
						removeAllActivity();
					}	
				});
				break;
				
			case 2:
				tipsTxt.setText(ResourceUtil.getStringId(this, "secondTips"));
				tipsTxt.setTextColor(Color.parseColor("#FFFF00"));
				sureBtn.setText(ResourceUtil.getStringId(this, "btnTipsSetting"));
				sureBtn.setOnClickListener(new View.OnClickListener(){               
					@Override
					public void onClick(View v) {
						requestPermissions(GetRequestPermissions(),PERMISSIONS_REQUEST_CODE);
					}	
				});
				break;
			default:
				break;
			}
		}else{
			sureBtn.setVisibility(View.GONE);
			tipsTxt.setVisibility(View.GONE);
			tipsBar.setVisibility(View.GONE);
		}
	}

/**
 * Builds an app-details settings intent for this package; NEW_TASK is set so it starts as its own
 * task.
 */
private void getAppDetailSettingIntent(Context context){
        final Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        runOnUiThread(new Runnable() {  
            public void run() {                     
                        startActivity(localIntent);                      
                    }
            });  
    }

	/**
	 * runOnUiThread runs the action at once when called on the UI thread, as from onCreate and the
	 * permission callback, so startActivity happens before finish.
	 */
	private void openUnityActivity(){
		Intent unityIntent = new Intent(mContext,MainActivity.class);
		runOnUiThread(new Runnable() {  
            public void run() {                     
                        startActivity(unityIntent);                      
                    }
            });  
		finish();
	}

	/**
	 * From API 33 (TIRAMISU) an empty array is returned; below it, storage read, storage write and
	 * phone-state permissions are requested.
	 */
	public String[] GetRequestPermissions(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			Log.v("unity",">>>>>>>>11111>>>>>>>>>>>>>>>>>>>>>>>");
			return new String[]{
            					};
		}else{
			Log.v("unity",">>>>>>>>2222>>>>>>>>>>>>>>>>>>>>>>>");
			return new String[]{ android.Manifest.permission.READ_EXTERNAL_STORAGE,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            					android.Manifest.permission.READ_PHONE_STATE
            					};
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMISSIONS_REQUEST_CODE: {
				Log.v("unity",">>>>>>>>0000>>>>>>>>>>>>>>>>>>>>>>>" + grantResults.length);
				if (grantResults.length > 0) {
					Log.v("unity",">>>>>>>>0001>>>>>>>>>>>>>>>>>>>>>>>" + grantResults[0]);
				}
				Log.v("unity",">>>>>>>>0002>>>>>>>>>>>>>>>>>>>>>>>0");
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// permission was granted
					openUnityActivity();
				}else {
				
					// shouldShowRequestPermissionRationale is false after a denial with "don't ask
					// again", so type 1 points to settings; when it is true, type 2 asks again.
					// Only WRITE_EXTERNAL_STORAGE is checked here, and only grantResults[0]
					// decides success.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						Log.v("unity",">>>>>>>>0003>>>>>>>>>>>>>>>>>>>>>>>");
						showPermissionUI(true, 1);
					} else {
						Log.v("unity",">>>>>>>>0004>>>>>>>>>>>>>>>>>>>>>>>");
						showPermissionUI(true, 2);
					}
				}
				return;
			}
		}
	}
}
