/*
 * Reports whether something is active and whether it is paused.
 */
package com.bradera.sticker;

public interface Checkable {
   boolean isActive();

   boolean isPaused();
}
