// Stand-in for the support-v4 FragmentManager under its obfuscated name (android.support.v4.app.p).
package android.support.v4.app;

public class p extends FragmentManager {

    p(android.app.FragmentManager manager) {
        super(manager);
    }
}
