/*
 * Accepts directories, and files whose lowercased names end in png, gif, jpg or bmp.
 */
package com.bradera.fragment;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

final class ImageFileFilter implements FileFilter
{
	final CreatePoolFragment fragment;

	private String[] imageExtensions;
	
	ImageFileFilter(CreatePoolFragment outer)
	{
		this.fragment = outer;
		
		this.imageExtensions = new String[] { "png", "gif", "jpg", "bmp" };
	}
	
	@Override
	public boolean accept(File pathname)
	{
		if (pathname.isDirectory())
		{
			return true;
		}
		
		// Locale.US keeps lowercasing stable, so "A.JPG" becomes "a.jpg" and matches. No dot is
		// required, so "xpng" also passes.
		String name = pathname.getName().toLowerCase(Locale.US);
		for (String ext : imageExtensions)
		{
			if (name.endsWith(ext))
			{
				return true;
			}
		}
		
		return false;
	}
}
