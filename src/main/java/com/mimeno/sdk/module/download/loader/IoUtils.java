/*
 * Small filesystem helpers. chmod turns an octal mode string into a POSIX permission set and
 * applies it to a path, and mkdirs creates a directory along with any missing parents.
 */
package com.mimeno.sdk.module.download.loader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;

public final class IoUtils {

	// mode 为八进制权限串, 如 "711" 即 rwx--x--x
	public static void chmod(String path, String mode) {
		// Radix 8 means a digit such as 8 or 9 makes parseInt throw NumberFormatException.
		int bits = Integer.parseInt(mode, 8);
		StringBuilder perms = new StringBuilder();
		// Walks bits 8 down to 0, and shift % 3 picks r, w or x, so "711" (457) becomes rwx--x--x.
		for (int shift = 8; shift >= 0; shift--) {
			perms.append((bits & (1 << shift)) != 0 ? "rwx".charAt(2 - shift % 3) : '-');
		}
		// An IOException is printed and not rethrown, so the caller sees no error.
		try {
			Files.setPosixFilePermissions(Paths.get(path), PosixFilePermissions.fromString(perms.toString()));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void mkdirs(String path) {
		new File(path).mkdirs();
	}
}
