/*
 * Sends load-result broadcasts limited to the app's own package, so only receivers inside this app
 * get them. The two public methods choose the success or failure action and share one sender.
 */
package com.mimeno.sdk.module;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class LoadBroadcasts {

	/**
	 * These fields are public and not final, so any caller can change an action string before a
	 * broadcast is sent.
	 */
	public static String gameCenterLoadedAction = "com.mimeno.apk.promotesdk.ACTION_GAME_CENTER_LOADED_SUCCESS";
	public static String gameCenterLoadFailedAction = "com.mimeno.apk.promotesdk.ACTION_GAME_CENTER_LOADED_FAILED";
	public static String apklLoadedAction = "com.mimeno.apk.promotesdk.ACTION_APKL_LOADED_SUCCESS";
	public static String apklLoadFailedAction = "com.mimeno.apk.promotesdk.ACTION_APKL_LOADED_FAILED";
	public static String errorMsgExtra = "errorMsg";

	public static void broadcastLoadSuccess(Context context) {
		sendBroadcastAction(context, gameCenterLoadedAction);
	}

	public static void broadcastLoadFailed(Context context) {
		sendBroadcastAction(context, gameCenterLoadFailedAction);
	}

	private static void sendBroadcastAction(Context context, String action) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		String errorMsg = null;
		if (!TextUtils.isEmpty(errorMsg)) {
			intent.putExtra(errorMsgExtra, errorMsg);
		}
		context.sendBroadcast(intent);
	}

}
