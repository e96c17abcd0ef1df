/*
 * Listens for taps on rows of the comment list, which ObjectCommentFragment sets up in
 * onCreateView, and keeps the fragment that created it. Its handler takes no action.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.AdapterView;

final class CommentItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ObjectCommentFragment fragment;

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {

    }


    CommentItemClickListener(ObjectCommentFragment objectcommentfragment)
    {
        super();
        fragment = objectcommentfragment;
    }
}
