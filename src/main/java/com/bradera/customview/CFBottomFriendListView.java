/*
 * Bottom bar holding a friend list that switches between a collapsed static bar and an expanded
 * dynamic bar that slides over the whole view. It also has a popup menu and optional drawables
 * from another installed package. The attribute constructor inflates the layout into this view,
 * wires the navigator buttons, builds the popup from the home_menu resource and applies the theme
 * last. The other constructors inflate nothing and leave the bars, home menu and popup null, so
 * only views built from XML attributes can use the other methods. The theme package name comes
 * from the preference store's "theme" entry, and drawables are looked up in that package by name.
 */
package com.bradera.customview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.lang.reflect.Constructor;

/**
 * Home menu view with auto create the pop menu
 */

public class CFBottomFriendListView extends RelativeLayout {

    /**
     * toggle takes its expand branch while this is false; nothing in this class assigns it.
     */
    boolean expanded = false;
    private boolean enabled = true;

    private Context context = null;
    VisibilityListener menuListener = null;

    IndexSelectionListener clickListener = null;

    FriendListCompletionListener dismissListener = null;

    private TypedArray styleAttributes = null;
    private ImageButton navigatorButton = null;

    /**
     * Holds resources only after applyTheme has resolved a non-empty theme package.
     */
    private Resources themeResources = null;
    private String themePackage = null;
    private boolean themeDisabled = false;

    private View rootView = null;
    private Menu menu = null;

    private MenuPopup menuPresenter;
    private ImageButton toggleButton;

    LinearLayout dynamicBar;
    LinearLayout staticBar;
    /**
     * The static bar's top captured when expanding, used as the slide distance both ways. For
     * example, a top of 800 px makes expand slide from 800 down to 0 and collapse from 0 back to
     * 800.
     */
    private int barTop;

    private AccelerateDecelerateInterpolator showInterpolator = new AccelerateDecelerateInterpolator();
    private AccelerateDecelerateInterpolator hideInterpolator = new AccelerateDecelerateInterpolator();

    private HomeMenuView homeMenu;

    /**
     * On a NameNotFoundException the stored theme is cleared, so later calls do not look up the
     * missing package again.
     */
    private void applyTheme() {

        try {
            CatfishPreferences cp = CatfishService.getPreferenceStore();
            // With no preference store, themePackage keeps whatever value it already had.
            if (cp != null)
                this.themePackage = cp.getString("theme", null);
            if (!themeDisabled && themePackage != null && themePackage.compareTo("") != 0)
                themeResources = getContext().getPackageManager()
                        .getResourcesForApplication(themePackage);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("CFBottomFriendListView", "ganti theme gagal");
            CatfishPreferences cp = CatfishService.getPreferenceStore();
            if (cp != null)
                cp.edit().putString("theme", null).commit();
        }
        // getIdentifier returns 0 for a name the theme lacks, so each drawable is replaced only
        // when that package defines it.
        if (themeResources != null && !themeDisabled && themePackage != null && themePackage.compareTo("") != 0) {
            int bit8 = themeResources.getIdentifier("bg_bottombar", "drawable", themePackage);
            int ibbc = themeResources.getIdentifier("btn_bottom_friend_list", "drawable", themePackage);
            int ibcb = themeResources.getIdentifier("arrow_doubledown", "drawable", themePackage);
            int ucb = themeResources.getIdentifier("arrow_doubleup", "drawable", themePackage);

            if (bit8 > 0) {
                rootView.findViewById(R.id.ll_dynamic_bottom_friend_list).setBackgroundDrawable(themeResources.getDrawable(bit8));
                rootView.findViewById(R.id.ll_static_bottom_friend_list).setBackgroundDrawable(themeResources.getDrawable(bit8));
            }

            if (ibbc > 0) {
                // The left button's top padding is read before its background is replaced, because
                // a new background drawable can change padding. Five views then get that value on
                // all four sides, including the center button, whose background is left alone.
                int padding = rootView.findViewById(R.id.ib_bottom_friend_list_left).getPaddingTop();
                rootView.findViewById(R.id.iv_bottom_friend_list_navigator).setBackgroundDrawable(themeResources.getDrawable(ibbc));
                rootView.findViewById(R.id.ib_bottom_friend_list_left).setBackgroundDrawable(themeResources.getDrawable(ibbc));
                rootView.findViewById(R.id.ib_bottom_friend_list_right_center).setBackgroundDrawable(themeResources.getDrawable(ibbc));
                rootView.findViewById(R.id.iv_bottom_friend_list_navigator_static).setBackgroundDrawable(themeResources.getDrawable(ibbc));

                rootView.findViewById(R.id.iv_bottom_friend_list_navigator).setPadding(padding, padding, padding, padding);
                rootView.findViewById(R.id.ib_bottom_friend_list_left).setPadding(padding, padding, padding, padding);
                rootView.findViewById(R.id.ib_bottom_friend_list_center).setPadding(padding, padding, padding, padding);
                rootView.findViewById(R.id.ib_bottom_friend_list_right_center).setPadding(padding, padding, padding, padding);
                rootView.findViewById(R.id.iv_bottom_friend_list_navigator_static).setPadding(padding, padding, padding, padding);

            }

            if (ibcb > 0) {
                ((ImageView)rootView.findViewById(R.id.iv_bottom_friend_list_navigator)).setImageDrawable(themeResources.getDrawable(ibcb));
            }

            if (ucb > 0) {
                ((ImageView)rootView.findViewById(R.id.iv_bottom_friend_list_navigator_static)).setImageDrawable(themeResources.getDrawable(ucb));
            }

            // The home menu themes its own views after this view's drawables are set.
            if (this.homeMenu != null) {
                this.homeMenu.applyTheme();
            }
        }
    }

    public final void reloadTheme() {
        applyTheme();
    }

    /**
     * Only status 1 acts. It sets the built-in star first and then overrides it with the theme's
     * ic_star if one exists; any other status leaves the current icon unchanged.
     */
    public final void applyStarIcon(int status) {
        if (1 == status) {
            homeMenu.setCurrentIcon(getResources().getDrawable(R.drawable.ic_star));
            if (themeResources != null && !themeDisabled
                    && themePackage != null && themePackage.compareTo("") != 0) {
                int star = themeResources.getIdentifier("ic_star", "drawable", themePackage);
                if (star > 0)
                    homeMenu.setCurrentIcon(themeResources.getDrawable(star));

            }
        }
    }

    public final void setMenu(Menu menu) {
        homeMenu.setMenu(menu);
    }

    /**
     * Kept here and also passed to the home menu.
     */
    public final void setClickListener(IndexSelectionListener listener) {
        this.clickListener = listener;
        homeMenu.setListener(listener);
    }

    public final void setDismissListener(FriendListCompletionListener listener) {
        this.dismissListener = listener;
    }

    public final void setMenuListener(VisibilityListener listener) {
        this.menuListener = listener;
    }

    /**
     * menu is visible
     *
     * @return true if menu visible
     */
    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * Expanding hides the static bar, stretches the dynamic bar to fill the view from the top and
     * slides it from barTop to 0 over 400 ms. Collapsing slides it from 0 back to barTop, with no
     * layout change here. The expanded flag is not flipped here.
     */
    public final void toggle() {

        if (!this.expanded) {
            this.barTop = staticBar.getTop();
            staticBar.setVisibility(GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            dynamicBar.setLayoutParams(params);
            dynamicBar.setVisibility(VISIBLE);
            TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, this.barTop, Animation.ABSOLUTE, 0);
            ta.setDuration(400);
            ta.setInterpolator(showInterpolator);
            ta.setAnimationListener(new BottomFriendListShowAnimationListener(this));
            dynamicBar.startAnimation(ta);
        } else {
            TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, this.barTop);
            ta.setDuration(400);
            ta.setInterpolator(hideInterpolator);
            ta.setAnimationListener(new BottomFriendListHideAnimationListener(this));
            dynamicBar.startAnimation(ta);

            String now = "--- Bar Down --- Steady Top =" + this.barTop + " now top = " + dynamicBar.getTop();
        }
    }

    /**
     * Opens the menu popup anchored on toggleButton.
     */
    public final void hideToggleButton() {
        menuPresenter.show(toggleButton);
    }

    public CFBottomFriendListView(Context context) {
        super(context);
    }

    public CFBottomFriendListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * The only constructor that inflates the layout; everything the other methods touch is set up
     * here.
     */
    public CFBottomFriendListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.bottom_friend_list_customview,
                this);
        rootView = root;

        // The layout is inflated into this view, so the home menu can be found on this directly.
        this.homeMenu = (HomeMenuView) findViewById(R.id.hmv_home_menu);

        dynamicBar = (LinearLayout) root.findViewById(R.id.ll_dynamic_bottom_friend_list);
        staticBar = (LinearLayout) root.findViewById(R.id.ll_static_bottom_friend_list);
        ScrollView friendList = (ScrollView) root.findViewById(R.id.sv_homemenu);
        homeMenu.setBottomBar(staticBar);
        homeMenu.setScrollView(friendList);
        dynamicNavigator = (ImageButton) root.findViewById(R.id.iv_bottom_friend_list_navigator);
        staticNavigator = (ImageButton) root.findViewById(R.id.iv_bottom_friend_list_navigator_static);

        dynamicNavigator.setOnClickListener(new BottomFriendListToggleClickListener(this));
        staticNavigator.setOnClickListener(new BottomFriendListCollapseClickListener(this));

        // Index 0 of the homeMenuView styleable supplies the title text.
        styleAttributes = context.obtainStyledAttributes(attrs, R.styleable.homeMenuView);

        ((TextView)findViewById(R.id.tv_home_menu_title)).setText(styleAttributes.getString(0));

        // Precondition: the view must be created with an Activity context, or this cast throws
        // ClassCastException.
        MenuInflater menuInflater = ((Activity)context).getMenuInflater();
        Menu menu = createMenu(context);
        menuInflater.inflate(R.menu.home_menu, menu);
        menuPresenter = new MenuPopup(context);
        menuPresenter.loadMenu(menu);
        // The item listener relays picks; the binder is the popup's dismiss listener.
        menuPresenter.setListener(new BottomFriendListItemListener(this));
        menuPresenter.setDismissListener(new BottomFriendListBinder(this));

        // Setting a click listener makes the dynamic bar clickable, so taps on it are consumed
        // there rather than reaching views beneath.
        dynamicBar.setOnClickListener(new BottomFriendListNoopClickListener(this));
        // Runs last because it looks up views under rootView and calls into homeMenu, both set
        // above.
        applyTheme();
    }

    /**
     * Builds a Menu by reflection on the platform's internal MenuBuilder class. Any failure is
     * printed, and the menu of a platform PopupMenu is returned instead.
     */
    private static Menu createMenu(Context context) {
        Menu menu = null;
        try {
            Class<?> clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
            Constructor<?> cons = clazz.getDeclaredConstructor(Context.class);
            menu = (Menu) cons.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (menu == null)
            menu = new PopupMenu(context, new View(context)).getMenu();
        return menu;
    }

    /**
     * Assigned in the attribute constructor, each with its own click listener holding this view.
     */
    private ImageButton dynamicNavigator;
    private ImageButton staticNavigator;
}
