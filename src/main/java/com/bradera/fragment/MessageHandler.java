/*
 * Runs deferred work for an activity result carried in an ActivityResultTask. Message what 6
 * copies or moves the captured records into the directory named by the result's data URI, and what
 * 7 reloads the gallery when the result asks for a refresh. Nothing runs if the fragment has been
 * collected. The task's extras are cleared after handling, so each task is handled once.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

/**
 Handler for deferred invocations of routines called from activity result callbacks.
 */

final class MessageHandler extends Handler{

    public void handleMessage(Message message)
    {
    	super.handleMessage(message);
             ActivityResultTask param1 = (ActivityResultTask)message.obj;
            if(param1 == null)
            {
              Log.e("GalleryMainView", "DeferedInvoke: Invalid Param");
            }else{

             GalleryViewAllFragment fragment = param1.getFragment();
             if(fragment != null)
             {
               Intent intent = param1.intent;
	         	    switch(message.what)
	               {
	                 case 6:
	                	 try {
	       				        String sURI = GalleryViewAllFragment.pathFromUri(fragment, intent.getData());
	       				        // A second copy is taken because the task's extras are cleared
	       				        // below while the copy thread may still be reading.
	       				        HashMap map = new HashMap(param1.extras);
	       				        // Mode 3 is a move: records are removed from the gallery while
	       				        // fragment.records still holds them, and are cleared only after
	       				        // the copy thread has started.
	       				        if(param1.mode == 3){

	       				            Thread ret = new Thread(GalleryViewAllFragment.getItemLoadTask(fragment, map, sURI, true));
	       				            fragment.uploadManager.removeFromGallery(fragment.galleryService, fragment.records.values());
	       				            ret.start();
	       				            fragment.clearRecords();
	       				        }else {
	       									new Thread(GalleryViewAllFragment.getItemLoadTask(fragment, map, sURI,false)).start();
	       				        	fragment.clearRecords();
	       				        }
	       				        fragment.exitMultiSelect();
	       				        fragment.topbar.hidePanel();
	       					} catch (Exception e) {
	       						// failures are ignored
	       					}
	         	   break;
	                 case 7:
	                   if(intent != null && intent.getBooleanExtra("Refresh", false) && fragment.serviceBound)
	                   {
	                     fragment.reloadGallery();
	                   }
	                   break;
	                 default:
	                   break;
	               }

	           param1.extras.clear();
	           param1.extras =null;
	           param1.mode  = 0;
             }
             }
    }
    }
