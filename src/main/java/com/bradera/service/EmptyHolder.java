/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.bradera.service;

public final class EmptyHolder {
}
