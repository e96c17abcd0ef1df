/*
 * Decodes a QR code from an image file passed to the host activity and acts on its content through
 * the bound service. onCreateView takes the file path from a shared stream, a "file_path" extra or
 * the intent data, decodes it into qrContent and binds the service. QrServiceConnection then
 * stores the binder and calls handleScanResult with that content. A "D8A3:" text starts a friend
 * lookup whose replies reach AddFriendCallback, JSON with a customid opens a link screen, and any
 * other content shows a toast and closes the activity. onDestroy releases the binding.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bradera.qrlib.QrDecoder;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.navigation.IntentRouter;
import com.dkm.imes.R;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class QrScanFragment extends Fragment {
	private Activity hostActivity;
	private Uri imageUri = null;
	private RelativeLayout rootLayout = null;
	private AddFriendCallback friendCallback = null;

	/**
	 * Null until QrServiceConnection stores the binder.
	 */
	volatile CatfishApi service = null;
	/**
	 * The scanned id, set by handleScanResult and read by AddFriendCallback for its toasts and for
	 * addFriend.
	 */
	String nic = null;
	private String filePath = "";

	/**
	 * Set true on connect and false on disconnect or in onDestroy; handleScanResult calls the
	 * service only while it is true.
	 */
	boolean serviceBound = false;

	/**
	 * Stays "" when no path is found or decoding throws OutOfMemoryError; handleScanResult then
	 * treats it as not an id, because "".split(":") yields one element.
	 */
	String qrContent = "";

	/**
	 * Built with this fragment so that its callbacks can write service, serviceBound and nic
	 * directly.
	 */
	ServiceConnection serviceConnection = new QrServiceConnection(this);

	/**
	 * Resolves a URI to a file path. A missing or non-content scheme gives getPath(); a content
	 * URI is looked up in the media store's DATA column. A null or empty cursor, or any exception,
	 * falls back to getPath().
	 */
	private String extractPath(Uri contentUri) {
		String str = "";
		
		try {
			String scheme = contentUri.getScheme();
			if (scheme == null)
				str = contentUri.getPath();
			else if (!scheme.equals(ContentResolver.SCHEME_CONTENT)) {
				str = contentUri.getPath();
			} else {
				String[] proj = { MediaStore.Images.Media.DATA };
				// managedQuery leaves the cursor's lifecycle to the activity, so it is not closed
				// here.
				Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
				if (cursor == null) {
					str = contentUri.getPath();
				} else if (cursor.getCount() <= 0) {
					str = contentUri.getPath();
				} else {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					if (column_index < 0) {
						str = contentUri.getPath(); // cannot find
					} else {
						cursor.moveToFirst();
						str = cursor.getString(column_index);
					}
				}
			} 
		} catch (Exception e) {
			str = contentUri.getPath();
		}

		return str;
	}

	/**
	 * Walks a view tree depth first. It detaches background drawable callbacks and clears
	 * ImageView bitmaps so the images can be released, and it recycles a group's children before
	 * emptying the group.
	 */
	private void recycleViews(View view) {

		if (view != null) {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ImageView) {
				((ImageView) view).setImageBitmap(null);
			} else if (view instanceof ViewGroup) {

				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					recycleViews(((ViewGroup) view).getChildAt(i));
				}
				// AdapterView throws UnsupportedOperationException from removeAllViews, so
				// adapter-backed groups keep their children.
				if (!(view instanceof AdapterView)) {
					((ViewGroup) view).removeAllViews();
				}
			}
		}

	}

	/**
	 * The bundle only becomes the fragment's arguments; onCreateView reads the host activity's
	 * intent instead.
	 */
	public static QrScanFragment newInstance(final Bundle bundle) {
		final QrScanFragment slidingFragment = new QrScanFragment();
		slidingFragment.setArguments(bundle);
		return slidingFragment;
	}

	@Override
	public final void onDestroy() {
		
		super.onDestroy();
		// Only the QR image view is recycled; the service is then unbound through the application
		// context, the same context that bound it.
		View v = this.rootLayout.findViewById(R.id.iv_qr_code);
		recycleViews(v);		
		System.gc();

		if (serviceBound) {
			if (serviceBound) {
				getActivity().getApplicationContext().unbindService(serviceConnection);
			}
			serviceBound = false;
		}
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.qr_code_file_scanner_fragment_layout, container,
				false);

		friendCallback = new AddFriendCallback(this);
		
		final Intent serviceIntent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
		// The connection callback is delivered on the main thread, so it runs only after this
		// method returns and qrContent has been set.
		getActivity().getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

		// hostActivity is set in onAttach, which runs before onCreateView.
		final Intent intent = hostActivity.getIntent();
		final Bundle extras = intent.getExtras();
		final String action = intent.getAction();

		// Share launches carry the image as a stream URI; other launches give the path directly.
		if (Intent.ACTION_SEND.equals(action)
				|| "com.bradera.ui.SENDVIAACTIVITY".equals(action)) {
			
			if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
				// Any failure while resolving the stream leaves filePath empty, so nothing is
				// decoded.
				try {
					this.imageUri = extras.getParcelable(Intent.EXTRA_STREAM);
					// The stream URI is replaced by one parsed from the resolved path, so getPath
					// below yields a file path.
					this.imageUri = Uri.parse(this.extractPath(this.imageUri));
					
					final String urilog = "URI Path=" + this.imageUri.getPath() + " mimetipe:"; 
					final String scanPath = this.imageUri.getPath().toLowerCase(Locale.US);
					
					boolean isImageFile = false;
					if (scanPath != null) {
						// The check runs on the lower-cased path, so "/sdcard/Code.PNG" passes as
						// ".png"; a path with no listed extension leaves filePath empty.
						if (scanPath.endsWith(".jpg")
								|| scanPath.endsWith(".jpeg")
								|| scanPath.endsWith(".png")
								|| scanPath.endsWith(".bmp")
								|| scanPath.endsWith(".gif")) {
							isImageFile = true;
						}
					}
					
					if(isImageFile) {
						this.filePath = this.imageUri.getPath();
					}
				} catch (Exception e) {	
				}
			}
		} else {
			// make sure we have a file path
			if (extras != null && extras.containsKey("file_path")) {
				// A "file_path" extra takes precedence over the intent's data URI.
				this.filePath = extras.getString("file_path");
			} else if (intent.getData() != null) {
				// A launch without a data URI leaves filePath empty.
				this.filePath = intent.getData().getPath().toString();
			}
		}

		// An empty path skips decoding, leaving qrContent as "".
		if (this.filePath != null && !this.filePath.equals("")) {
			try {			
				this.qrContent = QrDecoder.decode(this.filePath);
			} catch (OutOfMemoryError e) {		
			}
		}
		return this.rootLayout;
	}

	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
		// Kept for onCreateView, which reads the launching intent from it.
		hostActivity = activity;
	}

	// Handles the decoded QR content once the service is bound.
	@SuppressWarnings("unused")
	public final void handleScanResult(final String qrcode) {
		final String[] customqrcode = (("" + qrcode).split("/"));
		// A null code shows the not-an-id toast and finishes; an empty string instead falls into
		// the plain-text branch and is rejected there.
		if (qrcode != null) {
			if (!qrcode.startsWith("{")) {
				// Plain text must read "D8A3:<custom id>", case-insensitive prefix; anything else is
				// rejected and the activity finishes. The service looks up the custom id's PIN and
				// stores and sends the request under it.
				final String[] split = qrcode.split(":");
				// For "d8a3:abc" the split gives ["d8a3", "abc"], the upper-cased prefix matches
				// and nic becomes "abc"; for "D8A3:a:b" only "a" is kept.
				if (split.length > 1 && split[0].toUpperCase().equals("D8A3")) {
					// On the path from QrServiceConnection this flag is already true; otherwise
					// nothing is sent and the activity stays open.
					if (serviceBound) {
						this.nic = split[1];
						service.requestFriendInfoByCustomId(friendCallback,
								CatfishService.getCatfishId(), nic, " ");
					}
				} else {
					// Display the message saying the code is not a nic...
					Toast.makeText(this.getActivity(),
							this.getResources().getString(R.string.qr_code_not_nic),
							Toast.LENGTH_SHORT).show();
					// The caller, if it started this activity for a result, receives
					// RESULT_CANCELED with an empty intent.
					final Intent dataSet = new Intent();
					final Activity act = this.getActivity();
					act.setResult(Activity.RESULT_CANCELED, dataSet);

					this.getActivity().finish();
				}

			} else {
				try {
					final JSONObject qrCodeJson = new JSONObject(qrcode);
					// isNull is true both when "customid" is missing and when it holds JSON null.
					if (!qrCodeJson.isNull("customid")) {
						String customId = qrCodeJson.getString("customid");
						// A missing "nic" makes getString throw JSONException, which is handled
						// below as not an id.
						this.nic = qrCodeJson.getString("nic");
						if (serviceBound) {
							nic = nic.toUpperCase(Locale.US);
							// The customid read from the JSON is overwritten with the local id, so
							// the check compares the scanned nic with the user's own id, with both
							// upper-cased.
							customId = CatfishService.getCatfishId()
									.toUpperCase(Locale.US);
							// go to nic link controller
							if (nic.equals(customId)) {
								// it is not friend request due to my own nic
								Toast.makeText(
										this.getActivity(),
										this.getResources().getString(R.string.my_nic),
										Toast.LENGTH_SHORT).show();
								getActivity().finish();
							} else {
								// finish only schedules the activity's end, so getActivity still
								// returns it and can start the link screen.
								getActivity().finish();
								final Intent newIntent = IntentRouter.createIntent(
										this.getActivity(), "com.bradera.ui.NICLINK");
								// The raw JSON goes both as the data URI and as the "json" extra.
								newIntent.setData(Uri.parse(qrcode));
								newIntent.putExtra("json", qrcode);
								getActivity().startActivity(newIntent);
							}
						}
					} else {
						// Display that this is not a nic
						Toast.makeText(this.getActivity(),
								this.getResources().getString(R.string.qr_code_not_nic),
								Toast.LENGTH_SHORT).show();
						this.getActivity().finish();
					}
				} catch (final JSONException e) {
					e.printStackTrace();
					// Display that this is not a nic
					Toast.makeText(this.getActivity(),
							this.getResources().getString(R.string.qr_code_not_nic),
							Toast.LENGTH_SHORT).show();
					getActivity().finish();
				}
			}
		} else {
			// Display the message saying the code is not a nic...
			Toast.makeText(this.getActivity(),
					this.getResources().getString(R.string.qr_code_not_nic),
					Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}
	}

	/**
	 * Sends a pending request from the local id to friendNic, with replies going to
	 * friendCallback; service is used without a null check, so this needs a bound service.
	 */
	public final void addFriend(final String friendNic) {
		service.addPendingRequest(friendCallback,
				CatfishService.getCatfishId(), friendNic, "");
		this.getActivity().finish();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}
}
