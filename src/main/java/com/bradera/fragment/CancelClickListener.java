package com.bradera.fragment;

import android.app.Activity;
import android.view.View;

/**
 * Discards edits. The activity result is set to RESULT_CANCELED with the fragment's intent.
 */
final class CancelClickListener implements android.view.View.OnClickListener {

    CancelClickListener(ProfileEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        fragment.getActivity().setResult(Activity.RESULT_CANCELED, fragment.activityIntent);
        fragment.getActivity().finish();
    }

    final ProfileEditFragment fragment;
}
