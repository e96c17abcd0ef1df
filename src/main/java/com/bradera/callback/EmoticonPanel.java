/*
 * Contract for binding an emoticon bar to a message editor and refreshing the emoticons shown.
 */
package com.bradera.callback;

import android.widget.EditText;

import com.bradera.customview.CFTopbarEmoticon;

public interface EmoticonPanel {
    void bindEmoticonBar(CFTopbarEmoticon emoticonBar, EditText messageEditor);
    void refreshEmoticons();
}
