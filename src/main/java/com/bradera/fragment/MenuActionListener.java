/*
 * Turns a selected index into a menu action for BlackListFragment. The index is treated as a menu
 * item id, and each item in the menu is scanned for that id. Only add_blacklist acts: it shows
 * dialog 5 with a tag that names the caller.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.bradera.customview.IntListener;
import com.bradera.dialog.DialogFactory;
import com.dkm.imes.R;

final class MenuActionListener implements IntListener {
	final BlackListFragment owner;
	final Menu menu;
	
	MenuActionListener(BlackListFragment owner, Menu menu){
		this.owner = owner;
		this.menu = menu;
	}
	@Override
	public void onIndexSelected(int btnIndex) {
        // An index that matches no item in the menu does nothing; if two items shared the id, the
        // dialog would be shown once for each match.
        for (int i=0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == btnIndex) {
                switch (btnIndex) {
	                case R.id.add_blacklist:
	                	Bundle arg = new Bundle();
	                	// The "tag" argument tells the dialog which fragment asked for it.
	                	arg.putString("tag", "BlackListFragment");
	                	
	                  	// Needs the owner to be attached, since it takes the support fragment
	                  	// manager from owner.getActivity().
	                  	DialogFactory.showDialog(5, arg, owner.getActivity().getSupportFragmentManager(), owner, owner.context);
							
	                	break;
                }
            }
          }
	}
	
	

}
