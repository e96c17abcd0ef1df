/*
 * Inflates the profile layout and gives its add-friend button a NicProfileAddFriendClickListener
 * bound to this fragment. The lifecycle overrides only call through to the superclass.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dkm.imes.R;

public final class NicProfileFragment extends Fragment {	
	
	/**
	 * Holds the inflated layout from the latest onCreateView call.
	 */
	private View rootView=null;
	
	public NicProfileFragment()
    {
    }


    /**
     * The bundle is stored as the fragment's arguments, so it is kept if the framework recreates
     * the fragment.
     */
    public static NicProfileFragment newInstance(Bundle args)
    {
        NicProfileFragment fragment = new NicProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.nic_profile_fragment, container, false);
        Button button = (Button)rootView.findViewById(R.id.bt_add_friend);
        button.setOnClickListener(new NicProfileAddFriendClickListener(this));
        return rootView;
    }


    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }


    @Override
    public final void onStart()
    {
        super.onStart();
    }

}
