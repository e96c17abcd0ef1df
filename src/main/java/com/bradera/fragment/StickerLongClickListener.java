/*
 * On a long press of a sticker image, stores the sticker's drawable in the fragment and opens
 * dialog 20 with the sticker's frame number and package details. A long press on any other image
 * only clears the stored drawable.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bradera.dialog.DialogFactory;
import com.bradera.sticker.AnimatedStickerLoader;
import com.bradera.sticker.StickerInfo;

final class StickerLongClickListener implements View.OnLongClickListener {
    final DiscussItemHolder holder;

    StickerLongClickListener(DiscussItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Non-sticker images yield null, which clears stickerDrawable.
        StickerInfo sticker = AnimatedStickerLoader.getAnimDrawable((ImageView)v);

        if (sticker != null) {
            holder.fragment.stickerDrawable = sticker.getDrawable();
            int frameNumber = sticker.getFrameNumber();
            Bundle bundle = new Bundle();
            bundle.putString("tag", "PoolDiscussFragment");
            bundle.putInt("framenumber", frameNumber);
            bundle.putString("stickerPackageId", sticker.getPackageId());
            bundle.putString("stickerPackageName", sticker.getPackageName());
            bundle.putString("stickerPackageDescription", sticker.getPackageDescription());
            bundle.putString("stickerPackagePublisher", sticker.getPackagePublisher());
            bundle.putString("stickerPackagePrice", sticker.getPackagePrice());
            // This call passes the holder's context, while the receivers in this package pass the
            // activity.
            DialogFactory.showDialog(20, bundle, holder.fragment.activity.getSupportFragmentManager(), holder.fragment, holder.context);
        } else {
            holder.fragment.stickerDrawable = null;
        }

        // Returning true consumes the long press, so no normal click follows. This also holds when
        // no sticker was found.
        return true;
    }
}
