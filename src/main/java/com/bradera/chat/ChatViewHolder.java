/*
 * Caches the views of one status-comment row so that a recycled row can be rebound without
 * repeated findViewById lookups. The package-private fields are filled in by the code that
 * inflates the row.
 */
package com.bradera.chat;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ChatViewHolder
{   
    final StatusCommentAdapter adapter;
	TextView nameText;
	TextView sizeText;
	TextView timeText;
	TextView messageText;
	ImageView thumbImage;
	ImageView imageView;
	TextView dateText;
	LinearLayout layout;
	ImageView avatarImage;
	TextView fileName;
	ImageView fileIcon;
	TextView senderText;
	TextView statusText;
	Button stopButton;
	Button retryButton;
	Button playButton;
	ProgressBar progressBar;
	TextView durationText;
	ImageView voiceIcon;
	ImageView fileImage;
	Button cancelButton;
	LinearLayout voiceLayout;
	TextView expandText;
	/**
	 * Read back by LikeLongClickListener from the holder stored as a view tag, so it must be
	 * updated whenever the row is rebound.
	 */
	int position; /* Selected message position */
	TextView sequenceText;

    private ChatViewHolder(StatusCommentAdapter statuscommentadapter)
    {
        super();
        adapter = statuscommentadapter;
    }

    /**
     * The byte argument is ignored; this constructor only lets the package reach the private one.
     */
    ChatViewHolder(StatusCommentAdapter statuscommentadapter, byte byte0)
    {
        this(statuscommentadapter);
    }
}
