// Stand-in for the support-v4 FragmentActivity (android.support.v4.app.FragmentActivity): a framework Activity whose
// support FragmentManager (getSupportFragmentManager()) hands on to the framework FragmentManager.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FragmentActivity extends Activity {

    private FragmentManager supportFragmentManager;

    public FragmentActivity() {
    }

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }

    /**
     * A layout's {@code <fragment class="...">} tag naming a support fragment: the tag becomes a container with the
     * tag's id, and the fragment is added into it (once; after a re-creation the framework brings the old one back).
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        String ns = "http://schemas.android.com/apk/res/android";
        String cls = attrs.getAttributeValue(null, "class");
        if (cls == null) {
            cls = attrs.getAttributeValue(ns, "name");
        }
        Class<?> type;
        try {
            type = Class.forName(cls, false, getClassLoader());
        } catch (ClassNotFoundException | NullPointerException e) {
            return super.onCreateView(parent, name, context, attrs);
        }
        if (!Fragment.class.isAssignableFrom(type)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        int id = attrs.getAttributeResourceValue(ns, "id", View.NO_ID);
        FrameLayout container = new FrameLayout(context);
        container.setId(id);
        if (getFragmentManager().findFragmentById(id) == null) {
            try {
                Fragment f = (Fragment) type.getConstructor().newInstance();
                getSupportFragmentManager().beginTransaction().add(id, f, attrs.getAttributeValue(ns, "tag")).commit();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to create fragment " + cls, e);
            }
        }
        return container;
    }
}
