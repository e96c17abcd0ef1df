/*
 * Sends whatever the dialog was opened for, chosen by the Bundle's type. An image goes out as
 * status media with the typed caption; a sticker's JSON code gets the typed text as its message;
 * anything else is a shared link handed to the SENDVIAACTIVITY screen. The image and sticker paths
 * go through the fragment's bound service using the status owner's pin and sequence. The link path
 * only builds an Intent and starts it from the fragment's context, and it uses the fragment's
 * pendingText and pendingType as scratch fields that are cleared before returning.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.setting.CatfishPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final class SendInputClickListener implements View.OnClickListener
{
    private final StatusCommentFragment fragment;
    private final android.support.v4.app.DialogFragment dialog;
    private final Bundle arguments;
    private final EditText textInput;

    SendInputClickListener(StatusCommentFragment bcf, android.support.v4.app.DialogFragment dialog, Bundle arguments, EditText textInput)
    {
        this.fragment = bcf;
        this.dialog = dialog;
        this.arguments = arguments;
        this.textInput = textInput;
    }

    @Override
    public final void onClick(View v)
    {
        // dialog.dismiss() runs before any branch, so it runs even when nothing is sent.
        dialog.dismiss();
        // A compareTo result of 0 means an exact, case-sensitive match, so "Image" does not take
        // this branch.
        if(arguments.getString("type") != null && arguments.getString("type").compareTo("image") == 0) {
            String deviceId = CatfishService.getCatfishId();
            String imgType = "image";
            boolean imgawoi = true;
            // Without the checkbox the type stays image; an unchecked box switches it to
            // image_JPEG.
            if(fragment.imageFormatBox != null)
                imgawoi = fragment.imageFormatBox.isChecked();
            if(!imgawoi) {
                imgType = "image_JPEG";
            }
            String logStr = "senderpin:" + deviceId + " recipient:" + StatusCommentFragment.userPin + " path:" + arguments.getString("filepath") + " sequent:" + StatusCommentFragment.userStatusSeq;
            if(fragment.isBound)
                fragment.catfishService.sendStatusMedia(fragment.statusCallback, fragment.context, deviceId, StatusCommentFragment.userPin, arguments.getString("filepath"), textInput.getText().toString(), StatusCommentFragment.userStatusSeq, fragment.catfishService, imgType);
        }else if(arguments.getString("type") != null && arguments.getString("type").compareTo("sticker") == 0)
        {
            if(fragment.isBound) {
                String isistiker = arguments.getString("code");
                // If the code is not valid JSON, the exception is printed and the original code is
                // sent unchanged.
                try {
                    JSONObject jsonObj = new JSONObject(isistiker);
                    jsonObj.put("message", textInput.getText().toString());
                    isistiker = jsonObj.toString();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                String sss = "isi code sticker=" + isistiker;
                if(fragment.isBound) {
                    CatfishPreferences pref = CatfishService.getPreferenceStore();
                    String deviceId =  CatfishService.getCatfishId();
                    String userPin = pref.getString("username", null);
                    fragment.catfishService.sendFileTypeMessage(fragment.statusCallback, deviceId, userPin, StatusCommentFragment.userPin, isistiker, StatusCommentFragment.userStatusSeq, MessageType.STIKER_MESSAGE_STATUS);
                }
            }
        }else {
            // Only a visible input overwrites msgnotify; a hidden one keeps whatever msgnotify the
            // Bundle already holds, which may be none.
            if(textInput.getVisibility() == View.VISIBLE)
            {
                String forbiddenStr = textInput.getText().toString();
                arguments.putString("msgnotify", forbiddenStr);
            }

            Intent sendIntent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.SENDVIAACTIVITY");
            fragment.pendingText = arguments.getString("fizzlinkdata");
            fragment.pendingType = arguments.getString("fizzlink");
            String jsonLnk = fragment.pendingText;
            try {
                // Same fallback as for stickers: a fizzlinkdata that fails to parse as JSON is
                // sent as is.
                JSONObject jsonObj = new JSONObject(fragment.pendingText);
                // A missing msgnotify is null, and put with null removes the message key instead
                // of adding it.
                jsonObj.put("message", arguments.getString("msgnotify"));
                jsonLnk = jsonObj.toString();
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            String sss = "json fixzzlink:" + jsonLnk;
            sendIntent.putExtra(Intent.EXTRA_TEXT, jsonLnk);
            sendIntent.putExtra("slink", true);
            sendIntent.putExtra("slinkuri", fragment.pendingType);
            try
            {
                // Any exception from startActivity, such as no activity matching the intent, is
                // logged, and the finally block clears both pending fields whether or not the
                // start succeeds.
                fragment.context.startActivity(sendIntent);
            }
            catch(Exception e)
            {
                Log.e("StatusCommentFragment", "no activity found to handle unknown slink uri");
            }
            finally
            {
                fragment.pendingText = null;
                fragment.pendingType = null;
            }
        }
    }

}
