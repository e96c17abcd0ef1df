// Stand-in for the support-v4 GestureDetectorCompat (android.support.v4.view.GestureDetectorCompat); the framework
// GestureDetector does the work.
package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;

public class GestureDetectorCompat extends GestureDetector {

    public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
        super(context, listener);
    }
}
