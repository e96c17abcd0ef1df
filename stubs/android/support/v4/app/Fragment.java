// Stand-in for the support-v4 Fragment (android.support.v4.app.Fragment). It wraps a framework android.app.Fragment
// (HostFragment), which does the real fragment work; the framework callbacks reach this class's callbacks through
// the host, and their defaults here do nothing.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    private HostFragment host;
    private Bundle arguments;

    public Fragment() {
    }

    /** The framework fragment that stands for this one in the framework FragmentManager. */
    final HostFragment host() {
        if (host == null) {
            host = new HostFragment();
            host.bind(this);
        }
        return host;
    }

    final void attachHost(HostFragment h, Bundle args) {
        host = h;
        arguments = args;
    }

    /** Maps a framework fragment back to its stand-in (null if it is none of ours). */
    static Fragment of(android.app.Fragment f) {
        return f instanceof HostFragment ? ((HostFragment) f).stub : null;
    }

    public FragmentActivity getActivity() {
        Activity a = host == null ? null : host.getActivity();
        return a instanceof FragmentActivity ? (FragmentActivity) a : null;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle args) {
        arguments = args;
        host().storeArguments(args);
    }

    public Resources getResources() {
        return host().getResources();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public View getView() {
        return host == null ? null : host.getView();
    }

    public FragmentManager getFragmentManager() {
        FragmentActivity a = getActivity();
        return a == null ? null : a.getSupportFragmentManager();
    }

    public boolean isResumed() {
        return host != null && host.isResumed();
    }

    public boolean isAdded() {
        return host != null && host.isAdded();
    }

    public void setRetainInstance(boolean retain) {
        host().setRetainInstance(retain);
    }

    public void startActivity(Intent intent) {
        host().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host().startActivityForResult(intent, requestCode);
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
