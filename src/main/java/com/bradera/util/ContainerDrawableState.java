/*
 * Adds a per-child level array to BaseContainerState for AnimatedBackground. A state copied from
 * another shares that state's levels array and mutable flag, while a new one gets one level slot
 * per drawable slot. addDrawable appends a child at childCount, hidden and with the owner as
 * callback, stores its level at the same index and resets the stateful, opacity, padding and
 * constant-size checks so they are computed again.
 */
package com.bradera.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

final class ContainerDrawableState extends BaseContainerState {

    int[] levels;
    boolean mutable;

    ContainerDrawableState(ContainerDrawableState container, AnimatedBackground mainContainer, Resources res) {
        super(container, mainContainer, res);

        if (container != null) {
            this.levels = container.levels;
            this.mutable = container.mutable;
        } else {
            levels = new int[drawables.length];
            mutable = true;
        }
    }

    @Override
    public final void growArray(int oldSize, int newSize) {
        super.growArray(oldSize, newSize);
        int[] newLevels = new int[newSize];
        System.arraycopy(levels, 0, newLevels, 0, oldSize);
        levels = newLevels;
    }

    public final void addDrawable(Drawable drawable, int level) {

        int pos = this.childCount;
        // When the slots are full they grow by ten, e.g. from 10 to 20; the override copies the
        // old levels into the larger array.
        if (pos >= drawables.length)
            growArray(pos, pos + 10);

        drawable.setVisible(false, true);
        drawable.setCallback(owner);
        drawables[pos] = drawable;
        this.childCount++;
        childrenChangingConfigurations |= drawable.getChangingConfigurations();
        statefulChecked = false;
        opacityChecked = false;
        constantPadding = null;
        paddingChecked = false;
        this.constantSizeChecked = false;

        levels[pos] = level;
    }

    @Override
    public final Drawable newDrawable() {
        return new AnimatedBackground(this, null, (byte) 0);
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        return new AnimatedBackground(this, res, (byte) 0);
    }
}
