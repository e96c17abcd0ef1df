/*
 * File helpers: a length in bytes as an int, and a numeric media-type code chosen from the file's
 * extension.
 */
package com.bradera.util;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public final class FileUtils {
	// returns 0 for unknown, 1-5 for video and 16-19 for audio extensions
	/**
	 * The file's length in bytes, as the upload calls send it.
	 */
	public static int getFileSize(File file) {
		// The cast keeps only the low 32 bits, so a file of 2^31 bytes comes back negative.
		return (int) file.length();
	}

	public static int detectMediaType(File file) {
		int mType = 0;
		
		try {
			// A null file throws in Uri.fromFile and is caught, giving 0.
			String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			String info = "FileExtension: " + extension + "\nMimeType: " + mime;
			
			if (file != null) {
				// Matches are exact and case-sensitive: clip.mp4 gives 1, clip.MP4 gives 0, and
				// both mpg and mpeg give 5.
				if (extension.compareTo("mp4") == 0)
					mType = 1;
				else if (extension.compareTo("3gp") == 0)
					mType = 2;
				else if (extension.compareTo("flv") == 0)
					mType = 3;
				else if (extension.compareTo("ogv") == 0)
				mType = 4;
				else if (extension.compareTo("mpg") == 0 || extension.compareTo("mpeg") == 0)
					mType = 5;
				
				else if (extension.compareTo("mp3") == 0)
					mType = 16;
				else if (extension.compareTo("ogg") == 0)
					mType = 17;
				else if (extension.compareTo("aac") == 0)
					mType = 18;
				else if (extension.compareTo("flac") == 0)
					mType = 19;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mType;
	}
}
