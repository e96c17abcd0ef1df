/*
 * Background task that turns one Uri into a PNG thumbnail file named through
 * PhotoStorage.createThumbFile(path), and returns that file's Uri or null. With the video flag
 * set, the thumbnail comes from videoPath instead of the Uri. Names ending in .svg, .svgz, .svg.gz
 * or .sticker are rendered as vector documents, and anything else is read as a raster image
 * through the content resolver with power-of-two downsampling. Errors are logged or printed and
 * end in a null result, never a thrown exception.
 */
package com.bradera.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.bradera.svg.AssetImageLoader;
import com.bradera.svg.SvgDocument;
import com.bradera.util.BackgroundTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageThumbnailer extends BackgroundTask 
{
    private Context context;
    private String path = null;
    private String label = null;
    private Uri sourceUri = null;
    private int size = 0;
    private boolean isVideo = false;
    private String videoPath = null;

    public ImageThumbnailer(Context context, String pth, int sze)
    {
        this.context = context;
        path = pth;
        size = sze;
    }
    
    /**
     * The last argument becomes videoPath, which is read only when isVideo is true; pth still
     * names the output through createThumbFile.
     */
    public ImageThumbnailer(Context context, String pth, int sze, boolean isVideo, String path)
    {
    	this.videoPath = path;
    	this.isVideo = isVideo;
        this.context = context;
        this.path = pth;
        size = sze;
    }

    private Uri createThumbnail(Uri... uris) 
    {
        
        Uri imageUri = null;
        if (uris.length == 1)
        {
        	
        	Bitmap bitmap1 = null;
        	final String sourcePath = uris[0].getPath();
        	final String tag = "path="+sourcePath ;
            try
            {
                	String isvid = "video:"+String.valueOf(isVideo);
                	
                	if(isVideo )
                	{
                		try
                		{
                			 // Reads videoPath, not the Uri; a failure leaves bitmap1 null, and
                			 // the result is then null.
                			 bitmap1 = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
                		}
                		catch (Exception e)
                		{
                			bitmap1 = null;
						}
                	}
                	else
                	{
                		if (sourcePath.endsWith(".svg") || sourcePath.endsWith(".svgz") || sourcePath.endsWith(".svg.gz") || sourcePath.endsWith(".sticker")) {
                			final File file = new File(sourcePath);
                			// The vector branch opens the Uri's path as a local File, so a path
                			// with no file behind it yields null.
                			if (!file.exists()) {
                				final String tag1 = "File: "+sourcePath+". NOT EXISTS" ;
                				context = null;
                				return imageUri;
                			}
                			SvgDocument svgDoc = null;
                			// Three loaders are tried in turn, each on a fresh FileInputStream:
                			// loadWithLength, then loadCompressed, then parse; if all three throw,
                			// the result is null.
                			try {
                				svgDoc = AssetImageLoader.loadWithLength(new FileInputStream(file), file.length());
                			} catch (Exception e) {
                				// stickers get no fallback loaders
                				if(sourcePath.endsWith(".sticker")){
            				   // A .sticker gets only the first loader, and its failure returns
            				   // null at once.
            				   context = null;
            				   return imageUri;
            			   }
	                			try {
	                				svgDoc = AssetImageLoader.loadCompressed(new FileInputStream(file));
	                			} catch (Exception e1) {
	                				try {
	                					svgDoc = AssetImageLoader.parse(new FileInputStream(file));
	                				} catch (Exception e2) {
	                					e2.printStackTrace();
	                					context = null;
	                					return imageUri;
	                				}
	                			}
                			}
                			if (svgDoc == null) {
                				return imageUri;
                			}
                			final RectF box = svgDoc.getBounds();
                			float srcWidth = box.width();
                			float srcHeight = box.height();
                			// Fits the drawing into a 400x100 box with its aspect ratio kept,
                			// scaling up as well as down. Bounds of 800x200 give scale 0.5 and a
                			// 400x100 bitmap; bounds of 100x100 give scale 1 and a 100x100 bitmap.
                			float scale = Math.min(400 / srcWidth, 100 / srcHeight);
                			float dsWidth = srcWidth * scale + 0.5f;
                			float dsHeight = srcHeight * scale + 0.5f;
                			Matrix mx = new Matrix();
                			mx.preScale(scale, scale);
                			// The +0.5 in both sizes makes each offset 0.25 px, which centres the
                			// drawing within that rounding margin.
                			mx.postTranslate((dsWidth - srcWidth * scale) / 2, (dsHeight - srcHeight * scale) / 2);
                			bitmap1 = Bitmap.createBitmap((int) dsWidth, (int) dsHeight, Bitmap.Config.ARGB_8888);
                			// DENSITY_NONE keeps the bitmap from being density-scaled when drawn.
                			bitmap1.setDensity(Bitmap.DENSITY_NONE);
                			final Canvas canvas = new Canvas(bitmap1);
                			canvas.concat(mx);
                			canvas.drawPicture(svgDoc.getPicture());
            				// Stickers write their PNG and return here, so they skip the shared
            				// save step below but produce the same output.
            				if(sourcePath.endsWith(".sticker"))
                			{
                                File thumbFile = PhotoStorage.createThumbFile(path);
                                FileOutputStream out = new FileOutputStream(thumbFile);
                                bitmap1.compress(Bitmap.CompressFormat.PNG, 60, out);
                               
                                try
                                {
                                    out.flush();
                                    out.close();
                                }
                                catch (IOException e1)
                                {
                                    e1.printStackTrace();
                                }
                                imageUri = Uri.fromFile(thumbFile);
                                context = null;
                                return imageUri;
                			}
                			
                		} else {
                    // get image dimensions
                    BitmapFactory.Options thumb_dimension_options = new BitmapFactory.Options();
                    thumb_dimension_options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(context.getContentResolver().
                            openInputStream(uris[0]), null, thumb_dimension_options);
                    
                    float desiredWidth;
                    float desiredHeight;
                    // Short images, at most 100 px high, target a 400x100 box; taller ones target
                    // 240x240.
                    if (thumb_dimension_options.outHeight <= 100){
                    	desiredHeight = 100;
                    	desiredWidth = 400;
                    } else {
                    	desiredWidth = desiredHeight = 240;
                    }
                    
                    int srcWidth = thumb_dimension_options.outWidth;
                    int srcHeight = thumb_dimension_options.outHeight;
                    int widthScale = 1;
                    int heightScale = 1;
                    if (thumb_dimension_options.outWidth > desiredWidth) {
                    	// This is 2 raised to the rounded log2 of outWidth/desiredWidth. For
                    	// 1920x1080 and a 240 box, the width ratio 8 gives 8, and the height ratio
                    	// 4.5 (log2 ≈ 2.17) rounds to 2, which gives 4.
                    	widthScale = (int)Math.pow(2, (int)Math.round(Math.log(desiredWidth / (double)thumb_dimension_options.outWidth) / Math.log(0.5)));
                    }
                    if (thumb_dimension_options.outHeight > desiredHeight) {
                    	heightScale = (int)Math.pow(2, (int)Math.round(Math.log(desiredHeight / (double)thumb_dimension_options.outHeight) / Math.log(0.5)));
                    }
                    // The larger factor wins so that both sides end near or inside the box; the
                    // 1920x1080 example decodes with 8, to about 240x135.
                    int scale = widthScale > heightScale ? widthScale : heightScale;
                    
                    BitmapFactory.Options thumb_options = new BitmapFactory.Options();
                    thumb_options.inSampleSize = scale;
                    thumb_options.inJustDecodeBounds = false;
                    thumb_options.inDither = false; // Disable Dithering mode
                    thumb_options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    
                    // A new stream is opened because the bounds pass consumed the first.
                    bitmap1 = BitmapFactory.decodeStream(context.getContentResolver().
                            openInputStream(uris[0]), null, thumb_options);
                		}
	                	
				}
                
                if(bitmap1==null) 
                {
                	imageUri = null;
                }
                else
                {
                	File thumbFile = PhotoStorage.createThumbFile(path);

                // write the bitmap in a PNG file
                
                FileOutputStream out = new FileOutputStream(thumbFile);
                // PNG is lossless, so the quality value 60 does not change the output.
                bitmap1.compress(Bitmap.CompressFormat.PNG, 60, out);
               
                try
                {
                    out.flush();
                    out.close();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
                imageUri = Uri.fromFile(thumbFile);
                }
            } catch (FileNotFoundException fileNotFoundException) 
            {
            	// Thrown by openInputStream for an unreadable Uri or by FileOutputStream for the
            	// thumbnail file; in either case the result is null.
            	Log.e("ImageThumbnailer","FAIL TO SAVE THE THUMBNAIL");
                fileNotFoundException.printStackTrace();
            } catch (Exception e)
            {
            	Log.e("ImageThumbnailer","FATAL ERROR WHEN CREATE THE THUMBNAIL");
                e.printStackTrace();
            }
            // Drops the Context reference after the run, whether it succeeded or failed.
            context = null;
        } else {
            throw new IllegalArgumentException("We expect to process only one Uri");
        }
        return imageUri;
    }

    @Override 
    protected final Object runInBackground(Object[] params) {
    	// Arrays.copyOf with Uri[].class builds a real Uri array from the Object[] params, and
    	// throws ArrayStoreException if an element is not a Uri.
    	return createThumbnail(java.util.Arrays.copyOf(params, params.length, Uri[].class));
    }
}
