// Part of the support-v4 stand-in (not a support-v4 class): the framework fragment that stands for one support
// Fragment stand-in inside the framework FragmentManager. It is a framework DialogFragment so that the support
// DialogFragment can show itself as a dialog; for plain fragments the dialog is switched off. The stand-in's
// class name is kept in the arguments, so the framework can re-create the pair after the process is gone.
package android.support.v4.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class HostFragment extends android.app.DialogFragment {

    static final String KEY_CLASS = "android.support.v4.app.stub.class";
    static final String KEY_ARGS = "android.support.v4.app.stub.args";

    Fragment stub;

    public HostFragment() {
    }

    final void bind(Fragment f) {
        stub = f;
        Bundle b = new Bundle();
        b.putString(KEY_CLASS, f.getClass().getName());
        setArguments(b);
    }

    final void storeArguments(Bundle args) {
        getArguments().putBundle(KEY_ARGS, args);
    }

    private void ensureStub() {
        if (stub != null) {
            return;
        }
        Bundle b = getArguments();
        try {
            stub = (Fragment) Class.forName(b.getString(KEY_CLASS)).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to re-create fragment " + b.getString(KEY_CLASS), e);
        }
        Bundle args = b.getBundle(KEY_ARGS);
        if (args != null) {
            args.setClassLoader(stub.getClass().getClassLoader());
        }
        stub.attachHost(this, args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ensureStub();
        stub.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(stub instanceof DialogFragment)) {
            setShowsDialog(false);
        }
        stub.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return stub.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        stub.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        stub.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        stub.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        stub.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        stub.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stub.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stub.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        stub.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stub.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        stub.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return stub.onOptionsItemSelected(item);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (stub instanceof DialogFragment) {
            ((DialogFragment) stub).onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }
}
