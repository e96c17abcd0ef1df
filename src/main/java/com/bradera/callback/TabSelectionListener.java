/*
 * Contract notified with the identifier of a tab when that tab is selected.
 */
package com.bradera.callback;

public interface TabSelectionListener {
    void onTabSelected(int tabId);
}
