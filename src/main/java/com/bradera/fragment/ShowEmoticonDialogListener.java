/*
 * Opens the host activity's managed dialog with id EMOTICON_DIALOG (1) through
 * Activity.showDialog. The host's onCreateDialog must build a dialog for that id.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.view.View;

final class ShowEmoticonDialogListener
    implements android.view.View.OnClickListener
{

    final ObjectCommentFragment fragment;

    ShowEmoticonDialogListener(ObjectCommentFragment objectcommentfragment)
    {
        super();
        fragment = objectcommentfragment;
    }

    public final void onClick(View view)
    {
        ((Activity)fragment.activity).showDialog(EMOTICON_DIALOG);
    }
    
    static int EMOTICON_DIALOG = 1;
}
