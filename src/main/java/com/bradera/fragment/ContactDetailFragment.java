/*
 * Shows one device contact from the Android contacts provider: its name, its photo, and a list
 * with its first phone number and first email address. The contact id comes from the "id" argument
 * that newInstance sets. onAttach must run before onCreateView, because every query uses the
 * context stored there. onCreateView fills the shared items list, which ContactEntryAdapter reads
 * to draw the rows, and loadPhoto supplies the photo bytes.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dkm.imes.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactDetailFragment extends Fragment {
	/**
	 * Set in onAttach; every provider query and the adapter's inflater go through it.
	 */
	Context context;
	/**
	 * Rows for the list as ContactEntry objects; ContactEntryAdapter reads this list directly by
	 * index.
	 */
	List items;
	private ListView listView;
	private View rootView;
	private Map<?, ?> photoCache;

	public ContactDetailFragment() {
		items = new ArrayList();
		photoCache = new HashMap();
	}

	/**
	 * Builds the contact's photo sub-URI and reads the PHOTO blob from the first row. It returns
	 * null when the query gives no cursor, no row or a null blob. The cursor is closed in finally
	 * even on the return with data, because the blob has already been copied out of it by getBlob.
	 */
	private InputStream loadPhoto(long contactId) {
		Uri contactUri = ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, contactId);
		Uri photoUri = android.net.Uri.withAppendedPath(contactUri, android.provider.ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
		Cursor cursor = context.getContentResolver().query(photoUri, new String[] {android.provider.ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
		if (cursor == null) {
			return null;
		}

		byte[] imageData;
		try {
			if (cursor.moveToFirst()) {
				imageData = cursor.getBlob(0);
				if (imageData != null) {
					return new ByteArrayInputStream(imageData);
				}
			}
		} finally {
			cursor.close();
		}

		return null;
	}

	public static ContactDetailFragment newInstance(Bundle arguments) {
		ContactDetailFragment fragment = new ContactDetailFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.phone_contact_fragment, container, false);
		// The id is the contact's _id as text; it is later parsed to a long for the photo lookup,
		// so it must be numeric.
		String id = getArguments().getString("id");

		Uri contactUri = android.provider.ContactsContract.Contacts.CONTENT_URI;
		String selection = "_id=?";
		String[] selectionArgs = new String[]{id};
		Cursor cursor = context.getContentResolver().query(contactUri, null, selection, selectionArgs, null);
		// Only the first matching row supplies the name. The cursor is then rewound to before the
		// first row so the loop below visits every row, including that one.
		if (cursor.moveToFirst()) {
			((TextView) rootView.findViewById(R.id.tv_phone_name)).setText(cursor.getString(cursor.getColumnIndex("display_name")));
		}
		cursor.moveToPosition(-1);

		while (cursor.moveToNext()) {
			// has_phone_number is read as text and parsed; only a value above zero triggers the
			// phone lookup.
			int hasPhone = Integer.parseInt(cursor.getString(cursor.getColumnIndex("has_phone_number")));
			if (hasPhone > 0) {
				// The phone and email lookups filter by the requested id rather than the current
				// row, and each keeps only its first result, typed 0 for phone and 1 for email.
				Cursor cursor1 = context.getContentResolver().query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[] {id}, null);
				if (cursor1.moveToNext()) {
					ContactEntry contactEntry = new ContactEntry(this, (byte)0);
					contactEntry.setValue(cursor1.getString(cursor1.getColumnIndex("data1")));
					contactEntry.setType(0);
					items.add(contactEntry);
				}
				cursor1.close();
			}

			// The email lookup runs for every contact row, whether or not that row has a phone.
			Cursor cursor1 = context.getContentResolver().query(android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_URI,
														null,
														"contact_id = ?",
														new String[] {id},
														null);
			if (cursor1.moveToNext()) {
				ContactEntry contactEntry = new ContactEntry(this, (byte)0);
				contactEntry.setValue(cursor1.getString(cursor1.getColumnIndex("data1")));
				contactEntry.setType(1);
				items.add(contactEntry);
			}
			cursor1.close();
		}
		cursor.close();

		ImageView photoView = (ImageView) rootView.findViewById(R.id.iv_phone_photo);
		// decodeStream gives null when loadPhoto returns null or the bytes do not decode, which
		// leaves the image view empty.
		Bitmap photoBitmap = BitmapFactory.decodeStream(loadPhoto(Long.parseLong(id)), null, null);
		photoView.setImageBitmap(photoBitmap);

		listView = (ListView) rootView.findViewById(android.R.id.list);
		// The adapter reads items directly, so it sees the rows gathered above;
		// notifyDataSetChanged makes the list draw them.
		ContactEntryAdapter adapter = new ContactEntryAdapter(this, (byte)0);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		return rootView;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for all later provider queries and for the adapter's layout inflater.
		context = activity;
	}

}
