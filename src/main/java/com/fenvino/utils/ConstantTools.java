/*
 * Reads and writes boolean settings through the ACache instance for a context, giving a default
 * when a key has no stored object.
 */
package com.fenvino.utils;

import android.content.Context;

import com.fenvino.cache.ACache;

/**
 * All the methods are included in ACache tools,
 * we need not care about that
 *
 */
public class ConstantTools {
	
	public static void putAcaCheConfig(Context context, String key, boolean val) {
		ACache mCache = ACache.get(context);
		mCache.put(key, val);
	}
	
	public static boolean getAcaCheConfig(Context context, String key) {
		ACache mCache = ACache.get(context);
		// An absent key reads as true here, and a stored object that is not a Boolean throws
		// ClassCastException on the cast.
		return mCache.getAsObject(key) == null ? true : (Boolean) mCache.getAsObject(key);
	}
	
	public static boolean getAcaCheConfig(Context context, String key, boolean defValue) {
		ACache mCache = ACache.get(context);
		return mCache.getAsObject(key) == null ? defValue : (Boolean) mCache.getAsObject(key);
	}
}
