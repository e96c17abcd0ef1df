/*
 * Button for the home menu popup, an icon over a label, inflated from home_menu_button_customview
 * directly into this LinearLayout. Touches on the root layout go to HomeMenuButtonTouchListener,
 * gestures go through gestureDetector with HomeMenuButtonGestureListener, and a HomeMenuPopup is
 * kept as the highlighter. Both constructors run inflateButton, which ends by applying the theme
 * named by the "theme" preference. HomeMenuView calls applyTheme again on each button when the
 * theme changes, and reads back the item ID that setItemId stores in the root layout's tag.
 */
package com.bradera.customview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

/**
 * Button menu untuk home menu popup, punya property icon dan label
 *
 */
public class HomeMenuButtonView extends LinearLayout {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //  Member field
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private ImageView           iconView        = null;
    private TextView            labelView       = null;
    private HomeMenuPopup       highlighter     = null;
    private boolean             selected        = false;
    private LinearLayout        rootLayout      = null;
    private String              label           = null;
    private int                 position        = -1;
    private Drawable            icon            = null;
    private int                 itemId          = 0;
    private boolean             dirty           = false;
    private Resources           themeResources  = null;
    private String              themeName       = null;
    private boolean             themeDisabled   = false;
    private View                layoutView      = null;
    /**
     * Field initializers run after super(context), so getContext() already returns the context
     * here and both objects exist before inflateButton runs.
     */
    private GestureDetector.OnGestureListener   gestureListener = new HomeMenuButtonGestureListener(this);
    GestureDetector             gestureDetector = new GestureDetector(getContext(), gestureListener);

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //  Constructor
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public HomeMenuButtonView(Context context) {
        super(context);
        inflateButton(context);
    }

    private void inflateButton(Context context) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout to this view and returns this, so
        // layoutView is this button itself.
        LinearLayout layout = (LinearLayout)vi.inflate(R.layout.home_menu_button_customview, this);
        layoutView = layout;
        iconView = (ImageView)layout.findViewById(R.id.iv_home_menu_button);
        labelView = (TextView)layout.findViewById(R.id.tv_home_menu_button);
        rootLayout = (LinearLayout)layout.findViewById(R.id.ll_home_menu_button_root);


        // The touch listener sits on the inner root layout, not on this view, so touches must land
        // on the inflated content.
        rootLayout.setOnTouchListener(new HomeMenuButtonTouchListener(this));
        // Created before applyTheme so the theme step can restyle it as well.
        highlighter = new HomeMenuPopup(getContext());
        applyTheme();
    }

    public HomeMenuButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateButton(context);
    }

    public final void applyTheme(){
        try {
            // get pref
            CatfishPreferences prefs = CatfishService.getPreferenceStore();;
            if(prefs != null){
                themeName = prefs.getString("theme", null);
            }
            // A theme applies only when it is enabled and the name is non-empty;
            // getResourcesForApplication throws NameNotFoundException when no such package is
            // installed.
            if((themeDisabled == false) && ((themeName != null) && (themeName.compareTo("") != 0))){
                themeResources = getContext().getPackageManager().getResourcesForApplication(themeName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("HomeMenuButtonView", "ganti theme gagal" );
            CatfishPreferences prefs = CatfishService.getPreferenceStore();
            // Clearing the preference stops later calls from trying the same missing package; the
            // null check skips this when the store is null.
            if(null != prefs) prefs.edit().putString("theme", null).commit();
        }

        // Runs only with loaded theme resources and a non-empty name; otherwise the bundled
        // background stays.
        if((themeResources != null) && ((themeDisabled == false) && ((themeName != null) && (themeName.compareTo("") != 0))) ){
            // check resources
            int customHomeBgRes = themeResources.getIdentifier("btn_dark_selector", "drawable", themeName);

            // set custom global resources (btn dark based themes)
            if(customHomeBgRes > 0){
                // ll_home_menu_button_root is the same view held in rootLayout; padding is saved
                // first because setBackgroundDrawable can swap in the drawable's own padding.
                int paddingTop    = layoutView.findViewById(R.id.ll_home_menu_button_root).getPaddingTop();
                int paddingBottom= layoutView.findViewById(R.id.ll_home_menu_button_root).getPaddingBottom();
                int paddingLeft  = layoutView.findViewById(R.id.ll_home_menu_button_root).getPaddingLeft();
                int paddingRight   = layoutView.findViewById(R.id.ll_home_menu_button_root).getPaddingRight();

                // set bg
                Drawable homeReceiveBubble = themeResources.getDrawable(customHomeBgRes);
                layoutView.findViewById(R.id.ll_home_menu_button_root).setBackgroundDrawable(homeReceiveBubble);

                // set padding
                layoutView.findViewById(R.id.ll_home_menu_button_root).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }

            // set highlighter if exists
            if(null != highlighter ) highlighter.applyTheme();
        }
    }

    /**
     * Inject ID homebutton ke tag button view
     *
     * @param id
     */
    public final void setItemId(int id) {
        itemId = id;
        // rootLayout is the click target HomeMenuView registers, and its onClick reads this
        // autoboxed Integer back as the item ID.
        rootLayout.setTag(itemId);
    }

    /**
     * Mengubah ikon button
     *
     * @param icon Ikon gambar
     */
    public final void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        this.icon = icon;
    }

    /**
     * Mengatur label dari button
     *
     * @param label Label dari button ini
     */
    public final void setLabel(String label) {
        labelView.setText(label);
        this.label = label;
    }

}
