/*
 * Removes from disk the files listed in a cursor of gallery rows. Each row's thumbnail is always
 * removed. The image, data and voice files are removed only when the row was sent by someone other
 * than the current user, or when its data file lies under the remover's vic directory. The task
 * closes the cursor it was given and then broadcasts that the gallery changed.
 */
package com.bradera.gallery;

import android.database.Cursor;
import android.net.Uri;

import com.bradera.service.CatfishService;

import java.io.File;

final class FileCleanupTask implements Runnable {

	final GalleryBroadCastReceiverRemover remover;
	/**
	 * The cursor belongs to this task from construction on; run closes it and clears the
	 * reference.
	 */
	private volatile Cursor cursor = null;
	
	public FileCleanupTask(GalleryBroadCastReceiverRemover remover, Cursor cursor){
		this.remover = remover;
		this.cursor = cursor;
	}
	
	/**
	 * A missing file and a failed delete are not reported to the caller; the outcome goes only
	 * into a local string.
	 */
	private static void deleteFile(String filepath){
		File file = new File(filepath);
		
		if(file.exists()){
			if(file.delete()){
				String debug = "filepath=" + filepath + " is DELETED";
			}
			else{
				String debug = "filepath=" + filepath + " is FAIL TO DELETE";
			}
		}
		else{
			String debug = "filepath=" + filepath + " is ALREADY DELETED";
		}
	}
	
	@Override
	public final void run() {
		
		// A null cursor makes run do nothing at all, not even the broadcast.
		if(cursor != null){
			if(cursor.moveToFirst()){
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					
					// getColumnIndex returns -1 for a column the cursor lacks, and the ternaries
					// below turn that into a null path, so the matching delete is skipped.
					int uriIndex = cursor.getColumnIndex("imagethumburi");
			        int imagepathIndex = cursor.getColumnIndex("imagepath");  
			        int senderPinIndex = cursor.getColumnIndex("senderpin");
			        int dataPathIndex = cursor.getColumnIndex("datafilepath");
			        int voicePathIndex = cursor.getColumnIndex("voicefilepath");  
			        
			        String uri = uriIndex >= 0 ? cursor.getString(uriIndex):null;
			        String imagepath = imagepathIndex >= 0 ? cursor.getString(imagepathIndex):null;            
			        String datapath = dataPathIndex >= 0 ? cursor.getString(dataPathIndex):null;
			        String voicepath = voicePathIndex >= 0 ? cursor.getString(voicePathIndex):null;
			        
			        String debug = " --- DELETE DATA VIA GALERI ---, data = " + datapath;
			        
			        //delete thumbnail
			        if(uri != null){
			        	// The stored thumbnail is a URI string, so its path part is taken out
			        	// before the file is deleted.
			        	Uri thumbnail = Uri.parse(uri);
			        	String thumbpath = thumbnail.getPath();
			        	
			        	debug = "Delete file with uri="+uri+", filepath="+thumbpath;
			        	deleteFile(thumbpath);
			        }
			        
			        //hapus jika penerima, atau datapath berada di direktori vicDirectoryPath
			        String mypin = CatfishService.getCatfishId();
			        String senderpin = cursor.getString(senderPinIndex);
			        if(mypin != null && senderpin != null){
			        	// Example: own id "A" and sender "B" means the row was received, so its
			        	// files are deleted. If the sender is "A" and the data path is outside
			        	// vicDirectoryPath, only the thumbnail above goes.
			        	if(!mypin.equals(senderpin) || (datapath != null && datapath.contains(GalleryBroadCastReceiverRemover.vicDirectoryPath))){
			        		if(imagepath != null){
			        			deleteFile(imagepath);
			        		}
			        		if(datapath != null){
			        			deleteFile(datapath);
			        		}
			        		if(voicepath != null){
			        			deleteFile(voicepath);
			        		}
			        	}
			        }
				}
			}
			// This runs for an empty cursor too, so an empty result still closes the cursor and
			// triggers the broadcast.
			cursor.close();
			cursor = null;

			remover.sendGalleryDbUpdatedBroadcast();
		}
		
		
	}

	
}
