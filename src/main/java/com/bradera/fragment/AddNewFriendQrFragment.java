/*
 * Turns a scanned QR code into a friend request for the hosting AddNewFriendQRCodeActivity.
 * onCreateView inflates the layout, creates the AddFriendResultListener and binds to the UI
 * service through serviceConnection, and onDestroy unbinds while bound is set. handleScanResult
 * reads the decoded text. JSON whose organizationid is "D8A3" returns its customid as "friendpin"
 * with RESULT_OK, and text of the form "D8A3:<id>" sends the uppercased id to
 * uiService.requestFriendInfoByCustomId. Anything else shows the qr_code_not_nic toast and
 * cancels. Every path of handleScanResult and of access$200 ends by finishing the activity.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.AddNewFriendQRCodeActivity;
import com.bradera.navigation.IntentRouter;
import com.bradera.qrlib.result.DecodeResult;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.dkm.imes.R;
import com.google.zxing.ResultMetadataType;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans a friend QR code; a "D8A3:<custom id>" code is handed to the service's custom-id lookup,
 * a JSON code returns the friend id to the calling activity as an activity result.
 */
public final class AddNewFriendQrFragment extends Fragment
{

    private static final Set metadataTypes = EnumSet.of(ResultMetadataType.ISSUE_NUMBER, ResultMetadataType.SUGGESTED_PRICE,
            ResultMetadataType.ERROR_CORRECTION_LEVEL, ResultMetadataType.POSSIBLE_COUNTRY);
    private View rootView;
    private TextView statusView;
    private boolean resultHandled;

    String pendingText;
    /**
     * Host activity, set in onAttach by a cast; attaching this fragment to any other activity type
     * throws ClassCastException there.
     */
    AddNewFriendQRCodeActivity activity;
    /**
     * Service API used for custom-id lookups; volatile, so a value written on one thread is seen
     * by reads on another.
     */
    volatile CatfishApi uiService;
    /**
     * Guards the unbind in onDestroy and is reset to false right after it.
     */
    boolean bound;
    /**
     * Listener handed to requestFriendInfoByCustomId; it is created in onCreateView, so it is null
     * until the view exists.
     */
    private AddFriendResultListener uiHelper;
    ServiceConnection serviceConnection;

    public AddNewFriendQrFragment()
    {
    	super();
        statusView = null;
        resultHandled = false;
        pendingText = null;
        activity = null;
        uiService = null;
        bound = false;
        uiHelper = null;
        // The same connection object must reach both bindService and unbindService, so it is
        // created once per fragment here.
        serviceConnection = new AddNewFriendQrServiceConnection(this);
    }

    // Returns the pin to the calling activity, or cancels when the pin is empty
    static void access$200(AddNewFriendQrFragment fragment, String message, String pin)
    {
        Intent intent = new Intent();
        // An empty pin leads to the toast and RESULT_CANCELED; a non-empty pin is returned
        // uppercased, e.g. "ab12" becomes "AB12".
        if (pin.length() == 0)
        {
            Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.qr_code_not_nic), Toast.LENGTH_SHORT).show();
            fragment.activity.setResult(Activity.RESULT_CANCELED, intent);
            fragment.activity.finish();
        } else
        {
            // Locale.US keeps the uppercasing independent of the device locale, so "i" always
            // becomes "I".
            intent.putExtra("friendpin", pin.toUpperCase(Locale.US));
            intent.putExtra("usermessage", message);
            fragment.activity.setResult(Activity.RESULT_OK, intent);
            fragment.activity.finish();
        }
    }

    public static AddNewFriendQrFragment newInstance(Bundle bundle)
    {
        AddNewFriendQrFragment fragment = new AddNewFriendQrFragment();
        // Arguments set here are restored by the framework when it re-creates the fragment, unlike
        // constructor parameters.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Unbinds through the application context because onCreateView bound through that same
        // context.
        if (bound && bound)
        	getActivity().getApplicationContext().unbindService(serviceConnection);
        bound = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.add_new_friend_qr_code_fragment_layout, container, false);
        statusView = (TextView)rootView.findViewById(R.id.status_view);
        resultHandled = false;
        uiHelper = new AddFriendResultListener(this);
        Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
        // BIND_AUTO_CREATE starts the service if it is not running; each onCreateView call binds
        // again with the same connection.
        getActivity().getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        return rootView;
    }

    @Override
    public final void onAttach(Activity activity)
    {
    	this.activity = (AddNewFriendQRCodeActivity) activity;
        super.onAttach(activity);
    }

    public final void handleScanResult(DecodeResult decodeResult)
    {
        CharSequence contents = decodeResult.getText();
        String text = contents.toString();
        String debug = "text of textcontent : " + text;
		// Text starting with "{" is parsed as JSON, e.g. {"customid":"x1","organizationid":"D8A3"}
		// returns friendpin "x1" unchanged in case, with usermessage " ".
		if (text.startsWith("{"))
		{
			String friendId = null;
			String organisationId = null;
			try
			{
				debug = " --- QRCODE string = --- " + contents.toString();
				JSONObject json = new JSONObject(contents.toString());
				// getString throws JSONException when either key is missing, which lands in the
				// catch below and cancels.
				friendId = json.getString("customid");
				organisationId = json.getString("organizationid");
			} catch (JSONException ex)
			{
				ex.printStackTrace();
				Toast.makeText(activity, getResources().getString(R.string.qr_code_not_nic), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				activity.setResult(Activity.RESULT_CANCELED, intent);
				activity.finish();
			}
			if (friendId != null && organisationId != null)
			{
				// Any organization other than "D8A3" gets the same toast and cancel as an
				// unreadable code.
				if (!organisationId.equals("D8A3"))
				{
					Toast.makeText(activity, getResources().getString(R.string.qr_code_not_nic), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					activity.setResult(Activity.RESULT_CANCELED, intent);
					activity.finish();
				} else
				{
					Intent intent = new Intent();
					intent.putExtra("friendpin", friendId);
					intent.putExtra("usermessage", " ");
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
			} else
			{
				Toast.makeText(activity, getResources().getString(R.string.qr_code_not_nic), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				activity.setResult(Activity.RESULT_CANCELED, intent);
				activity.finish();
			}
		} else
		{
			// Non-JSON text is split on ":"; "d8a3:ab12" gives ["d8a3","ab12"], the prefix is
			// compared uppercased so its case does not matter, and "AB12" is sent. With more
			// colons only the second part is used: "D8A3:ab:cd" sends "AB".
			String checkfriendpin[] = text.split(":");
			String pin = null;
			if (checkfriendpin.length > 1 && checkfriendpin[0].toUpperCase().equals("D8A3"))
			{
				pin = checkfriendpin[1].toUpperCase();
				// The code carries a custom id: the service looks up its PIN and stores and sends
				// the request under that PIN, so the friend's acceptance finds it.
				uiService.requestFriendInfoByCustomId(uiHelper, CatfishService.getCatfishId(), pin, "");
				// finish() is called without setResult, so the caller receives RESULT_CANCELED;
				// the lookup's outcome goes to uiHelper instead. This path needs uiService and
				// uiHelper to be set before the scan arrives.
				activity.finish();
				String pinLog = "friendpin = " + checkfriendpin[1];
			} else
			{
				// Text without a colon or with another prefix ends here.
				Toast.makeText(activity, getResources().getString(R.string.qr_code_not_nic), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				activity.setResult(Activity.RESULT_CANCELED, intent);
				activity.finish();
			}
		}
	}
}
