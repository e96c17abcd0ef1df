package com.bradera.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

public final class LikeActionDialog extends android.support.v4.app.h 
{ 
	private PageLifecycle callback = null;
	private Context context = null;
	private View rootView = null;

	public static LikeActionDialog newInstance(Bundle bundle)
	{
		LikeActionDialog f = new LikeActionDialog();
		f.e(bundle);
		return f;	
	}	

	@Override
	public final View a(LayoutInflater inflater, 
													ViewGroup container,
													Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.like_view_action_dialog_layout, container);
		if (callback == null)
		{
			String tag = this.k().getString("tag");
			callback = ((ViewFactory) this.l()).createView(tag);
		}
		callback.onPageHidden(49,this,rootView, this.k());
		
		return rootView;
	}

	public final void setContext(Context context)
	{
		this.context = context;
	}
	
	@Override
	public final void a(Bundle savedInstanceState)
	{
		super.a(savedInstanceState);
		a();
	}

	public final void setCallback(com.bradera.callback.PageLifecycle callback2)
	{
		callback = callback2;
	}

	@Override
	public final void f()
	{
		super.f();
		callback.onPageShown(49, this, rootView, this.k());
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		this.k();
		callback.onPageRemoved(49);
		super.onDismiss(dialog);
	}
	
}
