/*
 * Contract for a view that restores state from a bundle and refreshes, binds an emoticon bar to an
 * editor, and shows text.
 */
package com.bradera.callback;

import android.os.Bundle;
import android.widget.EditText;

import com.bradera.customview.CFTopbarEmoticon;

public interface RestorableView {
    void restoreStateAndRefresh(Bundle args, boolean isRetainedState);
    void bindEmoticonBar(CFTopbarEmoticon emoticonBar, EditText messageEditor);
    void showMessage(String text);
}
