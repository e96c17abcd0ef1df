/*
 * Contract for showing either an error message or an ordinary message.
 */
package com.bradera.callback;

public interface MessageSink {
    void showError(String errorMessage);
    void showMessage(String message);
}
