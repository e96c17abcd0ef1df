package com.bradera.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bradera.dialog.DialogFactory;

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


            // The JSON is closed only by the datapath branches; if both paths are set two datapath
            // entries are appended, and if neither is set the text stays unclosed.
            String json = "{\"objowner\":\"" + this.objOwner + "\", \"objsequence\":\"" + this.objSequence + "\",";
            if (this.imagePath != null) {
                json += ("\"datapath\":\"" + this.imagePath + "\"}");
            }
            if (this.dataPath != null) {
                json += ("\"datapath\":\"" + this.dataPath + "\"}");
            }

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
            String json = "{\"slink\":\"applink://fl.messenger.example/" + slink + "\",";
            if (this.imagePath != null) {
                json += ("\"imagepath\":\"" + this.imagePath + "\"}");
            }
            if (this.dataPath != null) {
                json += ("\"datapath\":\"" + this.dataPath + "\"}");
            }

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
