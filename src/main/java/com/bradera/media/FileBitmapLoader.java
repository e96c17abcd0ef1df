/*
 * Image loader that treats each request id as a file path and decodes it through
 * PhotoStorage.getImageDirPhoto at a fixed 75 dp. It returns null when loading throws.
 */
package com.bradera.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.bradera.util.BaseImageLoader;

/**
 * Loads bitmaps for photos given by path.
 */
public final class FileBitmapLoader extends BaseImageLoader
{
    private float size = 75;
    
    public FileBitmapLoader(Context context)
    {
        super(context);
    }
    
    /**
     * Decodes the photo at the given path.
     */
    private Bitmap decodeFile(String path)
    {
        Bitmap bitmap = null;
        try
        {
            bitmap = PhotoStorage.getImageDirPhoto(context, path, size);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return bitmap;
    }

    @Override
    protected final Bitmap decode(Object uid)
    {
        // String.valueOf turns a null uid into the text "null", which is then used as the path.
        String tag = String.valueOf(uid);
        return decodeFile(tag);
    }

}
