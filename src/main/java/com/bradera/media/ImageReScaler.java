/*
 * Decodes images downsampled to fit a pixel bound, from drawable resources, file paths or, as a
 * background task, a single content Uri. Each decode takes two passes: a bounds-only decode reads
 * the dimensions, then a full ARGB_8888 decode uses the sample size from computeSampleSize. The
 * static methods turn a dp size into pixels with the display density, while the Uri path uses the
 * maxSize field as pixels unchanged. Failures return null rather than throw, except when the task
 * gets anything other than one Uri.
 */
package com.bradera.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.bradera.util.BackgroundTask;
import com.dkm.imes.R;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ImageReScaler extends BackgroundTask
{
    private int maxSize;
    private Context context = null;

    public ImageReScaler(Context context, int maxSize)
    {
        this.context = context;
        this.maxSize = maxSize;
    }
    
    /**
     * Starts from the smaller of the rounded height and width ratios to maxSize. It then raises
     * the sample until the decoded pixel count is at most twice maxSize squared, so the result
     * never drops below the start and stays 1 for images within the bound.
     */
    private static int computeSampleSize(int width, int height, int maxSize)
    {
        // find sample size
        int iSampleSize = 1;
        if (height > maxSize || width > maxSize)
        {
            // For 4000x3000 with maxSize 200 the ratios round to 15 and 20, so the start is 15;
            // 12,000,000/225 ≈ 53,333 is already under 80,000, so 15 stands.
            iSampleSize = Math.min(
                Math.round((float) height / maxSize),
                Math.round((float) width / maxSize));
        }

        // find better fitting sample size
        int iDesiredPixels = maxSize * maxSize * 2;
        float fPixelCount;
        do
        {
            fPixelCount = (float) (width * height) / (iSampleSize * iSampleSize);
            iSampleSize++;
        }
        while (fPixelCount > iDesiredPixels);
        // The loop increments once past the value that met the target, and this step undoes that.
        // For 1000x100 with maxSize 90 the start is 1; counts of 100000 and 25000 exceed 16200,
        // 11111 does not, so the result is 3.
        iSampleSize--;
        
        return iSampleSize;
    }

    /**
     * Decodes the placeholder picture from its drawable resource.
     */
    public static Bitmap loadNoPicBitmap(Context context)
    {
        // 75 dp, so the placeholder's pixel size follows screen density.
        return decodeScaledResource(context.getResources(), R.drawable.nopic, 75F);
    }
    
    public static Bitmap rescaleFromFilePath(Context context, String filePath, float sizeDp)
    {
        // Rounds dp times density to the nearest pixel; at density 2.0, 75 dp gives 150 px.
        int border = (int) (context.getResources().getDisplayMetrics().density*sizeDp + 0.5f);
        String message = "rescaleFromFilePath:"+filePath+" pixels="+border;

        return decodeScaledFile(filePath, border);
    }

    /**
     * Creates a scaled bitmap from a drawable resource.
     */
    public static Bitmap decodeScaledResource(Resources res, int id, float sizeDp)
    {
        Bitmap bitmap = null;
        float scale = res.getDisplayMetrics().density*sizeDp;
        try {
            int border = (int) (scale + 0.5f);
            BitmapFactory.Options thumb_dimension_options = new BitmapFactory.Options();
            thumb_dimension_options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, id, thumb_dimension_options);
            // The full decode runs only when the bounds pass reported a nonzero width and height.
            // Otherwise the method returns null, as it does for any exception.
            if (thumb_dimension_options.outWidth != 0 && thumb_dimension_options.outHeight != 0)
            {
                int iSampleSize = computeSampleSize(thumb_dimension_options.outWidth,
                    thumb_dimension_options.outHeight, border);
    
                // get scaled bitmap (by image downsampling)
                BitmapFactory.Options thumb_options = new BitmapFactory.Options();
                thumb_options.inSampleSize = iSampleSize;
                thumb_options.inJustDecodeBounds = false;
                thumb_options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                thumb_options.inDither = false; // Disable Dithering mode
                thumb_options.inTargetDensity = 0;
                bitmap = BitmapFactory.decodeResource(res, id, thumb_options);
            }
        }
        catch (Exception e) {
        }
        
        return bitmap;
    }
    

    public static Bitmap decodeScaledFile(String filePath, int border)
    {
        Bitmap bitmap = null;
        try
        {
            // A null path returns null without decoding.
            if(filePath != null)
            {
                // get image dimensions
                BitmapFactory.Options thumb_dimension_options = new BitmapFactory.Options();
                thumb_dimension_options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, thumb_dimension_options);
                if (thumb_dimension_options.outWidth != 0 &&
                    thumb_dimension_options.outHeight != 0)
                {
                    int iSampleSize = computeSampleSize(thumb_dimension_options.outWidth,
                        thumb_dimension_options.outHeight, border);
    
                    // get scaled bitmap (by image downsampling)
                    BitmapFactory.Options thumb_options = new BitmapFactory.Options();
                    thumb_options.inSampleSize = iSampleSize;
                    thumb_options.inJustDecodeBounds = false;
                    thumb_options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    thumb_options.inDither = false; // Disable Dithering mode
                    thumb_options.inTargetDensity = 0;
                    String message = "Decoded File="+filePath+", scale="+iSampleSize;
                    bitmap = BitmapFactory.decodeFile(filePath, thumb_options);
                }
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        	Log.e("ImageReScaler","Please see the log");
        }
        
        return bitmap;
    }
    
    
    private Bitmap decodeScaledUri(Uri... uri)
    {
        Bitmap bitmap = null;
        // Exactly one Uri is accepted; any other count throws IllegalArgumentException to the
        // caller.
        if (uri.length == 1)
        {
            try
            {
                // get image dimensions
                BitmapFactory.Options thumb_dimension_options = new BitmapFactory.Options();
                thumb_dimension_options.inJustDecodeBounds = true;
                // The bounds pass consumes its stream, so the full decode below opens a second
                // one; try-with-resources closes each.
                try (InputStream boundsStream = context.getContentResolver().openInputStream(uri[0]))
                {
                    BitmapFactory.decodeStream(boundsStream, null, thumb_dimension_options);
                }
                if (thumb_dimension_options.outWidth != 0 &&
                    thumb_dimension_options.outHeight != 0)
                {
                    int iSampleSize = computeSampleSize(thumb_dimension_options.outWidth,
                        thumb_dimension_options.outHeight, maxSize);
    
                    // get scaled bitmap (by image downsampling)
                    BitmapFactory.Options thumb_options = new BitmapFactory.Options();
                    thumb_options.inSampleSize = iSampleSize;
                    thumb_options.inJustDecodeBounds = false;
                    thumb_options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    thumb_options.inDither = false; // Disable Dithering mode
                    thumb_options.inTargetDensity = 0;
                    try (InputStream imageStream = context.getContentResolver().openInputStream(uri[0]))
                    {
                        bitmap = BitmapFactory.decodeStream(imageStream, null, thumb_options);
                    }
                }
            } catch (FileNotFoundException fileNotFoundException)
            {

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            throw new IllegalArgumentException("We expect to process only one Uri");
        }
        
        return bitmap;
    }
    
    
    @Override
    protected final Object runInBackground(Object[] params)
    {
    	// The cast needs the array's runtime type to be Uri[]; a plain Object[] holding Uris
    	// throws ClassCastException.
    	return decodeScaledUri((Uri[]) params);
    }
}
