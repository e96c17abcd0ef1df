/*
 * Contract for binding an emoticon toolbar to the text field it works with.
 */
package com.bradera.callback;

import android.widget.EditText;

import com.bradera.customview.CFTopbarEmoticon;

public interface EmoticonToolbarBinder {
    void bindEmoticonToolbar(CFTopbarEmoticon toolbar, EditText actionText);
}
