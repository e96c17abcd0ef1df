/*
 * Inflates a menu resource and can rebuild it in an order saved as a JSON array of item ids. It
 * also swaps the icons of five known items for drawables from a theme package named in the service
 * preference store. Each inflate call first reloads the theme package and its Resources. It then
 * either inflates directly or inflates into a reflective scratch MenuBuilder and copies that
 * menu's items out in the saved order. A failure in the reordering path falls back to a plain
 * inflate followed by icon theming.
 */
package com.bradera.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.lang.reflect.Constructor;

import org.json.JSONArray;
import org.json.JSONException;

public final class ThemedMenuInflater extends MenuInflater {
	private Context context = null;
	/**
	 * Resources of the theme package; assigned only when the lookup succeeds and otherwise keeps
	 * its last value, which is why applyThemeIcons also checks themePackage.
	 */
	private Resources r = null;
	private String themePackage = null;
	/**
	 * When true, inflate skips loading theme resources and applyThemeIcons returns without
	 * touching icons.
	 */
	private boolean disabled = false;
	
	public ThemedMenuInflater(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Builds the framework's internal MenuBuilder by reflection to serve as a scratch menu;
	 * returns null on any failure, and the later super.inflate into null then throws into
	 * inflate's outer catch, which falls back to a plain inflate.
	 */
	private static Menu createMenuBuilder(Context c) {
		Menu menu = null;
		try {
			Class<?> menucls = Class.forName("com.android.internal.view.menu.MenuBuilder");
			Constructor<?> con = menucls.getDeclaredConstructor(Context.class);
			menu = (Menu)con.newInstance(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return menu;
	}
	
	private void applyThemeIcons(Menu menu) {
		if (r == null || disabled) return;
		if (themePackage == null || themePackage.compareTo("") == 0) return;
		// getIdentifier returns 0 when the theme package has no drawable of that name, so the > 0
		// checks below leave the item's default icon in place.
		int friendMenuIcon = 0;
		int poolMenuIcon = 0;
		int settingMenuIcon = 0;
		int galleryMenuIcon = 0;
		int broadcastMenuIcon = 0;
		friendMenuIcon = r.getIdentifier("ic_friend", "drawable", themePackage);
		r.getIdentifier("ic_time", "drawable", themePackage);
		galleryMenuIcon = r.getIdentifier("ic_gallery", "drawable", themePackage);
		poolMenuIcon = r.getIdentifier("ic_pool", "drawable", themePackage);
		r.getIdentifier("ic_nicmsg", "drawable", themePackage);
		broadcastMenuIcon = r.getIdentifier("ic_broadcast", "drawable", themePackage);
		r.getIdentifier("ic_fizzlink", "drawable", themePackage);
		r.getIdentifier("ic_tellafriend", "drawable", themePackage);
		settingMenuIcon = r.getIdentifier("ic_setting", "drawable", themePackage);
		// Only the friends, gallery, pool, broadcast and setting items are themed; every other
		// item keeps its icon.
		for (int i = 0; i < menu.size(); ++i) {
			MenuItem item = menu.getItem(i);
			switch(item.getItemId()) {
			case R.id.friends_menu:
				if (friendMenuIcon > 0) item.setIcon(r.getDrawable(friendMenuIcon));
				break;
			case R.id.gallery_menu:
				if (galleryMenuIcon > 0) item.setIcon(r.getDrawable(galleryMenuIcon));
				break;
			case R.id.pool_menu:
				if (poolMenuIcon > 0) item.setIcon(r.getDrawable(poolMenuIcon));
				break;
			case R.id.broadcast_menu:
				if (broadcastMenuIcon > 0) item.setIcon(r.getDrawable(broadcastMenuIcon));
				break;
			case R.id.catfish_app_setting:
				if (settingMenuIcon > 0) item.setIcon(r.getDrawable(settingMenuIcon));
				break;
			}
		}
	}
	
	@Override
	public void inflate(int menuRes, Menu menu) {
		try {
			// If the store is null, themePackage keeps the value from the previous call.
			CatfishPreferences settings = CatfishService.getPreferenceStore();
			if (settings != null) themePackage = settings.getString(
					"theme", null);
			if (disabled == false && themePackage != null
					&& themePackage.compareTo("") != 0) {
				r = context.getPackageManager().getResourcesForApplication(
						themePackage);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A theme package that is no longer installed is cleared from preferences so later
			// inflates stop looking it up.
			e.printStackTrace();
			CatfishPreferences settings = CatfishService.getPreferenceStore();
			if (settings != null)
				settings.edit().putString("theme", null).commit();
		}
		SharedPreferences menuSettings = context.getSharedPreferences("com.bradera.menu", Context.MODE_PRIVATE);
		if (menuSettings.contains("menujsonarraystring")) {
			try {
				Menu tempMenu = createMenuBuilder(context);
				super.inflate(menuRes, tempMenu);
				applyThemeIcons(tempMenu);
				try {
					JSONArray menuArray = new JSONArray(menuSettings.getString("menujsonarraystring", "[]"));
					// Example: saved [B, A] over a resource menu [A, B, C] adds B with order 0 and
					// A with order 1, then the loop below copies the scratch menu's item at index
					// 2, C, with order 2.
					for (int i = 0; i < menuArray.length(); ++i) {
						int item_id = menuArray.getInt(i);
						// If a saved id is not in the resource menu, findItem returns null and the
						// NullPointerException reaches the outer catch, which rebuilds the default
						// menu.
						MenuItem item = menu.add(tempMenu.findItem(item_id).getGroupId(), item_id, i, tempMenu.findItem(item_id).getTitle());
						item.setIcon(tempMenu.findItem(item_id).getIcon());
					}
					if (menuArray.length() < tempMenu.size()) {
						for (int i = menuArray.length(); i < tempMenu.size(); ++i) {
							MenuItem item = menu.add(tempMenu.getItem(i).getGroupId(), tempMenu.getItem(i).getItemId(), i, tempMenu.getItem(i).getTitle());
							item.setIcon(tempMenu.getItem(i).getIcon());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Clears any items already added so the default inflate does not duplicate
					// them.
					menu.clear();
					super.inflate(menuRes, menu);
					applyThemeIcons(menu);
				}
				tempMenu.close();
			} catch (Exception e) {
				menu.clear();
				super.inflate(menuRes, menu);
				applyThemeIcons(menu);
			}
		} else {
			super.inflate(menuRes, menu);
			applyThemeIcons(menu);
		}
	}
}
