/*
 * Sends the file given by the "filepath" argument to the current pool topic as upload type FILE,
 * along with the input text, and then dismisses the dialog. The send call is the same one
 * FileSendClickListener makes.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.io.File;

final class PlainFileSendClickListener implements View.OnClickListener {
    final PoolDiscussFragment owner;
    final Bundle args;
    final EditText input;
    final android.support.v4.app.DialogFragment callback;

    PlainFileSendClickListener(PoolDiscussFragment owner, Bundle args, EditText input, android.support.v4.app.DialogFragment callback) {
        this.owner = owner;
        this.args = args;
        this.input = input;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        String filePath = this.args.getString("filepath");
        // getAbsolutePath resolves a relative path against the working directory. A missing
        // "filepath" gives null, and the File constructor then throws NullPointerException.
        File file = new File(filePath);
        // The ordinal is sent instead of the enum, so reordering the PoolUploadType constants
        // changes the value that is sent.
        this.owner.catfishApi.sendPoolTopicMessage(this.owner.poolCallback, this.owner.userPin, this.owner.userName, this.owner.topicKey, file.getAbsolutePath(), com.bradera.pool.PoolUploadType.FILE.ordinal(), this.input.getText().toString());
        this.callback.dismiss();
    }
}
