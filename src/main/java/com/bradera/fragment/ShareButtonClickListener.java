/*
 * Share-button handler. Without slink, it sets share mode 1 and opens dialog 45 instead of
 * sending. With slink and a bound service, it sends to every friendpin in pendingGroups and then
 * finishes the activity. It sends media from sharedUri when sharedText is null, or otherwise a
 * text message whose type depends on slinkUri. Each recipient's statusseq comes from the
 * fragment's contacts cursor after searching it for that friendpin.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bradera.dialog.DialogFactory;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.setting.CatfishPreferences;

final class ShareButtonClickListener implements View.OnClickListener {
  final SendViaFragment fragment;

  ShareButtonClickListener(SendViaFragment fragment) {
    this.fragment = fragment;
  }

  public final void onClick(View v) {
		// An empty pendingGroups makes the click do nothing.
		if (fragment.pendingGroups.size() > 0)
		{
			if (fragment.slink == false) {
				
				fragment.shareMode = 1;
				Bundle args = new Bundle();
				args.putString("tag", "SendViaFragment");
				DialogFactory.showDialog(45, args, fragment.getFragmentManager(), fragment, fragment.activity);
			}
			else{
				Bundle args = new Bundle();	
				if (fragment.shareService != null)
				{
					
					String devid 	= CatfishService.getCatfishId();
					
					// Sends when at least one recipient is checked; otherwise the
					// activity finishes without sending.
					if (fragment.pendingGroups.size() >= 1)
					{
						String text = args.getString("message");
						
						if (fragment.sharedText == null)
						{
							try {
								String mediatype = "image";
								String path = fragment.sharedUri.getPath();
								// Paths ending in .jpg or .jpeg, in all-lower or all-upper case,
								// are sent as image_JPEG; all other paths keep the generic image
								// type.
								if (path != null && path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".JPG") || path.endsWith(".JPEG")) {
									mediatype = "image_JPEG";
								}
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
									
									// Each recipient's send has its own catch, so one failed send
									// does not stop the rest.
									try	{
										// statusseq is read from wherever the search left the
										// cursor.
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
							
							CatfishPreferences prefs 	= CatfishService.getPreferenceStore();
							String uname				= prefs.getString("username", null);
							for (int k = 0; k < fragment.pendingGroups.size(); k++)
							{	String to = fragment.pendingGroups.get(k);
								// This is the same search as in the media branch: the cursor ends
								// on the recipient's row or at position -1.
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
								
								
								String msg = text;
								// A non-empty text is put in front of the shared text; for
								// example, text "Nice" and shared text "abc" give "Nice :\nabc".
								if (text != null && (text.compareTo("") != 0))
								{
									msg = text+ " :\n" + fragment.sharedText;
								}
								else
									msg = fragment.sharedText;							
								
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
						// Finishing comes after the whole loop, so every recipient is handled
						// first.
						fragment.activity.finish();
					}
					else
					{	
						fragment.activity.finish();				
					}
						
				}
				else 
				{
					Log.e("SendViaFragment", "ERROR: Unbound to Service. TODO: Handle this situation");
				}
				
			}
		}
  }
}
