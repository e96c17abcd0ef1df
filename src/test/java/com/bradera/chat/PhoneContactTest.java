package com.bradera.chat;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;

import com.bradera.activity.PhoneContactActivity;
import com.dkm.imes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The phone contact screen, opened by its implicit action com.bradera.ui.PhoneContact with the
 * picked contact's row id (as ChatHandler does), shows that contact from the phone's address book.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactTest {

    /** A 1x1 PNG: every contact here has a photo (Robolectric's decodeStream can't take a null stream). */
    static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNoaGgAAAMEAYFL09IQAAAAAElFTkSuQmCC";

    /** The phone's address book with one contact, Ann Lee (row 7), who has a phone and an e-mail. */
    public static class AddressBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String path = uri.getPath();
            boolean ann = args != null && "7".equals(args[0]);
            if (path.endsWith("/photo")) {
                MatrixCursor c = new MatrixCursor(new String[] {"data15"});
                c.addRow(new Object[] {Base64.decode(PHOTO, Base64.DEFAULT)});
                return c;
            } else if (path.startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
                if (ann) c.addRow(new Object[] {7, "Ann Lee", "1"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] {"data1"});
            if (ann) c.addRow(new Object[] {path.contains("phones") ? "+62 811 555 0107" : "ann@example.com"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
    }

    private PhoneContactActivity open(String id) {
        Intent intent = new Intent("com.bradera.ui.PhoneContact").putExtra("id", id);
        ActivityController<PhoneContactActivity> controller =
                Robolectric.buildActivity(PhoneContactActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void showsThePickedContactWithPhoneAndEmail() {
        PhoneContactActivity activity = open("7");
        assertEquals("Ann Lee", ((TextView) activity.findViewById(R.id.tv_phone_name)).getText().toString());
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        TextView phone = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item);
        TextView email = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_item);
        assertEquals("+62 811 555 0107", phone.getText().toString());
        assertEquals("ann@example.com", email.getText().toString());
    }

    @Test
    public void aContactThatIsGoneShowsNothing() {
        PhoneContactActivity activity = open("8");
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_phone_name)).getText().toString());
        assertEquals(0, ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount());
    }
}
