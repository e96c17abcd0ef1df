package com.bradera.service;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opens one of the host activity's own (managed) dialogs by its id, with args handed to the
 * host's onCreateDialog(int, Bundle) / onPrepareDialog. The tag only names the dialog for the
 * caller; a host that creates no dialog for the id shows nothing.
 */
public final class DialogHelper {

    public static void showDialog(Activity host, int id, String tag, Bundle args) {
        // Managed dialogs are created once per id and reused; later calls pass only through
        // onPrepareDialog.
        host.showDialog(id, args);
    }
}
