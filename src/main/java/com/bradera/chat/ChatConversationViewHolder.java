/*
 * Plain holder for the views of one chat row, one field per sub-view, tied through owner to the
 * ChatConversationAdapter that creates it.
 */
package com.bradera.chat;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ChatConversationViewHolder {
    final ChatConversationAdapter owner;
    TextView countText;
    Button cancelButton;
    ImageView leftAvatar;
    ImageView rightAvatar;
    TextView dateText;
    TextView timeText;
    TextView nameText;
    TextView messageText;
    Button playButton;
    Button saveButton;
    Button replyButton;
    ProgressBar progressBar;
    LinearLayout receiverLayout;
    LinearLayout senderLayout;
    ImageView stickerImage;
    LinearLayout timeLayout;
    ImageView voiceImage;
    ImageView previewImage;

    private ChatConversationViewHolder(ChatConversationAdapter chatConversationAdapter) {
        this.owner = chatConversationAdapter;
    }

    /**
     * The byte argument is never read; this constructor only makes the private one reachable from
     * the package.
     */
    ChatConversationViewHolder(ChatConversationAdapter chatConversationAdapter, byte b) {
        this(chatConversationAdapter);
    }
}
