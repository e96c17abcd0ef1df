/*
 * Runs the action for a chosen chat menu entry on the owning ChatFragment. The item id must belong
 * to this menu. The actions end the conversation, ask for a directory to save it in, open the
 * conversation's gallery, pick or remove the chat background, or add a home-screen shortcut.
 * Actions that call the chat service run only while serviceBound is set.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.Menu;

import com.bradera.customview.IntListener;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.dkm.imes.R;

final class ChatMenuListener implements IntListener
{
	final ChatFragment owner;
	final Menu menu;
	
	ChatMenuListener(ChatFragment owner, Menu menu)
	{
		this.owner = owner;
		this.menu = menu;
	}
	
	@Override
	public final void onIndexSelected(int i)
	{
		// Every menu item is scanned, so an id that is not in this menu does nothing, and an id
		// present once runs its action once.
		for (int j = 0; j < menu.size(); j++)
		{
			int id = menu.getItem(j).getItemId();
	
			if (id == i) switch (i)
			{
				case R.id.end_conversation:
				{
					if (this.owner.serviceBound) owner.chatService.deleteConversation(owner.chatCallback, 
							owner.myPin, owner.friendPin);
					break;
				}
                case R.id.save_conversation:
                {
                	Intent selectPathIntent = new Intent("com.bradera.ui.FILEMANAGER_PICKDIR");
                    // The activity gets the chosen directory back under request code 107.
                    this.owner.getActivity().startActivityForResult(selectPathIntent, 107);
                	break;
                }
                case R.id.gallery_menu:
                {
                	Intent intent = IntentRouter.createIntent(this.owner.getActivity(), "com.bradera.ui.GALLERYVIEWALLITEMGROUPACTIVITY");
                    intent.putExtra("modeView", 3);
                	// The conversation key is the user's own id and the friend's pin joined by a
                	// colon, so id "a" and pin "b" give "a:b".
                	intent.putExtra("conversation_key", CatfishService.getCatfishId() + ":" + 
                			this.owner.friendPin);
                	intent.putExtra("user", this.owner.friendAlias);
                	intent.putExtra("intentstring", this.owner.getArguments().getString("intentstring"));
                	this.owner.startActivity(intent);
                	break;
                }
                case R.id.chatbg:
                {
                	ChatFragment.pickBackgroundImage(this.owner);
                	break;
                }
                case R.id.nochatbg:
                {
                	if (this.owner.serviceBound) this.owner.chatService.deleteBackground("chat");
                	// The view is reset to the blank drawable even while unbound, but the stored
                	// background is deleted only when the service is bound.
                	this.owner.chatBackground.setImageResource(R.drawable.none);
                	break;
                }
                case R.id.shortcut_menu:
                {
                	ChatFragment.addHomeShortcut(owner);
                	break;
                }
            }
		}
	}
}
