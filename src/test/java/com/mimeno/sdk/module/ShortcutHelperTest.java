/*
 * Tests ShortcutHelper against real preferences and the shadow ShortcutManager. A shortcut counts
 * as installed only when the name and APK path saved in ".dyshortcut" both match one pinned
 * shortcut. The first-install flag must persist across new helper instances.
 */
package com.mimeno.sdk.module;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutHelperTest {

	private final Application context = RuntimeEnvironment.getApplication();

	// 市场应用固定一个快捷方式
	private void pin(String id, String label, String apkPath) {
		// Builds the intent as the market app would, with its package set and the APK path in the
		// short_cut_apkpath extra that the check compares.
		Intent intent = new Intent("com.mimeno.app.market.OPEN").setPackage("com.mimeno.app.market")
				.putExtra("short_cut_apkpath", apkPath);
		ShortcutInfo shortcut = new ShortcutInfo.Builder(context, id).setShortLabel(label).setIntent(intent).build();
		// The test relies on this making the shortcut appear among pinned shortcuts right away.
		context.getSystemService(ShortcutManager.class).requestPinShortcut(shortcut, null);
	}

	@Test
	public void hasInstalledShortcutNeedsRecordAndPinnedShortcut() {
		ShortcutHelper helper = new ShortcutHelper(context);
		pin("one", "Game", "/a.apk");
		// A pinned shortcut alone is not enough while no record is saved.
		assertFalse(helper.hasInstalledShortcut());

		context.getSharedPreferences(".dyshortcut", 0).edit()
				.putString("dy_last_shortcut_name", "Game")
				.putString("dy_last_shortcut_apk_path", "/b.apk").commit();
		// The record names Game with /b.apk, but the only pin so far has /a.apk.
		assertFalse(helper.hasInstalledShortcut());
		pin("two", "Other", "/b.apk");
		// Right path, wrong label.
		assertFalse(helper.hasInstalledShortcut());
		pin("three", "Game", "/b.apk");
		// Label and path now both match one pinned shortcut.
		assertTrue(helper.hasInstalledShortcut());
	}

	@Test
	public void firstInstallReportIsRemembered() {
		// Each check uses a new helper, so the flag must come from storage and not from an
		// instance field.
		assertFalse(new ShortcutHelper(context).isFirstInstallReported());
		new ShortcutHelper(context).markFirstInstallReported();
		assertTrue(new ShortcutHelper(context).isFirstInstallReported());
	}
}
