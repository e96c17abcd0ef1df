package com.bradera.fragment;

import com.bradera.service.ProfileData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Copies the files of the items selected on the main gallery page into the chosen directory;
 * with cleanup set (a move) the originals are deleted afterwards if every item was copied.
 */
final class SelectedItemsTask implements Runnable
{
	final GalleryMainFragment fragment;
	private final Map items;
	private final String directory;
	private final boolean cleanup;

	SelectedItemsTask(GalleryMainFragment fragment, Map items, String directory, boolean cleanup)
	{
		this.fragment = fragment;
		this.items = items;
		this.directory = directory != null && !directory.endsWith("/") ? directory + "/" : directory;
		this.cleanup = cleanup;
	}

	@Override
	public final void run()
	{
		boolean failed = false;
		for (Object value : items.values())
		{
			ProfileData item = (ProfileData) value;
			String path = item.activity != null ? item.activity : (item.setFriendProfile != null ? item.setFriendProfile : item.profile);
			if (path == null)
				continue;
			File source = new File(path);
			File target = new File(directory + source.getName());
			if (target.getAbsoluteFile().equals(source.getAbsoluteFile()))
			{
				failed = true;
				continue;
			}
			if (target.exists())
				target.delete();
			InputStream in = null;
			OutputStream out = null;
			try
			{
				in = new FileInputStream(source);
				out = new FileOutputStream(target);
				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) > 0)
					out.write(buffer, 0, read);
			} catch (IOException e)
			{
				failed = true;
				e.printStackTrace();
			} finally
			{
				try { if (in != null) in.close(); } catch (IOException e) { e.printStackTrace(); }
				try { if (out != null) out.close(); } catch (IOException e) { failed = true; e.printStackTrace(); }
			}
		}
		if (cleanup && !failed)
		{
			new RemoveItemsRunnable(fragment, items).run();
		}
	}
}
