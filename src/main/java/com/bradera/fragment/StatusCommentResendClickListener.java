package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.setting.CatfishPreferences;

/**
 * Resends the comment at "cf_position" on the current status through the bound service.
 */
final class StatusCommentResendClickListener implements View.OnClickListener
{
    private final StatusCommentFragment fragment;
    private final Bundle arguments;
    private final android.support.v4.app.DialogFragment dialog;

    StatusCommentResendClickListener(StatusCommentFragment fragment, Bundle arguments, android.support.v4.app.DialogFragment dialog)
    {
        this.fragment = fragment;
        this.arguments = arguments;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        int pos = arguments.getInt("cf_position", -1);
        if(pos >= 0 && fragment.listCursor != null)
        {
            if(pos < fragment.listCursor.getCount())
            {
                fragment.listCursor.moveToPosition(pos);
                int msgIndex = fragment.listCursor.getColumnIndex("message");
                int msgTypeIndex = fragment.listCursor.getColumnIndex("messagetype");
                // The stored messagetype must be a valid MessageType ordinal; values()[...] throws
                // for anything out of range.
                MessageType msgType = MessageType.values()[fragment.listCursor.getInt(msgTypeIndex)];
                CatfishPreferences pref = CatfishService.getPreferenceStore();
                String deviceId =  CatfishService.getCatfishId();
                // This is null when no "username" preference is stored, and it is passed on as is.
                String userPin = pref.getString("username", null);
                // When the service is not bound, nothing is sent but dialog.dismissAllowingStateLoss() still runs.
                if(fragment.isBound)
                    fragment.catfishService.sendTypedFileMessage(fragment.statusCallback, deviceId, userPin, StatusCommentFragment.userPin, fragment.listCursor.getString(msgIndex), StatusCommentFragment.userStatusSeq, msgType);
                dialog.dismissAllowingStateLoss();
            }
        }
        else
        {
            dialog.dismissAllowingStateLoss();
        }
    }
}
