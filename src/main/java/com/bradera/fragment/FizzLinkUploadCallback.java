/*
 * Applies service events to FizzLinkUploadFragment: progress goes into the fragment's tempMap and
 * tempIndex, a new upload cursor replaces and closes the old one, and each change asks the adapter
 * to redraw.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

import java.util.HashMap;
import java.util.Map;

public final class FizzLinkUploadCallback extends CatfishEmptyListener {
	FizzLinkUploadFragment fragment;
	
	public FizzLinkUploadCallback(FizzLinkUploadFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onProgressUpdate(String datafilepath, int progress, boolean upstream) {
		super.onProgressUpdate(datafilepath, progress, upstream);
		if (this.fragment.tempMap == null) {
			this.fragment.tempMap = new HashMap<String, Integer>();
		}

		// A progress above 100 with a non-empty path removes the entry and ends that row's
		// progress display; any other value is stored even for a null or empty path, so progress
		// 42 for path p maps p to 42.
		if (progress > 100 && datafilepath != null && !datafilepath.equals("")) {
			this.fragment.tempMap.remove(datafilepath);
		} else {
			this.fragment.tempMap.put(datafilepath, progress);
		}
		this.fragment.tempIndex.put(datafilepath, upstream);
		this.fragment.adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCursor(String intentAction, final Cursor newCursor, int dataPage) {
		String logMessage3 = "----Receive DB Response: "+intentAction+"---";
		if (intentAction.compareTo("com.bradera.db.ALL_UPLOADED_FIZZLINK") == 0) {
			
			String logMessage2 = "----Receive DB Response: "+intentAction+":HANDLED---";
			
			// The old cursor is closed before the swap, so no code may keep using a previously
			// read fragment cursor after this call.
			if (this.fragment.cursor != null) {
				this.fragment.cursor.close();
			}
			this.fragment.cursor = newCursor;
			
			if (this.fragment.cursor != null) {
				String logMessage = "----Receive DB Response: size ?"+this.fragment.cursor.getCount()+":HANDLED---";
				if (this.fragment.adapter != null)	{
					this.fragment.adapter.notifyDataSetChanged();
					if (this.fragment.cursor.getCount() > 0) {
						// Selecting the last index scrolls the list to its final row, for example
						// index 4 when the cursor holds 5 rows.
						this.fragment.listView.setSelection(this.fragment.cursor.getCount()-1);
					}
				}
			}
		}
	}
	
	@Override
	public void setMessageMaps(Map maps, Map indexes) {
		super.setMessageMaps(maps, indexes);
		// The maps are replaced only when both are given, and the fragment then holds these same
		// map objects.
		if (maps != null && indexes != null) {
			this.fragment.tempMap = maps;
			this.fragment.tempIndex = indexes;
			this.fragment.adapter.notifyDataSetChanged();
		}
	}
}
