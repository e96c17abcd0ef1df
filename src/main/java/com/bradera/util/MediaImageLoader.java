/*
 * Decodes media thumbnails: image paths are rescaled from the file, with a fallback icon, and
 * every other path is decoded by GalleryImageLoader.
 */
package com.bradera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.bradera.gallery.GalleryImageLoader;
import com.bradera.media.ImageReScaler;
import com.dkm.imes.R;

public final class MediaImageLoader extends GalleryImageLoader{
	private Context context = null;
	private Drawable placeholder;
	private float targetSize; //image target size
	
	
	public MediaImageLoader(Context context) {
		super(context);
		this.placeholder = context.getResources().getDrawable(R.drawable.icon);
		this.context = context;
		this.targetSize = 70;		
	}

	@Override
    protected final Bitmap decode(Object data)
    {
    	
    	String dataString = String.valueOf(data);
        Bitmap bitmap = null;
        
        Log.e("FizzlinkImageLoader","path:"+dataString);
        // The suffix test is case-sensitive per listed form, so a.jpg and a.JPG are rescaled here
        // while a.Jpg goes to the superclass decode.
        if (dataString.endsWith(".jpg")||dataString.endsWith(".png")||dataString.endsWith(".PNG")||
        		dataString.endsWith(".JPG")||dataString.endsWith(".JPEG")||dataString.endsWith(".jpeg")){
        	try {
        		// Any exception from rescaling is treated as a failed decode.
        		bitmap = ImageReScaler.rescaleFromFilePath(context, dataString, targetSize);
        	} catch (Exception e) {
        		e.printStackTrace();
        		Log.e("FizzlinkImageLoader", "FAIL TO CREATE BITMAP");
        		bitmap = null;
        	}
        			
        	if (bitmap==null){ // fall back to the mime type icon
        		String extension = MimeTypeMap.getFileExtensionFromUrl(dataString);
        	    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        	    Drawable icon = this.resolveMimeIcon(dataString, mimeType);
        	    
        	    // A null MIME icon falls back to the app icon loaded in the constructor.
        	    if (icon!=null){
        	    	bitmap = drawableToBitmap(icon);
        	    } else {
        	    	bitmap = drawableToBitmap(placeholder);
        	    }
        	}
        } else {
        	bitmap = super.decode((Object)String.valueOf(data));
        }
        
        return bitmap;
    }
}
