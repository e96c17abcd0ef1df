package com.bradera.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradera.callback.PageLifecycle;
import com.dkm.imes.R;

public final class EditTextTwoButtonDialog extends android.support.v4.app.h 
{ 
	private PageLifecycle callback = null;
	private Context context = null;
	private View rootView = null;

	public static EditTextTwoButtonDialog newInstance(Bundle bundle)
	{
		EditTextTwoButtonDialog f = new EditTextTwoButtonDialog();
		f.e(bundle);
		return f;	
	}	

	@Override
	public final View a(LayoutInflater inflater, 
													ViewGroup container,
													Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.edittext_twobutton_dialog, container);
		if (callback != null)
			callback.onPageHidden(45,this,rootView, this.k());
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
		if (callback != null)
			callback.onPageShown(45, this, rootView, this.k());
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		this.k();
		if (callback != null)
			callback.onPageRemoved(45);
		super.onDismiss(dialog);
	}
	
}
