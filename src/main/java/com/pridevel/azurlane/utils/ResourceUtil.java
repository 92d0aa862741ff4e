/*
 * Turns a resource name into its integer ID in the app's own package, one wrapper per resource
 * type, all passing through Resources.getIdentifier; a name that matches nothing gives 0 rather
 * than an exception.
 */
package com.pridevel.azurlane.utils;

import android.content.Context;

/**
 * Looks up the app's own resources by name.
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
