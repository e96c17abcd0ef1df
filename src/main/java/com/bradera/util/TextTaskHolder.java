/*
 * View tag that ties a TextView to its current TextLoadTask through a weak reference, and also
 * holds the resources and loading text.
 */
package com.bradera.util;

import android.content.res.Resources;

import java.lang.ref.WeakReference;

final class TextTaskHolder {
	private final WeakReference taskRef; 
	private Resources resources;
	private String loadingText;
	public TextTaskHolder(Resources res, String loadingText, TextLoadTask textTask)
    {
        resources = res;
        this.loadingText = loadingText;
        taskRef = new WeakReference(textTask);
    }

    public final TextLoadTask getTask()
    {
        // Null once the task is collected, which getTextTask reports as no task.
        return (TextLoadTask)taskRef.get();
    }
}
