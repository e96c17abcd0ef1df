/*
 * A view that fills its area by repeating a bitmap taken from the TileImageView styleable
 * attributes. On each draw it reads the measured size and the tile size again, rounds the column
 * and row counts up, and draws tiles in rows and columns from the top-left corner, so the last row
 * and column are cut off at the edges. onMeasure takes the sizes in the measure specs as they are,
 * whatever their mode.
 */
package com.bradera.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CFTileImageView extends View {

	private Context context = null;

		
	protected Bitmap tileBitmap = null;
	private boolean repeatX = true;
	private boolean repeatY = true;
	
	protected int viewWidth = 0;
	protected int viewHeight = 0;
	protected int tileWidth = 0;
	protected int tileHeight = 0;
	
	public CFTileImageView(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs);
		
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The software layer is requested only on API 11 and above, where setLayerType exists.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        
		TypedArray a = p_context.getTheme().obtainStyledAttributes(
				p_attrs,
				com.dkm.imes.R.styleable.TileImageView,
				0, 0);
		context = p_context;
		
		try {
			int l_countAttr = a.getIndexCount();
			for (int i = 0; i < l_countAttr; i++) {
				int index = a.getIndex(i);
				// The indices are positions in the TileImageView styleable array: 0 is the
				// drawable, 1 is the vertical repeat flag and 2 is the horizontal repeat flag,
				// following the order of the declared attributes.
				switch (index) {
					case 0:
						Drawable drawable = a.getDrawable(index);
						// The cast needs a bitmap drawable; any other drawable type throws
						// ClassCastException.
						BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
						tileBitmap = bitmapDrawable.getBitmap();
						break;
					case 1:
						repeatY = a.getBoolean(index, true);
						break;
					case 2:
						repeatX = a.getBoolean(index, true);
						break;
					default:
						break;
				}
				
			}
		} finally {
			// recycle runs in finally so the TypedArray is returned even if reading an attribute
			// throws.
			a.recycle();
		}
	}
	
	public void measureTiles() {
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		
		// The tile attribute must have been set, because a null tileBitmap fails here on the first
		// draw.
		tileWidth = tileBitmap.getWidth();
		tileHeight = tileBitmap.getHeight();
		
	}
	
	int countColumns() {
		// The guard avoids dividing by zero when a tile has no width.
		if (tileWidth <= 0) return 0;
		
		int result = viewWidth / tileWidth;
		// Rounds up so a partial tile covers the remainder: 100 / 30 = 3 with remainder 10, giving
		// 4 columns.
		if (viewWidth % tileWidth > 0) {
			result++;
		}
		return result;
	}
	
	int countRows() {
		if (tileHeight <= 0) return 0;
		int result = viewHeight / tileHeight;
		if (viewHeight % tileHeight > 0) {
			result++;
		}
		return result;
	}
	
	@Override 
	protected void onDraw(Canvas canvas) {
		int x = 0;
		int y = 0;
		
		measureTiles();
		
		int columns = countColumns();
		int rows = countRows();
		
		for (int i = 0; i < columns; i++) {
			x = tileWidth * i;
			for (int j = 0; j < rows; j++) {
				y = tileHeight * j;
				// Tiles are drawn unscaled with no Paint.
				canvas.drawBitmap(tileBitmap, x, y, null);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		// The spec sizes are used as given, so under wrap_content the view takes all of the
		// AT_MOST size it is offered.
		int width = widthSize;
		int height = heightSize;
		
		Log.d("CFEmoticonView", "width:" + width + " height:" + height);
		
		setMeasuredDimension(width, height);
	}
}
