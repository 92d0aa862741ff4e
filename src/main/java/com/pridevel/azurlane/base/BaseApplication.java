/*
 * Tracks activities in a list: addActivity skips duplicates, removeActivity drops one and finishes
 * it, and removeAllActivity finishes each tracked activity without removing it from the list.
 */
package com.pridevel.azurlane.base;

import android.app.Activity;
import android.util.Log;

import com.ano.gshell.AnoApplication;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends AnoApplication {
    private List<Activity> acList;

    @Override
    public void onCreate() {
        super.onCreate();
        // acList exists only after onCreate, so the other methods assume onCreate has run.
        this.acList = new ArrayList<Activity>();
        Log.v("unity","create BaseApplication instance");
    }

    public void addActivity(Activity activity){
        if(!acList.contains(activity)){
            Log.v("unity","BaseApplication func : addActivity");
            acList.add(activity);
        }
    }

    public void removeActivity(Activity activity){
        if(acList.contains(activity)){
            acList.remove(activity);
            activity.finish();
        }
    }

    public void removeAllActivity(){
        Log.v("unity","BaseApplication func : removeAllActivity ----> acList.length " + acList.size());

        for(Activity activity: acList){
            activity.finish();
        }
    }
}
