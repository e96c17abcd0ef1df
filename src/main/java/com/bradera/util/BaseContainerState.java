package com.bradera.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Shared state of a ScheduledDrawable: its child drawables (the first childCount entries of
 * drawables) and cached answers about them, which addDrawable resets.
 */
abstract class BaseContainerState extends Drawable.ConstantState {

    /**
     * Copied children get owner as their callback, so their invalidations reach the drawable that
     * now holds them.
     */
    final ScheduledDrawable owner;
    Drawable[] drawables;
    int childCount;
    int changingConfigurations;
    int childrenChangingConfigurations;
    Rect constantPadding;
    boolean paddingChecked;
    boolean constantSizeChecked;
    int constantWidth;
    int constantHeight;
    boolean opacityChecked;
    int opacity;
    boolean statefulChecked;
    boolean stateful;

    BaseContainerState(BaseContainerState orig, ScheduledDrawable owner, Resources res) {
        this.owner = owner;
        if (orig != null) {
            this.changingConfigurations = orig.changingConfigurations;
            this.childrenChangingConfigurations = orig.childrenChangingConfigurations;
            Drawable[] origDrawables = orig.drawables;
            // The copy keeps the original's capacity, not just its childCount.
            this.drawables = new Drawable[origDrawables.length];
            this.childCount = orig.childCount;
            for (int i = 0; i < this.childCount; i++) {
                Drawable.ConstantState cs = origDrawables[i].getConstantState();
                // Each child is rebuilt from its constant state (using res when given) so the copy
                // doesn't share a child instance; a child without one is shared.
                Drawable d = cs == null ? origDrawables[i] : (res != null ? cs.newDrawable(res) : cs.newDrawable());
                d.setCallback(owner);
                this.drawables[i] = d;
            }
        } else {
            // Starting capacity is 10 children; growArray enlarges it.
            this.drawables = new Drawable[10];
            this.childCount = 0;
        }
    }

    @Override
    public int getChangingConfigurations() {
        return this.changingConfigurations | this.childrenChangingConfigurations;
    }

    public final int getFrameCount() {
        return this.childCount;
    }

    public final Drawable[] getDrawables() {
        return this.drawables;
    }

    public void growArray(int oldSize, int newSize) {
        Drawable[] newDrawables = new Drawable[newSize];
        // Only the first oldSize entries carry over; newSize must be at least oldSize or arraycopy
        // throws.
        System.arraycopy(this.drawables, 0, newDrawables, 0, oldSize);
        this.drawables = newDrawables;
    }

    final Rect getConstantPadding() {
        if (!this.paddingChecked) {
            // Each side takes the largest padding any child reports; null when no child reports
            // padding.
            Rect r = null;
            Rect t = new Rect();
            for (int i = 0; i < this.childCount; i++) {
                if (this.drawables[i].getPadding(t)) {
                    if (r == null) {
                        r = new Rect();
                    }
                    r.left = Math.max(r.left, t.left);
                    r.top = Math.max(r.top, t.top);
                    r.right = Math.max(r.right, t.right);
                    r.bottom = Math.max(r.bottom, t.bottom);
                }
            }
            this.constantPadding = r;
            this.paddingChecked = true;
        }
        return this.constantPadding;
    }

    final void computeConstantSize() {
        if (!this.constantSizeChecked) {
            // With no children both stay -1, meaning no intrinsic size; otherwise each is the
            // largest child's.
            this.constantWidth = -1;
            this.constantHeight = -1;
            for (int i = 0; i < this.childCount; i++) {
                this.constantWidth = Math.max(this.constantWidth, this.drawables[i].getIntrinsicWidth());
                this.constantHeight = Math.max(this.constantHeight, this.drawables[i].getIntrinsicHeight());
            }
            this.constantSizeChecked = true;
        }
    }

    final int getOpacity() {
        if (!this.opacityChecked) {
            // No children gives TRANSPARENT; otherwise the children's opacities are combined
            // through resolveOpacity.
            int op = this.childCount > 0 ? this.drawables[0].getOpacity() : android.graphics.PixelFormat.TRANSPARENT;
            for (int i = 1; i < this.childCount; i++) {
                op = Drawable.resolveOpacity(op, this.drawables[i].getOpacity());
            }
            this.opacity = op;
            this.opacityChecked = true;
        }
        return this.opacity;
    }

    final boolean isStateful() {
        if (!this.statefulChecked) {
            // The container is stateful when any one child is.
            boolean s = false;
            for (int i = 0; i < this.childCount; i++) {
                s |= this.drawables[i].isStateful();
            }
            this.stateful = s;
            this.statefulChecked = true;
        }
        return this.stateful;
    }
}
