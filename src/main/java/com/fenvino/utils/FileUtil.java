package com.fenvino.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cache folders of the app (images, chat images, voice recordings) under the app's cache
 * directory. The path getters create the folder; an empty name gives the folder itself.
 */
public class FileUtil {

	/** Trend camera shots and copies of sent chat images. */
	public static String getImageAcachePath(Context context, String name) {
		return getPath(context, "image", name);
	}

	/** Chat camera shots, gallery copies and received thumbnails / voices. */
	public static String getImageChatAcachePath(Context context, String name) {
		return getPath(context, "chat_image", name);
	}

	/** Voice recordings. */
	public static String getVioceAcachePath(Context context, String name) {
		return getPath(context, "voice", name);
	}

	private static String getPath(Context context, String folder, String name) {
		File dir = new File(context.getCacheDir(), folder);
		// The result is ignored; an existing folder is fine.
		dir.mkdirs();
		// Example: folder "voice" and name "a.amr" give <cacheDir>/voice/a.amr.
		return dir.getAbsolutePath() + File.separator + name;
	}

	/**
	 * Writes the bytes to the path and returns the path.
	 */
	public static String saveFile(byte[] data, String path, Context context) {
		OutputStream out = null;
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
		// The path is returned even when the write failed.
		return path;
	}

	/**
	 * Copies a file; a missing or unreadable source only logs.
	 */
	public static void copyFile(String from, String to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			// The target is overwritten. A failure part way through leaves whatever was already
			// written.
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Deletes a file, or everything inside a folder (the folder itself stays).
	 */
	public static void delFile(String path) {
		File file = new File(path);
		// listFiles is null for a plain file or a missing path, which is then deleted directly.
		File[] children = file.listFiles();
		if (children == null) {
			file.delete();
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Empties subfolders first so that the delete below can remove them.
				delFile(child.getAbsolutePath());
			}
			child.delete();
		}
	}

	/**
	 * Errors on close are only logged.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
