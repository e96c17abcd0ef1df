/*
 * Wraps a cursor and exposes only the rows whose text in one column matches, ignoring case in the
 * default locale. Both constructors scan every wrapped row once and record the matching row
 * numbers in matchedRows. Afterwards rowCount is the number of matches and position indexes
 * matchedRows. Every move method goes through moveToPosition, which maps to the wrapped row.
 */
package com.bradera.util;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.Locale;

public final class FilteredCursor extends CursorWrapper {
	private int rowCount = 0;
	private int position = 0;
	private int filterColumn;
	private int[] matchedRows;
	
	/**
	 * Keeps the rows whose filterColumn value contains query, ignoring case; an empty query keeps
	 * every row with a value there.
	 */
	public FilteredCursor(Cursor filterData, String query, int filterColumn) {
		super(filterData);
		this.filterColumn = filterColumn;
		rowCount = super.getCount();
		// Sized for the case where every row matches; only the first rowCount entries are used, in
		// ascending row order.
		this.matchedRows = new int[rowCount];
		String lowerQuery = query.toLowerCase(Locale.getDefault());
		for (int i = 0; i < rowCount; i++) {
			super.moveToPosition(i);
			String data = this.getString(this.filterColumn);
			if (data != null && data.toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
				// position counts matches during the scan and is reset to 0 afterwards.
				this.matchedRows[this.position++] = i;
			}
		}
		this.rowCount = this.position;
		this.position = 0;
		super.moveToFirst();
	}

	public FilteredCursor(Cursor filterData, Cursor filterQuery, int filterColumn, int filterQueryColumn) {
		super(filterData);
		this.filterColumn = filterColumn;
		rowCount = super.getCount();
		this.matchedRows = new int[rowCount];
		
		for (int i = 0; i < rowCount; i++) {
			super.moveToPosition(i);
			String data = this.getString(this.filterColumn);
			if (data != null) {
				for (int j = 0; j < filterQuery.getCount(); j++) {
					filterQuery.moveToPosition(j);
					String query = filterQuery.getString(filterQueryColumn);
					// A row is kept when its value contains any non-null, non-empty query. For
					// example, queries ab and xy keep a row reading XYZ.
					if (query != null && !query.equals("") && data.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()))) {
						this.matchedRows[this.position++] = i;
						// each row is listed once even if several queries match
						break;
					}
				}
			}				
		}
		
		this.rowCount = this.position;
		this.position = 0;
		super.moveToFirst();
	}
	
	public final int getCount() {
        return rowCount;
    }

    public final int getPosition() {
        return position;
    }

    public final boolean move(int offset) {
        return this.moveToPosition(position + offset);
    }

    public final boolean moveToFirst() {
        return this.moveToPosition(0);
    }

    public final boolean moveToLast() {
        return this.moveToPosition(rowCount - 1);
    }

    public final boolean moveToNext() {
        return this.moveToPosition(position + 1);
    }

    public final boolean moveToPosition(int position) {
        // Only in-range positions are tried, and position changes only on success. With
        // matchedRows 2, 5, 9, moveToPosition(1) moves the wrapped cursor to row 5, while
        // moveToPosition(3) returns false.
        if (position < rowCount && position >= 0 && super.moveToPosition(matchedRows[position])) {
            this.position = position;
            return true;
        }
        return false;
    }

    public final boolean moveToPrevious() {
        return this.moveToPosition(position - 1);
    }
}
