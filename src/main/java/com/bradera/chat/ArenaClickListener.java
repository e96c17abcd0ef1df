/*
 * Opens the Arena screen from the adapter's context when clicked, passing on the sticker package
 * id held in the bundle captured at construction.
 */
package com.bradera.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ArenaClickListener implements View.OnClickListener
{
    final StatusCommentAdapter adapter;
    final Bundle bundle;

    ArenaClickListener(StatusCommentAdapter statuscommentadapter, Bundle bundle1)
    {
        super();
        adapter = statuscommentadapter;
        bundle = bundle1;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent("com.bradera.ui.Arena");
        // If the bundle has no such key, getString returns null and the extra is sent as null.
        intent.putExtra("stickerPackageId", bundle.getString("stickerPackageId"));
        adapter.context.startActivity(intent);
    }
}
