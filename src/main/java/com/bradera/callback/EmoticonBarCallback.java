/*
 * Contract that receives the emoticon bar through an attach notification.
 */
package com.bradera.callback;

import com.bradera.customview.CFTopbarEmoticon;

public interface EmoticonBarCallback {
    void onEmoticonBarAttached(CFTopbarEmoticon emoticonBar);
}
