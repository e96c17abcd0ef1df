/*
 * Runnable that hands one IndomogResponse and its EwalletOperation to a ServiceCallback when run,
 * and delivers nothing if the callback is null.
 */
package com.bradera.indomog;

import com.bradera.service.ServiceCallback;

public final class CallbackRunner implements Runnable {
  private ServiceCallback   serviceCallback   = null;
  private IndomogResponse   ewalletResponse   = null;
  private EwalletOperation  ewalletOperation  = null;
  
  public CallbackRunner(ServiceCallback callback, IndomogResponse response, EwalletOperation operation) {
      this.serviceCallback  = callback;
      this.ewalletResponse  = response;
      this.ewalletOperation = operation;
  }
  
  @Override
  public void run() {
      if( serviceCallback != null ) {
          serviceCallback.onResponse(ewalletResponse,ewalletOperation);
      }
      // Clearing the callback turns any later run() into a no-op, so each runner delivers at most
      // once.
      serviceCallback   = null;
  }
}
