/*
 * Single-method contract for anything that can be asked to refresh itself.
 */
package com.bradera.callback;

public interface Refreshable {
    void refresh();
}
