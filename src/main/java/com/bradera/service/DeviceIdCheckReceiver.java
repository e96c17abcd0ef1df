/*
 * On each broadcast, builds a PinManager update task of type CHECK_ISDEVICEID_REGISTERED from the
 * service's static instance and imei, then hands it to the bound service's submitTask; the
 * receiver waits for no result.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DeviceIdCheckReceiver extends BroadcastReceiver {

	final CatfishService service;
	
	DeviceIdCheckReceiver(final CatfishService service) {

			super();
			this.service=service;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		
		//=== Submit a check whether this device id is registered
		UpdateTask updateTask = new PinManager(CatfishService.instance, PinRequestType.CHECK_ISDEVICEID_REGISTERED,  CatfishService.imei, null);
        service.submitTask(updateTask);
	}
}
