/*
 * Whole-file copy, read and write helpers over java.nio, using UTF-8 for text.
 */
package com.dormevio.zhiyue.android.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

	/**
	 * Returns whether the file was copied; the target's folder is made when missing.
	 */
	public static boolean copyFile(File from, File to) {
		try {
			to.getParentFile().mkdirs();
			// REPLACE_EXISTING overwrites an existing target instead of failing.
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			// Any IO failure, a missing source included, ends as false rather than an exception.
			return false;
		}
	}

	public static String readString(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	public static void writeString(File file, String content) throws IOException {
		file.getParentFile().mkdirs();
		// Creates the file, or truncates an existing one, before writing.
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}
}
