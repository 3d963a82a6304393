package com.fenvino.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image helpers. The display methods load a remote URL or a local path on a worker thread into
 * the view, keeping decoded images in memory. A view asked for another image (a recycled list
 * cell) drops the late result of the earlier request. A null or empty address leaves the view
 * as it is.
 */
public class BitmapUtil {

	/**
	 * At most three loads run at once; the others wait in the queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	/** Address each view was last asked to show; touched on the main thread only. */
	private static final Map<ImageView, String> REQUESTS = new WeakHashMap<ImageView, String>();

	/**
	 * Capped at 8 MiB of pixel bytes as counted by sizeOf. A 1000x1000 ARGB_8888 bitmap takes
	 * 4,000,000 bytes, so two fit.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/** Avatar. */
	public static void displayhead(ImageView imageView, String url, Context context) {
		load(imageView, url);
	}

	/** Trend picture thumbnail. */
	public static void displaythumb(ImageView imageView, String url, Context context) {
		load(imageView, url);
	}

	public static void display(ImageView imageView, String url, Context context) {
		load(imageView, url);
	}

	/** Local chat image. */
	public static void displayinit(ImageView imageView, String path, Context context) {
		load(imageView, path);
	}

	private static void load(final ImageView imageView, final String address) {
		// Recorded before the empty check, so asking for nothing still discards a pending earlier
		// image for this view.
		REQUESTS.put(imageView, address);
		if (address == null || address.length() == 0) {
			return;
		}
		Bitmap cached = CACHE.get(address);
		if (cached != null) {
			// A cache hit is shown at once, on the calling thread.
			imageView.setImageBitmap(cached);
			return;
		}
		EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				final Bitmap bitmap = decode(address);
				if (bitmap == null) {
					return;
				}
				// Cached even if the view has since moved on, so a later request for the same
				// address is immediate.
				CACHE.put(address, bitmap);
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						// Drops the result if the view was asked for another address in the
						// meantime.
						if (address.equals(REQUESTS.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String address) {
		if (!address.startsWith("http://") && !address.startsWith("https://")) {
			return revitionImageSize(address.startsWith("file://") ? address.substring(7) : address);
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			// Ten seconds each for connecting and reading. A timeout ends in the catch and gives
			// null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			conn.disconnect();
			// The whole body is kept in memory so it can be decoded twice: bounds first, then
			// pixels.
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = sampleSize(options);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Power of two that brings both sides down to GlobalTools.IMAGE pixels or less. */
	private static int sampleSize(BitmapFactory.Options options) {
		int size = 1;
		// Doubles until both divided sides fit. Example: 3000x2000 with a limit of 800 tries 1 and
		// 2, then stops at 4 (750x500).
		while (options.outWidth / size > GlobalTools.IMAGE
				|| options.outHeight / size > GlobalTools.IMAGE) {
			size *= 2;
		}
		return size;
	}

	/**
	 * Decodes a local image file, downsampled so neither side exceeds GlobalTools.IMAGE.
	 */
	public static Bitmap revitionImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Bitmap of any drawable (drawn at its intrinsic size); null gives null.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// A BitmapDrawable's own bitmap is returned as is, not copied.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1. Using at least 1x1 keeps createBitmap
		// from throwing.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * JPEG bytes of the bitmap; null gives null.
	 */
	public static byte[] getByteFromBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100. Any transparency is lost in JPEG.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Format name from the image bytes' signature ("png", "gif", "bmp", otherwise "jpg");
	 * null gives null.
	 */
	public static String getImageFormat(byte[] data) {
		if (data == null) {
			return null;
		}
		// Signature bytes: 0x89 'P' 'N' for PNG, "GIF", "BM". Anything else, including empty data,
		// counts as jpg.
		if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N') {
			return "png";
		}
		if (data.length > 2 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
			return "gif";
		}
		if (data.length > 1 && data[0] == 'B' && data[1] == 'M') {
			return "bmp";
		}
		return "jpg";
	}
}
