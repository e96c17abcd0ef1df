/*
 * Resolves a frame name to an SVG file under a fixed external-storage directory and parses it,
 * either as an SvgDocument or as a picture Drawable. Both methods scan the frame table from
 * CatfishService, where column 1 holds the name and column 0 the file name relative to
 * svgDirectory. Matching rows are tried in order. A row is skipped when external storage is not
 * mounted, its parent directory can't be created, or the file is absent. If no row yields a
 * result, the method returns null.
 */
package com.bradera.svgview;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.bradera.svg.AssetImageLoader;
import com.bradera.svg.SvgDocument;
import com.bradera.svg.SvgException;
import com.bradera.service.CatfishService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class SvgLoader {
	public final static String svgDirectory = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Android/data/com.dkm.imes/tempelan/";

	/**
	 * Static flag that is reset to true for each matching row and then cleared by the mount or
	 * directory check; both methods share it.
	 */
	private static boolean storageReady = true;
	private static int maxAttempts = 10;

	public static SvgDocument loadSvg(String staticsName) {
		if (staticsName == null)
			return null;

		String[][] slinkData = CatfishService.getInstance().getFrames();

		for (int i = 0; i < slinkData.length; i++) {

			// Names match exactly and case-sensitively. A later row with the same name is tried
			// only when earlier rows fail the storage or existence checks or throw
			// FileNotFoundException.
			if (staticsName.equals(slinkData[i][1])) {

				try {
					storageReady = true;
					File file = new File(svgDirectory + slinkData[i][0]);

					// First validate the file is available for access
					String extState = Environment.getExternalStorageState();
					if (!extState.equals(Environment.MEDIA_MOUNTED)) {
						Log.e("SVGEmotion",
								"SVG Emoticon Adapter: media not mounted in is state: "
										+ extState + ":DROP !!!");
						storageReady = false;
					}

					// Create the path to the file
					File parent = file.getParentFile();
					// Missing directories are created as a side effect of a lookup; if they can't
					// be created, this row is rejected.
					if (!parent.exists() && !parent.mkdirs()) {
						Log.e("SVGEmotion",
								"SVG Emoticon Adapter: Path to file could not be created.");
						storageReady = false;
					}

					// Storage is usable....do we have the file?
					if (file.exists() && storageReady == true) {
						return AssetImageLoader
								.parse(new FileInputStream(
										svgDirectory + slinkData[i][0]));
					}

				} catch (FileNotFoundException e) {
					Log.e("SVGEmotion", "getSVG ERROR: " + e.toString());
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	public static Drawable loadDrawable(String name) {
		Drawable drawable = null;

		if (name == null)
			return null;

		String[][] slinkData = CatfishService.getInstance().getFrames();
		for (int i = 0; i < slinkData.length; i++) {

			if (name.equals(slinkData[i][1])) {

				try {
					storageReady = true;

					File file = new File(svgDirectory + slinkData[i][0]);

					// First validate the file is available for access
					String extState = Environment.getExternalStorageState();
					if (!extState.equals(Environment.MEDIA_MOUNTED)) {
						Log.e("SVGEmotion",
								"SVG Emoticon Adapter: media not mounted in is state: "
										+ extState + ":DROP !!!");
						storageReady = false;
					}

					// Create the path to the file
					File parent = file.getParentFile();
					if (!parent.exists() && !parent.mkdirs()) {
						Log.e("SVGEmotion",
								"SVG Emoticon Adapter: Path to file could not be created.");
						storageReady = false;
					}

					// Storage is usable....do we have the file?
					if (file.exists() && storageReady == true) {

						SvgDocument svgDocument = AssetImageLoader
								.parse(new FileInputStream(
										svgDirectory + slinkData[i][0]));
						// A null parse result returns null at once instead of trying further
						// matching rows.
						if (svgDocument == null)
							return null;
						else
							return svgDocument.toPictureDrawable();
					}

				} catch (SvgException e) {
					Log.e("SVGEmotion", "getSVGDrawable ERROR: " + e.toString());
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					Log.e("SVGEmotion", "getSVGDrawable ERROR: " + e.toString());
					e.printStackTrace();
				}
			}
		}

		return drawable;
	}
}
