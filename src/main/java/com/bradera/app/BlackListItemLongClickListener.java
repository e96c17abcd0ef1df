/*
 * Swallows long presses on blacklist rows: returning true marks the event consumed, so nothing
 * else reacts to it.
 */
package com.bradera.app;

import android.view.View;
import android.widget.AdapterView;

final class BlackListItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    @Override
    public final boolean onItemLongClick(AdapterView arg0, View view, int position, long id)
    {
        // long clicks are consumed without any action
        return true;
    }

    final BlackListView view;

    private BlackListItemLongClickListener(BlackListView iview)
    {
        super();
        this.view = iview;
    }

    /**
     * The byte parameter only selects this package-visible constructor.
     */
    BlackListItemLongClickListener(BlackListView blacklist, byte byte0)
    {
        this(blacklist);
    }
}
