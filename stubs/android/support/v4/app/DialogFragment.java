// Stand-in for the support-v4 DialogFragment under its plain name (android.support.v4.app.DialogFragment); the
// same class as its obfuscated name h.
package android.support.v4.app;

public class DialogFragment extends h {

    public DialogFragment() {
    }
}
