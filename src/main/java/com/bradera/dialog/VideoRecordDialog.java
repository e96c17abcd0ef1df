/*
 * Video recorder shown as a dialog. onCreate reads the user pin from the arguments and locks the
 * screen orientation, and onCreateView finds the dot and clock views. onStart builds the output
 * path, configures a MediaRecorder on the camera, sizes the preview and starts a RecordTimerTask
 * on a Handler; the recording itself starts in surfaceCreated once the preview surface exists. The
 * stop and cancel listeners work through the package-visible fields and release methods, and a
 * host dismiss listener is told when the dialog closes.
 */
package com.bradera.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradera.service.RestApiClient;
import com.dkm.imes.R;

import java.io.File;
import java.io.IOException;

/**
 * Records up to maxDuration ms of low-quality video into a .3gp file and previews it on a
 * SurfaceView. The camera is opened in onStart() and released on cancel, stop or surface destroy.
 */
public final class VideoRecordDialog extends DialogFragment implements
		SurfaceHolder.Callback {

	/**
	 * Shared with RecordTimerTask, which reposts this same Runnable on the handler every 500 ms.
	 */
	final Runnable timerTask = new RecordTimerTask(this);
	private OnClickListener stopClickListener = new StopRecordListener(this);

	public final static String storageRoot = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public final static String appDataDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Android/data/com.dkm.imes";
	MediaRecorder recorder = null;
	SurfaceHolder surfaceHolder = null;
	boolean recording = false;
	String outputPath;
	Camera camera = null;
	String userPin;
	/**
	 * Read by the host through isSaved(): true after the record button, false after cancel.
	 */
	boolean saved = false;

	private View rootView = null;

	ImageView recIndicator = null;
	TextView timeText = null;
	Handler handler = null;
	int tickCount = 0;
	/**
	 * Set in onStart right after the first timer post; the elapsed time and the limit check are
	 * measured from it.
	 */
	long startTime = 0;

	boolean paused = false;
	/**
	 * In milliseconds; used both by the timer's limit check and by recorder.setMaxDuration.
	 */
	int maxDuration = 30000;

	private OnDismissListener dismissListener = null;

	private boolean ready = false;
	private boolean landscape = false;
	ImageButton recordButton;
	ImageButton cancelButton;
	Context context;

	/**
	 * The framework re-creates the dialog through this constructor and attaches its arguments only
	 * afterwards, so onCreate() reads "userpin" from them.
	 */
	public VideoRecordDialog() {
	}

	/**
	 * Stores the pin in the arguments so that onCreate, which rereads userPin from them, also
	 * finds it after re-creation.
	 */
	public VideoRecordDialog(Context context, String userpin2) {
		this.userPin = userpin2;

		this.context = context;
		Bundle args = new Bundle();
		args.putString("userpin", userpin2);
		this.setArguments(args);
	}

	/**
	 * The recorder must be reset and released before camera.lock(), which takes back the camera
	 * unlocked in onStart(). This assumes camera is non-null whenever recorder is.
	 */
	final void releaseRecorder() {
		if (recorder != null) {
			recorder.reset();
			recorder.release();
			recorder = null;
			camera.lock();
		}
	}

	final void releaseCamera() {
		// A null camera is skipped, so repeated calls from stop, cancel and surfaceDestroyed do
		// nothing after the first.
		if (camera != null) {
			Log.d("VideoChatDialogFragment", " release camera ");
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onDestroy() {
		// Undoes the orientation lock from onCreate before the fragment is destroyed.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		super.onDestroy();
	}

	/**
	 * Throws NullPointerException if called before onStart() has built the path.
	 */
	public String getOutputPath() {
		return outputPath.toString();
	}

	public boolean isSaved() {
		return saved;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// The dot and clock views must be found here, before onStart posts the timer that writes
		// to them.
		rootView = inflater
				.inflate(R.layout.video_record_dialog_layout, container);
		recIndicator = (ImageView) rootView.findViewById(R.id.iv_rec);
		timeText = (TextView) rootView
				.findViewById(R.id.tv_video_record_dialog_time);
		return rootView;

	}

	public final void setOnDismissListener(final OnDismissListener listener) {
		this.dismissListener = listener;

	}

	/**
	 * Reads "userpin" from the bundle returned by getArguments(). If that bundle or the pin is missing, the
	 * whole process exits, not just this dialog.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		if (args == null) {
			Log.e("VideoChatDialogFragment",
					"FATAL: fragment has no args. APPEXIT");
			System.exit(0);
		}
		userPin = args.getString("userpin", null);
		if (userPin == null) {
			Log.e("VideoChatDialogFragment",
					"FATAL: invalid user nic. APPEXIT");
			System.exit(0);
		}
		setStyle(STYLE_NO_TITLE, 0);

		final Object obj = getActivity().getSystemService(
				FragmentActivity.WINDOW_SERVICE);

		// lock the current orientation while recording
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			this.landscape = true;
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		try {
			Log.d("VideoChatDialogFragment", " initVideoRecorder ");
			if (this.getActivity() == null) {
				Log.d("VideoChatDialogFragment", " VideoChatDialogFragment dismiss() 1");
				dismiss();

			} else {
				// new Handler() binds to the main thread's looper, since onStart runs there; the
				// first tick comes after 1000 ms and later ones every 500 ms.
				handler = new Handler();
				handler.postDelayed(timerTask, 1000);
				startTime = System.currentTimeMillis();
				// The path is storageRoot/.cfvideo/vic plus the pin, the value of
				// RestApiClient.uniqueTimeMillis() and .3gp; it is rebuilt on each start.
				outputPath = storageRoot + "/.cfvideo/" + "vic" + userPin
						+ RestApiClient.uniqueTimeMillis() + ".3gp";
				recording = false;
				try {
					// A camera still held from an earlier start is released first, since
					// Camera.open() throws while the camera is in use.
					if (camera != null) {
						camera.release();

					}
					camera = Camera.open();
					// Camera.open() returns null when the device has no back-facing camera; the
					// timer that was already posted keeps running.
					if (camera == null) {
						return;
					}

				} catch (final Exception e) {
					e.printStackTrace();
					camera = null;
					return;

				}
				final Camera.Size sz = camera.getParameters().getPictureSize();
				int h = 640;
				int w = 480;

				// Picture width and height are swapped so that w/h is the upright ratio: a 640x480
				// picture size gives w 480 and h 640, matching the defaults.
				if (sz != null) {
					w = sz.height;
					h = sz.width;
				}
				// In portrait the preview is rotated by 90 degrees, and the orientation hint below
				// tags the file the same way.
				if (!landscape) {

					camera.setDisplayOrientation(90);
				}

				recorder = new MediaRecorder();
				// The camera must be unlocked before setCamera so that MediaRecorder can take it;
				// releaseRecorder locks it again.
				camera.unlock();

				recorder.setCamera(camera);
				if (!landscape) {
					recorder.setOrientationHint(90);

				}

				final String state = android.os.Environment
						.getExternalStorageState();
				// The error is thrown and caught on the spot, so it is only logged and setup goes
				// on, as with the mkdirs check below.
				if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
					try {
						throw new IOException("SD Card is not mounted.  It is "
								+ state + ".");
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}

				// make sure the directory we plan to store the recording in
				// exists
				final File directory = new File(outputPath).getParentFile();
				if (!directory.exists() && !directory.mkdirs()) {
					try {
						throw new IOException(
								"Path to file could not be created.");
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}

				// MediaRecorder requires this order: the sources first, then setProfile, which
				// sets the output format and encoders, then the output file.
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				recorder.setProfile(CamcorderProfile
						.get(CamcorderProfile.QUALITY_LOW));

				recorder.setOutputFile(outputPath);
				recorder.setMaxDuration(maxDuration); // 30 seconds
				recorder.setOnInfoListener(new RecorderInfoListener(this));

				final SurfaceView surfaceView = (SurfaceView) rootView
						.findViewById(R.id.surfaceView1);
				surfaceView.setZOrderOnTop(false);

				final DisplayMetrics metrics = getActivity().getResources()
						.getDisplayMetrics();
				// The preview width is scalePercent dp, and the height follows the w/h ratio. At
				// density 2 in portrait with w 480 and h 640, the width is (int)(2*225+0.5) = 450
				// and the height is (int)(225*480/640*2+0.5) = 338; scalePercent is a float, so
				// the division is not integer division.
				float scalePercent = 225;
				if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					scalePercent = 190;
				}
				int p_width = 0;
				int p_height = 0;
				p_width = (int) (metrics.density * scalePercent + 0.5f);
				p_height = (int) (scalePercent * w / h * metrics.density + 0.5f);

				final ViewGroup.LayoutParams params = surfaceView.getLayoutParams();

				params.height = p_height;
				params.width = p_width;
				final SurfaceHolder holder = surfaceView.getHolder();
				// surfaceCreated then prepares and starts the recorder once the surface exists.
				holder.addCallback(this);
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

				surfaceView.setZOrderOnTop(true);

				recordButton = (ImageButton) rootView
						.findViewById(R.id.button1);
				cancelButton = (ImageButton) rootView
						.findViewById(R.id.buttonCancel);

				recordButton.setOnClickListener(stopClickListener);
				cancelButton
						.setOnClickListener(new CancelRecordListener(this));

			}
		} catch (final Exception e) {
			Log.d("VideoChatDialogFragment", " VideoChatDialogFragment dismiss() 4");
			dismiss();
			e.printStackTrace();

		}

		if (camera == null) {
			recording = false;
		}
	}

	@Override
	public void onStop() {
		// Set before the superclass call so that the next timer tick sees it and stops
		// rescheduling.
		paused = true;
		super.onStop();
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		Log.d("VideoChatDialogFragment", " VideoChatDialogFragment dismiss ");
		try {
			// With no dismiss listener set, the NullPointerException is caught and only printed,
			// so the dismissal still completes.
			dismissListener.onDismiss(dialog);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		super.onDismiss(dialog);
	}

	// Method to start the video
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		surfaceHolder = holder;

		try {

			// The preview surface and prepare() must come before start(). A failure here is only
			// printed, and start() below then throws, which is also caught.
			recorder.setPreviewDisplay(surfaceHolder.getSurface());
			recorder.prepare();

		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final RuntimeException e) {
			e.printStackTrace();
		}

		try {

			recorder.start();

		} catch (final RuntimeException e) {
			e.printStackTrace();

		}

	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {

	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		recording = false;
		// The camera check keeps camera.lock() in releaseRecorder from hitting null, and the
		// recorder is released first for the same reason.
		if (camera != null) {
			releaseRecorder();
			releaseCamera();
		}
	}

}
