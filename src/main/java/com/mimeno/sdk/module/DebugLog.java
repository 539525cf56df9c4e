/*
 * Logs under one fixed tag only when a marker file exists. The file is checked once, at class
 * load, so creating it later takes effect only after a restart.
 */
package com.mimeno.sdk.module;

import android.util.Log;

import java.io.File;

public final class DebugLog {
	// 该文件存在时才输出日志
	private static final boolean DEBUG = new File("/data/local/tmp/.dydebug").exists();

	public static void logException(Exception e){
		if(DEBUG){
			Log.e("DYSDK", String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
	}

	public static void logDebug(String tag, String message){
		if(DEBUG){
			Log.d("DYSDK", tag+">>"+message);
		}
	}

}
