// Stand-in for the support-v4 GestureDetectorCompat under its obfuscated name (android.support.v4.view.n).
package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;

public class n extends GestureDetector {

    public n(Context context, GestureDetector.OnGestureListener listener) {
        super(context, listener);
    }
}
