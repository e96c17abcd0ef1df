// Stand-in for the support-v4 FragmentManager under its plain name (android.support.v4.app.FragmentManager); it hands
// on to the framework android.app.FragmentManager and maps framework fragments back to their stand-ins.
// The obfuscated name p is its only implementation.
package android.support.v4.app;

public abstract class FragmentManager {

    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    final android.app.FragmentManager framework() {
        return manager;
    }

    public FragmentTransaction beginTransaction() {
        return a();
    }

    public Fragment findFragmentByTag(String tag) {
        return a(tag);
    }

    /** beginTransaction() */
    public aa a() {
        return new aa(manager.beginTransaction());
    }

    /** findFragmentByTag(String) */
    public Fragment a(String tag) {
        return Fragment.of(manager.findFragmentByTag(tag));
    }

    /** findFragmentById(int) */
    public Fragment a(int id) {
        return Fragment.of(manager.findFragmentById(id));
    }
}
