// Stand-in for the support-v4 LocalBroadcastManager under its obfuscated name (android.support.v4.content.e): the
// same registry as LocalBroadcastManager.getInstance.
package android.support.v4.content;

import android.content.Context;

public class e extends LocalBroadcastManager {

    e(Context appContext) {
        super(appContext);
    }

    /** getInstance(Context) */
    public static e a(Context context) {
        return (e) getInstance(context);
    }
}
