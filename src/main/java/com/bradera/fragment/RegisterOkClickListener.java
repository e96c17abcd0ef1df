/*
 * Closes the activity hosting RegisterFragment, reached through the callback that installed this
 * listener on the restore OK button.
 */
package com.bradera.fragment;

import android.view.View;

final class RegisterOkClickListener implements View.OnClickListener {
    final RegisterDeviceCallback callback;

    RegisterOkClickListener(final RegisterDeviceCallback dialog) {
        callback = dialog;
    }

    @Override
    public final void onClick(final View v) {
        callback.fragment.getActivity().finish();
    }
}
