// Stand-in for the support-v4 CursorAdapter (android.support.v4.widget.CursorAdapter); it hands on to the framework
// android.widget.CursorAdapter (newView, bindView, getCursor, changeCursor).
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;

public abstract class CursorAdapter extends android.widget.CursorAdapter {

    public CursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }
}
