package com.bradera.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.bradera.customview.IndexListener;

/**
 * This routes menu item ids to chat actions. Most items run their action and then call g() and h()
 * on the menu view.
 */
final class ChatMenuListener2 implements IndexListener {
    final ChatFragment chatFragment;

    ChatMenuListener2(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case com.dkm.imes.R.id.file_share_menu:
                chatFragment.pickFile();
                chatFragment.chatMenuView.g();
                chatFragment.chatMenuView.h();
                return;
            case com.dkm.imes.R.id.video_share_menu:
                chatFragment.startVideoCapture();
                chatFragment.chatMenuView.g();
                chatFragment.chatMenuView.h();
                return;
            // The photo item opens the sticker dialog, and the voice item below opens the attach
            // dialog. These mappings are kept exactly as wired.
            case com.dkm.imes.R.id.photo_share_menu:
                chatFragment.showStickerDialog();
                chatFragment.chatMenuView.g();
                chatFragment.chatMenuView.h();
                return;
            case com.dkm.imes.R.id.voice_share_menu:
                chatFragment.showAttachDialog();
                chatFragment.chatMenuView.g();
                chatFragment.chatMenuView.h();
                return;
            case com.dkm.imes.R.id.blitz:
                chatFragment.requestStatus();
                chatFragment.chatMenuView.g();
                chatFragment.chatMenuView.h();
                return;
            case com.dkm.imes.R.id.promote_menu:
                chatFragment.pickContact();
                chatFragment.chatMenuView.g();
                chatFragment.chatMenuView.h();
                return;
            case com.dkm.imes.R.id.iv_chat_menu_emoticon_dynamic:
            case com.dkm.imes.R.id.iv_chat_menu_emoticon_static:
                // The emoticon panel is toggled. When it is opened, an open chat menu is closed so
                // the two panels do not show together.
                ChatFragment.updateChatMenu(chatFragment, chatFragment.chatMenuView.c());
                if (chatFragment.topbarEmoticon.f()) {
                    chatFragment.topbarEmoticon.i();
                } else {
                    if (chatFragment.topbarEmoticon.f()) {
                        chatFragment.topbarEmoticon.i();
                    }
                    chatFragment.topbarEmoticon.h();
                    if (chatFragment.chatMenuView.f()) {
                        chatFragment.chatMenuView.h();
                    }
                }
                chatFragment.chatMenuView.g();
                return;
            case com.dkm.imes.R.id.iv_chat_menu_attach_dynamic:
            case com.dkm.imes.R.id.iv_chat_menu_attach_static:
                ChatFragment.updateChatMenu(chatFragment, chatFragment.chatMenuView.c());
                // This hides the emoticon panel only when it is showing and the chat menu is not.
                if (!(chatFragment.chatMenuView.f() || !chatFragment.topbarEmoticon.f())) {
                    chatFragment.topbarEmoticon.i();
                }
                chatFragment.chatMenuView.g();
                chatFragment.chatMenuView.h();
                return;
            case com.dkm.imes.R.id.iv_chat_menu_voice_dynamic:
            case com.dkm.imes.R.id.iv_chat_menu_voice_static:
                chatFragment.showAttachDialog();
                chatFragment.chatMenuView.g();
                return;
            case com.dkm.imes.R.id.iv_chat_menu_send_static:
                // Empty input does nothing. Text is still cleared and the margin reset when the
                // service is unbound, even though nothing was sent.
                if (chatFragment.chatMenuView.b().toString().length() > 0) {
                    String msg = chatFragment.chatMenuView.b().toString();
                    if (msg.length() > 0 && chatFragment.serviceBound) {
                        chatFragment.chatService.a(chatFragment.chatCallback, chatFragment.myPin, chatFragment.friendPin, chatFragment.myUsername, msg);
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
                    chatFragment.chatMenuView.b("");
                    ((ViewGroup.MarginLayoutParams) chatFragment.messageListView.getLayoutParams()).setMargins(0, 0, 0, chatFragment.listBottomMargin);
                    chatFragment.messageListView.requestLayout();
                    return;
                }
                return;
            default:
        }
    }
}
