package com.fenvino.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Persistent key/value store: one file per key in files/ACache, holding the expiry time and the
 * value (a String or any Serializable). Every context of the app reaches the same store; all
 * methods are synchronized, so it may be used from any thread.
 */
public class ACache {

	/**
	 * One instance per directory path, so every context locks the same object and writes to a file
	 * never overlap.
	 */
	private static final Map<String, ACache> caches = new HashMap<String, ACache>();

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		// Also created again in save, in case the directory is removed after construction.
		dir.mkdirs();
	}

	public static ACache get(Context context) {
		File dir = new File(context.getFilesDir(), "ACache");
		synchronized (caches) {
			ACache cache = caches.get(dir.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(dir);
				caches.put(dir.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	/**
	 * Without a saveTime the value never expires.
	 */
	public void put(String key, String value) {
		save(key, value, 0);
	}

	/**
	 * @param saveTime seconds the value stays readable
	 */
	public void put(String key, String value, int saveTime) {
		save(key, value, saveTime);
	}

	public void put(String key, Serializable value) {
		save(key, value, 0);
	}

	public String getAsString(String key) {
		Object value = load(key);
		// A stored value that is not a String reads as null here.
		return value instanceof String ? (String) value : null;
	}

	public Object getAsObject(String key) {
		return load(key);
	}

	/**
	 * Returns false when the key has no file.
	 */
	public synchronized boolean remove(String key) {
		return file(key).delete();
	}

	/**
	 * A null value removes the key; saveTime 0 means no expiry.
	 */
	private synchronized void save(String key, Serializable value, int saveTime) {
		if (value == null) {
			file(key).delete();
			return;
		}
		// 1000L keeps the product in long; as int it would overflow beyond 2,147,483 seconds.
		// saveTime 60 at 1,000,000 ms gives an expiry of 1,060,000.
		long expire = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
		dir.mkdirs();
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file(key)));
			out.writeLong(expire);
			out.writeObject(value);
		} catch (Exception e) {
			// A failed write is only logged. A partly written file then reads back as null.
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * Returns null for a missing, unreadable or expired key; an expired file is deleted.
	 */
	private synchronized Object load(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			long expire = in.readLong();
			// Expired only once the current time is strictly past the stored expiry.
			if (expire != 0 && System.currentTimeMillis() > expire) {
				// Closed and set to null before deleting, so the file is not open during the
				// delete and finally does not close it twice.
				close(in);
				in = null;
				file.delete();
				return null;
			}
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * The file name is the key with every character other than a letter, digit or '_' written as
	 * '%' and four hex digits, so any key gives a valid name.
	 */
	private File file(String key) {
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_') {
				name.append(c);
			} else {
				// For example '.' becomes "%002e". '%' is escaped as well and every escape is four
				// digits long, so different keys never share a file name.
				name.append(String.format("%%%04x", (int) c));
			}
		}
		return new File(dir, name.toString());
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
