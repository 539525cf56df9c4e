/*
 * Builds a per-app folder path under external storage and creates the folder. It then rewrites a
 * small version marker file inside it on every call.
 */
package com.mimeno.sdk.module;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.mimeno.sdk.module.download.loader.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class ObbDirHelper {

	public static String prepareObbDirectory(Context context, String obbSubPath) {
		File mountPathFile = Environment.getExternalStorageDirectory();

		// If there is no external storage directory, the path starts at the filesystem root, for
		// example "/OBB/<package>/app_apklroot".
		String mountPath = mountPathFile == null ? "" : mountPathFile.getAbsolutePath();
		String mainDir = new StringBuilder(mountPath).append(File.separator)
				.append("OBB").append(File.separator)
				.append(context.getPackageName())
				.append(File.separator)
				.append(obbSubPath)
				.toString();
		IoUtils.mkdirs(mainDir);
		try {
			if(!TextUtils.isEmpty(mainDir)){
				String masterPath = new File(mainDir, ".sdk_version").getAbsolutePath();
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(new File(masterPath));
					// The marker is overwritten each time. Any write failure is printed and
					// ignored, and the path is returned even if the folder or file could not be
					// made.
					out.write("111".getBytes("UTF-8"));
					out.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					if(out!=null){
						ApkHelper.closeQuietly(out);
					}
				}
			}
		} catch (Exception e) {
			// 写入版本标记失败时忽略
		}
		return mainDir;
	}
}
