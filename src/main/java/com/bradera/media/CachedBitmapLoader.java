/*
 * Image loader that returns the user's own photo for every request, scaled to a dp size and
 * cropped round by BitmapUtils. It keeps a weak reference to the last loaded bitmap and offers
 * that bitmap as the placeholder.
 */
package com.bradera.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.bradera.util.BaseImageLoader;
import com.bradera.util.BitmapUtils;

import java.lang.ref.WeakReference;

public final class CachedBitmapLoader extends BaseImageLoader
{
    /**
     * Weak, so the placeholder never keeps a bitmap alive; once the bitmap is collected,
     * getPlaceholderBitmap returns null.
     */
    private WeakReference cachedBitmap = null;
    /**
     * Size in dp passed to PhotoStorage; it is 48 until enlarge() switches later decodes to 75.
     */
    private float size = 48;
    
    public CachedBitmapLoader(Context context)
    {
        super(context);
    }

    private Bitmap decodeBitmap()
    {
        Bitmap bitmap = null;
        try
        {
            bitmap = PhotoStorage.getOwnPhotoScaled(context, size);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // A failed or null load skips rounding and returns null.
        if (bitmap != null)
        {
            bitmap = BitmapUtils.roundBitmap(bitmap);
        }
        
        return bitmap;
    }

    /**
     * The uid does not choose the photo, so every request decodes the same image.
     */
    @Override
    protected final Bitmap decode(Object uid)
    {
        String tag = String.valueOf(uid);
        return decodeBitmap();
    }
    
    /**
     * Enlarges the loaded photo size.
     */
    public final void enlarge()
    {
        size = 75;
    }

    @Override
    protected final void onBitmapLoaded(Bitmap bitmap)
    {
        cachedBitmap = new WeakReference(bitmap);
    }

    @Override
    protected final Bitmap getPlaceholderBitmap()
    {
        Bitmap bitmap = null;

        bitmap = cachedBitmap == null ? null : (Bitmap) cachedBitmap.get();
        
        return bitmap;
    }
}
