package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.bradera.customview.IntListener;
import com.bradera.dialog.DialogFactory;
import com.bradera.service.PinManager;
import com.dkm.imes.R;

/**
 * Maps a chosen popup menu item id to a profile action.
 */
final class OurProfileMenuItemListener implements IntListener {
	final OurProfileFragment owner;
    private final Menu menu;

    OurProfileMenuItemListener(OurProfileFragment owner, Menu menu) {
		this.owner = owner;
        this.menu = menu;
	}

	@Override
	public final void onIndexSelected(int id) {
        int index = 0;
        // The action runs only if the id belongs to this menu; a menu with no matching item does
        // nothing.
        while(index < menu.size()) {
            if(menu.getItem(index).getItemId() == id) {
                switch (id) {
                    case R.id.change_photo_profile:
                        OurProfileFragment.showPhotoSourceDialog(owner);
                        break;
                    case R.id.status_foto_share:
                        Intent primaryIntent = new Intent();
                        // Share is queued as message 100 with primaryFlag true, so the handler
                        // skips the QR refresh.
                        Message primaryMessage = OurProfileFragment.messageHandler.obtainMessage(100, new ProfileLaunchInfo(owner, primaryIntent, true, false));
                        if (primaryMessage == null) {
                            Log.e("OurProfileFragment", "onItemSelected: R.id.status_foto_share: FATAL ERROR: FAIL TO OBTAIN MESSAGE OBJECT");
                            // This return leaves the whole method, not just the switch.
                            return;
                        } else if (owner.isProfileServiceBinded && owner.isResumed()) {
                            OurProfileFragment.messageHandler.sendMessage(primaryMessage);
                            break;
                        } else {
                            // While the service is not bound or isResumed() is false, the message waits in
                            // pendingMessages and is sent once the service connects.
                            OurProfileFragment.pendingMessages.add(primaryMessage);
                            break;
                        }
                    case R.id.local_backup:
                        // A dialog is shown only when no PinManager run is in progress; otherwise
                        // a toast says a restore is running.
                        boolean restoreStarted = PinManager.running == false;
                        if (restoreStarted) {
                            Bundle args = new Bundle();
                            args.putString("tag", "OurProfileFragment");
                            DialogFactory.showDialog(33, args, owner.getActivity().getSupportFragmentManager(), owner, owner.context);
                        } else {
                            Toast.makeText(owner.context, owner.getString(R.string.is_restoring_friendlist_toast), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.enlarge_profile_photo:
                        OurProfileFragment.openProfilePhotoView(owner);
                        break;
                    default:
                        break;
                }
            }
            index++;
        }
	}
}
