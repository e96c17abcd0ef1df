package com.bradera.chat;

import android.database.Cursor;
import android.view.View;

import com.bradera.service.CatfishApi;

/**
 * Downloads the SVG emoticon of the clicked row by its shared link, using the fields stored inside
 * the message text.
 */
final class SvgEmoticonDownloadClickListener implements View.OnClickListener {
    final ChatConversationAdapter adapter;

    SvgEmoticonDownloadClickListener(ChatConversationAdapter chatConversationAdapter) {
        this.adapter = chatConversationAdapter;
    }

    @Override
    public final void onClick(View view) {
        Integer position = (Integer) view.getTag();
        Cursor mCursor = this.adapter.getCursor();
        // The cursor must sit on the row whose position is in the tag before any column is read.
        mCursor.moveToPosition(position.intValue());
        int messageIndex = mCursor.getColumnIndex("message");
        CatfishApi catfishService = this.adapter.eventListener;
        String repoKey = ChatConversationAdapter.getSvgEmoticon(mCursor.getString(messageIndex), "repokey");
        String textCode1 = ChatConversationAdapter.getSvgEmoticon(mCursor.getString(messageIndex), "kode");
        // Integer.parseInt throws if the size field is missing or not numeric, and the click then
        // fails.
        int textSize1 = Integer.parseInt(ChatConversationAdapter.getSvgEmoticon(mCursor.getString(messageIndex), "size"));
        catfishService.requestBySlink(repoKey, "single", textCode1, textSize1, ChatConversationAdapter.getSvgEmoticon(mCursor.getString(messageIndex), "filename"), this.adapter.actions);
        // Refreshes the list so the row shows its new download state.
        this.adapter.notifyDataSetChanged();
    }
}
