// Stand-in for the support-v4 FragmentTransaction under its obfuscated name (android.support.v4.app.aa).
package android.support.v4.app;

public class aa extends FragmentTransaction {

    aa(android.app.FragmentTransaction transaction) {
        super(transaction);
    }
}
