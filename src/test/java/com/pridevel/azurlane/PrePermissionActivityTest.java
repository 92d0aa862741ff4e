/*
 * Drives PrePermissionActivity, the screen behind the package's launch intent, and checks what it
 * shows and starts. On a plain launch it hides the bars, keeps the tips views gone, starts
 * MainActivity and finishes; when the intent was brought to front it only finishes. The permission
 * cases call onRequestPermissionsResult directly with request code 1 and follow the tips text,
 * colour and button action for the granted, cancelled and rationale outcomes.
 */
package com.pridevel.azurlane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridevel.azurlane.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrePermissionActivityTest {

	/**
	 * Starts from the intent the package manager gives for launching this package, so added flags
	 * such as FLAG_ACTIVITY_BROUGHT_TO_FRONT are seen as on a real launch; only onCreate runs.
	 */
	private static PrePermissionActivity launch(int flags) {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(PrePermissionActivity.class, launch.addFlags(flags)).create().get();
	}

	/**
	 * Resolves a view by its resource name through ResourceUtil, giving null when the activity
	 * never set a layout holding it.
	 */
	private static View view(PrePermissionActivity activity, String name) {
		return activity.findViewById(ResourceUtil.getId(activity, name));
	}

	@Test
	public void launcherHidesBarsStartsGameScreenAndFinishes() {
		PrePermissionActivity activity = launch(0);

		// Only these three flags are set, fewer than the full immersive set MainActivity applies
		// on focus.
		int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		assertEquals(hidden, activity.getWindow().getDecorView().getSystemUiVisibility());
		for (String name : new String[] {"tipsBar", "tipsTxt", "pSureBtn"}) {
			assertEquals(View.GONE, view(activity, name).getVisibility());
		}
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void broughtToFrontOnlyFinishes() {
		PrePermissionActivity activity = launch(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

		assertTrue(activity.isFinishing());
		assertNull(view(activity, "tipsBar"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void grantedStartsGameScreen() {
		PrePermissionActivity activity = launch(0);
		// Drains the start made at launch, so the next read sees only the start that the
		// permission result triggers.
		shadowOf(activity).getNextStartedActivity();

		activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});

		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deniedOffersSettingsOrAsksAgain() {
		PrePermissionActivity activity = launch(0);
		shadowOf(activity).getNextStartedActivity();
		MainActivity game = Robolectric.buildActivity(MainActivity.class).create().get();
		TextView tips = (TextView) view(activity, "tipsTxt");
		Button button = (Button) view(activity, "pSureBtn");

		// A cancelled request (empty result) with no rationale: go to the app's settings.
		activity.onRequestPermissionsResult(1, new String[0], new int[0]);
		assertEquals(View.VISIBLE, view(activity, "tipsBar").getVisibility());
		assertEquals(activity.getString(ResourceUtil.getStringId(activity, "guideTips")), tips.getText().toString());
		assertEquals(Color.WHITE, tips.getCurrentTextColor());
		assertEquals(activity.getString(ResourceUtil.getStringId(activity, "btnTipsSetting")), button.getText().toString());
		// The click opens the app-details settings page and broadcasts close-all, which finishes
		// the game screen once the main looper runs.
		button.performClick();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		assertEquals("package:" + activity.getPackageName(), settings.getDataString());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());

		// Denied with a rationale: ask again. On SDK 35 the list is empty and Android refuses it.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_DENIED});
		// Asking again switches the tips to secondTips in yellow, instead of guideTips in white.
		assertEquals(activity.getString(ResourceUtil.getStringId(activity, "secondTips")), tips.getText().toString());
		assertEquals(Color.YELLOW, tips.getCurrentTextColor());
		assertThrows(IllegalArgumentException.class, button::performClick);
	}

	@Test
	public void nothingIsAskedFromApi33() {
		// Under the SDK these tests run on, GetRequestPermissions lists nothing, which is why
		// asking again in the rationale case throws.
		assertEquals(0, launch(0).GetRequestPermissions().length);
	}
}
