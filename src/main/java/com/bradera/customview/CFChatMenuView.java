/*
 * Chat input bar with a collapsed static row and an expanded dynamic row that adds a grid menu.
 * The attribute constructor inflates the layout and points every button and grid item at one
 * handler, which forwards a view id or menu item id to the menu click listener. It then themes
 * backgrounds from the preference store's theme package. Typed text lives in the static input, and
 * toggle copies it into the dynamic input each time. restoreDraft sets a key and loads the saved
 * text from the "chat_draft" preferences; detaching from the window writes the static input back
 * under that key.
 */
package com.bradera.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bradera.app.EmojiSpanner;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.VersionUtil;
import com.dkm.imes.R;

/**
 * Chat input bar with an expandable grid menu
 */

public class CFChatMenuView extends RelativeLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * The static bar's top captured when expanding, used as the slide distance both ways, as in
     * toggle.
     */
    private int barTop;
    EditText staticEditText = null;

    private EditText dynamicEditText = null;

    ToggleListener inputListener = null;

    private IndexListener menuClickListener = null;

    ViewMarker sendListener = null;

    ClickCallback selectionListener = null;

    boolean expanded = false;
    private boolean enabled = true;

    private GridView menuGrid = null;
    Context context = null;
    private TypedArray styleAttributes = null;

    Menu menu = null;

    /**
     * Null until restoreDraft runs; while it is null, nothing is saved on detach.
     */
    private String draftKey = null;

    private Resources themeResources = null;
    private String themePackage = null;
    private boolean themeDisabled = false;

    private RelativeLayout rootLayout;
    private RelativeLayout dynamicRoot;
    LinearLayout dynamicBar;
    LinearLayout staticBar;

    private AnticipateInterpolator hideInterpolator = new AnticipateInterpolator(.5f);
    private AccelerateDecelerateInterpolator showInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Returns 0 until the root layout has been laid out.
     */
    public final int getRootHeight() {
        return rootLayout.getHeight();
    }

    public final void setInputBackground(Drawable background) {
        staticEditText.setBackgroundDrawable(background);
        dynamicEditText.setBackgroundDrawable(background);
    }

    /**
     * Created at field initialisation, so the grid can take it in the constructor; setMenu
     * refreshes it after swapping the menu.
     */
    private BaseAdapter menuAdapter = new ChatMenuAdapter(this);

    public final void setMenu(Menu menu) {
        this.menu = menu;
        menuAdapter.notifyDataSetChanged();
    }

    public final void setSelectionListener(ClickCallback listener) {
        this.selectionListener = listener;
    }

    public final void setMenuClickListener(IndexListener listener) {
        this.menuClickListener = listener;
    }

    public final void setInputListener(ToggleListener listener) {
        this.inputListener = listener;
    }

    /**
     * The static input is replaced only when the key exists, with emoji spans applied to the saved
     * text; otherwise it keeps its current text.
     */
    public final void restoreDraft(String key) {
        this.draftKey = key;
        SharedPreferences sp = this.getContext().getSharedPreferences("chat_draft", Context.MODE_PRIVATE);
        if (sp.contains(this.draftKey)) {
            staticEditText.setText(EmojiSpanner.applyEmoji(this.getContext(), sp.getString(this.draftKey, "")));
        }
    }

    public final Editable getText() {
        return staticEditText.getText();
    }

    public final void setText(String text) {
        staticEditText.setText(text);
    }

    public final EditText getStaticInput() {
        return this.staticEditText;
    }

    public final EditText getDynamicInput() {
        return this.dynamicEditText;
    }

    public final void resetInputBackground() {
        staticEditText.setBackgroundResource(R.drawable.inputbg_comment_selector);
        dynamicEditText.setBackgroundResource(R.drawable.inputbg_comment_selector);
    }

    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * The static input is checked first, and at most one input loses focus per call.
     */
    public final void clearFocusIfNeeded() {
        if (this.staticEditText != null && this.staticEditText.hasFocus()) {
            this.staticEditText.clearFocus();
        } else if (this.dynamicEditText != null && this.dynamicEditText.hasFocus()) {
            this.dynamicEditText.clearFocus();
        }
    }

    /**
     * Expanding hides the static bar, stretches the dynamic bar to fill from the top and slides it
     * from barTop to 0 over 350 ms. Collapsing slides it back to barTop. Expand uses the
     * anticipate interpolator, so the bar first moves a little further down before rising. The
     * expanded flag is not flipped here.
     */
    public final void toggle() {

        if (!expanded) {
            this.barTop = staticBar.getTop();
            staticBar.setVisibility(GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            dynamicBar.setLayoutParams(params);
            dynamicBar.setVisibility(VISIBLE);
            TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, this.barTop, Animation.ABSOLUTE, 0);
            ta.setDuration(350);
            ta.setInterpolator(hideInterpolator);
            ta.setAnimationListener(new ChatShowListener(this));
            dynamicBar.startAnimation(ta);
        } else {
            TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, this.barTop);
            ta.setDuration(350);
            ta.setInterpolator(showInterpolator);
            ta.setAnimationListener(new ChatHideListener(this));
            dynamicBar.startAnimation(ta);

            String next = "--- Bar Down --- Steady Top =" + this.barTop + " now top = " + dynamicBar.getTop();
        }
        // Runs in both branches, so the dynamic input always starts from the static text. Nothing
        // here copies dynamic text back.
        dynamicEditText.setText(staticEditText.getText());
    }

    public CFChatMenuView(Context context) {
        super(context);
    }

    public CFChatMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public CFChatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dynamicRoot = (RelativeLayout) inflater.inflate(R.layout.cf_chat_menu_customview,
                this);

        this.dynamicBar = (LinearLayout) dynamicRoot.findViewById(R.id.ll_dynamic_bottom_friend_list);
        this.staticBar = (LinearLayout) dynamicRoot.findViewById(R.id.ll_static_bottom_friend_list);
        this.rootLayout = (RelativeLayout) dynamicRoot.findViewById(R.id.rl_root_bottom_friend_list);

        this.menuGrid = (GridView) dynamicRoot.findViewById(R.id.gv_chat_menu);
        this.menuGrid.setAdapter(this.menuAdapter);
        this.menuGrid.setOnItemClickListener(this);

        // The four static-row buttons include send; the dynamic row has no send button.
        ImageButton attach8 = (ImageButton) dynamicRoot.findViewById(R.id.iv_chat_menu_attach_static);
        ImageButton emoticon8 = (ImageButton) dynamicRoot.findViewById(R.id.iv_chat_menu_emoticon_static);
        ImageButton voice8 = (ImageButton) dynamicRoot.findViewById(R.id.iv_chat_menu_voice_static);
        ImageButton send8 = (ImageButton) dynamicRoot.findViewById(R.id.iv_chat_menu_send_static);

        ImageButton attach = (ImageButton) dynamicRoot.findViewById(R.id.iv_chat_menu_attach_dynamic);
        ImageButton emoticon = (ImageButton) dynamicRoot.findViewById(R.id.iv_chat_menu_emoticon_dynamic);
        ImageButton voice = (ImageButton) dynamicRoot.findViewById(R.id.iv_chat_menu_voice_dynamic);

        attach8.setOnClickListener(this);
        emoticon8.setOnClickListener(this);
        voice8.setOnClickListener(this);
        send8.setOnClickListener(this);

        attach.setOnClickListener(this);
        emoticon.setOnClickListener(this);
        voice.setOnClickListener(this);


        this.staticEditText = (EditText) dynamicRoot.findViewById(R.id.et_chat_menu_messagebox_static);

        this.dynamicEditText = (EditText) dynamicRoot.findViewById(R.id.et_chat_menu_messagebox_dynamic);
        this.dynamicEditText.setOnFocusChangeListener(new FocusChangeListener(this));

        // The custom editable factory is set only on Jelly Bean or later.
        if (VersionUtil.isJellyBeanOrLater())
            this.staticEditText.setEditableFactory(EditableFactoryProvider.getFactory());

        // The watcher holds the static send and voice buttons alongside the input.
        this.staticEditText.addTextChangedListener(new InputTextWatcher(this, send8, voice8));

        try {
            CatfishPreferences cp = CatfishService.getPreferenceStore();
            if (cp != null)
                this.themePackage = cp.getString("theme", null);
            if (!themeDisabled && themePackage != null && themePackage.compareTo("") != 0)
                themeResources = this.context.getPackageManager()
                        .getResourcesForApplication(themePackage);

        } catch (PackageManager.NameNotFoundException e) {
            // The stored theme is cleared so later views do not look up the missing package again.
            e.printStackTrace();
            Log.e("CFChatMenuView", "fail to change theme");
            CatfishPreferences cp = CatfishService.getPreferenceStore();
            cp.edit().putString("theme", null).commit();
        }
        // getIdentifier returns 0 for a missing name, so each background is replaced only when the
        // theme defines it. The attach drawable goes to the menu grid's container.
        if (themeResources != null && !themeDisabled && themePackage != null && themePackage.compareTo("") != 0) {
            int ibc = themeResources.getIdentifier("bg_bottombar", "drawable", themePackage);

            int attachId = themeResources.getIdentifier("bg_attach", "drawable", themePackage);

            int etd = themeResources.getIdentifier("inputbg_chat_selector", "drawable", themePackage);
            LinearLayout background = (LinearLayout) dynamicRoot.findViewById(R.id.ll_menu_grid);
            LinearLayout listFriend = (LinearLayout) dynamicRoot.findViewById(R.id.ll_bottom_friend_list);
            if (ibc > 0) {
                dynamicBar.setBackgroundDrawable(themeResources.getDrawable(ibc));
                staticBar.setBackgroundDrawable(themeResources.getDrawable(ibc));
                listFriend.setBackgroundDrawable(themeResources.getDrawable(ibc));
            }

            if (attachId > 0) {
                Drawable btnadd = themeResources.getDrawable(attachId);
                background.setBackgroundDrawable(btnadd);
            }

            if (etd > 0) {
                this.staticEditText.setBackgroundDrawable(themeResources.getDrawable(etd));
                this.dynamicEditText.setBackgroundDrawable(themeResources.getDrawable(etd));

            }
        }

    }

    /**
     * The listener receives the clicked button's view id.
     */
    @Override
    public void onClick(View v) {
        if (menuClickListener != null) {
            menuClickListener.onIndexSelected(v.getId());
        }
    }

    /**
     * The draft is written with commit, which returns only after the value is stored, before the
     * view finishes detaching.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Save draft
        if (draftKey != null) {
            this.getContext().getSharedPreferences("chat_draft", Context.MODE_PRIVATE).edit().putString(draftKey, staticEditText.getText().toString()).commit();
        }
        super.onDetachedFromWindow();
    }

    /**
     * The grid position indexes the current menu, so the listener receives the id of the item at
     * that position.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (menuClickListener != null) {
            menuClickListener.onIndexSelected(menu.getItem(position).getItemId());
        }
    }
}
