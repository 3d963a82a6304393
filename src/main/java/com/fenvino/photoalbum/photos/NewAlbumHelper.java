/*
 * Shared singleton that scans the device's images once per init and keeps the result. init must
 * run before getImagesBucketList, since the content resolver it sets is used by both queries. A
 * scan first loads every thumbnail path by image id, then walks the images newest first, grouping
 * each into its folder's bucket. The built list is kept in bucketList until a refresh or the next
 * init.
 */
package com.fenvino.photoalbum.photos;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册帮助类。Scans the device's images through MediaStore and groups them by folder (bucket),
 * newest first.
 */
public class NewAlbumHelper {

	private static NewAlbumHelper instance;

	private ContentResolver cr;
	private List<NewImageBucket> bucketList;

	private NewAlbumHelper() {
	}

	/**
	 * Synchronized so that two threads making the first call cannot create two instances; every
	 * caller shares the same resolver and cached list.
	 */
	public static synchronized NewAlbumHelper getHelper() {
		if (instance == null) {
			instance = new NewAlbumHelper();
		}
		return instance;
	}

	/**
	 * Binds the helper to a context; the next getImagesBucketList scans again.
	 */
	public void init(Context context) {
		cr = context.getContentResolver();
		bucketList = null;
	}

	/**
	 * @param refresh scan again even if a list was built since init
	 */
	public List<NewImageBucket> getImagesBucketList(boolean refresh) {
		// Without refresh, the cached list is returned as the same instance, so callers share it
		// and see each other's changes.
		if (refresh || bucketList == null) {
			bucketList = buildImagesBucketList();
		}
		return bucketList;
	}

	private List<NewImageBucket> buildImagesBucketList() {
		// Thumbnails are loaded up front so that each image row costs a map lookup instead of a
		// query.
		HashMap<String, String> thumbnails = getThumbnails();
		// Keeps buckets in the order they are first seen; since rows come newest first, buckets
		// end up ordered by their newest image. For example, rows A@300, B@200, A@100 give A
		// (lastModified 300, count 2), then B.
		LinkedHashMap<String, NewImageBucket> buckets = new LinkedHashMap<String, NewImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATE_MODIFIED };
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewImageItem item = new NewImageItem();
				// Indexes follow the columns array: 0 id, 1 path, 2 bucket id, 3 bucket name, 4
				// date.
				item.imagePath = cursor.getString(1);
				item.thumbnailPath = thumbnails.get(cursor.getString(0));
				item.lastModified = cursor.getLong(4);
				String bucketId = cursor.getString(2);
				NewImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new NewImageBucket();
					bucket.imageList = new ArrayList<NewImageItem>();
					bucket.bucketName = cursor.getString(3);
					// The first row seen for a bucket is its newest, so this is the bucket's
					// latest modification time.
					bucket.lastModified = item.lastModified;
					buckets.put(bucketId, bucket);
				}
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		// Empty when the query returns no cursor or no images.
		return new ArrayList<NewImageBucket>(buckets.values());
	}

	/**
	 * image id -> thumbnail path
	 */
	private HashMap<String, String> getThumbnails() {
		HashMap<String, String> thumbnails = new HashMap<String, String>();
		String[] columns = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
		Cursor cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// If two thumbnail rows share an image id, the one read last wins.
				thumbnails.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}
		return thumbnails;
	}
}
