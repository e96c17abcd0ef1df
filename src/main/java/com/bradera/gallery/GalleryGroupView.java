/*
 * Horizontal strip counterpart of the gallery grid. It loads records through the store with a
 * query chosen by the selection count, and builds records and "topic:sender:sequence" keys from
 * cursor columns. It also shows or hides two scroll arrows after every layout. Touch tracking
 * compares the scroll offset at touch-down with the current one to tell a drag from a press.
 * setArrows must be called before the first layout, and bindData before loadItems or
 * clearSelection. Unlike the grid, bindData creates the cursor listener eagerly.
 */
package com.bradera.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.ProfileData;
import com.bradera.ui.HorizontalListView;
import com.dkm.imes.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryGroupView extends HorizontalListView {

	int scrollCount;
	// Image arrow for scrolling the image
	private ImageView leftArrow;
	private ImageView rightArrow;
	
	Resources resources;
	String resourcePrefix;

	private String topicKey;
	private String convKey;
	private long fromSequence;
	private long toSequence;

	volatile Cursor cursor = null;
	GalleryCursorListener groupAdapter = null;
	boolean checkable = false;
	LayoutInflater layoutInflater = null;
	volatile CatfishApi messageStore = null;
	GalleryListView selectionManager = null;
	private List itemList = new ArrayList();
	
	String username = null;
	String userId = null;
	/**
	 * Keeps the DayBounds last passed in; the long bounds below are copied from it.
	 */
	private DayBounds sequenceRange = null;
	private LabelValuePair topicSource = null;
	private StringPair convSource = null;
	long lastSequence = 0;
	
	private final Drawable defaultIcon = getResources().getDrawable(R.drawable.icon);
	private final Drawable galleryIcon = getResources().getDrawable(R.drawable.ic_gallery);
	final Drawable voiceIcon = getResources().getDrawable(R.drawable.ic_voiceattach);

	
	Context context = null;
	/**
	 * Created in the only constructor and installed as the list adapter, so it is never null.
	 */
	GalleryItemAdapter adapter;
	
	public GalleryGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		adapter = new GalleryItemAdapter(this);
		setListAdapter(adapter);
	}

	// Syncs the holder's check box with the selection state of its record
	static void updateCheckState(GalleryGroupView view, GalleryGroupViewHolder holder) {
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
	public final ProfileData getRecordAt(int position){
		//cek content cursor
		if(cursor == null) return null;

		// Moves the shared cursor to the row; a column missing from the query gives index -1.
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
			Log.e("GalleryGroupView", "FATAL ERROR: record in position=" + String.valueOf(position) + " has invalid key.");
			profileData = null;
		}
		
		return profileData;
	}

	public final void updateArrowVisibility() {
		String msg;
		msg = "first visible " + getFirstVisiblePosition();
		
		// Items are scrolled off to the left only when the first visible position is above 0.
		if (getFirstVisiblePosition() > 0) {
			leftArrow.setVisibility(View.VISIBLE);
		}
		else {
			leftArrow.setVisibility(View.GONE);
		}
		
		if (cursor != null) {
			// The right arrow shows while the last visible position is below the cursor's row
			// count. With no cursor it is hidden.
			if (getLastVisiblePosition() < cursor.getCount()) {
				rightArrow.setVisibility(View.VISIBLE);
			}
			else {
				rightArrow.setVisibility(View.GONE);
			}
		}
		else {
			rightArrow.setVisibility(View.GONE);
		}
	}

	public final void setResources(Resources aResource, String aPrefix) {
		resources = aResource;
		resourcePrefix = aPrefix;
	}

	public final void setArrows(ImageView view1, ImageView view2) {
		// The first view is the left arrow and the second the right; both must be set before
		// layout, since onLayout updates them.
		leftArrow = view1;
		rightArrow = view2;
	}
	
	public final void setTopic(LabelValuePair topic) {
		topicSource = topic;
		topicKey = topic.getLabel();
	}
	
	public final void setSequenceRange(DayBounds range) {
		sequenceRange = range;
		// The range must be non-null; its millisecond bounds become the sequence bounds for the
		// time-based queries.
		fromSequence = this.sequenceRange.startMillis;
		toSequence = this.sequenceRange.endMillis;
	}

	public final void setConversation(StringPair conversation) {
		convSource = conversation;
		convKey = convSource.getFirst();
	}
	
	
	public final void bindData(CatfishApi store, GalleryListView selection) {
		messageStore = store;
		selectionManager = selection;
		username = CatfishService.getPreferenceStore().getString("username", null);
		userId = CatfishService.getCatfishId();		
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A new listener is made on each bind, and loadItems hands it to the store.
		groupAdapter = new GalleryCursorListener(this);
	}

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
				Log.e("GalleryGroupView", "FATAL ERROR: record in position=" + String.valueOf(position) + " has invalid key.");
			}
		}

		return result;
	}
	
	public final void loadItems() {
		// The count selects the source: 0 loads all in range, 1 the topic, 2 status, 3 private
		// messages. hasNext picks the time-bounded form, and other counts load nothing.
		switch (selectionManager.getCount()) {
		case 0:
			messageStore.fetchGalleryByTime(groupAdapter, String.valueOf(fromSequence), 
					String.valueOf(toSequence));
			break;
		case 1:
			if (selectionManager.hasNext())
				messageStore.fetchGalleryByPoolTime(groupAdapter, topicKey, 
						String.valueOf(fromSequence), String.valueOf(toSequence));
			else 
				messageStore.fetchGalleryByPool(groupAdapter, topicKey);
			break;
		case 2:
			if (selectionManager.hasNext())
				messageStore.fetchGalleryByStatusTime(groupAdapter, String.valueOf(fromSequence),
						String.valueOf(toSequence));
			else
				messageStore.fetchGalleryByStatus(groupAdapter, convKey);
			break;
		case 3:
			if (selectionManager.hasNext())
				messageStore.fetchGalleryByPrivateMessageTime(groupAdapter, String.valueOf(fromSequence),
						String.valueOf(toSequence));
			else 
				messageStore.fetchGalleryByPrivateMessage(groupAdapter, convKey);
			break;
		default:
			break;
		}
	}
	
	public final void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	// Drops the shown rows from the selection.
	final void clearSelection() {
		// Walks the adapter's count and removes each row's key built from the cursor; with no
		// cursor every key is null.
		for (int i = 0; i < adapter.getCount(); i++) {
			selectionManager.removeItem(getKeyAt(i));
		}
	}

	private int touchDownX;

	@Override
	public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
		// Records the scroll offset at touch-down, then dispatches the event unchanged.
		if (ev.getAction() == android.view.MotionEvent.ACTION_DOWN) touchDownX = nextX;
		return super.dispatchTouchEvent(ev);
	}

	// A press that has dragged the list is a scroll, not a click or a long press.
	final boolean isScrolling() {
		// Any change of the offset since touch-down counts as a drag, even by one pixel.
		return nextX != touchDownX;
	}
	
	@Override
	protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateArrowVisibility();
	}

	
	
}
