/*
 * Shows the device's current time zone, clock time and date, read once from a Calendar when the
 * view is built, and gives the adjust button a DateSettingsClickListener. onAttach stores the host
 * activity in context, and onCreateView later casts that value back to Activity to set a canceled
 * result. This relies on attachment happening before the view is created. The shown values are a
 * snapshot and do not refresh while the fragment stays on screen.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dkm.imes.R;

import java.util.Calendar;

public final class AdjustTimeFragment extends Fragment {

	private View rootView;
	/**
	 * Set only in onAttach and read as an Activity in onCreateView.
	 */
	Context context;
	
	public AdjustTimeFragment() {
		super();
	}
	
    /**
     * The args bundle becomes the fragment's arguments, so the framework keeps it when it
     * recreates the fragment.
     */
    public static AdjustTimeFragment newInstance(Bundle args)
    {
        AdjustTimeFragment fragment = new AdjustTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle bundle) {
		rootView = inflater.inflate(R.layout.adjust_time_fragment, parent, false);
		TextView times = (TextView) this.rootView.findViewById(R.id.timeTxt);
		TextView dates = (TextView) this.rootView.findViewById(R.id.dateTxt);
		TextView zonetext = (TextView) this.rootView.findViewById(R.id.zoneTxt);

		Calendar calendar = Calendar.getInstance();
		// The zone name comes from the default TimeZone and is wrapped in parentheses.
		String str3 = "(" + calendar.getTimeZone().getDisplayName() + ")";
		zonetext.setText(str3);

		// HOUR_OF_DAY is the 24-hour hour, so 14:05 shows as
		// "14:05".
		int minutes = calendar.get(Calendar.MINUTE);
		int hours = calendar.get(Calendar.HOUR_OF_DAY);
		// Only the minutes are zero-padded, so 9:05 in the morning shows as "9:05" and not
		// "09:05".
		String string_time = String.format("%d:%02d", hours, minutes);
		times.setText(string_time);

		// MONTH counts from 0, hence month + 1; then come the day and
		// the year, giving for example "3/7/2021".
		int month = calendar.get(Calendar.MONTH);
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		int year = calendar.get(Calendar.YEAR);
		String str = (month + 1) + "/" + date + "/" + year;
		dates.setText(str);
		((Activity) this.context).setResult(Activity.RESULT_CANCELED);
		Button adjustbutton = (Button) rootView.findViewById(R.id.adjustButton);
		// The listener receives this fragment so it can reach it when the button is clicked.
		DateSettingsClickListener listener = new DateSettingsClickListener(this);
		adjustbutton.setOnClickListener(listener);
		return rootView;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		return;
	}
}
