/*
 * Delivers the outcome of a sticker load to its listeners when run. The TaskType given at
 * construction picks the branch. GET_ALL_PACKAGE passes Sticker metadata to a
 * StickerMetadataListener, while GET_STICKER_ICON and GET_STICKER use status to send a bitmap,
 * frames or an error. Those go to the direct ImageCallback and, for successes and icon errors, to
 * every listener PackageDownloader has cached under the sticker id. That cache entry is then
 * removed, so a later PackageDownloader.run for the id starts a fresh list.
 */
package com.bradera.sticker;

import android.graphics.Bitmap;

import com.bradera.util.AnimatedBackground;

import java.util.Iterator;
import java.util.List;

public final class LoadTask implements Runnable {

	private TaskType action;
	private StickerMetadataListener listener;
	private Sticker sticker = null;
	private Sticker [] stickers = null;
	private Sticker stickerItem = null;
	private ImageCallback callback = null;
	private AnimatedBackground iconCache;
	private Bitmap icon;
	private Bitmap [] icons;
	private LoadResult status;
	
	private int index;
	private int errorCode;
	private String errorMessage;
	
	/**
	 * Single-bitmap result for the icon and first-frame paths; every field not passed here stays
	 * null and index and errorCode stay 0.
	 */
	public LoadTask(ImageCallback callback, Sticker mSticker, Bitmap icon, TaskType task, LoadResult status) {
		
		this.action = null;
		this.stickers = null;
		this.stickerItem = null;
		this.sticker = null;
		this.callback = null;
		this.listener = null;

		this.icon = null;
		this.icons = null;
		
		this.iconCache = null;
		this.status = null;
		
		this.index = 0;
		this.errorCode = 0;
		this.errorMessage = null;
		
		this.callback = callback;
		this.sticker = mSticker;
		this.icon = icon;
		this.action = task;
		this.status = status;
		
	}

	/**
	 * Animated result carrying the frame bitmaps and their AnimatedBackground; icon stays null.
	 */
	public LoadTask(ImageCallback callback, Sticker mSticker, Bitmap[] images, AnimatedBackground background, TaskType task, LoadResult status) {
		
		this.action = null;
		this.stickers = null;
		this.stickerItem = null;
		this.sticker = null;
		this.callback = null;
		this.listener = null;

		this.icon = null;
		this.icons = null;
		
		this.iconCache = null;
		this.status = null;
		
		this.index = 0;
		this.errorCode = 0;
		this.errorMessage = null;
		
		this.callback = callback;
		this.sticker = mSticker;
		this.icons = images;
		this.iconCache = background;
		this.action = task;
		this.status = status;	
		
	}
	
	/**
	 * Metadata result for several stickers, passed whole to onStickersLoaded.
	 */
	public LoadTask(StickerMetadataListener callback, Sticker [] downloadItems, TaskType task) {
		
		this.action = null;
		this.stickers = null;
		this.stickerItem = null;
		this.sticker = null;
		this.callback = null;
		this.listener = null;

		this.icon = null;
		this.icons = null;
		
		this.iconCache = null;
		this.status = null;
		
		this.index = 0;
		this.errorCode = 0;
		this.errorMessage = null;
		
		this.listener = callback;
		this.stickers = downloadItems;
		this.action = task;
		
	}
	
	/**
	 * Metadata result for one sticker, delivered through onStickerLoaded.
	 */
	public LoadTask(StickerMetadataListener callback, Sticker downlodItem, TaskType task) {
		
		this.action = null;
		this.stickers = null;
		this.stickerItem = null;
		this.sticker = null;
		this.callback = null;
		this.listener = null;

		this.icon = null;
		this.icons = null;
		
		this.iconCache = null;
		this.status = null;
		
		this.index = 0;
		this.errorCode = 0;
		this.errorMessage = null;
		
		this.listener = callback;
		this.stickerItem = downlodItem;
		this.action = task;
		
	}
	
	public LoadTask(StickerMetadataListener callback, TaskType task) {
		
		this.action = null;
		this.stickers = null;
		this.stickerItem = null;
		this.sticker = null;
		this.callback = null;
		this.listener = null;

		this.icon = null;
		this.icons = null;
		
		this.iconCache = null;
		this.status = null;
		
		this.index = 0;
		this.errorCode = 0;
		this.errorMessage = null;
		
		this.listener = callback;
		this.action = task;
		this.index = 0;
		
	}
	
	/**
	 * Returns true when the callback implements Checkable and reports itself active or paused.
	 * Only the GET_STICKER success path uses it to leave such callbacks out, and a callback that
	 * is not Checkable is never skipped.
	 */
	private static boolean isSkippable(ImageCallback callback) {
		if(callback instanceof Checkable) {
			Checkable check = (Checkable) callback;
			if(check.isActive() || check.isPaused()) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final void run() {
		
		// action must be non-null, since switching on a null enum throws NullPointerException.
		switch(action) {
		case GET_ALL_PACKAGE: {
			// The array wins when both stickers and stickerItem are set, and nothing is delivered
			// without a listener.
			if(stickers!=null && listener!=null) {
				listener.onStickersLoaded(stickers);				
			}
			else if(stickerItem!=null && listener!=null) {
				listener.onStickerLoaded(stickerItem);
			}
			else if(stickerItem==null && listener!=null) {
				StickerMetadataListener target = listener;
				int requestIndex = index;
			}
		}
		break;
		case GET_STICKER_ICON: {
			// NOT_FOUND is handled the same way as ERROR.
			switch(status) {
			case SUCCESS: {
				
				// The direct callback and every non-null listener in the cached list get the same
				// bitmap and sticker.
				List downloadList = PackageDownloader.getCached(sticker.stickerId);	
				
				if(callback!=null)
					callback.onBitmapLoaded(icon, sticker);
				if(downloadList!=null) {
					for(Iterator iterator=downloadList.iterator(); iterator.hasNext();) {
						ImageCallback listener = (ImageCallback) iterator.next();		
						if(listener!=null) {
							listener.onBitmapLoaded(icon, sticker);
						}						
					}
				}
				
				// With the entry gone, the next PackageDownloader.run for this id creates a new
				// list instead of joining this finished one.
				PackageDownloader.removeFromCache(sticker.stickerId);
			}
			break;
			case NOT_FOUND:
			case ERROR: {
				// The error path tells the callback and the queued listeners, then drops the entry.
				List downloadList = PackageDownloader.getCached(sticker.stickerId);
				
				if(callback!=null)
					callback.onErrorMessage(errorCode, errorMessage, sticker);
				if(downloadList!=null) {
					for(Iterator iterator=downloadList.iterator(); iterator.hasNext();) {
						ImageCallback listener = (ImageCallback) iterator.next();
						if(listener!=null) {
							listener.onErrorMessage(errorCode, errorMessage, sticker);
						}
					}
				}
				
				PackageDownloader.removeFromCache(sticker.stickerId);
			}
			break;
			}

		}
		break;
		case GET_STICKER: {
			switch(status) {
			case SUCCESS: {
				
				List downloadList = PackageDownloader.getCached(sticker.stickerId);	
				
				// Frames go out only when bit value 8 is set and bit value 32 is clear in flags.
				// For example, flags 8 takes this path, while 40 (8+32) or 0 gets the first frame.
				if((sticker.flags&8)>0 && (sticker.flags&32)==0) {
					
					// The direct callback gets the same isSkippable test as the cached listeners.
					if(callback!=null && isSkippable(callback)==false)
						callback.onFrames(icons, iconCache, sticker);
					if(downloadList!=null) {
						for(Iterator iterator=downloadList.iterator(); iterator.hasNext();) {
							ImageCallback listener = (ImageCallback) iterator.next();		
							if(listener!=null && isSkippable(listener)==false) {
								listener.onFrames(icons, iconCache, sticker);
							}							
						}
					}
				}
				else {
					if(callback!=null && isSkippable(callback)==false)
						callback.onFirstFrame(icon, sticker);
					if(downloadList!=null) {
						for(Iterator iterator=downloadList.iterator(); iterator.hasNext();) {
							ImageCallback listener = (ImageCallback) iterator.next();		
							if(listener!=null && isSkippable(listener)==false) {
								listener.onFirstFrame(icon, sticker);
							}		
						}
					}
				}
	
				// The entry is removed even if every listener was skipped.
				PackageDownloader.removeFromCache(sticker.stickerId);
			}
			break;
			// WAITING_DOWNLOAD and ERROR reach only the direct callback, which must be non-null
			// here, and both leave the cache entry in place.
			case WAITING_DOWNLOAD: {
				callback.onError(0, sticker);
			}
			break;
			case ERROR: {
				callback.onErrorMessage(errorCode, errorMessage, sticker);
			}
			break;
			}

		}
		break;
		}
		
	}

}
