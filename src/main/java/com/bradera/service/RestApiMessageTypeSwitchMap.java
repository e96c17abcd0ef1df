/*
 * Builds, once at class load, a lookup table from MessageType ordinals to case numbers 1 to 6, so
 * code can switch on a message type through plain ints; any type not listed keeps 0.
 */
package com.bradera.service;

final class RestApiMessageTypeSwitchMap {
   static final int[] $SwitchMap$com$bradera$service$MessageType = new int[MessageType.values().length];

   static {
      // Each entry sits in its own try so that, if a named constant is absent from MessageType at
      // run time, the NoSuchFieldError skips just that entry and the rest of the table is still
      // filled.
      try {
         $SwitchMap$com$bradera$service$MessageType[MessageType.P2PENDOFDATA.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$bradera$service$MessageType[MessageType.P2PCHANNELOPEN.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$bradera$service$MessageType[MessageType.P2PDATADELIVERED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$bradera$service$MessageType[MessageType.P2PDATAREADY.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$bradera$service$MessageType[MessageType.BCASTCONFERENCE_LONGMESSAGE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$bradera$service$MessageType[MessageType.BCASTCONFERENCE_VIDEO.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }
   }
}
