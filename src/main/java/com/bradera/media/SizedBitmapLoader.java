/*
 * Image loader that treats each request id as a photo path, decodes it scaled to sizeDp and crops
 * it round. A request for the path held in cachedPath is served by
 * PhotoStorage.getOwnPhotoOrDefault instead.
 */
package com.bradera.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.bradera.util.BaseImageLoader;
import com.bradera.util.BitmapUtils;

/**
 * Loads scaled photo bitmaps.
 */
public class SizedBitmapLoader extends BaseImageLoader
{
    private float sizeDp = 48;
    /**
     * Static, so all instances share it; every construction with a path replaces it for every
     * loader.
     */
    private static String cachedPath = null;
    
    public SizedBitmapLoader(Context context, String path)
    {
        super(context);
        cachedPath = path;
    }
    public SizedBitmapLoader(Context context)
    {
    	super(context);
    }
    

    private Bitmap loadBitmap(String path)
    {
        // load
        Bitmap bitmap = null;
        {
            try
            {
                // Only an exact string match with cachedPath takes this branch; while cachedPath
                // is null, every path goes to getPhotoScaled.
                if ((cachedPath != null) && (cachedPath.equals(path)))
                {
                	bitmap = PhotoStorage.getOwnPhotoOrDefault(context, (Integer) null);
                }
                else
                {
                	bitmap = PhotoStorage.getPhotoScaled(context, path, sizeDp);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (bitmap != null)
        {
            bitmap = BitmapUtils.roundBitmap(bitmap);
        }
        
        return bitmap;
    }
    
    @Override
    protected final Bitmap decode(Object uid)
    {
        // A null uid becomes the text "null" here.
        return loadBitmap(String.valueOf(uid));
    }
    
    /**
     * Enlarges the loaded photo size.
     */
    public final void enlarge()
    {
        sizeDp = 75;
    }
}
