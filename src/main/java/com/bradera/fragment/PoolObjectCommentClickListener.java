package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

/**
 * Opens the comment view for a pool object and carries the object and topic details in the intent.
 */
public final class PoolObjectCommentClickListener implements View.OnClickListener {
    final PoolDiscussFragment poolFragment;
    String imagePath;
    String message;
    String objOwner;
    long objSequence;
    String statusOwner;


    public PoolObjectCommentClickListener(PoolDiscussFragment fragment, String imagePath, String message, String objowner, long objsequence, String ownerOfStatus) {

        poolFragment = fragment;
        this.imagePath = imagePath;
        this.message = message;
        this.objOwner = objowner;
        this.objSequence = objsequence;
        this.statusOwner = ownerOfStatus;
    }

    @Override
    public final void onClick(View v) {
        // Dismisses dialog 2, from which this click comes, before starting the next screen.
        poolFragment.activity.dismissDialog(2);


        //start comment view activity


        final Intent intent = new Intent("com.bradera.ui.OBJECTCOMMENTVIEW");
        intent.putExtra("imagePath", this.imagePath);
        intent.putExtra("message", this.message);
        intent.putExtra("objowner", this.objOwner);
        intent.putExtra("objsequence", this.objSequence);
        intent.putExtra("statusOwner", this.statusOwner);
        intent.putExtra("fromwhere", "pool");
        // The topic key must contain a colon; the part before it is sent as publisher pin, the
        // part after as publisher sequence, else indexing throws.
        intent.putExtra("publisherpin", poolFragment.topicKey.split(":")[0]);
        intent.putExtra("publishersequence", poolFragment.topicKey.split(":")[1]);

        String k = "long objsequence" + this.objSequence;
        // Request code 18 identifies this result in the activity's onActivityResult.
        poolFragment.activity.startActivityForResult(intent, 18);

    }
}
