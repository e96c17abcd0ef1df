package com.bradera.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bradera.app.EmojiSpanner;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

/**
 * Runs a deferred action on the fragment. message.what selects the action and message.obj holds
 * the fragment and intent.
 */
final class FriendListDeferredInvokeHandler extends Handler
{
	FriendListDeferredInvokeHandler() 
	{
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		// The holder reaches the fragment through getFragment, so a fragment gone before delivery
		// is skipped.
		FriendListFragmentIntentHolder holder = (FriendListFragmentIntentHolder) message.obj;
		if (holder == null)
		{
			Log.e("FriendListFragment","DeferedInvoke: Invalid Param");
		}
		else
		{
			FriendListFragment fragment = holder.getFragment();
			if (fragment != null)
			{
				Intent data = holder.intent;
				if (data != null)
				{
					String localpin = CatfishService.getCatfishId();
					// Any exception in an action ends handling at once; later steps of that action
					// do not run.
					try
					{
						switch (message.what)
						{
							// 100 puts the username and status in the top bar, then sets the
							// status button icon from the "has_statuscomment" preference.
							case 100:
								{	

									final String username = data.getStringExtra("username");
									
									final String userstatus = data.getStringExtra("userstatus");
									
									String debug = "lastupdate -- username "+username+" status "+userstatus;
		
									
									//Update title textView/ status dot
									final String output = username;
		
									fragment.titleText.setText(EmojiSpanner.applyEmoji(fragment.context, output));
		
									fragment.topbarStatus.setStatusText(userstatus);
									
									CatfishPreferences prefs = CatfishService.getPreferenceStore();
									
									if (prefs != null)
									{
										
										if (prefs.getBoolean("has_statuscomment", false) == true)
										{
											// A theme icon is used only when theme resources
											// exist, theming is enabled and the package name is
											// not empty. If the theme has no such drawable, the
											// icon is left unchanged.
											if ((fragment.themeResources != null) && (!fragment.themeDisabled) && (fragment.themePackage != null) && (fragment.themePackage.compareTo("") != 0))
											{
												int iconresid = fragment.themeResources.getIdentifier("ic_statuson", "drawable", fragment.themePackage);
												if (iconresid > 0)
												{
													fragment.statusButton.setImageDrawable(fragment.themeResources.getDrawable(iconresid));
												}
											}
											else
											{
												fragment.statusButton.setImageDrawable(fragment.context.getResources().getDrawable(R.drawable.ic_statuson));
											}
											
											fragment.updateStatusCommentCount(prefs);
											
										}	
										else
										{
											if ((fragment.themeResources != null) && (!fragment.themeDisabled) && (fragment.themePackage != null) && (fragment.themePackage.compareTo("") != 0))
											{
												int iconresid = fragment.themeResources.getIdentifier("ic_statusoff", "drawable", fragment.themePackage);
												if (iconresid > 0)
												{
													fragment.statusButton.setImageDrawable(fragment.themeResources.getDrawable(iconresid));
												}
											}
											else
											{
												fragment.statusButton.setImageDrawable(fragment.context.getResources().getDrawable(R.drawable.ic_statusoff));
											}
											fragment.statusCommentCount.setVisibility(View.GONE);
										}	
									}
		
								}
								break;
							// 101 sends a friend request from the local pin to "friendpin" with
							// the user's message, only while the service is bound.
							case 101:
								{
									final String friendpin = data.getStringExtra("friendpin");
									final String requestmsg = data.getStringExtra("usermessage");
									if (fragment.serviceBound)
									{
										String sendmsg = "Send request to server: " + localpin + ":" + friendpin;
										fragment.friendService.addPendingRequest(fragment.friendServiceCallback, localpin, friendpin, requestmsg);
									}
									
								}
								break;
		
							// 102 forwards a text or voice message to every friend name the
							// service reports. With no friends, nothing is sent.
							case 102:
								{
									if (fragment.serviceBound)
									{
										final Object[] subarray = fragment.friendService.getActiveConversations();
										final int sublen = subarray.length;
											String[] tousers = null;
		
											// Extract usernames to an array of strings
											// to forward messages only to valid users
											if (sublen > 0)
											{
												tousers = new String[sublen];
												for (int i = 0; i < sublen; i++)
												{
													tousers[i] = subarray[i].toString();
												}
		
												final String textMessage = data.getStringExtra("cf_textmessage");
												final String voiceclip = data.getStringExtra("cf_voicemessage");
												// A voice clip takes precedence; the text then goes
												// along with it instead of being sent as a separate
												// text message.
												if (voiceclip != null)
												{
													String msginfo = "SEND VOICE MESSAGE: " + voiceclip;
													
													fragment.friendService.sendVoiceBroadcast(localpin, tousers, voiceclip, textMessage);
												}
												else
												{
													fragment.friendService.broadcastMessage(fragment.friendServiceCallback, localpin, tousers, textMessage);
												}												
												
											}
		
									}
								}
		
								break;
		
							// 103 stops the client service and closes the activity if Catfish is
							// installed; otherwise it requests the next server.
							case 103:
								{
									if (fragment.isCatfishInstalled() == true)
									{
										final Intent i = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.service.CLIENTSERVICE");
										fragment.activity.getApplicationContext().stopService(i);
										
										fragment.activity.finish();
									}
									else
									{
										Intent nextserverintent = new Intent("com.dkm.paytrenmessenger.intents.action.NEXT_SERVER_REQUEST");
	    				    			android.support.v4.content.LocalBroadcastManager.getInstance(fragment.context).sendBroadcast(nextserverintent);
									}
			
								}
		
								break;
		
							// 104 always closes the calling activity.
							case 104:
								{
									// finish calling intent (ALWAYS)
		
									fragment.activity.finish();
		
								}
								break;
		
						}
					}
					catch (Exception e)
					{						
						return;
					}
		
				}
			}
		}

	}
}
