package com.bradera.fragment;

import android.view.View;

/**
 * The OK button on the restore layout closes the hosting activity.
 */
final class RegisterOkClickListener implements View.OnClickListener {
    final RegisterDeviceCallback d;

    RegisterOkClickListener(final RegisterDeviceCallback dialog) {
        d = dialog;
    }

    @Override
    public final void onClick(final View v) {
        d.fragment.getActivity().finish();
    }
}
