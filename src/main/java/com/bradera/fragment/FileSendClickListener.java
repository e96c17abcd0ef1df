/*
 * Sends the file named by the "filepath" argument to the current pool topic as upload type FILE,
 * together with the text in the input field, and then dismisses the dialog.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bradera.pool.PoolUploadType;

import java.io.File;

final class FileSendClickListener implements View.OnClickListener {
    final PoolDiscussFragment owner;
    final Bundle args;
    final EditText input;
    final android.support.v4.app.DialogFragment callback;

    FileSendClickListener(PoolDiscussFragment owner, Bundle args, EditText input, android.support.v4.app.DialogFragment callback) {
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
        // The upload type is sent as the enum's ordinal, so the receiving side must decode it with
        // the same PoolUploadType ordering.
        this.owner.catfishApi.sendPoolTopicMessage(this.owner.poolCallback, this.owner.userPin, this.owner.userName, this.owner.topicKey, file.getAbsolutePath(), PoolUploadType.FILE.ordinal(), this.input.getText().toString());
        this.callback.dismiss();
    }
}
