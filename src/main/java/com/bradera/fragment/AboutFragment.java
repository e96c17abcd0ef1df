/*
 * Shows an About screen with a change-log button and a version label. onAttach checks that the
 * host activity implements Refreshable and keeps it both as the listener and as a Context.
 * onCreateView then inflates the layout and sends change-log clicks to a RefreshClickListener
 * built on this fragment. It fills the version label from the package info of the package that
 * owns FriendListActivity. onAttach must run before onCreateView, since the version lookup reads
 * the stored context.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradera.activity.FriendListActivity;
import com.bradera.callback.Refreshable;
import com.dkm.imes.R;

public final class AboutFragment extends Fragment {
    /**
     * Holds the host activity cast to Refreshable; it stays null until onAttach has run.
     */
    Refreshable listener = null;
    private Context context = null;
    
    /**
     * Resolves the package that owns the given class through a ComponentName, then reads that
     * package's info. It joins versionName and versionCode with a dot, so name "1.4" and code 12
     * give "1.4.12". When the package is not found it returns null.
     */
    private static String buildVersionString(Context context, Class type) {
        String versionSuffix = null;
        try {
            ComponentName comp = new ComponentName(context, type);
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    comp.getPackageName(), 0);

            versionSuffix = pinfo.versionName + '.' + pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // NO-OP
        }
        return versionSuffix;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement Refreshable fails here at attach time, with a message
            // that names the host activity.
            listener = (Refreshable) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IOnAboutFragmentAction");
        }
        
       // Stored only after the cast succeeds; onCreateView uses it for the version lookup.
       this.context = activity;
    }
    
    public static AboutFragment newInstance(Bundle arg){
    	AboutFragment fragment = new AboutFragment();
    	// The bundle is attached before the fragment is added, which is the point where Fragment
    	// accepts arguments.
    	fragment.setArguments(arg);
    	return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        RelativeLayout baseView = (RelativeLayout) inflater.inflate(R.layout.aboutfragment, container, false);

        Button changeLog = (Button) baseView.findViewById(R.id.bt_change_log);
        changeLog.setOnClickListener(new RefreshClickListener(this));

        TextView versionText = (TextView) baseView.findViewById(R.id.tv_version);
        
        String versionName = getResources().getString(R.string.version) + " ";
        // If the lookup returned null, string concatenation appends the text "null" after the
        // label and its trailing space.
        versionName += buildVersionString(context,  FriendListActivity.class);
        versionText.setText(versionName);
        
        return baseView;
        
    }
}
