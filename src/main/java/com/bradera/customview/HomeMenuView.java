/*
 * Container that builds a home menu from a Menu object: the first three items go to three image
 * buttons in an external bottom bar, and the rest become HomeMenuButtonView rows inside
 * home_menu_layout. setBottomBar must be called before setMenu, since setMenu looks the bottom
 * buttons up inside that bar. Clicks on either kind of button arrive in onClick, which reads the
 * item ID from the view's tag, records the item's position as currentIndex for setCurrentIcon, and
 * passes the item ID to the IndexSelectionListener.
 */
package com.bradera.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dkm.imes.R;

/**
 * Container buat menyusun button-button di home menu popup.
 *
 */
public class HomeMenuView extends LinearLayout implements View.OnClickListener {

    IndexSelectionListener      listener                = null;
    private HomeMenuButtonView[]        menuButtons     = null;
    private LinearLayout        buttonContainer         = null;
    private LinearLayout        bottomBar               = null;
    private ScrollView          scrollView              = null;
    /**
     * Menu position of the last clicked item, 0 until a click arrives; setCurrentIcon changes the
     * icon at this position.
     */
    private int                 currentIndex            = 0;
    private Context             context                 = null;
    private ImageButton[]       bottomButtons           = null;
    private Menu                menu                    = null;

    /**
     * This constructor neither inflates the layout nor stores context, so only views built with
     * the attribute constructor can load a menu.
     */
    public HomeMenuView(Context context) {
        super(context);
    }

    public HomeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout)vi.inflate(R.layout.home_menu_customview, this);
        buttonContainer = (LinearLayout)layout.findViewById(R.id.home_menu_layout);
        buttonContainer.setTag(this);
    }

    /**
     * Jika layout diubah temanya maka update tampilan button juga diproses
     */
    public final void applyTheme(){
        // Null until setMenu runs.
        if(null != menuButtons) {
            for (int i = 0; i < menuButtons.length; i++) {
                menuButtons[i].applyTheme();
            }
        }
    }

    /**
     * Menampilkan ikon untuk button yang sedang dipilih
     *
     * @param drawable
     */
    public final void setCurrentIcon(Drawable drawable) {
        // Positions 0 to 2 also have a bottom-bar button; menuButtons holds an entry for every
        // position, including those never added to the container.
        if (currentIndex < bottomButtons.length) {
            bottomButtons[currentIndex].setImageDrawable(drawable);
        }
        menuButtons[currentIndex].setIcon(drawable);
    }

    /**
     * Mengeset menu (dari resource) untuk home menu popup
     *
     * @param menu Struktur menu
     */
    public final void setMenu(Menu menu) {
        this.menu = menu;
        int count = menu.size();
        // Fixed at three because the bottom bar has three buttons, found by ID below.
        bottomButtons = new ImageButton[3];
        menuButtons = new HomeMenuButtonView[count];
        buttonContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            menuButtons[i] = new HomeMenuButtonView(context);
            // Items 0 to 2 still get a button object, but it is neither added to the container nor
            // wired for clicks; a 5-item menu adds only items 3 and 4.
            if (i < bottomButtons.length) {
                continue;
            }
            LinearLayout outer = (LinearLayout)menuButtons[i].
                    findViewById(R.id.ll_home_menu_button_root);
            // The click target is the inner root layout, which carries the item ID tag from
            // setItemId.
            outer.setOnClickListener(this);
            buttonContainer.addView(menuButtons[i]);
        }

        bottomButtons[0] = (ImageButton)bottomBar.findViewById(R.id.ib_bottom_friend_list_left);
        bottomButtons[0].setOnClickListener(this);
        bottomButtons[1] = (ImageButton)bottomBar.findViewById(R.id.ib_bottom_friend_list_center);
        bottomButtons[1].setOnClickListener(this);
        bottomButtons[2] = (ImageButton)bottomBar.findViewById(R.id.ib_bottom_friend_list_right_center);
        bottomButtons[2].setOnClickListener(this);

        // Items from position 3 get icon, label and ID; items 0 to 2 only give their bottom button
        // an icon and an Integer ID tag, so their menu button objects keep no icon or label.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (i >= bottomButtons.length) {
                menuButtons[i].setIcon(item.getIcon());
                menuButtons[i].setLabel(item.getTitle().toString());
                menuButtons[i].setItemId(item.getItemId());
            }
            if (i < bottomButtons.length) {
                bottomButtons[i].setImageDrawable(item.getIcon());
                bottomButtons[i].setTag(Integer.valueOf(item.getItemId()));
            }
        }
    }

    /**
     * Mengatur bottom bar-nya
     *
     * @param bottomBar
     */
    public final void setBottomBar(LinearLayout bottomBar) {
        this.bottomBar = bottomBar;
    }

    /**
     * Mengubah scroll view
     *
     * @param scrollView
     */
    public final void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Mendaftar listener-nya buat dapat notifikasi kalau index item dipilih
     *
     * @param listener Listener
     */
    public final void setListener(IndexSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        // Every view that reaches here carries an Integer item ID, set by setItemId or by setMenu
        // on the bottom buttons.
        int idx = (Integer)tag;
        // Linear search maps the ID back to its menu position; an ID with no match leaves
        // currentIndex unchanged.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == idx) {
                currentIndex = i;
                break;
            }
        }
        // The listener receives the item ID, not the position found above, and must be set before
        // any click arrives.
        listener.onIndexSelected(idx);
    }
}
