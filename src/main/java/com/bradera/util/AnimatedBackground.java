/*
 * Frame-by-frame drawable animation: frames and their durations go into a ContainerDrawableState,
 * and the drawable posts itself as a Runnable to step through them. showFrame selects a frame and,
 * when asked, schedules run after that frame's duration. run picks the next index, counts
 * completed loops and decides whether to keep scheduling. frameIndex doubles as the running flag,
 * since every unscheduleSelf sets it to -1. setVisible restarts from frame 0 when the drawable
 * becomes visible or restart is set, and cancels the pending step when it is hidden.
 */
package com.bradera.util;

import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bradera.sticker.ImageCallback;

import java.lang.ref.WeakReference;

public class AnimatedBackground extends ScheduledDrawable implements Animatable, Runnable {
	private boolean mutated;
	private int frameIndex = -1;
	private String label;
	private int loopCount = 0;
	private int maxLoops = 0;
	private WeakReference callbackRef;

	private final ContainerDrawableState animationState;
	
	public AnimatedBackground() {
        this(null, null);
    }

	private AnimatedBackground(ContainerDrawableState state, Resources resources) {
        super();
        animationState = new ContainerDrawableState(state, this, resources);
        setState(animationState);
        // With an existing state, frame 0 is shown but nothing is scheduled, and the unschedule
        // inside showFrame leaves frameIndex at -1.
        if (state != null) {
            showFrame(0, true, false);
        }
    }

	AnimatedBackground(ContainerDrawableState state, Resources resources, byte b) {
        this(state, resources);
    }
	
	public AnimatedBackground(String url) {
		this();
		this.callbackRef = new WeakReference(null);
        this.label = url;		
    }
	
	/**
	 * An index at or past the frame count does nothing. unschedule cancels the pending run first.
	 * Because unscheduleSelf also resets frameIndex to -1, frameIndex is -1 after this call unless
	 * animate is set.
	 */
	private void showFrame(int index, boolean unschedule, boolean animate) {
        if (index < animationState.getFrameCount()) {
            frameIndex = index;
            selectDrawable(index);
            if (unschedule) {
                unscheduleSelf(this);
            }
            // This runs after the unschedule above, so restoring frameIndex here is what makes
            // isRunning true while the next step is pending.
            if (animate) {
                // schedule the next frame after this frame's duration
                frameIndex = index;
                scheduleSelf(this, SystemClock.uptimeMillis() + animationState.levels[index]);
            }
        }
    }
	
	public int getFrameCount() {
        return animationState.getFrameCount();
    }
	
	public final void setMaxLoops(int maxLoops) {
        this.maxLoops = maxLoops;
    }

    public final void addFrame(Drawable drawable, int duration) {
        animationState.addDrawable(drawable, duration);
        // While stopped, each added frame reselects frame 0 without scheduling and frameIndex
        // returns to -1, so adding frames never starts the animation.
        if (frameIndex < 0) {
            showFrame(0, true, false);
        }
    }

    public final Drawable getFirstFrame() {
        Drawable[] drawables = animationState.getDrawables();
        return drawables[0];
    }

    public final ImageCallback getImageCallback()
    {
        return callbackRef == null ? null : (ImageCallback)callbackRef.get();
    }

    public boolean isRunning()
    {
        return frameIndex >= 0;
    }

    public final String getLabel()
    {
        return label;
    }

    public Drawable mutate()
    {
        if(!mutated && super.mutate() == this)
        {
            // Copies the duration array once, so later changes through this drawable no longer
            // write into the array it held before.
            animationState.levels = animationState.levels.clone();
            mutated = true;
        }
        return this;
    }

    public void run()
    {
        int nextFrame = frameIndex + 1;
        int nextFrameCount;
        // Past the last frame the index wraps to 0 and one loop is counted. With no frames,
        // loopCount rises and showFrame does nothing.
        if(nextFrame >= (nextFrameCount = animationState.getFrameCount()))
        {
            nextFrame = 0;
            loopCount++;
        }
        // The predecrement turns nextFrameCount into the last index. Scheduling continues when the
        // state's mutable flag is false, while maxLoops is positive and not yet reached, or before
        // the last frame. For example, with 3 frames, mutable set and maxLoops 0, run shows frame
        // 1 and schedules, then shows frame 2 and stops there.
        boolean animate = !animationState.mutable || maxLoops > 0 && loopCount < maxLoops || nextFrame < --nextFrameCount;
        
        showFrame(nextFrame, false, animate);
    }

    public boolean setVisible(boolean visible, boolean restart)
    {
        boolean changed = super.setVisible(visible, restart);
        if(visible)
        {
            if(changed || restart)
            {
                showFrame(0, true, true);
                loopCount = 0;
                String curframe = "curframe:"+getFrameCount();
            }
        } else
        {
            unscheduleSelf(this);
        }
        return changed;
    }

    public void start()
    {
        // From the stopped state frameIndex is -1, so run shows frame 0; loopCount is not reset
        // here.
        if(!isRunning())
            run();
    }

    public void stop()
    {
        if(isRunning())
            unscheduleSelf(this);
    }

    /**
     * Every unscheduling makes isRunning report false, until showFrame schedules the next frame.
     */
    public void unscheduleSelf(Runnable what)
    {
        frameIndex = -1;
        super.unscheduleSelf(what);
    }
}
