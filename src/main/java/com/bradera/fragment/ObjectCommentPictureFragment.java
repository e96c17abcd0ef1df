package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dkm.imes.R;

public final class ObjectCommentPictureFragment extends Fragment{
    private Context context;
	private View rootView;
	
	/**
	 * The bundle is passed to setArguments before the fragment is returned.
	 */
	public static ObjectCommentPictureFragment newInstance(Bundle bundle){
		ObjectCommentPictureFragment fragment = new ObjectCommentPictureFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.object_comment_picture_fragment,
				container, false);
		
		
		// rootView is inflated here and returned as the fragment's view.
		return rootView;
	}
	
	@Override
	public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity as the context for later use.
        this.context = activity;
    }

}
