package com.bradera.qrlib;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

import java.io.IOException;

/**
 * A screen that shows the camera preview and reads QR codes from its frames (zxing decodes them).
 * Subclasses get each code read in handleDecodeResult; the preview stops there until the screen
 * is resumed again.
 */
public abstract class DecoderActivity extends FragmentActivity implements Camera.PreviewCallback, SurfaceHolder.Callback
{
	private static final String TAG = "DecoderActivity";

	private Camera camera;
	private SurfaceView previewView;
	private ImageView resultView;
	/**
	 * True only from a started preview until a code is read or the screen pauses; frames outside
	 * that window are ignored.
	 */
	private boolean decoding;

	/**
	 * Called on the UI thread with the code read and the camera frame it was read from.
	 */
	public abstract void handleDecodeResult(Result result, Bitmap bitmap);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the camera is scanning.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The preview surface is added once and kept across pauses.
		if (previewView == null)
		{
			previewView = new SurfaceView(this);
			addContentView(previewView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Clears the last result picture so the live preview shows again.
		if (resultView != null)
		{
			resultView.setImageBitmap(null);
		}
		try
		{
			// Camera.open() can throw or return null. Either way no preview starts and no frames
			// are decoded.
			camera = Camera.open();
		} catch (RuntimeException e)
		{
			Log.w(TAG, "camera not available", e);
			camera = null;
		}
		if (camera == null)
		{
			return;
		}
		// surfaceCreated attaches the preview once the surface exists, so a failed
		// setPreviewDisplay below is only logged.
		previewView.getHolder().addCallback(this);
		try
		{
			camera.setPreviewDisplay(previewView.getHolder());
		} catch (IOException e)
		{
			Log.w(TAG, "no preview display", e);
		}
		camera.startPreview();
		decoding = true;
		// One frame at a time: onPreviewFrame re-arms this callback after a miss, so frames never
		// queue up.
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	protected void onPause()
	{
		decoding = false;
		if (camera != null)
		{
			previewView.getHolder().removeCallback(this);
			// This also clears a one-shot callback that is still pending.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera frameCamera)
	{
		if (!decoding || camera == null || data == null)
		{
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole preview frame is decoded, with no crop and no mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
		Result result = QrDecoder.decode(source);
		if (result == null)
		{
			camera.setOneShotPreviewCallback(this);
			return;
		}
		// The callback is not re-armed, so no further frames are decoded until onResume.
		decoding = false;
		// The bitmap is a greyscale copy made from the frame's luminance.
		int[] pixels = source.renderThumbnail();
		Bitmap bitmap = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		handleDecodeResult(result, bitmap);
	}

	/**
	 * Stops the preview and shows the frame the code was read from in its place.
	 */
	public void displayResult(Bitmap bitmap, Result result)
	{
		decoding = false;
		if (camera != null)
		{
			camera.stopPreview();
		}
		// Added over the preview once, then reused for later results.
		if (resultView == null)
		{
			resultView = new ImageView(this);
			resultView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			addContentView(resultView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		resultView.setImageBitmap(bitmap);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// With no camera, whether unavailable or paused, there is nothing to attach.
		if (camera == null)
		{
			return;
		}
		try
		{
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e)
		{
			Log.w(TAG, "no preview display", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if (camera != null)
		{
			// This only stops the preview; the camera is released in onPause.
			camera.stopPreview();
		}
	}
}
