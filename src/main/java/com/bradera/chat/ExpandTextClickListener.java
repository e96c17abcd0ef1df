/*
 * Expands a truncated message: the clicked view's tag holds the TextView, which is given unlimited
 * lines.
 */
package com.bradera.chat;

import android.view.View;
import android.widget.TextView;

final class ExpandTextClickListener implements View.OnClickListener
{
    final StatusCommentAdapter adapter;

    ExpandTextClickListener(StatusCommentAdapter statuscommentadapter)
    {
        super();
        adapter = statuscommentadapter;
    }

    public final void onClick(View view)
    {
        // If the tag holds anything else, the click does nothing. Otherwise the clicked view then
        // hides itself.
        if(view.getTag() instanceof TextView)
        {
            ((TextView)view.getTag()).setMaxLines(Integer.MAX_VALUE);
            view.setVisibility(View.GONE);
        }
    }
}
