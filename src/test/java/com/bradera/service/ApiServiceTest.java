package com.bradera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Another app binds the API service (action com.bradera.api.IBraderaApiService) and reads the PIN and the session state. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ApiServiceTest {

    private static final String DESCRIPTOR = "com.bradera.api.IBraderaApiService";
    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void anotherAppReadsPinAndSessionState() throws RemoteException {
        host = Host.boot().signedIn("j35@example.org", "secret35", "Api");
        host.launch(20000);
        assertTrue(host.runUntil(() -> CatfishService.getCatfishId() != null, 20000));

        IBinder api = host.bind(new Intent(DESCRIPTOR).setPackage(host.app.getPackageName()));

        assertEquals(CatfishService.getCatfishId(), call(api, IBinder.FIRST_CALL_TRANSACTION).readString());
        assertEquals(1, call(api, IBinder.FIRST_CALL_TRANSACTION + 1).readInt());
        assertNotNull(call(api, IBinder.FIRST_CALL_TRANSACTION + 2).readString());
    }

    /** A call as another app's proxy of the interface makes it. */
    private static Parcel call(IBinder binder, int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        binder.transact(code, data, reply, 0);
        reply.readException();
        return reply;
    }
}
