// Stand-in for the support-v4 Fragment (android.support.v4.app.Fragment) of the obfuscated support library the app
// was built against. It wraps a framework android.app.Fragment (HostFragment), which does the real fragment work;
// this class keeps the support API under the names the app calls, plain (getActivity...) and obfuscated (l(), k()...).
// Framework callbacks go host -> plain name -> obfuscated name; the obfuscated defaults do nothing.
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

    // ---- plain names (support API) ----

    public FragmentActivity getActivity() {
        Activity a = host == null ? null : host.getActivity();
        return a instanceof FragmentActivity ? (FragmentActivity) a : null;
    }

    public Bundle getArguments() {
        return arguments;
    }

    /**
     * The support library throws once the fragment is active, but this stub accepts new arguments
     * at any time.
     */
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

    public p getFragmentManager() {
        FragmentActivity a = getActivity();
        return a == null ? null : a.d();
    }

    public void startActivity(Intent intent) {
        host().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host().startActivityForResult(intent, requestCode);
    }

    public void onAttach(Activity activity) {
        a(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        c(savedInstanceState);
    }

    public void onStart() {
        f();
    }

    public void onResume() {
        y();
    }

    public void onPause() {
        z();
    }

    public void onStop() {
        g();
    }

    public void onDestroyView() {
        h();
    }

    public void onDestroy() {
        A();
    }

    public void onDetach() {
        e();
    }

    public void onSaveInstanceState(Bundle outState) {
        d(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    // ---- obfuscated names: calls ----

    /** getActivity() */
    public FragmentActivity l() {
        return getActivity();
    }

    /** getArguments() */
    public Bundle k() {
        return getArguments();
    }

    /** setArguments(Bundle) */
    public void e(Bundle args) {
        setArguments(args);
    }

    /** getString(int) */
    public String a(int resId) {
        return getString(resId);
    }

    /** getResources() */
    public Resources m() {
        return getResources();
    }

    /** getView() */
    public View x() {
        return getView();
    }

    /** getFragmentManager() */
    public p n() {
        return getFragmentManager();
    }

    /** isResumed() */
    public boolean q() {
        return host != null && host.isResumed();
    }

    /** isAdded() */
    public boolean o() {
        return host != null && host.isAdded();
    }

    /** setRetainInstance(true) */
    public void t() {
        host().setRetainInstance(true);
    }

    /** startActivity(Intent) */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** startActivityForResult(Intent, int) */
    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    // ---- obfuscated names: callbacks (no-op defaults) ----

    /** onAttach(Activity) */
    public void a(Activity activity) {
    }

    /** onCreate(Bundle) */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView(...) */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onActivityCreated(Bundle) */
    public void c(Bundle savedInstanceState) {
    }

    /** onSaveInstanceState(Bundle) */
    public void d(Bundle outState) {
    }

    /** onStart() */
    public void f() {
    }

    /** onResume() */
    public void y() {
    }

    /** onPause() */
    public void z() {
    }

    /** onStop() */
    public void g() {
    }

    /** onDestroyView() */
    public void h() {
    }

    /** onDestroy() */
    public void A() {
    }

    /** onDetach() */
    public void e() {
    }

    /** onActivityResult(int, int, Intent) */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** onOptionsItemSelected(MenuItem) */
    public boolean a(MenuItem item) {
        return false;
    }
}
