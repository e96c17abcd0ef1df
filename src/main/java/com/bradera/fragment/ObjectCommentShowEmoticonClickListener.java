package com.bradera.fragment;

import android.view.View;

import com.bradera.customview.CFTopbarEmoticon;

final class ObjectCommentShowEmoticonClickListener
    implements android.view.View.OnClickListener
{

    final ObjectCommentFragment fragment;
    final CFTopbarEmoticon emoticon;

    /**
     * Keeps the emoticon bar that this click opens.
     */
    ObjectCommentShowEmoticonClickListener(ObjectCommentFragment objectcommentfragment, CFTopbarEmoticon topbaremoticon)
    {
        super();
        fragment = objectcommentfragment;
        emoticon = topbaremoticon;
    }

    public final void onClick(View v)
    {
        // The panel is only opened here; it is hidden once in onCreateView.
        emoticon.showPanel();
    }
}
