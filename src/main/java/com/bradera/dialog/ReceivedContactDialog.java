/*
 * Dialog shell for page id 21 that sets its own title from received_contacts_dialog_title and
 * leaves the rest of the layout to a PageLifecycle host. The host comes from setHost or, while it
 * is still null, from the activity as ViewFactory using the 'tag' argument. The host receives
 * onPageHidden with the inflated view and onPageShown on each start; no removal callback is sent
 * on dismissal.
 */
package com.bradera.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

public final class ReceivedContactDialog extends android.support.v4.app.DialogFragment {
    private Context context;
    private PageLifecycle host;
    private View view;

    private void loadHost() {
        final String tag = getArguments().getString("tag");
        host = ((ViewFactory) getActivity()).createView(tag);
    }

    public static ReceivedContactDialog newInstance(final Bundle arguments) {
        final ReceivedContactDialog fragemnt = new ReceivedContactDialog();
        fragemnt.setArguments(arguments);
        return fragemnt;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.received_contact_dialog_layout, container);

        ((TextView) view.findViewById(R.id.tv_title)).setText(getResources().getString(
                R.string.received_contacts_dialog_title));
        // The title is already set when the host receives the view in onPageHidden, so the host
        // can still change it.
        if (host == null) {
            loadHost();
        }
        host.onPageHidden(21, this, view, getArguments());
        return view;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
    }

    public final void setHost(PageLifecycle lifecycle) {
        host = lifecycle;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (host == null)
            loadHost();
        host.onPageShown(21, this, view, getArguments());
    }
}
