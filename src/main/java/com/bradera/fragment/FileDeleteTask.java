/*
 * Deletes the files behind each ProfileData in a map, on the calling thread. The media path is
 * taken from activity, setFriendProfile or profile, in that order, but only for entries whose name
 * differs from CatfishService.getCatfishId(). A recipient string, when present, is parsed as a URI
 * and its path deleted as the thumbnail. The map itself is left unchanged.
 */
package com.bradera.fragment;

import android.net.Uri;

import com.bradera.service.CatfishService;
import com.bradera.service.ProfileData;

import java.io.File;
import java.util.Map;
import java.util.Set;

final class FileDeleteTask implements Runnable
{
	final GalleryMainFragment fragment;
    private Map files;

    public FileDeleteTask(final GalleryMainFragment fragment, final Map files)
    {
    	this.fragment = fragment;
        this.files = null;
        this.files = files;
    }

    @Override
    public final void run()
    {
        String path = "";
        for (Map.Entry entry : (Set<Map.Entry>) files.entrySet())
        {
            ProfileData pdata = (ProfileData) entry.getValue();
            String debug = "DELETE Key=" + pdata.pin;
            // The file path is only taken from items not owned by the current user
            if (!CatfishService.getCatfishId().equals(pdata.name))
            {
	            if (pdata.activity != null)
	            {
	            	path = pdata.activity;
	            	
	            } else
	            if (pdata.setFriendProfile != null)
	            {
	            	path = pdata.setFriendProfile;
	            } else
	            {
	            	path = pdata.profile;
	            }
            }
            // A null or empty path is skipped, so no File is built from it.
            if (path != null && !path.equals(""))
            {
            	new File(path).delete();
                debug = "delete file: " + path;
            }
            if (pdata.recipient != null)
            {
                Uri uri = Uri.parse(pdata.recipient);
                File file = new File(uri.getPath());
                file.delete();
                debug = "delete thumbnail:" + file.getAbsolutePath();
            }
        }
    }
}
