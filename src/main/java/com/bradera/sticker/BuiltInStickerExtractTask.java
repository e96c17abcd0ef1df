/*
 * Copies sticker archives bundled in the app's "sticker" asset folder into storage through
 * StickerStorageManager, in one of three modes fixed by the constructor used. All-sticker mode
 * stores every asset except builtin_manifest and reports to a StickerMetadataListener. One-sticker
 * mode opens one package archive for an ImageCallback and queues an ERROR LoadTask if no archive
 * opens. One-package mode stores the .zip and/or .cfs asset named after the Sticker's packageName.
 * Failures in the list-based modes are logged rather than thrown.
 */
package com.bradera.sticker;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.bradera.service.CatfishService;

import java.io.IOException;
import java.io.InputStream;

public final class BuiltInStickerExtractTask implements Runnable {
	/**
	 * Static, so it is shared by every task; it is set to the full entry count of the folder,
	 * builtin_manifest included.
	 */
	private static int extractedCount = 0;
	private ImageCallback listener = null;
	private ExtractMode mode = null;
	private Context context = null;
	private StickerMetadataListener source = null;
	private Sticker metadata = null;

	public BuiltInStickerExtractTask(Context paramContext, ImageCallback iImageLoadListener, Sticker stickerContent) {
		this.context = paramContext;
		this.listener = iImageLoadListener;
		this.metadata = stickerContent;
		this.mode = ExtractMode.EXTRACT_ONE_STICKER;
	}

	public BuiltInStickerExtractTask(Context paramContext, StickerMetadataListener iPackageExtractListener) {
		this.context = paramContext;
		this.source = iPackageExtractListener;
		this.mode = ExtractMode.EXTRACT_ALL_STICKER;
	}

	public BuiltInStickerExtractTask(Context paramContext, Sticker stickerContent) {
		this.context = paramContext;
		this.metadata = stickerContent;
		this.mode = ExtractMode.EXTRACT_ONE_PACKAGE;
	}

	@Override
	public final void run() {
		StickerStorageManager stickerExtractUtil = new StickerStorageManager();
		AssetManager assetManager = this.context.getAssets();
		// mode is never null here, because each constructor sets it.
		switch (this.mode) {
			default:
				break;
			case EXTRACT_ALL_STICKER: {
				try {
					String[] arrayOfString1 = assetManager.list("sticker");
					extractedCount = arrayOfString1.length;
					int j = arrayOfString1.length;
					int k = 0;
					while (k < j) {
						String str2 = arrayOfString1[k];
						// An exact name match, so only the entry named builtin_manifest is
						// skipped.
						if (str2.compareTo("builtin_manifest") != 0) {
							String str3 = " sticker built in asset = " + str2;
							Sticker stickerContent = Sticker.obtain();
							// Drops the last four characters, e.g. "hearts.zip" gives "hearts".
							stickerContent.packageName = str2.substring(0, -4 + str2.length());
							InputStream inputStream = this.context.getAssets().open("sticker/" + str2);
							String str4 = " extractStickerPackage1 sticker = " + str2;
							// The loop sits inside the try, so one failing asset ends the loop and
							// the assets after it are not stored.
							stickerExtractUtil.storePackageZip(inputStream, source);
						}
						k++;
					}
				} catch (Exception exception) {
					Log.e("StickerBuiltInExtractExecutor", "GET_ALL_PACKAGE error = " + exception.getMessage());
				}
				break;
			}
			case EXTRACT_ONE_STICKER: {
				// Try the .cfs asset first, then the .zip one; report an error if neither can be extracted
				try {
					InputStream localObject;
					try {
						localObject = context.getAssets().open("sticker/" + metadata.packageName + ".cfs");
					} catch (IOException localIOException2) {
						localObject = context.getAssets().open("sticker/" + this.metadata.packageName + ".zip");
					}
					stickerExtractUtil.storeStickerZip(localObject, metadata, listener);
				} catch (IOException localIOException3) {
					CatfishService.getInstance();
					// The failure is reported by queuing a GET_STICKER_ICON LoadTask with an ERROR
					// result, not by calling the listener directly.
					LoadTask imageLoadTask =
							new LoadTask(listener, metadata, null, TaskType.GET_STICKER_ICON, LoadResult.ERROR);
					CatfishService.enqueueTask(imageLoadTask);
				}
				break;
			}

			case EXTRACT_ONE_PACKAGE: {
				try {
					String[] arrayOfString2 = assetManager.list("sticker");
					int i = arrayOfString2.length;
					int m = 0;
					while (m < i) {
						String str1 = arrayOfString2[m];
						// Both extensions are accepted, so if both files exist, both are stored
						// one after the other.
						if ((str1.compareTo(metadata.packageName + ".zip") == 0) || (str1.compareTo(metadata.packageName + ".cfs") == 0)) {
							InputStream localInputStream2 = context.getAssets().open("sticker/" + str1);
							String str5 = " extractStickerPackage2 sticker = " + str1;
							// No listener is passed in this mode, unlike the all-sticker mode.
							stickerExtractUtil.storePackageZip(localInputStream2, null);
						}
						m++;
					}
				} catch (Exception localException2) {
					Log.e("StickerBuiltInExtractExecutor", "GET_ALL_PACKAGE error = " + localException2.getMessage());
				}
				break;
			}
		}
	}
}
