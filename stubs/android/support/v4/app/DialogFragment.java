// Stand-in for the support-v4 DialogFragment (android.support.v4.app.DialogFragment). Its framework host is a
// framework DialogFragment (HostFragment), which shows and dismisses the dialog.
package android.support.v4.app;

import android.content.DialogInterface;

public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {

    public static final int STYLE_NO_TITLE = android.app.DialogFragment.STYLE_NO_TITLE;

    public DialogFragment() {
    }

    public void setStyle(int style, int theme) {
        host().setStyle(style, theme);
    }

    public void dismissAllowingStateLoss() {
        host().dismissAllowingStateLoss();
    }

    public void setCancelable(boolean cancelable) {
        host().setCancelable(cancelable);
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
