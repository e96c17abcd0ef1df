/*
 * Passes the Bundle received with the current dialog on to DialogFactory, with the fragment as
 * host along with its context, after setting the Bundle's tag to StatusCommentFragment.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

/**
 * Opens dialog 3 from DialogFactory with this listener's arguments, then calls dialog.dismissAllowingStateLoss().
 */
final class OpenCommentFragmentClickListener implements View.OnClickListener
{
    private final StatusCommentFragment fragment;
    private final Bundle arguments;
    private final android.support.v4.app.DialogFragment dialog;

    OpenCommentFragmentClickListener(StatusCommentFragment fragment, Bundle arguments, android.support.v4.app.DialogFragment dialog)
    {
        this.fragment = fragment;
        this.arguments = arguments;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        // The Bundle is modified in place, so anything else holding it also sees the tag.
        arguments.putString("tag", "StatusCommentFragment");
        DialogFactory.showDialog(3, arguments, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
        dialog.dismissAllowingStateLoss();
    }
}
