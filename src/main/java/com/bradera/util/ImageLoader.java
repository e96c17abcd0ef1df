/*
 * Loads text files into TextViews. loadText answers from the DiskCacheManager's string cache, or
 * starts a TextLoadTask and tags the view with a TextTaskHolder, so later calls and the task can
 * tell which load owns the view. Text from either path goes through EmojiSpanner and gets links
 * added.
 */
package com.bradera.util;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;
import com.bradera.service.LongMessageSplitter;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class ImageLoader {
	protected Context context;
	/**
	 * Read by TextLoadTask; while true, the task skips reading and leaves the view unchanged.
	 */
	boolean exitTasksEarly = false;
	private String loadingText;
	DiskCacheManager cache;
	public ImageLoader(Context context)
	{
		this.context = context;
	}
	
	static TextLoadTask getTextTask(TextView textView)
	{
		if(textView != null)
		{
			Object tag = textView.getTag();
			if(tag instanceof TextTaskHolder)
			{
				TextTaskHolder holder = (TextTaskHolder)tag;
				return holder.getTask();
			}
		}
		return null;
	}
	
	/**
	 * Returns false only when the view's task already has equal data; otherwise it cancels any
	 * current task and returns true. A task that has not started yet has null data, so it is
	 * replaced.
	 */
	public static boolean cancelLoad(Object data, TextView textView)
    {
        TextLoadTask textTask = getTextTask(textView);
        if(textTask != null)
        {
            Object taskData = textTask.data;
            if(taskData != null && taskData.equals(data))
                return false;
            textTask.cancel();
        }
        return true;
    }

    /**
     * When a load yields no text and this is null, the view keeps the loading text.
     */
    private String errorText;

    protected final String getErrorText()
    {
        return errorText;
    }


    public final void setImageCache(DiskCacheManager cache)
    {
        this.cache = cache;
    }

    public final void loadText(Object data, TextView textView) {
		String processedText = null;
		
		if (this.cache != null)
			processedText = this.cache.getCachedText(String.valueOf(data));
		if (processedText != null) {
            textView.setText(EmojiSpanner.applyEmojiCached(context, String.valueOf(data), processedText));
            TextViewUtils.addLinks(textView, TextViewUtils.textFlags | Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        }
        else if(cancelLoad(data, textView))
        {
            TextLoadTask textTask = new TextLoadTask(this, textView);
            TextTaskHolder holder = new TextTaskHolder(context.getResources(), loadingText, textTask);
            // The tag is set before execute, so the task recognizes this view as its own when it
            // delivers.
            textView.setTag(holder);
            textView.setText(loadingText);
            textTask.execute(data);
        }
	}
	
	public final void setLoadingText(String loadingText) {
		this.loadingText = loadingText;
	}

    /**
     * The directory path is joined to filename with no separator added. Lines are joined with
     * newlines and no trailing one, so lines a and b give a, newline, b. An empty or missing file
     * gives null.
     */
    static String readTextFile(String filename)
    {
        String txt = null;
        try
        {
            BufferedReader r = new BufferedReader(new FileReader(LongMessageSplitter.getTextDir() + filename));
            txt = null;
            do
            {
                String line = r.readLine();
                if (line != null) {
                    if (txt == null)
                    {
                        txt = line;
                    } else
                    {
                        txt = txt + "\n" + line;
                    }
                } else {
                    r.close();
                    break;
                }

            } while(true);
        }
        catch(FileNotFoundException fnfe)
        {
        	fnfe.printStackTrace();
        }
        catch(IOException ie)
        {
        	ie.printStackTrace();
        }    
        return txt;
    }
}
