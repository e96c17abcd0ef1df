/*
 * Draws the inherited tileBitmap as a row of tiles that fill the view's full height. onDraw calls
 * measureTiles first to cache the view and bitmap sizes and derive the tile size. countColumns and
 * countRows then read those cached fields, so before measureTiles has run they return zero or
 * stale counts.
 */
package com.bradera.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

public class CFTileWave extends CFTileImageView {

	/**
	 * Integer scale between the view height and the bitmap height: the larger size divided by the
	 * smaller, so it is at least 1 when both are positive.
	 */
	private int ratio = 0;
	private float tileWidth;
	private float tileHeight;
	private int measuredWidth, measuredHeight, bitmapWidth, bitmapHeight;
	
	public CFTileWave(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void measureTiles() {
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
		bitmapWidth = tileBitmap.getWidth();
		bitmapHeight = tileBitmap.getHeight();
		
		// KEY - tile height fixed.
		tileHeight= measuredHeight;
		if(measuredHeight > bitmapHeight){
			ratio = measuredHeight / bitmapHeight;
		} else {
			ratio = bitmapHeight / measuredHeight;
		}
		// Width follows the integer ratio, not the exact height ratio. View height 250 with a
		// 100x100 bitmap gives ratio 2 and a 200-wide tile. View height 50 with a 40x120 bitmap
		// gives ratio 2 and a 20-wide tile. Math.max keeps a shrunk width at least 1.
		tileWidth = measuredHeight > bitmapHeight ? bitmapWidth * ratio : Math.max(1, bitmapWidth / ratio);
		Log.d("CFTileWave", "mOptHeight:" + tileHeight + " mratio:" + ratio 
			+ "mOptWidth:" + tileWidth + "measurewidth:" + measuredWidth +" viewWidth/(int)mOptWidth:" + measuredWidth/(int)tileWidth);
	}

	@Override
	final int countColumns() {
		if (bitmapWidth <= 0) {
			return 0;
		}
		// Rounds up so a partial tile covers the right edge: width 480 with 150-wide tiles gives 3
		// remainder 30, so 4 columns.
		int count = measuredWidth / (int)tileWidth;
		if (measuredWidth % (int)tileWidth > 0) {
			Log.d("CFTileWave", "X tile:" + (count + 1));
			return count + 1;
		}
		Log.d("CFTileWave", "X tile:" + count);
		return count;
	}
	
	@Override
	final int countRows() {
		if (bitmapHeight <= 0) {
			return 0;
		}
		// tileHeight equals the measured height, so this gives 1 for any positive height.
		int count = measuredHeight / (int)tileHeight;
		if (measuredHeight % (int)tileHeight > 0) {
			return count + 1;
		}
		return count;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Sizes are recomputed on every draw, so a changed bitmap or view size takes effect
		// without a separate call.
		measureTiles();
		Rect src = new Rect(0, 0, bitmapWidth, bitmapHeight);
		for(int x = 0; x < countColumns(); x++){
			for(int y = 0; y < countRows(); y++){
				// Each cell receives the whole bitmap (src) stretched to the tile size; the last
				// column may reach past the view's right edge.
				RectF dst = new RectF(x * tileWidth , y * tileHeight, x * tileWidth + tileWidth, y * tileHeight + tileHeight);
				canvas.drawBitmap(tileBitmap, src, dst, null );
			}
		}
		
	}
	
}
