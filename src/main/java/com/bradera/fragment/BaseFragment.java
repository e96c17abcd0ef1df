/*
 * Base fragment that gives subclasses an empty title and a menu hook that does nothing.
 */
package com.bradera.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	
	 public BaseFragment()
			    {
			    }

			    public String getTitle()
			    {
			        return "";
			    }

	
    public void onMenuItemSelected(int optionId) {    
    	
    }
    
}
