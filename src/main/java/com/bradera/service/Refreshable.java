/*
 * Single-method contract for an object that can be told to refresh.
 */
package com.bradera.service;

public interface Refreshable
{
    void refresh();
}
