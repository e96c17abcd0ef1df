/*
 * Resets the app theme: it clears the stored "theme" preference, raises the "change_theme" flag,
 * and finishes the activity that hosts the theme fragment.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.view.View;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;

final class ThemeResetClickListener implements View.OnClickListener {
    final ThemeFragment themeFragment;

    ThemeResetClickListener(ThemeFragment themeFragment) {
        this.themeFragment = themeFragment;
    }

    @Override
    public void onClick(View v) {
        CatfishPreferences settings = CatfishService.getPreferenceStore();
        // Storing null under "theme" removes the custom theme choice.
        settings.edit().putString("theme", null).commit();
        // This is a separate edit and commit, written after the theme is cleared.
        settings.edit().putBoolean("change_theme", true).commit();
        ((Activity) themeFragment.context).finish();
    }
}
