/*
 * Opens the photo viewer for the row at the clicked view's tag position. It passes that row's
 * image path and starts the viewer for a result with request code 104.
 */
package com.bradera.chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.bradera.navigation.IntentRouter;

import java.io.File;

final class ImageClickListener implements View.OnClickListener
{
    
    final StatusCommentAdapter adapter;

    ImageClickListener(StatusCommentAdapter statuscommentadapter)
    {
        super();
        adapter = statuscommentadapter;
    }

    public final void onClick(View view)
    {
        // Any exception is swallowed and the click then does nothing. Examples are a position the
        // cursor cannot reach or a context that is not an Activity.
        try
        {
            Cursor cursor = adapter.getCursor();
            cursor.moveToPosition(((Integer)view.getTag()).intValue());
            int i = cursor.getColumnIndex("imagepath");
            // Rows whose messagetype is 48 do not react to the click.
            if(cursor.getInt(cursor.getColumnIndex("messagetype")) != 48)
            {
                String s = (new StringBuilder("RECEIVED IMAGE URI: ")).append(Uri.fromFile(new File(cursor.getString(i))).toString()).toString();
                Intent intent = IntentRouter.createIntent(adapter.context, "com.bradera.ui.PROFILEPHOTOVIEW");
                intent.putExtra("filepath", cursor.getString(i));
                ((Activity)adapter.context).startActivityForResult(intent, 104);
            }
        }
        catch(Exception exception) { }
    }
}
