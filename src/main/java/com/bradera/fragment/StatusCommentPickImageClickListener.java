package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

/**
 * Opens the system picker for any image type; the choice returns to the activity with request code
 * 103.
 */
final class StatusCommentPickImageClickListener implements View.OnClickListener
{
    private final StatusCommentFragment fragment;
    private final android.support.v4.app.DialogFragment dialog;

    StatusCommentPickImageClickListener(StatusCommentFragment fragment, android.support.v4.app.DialogFragment dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        fragment.getActivity().startActivityForResult(pickIntent, 103);
        dialog.dismiss();
    }
}
