/*
 * Builds a full-width popup holding a single home menu button and can reskin it from an installed
 * theme package. The constructor inflates the button layout, sets it as content and calls
 * applyTheme. applyTheme reads the theme package name from the service's preference store and
 * loads that package's resources. When the theme has a btn_dark_selector drawable, it becomes the
 * button background. prepareWindow keeps the base setup but widens the window to MATCH_PARENT.
 */
package com.bradera.customview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.util.ArrayList;
import java.util.List;

public final class HomeMenuPopup extends BasePopup {

    private TextView titleView = null;

    private ImageView iconView = null;

    private List items = new ArrayList();

    private HomeMenuDismissListener dismissListener;

    private boolean menuShown = false;

    private boolean pinned;

    private int spacing = 0;

    private String defaultTheme = null;
    private int selectedIndex = -1;
    private Drawable bubbleBackground = null;

    
    private int padding = 0;
    private Resources themeResources = null;
    private String themePackage = null;
    private boolean themeDisabled = false;
    
    private LayoutInflater inflater;
    private Context context2 = null;
    
    private View contentView4;


    public HomeMenuPopup(final Context context) {
        super(context);
        this.context2 = context;
        // Replaces the interceptor installed by BasePopup with one that consumes every touch, so
        // outside touches no longer dismiss this popup.
        this.popupWindow.setTouchInterceptor(new HomeMenuTouchInterceptor(this));
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.contentView4 = (ViewGroup) inflater.inflate(R.layout.home_menu_button_customview, null);
        this.titleView = (TextView) this.contentView4.findViewById(R.id.tv_home_menu_button);
        this.iconView = (ImageView) this.contentView4.findViewById(R.id.iv_home_menu_button);

    	this.contentView4.setLayoutParams(new ViewGroup.LayoutParams(
    		ViewGroup.LayoutParams.MATCH_PARENT,
    		ViewGroup.LayoutParams.WRAP_CONTENT));



        this.setContentView(this.contentView4);
        applyTheme();
    }

  @Override
  public final void dismiss() {
      this.popupWindow.dismiss();
  }

  public final void applyTheme() {
  try {
      final CatfishPreferences prefs = CatfishService.getPreferenceStore();
      if (prefs!=null)
          this.themePackage = prefs.getString("theme", null);
      if (!this.themeDisabled && this.themePackage!=null && this.themePackage.compareTo("") !=0)
      this.themeResources = this.context2.getPackageManager().getResourcesForApplication(this.themePackage);
  } catch (final PackageManager.NameNotFoundException e) {
      // When the theme package is not installed, its name is logged and overwritten with null in
      // the preferences, so later reads get no theme. themeResources keeps whatever value it had
      // before.
      e.printStackTrace();
      Log.e("HomeMenuPopupDrag", "ganti theme gagal");
      final CatfishPreferences prefs = CatfishService.getPreferenceStore();
      if (prefs!=null)
          prefs.edit().putString("theme", null).commit();
  }

  // The package checks are repeated so that a failed or skipped lookup leaves the layout's default
  // background in place.
  if (this.themeResources!=null && !themeDisabled && this.themePackage!=null && this.themePackage.compareTo("") !=0) {
      int id = -1;
      // getIdentifier returns 0 when the theme has no such drawable, so the id > 0 test guards the
      // lookup; the -1 start value is overwritten at once.
      id = this.themeResources.getIdentifier("btn_dark_selector", "drawable", this.themePackage);
      if (id > 0) {
          this.contentView4.findViewById(R.id.ll_home_menu_button_root).setBackgroundDrawable(this.themeResources.getDrawable(id));
      }
  }
  }

  @Override
  protected final void prepareWindow() {
      super.prepareWindow();
      // Runs after the base setup so MATCH_PARENT replaces the WRAP_CONTENT width set there; the
      // height stays WRAP_CONTENT.
      this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
  }

  @Override
  public final void onDismiss() {
      if (!this.pinned && this.dismissListener!=null) {
          this.menuShown = false;
      }
  }

}
