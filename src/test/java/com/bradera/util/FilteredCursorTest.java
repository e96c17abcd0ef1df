package com.bradera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The broadcast recipient search narrows the friend list to aliases holding the typed text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilteredCursorTest {

    @Test
    public void keepsRowsWhoseAliasContainsTheQueryIgnoringCase() {
        MatrixCursor friends = new MatrixCursor(new String[]{"friendpin", "friendalias"});
        friends.addRow(new Object[]{"P1", "Andi"});
        friends.addRow(new Object[]{"P2", "Budi"});
        friends.addRow(new Object[]{"P3", null});
        friends.addRow(new Object[]{"P4", "SANDRA"});

        FilteredCursor found = new FilteredCursor(friends, "and", 1);
        assertEquals(2, found.getCount());
        found.moveToFirst();
        assertEquals("P1", found.getString(0));
        found.moveToNext();
        assertEquals("P4", found.getString(0));
        assertFalse(found.moveToNext());
    }
}
