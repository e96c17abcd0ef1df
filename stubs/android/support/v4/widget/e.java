// Stand-in for the support-v4 CursorAdapter under its obfuscated name (android.support.v4.widget.e); it hands on to
// the framework android.widget.CursorAdapter, with the Context parameter of newView/bindView dropped.
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

public abstract class e extends android.widget.CursorAdapter {

    /** CursorAdapter(context, null, 0); the byte marks the constant parameters that were dropped. */
    public e(Context context, byte unused) {
        super(context, null, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return a(cursor, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        a(view, cursor);
    }

    /** newView(Context, Cursor, ViewGroup) */
    public abstract View a(Cursor cursor, ViewGroup parent);

    /** bindView(View, Context, Cursor) */
    public abstract void a(View view, Cursor cursor);

    /** getCursor() */
    public Cursor a() {
        return getCursor();
    }

    /** changeCursor(Cursor) */
    public void a(Cursor cursor) {
        changeCursor(cursor);
    }
}
