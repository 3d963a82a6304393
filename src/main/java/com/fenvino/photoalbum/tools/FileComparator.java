/*
 * Orders NewImageItem objects by lastModified and provides a file filter that picks media files by
 * their extension.
 */
package com.fenvino.photoalbum.tools;

import com.fenvino.photoalbum.photos.NewImageItem;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;

/**
 * Description:排序
 */
public class FileComparator implements Comparator<NewImageItem> {

	@Override
	public int compare(NewImageItem file1, NewImageItem file2) {
		// This sorts newest first; equal timestamps compare as 0.
		if (file1.lastModified > file2.lastModified) {
			return -1;
		} else if (file1.lastModified == file2.lastModified) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Extensions are matched after the name is lowercased, so "CLIP.MOV" and "a.Jpg" are accepted,
	 * while "a.png" and "a.jpeg" are rejected.
	 */
	public FileFilter fileFilter = new FileFilter() {
		@Override
		public boolean accept(File file) {

			String name = file.getName().toLowerCase();
			if (name.endsWith(".mov") || name.endsWith(".jpg")) {
				return true;
			}
			return false;
		}
	};

}
