/*
 * Routes gallery-delete broadcasts to deletion tasks queued on the service, picking the task by
 * exact match on the intent action. The class also owns a background HandlerThread on which
 * callers post file-removal work, and it can broadcast that the gallery database changed.
 * startRemoverThread must run before postToRemover, because the shared handler is null until then
 * and again after stopRemoverThread. The handler is static and shared by all instances, while the
 * looper that stops it belongs to the instance that started it.
 */
package com.bradera.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.bradera.service.CatfishService;

/*
 * Class merupakan BrowCastReceiver untuk GalleryDb yang menangani operasi delete gambar.
 * 
 * gambar tidak hanya dalam table topic tapi juga tersimpan dalam conversation key.
 * disamping penghapusan gambar dari table, penghapusan juga gambar fisik didalam /cfvideo/vic
 */
public class GalleryBroadCastReceiverRemover extends BroadcastReceiver {

	/**
	 * When null, onReceive ignores every action and sendGalleryDbUpdatedBroadcast logs an error
	 * and returns.
	 */
	private CatfishService catfishService = null;
   
    /**
     * Computed once, when the class loads, from the external storage root.
     */
    public final static String vicDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/.cfvideo/vic";
    
    // Thread/Queue untuk menghapus file fisik dari SDCARD
    private volatile static Handler fileRemoverHandler = null;
    /**
     * Only the instance that called startRemoverThread holds this looper, so only that instance
     * can quit the thread.
     */
    private volatile Looper fileRemoverLooper = null;

    public GalleryBroadCastReceiverRemover(CatfishService serviceRef) {
		super();
		catfishService = serviceRef;
	}
    
    /**
     * Tasks run one at a time, in posting order, on the remover thread; posting before start or
     * after stop dereferences a null handler.
     */
    public static void postToRemover(Runnable task) {
    	fileRemoverHandler.post(task);
    }
    
    public final void startRemoverThread() {
    	// Background priority keeps file deletion from competing with the UI thread.
    	HandlerThread fileRemoverHandlerThread = new HandlerThread("CFGallery_FileRemover_Thread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
    	fileRemoverHandlerThread.start();
    	// HandlerThread.getLooper waits until the started thread has prepared its looper, so the
    	// Handler below is bound to a live queue.
    	fileRemoverLooper = fileRemoverHandlerThread.getLooper();
    	fileRemoverHandler = new Handler(fileRemoverLooper);
    }
    
    public final void stopRemoverThread() {
    	if (fileRemoverLooper != null) {
    		// Looper.quit discards messages still queued, so removals posted but not yet run are
    		// dropped.
    		fileRemoverLooper.quit();
    	}
    	fileRemoverLooper = null;
    	// Clearing the static field affects every instance, since all of them post through the
    	// same handler.
    	fileRemoverHandler = null;
    }
    
    public final void sendGalleryDbUpdatedBroadcast() {
    	if (catfishService == null) {
    		Log.e("GalleryBroadCastReceiverRemove", "sendDBUpdatedNotification FAIL. No connection to Catfishservice");
    		return;
    	}
    	
    	// Preparing the event ...
    	Intent intent = new Intent();
		// The intent has no extras, so receivers learn only that the gallery database changed, not
		// what changed.
		intent.setAction("com.dkm.paytrenmessenger.intents.action.GALLERY_DB_UPDATED");
		catfishService.sendBroadcast(intent);
    }
    
	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions are tested in order against fixed strings; an action matching none of them is
		// ignored, and each matched branch passes the whole intent to its task.
		if (intent.getAction().equals("com.dkm.paytrenmessenger.intents.action.SINGLE_GALLERY_DELETE")) {
			// 1. Delete a single gallery item
			if (catfishService != null) {
				DeleteSingleGalleryTask msgDataTask = new DeleteSingleGalleryTask(GalleryBroadCastReceiverRemover.this, catfishService, intent);
				CatfishService.enqueueTask(msgDataTask);
			}
		}
		else if (intent.getAction().equals("com.dkm.paytrenmessenger.intents.action.TOPIC_GALLERY_DELETE")) {
			// 2. Delete all gallery by topic table
			if (catfishService != null) {
				DeleteTopicGalleryTask msgDataTask = new DeleteTopicGalleryTask(GalleryBroadCastReceiverRemover.this, catfishService, intent);
				CatfishService.enqueueTask(msgDataTask);
			}
		}
		else if (intent.getAction().equals("com.dkm.paytrenmessenger.intents.action.CONVKEY_GALLERY_DELETE")) {
			// 3. Delete all gallery by convkey table
			if (catfishService != null) {
				DeleteConversationGalleryTask msgDataTask = new DeleteConversationGalleryTask(GalleryBroadCastReceiverRemover.this, catfishService, intent);
				CatfishService.enqueueTask(msgDataTask);
			}
		}
		else if (intent.getAction().equals("com.dkm.paytrenmessenger.intents.action.ALL_STATUS_GALLERY_DELETE")) {
			// 4. Delete all status gallery
			if (catfishService != null) {
				DeleteGalleryTask msgDataTask = new DeleteGalleryTask(GalleryBroadCastReceiverRemover.this, catfishService, intent);
				CatfishService.enqueueTask(msgDataTask);
			}
		}
		else if (intent.getAction().equals("com.dkm.paytrenmessenger.intents.action.ALL_CHAT_GALLERY_DELETE")) {
			// 5. Delete all chat gallery
			if (catfishService != null) {
				DeleteChatGalleryTask msgDataTask = new DeleteChatGalleryTask(GalleryBroadCastReceiverRemover.this, catfishService, intent);
				CatfishService.enqueueTask(msgDataTask);
			}
		}
		else if (intent.getAction().equals("com.dkm.paytrenmessenger.intents.action.ALL_DISCUSS_GALLERY_DELETE")) {
			// 6. Delete all discussion gallery
			if (catfishService != null) {
				DeleteStatusGalleryTask msgDataTask = new DeleteStatusGalleryTask(GalleryBroadCastReceiverRemover.this, catfishService, intent);
				CatfishService.enqueueTask(msgDataTask);
			}
		}
	}
}
