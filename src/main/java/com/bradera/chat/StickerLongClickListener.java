/*
 * On long press of a sticker image, looks up the animated sticker's info and opens a dialog about
 * its package. The sticker's drawable is kept in the adapter's placeholderDrawable. The frame
 * number and the package id, name, description, publisher and price go into the dialog bundle,
 * tagged with "StatusCommentAdapter".
 */
package com.bradera.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bradera.dialog.DialogFactory;
import com.bradera.sticker.AnimatedStickerLoader;
import com.bradera.sticker.StickerInfo;

final class StickerLongClickListener
    implements android.view.View.OnLongClickListener
{
    
    final StatusCommentAdapter adapter;

    StickerLongClickListener(StatusCommentAdapter statuscommentadapter)
    {
        super();
        adapter = statuscommentadapter;
    }

    public final boolean onLongClick(View view)
    {
        StickerInfo stickerinfo = AnimatedStickerLoader.getAnimDrawable((ImageView)view);
        if(stickerinfo != null)
        {
            adapter.placeholderDrawable = stickerinfo.getDrawable();
            int i = stickerinfo.getFrameNumber();
            Bundle bundle = new Bundle();
            bundle.putString("tag", "StatusCommentAdapter");
            bundle.putInt("framenumber", i);
            bundle.putString("stickerPackageId", stickerinfo.getPackageId());
            bundle.putString("stickerPackageName", stickerinfo.getPackageName());
            bundle.putString("stickerPackageDescription", stickerinfo.getPackageDescription());
            bundle.putString("stickerPackagePublisher", stickerinfo.getPackagePublisher());
            bundle.putString("stickerPackagePrice", stickerinfo.getPackagePrice());
            DialogFactory.showDialog(20, bundle, adapter.activity.getSupportFragmentManager(), adapter, adapter.context);
        } else
        {
            // Images without animated sticker info clear placeholderDrawable. The press is still
            // consumed because the method returns true.
            adapter.placeholderDrawable = null;
        }
        return true;
    }
}
