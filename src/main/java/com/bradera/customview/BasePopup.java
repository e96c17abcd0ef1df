/*
 * Wraps a PopupWindow with the setup shared by the popups in this package. The constructor creates
 * the window and installs an interceptor that dismisses it on outside touches. Callers must pass a
 * view to setContentView before a subclass's show method calls prepareWindow. prepareWindow throws
 * IllegalStateException if no view was set; otherwise it fixes the background, wrap-content size,
 * focus and outside-touch flags.
 */
package com.bradera.customview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;


public class BasePopup {

    protected Context context;

    protected WindowManager windowManager;

    protected PopupWindow popupWindow;

    /**
     * Optional popup background; when it is null, prepareWindow substitutes an empty
     * BitmapDrawable.
     */
    protected Drawable background = null;

    protected View contentView;

    public BasePopup(final Context context) {
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        this.popupWindow.setTouchInterceptor(new PopupOutsideTouchListener(this));
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public final void setContentView(final android.view.View contentView) {
        this.contentView = contentView;
        this.popupWindow.setContentView(contentView);
    }

    public void dismiss() {
        this.popupWindow.dismiss();
    }

    public final void setOnDismissListener(final PopupWindow.OnDismissListener listener) {
        this.popupWindow.setOnDismissListener(listener);
    }

    protected void prepareWindow() {
        if (this.contentView ==null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }

        // A non-null background is set in both branches, because PopupWindow needs one for
        // outside-touch dismissal to work.
        if (this.background==null) {
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            this.popupWindow.setBackgroundDrawable(this.background);
        }
        this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.popupWindow.setTouchable(true);
        // The window is made focusable so the content view can receive key events, which
        // EmoticonKeyListener depends on.
        this.popupWindow.setFocusable(true);
        this.contentView.setFocusableInTouchMode(true);

        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setContentView(this.contentView);
    }

    protected void onDismiss() {
    }

    /**
     * Reads from the PopupWindow rather than the field, so it returns whatever view the window
     * currently holds.
     */
    public final android.view.View getContentView() {
        return this.popupWindow.getContentView();
    }

}
