/*
 * Contract for linking an emoticon bar to a message editor field.
 */
package com.bradera.callback;

import android.widget.EditText;

import com.bradera.customview.CFTopbarEmoticon;

public interface EmoticonBarBinder {
    void bindEmoticonBar(CFTopbarEmoticon emoticonBar, EditText messageEditor);
}
