/*
 * Callable base whose params execute fills before the future runs it.
 */
package com.bradera.util;

import java.util.concurrent.Callable;

abstract class WorkerCallable implements Callable {

    Object[] params;

}
