/*
 * Confirm-button handler with two paths. In single-select mode it returns the chosen contact's
 * friendpin to the caller as an OK result on the activity's own intent. In multi-select mode it
 * either opens dialog 45 with share mode 3 or, when slink is set, sends to every pending recipient
 * and then finishes.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bradera.dialog.DialogFactory;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.setting.CatfishPreferences;

final class SelectConfirmClickListener implements View.OnClickListener {
  final SendViaFragment fragment;

  SelectConfirmClickListener(SendViaFragment fragment) {
    this.fragment = fragment;
  }

  public final void onClick(View v) {
						if (fragment.selectOne)
						{
							// A negative selectedIndex means nothing is chosen, so the click does
							// nothing and the activity stays open.
							if (fragment.selectedIndex >= 0) {
								fragment.cursor.moveToPosition(fragment.selectedIndex);
								Intent result = fragment.activity.getIntent();
			
								result.putExtra("friendpin", fragment.cursor.getString(fragment.cursor.getColumnIndex("friendpin")));
			
								fragment.activity.setResult(Activity.RESULT_OK, result);
								fragment.activity.finish();
							}
						} else {
							if (fragment.shareService != null) {
								// With no pending recipients, the click does nothing.
								if (fragment.pendingGroups.size() > 0)
								{
									// Sets share mode 3 and shows dialog 45, tagged with the
									// fragment's name, instead of sending right away.
									if (fragment.slink == false) {
										fragment.shareMode = 3;
										Bundle args = new Bundle();
										args.putString("tag", "SendViaFragment");
										DialogFactory.showDialog(45, args, fragment.getFragmentManager(), fragment, fragment.activity);
									}
									else
									{
										String devid 				= CatfishService.getCatfishId();
										CatfishPreferences prefs 	= CatfishService.getPreferenceStore();
										String uname				= prefs.getString("username", null);
										
										for (int i = 0; i < fragment.pendingGroups.size(); i++) {
											String to = fragment.pendingGroups.get(i);
											
											String curi = "fizzlink:" + fragment.slinkUri;
											
											// A non-empty slinkUri is sent straight away as a
											// sticker message; otherwise storeFizzlinkAndSend is
											// called with zero for its last two arguments.
											if (fragment.slinkUri != null && fragment.slinkUri.compareTo("") != 0) {
												fragment.shareService.sendStickerMessage(fragment.presenter, devid, to, uname, fragment.sharedText, MessageType.SHARE_SLINK);
											}
											else {
												fragment.shareService.storeFizzlinkAndSend(fragment.presenter, devid, to, uname, fragment.sharedText, MessageType.SHARE_SLINK, fragment.activity, 0, 0L);
											}
										}
										
										fragment.activity.finish();
									}
								}
							} else {
								Log.e("SendViaFragment", "ERROR: Unbound to Service. TODO: Handle this situation");
							}
						}
  }
}
