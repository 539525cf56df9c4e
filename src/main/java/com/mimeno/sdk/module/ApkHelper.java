/*
 * Static helpers for a hidden APK folder under external storage and for the host app's own
 * metadata. getApkDir builds the folder through ObbDirHelper, and findMarketApk scans it, choosing
 * among matches with pickLatestApk, which reads version numbers with extractVersionCode.
 * createShortcutIntent builds a shortcut request and stores its parameters through ShortcutHelper.
 * The remaining helpers print failures instead of throwing.
 */
package com.mimeno.sdk.module;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mimeno.sdk.module.download.model.GameInfo;
import com.mimeno.sdk.module.download.loader.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ApkHelper {
	

	/**
	 * The intent is only built and returned, not sent, and setPackage limits its delivery to this
	 * app. Because the type is always 1, the JSON is saved only when the icon, title and path are
	 * all non-empty.
	 */
	public static Intent createShortcutIntent(Context context, String icon, String title, String apkPath){
		Intent shortCutIntent = new Intent();
		shortCutIntent.setAction("com.mimeno.sdk.module.Action_CREATE_SHORTCUT");
		shortCutIntent.putExtra("short_cut_apkpath", apkPath);
		shortCutIntent.putExtra("short_cut_icon_path", icon);
		shortCutIntent.putExtra("short_cut_name", title);
		shortCutIntent.putExtra("short_cut_type", 1);
		shortCutIntent.setPackage(context.getPackageName());
		new ShortcutHelper(context).saveShortcutParams(shortCutIntent);
		return shortCutIntent;
	}

	public static String getDeviceId(Context context){
		String deviceId = "";
		if(context!=null){
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				// Any exception, such as a denied permission or a null service, leaves the empty
				// string in place.
				deviceId = telephonyManager.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deviceId;
	}

	private static int extractVersionCode(String filename) {
		// Takes the text between the first underscore and the last ".apk". So "pkg_123.apk" gives
		// "123" and returns 123. With no underscore, indexOf returns -1, so "pkg.apk" gives "pkg"
		// and returns -1.
		filename = filename.substring(
				filename.indexOf("_") + 1, filename.lastIndexOf(".apk"));
		if (TextUtils.isDigitsOnly(filename)) {
			return Integer.parseInt(filename);
		} else {
			return -1;
		}
	}

	/**
	 * The list must not be empty. Only a strictly higher code replaces the current pick, so ties
	 * keep the earlier name. For "m_3.apk", "m_7.apk", "m_5.apk" the result is "m_7.apk".
	 */
	private static String pickLatestApk(List<String> apkArray) {
		String latestApkFilename = apkArray.get(0);
		if (apkArray.size() != 1) {
			int versionCode = extractVersionCode(latestApkFilename);
			for (String filename : apkArray) {
				int vCode = extractVersionCode(filename);
				if (vCode > versionCode) {
					latestApkFilename = filename;
					versionCode = vCode;
				}
			}
		}
		return latestApkFilename;
	}


	public static void deleteFile(File target){
		File dstFile = new File(
				target.getAbsolutePath()
						+
						System.currentTimeMillis());
		// Renaming to the path plus a timestamp frees the original name at once. Both results are
		// ignored, so a failed rename leaves the target where it was.
		target.renameTo(dstFile);
		dstFile.delete();
	}


	public static void closeQuietly(Closeable... closeables){
		for(int i=0; i<closeables.length; i++){
			Closeable target = closeables[i];
			if(target!=null){
				try {
					// An IOException from one stream is printed, and the loop still closes the
					// rest.
					target.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean isSpecialCode(int errorCode){
		return errorCode == 9001 || errorCode == 5;
	}

	public static String getApkDir(Context context){
		// Every call recreates the root folder and rewrites its version marker before the hidden
		// subfolder is made.
		String apkRoot = ObbDirHelper.prepareObbDirectory(context, "app_apklroot");
		String apkDir = new StringBuilder(apkRoot).append(File.separator).append(".dyApk").toString();
		IoUtils.chmod(apkRoot, "711"); // 设置目录权限为711
		IoUtils.mkdirs(apkDir);
		return apkDir;
	}

	public static File findMarketApk(Context context){
		String apkDir = getApkDir(context);
		File apkDirFile = new File(apkDir);
		if(apkDirFile.exists()){
			String[] fileList = apkDirFile.list();
			if(fileList!=null && fileList.length>0){
				List<String> marketArray = new ArrayList<String>();
				for(String fileName : fileList){
					if(fileName.startsWith("com.mimeno.app.market")
							&& fileName.endsWith(".apk")){
						marketArray.add(fileName);
					}
				}
				if(marketArray.size()>0){
					return new File(apkDir, pickLatestApk(marketArray));
				}
			}
		}
		// Returns null when the folder has no readable listing or no name has both the market
		// prefix and the ".apk" suffix.
		return null;
	}

	public static GameInfo readAppMetaData(Context context){
		GameInfo info = new GameInfo();
		info.appId = "";
		info.channelSid = "";
		info.versionId = "";

		if(context!=null){
			PackageManager packageManager = context.getPackageManager();
			try {
				String packageName = context.getPackageName();
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
				// With no metadata bundle, the empty-string defaults are returned. If the bundle
				// lacks a key, getString returns null, and that null replaces the default.
				if(applicationInfo.metaData == null){
					return info;
				}
				String channelSid = applicationInfo.metaData.getString("com.mimeno.game.api.CHANNEL_SID");
				String versionId = applicationInfo.metaData.getString("com.mimeno.game.api.VERSION_ID");

				String appId = applicationInfo.metaData.getString("com.mimeno.game.api.APP_ID");
				info.appId = appId;
				info.channelSid = channelSid;
				info.versionId = versionId;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
