/*
 * Handles a tap on a gallery row in normal mode. The tap is ignored while the list scrolls.
 * Otherwise the record at the holder's position is looked up, its status sequence is stored on the
 * view for the cursor listener, and the record's selection toggles if the checkbox is visible. A
 * record with an alias fetches a discussion by that topic key. Any other record parses its
 * colon-separated status id, which either opens the owner's status comment screen directly or
 * fetches a single message for a pin.
 */
package com.bradera.gallery;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.ProfileData;
import com.bradera.setting.CatfishPreferences;

/**
 * Listener for every row, handle clicks
 */
public final class ItemClickListener implements View.OnClickListener {
	
	final GalleryGroupView groupView;

	public ItemClickListener(GalleryGroupView groupView){
		this.groupView = groupView;
	}

	@Override
	public final void onClick(View v) {
		// Taps during scrolling are dropped so a fling does not open an item.
		if ( !this.groupView.isScrolling() ) {
			GalleryGroupViewHolder holder = (GalleryGroupViewHolder) v.getTag();
			int pos = holder.position;
			ProfileData record = this.groupView.getRecordAt(pos);

			if ( record != null ) {
				// Stored for the cursor listener, which puts it in the launched Intent as
				// "sequence".
				this.groupView.lastSequence = record.statusSeq;

				this.groupView.selectionManager.setConfig( record );
				if ( holder.checkBox.getVisibility() == View.VISIBLE ) {
					if ( this.groupView.selectionManager.containsItem( record.pin ) ) {
						holder.checkBox.setChecked( false );
						this.groupView.selectionManager.removeItem( record.pin );
					} else {
						holder.checkBox.setChecked( true );
						this.groupView.selectionManager.setTag( record.pin, record );
					}
				}

				if (record.alias == null) {

					// Splits the id, for example "sc:P1:42" into sc, P1 and 42, or "x:P1" into two
					// parts.
					String parts [] = record.status.split(":");
					int len = parts.length;

					if (len == 3) {

						// False makes the cursor listener open the status comment screen for the
						// fetched record.
						groupView.checkable = false;

						if ( parts[0].equals( "sc" ) ) { // sc:pin:seq


							String sPin = parts[1];
							String myId = CatfishService.getCatfishId();


							// The user's own pin opens the owner's status comment screen straight
							// from stored preferences without any query; the sequence defaults to
							// 0 if none was saved.
							if(sPin.equals(myId)){
								// launch status comment activity

								Intent intent = IntentRouter.createIntent(groupView.context, "com.bradera.ui.STATUSCOMMENT");

								CatfishPreferences prefs = CatfishService.getPreferenceStore();
								String username = prefs.getString("username", null);
								String ownerStatus = prefs.getString("userstatus", null);
								long ownerStatusSeq = prefs.getLong("userstatus_seq", 0);

								intent.putExtra("userpin", CatfishService.getCatfishId());
								intent.putExtra("username", username);
								intent.putExtra("userstatus", ownerStatus);
								intent.putExtra("userstatusseq", ownerStatusSeq);
								intent.putExtra("isowner", true);

								intent.putExtra("sequence", record.statusSeq);
								intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");

								groupView.context.startActivity(intent);

							} else {
								// Another user's pin is looked up through the message store.
								this.groupView.messageStore.fetchSingleMessage(this.groupView.groupAdapter, sPin);
							}
						} else if ( parts[0].equals( "scl" ) ) {

							

						} else if(parts[0].equals("sl")){
							
						}



					} else if ( len == 2 ) {
						// True makes the cursor listener open chat for the fetched record.
						groupView.checkable = true;
						
						groupView.messageStore.fetchSingleMessage(this.groupView.groupAdapter, parts[1]);
						
					} else {
						// Any other part count, such as a four-part id, opens nothing and is only
						// logged.
						Log.e("GalleryGroupView", "INVALID convkey=" + record.status);
					}
				} else {
					// get discussion by topic key
					this.groupView.messageStore.fetchSingleDiscussion(this.groupView.groupAdapter, record.alias);
				}



			} else {
				Log.e( "GalleryGroupView", "Record in position="+pos+" NOT FOUND (???)" );
			}
		}
	}
}
