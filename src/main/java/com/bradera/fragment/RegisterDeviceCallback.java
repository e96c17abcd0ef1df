/*
 * Reacts to the service reporting that the device id was registered, and drives RegisterFragment's
 * screens. It always marks the host activity's result as OK. It then finishes the activity, starts
 * registration, or swaps the loading view for the restore or input layout, depending on the
 * fragment's registerDone and restoreRequested flags and the isOnReset argument.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.CatfishService;
import com.dkm.imes.R;

public final class RegisterDeviceCallback extends CatfishEmptyListener {

    final RegisterFragment fragment;

    public RegisterDeviceCallback(final RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDeviceIdRegistered(final boolean isOnReset) {
        fragment.getActivity().setResult(Activity.RESULT_OK);
        String tmpMSG = " --- onDeviceIdNPinRegistered on RegisterFragment --- isOnRestore = " + isOnReset;

        if (fragment.registerDone == true) {
            fragment.getActivity().finish();
            return;
        }

        // Example: isOnReset true with restoreRequested false calls startRegistration and leaves
        // the layouts as they are. isOnReset true with restoreRequested true changes nothing
        // beyond the result.
        if (fragment.restoreRequested != true && isOnReset) {
            fragment.startRegistration();
        }

        if (!isOnReset) {
            fragment.loadingView.stop();
            fragment.loadingLayout.setVisibility(View.GONE);
            if (fragment.restoreRequested) {
                fragment.restoreLayout.setVisibility(View.VISIBLE);
                final Button startButton = (Button) fragment.getView().findViewById(R.id.bt_register_ok);
                startButton.setOnClickListener(new RegisterOkClickListener(this));
            } else {
                fragment.inputFormLayout.setVisibility(View.VISIBLE);
                final EditText idEdit = (EditText) fragment.getView().findViewById(R.id.et_register_nic);
                final String customId = CatfishService.getPreferenceStore().getString("customid", "");
                idEdit.setText(fragment.getString(R.string.id) + " " + customId);
            }
        }
    }

}
