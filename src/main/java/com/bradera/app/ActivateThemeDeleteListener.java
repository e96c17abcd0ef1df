/*
 * Asks the system to uninstall the selected theme by sending an ACTION_DELETE intent whose data is
 * a "package:" URI built from element 1 of the theme array, then clears the selection and
 * dismisses dialog 1.
 */
package com.bradera.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ActivateThemeDeleteListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Nothing is sent with no selection (-1) or while unbound.
        if(this.activity.selectedPosition >= 0 && this.activity.bound == true) {
            String themeItem[] = (String[])this.activity.themes.get(this.activity.selectedPosition);
            Intent uninstallIntent = new Intent(
                            "android.intent.action.DELETE");
            uninstallIntent.setData(Uri.parse((new StringBuilder("package:")).append(themeItem[1]).toString()));
            this.activity.startActivity(uninstallIntent);
        }
        this.activity.selectedPosition = -1;
        this.activity.dismissDialog(1);
    }

	final ActivateTheme activity;

    ActivateThemeDeleteListener(ActivateTheme iactivity) {
        super();
        this.activity = iactivity;
    }
}
