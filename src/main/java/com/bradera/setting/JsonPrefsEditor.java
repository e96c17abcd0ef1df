/*
 * Editor for CatfishPreferences that writes put, remove and clear straight into the shared static
 * JSONObject, so readers see changes before any commit. commit first copies the current .cfpref to
 * .cfpref.backup, but only when catfish_id, username and userstatus are all present. It then
 * rewrites .cfpref with the encrypted JSON.
 */
package com.bradera.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;

import com.bradera.crypto.AesHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonPrefsEditor implements SharedPreferences.Editor {
	
	final CatfishPreferences owner;
	
	JsonPrefsEditor(CatfishPreferences o) {
		super();
		owner=o;
	}

	/**
	 * Does nothing: edits are already in memory and reach disk only through commit.
	 */
	@Override
	public final void apply() {
	}

	@Override
	public final SharedPreferences.Editor clear() {
		// Replaces the shared object instead of emptying it, so any reference taken earlier still
		// holds the old keys.
		CatfishPreferences.data=new JSONObject();
		return this;
	}

	@Override
	public final boolean commit() {
		// Returns false in every case, even after a successful write; with a null device ID
		// nothing is written.
		if (owner.deviceId != null)
		{
			// The backup is refreshed only while these three keys exist. It is copied from the
			// file as last written, before the new write, so it holds the previous state.
			if(owner.getString("catfish_id", null) != null && owner.getString("username", null) != null && owner.getString("userstatus", null) != null)
			{
				try {
					final FileOutputStream out = owner.context.openFileOutput(".cfpref.backup", Context.MODE_PRIVATE);
					final FileInputStream in = owner.context.openFileInput(".cfpref");
					byte buf[] = new byte[1024];
					int rcLength = 0;
					while( (rcLength = in.read(buf)) > 0)
						out.write(buf, 0, rcLength);
					
					out.close();
					in.close();
				} catch (FileNotFoundException e) {
					Log.e("CatfishPreferences", "ERROR: "+e.toString());
				} catch (IOException e) {
					Log.e("CatfishPreferences", "ERROR: "+e.toString());
				}
			}
			try
			{
				final FileOutputStream out = owner.context.openFileOutput(".cfpref", Context.MODE_PRIVATE);
				final String dataString = CatfishPreferences.data.toString();
				// Encrypted with the same device-ID key that CatfishPreferences decrypts with, and
				// written with no newline, so the single readLine gets the whole value.
				out.write(AesHelper.encrypt(owner.computeHmac(owner.deviceId),dataString).getBytes());
				out.close();
			}
			catch (Exception e)
			{
				Log.e("CatfishPreferences", "ERROR: "+e.toString());
			}
		}
		return false;
	}

	@Override
	public final SharedPreferences.Editor putBoolean(String key, boolean value) {
		try {
			// Each put logs and drops a JSONException, for example a NaN or infinite float, and
			// returns this for chaining.
			CatfishPreferences.data.put(key, value);
		} catch (JSONException e) {
			Log.e("CatfishPreferences", "ERROR: "+e.toString());
		}
		return this;
	}

	@Override
	public final SharedPreferences.Editor putFloat(String key, float value) {
		try {
			CatfishPreferences.data.put(key, value);
		} catch (JSONException e) {
			Log.e("CatfishPreferences", "ERROR: "+e.toString());
		}
		return this;
	}

	@Override
	public final SharedPreferences.Editor putInt(String key, int value) {
		try {
			CatfishPreferences.data.put(key, value);
		} catch (JSONException e) {
			Log.e("CatfishPreferences", "ERROR: "+e.toString());
		}
		return this;
	}

	@Override
	public final SharedPreferences.Editor putLong(String key, long value) {
		try {
			CatfishPreferences.data.put(key, value);
		} catch (JSONException e) {
			Log.e("CatfishPreferences", "ERROR: "+e.toString());
		}
		return this;
	}

	@Override
	public final SharedPreferences.Editor putString(String key, String value) {
		try {
			CatfishPreferences.data.put(key, value);
		} catch (JSONException e) {
			Log.e("CatfishPreferences", "ERROR: "+e.toString());
		}
		return this;
	}

	@Override
	public final SharedPreferences.Editor putStringSet(String key, Set<String> values) {
		return null;
	}
	
	@Override
	public final SharedPreferences.Editor remove(String key) {
		CatfishPreferences.data.remove(key);
		return this;
	}
}
