package com.bradera.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watch when searching contact
 */
final class FriendsCategorySearchTextWatcher implements TextWatcher {

    final FriendsCategoryChildFragment fragment;

    FriendsCategorySearchTextWatcher(FriendsCategoryChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String sendquery = s.toString();
        // Doubles each single quote, as SQL string literals need, e.g. O'Neil becomes O''Neil.
        sendquery = sendquery.replace("'", "''");
        fragment.search(sendquery);
        // Kept unescaped; the database receiver later runs it again through search.
        fragment.spareText = s.toString();   //spare for the case in grouplist was changed
        String msg = "sendQuery di after text change: "+sendquery;
    }
}
