/*
 * Checks whether the launcher holds a pinned shortcut whose label and APK path match the given
 * ones and whose intent targets the market package.
 */
package com.mimeno.sdk.module.download.loader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.text.TextUtils;

public final class ShortcutChecker {

	// 市场应用固定到桌面的快捷方式中, 是否有名称与 apk 路径都相符的一个
	public static boolean hasPinnedShortcut(Context context, String marketPackageName,
			String shortcutName, String apkPath, ShortcutManager shortcutManager) {
		// Returns on the first match, and an empty pinned list gives false.
		for (ShortcutInfo shortcut : shortcutManager.getPinnedShortcuts()) {
			Intent intent = shortcut.getIntent();
			// TextUtils.equals treats two nulls as equal, so a null name or path matches a
			// shortcut lacking that label or extra. The intent is null-checked before its package
			// is read.
			if (TextUtils.equals(shortcutName, shortcut.getShortLabel())
					&& intent != null
					&& marketPackageName.equals(intent.getPackage())
					&& TextUtils.equals(apkPath, intent.getStringExtra("short_cut_apkpath"))) {
				return true;
			}
		}
		return false;
	}
}
