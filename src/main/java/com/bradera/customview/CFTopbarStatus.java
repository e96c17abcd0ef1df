/*
 * Top bar that shows a status text and an indicator icon, with a profile button whose clicks go to
 * StatusSecondaryClickListener and an indicator button whose clicks go to
 * StatusPrimaryClickListener. The constructor inflates topbar_status through inflateContent, finds
 * the views, and then applies the theme named by the "theme" preference; reloadTheme reruns that
 * step later. Theme drawables are loaded by name from the installed package whose name is the
 * preference value, and each one replaces the bundled look only when that package defines it.
 * setIndicatorIcon depends on the theme state left by the last applyTheme call.
 */
package com.bradera.customview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

/**
 * Custom topbar yang digunakan untuk mengubah/membaca status kontak
 *
 */
public class CFTopbarStatus extends CFTopbarDropDown {

    private ImageButton indicatorButton             = null;
    /**
     * Resources of the theme package, null until a theme package has been found; every themed
     * lookup checks it first.
     */
    private Resources   themeResources              = null;
    private String      themeName                   = null;
    private boolean     themeDisabled               = false;
    private final Context context;
    private LinearLayout toolbarLayout;


    /**
     * Listener untuk topbar ini
     */
    StatusCallback listener;


    public CFTopbarStatus(Context c, AttributeSet attr) {
        super(c, attr);
        context = c;

        inflateContent(R.layout.topbar_status);

        ImageButton imageButton = (ImageButton)findViewById(R.id.ib_profile);
        imageButton.setOnClickListener(new StatusSecondaryClickListener(this));

        indicatorButton = (ImageButton)findViewById(R.id.ib_indicator);
        indicatorButton.setOnClickListener(new StatusPrimaryClickListener(this));

        toolbarLayout = (LinearLayout)findViewById(R.id.ll_toolbar_status);

        // Runs last because it needs indicatorButton and toolbarLayout, which are assigned just
        // above.
        applyTheme();
    }

    private void applyTheme(){
        try {
            CatfishPreferences prefs = CatfishService.getPreferenceStore();
            if(prefs != null){
                // The value is a package name; a null or empty value means no theme.
                themeName        = prefs.getString("theme", null);
            }
            // A theme applies only when it is enabled and the name is non-empty; compareTo with ""
            // returns 0 only for the empty string.
            if(!themeDisabled && ((themeName != null) && (themeName.compareTo("") != 0))){
                // getResourcesForApplication throws NameNotFoundException when no installed
                // package has this name.
                themeResources = context.getPackageManager().getResourcesForApplication(themeName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("CFTopbarStatus", "fail to change theme");
            // Clearing the preference stops later calls from trying the same missing package
            // again.
            CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
        }

        // When no theme applies, nothing below runs and the bundled drawables stay as they are.
        if((themeResources != null) && ((themeDisabled == false) && ((themeName != null) && (themeName.compareTo("") != 0))) ){
            // check resources
            int groupBgRes = themeResources.getIdentifier("bg_topbardrop", "drawable", themeName);
            int editBgRes = themeResources.getIdentifier("ic_edit", "drawable", themeName);
            int indicatorBg = themeResources.getIdentifier("btn_dark_click", "drawable", themeName);
            int editBgClickRes = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themeName);

            // getIdentifier returned 0 for any name the theme package lacks, so each > 0 test
            // below keeps the bundled drawable for that part; editButton is the same ib_profile
            // button wired in the constructor.
            ImageButton editButton = (ImageButton)findViewById(R.id.ib_profile);

            // set bg
            if(groupBgRes > 0){
                Drawable edit = themeResources.getDrawable(groupBgRes);
                toolbarLayout.setBackgroundDrawable(edit);
                // The same drawable instance is also handed to setBarBackground.
                setBarBackground(edit);

            }
            if(indicatorBg > 0){
                Drawable indicator = themeResources.getDrawable(indicatorBg);
                indicatorButton.setBackgroundDrawable(indicator);
            }

            if(editBgRes > 0){
                Drawable edit = themeResources.getDrawable(editBgRes);
                editButton.setImageDrawable(edit);
            }

            if(editBgClickRes > 0){
                // Padding is read before the new background because setBackgroundDrawable can
                // replace the view's padding with the drawable's own, and it is restored right
                // after.
                int paddingLeft  = editButton.getPaddingLeft();
                int paddingTop    = editButton.getPaddingTop();
                int paddingRight   = editButton.getPaddingRight();
                int paddingBottom= editButton.getPaddingBottom();

                editButton.setBackgroundDrawable(themeResources.getDrawable(editBgClickRes));

                editButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }

        }

    }

    public final void setListener(StatusCallback l) {
        listener = l;
    }

    public final void setStatusText(String text) {
        // tv_status is looked up on every call; the text passes through EmojiSpanner.applyEmoji
        // before display, and nothing happens when the view or context is missing.
        TextView tv = (TextView)findViewById(R.id.tv_status);
        if (tv != null && context != null) {
            tv.setText(EmojiSpanner.applyEmoji(context, text));
        }
    }

    /**
     * Maps the three bundled activity icons to theme drawables of the same name and any other ID
     * to ic_activitywhite; for example R.drawable.ic_activityred looks up "ic_activityred" in the
     * theme package. If the theme lacks that name the current icon is left unchanged. Without a
     * loaded theme, drawableId is set directly.
     */
    public final void setIndicatorIcon(int drawableId){
        // check theme
        if(themeResources != null && (themeDisabled == false) && ((themeName != null) && (themeName.compareTo("") != 0))) {
            if(drawableId == R.drawable.ic_activitygreen){
                int activityIconRes = themeResources.getIdentifier("ic_activitygreen", "drawable", themeName);
                if(activityIconRes > 0){
                    indicatorButton.setImageDrawable(themeResources.getDrawable(activityIconRes));
                }
            }else if(drawableId == R.drawable.ic_activityyellow){
                int activityIconRes = themeResources.getIdentifier("ic_activityyellow", "drawable", themeName);
                if(activityIconRes > 0){
                    indicatorButton.setImageDrawable(themeResources.getDrawable(activityIconRes));
                }
            }else if(drawableId == R.drawable.ic_activityred){
                int activityIconRes = themeResources.getIdentifier("ic_activityred", "drawable", themeName);
                if(activityIconRes > 0){
                    indicatorButton.setImageDrawable(themeResources.getDrawable(activityIconRes));
                }
            }else{
                int activityIconRes = themeResources.getIdentifier("ic_activitywhite", "drawable", themeName);
                if(activityIconRes > 0){
                    indicatorButton.setImageDrawable(themeResources.getDrawable(activityIconRes));
                }
            }

        }else{
            indicatorButton.setImageResource(drawableId);
        }
    }

    public final void reloadTheme(){
        // Rereads the preference, so a theme changed elsewhere is picked up; applyTheme only sets
        // drawables the theme defines and does not restore bundled ones.
        applyTheme();
    }

    public final void showDropDown(){
        super.show();
    }

    public final void hideDropDown(){
        super.hide();
    }
}
