/*
 * Contract for a view with bundle-driven data loading, initialization, state saving and restoring.
 * It also binds an emoticon bar to a message editor and shows messages.
 */
package com.bradera.callback;

import android.os.Bundle;
import android.widget.EditText;

import com.bradera.customview.CFTopbarEmoticon;

public interface StatefulEmoticonView {
    void onLoadData(Bundle savedInstanceState);
    void onInitialize(Bundle savedInstanceState);
    void saveState(Bundle savedInstanceState);
    void restoreState(Bundle savedInstanceState);
    void bindEmoticonBar(CFTopbarEmoticon emoticonBar, EditText messageEditor);
    void showMessage(String message);
}
