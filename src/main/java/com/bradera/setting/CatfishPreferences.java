/*
 * Implements SharedPreferences over one JSONObject held in a static field and saved as one line of
 * encrypted text in the app-private file .cfpref. The constructor reads the device ID and then
 * calls loadData. loadData moves any copy found on external storage into private storage and
 * decrypts the file with a key derived from the device ID. When reading fails it restores
 * .cfpref.backup or writes a fresh file. Getters read the shared object directly, and
 * JsonPrefsEditor changes that same object, so every instance and editor sees one store.
 */
package com.bradera.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.bradera.crypto.AesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class CatfishPreferences implements SharedPreferences {

	/**
	 * Null when the telephony service gives no device ID. Every file read and write is then
	 * skipped, and data stays the empty object the constructor made.
	 */
	String deviceId = null;
	Context context = null;
	/**
	 * External directory that loadData checks for a .cfpref saved there; it is looked at only
	 * while external storage is mounted.
	 */
	public String dataDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.dkm.imes/";

	/**
	 * Static and volatile, so every instance and JsonPrefsEditor share it; each constructor call
	 * replaces it with a new object before loading.
	 */
	volatile public static JSONObject data = null;
	
	// hex-encoded HMAC-SHA1 of the text, used as the file encryption key
	final String computeHmac(String text) throws InvalidKeyException,NoSuchAlgorithmException {
		SecretKeySpec signingKey = new SecretKeySpec(secretKey.getBytes(),   
                               HMAC_SHA1);
		Mac mac=Mac.getInstance(HMAC_SHA1);
		mac.init(signingKey);
		byte[] byteHmac=mac.doFinal(text.getBytes());
		StringBuffer hash=new StringBuffer();
		for (int i = 0; i < byteHmac.length; i++) {
			int val=(byteHmac[i])&0xFF;
			if (val<=0x0F) hash.append("0");
			hash.append(Integer.toHexString(val));
		}
		return hash.toString();
	}
	
	/**
	 * The order matters: data is reset, the device ID is read, and the file is loaded only when
	 * the ID is non-null. CREATION_ID is then put as 1 in memory, after any write loadData made,
	 * so it reaches disk only on a later commit.
	 */
	public CatfishPreferences(final Context ctx){
		super();
		String logval="CatfishPreferences: CTOR :ThreadID "+Thread.currentThread().getId();
		data = new JSONObject();
		final TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		context = ctx;
		if(deviceId != null)
		{
			loadData();
			if (data != null)
			{
				try
				{
					data.put(CATFISH_CREATION_ID,1);
				}
				catch (Exception e)
				{
				}
		    }
		}
	}
	
	/**
	 * Returns true only if .cfpref opens, its first line decrypts with the device-ID key and the
	 * result parses as JSON. The parsed object is discarded and data is not touched. Any exception
	 * is logged and gives false, as does a null device ID.
	 */
	public final boolean isStoreValid()
	{
		boolean retVal = false;
		if(deviceId != null)
		{
			try {
			       final FileInputStream privateFile =  this.context.openFileInput(".cfpref");
			       final DataInputStream ddd = new DataInputStream(privateFile);
			       final BufferedReader brrrd = new BufferedReader(new InputStreamReader(ddd));
			       final String line = brrrd.readLine();
			       brrrd.close();
			       ddd.close();
			       privateFile.close();
			       final String dataString = AesHelper.decrypt(this.computeHmac(deviceId),line);
					final JSONObject obj = new JSONObject(dataString);
			       retVal = true;
			} catch (final FileNotFoundException e) {
				Log.e("CatfishPreferences", "ERROR: "+e.toString());
			} catch (final IOException e) {
				Log.e("CatfishPreferences", "ERROR: "+e.toString());
			} catch (final JSONException e) {
				Log.e("CatfishPreferences", "ERROR: "+e.toString());
			} catch (final Exception e) {
				Log.e("CatfishPreferences", "ERROR: "+e.toString());
			}
		}
		return retVal;
	}
	
	/**
	 * Copies .cfpref.backup over .cfpref in 1 KB chunks, then rereads the first line of the new
	 * .cfpref, decrypts it and replaces data. Returns true only when every step succeeds. If
	 * decryption or parsing fails after the copy, .cfpref has already been overwritten while data
	 * is left as it was.
	 */
	private boolean restoreFromBackup()
	{
	    int rcLength = 0;
	    boolean retVal = false;
	    byte buf[] = new byte[1024];

		try
		{

	        // copy the backup over the main preference file
	        final FileInputStream in = this.context.openFileInput(".cfpref.backup");
	        // Opening this output truncates .cfpref, so it comes after the backup has opened: a
	        // missing backup throws before the main file is touched.
	        final FileOutputStream out = this.context.openFileOutput(".cfpref", Context.MODE_PRIVATE);
			while( (rcLength = in.read(buf)) > 0)
			    out.write(buf, 0, rcLength);
			
		    final FileInputStream privateFile =  this.context.openFileInput(".cfpref");
		      final DataInputStream ddd = new DataInputStream(privateFile);
		      final BufferedReader brrrd = new BufferedReader(new InputStreamReader(ddd));
		       final String line = brrrd.readLine();
		       brrrd.close();
			
			out.close();
			in.close();
			ddd.close();
			privateFile.close();
			final String dataString = AesHelper.decrypt(this.computeHmac(deviceId),line);
			data = new JSONObject(dataString);
						
			retVal = true;
		}
		catch (FileNotFoundException e)
		{
			Log.e("CatfishPreferences", "ERROR: "+e.toString());
		}
		catch (IOException e)
		{
			Log.e("CatfishPreferences", "ERROR: "+e.toString());
		}
		catch (final JSONException e) {
			e.getMessage();
		}
		catch (Exception e)
		{
			Log.e("CatfishPreferences", "ERROR: "+e.toString());
		}
		return retVal;
	}
	
	/**
	 * Loads data from the private .cfpref, first moving any copy found in dataDir. Only the first
	 * line is read, because the file holds one encrypted string written without a newline.
	 */
	private void loadData()
	{
		String logval="JSONPrefInitialize:ThreadID "+Thread.currentThread().getId();

		final File oldLocation = new File(dataDir, ".cfpref");
	    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && oldLocation.exists() )
	    {
	    	byte buf[] = new byte[1024];
	        int rcLength = 0;
	        // copy the data from the old location to the new location
	        try
	        {
				final FileOutputStream out = this.context.openFileOutput(".cfpref", Context.MODE_PRIVATE);
				final FileInputStream in = new FileInputStream(oldLocation);
				while( (rcLength = in.read(buf)) > 0)
				    out.write(buf, 0, rcLength); 
		        out.close();
		        // The external copy is deleted only if the write and close finished without an
		        // exception, so a failed copy is left for the next start.
		        oldLocation.delete();
			}
	        catch (final FileNotFoundException e) 
	        {
	        	Log.e("CatfishPreferences", "ERROR: "+e.toString());
	        }
	        catch (final IOException e) 
	        {
	        	Log.e("CatfishPreferences", "ERROR: "+e.toString());
	        }
	    }
		
		try {
			final FileInputStream privateFile =  this.context.openFileInput(".cfpref");
			final DataInputStream ddd = new DataInputStream(privateFile);
			final BufferedReader brrrd = new BufferedReader(new InputStreamReader(ddd));
			final String line = brrrd.readLine();
			brrrd.close();
			ddd.close();
			privateFile.close();
			final String dataString = AesHelper.decrypt(this.computeHmac(deviceId),line);
			data = new JSONObject(dataString);
			
				} catch (final FileNotFoundException e) {
					// A missing file first tries the backup. If that fails too, the current data
					// (still the empty object from the constructor) is encrypted and written,
					// which creates .cfpref.
					Log.e("CatfishPreferences", e.getMessage());
					boolean b=restoreFromBackup();
					if (!b) {
						try {
							final FileOutputStream out = this.context.openFileOutput(".cfpref", Context.MODE_PRIVATE);
							final String d=data.toString();
							out.write(AesHelper.encrypt(this.computeHmac(deviceId),d).getBytes());
							out.close();
						} catch (final FileNotFoundException ex) {
							ex.printStackTrace();
						} catch (final Exception ex) {
							ex.printStackTrace();
						}
					}
				} catch (final JSONException e) {
					Log.e("CatfishPreferences", "ERROR: "+e.toString());
				} catch (final Exception e) {
					Log.e("CatfishPreferences", "ERROR: "+e.toString());
					boolean b=restoreFromBackup();
					if (!b) {
						try {
							final FileOutputStream out = this.context.openFileOutput(".cfpref", Context.MODE_PRIVATE);
							final String d=data.toString();
							out.write(AesHelper.encrypt(this.computeHmac(deviceId),d).getBytes());
							out.close();
						} catch (final FileNotFoundException exc) {
							exc.printStackTrace();
						} catch (final Exception exc) {
							exc.printStackTrace();
						}
					}
				}
	}
	
	/**
	 * Key under which the constructor stores 1 after loading.
	 */
	static final String CATFISH_CREATION_ID = "com.bradera.preference.CREATION_ID";
	static final String HMAC_SHA1 = "HmacSHA1";
	private String secretKey = "YOUR_HMAC_SECRET_KEY";
	
	/**
	 * Every typed getter calls this first, so defValue comes back only for absent keys. A present
	 * key whose value can't be converted returns a fixed false, zero or null instead of defValue.
	 */
	@Override
	public final boolean contains(String key) {
		return data.has(key);
	}

	@Override
	public final Editor edit() {
		return new JsonPrefsEditor(this);
	}

	@Override
	public final Map<String, ?> getAll() {
		return null;
	}

	@Override
	public final boolean getBoolean(String key, boolean defValue) {
		boolean retval = defValue;
		if(this.contains(key)) {
			try {
				retval = data.getBoolean(key);
			} catch (JSONException e) {
				Log.e("CatfishPreferences", "ERROR: "+e.toString());
				retval = false;
			}
		}
		return retval;
	}

	@Override
	public final float getFloat(String key, float defValue) {
		float retval = defValue;
		if(this.contains(key)) {
			try {
				// Read as a double and narrowed to float, so precision beyond float is lost.
				retval = (float) data.getDouble(key);
			} catch (JSONException e) {
				Log.e("CatfishPreferences", "ERROR: "+e.toString());
				retval = 0.0F;
			}
		}
		return retval;
	}

	@Override
	public final int getInt(String key, int defValue) {
		int retval = defValue;
		if(this.contains(key)) {
			try {
				retval = data.getInt(key);
			} catch (JSONException e) {
				Log.e("CatfishPreferences", "ERROR: "+e.toString());
				retval = 0;
			}
		}
		return retval;
	}

	@Override
	public final long getLong(String key, long defValue) {
		long retval = defValue;
		if(this.contains(key)) {
			try {
				retval = data.getLong(key);
			} catch (JSONException e) {
				Log.e("CatfishPreferences", "ERROR: "+e.toString());
				retval = 0L;
			}
		}
		return retval;
	}

	@Override
	public final String getString(String key, String defValue) {
		String retval = defValue;
		if(this.contains(key)) {
			try {
				retval = data.getString(key);
			} catch (JSONException e) {
				Log.e("CatfishPreferences", "ERROR: "+e.toString());
				retval = null;
			}
		}
		return retval;
	}

	@Override
	public final Set<String> getStringSet(String key, Set<String> defValues) {
		return null;
	}

	@Override
	public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
	}
	
	@Override
	public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
	}
}
