package com.bradera.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.bradera.customview.IndexListener;

/**
 * This routes menu item ids to chat actions. Most items run their action and then call clearFocusIfNeeded() and toggle()
 * on the menu view.
 */
final class ChatMenuViewListener implements IndexListener {
    final ChatFragment chatFragment;

    ChatMenuViewListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case com.dkm.imes.R.id.file_share_menu:
                chatFragment.pickFile();
                chatFragment.chatMenuView.clearFocusIfNeeded();
                chatFragment.chatMenuView.toggle();
                return;
            case com.dkm.imes.R.id.video_share_menu:
                chatFragment.startVideoCapture();
                chatFragment.chatMenuView.clearFocusIfNeeded();
                chatFragment.chatMenuView.toggle();
                return;
            // The photo item opens the sticker dialog, and the voice item below opens the attach
            // dialog. These mappings are kept exactly as wired.
            case com.dkm.imes.R.id.photo_share_menu:
                chatFragment.showStickerDialog();
                chatFragment.chatMenuView.clearFocusIfNeeded();
                chatFragment.chatMenuView.toggle();
                return;
            case com.dkm.imes.R.id.voice_share_menu:
                chatFragment.showAttachDialog();
                chatFragment.chatMenuView.clearFocusIfNeeded();
                chatFragment.chatMenuView.toggle();
                return;
            case com.dkm.imes.R.id.blitz:
                chatFragment.requestStatus();
                chatFragment.chatMenuView.clearFocusIfNeeded();
                chatFragment.chatMenuView.toggle();
                return;
            case com.dkm.imes.R.id.promote_menu:
                chatFragment.pickContact();
                chatFragment.chatMenuView.clearFocusIfNeeded();
                chatFragment.chatMenuView.toggle();
                return;
            case com.dkm.imes.R.id.iv_chat_menu_emoticon_dynamic:
            case com.dkm.imes.R.id.iv_chat_menu_emoticon_static:
                // The emoticon panel is toggled. When it is opened, an open chat menu is closed so
                // the two panels do not show together.
                chatFragment.hideKeyboard(chatFragment.chatMenuView.getStaticInput());
                if (chatFragment.topbarEmoticon.isPanelShown()) {
                    chatFragment.topbarEmoticon.hidePanel();
                } else {
                    if (chatFragment.topbarEmoticon.isPanelShown()) {
                        chatFragment.topbarEmoticon.hidePanel();
                    }
                    chatFragment.topbarEmoticon.showPanel();
                    if (chatFragment.chatMenuView.isExpanded()) {
                        chatFragment.chatMenuView.toggle();
                    }
                }
                chatFragment.chatMenuView.clearFocusIfNeeded();
                return;
            case com.dkm.imes.R.id.iv_chat_menu_attach_dynamic:
            case com.dkm.imes.R.id.iv_chat_menu_attach_static:
                chatFragment.hideKeyboard(chatFragment.chatMenuView.getStaticInput());
                // This hides the emoticon panel only when it is showing and the chat menu is not.
                if (!(chatFragment.chatMenuView.isExpanded() || !chatFragment.topbarEmoticon.isPanelShown())) {
                    chatFragment.topbarEmoticon.hidePanel();
                }
                chatFragment.chatMenuView.clearFocusIfNeeded();
                chatFragment.chatMenuView.toggle();
                return;
            case com.dkm.imes.R.id.iv_chat_menu_voice_dynamic:
            case com.dkm.imes.R.id.iv_chat_menu_voice_static:
                chatFragment.showAttachDialog();
                chatFragment.chatMenuView.clearFocusIfNeeded();
                return;
            case com.dkm.imes.R.id.iv_chat_menu_send_static:
                // Empty input does nothing. Text is still cleared and the margin reset when the
                // service is unbound, even though nothing was sent.
                if (chatFragment.chatMenuView.getText().toString().length() > 0) {
                    String msg = chatFragment.chatMenuView.getText().toString();
                    if (msg.length() > 0 && chatFragment.serviceBound) {
                        chatFragment.chatService.sendMessage(chatFragment.chatCallback, chatFragment.myPin, chatFragment.friendPin, chatFragment.myUsername, msg);
                        // If the friend was told we were typing, a typing-done broadcast is sent
                        // after the message goes out.
                        if (chatFragment.dialogShowing) {
                            chatFragment.dialogShowing = false;
                            Log.e("ChatFragment", "DONE TYPING ---------------------");
                            Intent typingIntent = new Intent("com.dkm.paytrenmessenger.intents.action.USER_ONTYPING_DONE");
                            typingIntent.putExtra("friendpin", chatFragment.friendPin);
                            chatFragment.context.sendBroadcast(typingIntent);
                        }
                        chatFragment.closeOpenPanels();
                    }
                    chatFragment.chatMenuView.setText("");
                    ((ViewGroup.MarginLayoutParams) chatFragment.messageListView.getLayoutParams()).setMargins(0, 0, 0, chatFragment.listBottomMargin);
                    chatFragment.messageListView.requestLayout();
                    return;
                }
                return;
            default:
        }
    }
}
