// Stand-in for the support-v4 FragmentActivity (android.support.v4.app.FragmentActivity): a framework Activity whose
// support FragmentManager (d() / getSupportFragmentManager()) hands on to the framework FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private p supportFragmentManager;

    public FragmentActivity() {
    }

    /** getSupportFragmentManager() */
    public p d() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new p(getFragmentManager());
        }
        return supportFragmentManager;
    }

    public p getSupportFragmentManager() {
        return d();
    }
}
