package com.bradera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that is as tall as all its rows, so several grids can sit one below another in a
 * scrolling list without scrolling themselves.
 */
public class CFGridExpandable extends GridView {

    public CFGridExpandable(Context context) {
        super(context);
    }

    public CFGridExpandable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CFGridExpandable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec can carry, so every row is measured and laid out.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        // Writing the measured height into the layout params keeps the parent from giving the grid
        // less room than its rows.
        getLayoutParams().height = getMeasuredHeight();
    }
}
