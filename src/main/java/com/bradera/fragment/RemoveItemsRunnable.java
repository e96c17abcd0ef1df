package com.bradera.fragment;

import android.net.Uri;

import com.bradera.service.CatfishService;
import com.bradera.service.ProfileData;

import java.io.File;
import java.util.Map;

/**
 * Deletes the files of the gallery items removed from the main gallery page (other people's
 * media only; the own copies stay) and their thumbnails, then queries the page again.
 */
final class RemoveItemsRunnable implements Runnable
{
	final GalleryMainFragment fragment;
	private final Map items;

	RemoveItemsRunnable(GalleryMainFragment fragment, Map items)
	{
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public final void run()
	{
		for (Object value : items.values())
		{
			ProfileData item = (ProfileData) value;
			String path = null;
			// Own items (name equals the user's id) keep path null, so only their thumbnail is
			// removed.
			if (!CatfishService.getCatfishId().equals(item.name))
			{
				// Path preference: activity, then setFriendProfile, then profile.
				path = item.activity != null ? item.activity : (item.setFriendProfile != null ? item.setFriendProfile : item.profile);
			}
			if (path != null && !path.equals(""))
			{
				new File(path).delete();
			}
			if (item.recipient != null)
			{
				// recipient is a URI string; its path part names the file deleted.
				new File(Uri.parse(item.recipient).getPath()).delete();
			}
		}
		// The page is queried again only after every item has been handled.
		fragment.runViewModeAction();
	}
}
