/*
 * Displays an SvgDocument over a tiled checkerboard and lets the user pan with one finger and
 * pinch-zoom. Drawing concatenates three matrices: fitMatrix fits and centres the document on the
 * display, panMatrix holds the accumulated drag translation, and zoomMatrix holds the pinch scale
 * with its focus correction. onTouchEvent updates panMatrix and feeds the gesture detectors;
 * ScaleListener calls zoomTo, and TapListener reports taps. Much of the state (scale2, focus
 * points, fValues, eValues) is static, so every instance shares it and the latest fitToView
 * overwrites it.
 */
package com.bradera.svgview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;

import com.bradera.svg.SvgDocument;
import com.dkm.imes.R;

public final class SvgPitchZoomView extends View {

	private SvgDocument svgDocument;

	private DisplayMetrics displayMetrics;
	private WindowManager windowManager;
	private Display display;

	private float docWidth;
	private float docHeight;

	/**
	 * Static fit scale set by fitToView; pan and zoom divide screen distances by it to express
	 * them in document units.
	 */
	private static float scale2;

	private final float viewWidth;
	private final float viewHeight;

	private float offsetX;
	private float offsetY = 0.0f;

	private ScaleGestureDetector scaleDetector = null;

	boolean interactive = true;

	Matrix fitMatrix;
	Matrix panMatrix;
	Matrix zoomMatrix;

	/**
	 * Display-only form: scaleDetector stays null, so onTouchEvent ignores every touch and returns
	 * false.
	 */
	public SvgPitchZoomView(Context context, SvgDocument doc) {
		super(context);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		initBackground(context);

		svgDocument = doc;

		RectF docSize = svgDocument.getBounds();

		displayMetrics = context.getResources().getDisplayMetrics();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		viewWidth = display.getWidth();
		viewHeight = display.getHeight();

		scale = 0.0f;

		docWidth = docSize.width();
		docHeight = docSize.height();

		fitToView();
	}

	/**
	 * Same as the two-argument form, but it also makes the view focusable and creates the pinch
	 * detector, which enables touch handling.
	 */
	public SvgPitchZoomView(Context context, SvgDocument doc, byte flag) {
		super(context);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		initBackground(context);

		svgDocument = doc;

		RectF docSize = svgDocument.getBounds();

		displayMetrics = context.getResources().getDisplayMetrics();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		viewWidth = display.getWidth();
		viewHeight = display.getHeight();

		scale = 0.0f;

		docWidth = docSize.width();
		docHeight = docSize.height();

		fitToView();

		setFocusable(true);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleListener(this));
	}

	/**
	 * Loads the document by frame name through SvgLoader and enables gestures as the byte form
	 * does.
	 */
	public SvgPitchZoomView(Context context, String path) {
		super(context);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		initBackground(context);

		// loadSvg may return null; empty bounds are used then.
		svgDocument = SvgLoader.loadSvg(path);
		RectF docSize = svgDocument != null ? svgDocument.getBounds()
				: new RectF();

		displayMetrics = context.getResources().getDisplayMetrics();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		viewWidth = display.getWidth();
		viewHeight = display.getHeight();

		docWidth = docSize.width();
		docHeight = docSize.height();

		fitToView();

		setFocusable(true);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleListener(this));
	}

	Paint backgroundPaint = null;

	/**
	 * Builds a paint that tiles the checkerboard resource in both directions; clearBackground
	 * later drops it so drawBackground draws nothing.
	 */
	private void initBackground(Context context) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.checkerboard);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);
		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setShader(shader);
	}

	private void drawBackground(Canvas canvas) {
		if (backgroundPaint != null)
			canvas.drawPaint(backgroundPaint);
	}

	private void fitToView() {
		// The smaller axis ratio makes the whole document fit. For example, a 1080x1920 display
		// and a 540x480 document give min(2, 4) = 2, then offsetX = (1080-1080)/2 = 0 and offsetY
		// = (1920-960)/2 = 480, which centres the spare height.
		scale2 = Math.min(viewWidth / docWidth, viewHeight / docHeight);

		offsetX = (viewWidth - docWidth * scale2) / 2.0f;
		offsetY = (viewHeight - docHeight * scale2) / 2.0f;

		fitMatrix = new Matrix();
		// Matrix scale
		fitMatrix.preScale(scale2, scale2);
		// Matrix translation
		fitMatrix.postTranslate(offsetX, offsetY);

		panMatrix = new Matrix();

		// eValues and fValues start as identity values; pan and zoom later edit single entries and
		// write them back with setValues.
		panMatrix.getValues(eValues);

		zoomMatrix = new Matrix();
		zoomMatrix.getValues(fValues);

		scale = 1.0f;

		setFocus(viewWidth / 2.0f, viewHeight / 2.0f);

		centerX = viewWidth / 2.0f;
		centerY = viewHeight / 2.0f;
	}

	public void clearBackground() {
		backgroundPaint = null;
	}

	float savedScale = 1.0f;

	public void zoomTo(float scale) {

		// Indices 0 and 4 are the X and Y scale entries of the 3x3 matrix; the other entries stay
		// as fitToView left them.
		fValues[0] = scale;
		fValues[4] = scale;

		// Keep the point under the pinch focus in place while zooming
		float constantOffsetX = (centerX + (lastFocusX - focusX)) * scale
				- (lastFocusX - focusX + centerX);
		float constantOffsetY = (centerY + (lastFocusY - focusY)) * scale
				- (lastFocusY - focusY + centerY);

		zoomMatrix.setValues(fValues);
		// The translation is applied after setValues and never stored in fValues, so each call
		// rebuilds the zoom from the absolute scale instead of accumulating.
		zoomMatrix.postTranslate(-constantOffsetX / scale2, -constantOffsetY
				/ scale2);
	}

	private static float[] fValues = new float[9];

	private static float[] eValues = new float[9];

	OnTapListener tapListener = null;

	public void setOnTapListener(OnTapListener listener) {
		tapListener = listener;
	}

	private static float focusX = 0.0f, focusY = 0.0f;
	private static float centerX = 0.0f, centerY = 0.0f;

	public static void setFocus(float x, float y) {
		focusX = x;
		focusY = y;
	}

	private static float lastFocusX = 0.0f, lastFocusY = 0.0f;

	public static void setLastFocus(float x, float y) {
		lastFocusX = x;
		lastFocusY = y;
	}

	private Bitmap bitmapBuffer = null;
	private Canvas bitmapCanvas = null;
	private Matrix identityMatrix = new Matrix();

	private Paint bitmapPaint = new Paint();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Save the canvas state
		canvas.save();

		try {
			drawBackground(canvas);

			// Because of this concatenation order, a point is zoomed first, then panned, then
			// fitted to the screen, so pan and zoom work in document units.
			canvas.concat(fitMatrix); // set fixed view
			canvas.concat(panMatrix);
			canvas.concat(zoomMatrix);

			try {
				canvas.drawPicture(svgDocument.getPicture());
			} catch (Exception e) {
				// Fallback for when drawing the picture directly throws: it renders into an
				// offscreen display-sized bitmap with the same matrices, then copies that bitmap
				// to the canvas at identity.
				Log.e("SVGPitchZoom", "Try to using bitmap mode");

				if (bitmapCanvas == null) {
					// Create the bitmap context if it does not exists
					getResources().getDisplayMetrics();
					bitmapBuffer = Bitmap.createBitmap((int) viewWidth,
							(int) viewHeight, Bitmap.Config.ARGB_8888);
					bitmapBuffer.setDensity(DisplayMetrics.DENSITY_DEFAULT);

					bitmapCanvas = new Canvas(bitmapBuffer);
				}

				// Reset the offscreen canvas
				bitmapCanvas.setMatrix(identityMatrix);

				// Draw the canvas once again
				drawBackground(bitmapCanvas);

				bitmapCanvas.concat(fitMatrix); // set fixed view
				bitmapCanvas.concat(panMatrix);
				bitmapCanvas.concat(zoomMatrix);

				bitmapCanvas.drawPicture(svgDocument.getPicture());

				bitmapPaint.setAntiAlias(true);
				canvas.setMatrix(identityMatrix);
				if (bitmapBuffer == null) {
					getResources().getDisplayMetrics();
					bitmapBuffer = Bitmap.createBitmap((int) viewWidth,
							(int) viewHeight, Bitmap.Config.ARGB_8888);
					bitmapBuffer.setDensity(DisplayMetrics.DENSITY_DEFAULT);
				}
				canvas.drawBitmap(bitmapBuffer, 0, 0, bitmapPaint);
			}
		} catch (Exception e) {
			Log.e("SVGPitchZoom",
					"This could be in hardware accelerated mode. See the stack trace on log");
			e.printStackTrace();
		} finally {
			canvas.restore();
		}
	}

	float scale;

	/**
	 * Set by ScaleListener during a pinch so that the next move event does not also pan.
	 */
	boolean skipNextPan = false;

	boolean dirty = false;

	private int activePointerId = -1;
	private float lastTouchX;
	private float lastTouchY;
	private float deltaX, deltaY;

	private float[] tempValues = new float[9];

	GestureDetector gestureDetector = new GestureDetector(
			new TapListener(this));

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean retVal = false;

		if (scaleDetector != null) {
			// Let the ScaleGestureDetector inspect all events.
			gestureDetector.onTouchEvent(ev);
			scaleDetector.onTouchEvent(ev);

			int index;
			final int action = ev.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				final float x;
				final float y;

				activePointerId = ev.getPointerId(0);

				index = ev.findPointerIndex(activePointerId);

				x = ev.getX(index);
				y = ev.getY(index);

				lastTouchX = x;
				lastTouchY = y;

				break;
			}

			case MotionEvent.ACTION_UP: {
				activePointerId = -1;
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				activePointerId = -1;
				break;
			}

			case MotionEvent.ACTION_POINTER_UP: {
				// Reads from the action bits which pointer lifted. If it was the tracked pointer,
				// tracking moves to the other of the first two pointers so panning continues
				// without a jump.
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = ev.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					lastTouchX = ev.getX(newPointerIndex);
					lastTouchY = ev.getY(newPointerIndex);
					activePointerId = ev.getPointerId(newPointerIndex);
				}
				break;
			}

			case MotionEvent.ACTION_MOVE: {

				final float x;
				final float y;

				index = ev.findPointerIndex(activePointerId);

				x = ev.getX(index);
				y = ev.getY(index);
				int num = ev.getHistorySize();
				// The newest batched historical sample becomes the previous position, so delta
				// covers only the last step of the batch.
				if (num > 0) {
					lastTouchX = ev.getHistoricalX(index, num - 1);
					lastTouchY = ev.getHistoricalY(index, num - 1);
				}

				deltaX = x - lastTouchX;
				deltaY = y - lastTouchY;

				// Remember this touch position for the next move event
				lastTouchX = x;
				lastTouchY = y;

				if (skipNextPan) {
					skipNextPan = false;
				} else {
					// Translate the view, moving it deltaX*1.5 and deltaY*1.5
					float x1 = (deltaX * 1.5f) / scale2;
					float y1 = (deltaY * 1.5f) / scale2;

					// Indices 2 and 5 are the X and Y translation entries; they accumulate across
					// moves until the next fitToView resets eValues.
					eValues[2] += x1;
					eValues[5] += y1;

					panMatrix.setValues(eValues);

				}
				invalidate();

				break;
			}
			}
			// Every event is reported as consumed whenever gestures are enabled.
			retVal = true;
		}
		return retVal;
	}
}
