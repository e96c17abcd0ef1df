/*
 * Uses the fragment's poolService and shared listener to delete the conference keyed by topic_key
 * for the current userPin. The dialog is dismissed only after deleteConference returns, so an
 * exception thrown there leaves the dialog open.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * Deletes the topic named in the dialog's arguments, then calls dismiss() on the dialog.
 */
final class TopicDeleteClickListener implements View.OnClickListener {
    final PoolListFragment fragment;
    final Bundle arguments;
    final android.support.v4.app.DialogFragment dialog;

    TopicDeleteClickListener(final PoolListFragment fragment, final Bundle arguments, final android.support.v4.app.DialogFragment dialog) {
        this.fragment = fragment;
        this.arguments = arguments;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        // Despite its name, this local holds the topic key, not a service.
        final String service = this.arguments.getString("topic_key");
        this.fragment.poolService.deleteConference(this.fragment.service,PoolListFragment.userPin,service);
        this.dialog.dismiss();
    }
}
