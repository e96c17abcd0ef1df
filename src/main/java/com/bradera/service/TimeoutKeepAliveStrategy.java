/*
 * Tells the Apache HTTP connection manager how long an idle connection may be kept, using the
 * timeout parameter of the response's Keep-Alive header.
 */
package com.bradera.service;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.protocol.HttpContext;

final class TimeoutKeepAliveStrategy implements ConnectionKeepAliveStrategy {
   final RestApiClient client;

   TimeoutKeepAliveStrategy(RestApiClient client) {
      this.client = client;
   }

   /**
    * Scans header elements in order and returns the first timeout whose value parses as a long,
    * times 1000 to turn seconds into milliseconds; for "Keep-Alive: timeout=5, max=100" it returns
    * 5000. Elements with no value, another name, or a non-numeric timeout are skipped; when none
    * are left it returns 0.
    */
   public final long getKeepAliveDuration(HttpResponse response, HttpContext context) {
      HeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator("Keep-Alive"));

      long keepAlive;
      do {
         HeaderElement he;
         String param;
         String value;
         do {
            do {
               if(!it.hasNext()) {
                  return 0L;
               }

               he = it.nextElement();
               param = he.getName();
               value = he.getValue();
            } while(value == null);
         } while(!param.equalsIgnoreCase("timeout"));

         try {
            keepAlive = Long.parseLong(value) * 1000L;
            break;
         } catch (NumberFormatException e) {
            ;
         }
      } while(true);

      String txt = "KeepAlive timeout: " + keepAlive;
      return keepAlive;
   }
}
