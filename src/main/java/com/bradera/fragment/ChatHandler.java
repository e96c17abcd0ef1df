/*
 * Handles deferred chat work on the handler's thread, reading the fragment and result intent from
 * the message holder and branching on msg.what. Most cases turn the intent's data URI into a file
 * path, through a MediaStore query or the fragment's getPathFromUri. They then open the share
 * dialog through DialogFactory, broadcast the path, or pass it to the fragment's chat service.
 * Other cases load the stored background image, copy a recorded video, start the contact screen
 * and keep the message list above the bottom friend list. All shared state is read and written
 * directly on the fragment's fields.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;

import com.bradera.dialog.DialogFactory;
import com.bradera.service.CatfishService;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Runs deferred work for a ChatFragment. msg.obj must be a ChatFragmentIntentHolder, and msg.what
 * picks the action: a request code, or a string resource id for like updates.
 */
final class ChatHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
        String msgString = "DeferedInvoke: handleMessage: " + msg.what;
		ChatFragmentIntentHolder holder = (ChatFragmentIntentHolder)msg.obj;
		// A missing holder ends the message with only an error log.
		if (holder == null) {
	        Log.e("ChatFragment", "DeferedInvoke: Invalid Param");
	        return;
		}
		
		ChatFragment fragment = holder.getFragment();
		// A null fragment, which the log treats as already destroyed, stops the work before any
		// view or field is touched.
		if (fragment == null) {
	        Log.e("ChatFragment", "DeferedInvoke: Fragment is already destroyed");
	        return;
		}
		
		Intent intent = holder.intent;
		
		switch(msg.what) {
			case R.string.reqcode_viewupdate_like:
				try {
					// Like state is applied only when the intent's pin equals this user's pin, and
					// missing extras default to 0. A missing pin extra makes compareTo throw, and
					// the catch logs it.
					if (fragment.myPin.compareTo(intent.getStringExtra("pin")) == 0) {
						fragment.likeStatus     = intent.getIntExtra("likestatus", 0);
						fragment.meLikeThis     = intent.getIntExtra("melikethis", 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("ChatFragment", "FAIL TO REQUEST VIEWUPDATE LIKE");
				}
				break;
			case 1: {
				// A missing background file means nothing happens. Otherwise FragmentBitmapLoader
				// loads it asynchronously and sets it on the fragment when done.
				File f = new File(ChatFragment.backgroundImagePath);
				if (f.exists()) {
					FragmentBitmapLoader asyncLoader = new FragmentBitmapLoader
						(this, fragment.getActivity(), fragment);
					asyncLoader.execute(new String[]{ChatFragment.backgroundImagePath});
				}
	            break;
			}
			case 6: {
				try {
                    // The cursor is moved to the last clicked row to find the path being replaced.
                    fragment.messageCursor.moveToPosition(fragment.lastClickedPosition);
                    int colIdx = fragment.messageCursor.getColumnIndex("imagepath");

                    String oldTargetPath = null;
                    // The imagepath column is preferred, and datafilepath is used when imagepath
                    // is null.
                    if (fragment.messageCursor.getString(colIdx) != null) {
                        oldTargetPath = fragment.messageCursor.getString(fragment.messageCursor.getColumnIndex("imagepath"));
                    }
                    else {
                        oldTargetPath = fragment.messageCursor.getString(fragment.messageCursor.getColumnIndex("datafilepath"));
                    }

                    // The old path and the newly picked path go to clearValue first, then
                    // applyPickedDirectory updates the fragment.
                    fragment.chatService.clearValue(oldTargetPath, fragment.getPathFromUri(intent.getData()));
                    ChatFragment.applyPickedDirectory(fragment);
				} catch (Exception e) {
				    e.printStackTrace();
					Log.e("ChatFragment", "FAIL TO PICK DIRECTORY");
				}
				break;
			}
			// Both codes take the same route: resolve the picked image's path, then open the share
			// dialog with it as file and thumbnail.
			case 100:
			case 109: {
				try {
					// Without a bound chat service the selection is only logged.
					if (fragment.chatService != null) {
						Uri photoUri = intent.getData();
						String []colfilepath = {MediaStore.Images.Media.DATA};
						Cursor cursor = fragment.context.getContentResolver().query(photoUri, colfilepath, null, null, null);
						String targetFilePath = null;
						Bundle bundle = new Bundle();
						// When the DATA column query gives no cursor, getPathFromUri resolves the
						// URI instead. An empty cursor makes getString throw, and the catch logs
						// it with no dialog.
						if (cursor != null) {
							cursor.moveToFirst();
							int colidx = cursor.getColumnIndex(colfilepath[0]);
							targetFilePath = cursor.getString(colidx);
							cursor.close();
							bundle.putString("filepath", targetFilePath);
							bundle.putString("showthumb", targetFilePath);
						}
						else {
							targetFilePath = fragment.getPathFromUri(photoUri);
							bundle.putString("filepath", targetFilePath);
							bundle.putString("showthumb", targetFilePath);
						}
						bundle.putString("dialogtitle", fragment.context.getString(R.string.photo_share_dialog_title));
						bundle.putString("type", "image");
						bundle.putString("tag", "ChatFragment");
						DialogFactory.showDialog(5, bundle, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
					}
					else {
						Log.e("ChatFragment", "ERROR: Unbound to Service. TODO: Handle this situation");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("ChatFragment", "FAIL TO SELECT PHOTO");
				}
				break;
			}
			case 101: {
				try {
					// The photo URI starts as the one stored in the activity's launch intent under
					// TAKEPHOTOIMAGEURI. The result intent's data replaces it when present.
					Uri photoUri = Uri.parse(fragment.getActivity().getIntent().getStringExtra("TAKEPHOTOIMAGEURI"));
					if (intent == null) {
						Log.e("ChatFragment", "INTENT TAKE PHOTO IS NULL.");
					}
					else if (intent.getData() != null) {
						photoUri = intent.getData();
					}
					
					String []colfilepath = {MediaStore.Images.Media.DATA};
					Cursor cursor = fragment.context.getContentResolver().query(photoUri, colfilepath, null, null, null);
					cursor.moveToFirst();
					int colidx = cursor.getColumnIndex(colfilepath[0]);
					String targetFilePath = cursor.getString(colidx);
					cursor.close();

					// The resolved path is broadcast under the filepath extra, the same extra name
					// CameraResultReceiver reads to build its share dialog.
					Intent sendTakePhotoIntent = new Intent("com.bradera.ui.TAKEFOTOKAMERA");
					sendTakePhotoIntent.putExtra("filepath", targetFilePath);
					fragment.context.sendBroadcast(sendTakePhotoIntent);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("ChatFragment", "FAIL TO TAKE PHOTO");
				}
				break;
			}
			case 103: {
				if (fragment.chatService != null) {
					String targetFilePath = fragment.getPathFromUri(intent.getData());
					File targetFile = new File(targetFilePath);
					String logMessage = "VIDEO: " + targetFile.toString();
				}
				else {
					Log.e("ChatFragment", "ERROR: Unbound to Service. TODO: Handle this situation");
				}
				break;
			}
			// These codes share the image route's dialog but mark the type as file and use the
			// file-share title. EditButtonListener launches the photo editor with 110.
			case 104:
			case 110: {
				try {
					if (fragment.chatService != null) {
						Bundle bundle = new Bundle();
						bundle.putString("filepath", fragment.getPathFromUri(intent.getData()));
						bundle.putString("showthumb", fragment.getPathFromUri(intent.getData()));
						bundle.putString("type", "file");
						bundle.putString("dialogtitle", fragment.context.getString(R.string.file_share));
						bundle.putString("tag", "ChatFragment");
						DialogFactory.showDialog(5, bundle, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
					}
					else {
						Log.e("ChatFragment", "ERROR: Unbound to Service. TODO: Handle this situation");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("ChatFragment", "FAIL TO SELECT FILE");
				}
				break;
			}
			// Sends one multi-recipient message from this chat to every pin in the service's
			// active conversation list, each taken with toString. With no active conversations
			// nothing is sent.
			case 106: {
				if (fragment.chatService != null) {
					Object[] sel = fragment.chatService.getActiveConversations();
					int count = sel.length;
					if (count > 0) {
						String []selPin = new String[count];
						for (int i = 0; i < count; i++) {
							selPin[i] = sel[i].toString();
							String logMessage = "CONTACT: " + sel[i].toString();
						}
		
						fragment.chatService.sendMultiRecipientMessage(
							fragment.chatCallback, fragment.myPin, fragment.myUsername, fragment.friendPin, selPin);
					}
				}
				break;
			}
			case 107: {
				try {
					// The conversation key joins the service id and friend pin with a colon, so id
					// svc and pin abc give svc:abc. The saved chat is named chat_ plus the pin,
					// here chat_abc.
					String convKey = CatfishService.getCatfishId() + ":" + fragment.friendPin;
					fragment.chatService.saveChat(
						fragment.chatCallback, convKey, fragment.getPathFromUri(intent.getData()), "chat_" + fragment.friendPin, fragment.friendName);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("ChatFragment", "FAIL TO SAVE CONV");
				}
				break;
			}
			// The recorded video is opened read-only through the content resolver so it can be
			// copied into the .cfvideo folder.
			case 108: {
				try {
					final AssetFileDescriptor videoAsset = fragment.context.
							getContentResolver()
							.openAssetFileDescriptor(intent.getData(), "r");
					FileInputStream inputStream = videoAsset.createInputStream();
					// The copy is named vic plus this user's pin plus the current time in
					// milliseconds, so pin P at time 1000 gives vicP1000.3gp.
					File outputFile = new File(ChatFragment.storageRoot +
							"/.cfvideo/vic" + fragment.myPin + String.valueOf(System.currentTimeMillis()) + ".3gp");
					FileOutputStream outputStream = new FileOutputStream(outputFile);
					byte [] buffer = new byte[1024];
					int pos = 0;
					// Copies in 1024-byte chunks. read returns -1 at end of stream, and the loop
					// also stops on a 0-byte read.
					while ((pos = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, pos);
					}

					inputStream.close();
					outputStream.close();
					// The service is then given the file at the result URI's resolved path.
					fragment.chatService.sendVideoFile(fragment.chatCallback, fragment.myPin, fragment.friendPin,
							new File(fragment.getPathFromUri(intent.getData())));
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("ChatFragment", "FAIL TO GET VIDEO FROM RECORDER");
				}
				break;
			}
			case 121: {
				// The contact row id is the URI's last path segment, so a URI ending in /42 gives
				// 42, passed as the id extra.
				String rowId = intent.getData().getLastPathSegment();
				Intent contactIntent = new Intent("com.bradera.ui.PhoneContact");
				Bundle data = new Bundle();
				data.putString("id", rowId);
				contactIntent.putExtras(data);
				fragment.context.startActivity(contactIntent);
				break;
			}
			
			case 200:
				// Keeps the message list clear of the bottom friend list by making its bottom
				// margin that list's height. bottomListHeight caches the applied height, so layout
				// is requested only on change: going from 0 to 120 px sets a 120 px margin once.
				if (fragment.bottomListHeight != fragment.bottomFriendList.getHeight()) {
					ViewGroup.MarginLayoutParams layoutParam =
							(ViewGroup.MarginLayoutParams)fragment.messageListView.getLayoutParams();
					layoutParam.setMargins(0, 0, 0, fragment.bottomFriendList.getHeight());
					fragment.messageListView.requestLayout();
					
					fragment.bottomListHeight = fragment.bottomFriendList.getHeight();
				}
				
				break;
		}
	}
}
