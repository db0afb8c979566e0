/*
 * Orders files newest first by modification time; equal times compare as 0.
 */
package com.talnodor.snapy.camera;

import java.io.File;
import java.util.Comparator;

class FileDateComparator implements Comparator {

	public int compareByModified(File file1, File file2) {
        if (file1.lastModified() > file2.lastModified()) {
            return -1;
        } else if (file1.lastModified() < file2.lastModified()) {
            return 1;
        } else {
            return 0;
        }
    }

	@Override
	public int compare(Object lhs, Object rhs) {
		// The raw Comparator casts blindly, so any non-File element throws ClassCastException.
		File file1 = (File)lhs;
		File file2 = (File)rhs;
		return this.compareByModified(file1, file2);
	}
}
