/*
 * Drives MainActivity, BaseActivity and BaseApplication under Robolectric and checks them through
 * logs, window flags, finishing state and registered receivers. The graphics-API cases go through
 * the Unity stub, which logs whatever updateUnityCommandLineArguments returns. Close-all is a
 * broadcast delivered on the main looper, so those checks idle it first.
 */
package com.pridevel.azurlane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.pridevel.azurlane.base.BaseActivity;
import com.pridevel.azurlane.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Clears the <package>.v2.playerprefs file so no value from an earlier case leaks. commit, not
	 * apply, writes before the activity reads it, and clearing ShadowLog makes get(0) this
	 * creation's line.
	 */
	private static String unityCommandLine(Integer graphicsApi, String startLine) {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor prefs = app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", 0).edit().clear();
		if (graphicsApi != null) {
			prefs.putInt("Force_Graphics_API", graphicsApi);
		}
		prefs.commit();
		ShadowLog.clear();
		Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("unity", startLine)).create();
		return ShadowLog.getLogsForTag("Unity").get(0).msg;
	}

	@Test
	public void gameScreenRunsItsLifecycleAndBindsTheFastestCore() {
		ShadowLog.clear();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().bindCpu();
		controller.stop().destroy();

		// The expected index comes from the same static method, so this checks that bindCpu logs
		// its choice, not which core is fastest; these logs use the lowercase tag "unity".
		assertEquals("set Cpu Index " + MainActivity.getMaxFreqCPUIndex(), ShadowLog.getLogsForTag("unity").stream()
				.filter(log -> log.msg.startsWith("set Cpu Index")).findFirst().get().msg);
		assertTrue(controller.get().isDestroyed());
	}

	@Test
	public void focusGainHidesSystemBars() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		View decor = controller.get().getWindow().getDecorView();

		controller.windowFocusChanged(false);
		assertEquals(0, decor.getSystemUiVisibility());
		controller.windowFocusChanged(true);
		assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decor.getSystemUiVisibility());
	}

	@Test
	public void playerPrefsChooseTheGraphicsApi() {
		// Value 1 appends -force-vulkan and 2 appends -force-gles, while 3 or no key leaves the
		// line unchanged; with a null start line only the flag remains, with no leading space.
		assertEquals("Command line: -a -force-vulkan", unityCommandLine(1, "-a"));
		assertEquals("Command line: -a -force-gles", unityCommandLine(2, "-a"));
		assertEquals("Command line: -a", unityCommandLine(3, "-a"));
		assertEquals("Command line: -a", unityCommandLine(null, "-a"));
		assertEquals("Command line: -force-vulkan", unityCommandLine(1, null));
	}

	@Test
	public void closeAllFinishesEveryScreenAndOtherValuesAreIgnored() {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create();
		ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).create();
		// Counted after both screens exist, so destroying them must unregister exactly their two
		// receivers.
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();

		// A closeAll extra of 2 finishes neither screen, whereas removeAllActivity's broadcast
		// below finishes both.
		game.get().sendBroadcast(new Intent("com.pridevel.azurlane.base.BaseActivity").putExtra("closeAll", 2));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(game.get().isFinishing());
		assertFalse(screen.get().isFinishing());

		screen.get().removeAllActivity();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.get().isFinishing());
		assertTrue(screen.get().isFinishing());

		game.destroy();
		screen.destroy();
		assertEquals(receivers - 2, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	/**
	 * Counts finish() calls so the list test can see how often BaseApplication finished each
	 * activity.
	 */
	public static class CountingActivity extends Activity {
		int finishes;

		@Override
		public void finish() {
			finishes++;
			super.finish();
		}
	}

	@Test
	public void applicationKeepsItsActivityList() {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		CountingActivity listed = Robolectric.buildActivity(CountingActivity.class).create().get();
		CountingActivity removed = Robolectric.buildActivity(CountingActivity.class).create().get();
		CountingActivity other = Robolectric.buildActivity(CountingActivity.class).create().get();

		// listed, added twice, still finishes once; removed finishes once across removeActivity
		// and removeAllActivity together; other, never added, is left alone by removeActivity.
		app.addActivity(listed);
		app.addActivity(listed);
		app.addActivity(removed);
		app.removeActivity(other);
		app.removeActivity(removed);
		app.removeAllActivity();

		assertEquals(1, listed.finishes);
		assertEquals(1, removed.finishes);
		assertEquals(0, other.finishes);
	}
}
