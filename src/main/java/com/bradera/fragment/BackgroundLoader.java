/*
 * Loads a bitmap in the background through AsyncBitmapLoader. When loading succeeds, it shows the
 * bitmap as the owning ChatFragment's chat background and keeps it in that fragment's
 * backgroundBitmap field.
 */
package com.bradera.fragment;

import android.content.Context;
import android.graphics.Bitmap;

import com.bradera.util.AsyncBitmapLoader;

final class BackgroundLoader extends AsyncBitmapLoader 
{
	final ChatFragment owner;
	
	BackgroundLoader(ChatFragment owner, Context context) 
	{
		super(context);
		this.owner = owner;
	}

	@Override
	protected final void onPostExecute(Object obj) 
	{
		Bitmap result =(Bitmap)obj;
		super.onPostExecute(result);
  	    // A failed load delivers null, so the current background stays as it is.
  	    if (result != null)
  	    {
  	    	this.owner.chatBackground.setImageBitmap(result);
  	    	this.owner.backgroundBitmap = result;
  	    }	    
	}		  
}
