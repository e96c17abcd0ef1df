/*
 * A bottom panel whose inner container slides up into view and back down. The constructor inflates
 * bottom_bar_pull_up into this view and keeps its ll_container. show makes the container visible
 * and slides it from barHeight below to its resting place over 300 ms, and hide slides it back
 * down. The shown flag changes as soon as each animation starts, not when it ends. barHeight is
 * not set here; while it is 0 the slides cover no distance.
 */
package com.bradera.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dkm.imes.R;

public class CFBottombarPullUp extends RelativeLayout {
    int barHeight;
    boolean shown = false;
    private Context context = null;
    RelativeLayout inflatedRoot;
    protected LinearLayout container;
    /**
     * A tension of 0.5 makes the hide slide pull back slightly before it moves down.
     */
    private AnticipateInterpolator hideInterpolator = new AnticipateInterpolator(.5f);
    private AccelerateDecelerateInterpolator showInterpolator = new AccelerateDecelerateInterpolator();

    PullUpDismissListener hideListener;

    PullUpCallback showListener;

    private final TouchHelperBase viewHelper;

    public CFBottombarPullUp(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflatedRoot = (RelativeLayout) inflater.inflate(R.layout.bottom_bar_pull_up,
                this);
        container = (LinearLayout) inflatedRoot.findViewById(R.id.ll_container);
        viewHelper = new ViewHelper(this, (byte) 0);
        this.context = context;
    }

    public final void show() {
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, barHeight, Animation.ABSOLUTE, 0);
        ta.setDuration(300);
        ta.setInterpolator(showInterpolator);
        container.setVisibility(VISIBLE);
        ta.setAnimationListener(new PullUpShowAnimationListener(this));
        container.startAnimation(ta);
        // isShowing reports true from here on, even while the slide is still running.
        shown = true;
    }

    public final void setListener(PullUpCallback listener) {
        this.showListener = listener;

    }

    public final void hide() {
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, barHeight);
        ta.setDuration(300);
        ta.setInterpolator(hideInterpolator);
        ta.setAnimationListener(new PullUpHideAnimationListener(this));
        container.startAnimation(ta);
        shown = false;
    }

    public final boolean isShowing() {
        return this.shown;
    }

    /**
     * Appends the intercept_link layout to the container and registers a global layout listener
     * holding this view. Each call adds another copy of the layout and another listener.
     */
    protected final void inflateInterceptLink() {

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.intercept_link, container);
        container.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutReadyListener(this));

    }

}
