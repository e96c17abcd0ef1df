/*
 * Opens a NIC profile dialog for the link that launched the activity. The pin comes from the last
 * path segment of the intent data, or from the nic field of a JSON extra when one is present, and
 * is passed as a nic-prefixed url with isOutside set.
 */
package com.bradera.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.bradera.dialog.NicProfileFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class NicLinkActivity extends FragmentActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri url = getIntent().getData();
        Log.d("NicLinkActivity", "data:" + url);
        // Without intent data there is no pin to show, so the activity finishes.
        if (url == null) {
            finish();
        }
        else {        	
        	String scheme = url.getScheme();
        	String host = url.getHost();
        	String path = url.getLastPathSegment();
        	String uri = scheme + "://" + host + "/" + path;
        	String pin = url.getLastPathSegment();
        	// A scanned NIC code comes as its JSON text (customid, nic) in the "json" extra.
        	try {
        		// A malformed JSON extra, or one with no nic field, throws JSONException; it is
        		// swallowed and the path segment stays as the pin.
        		if (getIntent().hasExtra("json"))
        			pin = new JSONObject(getIntent().getStringExtra("json")).getString("nic");
        	} catch (JSONException e) {
        	}
        	if(pin!=null){
        		// The literal text null as a pin makes the activity call finish.
        		if(pin.compareTo("null")==0){
        			finish();
        		}
        	}
            Bundle bundle = new Bundle();
            // Example: pin abc gives the url nic:abc.
            bundle.putString("url", "nic" + ":" + pin);
            bundle.putBoolean("isOutside", true);
            NicProfileFragment profileFragment = NicProfileFragment.newInstance(bundle);
            profileFragment.show(getSupportFragmentManager(), "NIC");
        }
    }

}
