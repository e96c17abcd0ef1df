/*
 * Finishes a voice recording and sends it. It stops the fragment's recorder, reads the recorded
 * file path, and, if the chat service is bound, sends the file as a "voice" message captioned with
 * the localized voice-chat string. Afterwards the recorder is released and tempFilePath is cleared
 * on every path.
 */
package com.bradera.fragment;

import android.view.View;

import com.dkm.imes.R;

import java.io.IOException;

final class VoiceSendClickListener implements View.OnClickListener {
    final ChatFragment chatFragment;
    final android.support.v4.app.DialogFragment dialog;

    VoiceSendClickListener(ChatFragment chatFragment, final android.support.v4.app.DialogFragment dialog) {
        this.chatFragment = chatFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            if (chatFragment.voiceRecorder != null) {
                chatFragment.voiceRecorder.stop();
                // The path is read after stop so that it refers to the finished recording.
                chatFragment.tempFilePath = chatFragment.voiceRecorder.getFilePath();
                // When the service is unbound, nothing is sent, yet the recorder is still released
                // and the dialog dismissed.
                if (chatFragment.serviceBound)
                    chatFragment.chatService.sendFileMessage(chatFragment.chatCallback, chatFragment.context, chatFragment.myPin, chatFragment.friendPin, chatFragment.tempFilePath, chatFragment.getResources().getString(R.string.voice_chat), chatFragment.chatService, "voice");
            }
        } catch (IOException e) {
            // If stopping fails, nothing is sent; the recorder is released and the dialog is
            // closed.
            ChatFragment.releaseVoiceRecorder(chatFragment);
            chatFragment.tempFilePath = null;
            this.dialog.dismiss();
            return;
        } catch (Throwable th) {
            // Errors other than IOException are rethrown after cleanup, leaving the dialog open.
            ChatFragment.releaseVoiceRecorder(chatFragment);
            chatFragment.tempFilePath = null;
            throw th;
        }
        ChatFragment.releaseVoiceRecorder(chatFragment);
        chatFragment.tempFilePath = null;
        this.dialog.dismiss();
    }
}
