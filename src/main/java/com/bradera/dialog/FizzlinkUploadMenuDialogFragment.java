/*
 * Shows a title-less dialog built from the fizzlink_upload_menu_dialog_layout and reports it as
 * page 22 to a PageLifecycle listener. onCreateView sends onPageHidden with the new view, onResume
 * sends onPageShown and onStop sends onPageRemoved. The shown and removed events therefore follow
 * resume and stop, not start and dismissal. Any of these three methods fills a missing listener
 * through loadListener, unless setListener supplied one first.
 */
package com.bradera.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

public final class FizzlinkUploadMenuDialogFragment extends DialogFragment {

	private PageLifecycle listener = null;
	private View rootView;
	private Context context;

	/**
	 * Expects a host activity that implements ViewFactory and non-null arguments. If the "tag" key
	 * is absent, createView gets a null tag.
	 */
	private void loadListener() {

		final String tag = this.getArguments().getString("tag");
		final String msg = "isi dari tag : " + tag;
		this.listener = ((ViewFactory) this.getActivity()).createView(tag);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (this.listener == null) {
			this.loadListener();
		}
		
	    // onResume runs every time the fragment returns to the foreground, so one dialog can send
	    // onPageShown more than once.
	    this.listener.onPageShown(22, this, this.rootView, this.getArguments());
	}

	@Override
	public void onStop() {
		super.onStop();
		if (this.listener == null) {
			this.loadListener();
		}

		// onStop also runs each time the fragment stops, so onPageRemoved can arrive while the
		// dialog still exists and later resumes.
		this.listener.onPageRemoved(22);
	}

	public void setListener(PageLifecycle listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, before the base class creates the dialog that uses this style.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.fizzlink_upload_menu_dialog_layout, container);
		
		if (this.listener == null) {
			this.loadListener();
		}

		this.listener.onPageHidden(22, this, this.rootView, this.getArguments());
		
		return this.rootView;
	}

	public static FizzlinkUploadMenuDialogFragment newInstance(Bundle args) {
		FizzlinkUploadMenuDialogFragment fragment = new FizzlinkUploadMenuDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
