/*
 * Applies edited pool topic data to a PoolInfoFragment. Each message carries an IntentHolder that
 * yields the fragment and an intent, and only what == 0 is handled. It acts only when the topic
 * key's part before the first ':' equals the current catfish id. Title, message, photo and
 * attachment are each compared with the fragment's stored value; when one changed, it is stored
 * and sent through serviceBinder. The handler then refreshes the title and message views with
 * emoji, loads a rounded photo, and shows the attachment's open button.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bradera.app.EmojiSpanner;
import com.bradera.media.ImageReScaler;
import com.bradera.pool.DownloadTask;
import com.bradera.service.CatfishService;
import com.bradera.util.BitmapUtils;
import com.dkm.imes.R;

import java.io.File;

final class PoolInfoHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// Any obj that is not an IntentHolder throws ClassCastException here; a null obj is logged
		// and skipped.
		IntentHolder bundledParam = (IntentHolder)msg.obj;
		PoolInfoFragment targetFragment;
		if (bundledParam == null){
			Log.e("PoolInfoFragment", "DeferedInvoke: Invalid Param");
			return;  
		} else {
			targetFragment = bundledParam.getFragment();
		
			// When the holder yields no fragment, the message is dropped without any update.
			if (targetFragment == null ){
				return;
			}
			Intent responseFromIntent = bundledParam.intent;
		
			switch (msg.what){
			case 0 :
				// With topicKey "abc:7" the prefix is "abc"; compareTo == 0 is plain string
				// equality. getCatfishId() must be non-null here.
				if (targetFragment.topicKey.split(":")[0].compareTo(CatfishService.getCatfishId()) == 0 ){
					// The intent must carry extras, because every branch below reads from this
					// bundle.
					Bundle data = responseFromIntent.getExtras();
					String scheduleText = "isi dari bundle adalah : "+ data.getString("title");
						//update title
						if (data.getString("title") != null && data.getString("title").compareTo(targetFragment.title) != 0){
							targetFragment.title = data.getString("title");
							targetFragment.serviceBinder.changePoolTitle(
									targetFragment.controller, CatfishService.getCatfishId(), 
									targetFragment.username, targetFragment.topicKey, targetFragment.title );
							
						}
						//update message
						if (data.getString("message") != null && data.getString("message").compareTo(targetFragment.message) != 0){
							targetFragment.message = data.getString("message");
							targetFragment.serviceBinder.changePoolTopicMessage(
									targetFragment.controller, CatfishService.getCatfishId(), 
									targetFragment.username, targetFragment.topicKey, targetFragment.message);
						}
						//update imagepath
						if (data.getString("photo") != null ){
							// A null stored path counts as a change, so the first photo is always
							// sent.
							if (targetFragment.imagePath == null || data.getString("photo").compareTo(targetFragment.imagePath) != 0){
								targetFragment.imagePath = data.getString("photo");
								targetFragment.serviceBinder.sendTopicImage(
										targetFragment.controller, CatfishService.getCatfishId(), 
										targetFragment.username, targetFragment.topicKey, targetFragment.imagePath);
							
							}
						}
						//update attachpath
						if (data.getString("attach") != null && (targetFragment.attachPath==null || data.getString("attach").compareTo(targetFragment.attachPath) != 0) ){
							targetFragment.attachPath = data.getString("attach");
							// Sending happens only after the field is updated, so the binder
							// receives the new path.
							targetFragment.serviceBinder.sendTopicAttachment(
									targetFragment.controller, CatfishService.getCatfishId(), 
									targetFragment.username, targetFragment.topicKey, targetFragment.attachPath);
							
						}
					
						// The views are refreshed from the bundle even when nothing changed, which
						// keeps them in step with the latest data.
						targetFragment.titleText.setText(EmojiSpanner.applyEmoji(targetFragment.getActivity(), data.getString("title")));
						
						targetFragment.messageText.setText(EmojiSpanner.applyEmoji(targetFragment.getActivity(), data.getString("message")));
						if (data.getString("photo") != null){
							// Any failure while loading, including OutOfMemoryError, leaves the
							// previous image in place, but the click listener below is still set.
							try {
								Bitmap preparingSourceBitmap = ImageReScaler.rescaleFromFilePath(targetFragment.activity, data
										.getString("photo"), 100);
								Bitmap prepared2 = BitmapUtils
										.roundBitmap(preparingSourceBitmap);

								targetFragment.topicPhoto.setImageBitmap(prepared2);
							} catch (Exception e) {
								// do nothing
							} catch (OutOfMemoryError e){	
								//do nothing
							}
							
							// The click listener gets this handler, the bundle and the fragment,
							// and opens the photo path from the bundle.
							targetFragment.topicPhoto.setOnClickListener(new PhotoClickListener(this, data, targetFragment));
		
						}
						
						
						File file;
						if (data.getString("attach") != null){
							
							targetFragment.attachImage.setVisibility(View.VISIBLE);
							
							targetFragment.openFileButton.setVisibility(View.VISIBLE);
							file = new File(data.getString("attach"));
							// For files under DownloadTask.POOL_DIR, the first 13 characters of
							// the name are dropped from the label. A 20-character name therefore
							// shows its last 7, and such names must have at least 13 characters.
							if (file.getAbsolutePath().startsWith(DownloadTask.POOL_DIR)){ 
								targetFragment.openFileButton.setText(targetFragment.getString(R.string.open) + " "+file.getName().substring(13));
		
							} else {
								targetFragment.openFileButton.setText(targetFragment.getString(R.string.open) + " "+file.getName());
							}
							// The open button acts on the same File whose name the label shows.
							targetFragment.openFileButton.setOnClickListener(new FileOpenClickListener(this, file, targetFragment));
						}
					}
				}
			}
		
	    }
    }
