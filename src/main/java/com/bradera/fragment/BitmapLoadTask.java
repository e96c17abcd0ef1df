/*
 * Takes the bitmap produced by the asynchronous loader and, after the base class has handled it,
 * shows it as the owning fragment's background image and keeps it as the fragment's crop bitmap.
 */
package com.bradera.fragment;

import android.content.Context;
import android.graphics.Bitmap;

import com.bradera.util.AsyncBitmapLoader;

final class BitmapLoadTask extends AsyncBitmapLoader {

    final PoolDiscussDeferredInvokeHandler handler;
    final PoolDiscussFragment owner;

    @Override
    protected final void onPostExecute(Object obj) {
        Bitmap bm = (Bitmap)obj;
        super.onPostExecute(bm);
        // A null result leaves the current background and crop bitmap as they were.
        if(bm != null){
            owner.bgImage.setImageBitmap(bm);
            owner.cropBitmap = bm;
        }
    }

    BitmapLoadTask(PoolDiscussDeferredInvokeHandler deferredInvokeHandler, Context context2, PoolDiscussFragment b) {
        super(context2);
        handler = deferredInvokeHandler;
        owner = b;
    }
}
