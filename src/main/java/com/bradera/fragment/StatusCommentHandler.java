/*
 * Runs deferred work for the status comment screen. Each message carries a FragmentMessage whose
 * weak fragment reference is checked first, so messages that arrive after the fragment is gone are
 * logged and dropped; the wrapped Intent supplies the result data. msg.what selects the action:
 * promoting a contact, saving a comment image, syncing the user's status and like count, sharing
 * picked images, photos and recorded videos, reloading comments, or refitting the list above the
 * bottom bar. Most branches catch any exception and stop handling that message.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bradera.dialog.DialogFactory;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/*-------------------------------------------------
 * grup the handler to one class so that its not dependent
 * to outer class which can not be garbage collected
 * -------------------------------------------------
 */
public final class StatusCommentHandler extends Handler {
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be a FragmentMessage; any other object type throws ClassCastException here.
		final FragmentMessage fm = (FragmentMessage)msg.obj;
		if(fm == null) {
			Log.e("StatusCommentFragment", "DeferedInvoke: Invalid Param");
			return;
		}
		StatusCommentFragment fragment = fm.getFragment();
		if(fragment == null) {
			Log.e("StatusCommentFragment", "DeferedInvoke: Fragment is already destroyed");
			return;
		}
		// data is null for messages built with the one-argument FragmentMessage constructor;
		// branches that read it inside a try then stop quietly.
		Intent data = fm.intent;
		switch(msg.what) {
			case 1:
				// promote the picked contact in the comments
				try {
					String senderPin = data.getStringExtra("friendpin");
					// This send needs only a non-null service reference, and the picked pin itself
					// is the PROMOTECONTACT body.
					if(fragment.catfishService != null) {
						String message = "Status Comment Message: " + senderPin;
						CatfishPreferences preferences = CatfishService.getPreferenceStore();
						String client_id = CatfishService.getCatfishId();
						String userName = preferences.getString("username", null);
						fragment.catfishService.sendFileTypeMessage(fragment.statusCallback, client_id, userName, StatusCommentFragment.userPin, senderPin, StatusCommentFragment.userStatusSeq, MessageType.PROMOTECONTACT);
					}
				} catch(Exception e) {
					break;
				}
				break;
			case 2:
				// copy the selected comment image to the picked location
				String dir_path = "";
				try {
					dir_path = "-- PICK_DIRECTORY RESULT OK--"+fragment.isBound;
					// A selectedPosition past the last row skips the copy; otherwise storeValue
					// gets the row's imagepath and the file path resolved from the picked Uri.
					if(fragment.selectedPosition < fragment.listCursor.getCount()) {
						fragment.listCursor.moveToPosition(fragment.selectedPosition);
						if(fragment.isBound) { 
							fragment.catfishService.storeValue(fragment.listCursor.getString(fragment.listCursor.getColumnIndex("imagepath")), fragment.getRealPathFromUri(data.getData()));
						}
						// The adapter is refreshed even when the service is unbound.
						fragment.commentAdapter.notifyDataSetChanged();
					}

				} catch(Exception e) {
					break;
				}
				break;
			case 101:
				// the user's own status was updated
				try {
					StatusCommentFragment.userName = data.getStringExtra("username");
					StatusCommentFragment.userStatus = data.getStringExtra("userstatus");
					// The name and status come from the intent, but the sequence is read from
					// preferences under userstatus_seq, defaulting to 0.
					StatusCommentFragment.userStatusSeq = CatfishService.getPreferenceStore().getLong("userstatus_seq", 0L);
					// Writing the values back into the arguments keeps them when the fragment is
					// recreated from its arguments.
					Bundle b = fragment.getArguments();
					b.putString("username", StatusCommentFragment.userName);
					b.putString("userstatus", StatusCommentFragment.userStatus);
					b.putLong("userstatusseq", StatusCommentFragment.userStatusSeq);
				} catch(Exception e) {
					break;
				}
				break;
			case 102:
				// like count of the status changed
				try {
					String pinStatus = data.getStringExtra("pin");
					// Only updates for this screen's user pin apply; a null pin makes compareTo
					// throw, and the catch absorbs it.
					if(StatusCommentFragment.userPin.compareTo(pinStatus) == 0) {
						int temp = data.getIntExtra("likestatus", 0);
						// Only a viewer takes the like count from the intent; the owner keeps the
						// current count, while melikethis is updated in both cases.
						if(!StatusCommentFragment.isOwner) {
							fragment.likeStatus = temp;
						}
						fragment.meLikeThis= data.getIntExtra("melikethis", 0);
						fragment.likeNum.setText(Integer.toString(fragment.likeStatus));
						// A count of 0 or less hides the like row; for example likestatus 3 shows
						// "3" and makes the row visible.
						if(fragment.likeStatus <= 0) {
							fragment.likeLayout.setVisibility(View.GONE);
						} else {
							fragment.likeLayout.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					break;
				}
				break;
			case 103:
			case 108:
				// an image was picked, ask how to share it
				if(fragment.catfishService != null) {
					// data must be non-null here, because this branch has no try.
					Uri uri = data.getData();
					String[] projection = { MediaStore.Images.Media.DATA };
					Cursor cursor = fragment.context.getContentResolver().query(uri, projection, null, null, null);
					Bundle args = new Bundle();
					// A null cursor or one with no rows falls back to resolving the path
					// directly.
					if (cursor != null && cursor.moveToFirst()) {
						int column_index = cursor.getColumnIndex(projection[0]);
						String filePath = cursor.getString(column_index);
						cursor.close();
						args.putString("filepath", filePath);
						args.putString("showthumb", filePath);
					} else {
						if (cursor != null) cursor.close();
						String filePath = fragment.getRealPathFromUri(uri);
						args.putString("filepath", filePath);
						args.putString("showthumb", filePath);
					}
					// Dialog type 5 gets the file path twice, as the file to share and as the
					// thumbnail source.
					args.putString("dialogtitle", fragment.context.getString(R.string.photo_share_dialog_title));
					args.putString("type", "image");
					args.putString("tag", "StatusCommentFragment");
		
					DialogFactory.showDialog(5, args, 
							fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
				}
				else {
					Log.e("StatusCommentFragment", "ERROR: Unbound to Service. TODO: Handle this situation");
				}
				break;
			case 107:
				// reload the comments of this status
				if(data != null) {
					boolean toRefresh = data.getBooleanExtra("Refresh", false);
					if(toRefresh) {
						// Example: pin 2A1B with status sequence 42 gives key sc:2A1B:42. A
						// missing or false Refresh extra reloads nothing.
						String key = "sc"
								+":"+StatusCommentFragment.userPin+":"+String.valueOf(StatusCommentFragment.userStatusSeq);
						if(fragment.isBound) {
							fragment.catfishService.loadStatConversation(fragment.statusCallback, key);
						}
					}
				}
				break;
			case 105:
			// a photo was taken with the camera
			try {
				// The capture Uri stored on the activity's intent under TAKEPHOTOIMAGEURI is the
				// default; a Uri in the result data replaces it.
				Uri imageUri = Uri.parse(fragment.getActivity().getIntent().getStringExtra("TAKEPHOTOIMAGEURI"));
				if(data == null) {
					Log.e("StatusCommentFragment", "INTENT TAKE PHOTO IS NULL.");
				}
				else if(data.getData() != null) imageUri = data.getData();
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = fragment.context.getContentResolver().query(imageUri, projection, null, null, null);
				// The first row's DATA column gives the broadcast path; a null cursor or one with
				// no rows ends in the catch, and nothing is broadcast.
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(projection[0]);
				String filePath = cursor.getString(columnIndex);
				cursor.close();
				//-------------------------------------------------
				// sending broadcast to chatactivity that there is
				// a new image captured
				//-------------------------------------------------
				Intent intent = new Intent("com.bradera.ui.TAKEFOTOKAMERASTATUSCOMMENT");
				intent.putExtra("filepath", filePath);
				fragment.getActivity().sendBroadcast(intent);
				
			} catch(Exception e) {
				e.printStackTrace();
				Log.e("StatusCommentFragment", "FAIL TO TAKE PHOTO");
			}
			break;
			case 106:
				// a video was recorded, copy it and share it
				try {
					if(fragment.catfishService!=null){
						final String client_id = CatfishService.getCatfishId();
						// The recorded video is copied in 1 KB chunks into .cfvideo under the
						// external storage path, in a .3gp file named from vic, the client id and
						// the current time in milliseconds.
						FileInputStream fileInputStream = fragment.context.getContentResolver().openAssetFileDescriptor(data.getData(), "r").createInputStream();
						File fl  = new File(StatusCommentFragment.externalStoragePath+"/.cfvideo/vic"+client_id+String.valueOf(System.currentTimeMillis())+".3gp");
						FileOutputStream ofs = new FileOutputStream(fl);
						int read = 0;
						byte[] buffer = new byte[1024];
						// read returns -1 at end of stream, which ends the loop.
						while ((read = fileInputStream.read(buffer)) > 0) {
							ofs.write(buffer, 0, read);
						}
						fileInputStream.close();
						ofs.close();
						fragment.catfishService.sendVideoMessage(fragment.statusCallback, fragment.context, client_id, StatusCommentFragment.userPin, fragment.getRealPathFromUri(data.getData()), "Video Chat", 
								StatusCommentFragment.userStatusSeq, fragment.catfishService);
					}
				} catch(Exception e) {
					e.printStackTrace();
					Log.e("StatusCommentFragment", "FAIL TO GET VIDEO FROM RECORDER");
				}
				break;
			case 200:
				// keep the list above the bottom bar
				if(fragment.bottomHeight != fragment.friendListBottom.getHeight()) {
					ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams)fragment.listView.getLayoutParams());
					lp.setMargins(0, 0, 0, fragment.friendListBottom.getHeight());
					
					fragment.listView.requestLayout();
					fragment.bottomHeight = fragment.friendListBottom.getHeight();
				}
				
				break;
			default:
				break;
				
		}
	}
}
