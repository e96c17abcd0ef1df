// Stand-in for the support-v4 DialogFragment under its obfuscated name (android.support.v4.app.h). Its framework
// host is a framework DialogFragment (HostFragment), which shows and dismisses the dialog.
package android.support.v4.app;

import android.content.DialogInterface;

public class h extends Fragment implements DialogInterface.OnDismissListener {

    public h() {
    }

    /** setStyle(STYLE_NO_TITLE, 0): the dialogs draw their own title. */
    public void a() {
        host().setStyle(android.app.DialogFragment.STYLE_NO_TITLE, 0);
    }

    /** dismiss() */
    public void b() {
        dismiss();
    }

    /** dismissAllowingStateLoss() */
    public void c() {
        host().dismissAllowingStateLoss();
    }

    /** setCancelable(false) */
    public void d() {
        host().setCancelable(false);
    }

    /** show(FragmentManager, String) */
    public void a(p manager, String tag) {
        show(manager, tag);
    }

    public void show(FragmentManager manager, String tag) {
        host().show(manager.framework(), tag);
    }

    public void dismiss() {
        host().dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
