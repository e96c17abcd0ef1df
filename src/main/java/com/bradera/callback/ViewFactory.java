/*
 * Contract that builds a page, returned as a PageLifecycle, for a given page code.
 */
package com.bradera.callback;

public interface ViewFactory {
    PageLifecycle createView(String pageCode);
}
