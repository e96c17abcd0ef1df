/*
 * On a long press of a sticker image, reads the sticker's animation info and opens a dialog with
 * the package details through DialogFactory. The sticker's current drawable is first stored in the
 * adapter's placeholderDrawable.
 */
package com.bradera.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bradera.dialog.DialogFactory;
import com.bradera.sticker.AnimatedStickerLoader;
import com.bradera.sticker.StickerInfo;

final class ChatConversationStickerLongClickListener implements View.OnLongClickListener {
    final ChatConversationAdapter adapter;

    ChatConversationStickerLongClickListener(ChatConversationAdapter chatConversationAdapter) {
        this.adapter = chatConversationAdapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        StickerInfo info = AnimatedStickerLoader.getAnimDrawable((ImageView) view);
        if (info != null) {
            // Stored before the dialog opens, because the adapter itself is passed to
            // DialogFactory; null is stored when the view has no animation info, so no drawable
            // from an earlier press is left behind.
            this.adapter.placeholderDrawable = info.getDrawable();
            int frameNumber = info.getFrameNumber();
            Bundle bundle = new Bundle();
            bundle.putString("tag", "ChatAdapter");
            // The frame shown at the moment of the press travels with the bundle under
            // "framenumber".
            bundle.putInt("framenumber", frameNumber);
            bundle.putString("stickerPackageId", info.getPackageId());
            bundle.putString("stickerPackageName", info.getPackageName());
            bundle.putString("stickerPackageDescription", info.getPackageDescription());
            bundle.putString("stickerPackagePublisher", info.getPackagePublisher());
            bundle.putString("stickerPackagePrice", info.getPackagePrice());
            DialogFactory.showDialog(20, bundle, this.adapter.activity.getSupportFragmentManager(), this.adapter, this.adapter.context);
        } else {
            this.adapter.placeholderDrawable = null;
        }
        // Returning true consumes the long press in both cases, so the view's normal click does
        // not also fire.
        return true;
    }
}
