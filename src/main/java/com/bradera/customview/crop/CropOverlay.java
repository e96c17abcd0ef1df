/*
 * Keeps a crop rectangle in image coordinates, maps it through a private copy of the image matrix
 * to view pixels, and draws it over a view with dimmed surroundings, a border, an optional thirds
 * grid and edge handles. setup must run before any other call, since it supplies the matrix, the
 * crop rectangle and the bounds the rectangle must stay within. hitTest turns a view point into a
 * code that moveOrResize accepts together with pixel deltas. Each edit recomputes the pixel
 * rectangle and invalidates the view so draw repaints it.
 */
package com.bradera.customview.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import com.dkm.imes.R;

final class CropOverlay {

    /**
     * Radius of the edge handle circles, converted to pixels in setup; it also pads the area
     * redrawn after a move.
     */
    private static final float HANDLE_RADIUS_DP = 12;
    private static final float DEFAULT_HIGHLIGHT_STROKE_WIDTH_DP = 2;

    // Hit test results; the edge values are combined as bit flags.
    private static final int GROW_NONE = 1;
    private static final int GROW_LEFT_EDGE = 2;
    private static final int GROW_RIGHT_EDGE = 4;
    private static final int GROW_TOP_EDGE = 8;
    private static final int GROW_BOTTOM_EDGE = 16;
    /**
     * MOVE replaces the hit result instead of being OR-ed in, so it is compared with == rather
     * than tested as a bit.
     */
    private static final int MOVE = 32;

    /**
     * Maps image coordinates to view pixels; setup stores a copy of the matrix it is given.
     */
    Matrix imageMatrix;
    /**
     * The crop rectangle in image coordinates; setup keeps the caller's object and moveOrResize
     * edits it in place, so the caller sees every change.
     */
    RectF imageRect;
    /**
     * imageRect mapped to view pixels and rounded; refreshed after each edit and used for drawing.
     */
    Rect cropRect;

    private boolean keepAspect;
    /**
     * Width over height of imageRect at setup time, e.g. 200 by 100 gives 2.
     */
    private float aspectRatio;
    /**
     * Bounds in image coordinates the crop rectangle may not leave, copied from setup's Rect
     * argument.
     */
    private RectF limitRect;

    private float handleRadius;
    private float strokeWidth;
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint handlePaint = new Paint();
    private View view;
    /**
     * False until show(); while false, draw outlines the crop rectangle in black only.
     */
    private boolean showing;
    private DragMode dragMode = DragMode.None;
    private boolean showGrid;
    private GuideVisibility guideMode = GuideVisibility.Changing;
    /**
     * Read from the style in the constructor, before setup applies it to the handle paint; draw
     * also uses it for the border.
     */
    private int handleColor;

    public CropOverlay(View view) {
        this.view = view;

        // Load image style attributes.
        Context context = view.getContext();
        // Resolves the theme attribute to a style resource, then reads its indices 0 to 2 from
        // R.styleable.cropView.
        TypedValue crop = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.cropImageStyle, crop, true);
        TypedArray attributes = context.obtainStyledAttributes(crop.resourceId, R.styleable.cropView);
        try {
            showGrid = attributes.getBoolean(1, false);
            handleColor = attributes.getColor(0, 0xFF33b5e5);
            // The stored int indexes the enum in declaration order: 0 Changing, 1 Always, 2 Never.
            guideMode = GuideVisibility.values()[attributes.getInt(2, 0)];
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Scales dp by the display density, e.g. 12 dp at density 2 gives 24 px.
     */
    private float dpToPx(float dp) {
        return dp * view.getResources().getDisplayMetrics().density;
    }

    /**
     * Maps a copy of imageRect so the crop rectangle itself is not altered, then rounds each side
     * to whole pixels.
     */
    private Rect computeDisplayRect() {
        final RectF imageRect = new RectF(this.imageRect.left, this.imageRect.top, this.imageRect.right, this.imageRect.bottom);
        this.imageMatrix.mapRect(imageRect);

        final Rect displayRect = new Rect(Math.round(imageRect.left), Math.round(imageRect.top), Math.round(imageRect.right),
                Math.round(imageRect.bottom));
        return displayRect;
    }

    /**
     * Starts from GROW_NONE and ORs in one bit for each edge within 20 px of the point, or returns
     * MOVE if no edge is near and the point lies inside. A point 5 px right of the left edge and 5
     * px below the top gives 1 | 2 | 8 = 11.
     */
    public final int hitTest(float x, float y) {

        final Rect cropRect = computeDisplayRect();
        // Fixed pixel tolerance, not scaled by density.
        final int radius = 20;

        // Edge hits count only within the edge's span plus the tolerance, so a point far above or
        // below a side does not grab it.
        final boolean verticalCheck = (y >= cropRect.top - radius) && (y < cropRect.bottom + radius);
        final boolean horizCheck = (x >= cropRect.left - radius) && (x < cropRect.right + radius);

        int result = GROW_NONE;

        // left, right, top, bottom
        if (Math.abs(cropRect.left - x) < radius && verticalCheck)
            result |= GROW_LEFT_EDGE;
        if (Math.abs(cropRect.right - x) < radius && verticalCheck)
            result |= GROW_RIGHT_EDGE;
        if (Math.abs(cropRect.top - y) < radius && horizCheck)
            result |= GROW_TOP_EDGE;
        if (Math.abs(cropRect.bottom - y) < radius && horizCheck)
            result |= GROW_BOTTOM_EDGE;

        // No edge was hit, but the point is inside the rect: move it
        if (result == GROW_NONE && cropRect.contains((int) x, (int) y))
            result = MOVE;

        return result;
    }

    /**
     * Needed after imageMatrix or imageRect change outside moveOrResize, since draw reads only
     * cropRect.
     */
    public final void updateCropRect() {
        this.cropRect = computeDisplayRect();
    }

    /**
     * Applies a pixel drag using a code from hitTest. Pixel deltas are scaled to image units by
     * the ratio of image width to pixel width, e.g. 200 image units shown over 400 px turn 10 px
     * into 5.
     */
    final void moveOrResize(final int mode, float distX, float distY) {
        Rect cropRect = computeDisplayRect();

        // if moving everything
        if (mode == MOVE) {

            float distanceX = imageRect.width() / cropRect.width() * distX; // new
            // delta
            float distanceY = imageRect.height() / cropRect.height() * distY; // to
            // be
            // imagespace

            final Rect oldRect = new Rect(this.cropRect);
            // Move first, then push back inside limitRect: if left lies 3 units past the limit,
            // the next offset shifts right by 3, and the one after does the same for the right and
            // bottom sides.
            imageRect.offset(distanceX, distanceY);
            imageRect.offset(Math.max(0, limitRect.left - imageRect.left), Math.max(0, limitRect.top - imageRect.top));
            imageRect.offset(Math.min(0, limitRect.right - imageRect.right), Math.min(0, limitRect.bottom - imageRect.bottom));

            this.cropRect = computeDisplayRect();
            // Only the union of the old and new positions is redrawn, grown by handleRadius so the
            // handle circles at the edges are repainted too.
            oldRect.union(this.cropRect);
            oldRect.inset((int) -handleRadius, (int) -handleRadius);

            view.invalidate(oldRect);
        } else {
            // Convert to image space before making edits to keep precision
            if ((mode & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0)
                distX = 0;
            if ((mode & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0)
                distY = 0;

            // Deltas along an axis with no grabbed edge were zeroed above, so only the dragged
            // direction changes size.
            float distanceX = imageRect.width() / cropRect.width() * distX;
            float distanceY = imageRect.height() / cropRect.height() * distY;

            // Change in left and top match change in x and y. However, change
            // in right and bottom are opposite if mode is left and top.
            distanceX = ((mode & GROW_LEFT_EDGE) != 0 ? -1.0f : 1.0f) * distanceX;
            distanceY = ((mode & GROW_TOP_EDGE) != 0 ? -1.0f : 1.0f) * distanceY;

            // Keep the aspect ratio in keepAspect mode.
            if (keepAspect) {
                // With a fixed ratio the horizontal change drives the vertical one, e.g. ratio 2
                // and distanceX 4 give distanceY 2; a purely vertical drag drives the width
                // instead.
                if (distanceX != 0)
                    distanceY = distanceX / aspectRatio;
                else if (distanceY != 0)
                    distanceX = distanceY * aspectRatio;
            }

            // Edits a copy; the result is written back to imageRect only after every limit has
            // been applied.
            final RectF r = new RectF(imageRect);
            // Avoid growing outside the image's bounds.
            if (distanceX > 0 && r.width() + 2 * distanceX > limitRect.width()) {
                // inset grows both sides, so the width rises by 2 * distanceX; with a limit width
                // of 100 and a current width of 90, a request of 10 is cut to 5.
                distanceX = (limitRect.width() - r.width()) / 2;
                if (keepAspect)
                    distanceY = distanceX / aspectRatio;
            }
            if (distanceY > 0 && r.height() + 2 * distanceY > limitRect.height()) {
                distanceY = (limitRect.height() - r.height()) / 2;
                if (keepAspect)
                    distanceX = distanceY * aspectRatio;
            }

            // A negative inset grows each side by the delta, so resizing is symmetric about the
            // centre whichever edge is dragged.
            r.inset(-distanceX, -distanceY);

            // Don't let the cropRect get too small.
            final float widthCap = 25;
            // Widens to 25 image units if narrower, e.g. a width of 20 grows by 2.5 on each side.
            if (r.width() < widthCap) {
                r.inset(-(widthCap - r.width()) / 2, 0);
            }
            // Keeps the minimum height in proportion when the aspect ratio is fixed.
            final float heightCap = keepAspect ? widthCap / aspectRatio : widthCap;
            if (r.height() < heightCap) {
                r.inset(0, -(heightCap - r.height()) / 2);
            }

            // Put the cropRect inside the limitRect.
            if (r.left < limitRect.left) {
                // Shifts instead of shrinking, so the size chosen above is kept when it fits.
                r.offset(limitRect.left - r.left, 0);
            } else if (r.right > limitRect.right) {
                r.offset(-(r.right - limitRect.right), 0);
            }
            if (r.top < limitRect.top) {
                r.offset(0, limitRect.top - r.top);
            } else if (r.bottom > limitRect.bottom) {
                r.offset(0, -(r.bottom - limitRect.bottom));
            }

            imageRect.set(r);
            this.cropRect = computeDisplayRect();
            // Resizing can change a wide area, so the whole view is redrawn.
            view.invalidate();
        }
    }

    /**
     * Draws from cropRect as last computed; it does not remap imageRect itself.
     */
    protected final void draw(Canvas canvas) {
        canvas.save();

        final Path path = new Path();

        // Reset on each call because the grid below lowers the stroke to 1.
        borderPaint.setStrokeWidth(strokeWidth);
        if (!showing) {
            borderPaint.setColor(Color.BLACK);
            canvas.drawRect(cropRect, borderPaint);
        } else {
            Rect viewDrawingRect = new Rect();
            view.getDrawingRect(viewDrawingRect);

            path.addRect(new RectF(cropRect), Path.Direction.CW);
            borderPaint.setColor(handleColor);

            // Clipping with Region.Op.DIFFERENCE is avoided on API 17 and on
            // hardware-accelerated canvases on API 14-15.
            boolean useFill;
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1)
                useFill = false;
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && canvas.isHardwareAccelerated())
                useFill = false;
            else
                useFill = true;

            if (useFill) {
                // Clips out the crop rectangle and dims the rest of the view in one fill.
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawRect(viewDrawingRect, dimPaint);
            } else {
                // Fallback dimming in four bands: full-width strips above and below the crop
                // rectangle, and strips to its left and right between its top and bottom.
                canvas.drawRect(0, 0, canvas.getWidth(), cropRect.top, dimPaint);
                canvas.drawRect(0, cropRect.bottom, canvas.getWidth(), canvas.getHeight(), dimPaint);
                canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
                canvas.drawRect(cropRect.right, cropRect.top, canvas.getWidth(), cropRect.bottom, dimPaint);
            }

            // Restored before the border is drawn so the clip does not hide it.
            canvas.restore();
            canvas.drawPath(path, borderPaint);

            if (showGrid) {
                borderPaint.setStrokeWidth(1);

                // Integer division on Rect sides, e.g. a 100 px width gives 33, so lines fall 33
                // and 66 px from the left.
                float x1 = (cropRect.right - cropRect.left) / 3;
                float y1 = (cropRect.bottom - cropRect.top) / 3;

                canvas.drawLine(cropRect.left + x1, cropRect.top, cropRect.left + x1, cropRect.bottom, borderPaint);
                canvas.drawLine(cropRect.left + x1 * 2, cropRect.top, cropRect.left + x1 * 2, cropRect.bottom, borderPaint);
                canvas.drawLine(cropRect.left, cropRect.top + y1, cropRect.right, cropRect.top + y1, borderPaint);
                canvas.drawLine(cropRect.left, cropRect.top + y1 * 2, cropRect.right, cropRect.top + y1 * 2, borderPaint);
            }

            // Handles show always, or in Changing mode only while the crop area is growing.
            if (guideMode == GuideVisibility.Always || (guideMode == GuideVisibility.Changing && dragMode == DragMode.Grow)) {

                int widthCenter = cropRect.left + (cropRect.right - cropRect.left) / 2;
                int heightCenter = cropRect.top + (cropRect.bottom - cropRect.top) / 2;

                // Circles sit at the midpoints of the four edges.
                canvas.drawCircle(cropRect.left, heightCenter, handleRadius, handlePaint);
                canvas.drawCircle(widthCenter, cropRect.top, handleRadius, handlePaint);
                canvas.drawCircle(cropRect.right, heightCenter, handleRadius, handlePaint);
                canvas.drawCircle(widthCenter, cropRect.bottom, handleRadius, handlePaint);
            }
        }
    }

    /**
     * Must run before any other call. imageRect sets the bounds; imageRect2 becomes the crop
     * rectangle itself and fixes aspectRatio.
     */
    public final void setup(Matrix imageMatrix, Rect imageRect, RectF imageRect2, boolean keepAspect) {
        this.imageMatrix = new Matrix(imageMatrix);
        this.imageRect = imageRect2;

        this.limitRect = new RectF(imageRect);
        this.keepAspect = keepAspect;
        this.aspectRatio = this.imageRect.width() / this.imageRect.height();
        this.cropRect = computeDisplayRect();

        // Semi-transparent grey for the area outside the crop rectangle.
        this.dimPaint.setARGB(125, 50, 50, 50);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        this.strokeWidth = dpToPx(DEFAULT_HIGHLIGHT_STROKE_WIDTH_DP);

        handlePaint.setColor(handleColor);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);

        this.handleRadius = dpToPx(HANDLE_RADIUS_DP);
        this.dragMode = DragMode.None;
    }

    /**
     * Invalidates only on a real change, since whether the handles show can depend on the mode.
     */
    public final void setDragMode(final DragMode mode) {
        if (mode != dragMode) {
            dragMode = mode;
            view.invalidate();
        }
    }

    public final boolean isShowing() {
        return showing;
    }

    public final void show() {
        this.showing = true;
    }
}
