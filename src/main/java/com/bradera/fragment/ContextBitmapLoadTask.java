/*
 * Bitmap loader whose result becomes the owning fragment's background image and is also stored as
 * its cropBitmap.
 */
package com.bradera.fragment;

import android.content.Context;
import android.graphics.Bitmap;

import com.bradera.util.AsyncBitmapLoader;

final class ContextBitmapLoadTask extends AsyncBitmapLoader {
    final PoolDiscussFragment owner;

    @Override
    protected final void onPostExecute(Object obj) {
        // The loader hands back a plain Object, so it is cast to Bitmap before use.
        Bitmap bm = (Bitmap)obj;
        super.onPostExecute(bm);
        // On a null result the existing background image and cropBitmap stay as they were.
        if(bm != null){
            owner.bgImage.setImageBitmap(bm);
            owner.cropBitmap = bm;
        }
    }

    ContextBitmapLoadTask(PoolDiscussFragment b, Context context2) {
        super(context2);
        owner = b;
    }
}
