/*
 * Sends the text typed in the comment box as a comment on the current object through the bound
 * service. The call passes this client's id and stored username along with the view's object,
 * source and publisher fields.
 */
package com.bradera.app;

import android.view.View;
import android.widget.EditText;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

final class SendMessageClickListener implements View.OnClickListener {
    final ObjectCommentView commentView;

    SendMessageClickListener(ObjectCommentView objectcommentview) {
        super();
        this.commentView = objectcommentview;
    }

    @Override
    public final void onClick(View view) {
        // The field is cleared right after reading, so its text is gone whether or not the checks
        // below let it be sent.
        String message = ((EditText) commentView.findViewById(R.id.user_message)).getText().toString();
        ((EditText) commentView.findViewById(R.id.user_message)).getText().clear();
        (new StringBuilder("Object Comment Message: ")).append(message.toString()).toString();


        // Empty text or an unbound view sends nothing. The username is null when none is stored in
        // preferences. refreshNeeded is set once the send has been requested.
        if (message.length() > 0 && this.commentView.bound) {
            CatfishPreferences preferences = CatfishService.getPreferenceStore();
            String catfishId = CatfishService.getCatfishId();
            String username = preferences.getString("username", null);
            this.commentView.service.sendFileWithMeta(this.commentView.commentHandler, catfishId, username, this.commentView.statusOwner, message, this.commentView.objectSequence, this.commentView.objectOwner, this.commentView.commentSource, this.commentView.sourceType, this.commentView.publisherPin, this.commentView.publisherSequence);
            this.commentView.refreshNeeded = true;
        }
    }
}
