/*
 * Keeps shortcut and first-install state in a private preference file. saveShortcutParams stores a
 * shortcut request as a single JSON string. hasInstalledShortcut checks two stored last-shortcut
 * values and, on newer Android with pin support, asks ShortcutChecker. The first-install pair sets
 * and reads a one-way flag.
 */
package com.mimeno.sdk.module;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import com.mimeno.sdk.module.download.loader.ShortcutChecker;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShortcutHelper {

	private Context context;
	private SharedPreferences prefs;

	public ShortcutHelper(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(
				".dyshortcut", Context.MODE_PRIVATE);
	}

	private String readString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	private String getLastShortcutName() {
		// The empty default means a missing key counts as no shortcut in hasInstalledShortcut.
		return readString("dy_last_shortcut_name", "");
	}

	private String getLastShortcutApkPath() {
		return readString("dy_last_shortcut_apk_path", "");
	}

	public final void saveShortcutParams(Intent intent) {
		String shortCutIconPath = intent.getStringExtra("short_cut_icon_path");
		String shortCutName = intent.getStringExtra("short_cut_name");
		String shortCutApkPath = intent.getStringExtra("short_cut_apkpath");
		int shortCutType = intent.getIntExtra("short_cut_type", -1);
		try {
			// All three strings must be non-empty and the type must be present. Otherwise nothing
			// is written and any earlier saved JSON stays. commit writes synchronously before
			// returning.
			if(!TextUtils.isEmpty(shortCutIconPath) &&
					!TextUtils.isEmpty(shortCutName) &&
					!TextUtils.isEmpty(shortCutApkPath) &&
					shortCutType != -1) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("short_cut_icon_path", shortCutIconPath);
				jsonObject.put("short_cut_name", shortCutName);
				jsonObject.put("short_cut_apkpath", shortCutApkPath);
				jsonObject.put("short_cut_type", shortCutType);
				String shortCutIntentParams = jsonObject.toString();
				prefs.edit().putString("dy_short_cut_params", shortCutIntentParams).commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final boolean hasInstalledShortcut() {
		String lastShortcutName = getLastShortcutName();
		String lastShortcutApkPath = getLastShortcutApkPath();
		DebugLog.logDebug("ShortCut"," hasInstallShortcut>>lastShortcutName="+lastShortcutName+",lastShortcutApkpath="+lastShortcutApkPath);
		boolean hasInstalledShortcut = !TextUtils.isEmpty(lastShortcutName) && !TextUtils.isEmpty(lastShortcutApkPath);
		// Before Android O, or when pinning is not supported, the two stored values alone decide
		// the result.
		if (hasInstalledShortcut && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
			if (shortcutManager.isRequestPinShortcutSupported()) {
				String marketPackageName = "com.mimeno.app.market";
				// This is reached only when both stored values are non-empty, and the checker's
				// answer then replaces that result.
				hasInstalledShortcut = ShortcutChecker.hasPinnedShortcut(
						context,
						marketPackageName,
						getLastShortcutName(),
						getLastShortcutApkPath(),
						shortcutManager);
			}
		}
		return hasInstalledShortcut;
	}

	public final void markFirstInstallReported() {
		// Nothing here clears this flag, so once it is marked it stays true for as long as the
		// preference file exists.
		prefs.edit().putBoolean("dy_first_install_report", true).commit();
	}

	public final boolean isFirstInstallReported() {
		return prefs.getBoolean("dy_first_install_report", false);
	}


}
