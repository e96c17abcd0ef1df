/*
 * Shows one sticker image in a small popup placed near a given screen rectangle. The constructor
 * inflates the layout, sets it as content and loads the image resource. show runs prepareWindow
 * and attaches the menu-key listener. It then enlarges the image's layout box by 30 pixels each
 * way and places the window above and to the left of the rectangle's top-left corner. show sets
 * the showing flag and EmoticonKeyListener clears it.
 */
package com.bradera.customview;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dkm.imes.R;

public final class EmoticonPopup extends BasePopup {

    private EmoticonPopupListener dismissListener;

    /**
     * Package-visible so EmoticonKeyListener can read and clear it.
     */
    boolean showing = false;

    private Rect anchorRect = null;

    private LayoutInflater inflater;
    private ImageView emoticonView;
    private View root;

    public EmoticonPopup(final Context context, final int resourceId, final Rect rect) {
        super(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.root = (ViewGroup) this.inflater.inflate(
            R.layout.emoticon_popup_viewer, null);
        // Both branches make the root wrap its content; the type check only picks which
        // LayoutParams class is used.
        if (root.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            root.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            root.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        this.setContentView(root);
        this.emoticonView = (ImageView) root.findViewById(R.id.iv_emoticon);
        this.emoticonView.setImageResource(resourceId);
        anchorRect = rect;
    }

  @Override
  public final void dismiss() {
      this.popupWindow.dismiss();
  }

  public final void show(final android.view.View view) {
	    this.prepareWindow();
	    this.getContentView().setOnKeyListener(new EmoticonKeyListener(this));


	    this.popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
	    
	    this.emoticonView.getLayoutParams();
	    // The measured size plus 30 pixels per side becomes the image's box, so a 100 by 80
	    // measurement gives 130 by 110.
	    this.emoticonView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    int stickerWidth = this.emoticonView.getMeasuredWidth();
	    int stickerHeight = this.emoticonView.getMeasuredHeight();
	    int padding = 30;
	    if (this.emoticonView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
	    	this.emoticonView.setLayoutParams(new LinearLayout.LayoutParams(stickerWidth + padding,
	                stickerHeight + padding));
	    } else {
	        this.emoticonView.setLayoutParams(new android.view.ViewGroup.LayoutParams(stickerWidth + padding,
	                stickerHeight + padding));
	    }
	    
	    float density = this.context.getResources().getDisplayMetrics().density;
	    // The same variable is reused as a 20dp offset rounded to pixels. At density 2.0 it is 40,
	    // so the window origin sits 55 pixels left of and above the anchor's top-left corner.
	    padding = (int)(20 * density + 0.5f);
	    int stickerX = this.anchorRect.left - (padding + 15);
	    int stickerY = this.anchorRect.top - (padding + 15);

	    // With NO_GRAVITY, x and y are taken from the top-left of the screen; the view only
	    // supplies the window to attach to.
	    this.popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, stickerX, stickerY);
	    this.showing = true;
  }



  @Override
  public final void onDismiss() {
  	if (this.dismissListener != null) {
  		this.showing = false;
  	}
  }

}
