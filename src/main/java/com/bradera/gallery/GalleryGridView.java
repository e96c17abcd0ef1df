/*
 * Grid that shows gallery records from a cursor. It loads them through the message store with a
 * query chosen by the selection manager's state, and builds records and keys for each position
 * from cursor columns. bindData must run before loadItems, since the store and the selection
 * manager are dereferenced there. loadItems passes expandableAdapter, which stays null until
 * getGroupAdapter has been called. Selection is tracked by the "topic:sender:sequence" key that
 * getRecordAt and getKeyAt build identically.
 */
package com.bradera.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.CatfishService;
import com.bradera.service.ProfileData;
import com.bradera.ui.CFGridExpandable;
import com.dkm.imes.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryGridView extends CFGridExpandable {

	Resources resources;
	Context context = null;
	String resourcePrefix;

	/**
	 * Package-visible and volatile; while null, getRecordAt and getKeyAt return null instead of
	 * reading.
	 */
	volatile Cursor cursor = null;
	GalleryGridAdapter gridAdapter;
	GalleryGridCursorListener expandableAdapter = null;
	boolean checkable = false;
	LayoutInflater layoutInflater = null;
	volatile CatfishApi messageStore = null;
	GalleryListView selectionManager = null;
	private List itemList = new ArrayList();

	String username = null;
	String userId = null;
	long lastSequence = 0;

	/**
	 * Field initializers run after the superclass constructor, so getResources is already usable
	 * here.
	 */
	private final Drawable defaultIcon = getResources().getDrawable(R.drawable.icon);
	private final Drawable galleryIcon = getResources().getDrawable(R.drawable.ic_gallery);
	final Drawable voiceIcon = getResources().getDrawable(R.drawable.ic_voiceattach);

	public GalleryGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		gridAdapter = new GalleryGridAdapter(this);
		setAdapter(gridAdapter);
	}

	public GalleryGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		gridAdapter = new GalleryGridAdapter(this);
		setAdapter(gridAdapter);
	}

	public GalleryGridView(Context context) {
		super(context);		
		this.context = context;
		gridAdapter = new GalleryGridAdapter(this);
		setAdapter(gridAdapter);
	}

	/**
	 * Zero until setSequenceRange is called; loadItems passes both bounds as decimal strings.
	 */
	private long fromSequence;
	private long toSequence;
	private String topicKey;
	private String convKey;

	// Syncs the holder's check box with the selection state of its record
	static void updateCheckState(GalleryGridView view, GalleryGridViewHolder holder) {
		// Requires a cursor and a bound selection manager, because the record and the manager are
		// dereferenced without checks.
		ProfileData profileData = view.getRecordAt(holder.position);
		if (view.selectionManager.containsItem(profileData.pin)) {
			holder.checkBox.setChecked(true);
		}
		else {
			holder.checkBox.setChecked(false);
			String msg = "item yang gak di cek adalah id item :" + profileData.pin;
		}
	}

	// Function ini mengambil record non-cursor sebagai persiapan VOICE/IMAGE
	// table  media icon or voiceicon
	public final ProfileData getRecordAt(int position) {
		//cek content cursor 
		if(cursor == null) return null;

		// Moves the shared cursor, so callers see it left at this position; getColumnIndex returns
		// -1 for a column the query lacks.
		cursor.moveToPosition(position);
		ProfileData profileData = new ProfileData();
		
		int nameIndex = cursor.getColumnIndex("senderpin");
		int topicKeyIndex = cursor.getColumnIndex("topic_key");
		int connkeyIndex = cursor.getColumnIndex("convkey");
		int sequenceIndex = cursor.getColumnIndex("sequence");
		int imagepathIndex = cursor.getColumnIndex("imagepath");
		int voicefilepathIndex = cursor.getColumnIndex("voicefilepath");
		int datafilepathIndex = cursor.getColumnIndex("datafilepath");
		int imagethumburiIndex = cursor.getColumnIndex("imagethumburi");
		int messageIndex = cursor.getColumnIndex("message");
		int fromkeyIndex = cursor.getColumnIndex("objownerpin");
		int objectSequenceIndex = cursor.getColumnIndex("objectsequence");
		int slinkIndex = cursor.getColumnIndex("slink");

		profileData.alias = cursor.getString(topicKeyIndex);
		profileData.name = cursor.getString(nameIndex);
		profileData.status = cursor.getString(connkeyIndex);
		profileData.statusSeq = cursor.getLong(sequenceIndex);
		profileData.photoFileName = cursor.getString(fromkeyIndex);
		profileData.lastActivity = cursor.getLong(objectSequenceIndex);
		profileData.activity = cursor.getString(imagepathIndex);
		profileData.profile = cursor.getString(datafilepathIndex);
		profileData.setFriendProfile = cursor.getString(voicefilepathIndex);
		profileData.recipient = cursor.getString(imagethumburiIndex);
		profileData.message = cursor.getString(messageIndex);
		profileData.messageType = cursor.getString(slinkIndex);

		// tentukan jenis topic tag
		if (profileData.alias == null)
			profileData.pin = profileData.status + ":" + profileData.name + ":" + 
					String.valueOf(profileData.statusSeq);
		else
			profileData.pin = profileData.alias + ":" + profileData.name + ":" + 
					String.valueOf(profileData.statusSeq);
		
		if (profileData.pin == null) {
			Log.e("GalleryGridView", "FATAL ERROR: record in position=" + String.valueOf(position) + " has invalid key.");
			profileData = null;
		}

		return profileData;
	}

	public final void loadItems() {
		// The selection count picks the source: 0 loads everything in the sequence range, 1 the
		// topic, 2 status posts, 3 private messages. hasNext chooses the time-bounded variant.
		// Example: count 1 with hasNext false calls fetchGalleryByPool with topicKey only. Any
		// other count loads nothing.
		switch (selectionManager.getCount()) {
		case 0:
			messageStore.fetchGalleryByTime(expandableAdapter, String.valueOf(fromSequence), 
					String.valueOf(toSequence));
			break;
		case 1:
			if (selectionManager.hasNext())
				messageStore.fetchGalleryByPoolTime(expandableAdapter, topicKey, 
						String.valueOf(fromSequence), String.valueOf(toSequence));
			else 
				messageStore.fetchGalleryByPool(expandableAdapter, topicKey);
			break;
		case 2:
			if (selectionManager.hasNext())
				messageStore.fetchGalleryByStatusTime(expandableAdapter, String.valueOf(fromSequence),
						String.valueOf(toSequence));
			else
				messageStore.fetchGalleryByStatus(expandableAdapter, convKey);
			break;
		case 3:
			if (selectionManager.hasNext())
				messageStore.fetchGalleryByPrivateMessageTime(expandableAdapter, String.valueOf(fromSequence),
						String.valueOf(toSequence));
			else 
				messageStore.fetchGalleryByPrivateMessage(expandableAdapter, convKey);
			break;
		default:
			break;
		}
	}

	public final void setSequenceRange(long start, long end) {
		fromSequence = start;
		toSequence = end;
	}

	public final void setResources(Resources aResource, String aPrefix) {
		resources = aResource;
		resourcePrefix = aPrefix;
	}

	public final void setTopic(LabelValuePair topic) {
		// Only the pair's label is kept, as the topic key for the pool queries.
		topicKey = topic.getLabel();
	}

	public final void setConversation(StringPair conversation) {
		// Only the first element is kept, as the conversation key for the status and
		// private-message queries.
		convKey = conversation.getFirst();
	}

	public final void bindData(CatfishApi store, GalleryListView selection) {
		messageStore = store;
		selectionManager = selection;
		// Null when the preference store has no "username" entry.
		username = CatfishService.getPreferenceStore().getString("username", null);
		userId = CatfishService.getCatfishId();		
		// The inflater comes from the context captured at construction.
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Builds the same key as getRecordAt from the four key columns only, without filling a whole
	 * record; it returns null when no cursor is set.
	 */
	public final String getKeyAt(int position) {
		String result = null;

		if (cursor != null) {
			cursor.moveToPosition(position);
			int nameIndex = cursor.getColumnIndex("senderpin");
			int topicKeyIndex = cursor.getColumnIndex("topic_key");
			int connkeyIndex = cursor.getColumnIndex("convkey");
			int sequenceIndex = cursor.getColumnIndex("sequence");

			String alias = cursor.getString(topicKeyIndex);
			String name = cursor.getString(nameIndex);
			String status = cursor.getString(connkeyIndex);
			long statusSeq = cursor.getLong(sequenceIndex);

			// tentukan jenis topic tag
			if (alias == null)
				result = status + ":" + name + ":" + String.valueOf(statusSeq);
			else
				result = alias + ":" + name + ":" + String.valueOf(statusSeq);

			if (result == null) {
				Log.e("GalleryGridView", "FATAL ERROR: record in position=" + String.valueOf(position) + " has invalid key.");
			}
		}

		return result;
	}

	public final void refresh() {
		// Redraws from the current cursor without querying the store again.
		gridAdapter.notifyDataSetChanged();
	}

	public final CatfishEmptyListener getGroupAdapter() {
		// Created once and reused; loadItems sends this same field to the store, so call this
		// first.
		if (expandableAdapter == null)
			expandableAdapter = new GalleryGridCursorListener(this);
		return expandableAdapter;
	}
}
