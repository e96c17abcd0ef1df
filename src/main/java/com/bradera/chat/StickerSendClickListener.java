/*
 * Sends the tapped sticker to the input holder as JSON, using the position stored in the image's
 * tag.
 */
package com.bradera.chat;

import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

final class StickerSendClickListener implements View.OnClickListener
{
    
    final StickerAdapter adapter;

    StickerSendClickListener(StickerAdapter stickeradapter)
    {
        super();
        adapter = stickeradapter;
    }

    public final void onClick(View view)
    {
        Integer integer = (Integer)view.getTag();
        // Nothing is sent if there are no sticker ids or the image does not yet show a
        // TransitionDrawable; a null JSON result is also dropped.
        if(adapter.stickerIds.length != 0 && ((ImageView)view).getDrawable() instanceof TransitionDrawable)
        {
            String s = adapter.buildStickerJson(integer.intValue());
            if(s != null)
            {
                adapter.stickerListener.setText(s);
            }
        }
    }
}
