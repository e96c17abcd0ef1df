/*
 * Loads a bitmap through AsyncBitmapLoader and, when the result arrives, shows it as the chat
 * background and keeps it in the fragment's backgroundBitmap field. ChatHandler starts it with the
 * stored background image path.
 */
package com.bradera.fragment;

import android.content.Context;
import android.graphics.Bitmap;

import com.bradera.util.AsyncBitmapLoader;

final class FragmentBitmapLoader extends AsyncBitmapLoader {
final ChatHandler handler;
final ChatFragment fragment;

    FragmentBitmapLoader (ChatHandler handler,
                          Context context, ChatFragment fragment) {
        super(context);
        this.handler = handler;
        this.fragment = fragment;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bmp = (Bitmap)result;
        super.onPostExecute(bmp);
        // A null result leaves the current background and field unchanged.
        if (bmp != null) {
            fragment.chatBackground.setImageBitmap(bmp);
            fragment.backgroundBitmap = bmp;
        }
     }
}
