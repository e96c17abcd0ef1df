/*
 * Restarts a sticker's animation when its image is tapped, by handing the clicked view to the
 * adapter's stickerLoader.
 */
package com.bradera.chat;

import android.view.View;
import android.widget.ImageView;

final class ImageViewClickListener implements View.OnClickListener
{
    
    final StatusCommentAdapter adapter;

    ImageViewClickListener(StatusCommentAdapter statuscommentadapter)
    {
        super();
        adapter = statuscommentadapter;
    }

    public final void onClick(View view)
    {
        String s = (new StringBuilder("click iv, tag:")).append((String)view.getTag()).toString();
        // The clicked view must be an ImageView or the cast fails.
        adapter.stickerLoader.startAnimation((ImageView)view);
    }
}
