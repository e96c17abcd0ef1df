/*
 * Receives results from the Catfish service on behalf of a FriendProfileDetailFragment and writes
 * them into that fragment's fields and views. A USER_PROFILE cursor replaces the cursor the
 * fragment holds and fills in the profile, or requests a friend update when nothing is stored. An
 * alias result updates the displayed name and the fragment arguments, then tells other screens by
 * broadcast. A like result flips likedByMe, posts message 104 to the fragment's static handler and
 * broadcasts the new count with cek "me". Cursors with any other identifier fall back to the base
 * listener.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bradera.service.CatfishService;
import com.bradera.service.CatfishEmptyListener;

public final class ProfileCatfishCallback extends CatfishEmptyListener {
    final FriendProfileDetailFragment fragment;

    public ProfileCatfishCallback(FriendProfileDetailFragment profileFragment) {
        super();
        fragment = profileFragment;
    }

    @Override
    public final void onCursor(String identifier, Cursor result, int code) {
        if (identifier.compareTo("com.bradera.db.USER_PROFILE") == 0) {
            // A cursor already held means the profile was delivered before, so a fresh friend
            // update is requested and the old cursor is closed before being replaced; only one
            // cursor stays open.
            if (fragment.cursor != null) {
                fragment.profileService.requestFriendUpdate(fragment.profileCallback, CatfishService.getCatfishId(), fragment.friendPin);
                fragment.cursor.close();
            }
            // From here the fragment owns the new cursor, and it is closed when the next profile
            // cursor arrives.
            fragment.cursor = result;
            if (fragment.cursor != null) {
                // Moves to the first row; on an empty cursor this returns false, and the count
                // check below takes the else branch.
                fragment.cursor.moveToNext();
                try {
                    if (fragment.cursor.getCount() > 0) {
                        // Reads the userprofile and usersetfriendprofile columns of the first row.
                        // Any exception here is caught below and only printed, and the views stay
                        // as they were.
                        fragment.setProfile(fragment.cursor.getString(fragment.cursor.getColumnIndex("userprofile")));
                        fragment.setUserSetProfile(fragment.cursor.getString(fragment.cursor.getColumnIndex("usersetfriendprofile")));
                    } else {
                        // No stored profile yet: hide the detail rows and ask the service for it
                        fragment.nameLayout.setVisibility(View.GONE);
                        fragment.phoneLayout.setVisibility(View.GONE);
                        fragment.emailLayout.setVisibility(View.GONE);
                        fragment.organizationLayout.setVisibility(View.GONE);
                        fragment.addressLayout.setVisibility(View.GONE);
                        fragment.noteLayout.setVisibility(View.GONE);
                        fragment.profileService.requestFriendUpdate(fragment.profileCallback, CatfishService.getCatfishId(), fragment.friendPin);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                // A null cursor also triggers a friend update request, but no detail rows are
                // hidden.
                fragment.profileService.requestFriendUpdate(fragment.profileCallback, CatfishService.getCatfishId(), fragment.friendPin);
            }
        } else {
            // Identifiers other than USER_PROFILE are handled by CatfishEmptyListener.
            super.onCursor(identifier, result, code);
        }
    }

    @Override
    public final void onFriendAliasResult(String identifier, String message, int length) {
        // length carries the use-alias flag and is stored in the static useAlias shared by all
        // profile fragments. Non-zero shows the alias and the reset button; 0 shows the real
        // friend name and the set button.
        FriendProfileDetailFragment.useAlias = length;
        fragment.friendAlias = message;
        // Storing the values in the arguments bundle keeps them with the fragment, because Android
        // restores arguments when it recreates a fragment.
        fragment.getArguments().putString("friendalias", message);
        fragment.getArguments().putInt("usealias", length);
        if (FriendProfileDetailFragment.useAlias != 0) {
            fragment.nameView.setText(fragment.friendAlias);
            fragment.setAliasButton.setVisibility(View.GONE);
            fragment.resetAliasButton.setVisibility(View.VISIBLE);
        } else {
            fragment.nameView.setText(fragment.friendName);
            fragment.setAliasButton.setVisibility(View.VISIBLE);
            fragment.resetAliasButton.setVisibility(View.GONE);
        }
        // The identifier is sent as friendpin so that other screens can update the displayed name
        // of the same friend.
        Intent intents = new Intent("com.bradera.ui.ACTION_UI_FRIENDALIAS_CHANGE");
        intents.putExtra("friendpin", identifier);
        intents.putExtra("friendalias", message);
        intents.putExtra("usealias", length);
        fragment.context.sendBroadcast(intents);
    }

    @Override
    public final void reportCode(int length) {
        // The reported code is taken as the new like count.
        FriendProfileDetailFragment.likeStatus = length;
        // Each result toggles likedByMe, so 0 becomes 1 and 1 becomes 0; any other non-zero value
        // also becomes 0.
        if (fragment.likedByMe == 0) {
            fragment.likedByMe = 1;
        } else {
            fragment.likedByMe = 0;
        }
        // The fragment is passed through a FragmentReference, so the queued message holds it only
        // weakly.
        Message messages = FriendProfileDetailFragment.handler.obtainMessage(104, new FragmentReference(fragment));
        // If no Message can be obtained, the error is only logged and no broadcast is sent.
        if (messages == null) {
            Log.e("FriendProfileFragment", "onStatusLikeResult: FATAL ERROR: FAIL TO OBTAIN MESSAGE OBJECT");
        } else {
            FriendProfileDetailFragment.handler.sendMessage(messages);
            String cek = "mlike sebelum dikirim:" + FriendProfileDetailFragment.likeStatus;
            Intent intents = new Intent("com.bradera.ui.STATUSLIKERESULT");
            intents.putExtra("likestatus", FriendProfileDetailFragment.likeStatus);
            intents.putExtra("melikethis", fragment.likedByMe);
            intents.putExtra("pin", fragment.friendPin);
            // cek "me" marks this sender. LikeStatusReceiver acts only on "notme", so this
            // broadcast does not make a profile screen overwrite its own count.
            intents.putExtra("cek", "me");
            fragment.context.sendBroadcast(intents);
        }
    }
}
