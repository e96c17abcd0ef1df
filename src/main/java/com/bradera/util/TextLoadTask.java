/*
 * Reads one text file for a TextView. When done, it sets the emoji-processed text and links on the
 * view, if the view still belongs to this task. The file is read only when the owner has a
 * DiskCacheManager, so without one every load yields null.
 */
package com.bradera.util;

import android.graphics.Paint;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;

import java.lang.ref.WeakReference;

final class TextLoadTask extends BackgroundTask{
	private final WeakReference viewRef;
	final ImageLoader owner;
	Object data;
	private TextView textView;
	public TextLoadTask(ImageLoader textLoader, TextView textView)
    {
        owner = textLoader;
        viewRef = new WeakReference(textView);
        this.textView = textView;
    }

    /**
     * The view counts as attached only while its tag is a TextTaskHolder pointing at this task.
     */
    private TextView getAttachedTextView()
    {
        TextView textView = (TextView)viewRef.get();
        TextLoadTask textTask = ImageLoader.getTextTask(textView);
        if(this == textTask)
            return textView;
        else
            return null;
    }

    protected final Object runInBackground(Object params[])
    {
        data = params[0];
        String dataStr = String.valueOf(data);
        String value = null;
        if(owner.cache != null && !isCancelled() && getAttachedTextView() != null && !owner.exitTasksEarly)
            value = ImageLoader.readTextFile(dataStr);
        // Stored under the same data string that loadText looks up.
        if(value != null && owner.cache != null)
            owner.cache.put(dataStr, value);
        return value;
    }
	
	protected final void onPostExecute(Object o)
    {
        String s = (String)o;
        // When the task is cancelled or paused, nothing is shown and the tag is left in place.
        if(!isCancelled() && !owner.exitTasksEarly)
        {
            TextView textView = getAttachedTextView();
            if(s != null && textView != null && textView.getTag() instanceof TextTaskHolder)
            {
                textView.setText(EmojiSpanner.applyEmojiCached(owner.context, String.valueOf(data), s));
            } else
            if(s == null && textView != null)
            {
                String str = String.valueOf(data);
                String errorText = owner.getErrorText();
                if(errorText != null)
                    textView.setText(EmojiSpanner.applyEmoji(owner.context, errorText));
            }
            if(textView != null)
            {
                TextViewUtils.addLinks(textView, TextViewUtils.textFlags | Paint.ANTI_ALIAS_FLAG
                        | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                // Clearing the tag frees the view, so a later loadText for the same data starts a
                // new task instead of being skipped by cancelLoad.
                textView.setTag(null);
            }
        }
    }

}
