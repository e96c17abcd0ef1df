package com.bradera.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable that shows one of the children held in its BaseContainerState at a time
 * (selectDrawable), passing bounds, state, alpha and filter on to it; the base of
 * AnimatedBackground.
 */
public class ScheduledDrawable extends Drawable implements Drawable.Callback {

    /**
     * Must be set through setState before use; most methods read it without a null check.
     */
    private BaseContainerState containerState;
    private Drawable currDrawable;
    private int curIndex = -1;
    /**
     * Alpha and filter are kept here so a child selected later receives them too.
     */
    private int alpha = 0xFF;
    private ColorFilter colorFilter;
    private boolean mutated;

    @Override
    public void draw(Canvas canvas) {
        if (this.currDrawable != null) {
            this.currDrawable.draw(canvas);
        }
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | this.containerState.getChangingConfigurations();
    }

    @Override
    public boolean getPadding(Rect padding) {
        // A padding shared by the children wins; only without it does the shown child decide.
        Rect r = this.containerState.getConstantPadding();
        if (r != null) {
            padding.set(r);
            return true;
        }
        return this.currDrawable != null ? this.currDrawable.getPadding(padding) : super.getPadding(padding);
    }

    @Override
    public void setAlpha(int alpha) {
        // Children are only told of real changes; the alpha applies to the shown child at once and
        // to others when selected.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            if (this.currDrawable != null) {
                this.currDrawable.setAlpha(alpha);
            }
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.colorFilter = cf;
        if (this.currDrawable != null) {
            this.currDrawable.setColorFilter(cf);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Only the shown child gets new bounds here; others receive them in selectDrawable.
        if (this.currDrawable != null) {
            this.currDrawable.setBounds(bounds);
        }
    }

    @Override
    public boolean isStateful() {
        return this.containerState.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return this.currDrawable != null && this.currDrawable.setState(state);
    }

    @Override
    protected boolean onLevelChange(int level) {
        return this.currDrawable != null && this.currDrawable.setLevel(level);
    }

    @Override
    public int getIntrinsicWidth() {
        // Intrinsic size is the largest over all children, so it doesn't change with the frame
        // shown.
        this.containerState.computeConstantSize();
        return this.containerState.constantWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        this.containerState.computeConstantSize();
        return this.containerState.constantHeight;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Only the shown child's requests pass upward, sent as this drawable's; hidden children's
        // are dropped.
        if (who == this.currDrawable && getCallback() != null) {
            getCallback().invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (who == this.currDrawable && getCallback() != null) {
            getCallback().scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (who == this.currDrawable && getCallback() != null) {
            getCallback().unscheduleDrawable(this, what);
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The returned change is this drawable's own, not the child's.
        boolean changed = super.setVisible(visible, restart);
        if (this.currDrawable != null) {
            this.currDrawable.setVisible(visible, restart);
        }
        return changed;
    }

    @Override
    public int getOpacity() {
        // Opacity is combined over all children, not just the shown one, so it stays the same
        // between frames.
        return (this.currDrawable == null || !this.currDrawable.isVisible()) ? PixelFormat.TRANSPARENT : this.containerState.getOpacity();
    }

    /**
     * Shows child idx (hiding the one shown before); an index out of range shows nothing.
     */
    public boolean selectDrawable(int idx) {
        // Selecting the shown child again does nothing and asks for no redraw.
        if (idx == this.curIndex) {
            return false;
        }
        if (this.currDrawable != null) {
            // The previous child is hidden before the switch.
            this.currDrawable.setVisible(false, false);
        }
        // Any index outside 0..childCount-1, -1 included, clears the selection.
        if (idx >= 0 && idx < this.containerState.childCount) {
            Drawable d = this.containerState.drawables[idx];
            this.currDrawable = d;
            this.curIndex = idx;
            // restart is true so an animated child starts again; it then takes over alpha, filter,
            // state, level and bounds.
            d.setVisible(isVisible(), true);
            d.setAlpha(this.alpha);
            d.setColorFilter(this.colorFilter);
            d.setState(getState());
            d.setLevel(getLevel());
            d.setBounds(getBounds());
        } else {
            this.currDrawable = null;
            this.curIndex = -1;
        }
        invalidateSelf();
        return true;
    }

    @Override
    public Drawable getCurrent() {
        return this.currDrawable;
    }

    @Override
    public ConstantState getConstantState() {
        // Changing configurations are refreshed here so the shared state reports the current ones.
        this.containerState.changingConfigurations = getChangingConfigurations();
        return this.containerState;
    }

    @Override
    public Drawable mutate() {
        // Mutates only once; children are mutated too so changes to them don't reach drawables
        // that share their state.
        if (!this.mutated && super.mutate() == this) {
            for (int i = 0; i < this.containerState.childCount; i++) {
                this.containerState.drawables[i].mutate();
            }
            this.mutated = true;
        }
        return this;
    }

    protected void setState(BaseContainerState state) {
        this.containerState = state;
    }
}
