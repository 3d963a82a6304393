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
		// This sorts newest first. It never returns 0, so equal timestamps break the Comparator
		// contract, and TimSort may throw "Comparison method violates its general contract".
		if (file1.lastModified > file2.lastModified) {
			return -1;
		} else {
			return 1;
		}
	}

	public FileFilter fileFilter = new FileFilter() {
		@Override
		public boolean accept(File file) {

			// The name is lowercased so the match ignores case, which means ".JPG" is accepted
			// too.
			String tmp = file.getName().toLowerCase();
			if (tmp.endsWith(".mov") || tmp.endsWith(".jpg")) {
				return true;
			}
			return false;
		}
	};

}
