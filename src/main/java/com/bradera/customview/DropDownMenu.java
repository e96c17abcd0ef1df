/*
 * Shows MenuEntry titles in a popup beside an anchor view. addItem fills the list, DropDownAdapter
 * renders it, and ItemClickListener reports a tapped entry's id to the ItemSelectListener before
 * dismissing. show measures the content, places the popup on whichever side of the anchor has more
 * room, picks an animation style and opens the window. The showing flag is shared with the click
 * and key listeners to track whether the popup is open.
 */
package com.bradera.customview;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dkm.imes.R;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends BasePopup implements PopupWindow.OnDismissListener {

    private LayoutInflater inflater;
    private ListView listView;
    private View contentView2;
    ItemSelectListener itemSelectListener;
    private DismissListener dismissListener;
    private TextView widestTextView;
    boolean itemClicked;
    private int animationMode;
    List items = new ArrayList<>();
    private DropDownAdapter adapter;
    boolean showing = false;
    /**
     * Zero means not yet measured. show fills it once, and later calls reuse that width even after
     * more items are added.
     */
    private int maxWidth = 0;

    public DropDownMenu(Context context) {
	super(context);
	inflater = (LayoutInflater) context
	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	contentView2 = (ViewGroup) inflater.inflate(R.layout.menu_drop_down,
	        null);
	listView = (ListView) contentView2.findViewById(R.id.listView1);
	widestTextView = (TextView) contentView2
	        .findViewById(R.id.tvWidestText);
	contentView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	        ViewGroup.LayoutParams.WRAP_CONTENT));
	setContentView(contentView2);

	// 5: choose the animation from the anchor's horizontal position
	animationMode = 5;
	adapter = new DropDownAdapter(this, context, this);
	listView.setAdapter(adapter);
    }

    public final void show(View anchor) {
	prepareWindow();

	// Reset on each show. ItemClickListener sets it before dismissing, so onDismiss can tell an
	// item tap from other dismissals.
	itemClicked = false;

	getContentView().setOnKeyListener(new MenuKeyListener(this));

	final int[] location = new int[2];
	anchor.getLocationOnScreen(location);

	final Rect anchorRect = new Rect(location[0], location[1], location[0]
	        + anchor.getWidth(), location[1] + anchor.getHeight());

	contentView2.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
	        ViewGroup.LayoutParams.WRAP_CONTENT);

	final int rootHeight = contentView2.getMeasuredHeight();
	if (maxWidth == 0) {
	    maxWidth = contentView2.getMeasuredWidth();
	}

	final int screenWidth = windowManager.getDefaultDisplay().getWidth();
	final int screenHeight = windowManager.getDefaultDisplay().getHeight();

	int xPos;
	// With screenWidth 720 and maxWidth 300, an anchor at left 600 and 80 wide overflows, so xPos
	// = 600 - (300 - 80) = 380, which lines up the right edges. A negative result is clamped to 0.
	if ((anchorRect.left + maxWidth) > screenWidth) {
	    xPos = anchorRect.left - (maxWidth - anchor.getWidth());
	    xPos = (xPos < 0) ? 0 : xPos;
	} else {
	    // An anchor wider than the popup centers it: left 100 and width 400 give 300 - 150 = 150.
	    // Otherwise the popup starts at the anchor's left edge.
	    if (anchor.getWidth() > maxWidth) {
		xPos = anchorRect.centerX() - (maxWidth / 2);
	    } else {
		xPos = anchorRect.left;
	    }
	}
	int yPos;

	final int dyTop = anchorRect.top;
	final int dyBottom = screenHeight - anchorRect.bottom;

	final boolean onTop = (dyTop > dyBottom) ? true : false;

	if (onTop) {
	    // With screen height 1280 and an anchor spanning 1000 to 1080, dyTop 1000 beats dyBottom
	    // 200; a tie would go below. A 500-high popup sits at y 500, while an 1100-high one goes
	    // to y 15 with its list cut to 1000 - 80 = 920.
	    if (rootHeight > dyTop) {
		yPos = 15;
		final ViewGroup.LayoutParams l = listView.getLayoutParams();
		l.height = dyTop - anchor.getHeight();
	    } else {
		yPos = anchorRect.top - rootHeight;
	    }
	} else {
	    yPos = anchorRect.bottom;

	    // Below the anchor, the list height is capped to the space left under it, and the popup's
	    // top sits on the anchor's bottom edge.
	    if (rootHeight > dyBottom) {
		final ViewGroup.LayoutParams l = listView.getLayoutParams();
		l.height = dyBottom;
	    }
	}

	final int centerX = anchorRect.centerX();

	switch (animationMode) {
	case 1:
	    popupWindow
	            .setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left
	                    : R.style.Animations_PopDownMenu_Left);
	    break;

	case 2:
	    popupWindow
	            .setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right
	                    : R.style.Animations_PopDownMenu_Right);
	    break;

	case 3:
	    popupWindow
	            .setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center
	                    : R.style.Animations_PopDownMenu_Center);
	    break;

	case 4:
	    popupWindow
	            .setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect
	                    : R.style.Animations_PopDownMenu_Reflect);
	    break;

	case 5:
	    // With screen width 720, a centerX up to 180 uses the left style, 181 to 539 the center
	    // style, and 540 or more the right style.
	    if (centerX <= screenWidth / 4) {
		popupWindow
		        .setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left
		                : R.style.Animations_PopDownMenu_Left);
	    } else if (centerX > (screenWidth / 4) && centerX < (screenWidth / 4) * 3) {
		popupWindow
		        .setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center
		                : R.style.Animations_PopDownMenu_Center);
	    } else {
		popupWindow
		        .setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right
		                : R.style.Animations_PopDownMenu_Right);
	    }

	    break;
	}

	popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	showing = true;
    }

    public final void addItem(MenuEntry action) {
	items.add(action);
    }

    public final void setItemSelectListener(ItemSelectListener listener) {
	itemSelectListener = listener;
    }

    public final void setDismissListener(DismissListener listener) {
	this.setOnDismissListener(this);
	this.dismissListener = listener;
    }

    /**
     * The first longest title wins ties: "Copy", "Delete", "Rename" gives "Deletezzz". Titles must
     * be non-null, and an empty list yields just "zzz".
     */
    public final void updateWidestText() {
	String widest = "";
	int tmp = 0;
	for (MenuEntry item : (List<MenuEntry>) items) {
	    if (item.getTitle().length() > tmp) {
		tmp = item.getTitle().length();
		widest = item.getTitle();
	    }
	}

	widestTextView.setText(widest + "zzz");
	adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss() {
	// showing is cleared here only when no item was tapped and a dismiss listener is set. After an
	// item tap, ItemClickListener clears it instead.
	if (!itemClicked && dismissListener != null) {
	    showing = false;
	}
    }
}
