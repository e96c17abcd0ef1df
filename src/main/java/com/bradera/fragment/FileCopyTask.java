/*
 * Copies the file of each ProfileData in a map into one destination directory, on whatever thread
 * calls run. Each entry's source comes from the first non-null of activity, setFriendProfile and
 * profile, and the copy keeps the source file name. Every entry is attempted even after a failure.
 * When deleteAfter is set and no copy failed, a FileDeleteTask then runs on the same map before
 * the map is cleared.
 */
package com.bradera.fragment;

import com.bradera.service.ProfileData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;

final class FileCopyTask implements Runnable
{

    final GalleryMainFragment fragment;
    /**
     * The caller's own map: run clears it and drops the reference, so a task instance runs once
     * and the caller's map ends up empty.
     */
    private Map items;

    private String destDir;
    private boolean deleteAfter;

    public FileCopyTask(final GalleryMainFragment fragment, final Map items, final String destDir, final boolean deleteAfter)
    {
    	this.fragment = fragment;
        this.items = null;
        this.destDir = null;
        this.deleteAfter = false;
        this.items = items;
        this.destDir = destDir;
        // The slash makes destDir + file name a valid path, e.g. "/sdcard/out" and "a.jpg" give
        // "/sdcard/out/a.jpg".
        if (this.destDir != null && !this.destDir.endsWith("/"))
            this.destDir = this.destDir + '/';
        this.deleteAfter = deleteAfter;
    }

    @Override
    public final void run()
    {
        boolean copyFailed = false;
        for (Map.Entry entry : (Set<Map.Entry>) items.entrySet())
        {
            ProfileData data = (ProfileData) entry.getValue();
            String filePath;
            if (data.activity != null)
            {
                filePath = data.activity;
            } else
            if (data.setFriendProfile != null)
            {
            	filePath = data.setFriendProfile;
            } else
            {
                // Entries with all three paths null are skipped without counting as a failure.
                if (data.profile == null)
                    continue;
            	filePath = data.profile;
            }
            File file = new File(filePath);
            File file1 = new File(destDir + file.getName());
            // An existing target is deleted first, so the copy replaces it.
            if (file1.exists())
            	file1.delete();
            InputStream input = null;
            OutputStream output = null;
            try
            {
            	input = new FileInputStream(file);
            	output = new FileOutputStream(file1);
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                byte buffer[] = new byte[1024];
                while (true)
                {
                    int count = input.read(buffer);
                    if (count <= 0)
                        break;
                    output.write(buffer, 0, count);
                }
            }
            catch (FileNotFoundException e)
            {
            	e.printStackTrace();
            	// A failed entry only sets the flag; the loop goes on with the next entry.
            	copyFailed = true;
            }
            catch (IOException e)
            {
            	e.printStackTrace();
            	copyFailed = true;
            }
            finally
            {
                try
                {
                    if (input != null)
                        input.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    // A failing close of the output counts as a failed copy, while a failing close
                    // of the input is only logged.
                    if (output != null)
                        output.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    copyFailed = true;
                }
            }
        }
        // Deletion only starts after every copy has been attempted, and is skipped if any copy failed.
        if (deleteAfter && !copyFailed)
        {
            // Runs synchronously on this thread with the same items map, before the map is cleared
            // below.
            FileDeleteTask fileDeleteTask = new FileDeleteTask(fragment, items);
            fileDeleteTask.run();
        }
        items.clear();
        items = null;
    }
}
