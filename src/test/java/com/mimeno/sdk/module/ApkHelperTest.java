/*
 * Robolectric tests for ApkHelper. They cover the shortcut intent and the JSON params it saves in
 * the ".dyshortcut" preferences, the device id read through telephony, and the APK folder built
 * under external storage. They also cover picking the newest market APK, the file and close
 * helpers, and reading host metadata into GameInfo. Later assertions read the preferences and
 * files that earlier calls wrote.
 */
package com.mimeno.sdk.module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.mimeno.sdk.module.download.model.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

@RunWith(RobolectricTestRunner.class)
public class ApkHelperTest {

	private final Application context = RuntimeEnvironment.getApplication();

	@Test
	public void createShortcutIntentStoresItsParams() throws JSONException {
		Intent intent = ApkHelper.createShortcutIntent(context, "/icon.png", "Game", "/a.apk");
		assertEquals("com.mimeno.sdk.module.Action_CREATE_SHORTCUT", intent.getAction());
		assertEquals(context.getPackageName(), intent.getPackage());
		// All params are stored together as one JSON string under dy_short_cut_params, and
		// short_cut_type must be 1.
		JSONObject params = new JSONObject(context.getSharedPreferences(".dyshortcut", 0).getString("dy_short_cut_params", ""));
		assertEquals("/icon.png", params.getString("short_cut_icon_path"));
		assertEquals("Game", params.getString("short_cut_name"));
		assertEquals("/a.apk", params.getString("short_cut_apkpath"));
		assertEquals(1, params.getInt("short_cut_type"));
	}

	@Test
	public void createShortcutIntentWithEmptyTitleStoresNothing() {
		ApkHelper.createShortcutIntent(context, "/icon.png", "", "/a.apk");
		// An empty title must leave the key absent altogether.
		assertFalse(context.getSharedPreferences(".dyshortcut", 0).contains("dy_short_cut_params"));
	}

	@Test
	public void getDeviceIdReadsTelephony() {
		// Sets the id the shadow TelephonyManager reports, so getDeviceId is shown to pass it
		// through unchanged.
		shadowOf(context.getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
		assertEquals("358240051111110", ApkHelper.getDeviceId(context));
	}

	@Test
	public void getApkDirPreparesFoldersOnFirstCall() throws IOException {
		// Expected layout is external storage/OBB/package/app_apklroot, with .dyApk inside for
		// APKs and a .sdk_version file beside it.
		File root = new File(Environment.getExternalStorageDirectory(), "OBB/" + context.getPackageName() + "/app_apklroot");
		assertEquals(new File(root, ".dyApk").getPath(), ApkHelper.getApkDir(context));
		assertTrue(new File(root, ".dyApk").isDirectory());
		// The version file must hold exactly "111", with nothing after it.
		assertEquals("111", new String(Files.readAllBytes(new File(root, ".sdk_version").toPath()), "UTF-8"));
		// The root must carry rwx--x--x, which is octal 711.
		assertEquals("rwx--x--x", PosixFilePermissions.toString(Files.getPosixFilePermissions(root.toPath())));
	}

	@Test
	public void findMarketApkPicksHighestVersion() throws IOException {
		// With no APK in the folder yet, the result must be null.
		assertNull(ApkHelper.findMarketApk(context));
		File dir = new File(ApkHelper.getApkDir(context));
		// Versions must be compared as numbers, because "9" sorts after "12" as text. other_99 has
		// the wrong prefix and market_x has no numeric version, so both must be skipped.
		for (String name : new String[] {"com.mimeno.app.market_9.apk", "com.mimeno.app.market_12.apk", "other_99.apk", "com.mimeno.app.market_x.apk"}) {
			new File(dir, name).createNewFile();
		}
		assertEquals(new File(dir, "com.mimeno.app.market_12.apk"), ApkHelper.findMarketApk(context));
	}

	@Test
	public void fileHelpersAndSpecialCodes() throws IOException {
		File file = File.createTempFile("apk", ".tmp");
		// deleteFile must remove a file that exists.
		ApkHelper.deleteFile(file);
		assertFalse(file.exists());

		final int[] closed = {0};
		// This closeable counts its close and then throws. closeQuietly must swallow that, skip
		// the null and still close the last one, so the count ends at 2.
		Closeable failing = () -> { closed[0]++; throw new IOException("closed"); };
		ApkHelper.closeQuietly(failing, null, () -> closed[0]++);
		assertEquals(2, closed[0]);

		// 9001 and 5 count as special codes, and 0 does not.
		assertTrue(ApkHelper.isSpecialCode(9001) && ApkHelper.isSpecialCode(5));
		assertFalse(ApkHelper.isSpecialCode(0));
	}

	@Test
	public void readAppMetaDataReadsHostMetaData() {
		// With no metadata bundle, readAppMetaData must still return a GameInfo, with appId empty
		// rather than null.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = null;
		assertEquals("", ApkHelper.readAppMetaData(context).appId);
		Bundle metaData = new Bundle();
		metaData.putString("com.mimeno.game.api.APP_ID", "app1");
		metaData.putString("com.mimeno.game.api.CHANNEL_SID", "ch2");
		metaData.putString("com.mimeno.game.api.VERSION_ID", "v3");
		// The three keys share the com.mimeno.game.api prefix and map one to one onto GameInfo's
		// fields.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
		GameInfo info = ApkHelper.readAppMetaData(context);
		assertEquals("app1", info.appId);
		assertEquals("ch2", info.channelSid);
		assertEquals("v3", info.versionId);
	}
}
