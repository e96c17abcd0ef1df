/*
 * Takes messages that NotificationAdapter could not serve at bind time and retries them once the
 * service is available.
 */
package com.bradera.notificationfront;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Runs deferred service calls; what 9 requests a sender alias for the row the message carries.
 */
final class DeferredInvokeHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
	    // msg.obj must be a DeferredInvokeParam; any other object would throw on the cast.
	    DeferredInvokeParam param = (DeferredInvokeParam) msg.obj;
	    if (param == null) {
	    	Log.e("NotificationFrontFragment", "DeferedInvoke: Invalid Param");
	    	return;
	    }
	    
	    // The param holds the fragment weakly, so null here means the fragment was collected and
	    // the request is dropped.
	    NotificationFrontFragment fragment = param.getFragment();
	    if (fragment == null) {
	    	return;
	    }
	    
	    switch (msg.what) {
	    	case 9:
	    		// Binding is checked again because the service can disconnect between queueing and
	    		// handling. An unbound request is dropped, not requeued.
	    		if (fragment.serviceBound == true
	    				&& fragment.statusService != null) {
	    			if (param.getItem() != null) {
	    				fragment.statusService.fetchFriendAlias(fragment.statusCallback, param.getItem().message);
	    			}
	    		}
	    		break;
	    }
	}
}
