/*
 * Opens the SVG viewer screen through IntentRouter, passing the clicked view's tag as the "code"
 * extra; String.valueOf turns a null tag into the text "null".
 */
package com.bradera.chat;

import android.view.View;

import com.bradera.navigation.IntentRouter;

final class SvgViewClickListener implements View.OnClickListener {
    final ChatConversationAdapter adapter;

    SvgViewClickListener(ChatConversationAdapter chatConversationAdapter) {
        this.adapter = chatConversationAdapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.context.startActivity(IntentRouter.createIntent(this.adapter.context, "com.bradera.svg.SVGViewer").putExtra("code", String.valueOf(view.getTag())));
    }
}
