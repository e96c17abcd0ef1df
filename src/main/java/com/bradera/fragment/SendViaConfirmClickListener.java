package com.bradera.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.setting.CatfishPreferences;

import java.io.File;
import java.util.ArrayList;

/**
 * Sends the shared content once the user confirms, branching on the fragment's shareMode: 1 shares
 * to the selected contacts, 2 shares to the user's own status, 3 sends files or text.
 */
final class SendViaConfirmClickListener implements View.OnClickListener {
  final SendViaFragment fragment;
  final android.support.v4.app.DialogFragment dialog;

  SendViaConfirmClickListener(SendViaFragment fragment, android.support.v4.app.DialogFragment dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  public final void onClick(View v) {
		// The bundle only carries the typed message so each branch reads it back under the same
		// key.
		Bundle args = new Bundle();
		args.putString("message", fragment.messageEditText.getText().toString());
		switch (fragment.shareMode)
		{
		// Mode 1: nothing is sent unless exactly one recipient is pending; with any other count
		// the activity just finishes.
		case 1:
			if (fragment.shareService != null)
			{
				String devid 	= CatfishService.getCatfishId();
				
				if (fragment.pendingGroups.size() == 1)
				{
					String text = args.getString("message");
					
					// A null sharedText means the share is a media file taken from sharedUri
					// rather than text.
					if (fragment.sharedText == null)
					{
						try {
							// Defaults to "image"; a .jpg or .jpeg path in either case is tagged
							// "image_JPEG" instead.
							String mediatype = "image";
							String path = fragment.sharedUri.getPath();
							if (path != null && path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".JPG") || path.endsWith(".JPEG")) {
								mediatype = "image_JPEG";
							}
							// The count is read once, so the loop runs over the recipients present
							// when the send starts.
							int size2 = fragment.pendingGroups.size();
							for (int k = 0; k < size2; k++)
							{
								String to = fragment.pendingGroups.get(k);
								// move the cursor to the recipient's row, or before the first row if not found
								for (int i = 0; i < fragment.cursor.getCount(); i++)
								{
									fragment.cursor.moveToPosition(i);
									if (to.compareTo(fragment.cursor.getString(fragment.cursor.getColumnIndex("friendpin"))) == 0)
									{
										
										break;
									}
									else
									{
										fragment.cursor.moveToPosition(-1);
									}
								}
								
								// A failure for one recipient is logged and the loop moves on to
								// the next one.
								try	{
									// The statusseq value is read from whatever row the cursor was
									// left on by the search above.
									fragment.shareService.sendStatusMedia(fragment.presenter, fragment.activity, devid, to, path, text, fragment.cursor.getLong(fragment.cursor.getColumnIndex("statusseq")), fragment.shareService, mediatype);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						
						// The username is read once from preferences and reused for every
						// recipient.
						CatfishPreferences prefs 	= CatfishService.getPreferenceStore();
						String uname				= prefs.getString("username", null);
						for (int k = 0; k < fragment.pendingGroups.size(); k++)
						{	String to = fragment.pendingGroups.get(k);
							for (int i = 0; i < fragment.cursor.getCount(); i++)
							{
								fragment.cursor.moveToPosition(i);
								if (to.compareTo(fragment.cursor.getString(fragment.cursor.getColumnIndex("friendpin"))) == 0)
								{
									
									break;
								}
								else
								{
									fragment.cursor.moveToPosition(-1);
								}
							}
							
							
							// A non-empty typed message is put in front of the shared text,
							// separated by " :" and a newline. For example "hi" and "link" give
							// "hi :\nlink"; an empty or null message sends the shared text alone.
							String msg = text;
							if (text != null && (text.compareTo("") != 0))
							{
								msg = text+ " :\n" + fragment.sharedText;
							}
							else
								msg = fragment.sharedText;							
							
							// Without a link the combined message goes out as a status comment.
							// With a non-empty slinkUri only the shared text is sent as a link
							// comment. Otherwise the link is sent with a preview.
							if (fragment.slink == false) {
								fragment.shareService.sendFileTypeMessage(fragment.presenter, devid, uname, to, msg, fragment.cursor.getLong(fragment.cursor.getColumnIndex("statusseq")), MessageType.STATUSCOMMENT);
							}
							else if (fragment.slinkUri != null && fragment.slinkUri.compareTo("") != 0){
								fragment.shareService.sendFileTypeMessage(fragment.presenter, devid, uname, to, fragment.sharedText, fragment.cursor.getLong(fragment.cursor.getColumnIndex("statusseq")), MessageType.SHARE_SLINK_AT_COMMENT);
							}
							else{
								fragment.shareService.storeFizzlinkAndSend(fragment.presenter, devid, to, uname, fragment.sharedText, MessageType.SHARE_SLINK_AT_COMMENT, fragment.activity, 1, fragment.cursor.getLong(fragment.cursor.getColumnIndex("statusseq")));
							}
						}	
					}
					fragment.activity.finish();
				}
				else
				{
					fragment.activity.finish();				
				}
					
			}
			else 
			{
				// No send happens while the service is unbound, and the activity stays open.
				Log.e("SendViaFragment", "ERROR: Unbound to Service. TODO: Handle this situation");
			}
		
			break;
		// Mode 2 posts to the user's own status: the device id is used as both sender and
		// recipient, and the sequence comes from the stored "userstatus_seq", which defaults to 0.
		case 2:
			if (fragment.shareService != null)
			{
				String devid 	= CatfishService.getCatfishId();
				String text = args.getString("message");
				if (fragment.sharedText == null)
				{
					try	{
						CatfishPreferences prefs = CatfishService.getPreferenceStore();
						
						long seq = prefs.getLong("userstatus_seq", 0);
						
						String mediatype = "image";
						String path = fragment.sharedUri.getPath();
						if (path != null && path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".JPG") || path.endsWith(".JPEG")) {
							mediatype = "image_JPEG";
						}
						fragment.shareService.sendStatusMedia(fragment.presenter, fragment.activity, devid, devid, fragment.sharedUri.getPath(), text, seq, fragment.shareService, mediatype);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					CatfishPreferences prefs 	= CatfishService.getPreferenceStore();
					String uname				= prefs.getString("username", null);
					long status_seq				= prefs.getLong("userstatus_seq", 0);
										
					String msg = text;
					if (text != null && (text.compareTo("") != 0))
					{
						msg = text+ " :\n" + fragment.sharedText;
					}
					else
						msg = fragment.sharedText;
					if (fragment.slink == false){
						fragment.shareService.sendFileTypeMessage(fragment.presenter, devid, uname, devid, msg, status_seq, MessageType.STATUSCOMMENT);
					}
					else if (fragment.slinkUri != null && fragment.slinkUri.compareTo("") != 0){
						fragment.shareService.sendFileTypeMessage(fragment.presenter, devid, uname, devid, fragment.sharedText, status_seq, MessageType.SHARE_SLINK_AT_COMMENT);
					}
					else{
						fragment.shareService.storeFizzlinkAndSend(fragment.presenter, devid, devid, uname, fragment.sharedText, MessageType.SHARE_SLINK_AT_COMMENT, fragment.activity, 1, status_seq);
					}
				}
				// The activity finishes whether the send succeeded or failed inside the try block.
				fragment.activity.finish();
			}
			else 
			{
				Log.e("SendViaFragment", "ERROR: Unbound to Service. TODO: Handle this situation");
			}
			break;
		// Mode 3 sends files. For a multi-item share intent every URI goes to every pending
		// recipient; otherwise only sharedUri is sent.
		case 3:
			String devid 	= CatfishService.getCatfishId();
			if (fragment.multipleUris != null && Intent.ACTION_SEND_MULTIPLE.equals(fragment.getActivity().getIntent().getAction())) {
				for (Uri curi : (ArrayList<Uri>)fragment.multipleUris) {
				try {
					// An exception for one file is logged and the loop moves on to the
					// next file.
						File temp = new File(curi.getPath());
						String meh = "DATAFILE: " + temp.toString();
						String path = curi.getPath();
						String message = fragment.messageEditText.getText().toString();
						for (int k = 0; k < fragment.pendingGroups.size(); k++) {
							// An empty typed message is replaced by the file name, and that name
							// is kept for the remaining recipients.
							if (message.compareTo("") == 0) {
								message = temp.getName();
							}
							String blah = "SEND USING COMMENTED DATA CHAT -> DATAFILE: "+ temp.toString();
							String to = fragment.pendingGroups.get(k);
							fragment.shareService.sendFileMessage(fragment.presenter, fragment.activity, devid, to, path, message, fragment.shareService, "data");
						}
				} catch (Exception e) {
					Log.e("SendViaFragment", "Exception: " + e.toString());
					
				}
				}
			} else {
				try
				{	
					File temp = new File(fragment.sharedUri.getPath());
					String meh = "DATAFILE: " + temp.toString();
					String path = fragment.sharedUri.getPath();
					String message = fragment.messageEditText.getText().toString();
					for (int k = 0; k < fragment.pendingGroups.size(); k++) {
						if (message.compareTo("") == 0) {
							message = temp.getName();
						}
						String blah = "SEND USING COMMENTED DATA CHAT -> DATAFILE: "+ temp.toString();
						String to = fragment.pendingGroups.get(k);
						fragment.shareService.sendFileMessage(fragment.presenter, fragment.activity, devid, to, path, message, fragment.shareService, "data");
					}
				}
				catch (Exception e)
				{
					Log.e("SendViaFragment", "Exception: " + e.toString());

					CatfishPreferences prefs = CatfishService.getPreferenceStore();
					String uname			 = prefs.getString("username", null);
					for (int k = 0; fragment.shareService != null && k < fragment.pendingGroups.size(); k++)
					{	String to = fragment.pendingGroups.get(k);
						String msg = fragment.messageEditText.getText().toString();
						if (fragment.messageEditText.getText().toString().compareTo("") != 0)
						{
							msg = fragment.messageEditText.getText().toString()+ " :\n" + fragment.sharedText;
						}
						else
							msg = fragment.sharedText;
						fragment.shareService.sendMessage(fragment.presenter, devid, to, uname, msg);
					}
				}
			}
			// Modes 1 and 2 end at the break, so this close-and-finish runs only for mode 3.
			dialog.dismiss();
			fragment.activity.finish();
			break;
		}
		// Runs for every mode, so shareMode is reset to 0 after each confirm.
		dialog.dismiss();
		fragment.shareMode = 0;
    }
}
