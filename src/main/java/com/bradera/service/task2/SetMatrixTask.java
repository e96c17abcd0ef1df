package com.bradera.service.task2;

import com.bradera.service.ServiceCallback;

/**
 * Hands a table of strings (one row per item) to the callback.
 */
public final class SetMatrixTask extends BaseTask {

    private final String[][] matrix;

    public SetMatrixTask(ServiceCallback callback, String[][] matrix) {
        super(callback);
        // Kept by reference, so changes made to the array after posting show through.
        this.matrix = matrix;
    }

    @Override
    public void run() {
        callback.onTable(matrix);
    }
}
