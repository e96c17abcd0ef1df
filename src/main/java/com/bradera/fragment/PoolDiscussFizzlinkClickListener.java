package com.bradera.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bradera.dialog.DialogFactory;

import org.json.JSONObject;

/**
 * Builds the fizzlink payload for the chosen object and opens dialog 5 to share it.
 */
public final class PoolDiscussFizzlinkClickListener implements View.OnClickListener {
    final PoolDiscussFragment poolFragment;

    android.support.v4.app.DialogFragment dialog = null;
    String slink;
    String imagePath;
    String dataPath;
    String objOwner;
    long objSequence;

    public PoolDiscussFizzlinkClickListener(PoolDiscussFragment fragment, android.support.v4.app.DialogFragment tdialog, String slink, String datapath, String imagepath, String objowner, long objsequence) {

        poolFragment = fragment;
        this.slink = slink;
        this.imagePath = imagepath;
        this.dataPath = datapath;
        this.objOwner = objowner;
        this.objSequence = objsequence;
        this.dialog = tdialog;
    }

    @Override
    public final void onClick(View v) {
        // Closes the menu dialog before showing the fizzlink dialog.
        this.dialog.dismiss();

        // A null or "0" link means no short link exists, so the object is described by owner and
        // sequence instead.
        if (slink == null || slink.compareTo("0") == 0) {


            // Values are quoted as JSON strings and the object is closed once. Both paths use the
            // "datapath" key, so when both are set only the image path is written.
            String json = "{\"objowner\":" + JSONObject.quote(this.objOwner) + ", \"objsequence\":\"" + this.objSequence + "\"";
            if (this.imagePath != null) {
                json += (",\"datapath\":" + JSONObject.quote(this.imagePath));
            } else if (this.dataPath != null) {
                json += (",\"datapath\":" + JSONObject.quote(this.dataPath));
            }
            json += "}";

            Log.e("PoolDiscussFragment", "null slink= json content:" + json + " imagepath:" + this.imagePath + " datapath:" + this.dataPath);

            // The payload and link are left on the fragment for the dialog to read back.
            poolFragment.contentStringA = json;
            poolFragment.contentStringB = slink;
            String k = "mFizzlinkData = " + poolFragment.contentStringA + " mFizzlink = " + poolFragment.contentStringB;

            final Bundle args = new Bundle();
            args.putString("type", "FIZZLINK");
            args.putString("tag", "PoolDiscussFragment");
            DialogFactory.showDialog(5, args, poolFragment.activity.getSupportFragmentManager(), poolFragment, this.poolFragment.activity);
        } else {
            // With a link, the payload carries it as an applink URL built from the link id.
            String json = "{\"slink\":" + JSONObject.quote("applink://fl.messenger.example/" + slink);
            if (this.imagePath != null) {
                json += (",\"imagepath\":" + JSONObject.quote(this.imagePath));
            }
            if (this.dataPath != null) {
                json += (",\"datapath\":" + JSONObject.quote(this.dataPath));
            }
            json += "}";

            Log.e("PoolDiscussFragment", "not null slink= json content:" + json + " imagepath:" + this.imagePath + " datapath:" + this.dataPath);

            poolFragment.contentStringA = json;
            poolFragment.contentStringB = slink;
            final Bundle args = new Bundle();
            args.putString("type", "FIZZLINK");
            args.putString("tag", "PoolDiscussFragment");
            DialogFactory.showDialog(5, args, poolFragment.activity.getSupportFragmentManager(), poolFragment, this.poolFragment.activity);

        }

    }
}
