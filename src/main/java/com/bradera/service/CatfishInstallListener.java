package com.bradera.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of installed theme packages the service keeps (CatfishService.getThemeList). Each
 * entry is {label, package, preview name, version code, "upgrade"/"no_upgrade"}; a theme is any
 * installed package whose name contains "com.bradera.theme". The upgrade marks that
 * checkThemeUpdates sets are kept in preferences ("theme_list") so they survive a restart.
 */
final class CatfishInstallListener
{
	private CatfishInstallListener()
	{
	}

	static void loadThemeList(CatfishService service)
	{
		ArrayList list = new ArrayList();
		ArrayList saved = readBackup(service);
		PackageManager pm = service.getPackageManager();
		List apps = CatfishService.getInstalledApps(service);

		for (Object o : apps)
		{
			ApplicationInfo app = (ApplicationInfo) o;
			if (!app.packageName.contains("com.bradera.theme"))
			{
				continue;
			}
			// Stays "0" if the package is gone between listing and lookup.
			String version = "0";
			try
			{
				PackageInfo info = pm.getPackageInfo(app.packageName, 0);
				version = String.valueOf(info.versionCode);
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}
			// The preview name is the package name itself.
			String[] entry = new String[] { CatfishService.getAppLabel(service, app), app.packageName, app.packageName, version, "no_upgrade" };
			for (Object s : saved)
			{
				String[] old = (String[]) s;
				// A saved upgrade mark carries over only when both package and version code match.
				// A new version code starts at "no_upgrade", and if several saved entries match,
				// the last one wins. Saved entries must hold all five fields.
				if (old[1].compareTo(entry[1]) == 0 && old[3].compareTo(entry[3]) == 0)
				{
					entry[4] = old[4];
				}
			}
			list.add(entry);
		}
		service.setThemeList(list);
	}

	static void backupThemeList(ArrayList list, Context context)
	{
		JSONArray all = new JSONArray();
		for (Object o : list)
		{
			JSONArray entry = new JSONArray();
			for (String field : (String[]) o)
			{
				entry.put(field);
			}
			all.put(entry);
		}
		// commit() writes synchronously before returning.
		CatfishService.getPreferenceStore().edit().putString("theme_list", all.toString()).commit();
	}

	private static ArrayList readBackup(Context context)
	{
		ArrayList saved = new ArrayList();
		String stored = CatfishService.getPreferenceStore().getString("theme_list", null);
		if (stored == null)
		{
			// With nothing saved, every theme starts as "no_upgrade".
			return saved;
		}
		try
		{
			JSONArray all = new JSONArray(stored);
			for (int i = 0; i < all.length(); i++)
			{
				JSONArray entry = all.getJSONArray(i);
				String[] fields = new String[entry.length()];
				for (int j = 0; j < fields.length; j++)
				{
					fields[j] = entry.getString(j);
				}
				saved.add(fields);
			}
		}
		catch (JSONException e)
		{
		}
		return saved;
	}
}
