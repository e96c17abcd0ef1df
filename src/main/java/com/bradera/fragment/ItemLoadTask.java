/*
 * Copies the file of each record in a key-to-ProfileData map into one directory, on whatever
 * thread runs it. When cleanup is set, it then deletes the originals of the copied records through
 * UploadTask. Failed copies are tracked by key so their originals are kept. The map is emptied at
 * the end, so callers pass a copy they no longer need.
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
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Copies the files of the given records into a directory, optionally deleting the originals afterwards.
 */
final class ItemLoadTask implements Runnable
{
	final GalleryViewAllFragment fragment;
	private Map cacheMap;
	private String directory;
	private boolean cleanup;

	public ItemLoadTask(GalleryViewAllFragment fragment, Map map, String dir, boolean cleanup)
	{
		super();
		this.fragment = fragment;
		cacheMap = null;
		directory = null;
		this.cleanup = false;
		cacheMap = map;
		directory = dir;
		// A missing trailing slash is added so file names append directly; for example "photos"
		// becomes "photos/".
		if(directory != null && !directory.endsWith("/"))
			directory =(directory+"/");
		this.cleanup = cleanup;
	}
	
	public void run()
	{	
		Set failed = new HashSet();
		for(Map.Entry entry : (Set<Map.Entry>) cacheMap.entrySet())
		{
			ProfileData p = (ProfileData) entry.getValue();
			String path;
			// The source path is the first non-null of activity, setFriendProfile and profile; a
			// record with none is skipped and is not counted as failed.
			if(p.activity != null)
			{
				path = p.activity;
			} else if(p.setFriendProfile != null)
			{
				path = p.setFriendProfile;
			} else
			{
				if(p.profile == null)
					continue;
				path = p.profile;
			}
			File source = new File(path);
			File target = new File(directory + source.getName());
			// An existing file with the same name is deleted first, so the copy replaces it.
			if(target.exists())
				target.delete();
			InputStream in = null;
			OutputStream out = null;
			try
			{
				in = new FileInputStream(source);
				out = new FileOutputStream(target);
				byte[] buffer = new byte[1024];
				while(true)
				{
					// Copies in 1024-byte chunks until read returns -1 at end of stream.
					int read = in.read(buffer);
					if(read <= 0)
						break;
					out.write(buffer, 0, read);
				}
			} catch(FileNotFoundException e)
			{
				failed.add(entry.getKey());
				e.printStackTrace();
			} catch(IOException e)
			{
				failed.add(entry.getKey());
				e.printStackTrace();
			} finally
			{
				try
				{
					if(in != null)
						in.close();
				} catch(IOException e)
				{
					e.printStackTrace();
				}
				try
				{
					if(out != null)
						out.close();
				} catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		// Cleanup runs on this same thread after every copy, and covers all records except
		// those whose copy failed.
		if(cleanup)
		{
			// Only keys whose copy threw are removed, so records skipped for lack of a path still
			// reach UploadTask. run() is called directly, so deletion and its gallery reload
			// happen on this thread.
			cacheMap.keySet().removeAll(failed);
			UploadTask cleanupTask = new UploadTask(fragment,cacheMap);
			cleanupTask.run();
		}
		cacheMap.clear();
		cacheMap = null;
		
	}

}
