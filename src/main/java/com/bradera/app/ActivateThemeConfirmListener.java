/*
 * Handles the confirm button of the theme dialog. When a row is selected and the service is bound,
 * it checks that the package in element 1 is installed, stores it as the "theme" preference, sets
 * "change_theme" to true and closes the screen; a missing package shows a toast instead.
 */
package com.bradera.app;

import android.view.View;
import android.widget.Toast;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

final class ActivateThemeConfirmListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        if(this.activity.selectedPosition >= 0 && this.activity.bound == true)
        {
            String themeItem[] = (String[])this.activity.themes.get(this.activity.selectedPosition);
            String name = (new StringBuilder("theme package to activated: ")).append(themeItem[1]).toString();
                
            if(this.activity.isPackageInstalled(themeItem[1]) == true)
            {
                CatfishPreferences settings = CatfishService.getPreferenceStore();
                // The theme name is committed before the change flag, each in its own commit.
                settings.edit().putString("theme", themeItem[1]).commit();
                settings.edit().putBoolean("change_theme", true).commit();
                this.activity.finish();
            } else
            {
            	Toast.makeText(this.activity, (new StringBuilder(String.valueOf(this.activity.getString(R.string.invalid_theme)))).append(". please install again").toString()
                    , Toast.LENGTH_SHORT).show();
            }
        }
        // Resetting to -1 makes a later confirm without a new pick do nothing.
        this.activity.selectedPosition = -1;
        this.activity.dismissDialog(1);
    }

    final ActivateTheme activity;

    ActivateThemeConfirmListener(ActivateTheme iactivity)
    {
        super();
        this.activity = iactivity;
    }
}
