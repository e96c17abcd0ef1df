package com.bradera.fragment;

import android.view.ViewGroup;

import com.bradera.customview.IndexListener;
import com.dkm.imes.R;

/**
 * Dispatches chat-menu selections by view id; most branches clear the selection and then hide the
 * menu if it is showing.
 */
final class PoolDiscussMenuViewListener implements IndexListener {

    final PoolDiscussFragment owner;

    PoolDiscussMenuViewListener(PoolDiscussFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onIndexSelected(int index) {
        switch(index) {
            // While the menu is visible, the invite action is deferred to the hide callback;
            // otherwise it runs at once.
            case R.id.invite_menu: {
                if (owner.chatMenuView.isExpanded()) {
                    // open the invite screen once the menu has finished hiding
                    owner.chatMenuView.setSelectionListener(new InviteMenuCallback(this));
                    owner.chatMenuView.toggle();
                }
                else {
                    owner.pickBroadcastRecipients();
                }
                break;
            }

            case R.id.promote_menu: {
                owner.pickContactToSend();
                owner.chatMenuView.clearFocusIfNeeded();
                if (owner.chatMenuView.isExpanded()) {
                    owner.chatMenuView.toggle();
                }
                break;
            }

            case R.id.voice_share_menu: {
                owner.showVoiceRecordDialog();
                owner.chatMenuView.clearFocusIfNeeded();
                if (owner.chatMenuView.isExpanded()) {
                    owner.chatMenuView.toggle();
                }
                break;
            }

            case R.id.file_share_menu: {
                owner.pickFile();
                owner.chatMenuView.clearFocusIfNeeded();
                if (owner.chatMenuView.isExpanded()) {
                    owner.chatMenuView.toggle();
                }
                break;
            }

            case R.id.photo_share_menu: {
                owner.showPhotoSourceDialog();
                owner.chatMenuView.clearFocusIfNeeded();
                if (owner.chatMenuView.isExpanded()) {
                    owner.chatMenuView.toggle();
                }
                break;
            }

            case R.id.video_share_menu: {
                owner.startVideoCapture();
                owner.chatMenuView.clearFocusIfNeeded();
                if (owner.chatMenuView.isExpanded()) {
                    owner.chatMenuView.toggle();
                }
                break;
            }

            // Blank input sends nothing. A quoted message is sent once as a quote and then turns
            // quoting off; a new send resets sequence to 0.
            case R.id.iv_chat_menu_send_static: {
                if (owner.chatMenuView.getText().toString().length() > 0) {
                    if (owner.quoted == true) {
                        owner.catfishApi.sendQuoteMessage(owner.poolCallback, owner.topicKey, owner.userPin, owner.userName, owner.chatMenuView.getText().toString());
                        owner.quoted = false;
                    }
                    else {
                        owner.sequence = 0;
                        owner.catfishApi.sendConversationMessage(owner.poolCallback, owner.topicKey, owner.userPin, owner.userName, owner.chatMenuView.getText().toString());
                    }

                    // After a send, the input is cleared and the list's bottom margin is restored
                    // to bottomMargin so it sits above the input.
                    owner.chatMenuView.setText("");
                    ((ViewGroup.MarginLayoutParams) owner.listView.getLayoutParams()).setMargins(0, 0, 0, owner.defaultBottomMargin);
                    owner.listView.requestLayout();

                    if (owner.emoticonBar.isPanelShown()) {
                        owner.emoticonBar.hide();
                    }

                    if (owner.chatMenuView.isExpanded()) {
                        owner.chatMenuView.toggle();
                    }
                }
                break; }

            // Both the dynamic and static attach ids take the same path; the menu is hidden
            // unconditionally here.
            case R.id.iv_chat_menu_attach_dynamic:
            case R.id.iv_chat_menu_attach_static: {
                owner.hideKeyboard(owner.chatMenuView.getStaticInput());
                if (owner.emoticonBar.isPanelShown()) {
                    owner.emoticonBar.hide();
                }
                owner.chatMenuView.clearFocusIfNeeded();
                owner.chatMenuView.toggle();
                break;
            }

            // Acts as a toggle: it shows the emoticon bar and hides the menu, or hides the bar if
            // it is already showing.
            case R.id.iv_chat_menu_emoticon_dynamic:
            case R.id.iv_chat_menu_emoticon_static: {
                // Inside this branch the bar is not showing, so the inner hide never runs.
                if (!owner.emoticonBar.isPanelShown()) {
                    if (owner.emoticonBar.isPanelShown()) {
                        owner.emoticonBar.hide();
                    }
                    owner.emoticonBar.show();
                    if (owner.chatMenuView.isExpanded()) {
                        owner.chatMenuView.toggle();
                    }
                    owner.hideKeyboard(owner.chatMenuView.getStaticInput());
                }
                else {
                    owner.emoticonBar.hide();
                }
                owner.chatMenuView.clearFocusIfNeeded();
                break; }

            // The voice buttons do the same as the voice share menu entry.
            case R.id.iv_chat_menu_voice_dynamic:
            case R.id.iv_chat_menu_voice_static: {
                owner.showVoiceRecordDialog();
                owner.chatMenuView.clearFocusIfNeeded();
                if (owner.chatMenuView.isExpanded()) {
                    owner.chatMenuView.toggle();
                }
                break;
            }

            default:
                break;
        }
    }
}
