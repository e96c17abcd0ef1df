/*
 * Fills a list with four fixed status labels: available, idle, busy and none, one string resource
 * per row. A recycled view is reused when one is given, with its text view kept in a
 * StatusViewHolder stored as the row's tag. Only newly inflated rows call findViewById.
 */
package com.bradera.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dkm.imes.R;

public final class StatusAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Row order follows this array; getCount and getView both index it, so valid positions are 0
     * to 3.
     */
    int statusLabels[] = { R.string.available, R.string.idle, R.string.busy, R.string.none };

    public StatusAdapter(Context context1)
    {
        super();
        context = context1;
    }

    public final int getCount()
    {
        return statusLabels.length;
    }

    /**
     * Every row yields a null item and id 0, so a row can only be identified by its position.
     */
    public final Object getItem(int i)
    {
        return null;
    }

    public final long getItemId(int i)
    {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        StatusViewHolder statusviewholder;
        if(view == null)
        {
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_black_text, viewgroup, false);
            statusviewholder = new StatusViewHolder(this, (byte)0);
            statusviewholder.textView = (TextView)view.findViewById(R.id.list_content);
            view.setTag(statusviewholder);
        } else
        {
            statusviewholder = (StatusViewHolder)view.getTag();
        }
        statusviewholder.textView.setText(context.getString(statusLabels[i]));
        return view;
    }
}
