/*
 * Sends a like for the comment at the dialog's cf_position. It reads that row's sequence and
 * sender pin from the fragment's cursor and passes them to sendFileWithFlag, along with the stored
 * username and the status owner's pin and sequence.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;

final class LikeCommentClickListener implements View.OnClickListener
{
    private final StatusCommentFragment fragment;
    private final Bundle arguments;
    private final  android.support.v4.app.DialogFragment dialog;

    LikeCommentClickListener(StatusCommentFragment fragment, Bundle arguments, android.support.v4.app.DialogFragment dialog)
    {
        this.fragment = fragment;
        this.arguments = arguments;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        // A missing cf_position gives -1, which fails the range check below.
        int pos = arguments.getInt("cf_position", -1);
        // An invalid position or a null cursor leaves the dialog alone; dialog.dismissAllowingStateLoss() runs only after
        // a send.
        if(pos >= 0 && fragment.listCursor != null && pos < fragment.listCursor.getCount())
        {
            // The cursor is the fragment's own listCursor, so this move also changes the
            // fragment's current row.
            fragment.listCursor.moveToPosition(pos);
            int seqCode = fragment.listCursor.getColumnIndex("sequence");
            int msgCode = fragment.listCursor.getColumnIndex("senderpin");
            CatfishPreferences pref = CatfishService.getPreferenceStore();
            String deviceId =  CatfishService.getCatfishId();
            // When no username is stored, pref.getString returns null, and that null is passed to
            // the service unchanged.
            String userPin = pref.getString("username", null);
            fragment.catfishService.sendFileWithFlag(fragment.statusCallback, deviceId, userPin, StatusCommentFragment.userPin, " ", "like", StatusCommentFragment.userStatusSeq, fragment.listCursor.getLong(seqCode), fragment.listCursor.getString(msgCode),false);
            dialog.dismissAllowingStateLoss();
        }
    }
}
