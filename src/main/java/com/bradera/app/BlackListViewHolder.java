/*
 * Holds the photo, name and pin views of one blacklist row; BlackListAdapter stores it in the
 * row's tag and reuses it when the row is recycled.
 */
package com.bradera.app;

import android.widget.ImageView;
import android.widget.TextView;

final class BlackListViewHolder {

	final BlackListAdapter owner;
    
    ImageView photo;
    TextView nameText;
    TextView pinText;
    
    private BlackListViewHolder(BlackListAdapter blackListAdaper) {
        super();
        this.owner = blackListAdaper;
    }

    BlackListViewHolder(BlackListAdapter blackListAdaper, byte unused) {
        this(blackListAdaper);
    }
    
}
