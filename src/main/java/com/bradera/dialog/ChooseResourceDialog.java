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

/**
 * Resource-chooser dialog, page id 7. The id must match case 7 in DialogFactory.
 */
public final class ChooseResourceDialog extends android.support.v4.app.DialogFragment
{

	private PageLifecycle listener;
	private Context context;
	private View view;

	public ChooseResourceDialog()
	{
		listener = null;
		context = null;
		view = null;
	}

	/**
	 * Rebuilds the listener from the "tag" string in the bundle returned by getArguments(). The cast to
	 * ViewFactory throws ClassCastException if getActivity() does not implement it.
	 */
	private void loadListener()
	{
		String s = getArguments().getString("tag");
		ViewFactory viewfactory = (ViewFactory)getActivity();
		listener = viewfactory.createView(s);
	}

	public static ChooseResourceDialog newInstance(Bundle bundle)
	{
		ChooseResourceDialog chooseresourcedialog;
		chooseresourcedialog = new ChooseResourceDialog();
		chooseresourcedialog.setArguments(bundle);
		return chooseresourcedialog;
	}

	public final void setContext(Context context1)
	{
		context = context1;
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle)
	{
		view = layoutinflater.inflate(R.layout.chooseresourcedialog, viewgroup);
		// Loads the listener on demand when setListener was never called, as with an instance
		// built through the no-arg constructor.
		if(listener == null)
		{
			loadListener();
		}
		
		listener.onPageHidden(7, this, view, getArguments());
		return view;
	}
	
	public final void setListener(PageLifecycle pagelifecycle)
	{
		listener = pagelifecycle;
	}

	public final void onDismiss(DialogInterface dialoginterface)
	{
		// Loads the listener if still unset, so onPageRemoved(7) always runs before the superclass
		// dismiss.
		if(listener == null)
		{
			loadListener();
		}
		listener.onPageRemoved(7);
		super.onDismiss(dialoginterface);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// Loads the listener again if needed, because onStart() may be the first callback to use it.
		if(listener == null)
		{
			loadListener();
		}
		listener.onPageShown(7, this, view, getArguments());
	}
}
