package com.bradera.fragment;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

// criteria to be a legal image file

final class EditPoolImageFileFilter implements FileFilter {

	/**
	 * Matched as name suffixes with no dot check, so a name like "xpng" also passes.
	 */
	private String[] extensions;

	final EditPoolFragment fragment;
	
	EditPoolImageFileFilter(EditPoolFragment fragment)
	{
		this.fragment=fragment;
		extensions = new String[] { "png", "gif", "jpg", "bmp" };
	}

	@Override
	public final boolean accept(File file) {

		// directory is selectable

		if (file.isDirectory())
			return true;

		// as long as it has .gif, .jpg, .png or .bmp extension, it's legal

		String filename = file.getName().toLowerCase(Locale.US);
		for (String ext : extensions) {
			// The name is lowercased first, so "IMG.JPG" matches "jpg". "jpeg" is not in the list.
			if (filename.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}

}
