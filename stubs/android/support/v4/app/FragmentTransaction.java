// Stand-in for the support-v4 FragmentTransaction under its plain name (android.support.v4.app.FragmentTransaction);
// it hands on to the framework android.app.FragmentTransaction, adding each stand-in fragment's framework host.
// The obfuscated name aa is its only implementation; every builder step returns it.
package android.support.v4.app;

public abstract class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    final android.app.FragmentTransaction framework() {
        return transaction;
    }

    private aa self() {
        return (aa) this;
    }

    public aa add(Fragment fragment, String tag) {
        return a(fragment, tag);
    }

    /** add(int, Fragment, String) */
    public aa a(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment.host(), tag);
        return self();
    }

    /** add(Fragment, String): a fragment without a view */
    public aa a(Fragment fragment, String tag) {
        transaction.add(fragment.host(), tag);
        return self();
    }

    /** remove(Fragment) */
    public aa a(Fragment fragment) {
        transaction.remove(fragment.host());
        return self();
    }

    /** replace(int, Fragment) */
    public aa b(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment.host());
        return self();
    }

    /** replace(int, Fragment, String) */
    public aa b(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment.host(), tag);
        return self();
    }

    /** setTransition(TRANSIT_FRAGMENT_OPEN) */
    public aa a() {
        transaction.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        return self();
    }

    /** addToBackStack(null) */
    public aa b() {
        transaction.addToBackStack(null);
        return self();
    }

    /** commit() */
    public int c() {
        return transaction.commit();
    }

    /** commitAllowingStateLoss() */
    public int d() {
        return transaction.commitAllowingStateLoss();
    }
}
