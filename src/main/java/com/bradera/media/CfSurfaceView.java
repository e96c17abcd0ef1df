/*
 * SurfaceView subclass whose draw() lets the superclass draw first, then rotates the canvas by -90
 * degrees and saves it. Its onDraw() only rotates the canvas 100 degrees around (10, 10) and
 * paints nothing; the paint field is available to subclasses.
 */
package com.bradera.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CfSurfaceView extends SurfaceView
{
    protected final Paint paint = new Paint();
    
    public CfSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CfSurfaceView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
    }
    
    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        canvas.rotate(-90.0F);
        canvas.save();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        CfSurfaceView.class.getName();
        canvas.rotate(100.0F, 10.0F, 10.0F);
        
    }

}
