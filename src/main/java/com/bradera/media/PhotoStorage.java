/*
 * Loads, creates and replaces photo and thumbnail files under a fixed app folder on external
 * storage, and decodes them into Bitmaps with built-in drawables as fallbacks. Every file
 * operation first asks isStorageReady, which reads two static flags that only refreshStorageState
 * sets in the code shown here; registerMediaReceiver calls it once at registration, so until that
 * happens every loader returns its fallback or null. Writers create a "<id>.jpg.temp" file, and a
 * matching commit method then renames it over "<id>.jpg". Loaders try the pool folder, then the
 * files folder, then a scaled resource.
 */
package com.bradera.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.bradera.pool.PoolDownloadExecutor;
import com.bradera.service.CatfishService;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public final class PhotoStorage {
	static long timestamp = 0;
	
	/**
	 * Expects an absolute file URI string. A bad string or a non-file scheme throws inside the
	 * try, is logged, and leads to the fallback. The fallback nopic_pool drawable is decoded at
	 * full size, unlike the scaled 48.0F fallbacks used elsewhere.
	 */
	public static Bitmap loadUriPhoto(Context context, String uristr) {
		Bitmap bmp = null;
		if (PhotoStorage.isStorageReady()) {
			URI uri;
			try {
				uri = new URI(uristr);
				bmp = ImageReScaler.rescaleFromFilePath(context,new File(uri).getAbsolutePath(), 69.0f);
				
			} catch (Exception e) {
				Log.e("CatfishPhotoStorage", "Error: " + e.toString());
			}
		}
		if (bmp == null) {
			return BitmapFactory.decodeResource(context.getResources(),
					R.drawable.nopic_pool);
		}

		return bmp;
	}

	// Decodes the file behind a file URI at full size; null when it is missing or unreadable
	public static Bitmap decodeUriPhoto(String uristr) {
		// Unlike loadUriPhoto, this returns null rather than a drawable. A URI with a non-file
		// scheme makes new File(URI) throw IllegalArgumentException, which neither catch handles,
		// so it reaches the caller.
		Bitmap bmp = null;
		FileInputStream fi = null;
		if (isStorageReady()) {
			try {
				File f = new File(new URI(uristr));
				if (!f.exists()) {
					return null;
				}
				try {
					fi = new FileInputStream(f);
					BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
					// Options ask for 32-bit ARGB pixels with no dithering. The same options are
					// used for each full-size decode in this class.
					bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
					bmpOptions.inDither = false;
					bmp = BitmapFactory.decodeStream(fi, null, bmpOptions);
				} catch (FileNotFoundException e) {
					Log.e("CatfishPhotoStorage", "Error:" + e.toString());
				} finally {
					if (fi != null) {
						try {
							fi.close();
						} catch (IOException e) {
						}
					}
				}
			} catch (URISyntaxException e) {
				Log.e("CatfishPhotoStorage", "Error: " + e.toString());
			}
		}
		return bmp;
	}

	/**
	 * Kept static so that register and unregister calls, possibly from different components, share
	 * one receiver. Non-null means it is registered.
	 */
	private static BroadcastReceiver mediaReceiver = null;
	/**
	 * Both flags start false, so isStorageReady reports not ready until refreshStorageState runs.
	 */
	public static boolean externalReadable = false;
	public static boolean externalWritable = false;
	public static final String baseDir =  Environment.getExternalStorageDirectory()
	.getAbsolutePath() +  "/Android/data/com.dkm.imes";

/**
 * Points at "pool/thumbs" under baseDir, not at the "thumbs" folder from getThumbsDir. The
 * trailing slash lets loadThumb append a file name by plain concatenation.
 */
public static String poolThumbsDir = Environment.getExternalStorageDirectory() .getAbsolutePath() + "/Android/data/com.dkm.imes/pool/thumbs/";	
	/**
	 * Goes through getOwnPhotoOrDefault, so the user's own photo is returned when it is readable.
	 * The nopic drawable is used only otherwise.
	 */
	public static Bitmap getDefaultPhoto(Context context) {
		return getOwnPhotoOrDefault(context, R.drawable.nopic);
	}

	/**
	 * Lookup order is the pool download folder, then the files folder through
	 * getPhotoOrResDefault, then the "nopic" drawable resolved by name in the given Resources.
	 * When storage is not ready, both file steps are skipped. A null catId yields the file name
	 * "null.jpg".
	 */
	public static Bitmap getFriendPhotoOrResDefault(Context context,
			String catId, Resources res, String name) {
		Bitmap bmp = null;
		if (isStorageReady()) {

			String filename = catId + ".jpg";
			if (catId != null) {
				if (catId.compareTo(CatfishService.getCatfishId()) == 0) {
					filename = CatfishService.getCatfishId() + ".jpg";
				}
			}

			File poolFile;
			poolFile = new File(PoolDownloadExecutor.POOL_DIR, filename);
			bmp = ImageReScaler.rescaleFromFilePath(context,poolFile.getAbsolutePath(),
					48.0F);

			if (bmp == null) {
				bmp = getPhotoOrResDefault(context, catId, res, name);
				
			}
		}

		if (bmp == null) {
			return ImageReScaler.decodeScaledResource(res, res.getIdentifier("nopic", "drawable", name),48.0F);
		}
		return bmp;
	}

	/**
	 * Returns null when the photo is missing and no default id is given.
	 */
	private static Bitmap getPhotoOrDefault(Context context, String catId, Integer dafaultResId) {
		Bitmap bmp = getPhotoScaled(context, catId, 48.0F);
		if (bmp == null) {
			if (dafaultResId != null) {
				return ImageReScaler.decodeScaledResource(context.getResources(),
																				dafaultResId, 48.0F);
			}
		}
		return bmp;
	}

	public static Bitmap getPhotoOrResDefault(Context context, String catId, Resources res, String name) {
		Bitmap bmp = getPhotoScaled(context, catId, 48.0F);
		if (bmp == null) {
			return ImageReScaler.decodeScaledResource(res, res.getIdentifier("nopic", "drawable", name),
																									48.0F);
		}
		return bmp;
	}

	public static Bitmap getPhoto(Context context, String firstCatId) {

		return getPhotoOrDefault(context, firstCatId, R.drawable.nopic);
	}
	/**
	 * Passing a null id makes this return null when the user's own photo cannot be read.
	 */
	public static Bitmap getOwnPhotoOrDefault(Context context,Integer id) {

		Bitmap bmp = getOwnPhotoScaled(context,48.0F);
		if (bmp == null) {
			if (id != null) {
				return ImageReScaler.decodeScaledResource(context.getResources(),
																										id, 48.0F);
			}			}
		return bmp;
	}
	/**
	 * Decodes at full size with no scaling. If storage is ready but the file is missing or
	 * unreadable, the result is null. Only when storage is not ready does it fall back to
	 * getDefaultPhoto, which then yields the scaled nopic drawable, because getOwnPhotoScaled also
	 * sees storage as not ready.
	 */
	public static Bitmap getOwnPhoto(Context context) {
		Bitmap bmp = null;
		FileInputStream fi = null;
		
		    if (isStorageReady()) {
	        String filename = CatfishService.getCatfishId()+".jpg";
		   File f = new File(PhotoStorage.getFilesDir(), 
				   filename);
		 if (f.exists()) {

		          try {
		        	  fi = new FileInputStream(f);
		        	  BitmapFactory.Options bmpOptions = new BitmapFactory.Options();			

		        	 	
		    		bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		    		bmpOptions.inDither = false;
		    		bmp = BitmapFactory.decodeStream(fi, null, bmpOptions);
		        	  }
		          catch (Exception e) {
		        	 Log.e("CatfishPhotoStorage", "Error:" + e.toString());

		          } finally {
		        	if (fi != null) {
		          try {
		        	  fi.close();
		          } catch (IOException e) {
		          }
		        	}	        	
		    }
			      
		 }
	} else {
		bmp =  getDefaultPhoto(context);
	}
		return bmp;
		
	}
	public static Bitmap getOwnPhotoOrResDefault(Context context, Resources res, String name) {
		Bitmap bmp = getOwnPhotoScaled(context, 48.0F);
		if (bmp == null) {
			return ImageReScaler.decodeScaledResource(res, res.getIdentifier("nopic", "drawable", name),
																									48.0F);
		}
		return bmp;
	
	}
	/**
	 * Reads "<own id>.jpg" from getFilesDir. Whether a missing file gives null depends on
	 * ImageReScaler.
	 */
	public static Bitmap getOwnPhotoScaled(Context context, float scaleSize) {
		Bitmap bmp = null;
		if (isStorageReady()) {
			String filename = CatfishService.getCatfishId()+".jpg";
			File f = new File(getFilesDir(), filename);
			bmp = ImageReScaler.rescaleFromFilePath(context, f.getAbsolutePath(), scaleSize);		
		
		} 
		return bmp;
	}
	

	/**
	 * Tries the pool folder first and then getPhoto. Since getPhoto already falls back to nopic,
	 * the final fallback below is reached only when storage is not ready or a resource decode
	 * fails.
	 */
	public static Bitmap getFriendPhoto(Context context, String firstCatId) {

		Bitmap bmp = null, friendBmp;
		String filename;
		if (isStorageReady()) {
			filename = firstCatId + ".jpg";
			if (firstCatId != null) {
				if (firstCatId.compareTo(CatfishService.getCatfishId()) == 0) {
					filename = CatfishService.getCatfishId() + ".jpg";
				}
			}

			File poolFile;
			poolFile = new File(PoolDownloadExecutor.POOL_DIR, filename);
			friendBmp = ImageReScaler.rescaleFromFilePath(context,poolFile.getAbsolutePath(),
					48.0F);
			if (friendBmp != null) {
				bmp = friendBmp;
			} else {
				bmp = getPhoto(context, firstCatId);
			}
			
		}

		if (bmp == null) {
			return ImageReScaler.decodeScaledResource(context.getResources(),
					 R.drawable.nopic, 48.0F);
		}
		return bmp;
	}
	/**
	 * Works like loadUriPhoto, but resolves "nopic_pool" by name in the given Resources, which
	 * lets a caller supply another package's resources.
	 */
	public static Bitmap loadUriPhotoOrPoolDefault(Context context, String uri,Resources res,String name) {
		Bitmap bmp = null;
		
		if (PhotoStorage.isStorageReady()) {
			URI registered;
			try {
				registered = new URI(uri);
				File f = new File(registered);							
				bmp = ImageReScaler.rescaleFromFilePath(context,(f.getAbsolutePath()),69.0F);
} catch (Exception e) {
	Log.e("CatfishPhotoStorage", "Error: " + e.toString());
}
		}
		if (bmp == null) {
			return BitmapFactory.decodeResource(res, res.getIdentifier("nopic_pool", "drawable", name));
			} else {
				return bmp;
			}

			
	}

	/**
	 * A null catId goes straight to the nopic drawable without touching storage. Storage that is
	 * not ready or a missing file also ends at nopic through the check below.
	 */
	public static Bitmap getPhotoOrNopic(Context context, String catId) {
		Bitmap bmp = null;
		if (catId != null) {
			if (isStorageReady()) {
				String filename = catId + ".jpg";
				File f = new File(getFilesDir(), filename);
				bmp = ImageReScaler.rescaleFromFilePath(context,f.getAbsolutePath(), 48.0F);
			}
		} else {
			bmp = ImageReScaler.decodeScaledResource(context.getResources(), R.drawable.nopic,
																									48.0F);
		}

		if (bmp == null) {
			return ImageReScaler.decodeScaledResource(context.getResources(),
					R.drawable.nopic, 48.0F);
		}
		return bmp;
	}

	/**
	 * A null catId picks the "addfriend" drawable instead. A file that cannot be read falls back
	 * to "nopic", both resolved by name in the given Resources.
	 */
	public static Bitmap getFriendPhotoOrAddDefault(Context context,String catId, Resources res, String name) {
		Bitmap bmp = null;
		if (catId != null) {
			if (isStorageReady()) {
				String filename = catId + ".jpg";
				File f = new File(getFilesDir(), filename);
				bmp = ImageReScaler.rescaleFromFilePath(context,f.getAbsolutePath(), 48.0F);
				

			}
		} else {
			bmp = ImageReScaler.decodeScaledResource(res,
					res.getIdentifier("addfriend", "drawable", name), 48.0F);
		}

		if (bmp == null) {
			return ImageReScaler.decodeScaledResource(res, res.getIdentifier("nopic", "drawable", name),
																									48.0F);
		}
		return bmp;
	}

	/**
	 * For imgName "42", this reads getImageDir()/img42.jpg, the name that commitTempImage produces
	 * for id "42".
	 */
	public static Bitmap getImageDirPhoto(Context context, String imgName, float scaleSize) {
		Bitmap bmp = null;
		if (isStorageReady()) {
			String filename = "img" + imgName + ".jpg";
			File f = new File(getImageDir(), filename);
			if (f.exists()) {
				bmp = ImageReScaler.rescaleFromFilePath(context,f.getAbsolutePath(), scaleSize);
			} else {
	          Log.e("CatfishPhotoStorage", "NOT EXISTS: " + f.getAbsolutePath());
			}

		}

		return bmp;
	}
	
	/**
	 * The file name is catId as given, with no extension added. A null catId becomes the file
	 * "null". The fallback nopic_pool is decoded without scaling.
	 */
	public static Bitmap loadThumb(Context context, String catId) {
		Bitmap bmp = null;
		FileInputStream fi = null;
		if (isStorageReady()) {
			String filename = catId;
			File f = new File(poolThumbsDir+filename);
	          String name = poolThumbsDir+filename;
				if (f.exists()) {
			          try {
		        	  fi = new FileInputStream(f);
		        	  BitmapFactory.Options bmpOptions = new BitmapFactory.Options();				        	 	
		    		bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		    		bmpOptions.inDither = false;
		    		// decodeStream returns null for undecodable data instead of throwing, and the
		    		// ternary below turns that null into the fallback.
		    		bmp = BitmapFactory.decodeStream(fi, null, bmpOptions);		    		
		        	  }
		          catch (FileNotFoundException e) {
		        	 Log.e("CatfishPhotoStorage", "Error:" + e.toString());
		          } finally {
		        	if (fi != null) {
				          try {
				        	  fi.close();
				          } catch (IOException e) {
				          }
		        	}	        	
		    }
			      
		 }
		}
		return bmp == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.nopic_pool):bmp;		
	}
	/**
	 * Same lookup and fallback as loadThumb.
	 */
	public static Bitmap loadThumbOrDefault(Context context, String catId) {
		Bitmap bmp = null;
		FileInputStream fi = null;
		if (isStorageReady()) {
			String filename = catId;
			File f = new File(poolThumbsDir+filename);
	          String name = poolThumbsDir+filename;
				if (f.exists()) {
			          try {
		        	  fi = new FileInputStream(f);
		        	  BitmapFactory.Options bmpOptions = new BitmapFactory.Options();				        	 	
		    		bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		    		bmpOptions.inDither = false;
		    		bmp = BitmapFactory.decodeStream(fi, null, bmpOptions);    		
		        	  }
		          catch (FileNotFoundException e) {
		        	 Log.e("CatfishPhotoStorage", "Error:" + e.toString());
		          } finally {
		        	if (fi != null) {
				          try {
				        	  fi.close();
				          } catch (IOException e) {
				          }
		        	}	        	
		    }
			      
		 }
		}
		return bmp == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.nopic_pool):bmp;		
	}	

	/**
	 * A file that exists but comes with a null context is not decoded and gives null. Callers such
	 * as getPhotoOrDefault then substitute their own default.
	 */
	public static Bitmap getPhotoScaled(Context context, String catId, float scaleSize) {
		Bitmap bmp = null;
		if (isStorageReady()) {
			String filename = catId + ".jpg";
			File f = new File(getFilesDir(), filename);
          String name = ""+f.getAbsolutePath();
			if (f.exists()) {
			    if(context!=null) {
			    	bmp = ImageReScaler.rescaleFromFilePath(context,f.getAbsolutePath(),
						  scaleSize);
			    } else {
			          Log.e("CatfishPhotoStorage", "NOT EXISTS: " + f.getAbsolutePath());
			    }
			} else {
		          Log.e("CatfishPhotoStorage", "NOT EXISTS: " + f.getAbsolutePath());

			}

		}

		return bmp;
	}

	// Files
	public static boolean isStorageReady() {
		if (!externalReadable) {
			Log.e("CatfishPhotoStorage", "External Storage is not available");
		}
		if (!externalWritable) {
			Log.e("CatfishPhotoStorage", "External Storage is not writable");
		}
		// Read-only media counts as not ready, because both flags must be true. Each call logs one
		// line for each missing flag.
		return (externalReadable && externalWritable ? true : false);
	}

	public static String getFilesDir() {
		return baseDir + "/files";
	}

	private static String getThumbsDir() {
		return baseDir + "/thumbs";
	}

	private static String getCacheDir() {
		return baseDir + "/cache";
	}
	public static String getImageDir() {
		return baseDir + "/image";
	}

	/**
	 * Any existing file with the same name is deleted and recreated, so the caller always starts
	 * with an empty file. The ".nomedia" marker tells Android's media scanner to skip the folder.
	 * The result is null when storage is not ready or when the failure happens before f is
	 * assigned.
	 */
	public static File createCacheFile(String name) {
		File f = null;
		if (isStorageReady()) {

			try {
				new File(getCacheDir()).mkdirs();
				File f_nomedia = new File(getCacheDir(), ".nomedia");
				if (!f_nomedia.exists()) {
					f_nomedia.createNewFile();
				}
				f = new File(getCacheDir(), name);
				if (f.exists()) {
					f.delete();
				}
				f.createNewFile();
			} catch (IOException e) {
				Log.e("CatfishPhotoStorage", "Error:" + e.toString());

			}
		}
		return f;
	}

	/**
	 * Unlike the cache and temp creators, this keeps an existing "<id>.jpg" and its content, and
	 * only creates the file when it is absent.
	 */
	public static File createPhotoFile(String senderId) {
		File f = null;
		if (isStorageReady()) {
			String filename = senderId + ".jpg";

			try {
				new File(getFilesDir()).mkdirs();
				File f_nomedia = new File(getFilesDir(), ".nomedia");
				if (!f_nomedia.exists()) {
					f_nomedia.createNewFile();
				}
				f = new File(getFilesDir(), filename);
				if (!f.exists()) {
					String temp = filename;
					f.createNewFile();

				}
			} catch (IOException e) {
				Log.e("CatfishPhotoStorage", "Error:" + e.toString());

			}
		}
		return f;
	}

	public static File createOwnPhotoFile() {
		File f = null;
		if (isStorageReady()) {
			String filename = CatfishService.getCatfishId() + ".jpg";

			try {
				new File(getFilesDir()).mkdirs();
				File f_nomedia = new File(getFilesDir(), ".nomedia");
				if (!f_nomedia.exists()) {
					f_nomedia.createNewFile();
				}
				f = new File(getFilesDir(), filename);
				if (!f.exists()) {
					String temp = filename;
					f.createNewFile();

				}
			} catch (IOException e) {
				Log.e("CatfishPhotoStorage", "Error:" + e.toString());

			}
		} else {
			Log.e("CatfishPhotoStorage", "Error: SDCard is NOT MOUNTED");
		}
		return f;
	}
public static Uri getOwnPhotoUri() {
	File f = createOwnPhotoFile();
	return (f==null?null:Uri.fromFile(f));
}
	/**
	 * Produces "<id>.jpg.temp" next to the real photo. The stale temp is removed first so a new
	 * write never mixes with old bytes. Any IOException makes the result null, so a non-null file
	 * exists. commitTempPhoto later moves it into place.
	 */
	public static File createTempPhotoFile(String senderId) {
		File f = null;
		if (isStorageReady()) {
			String filename = senderId + ".jpg" + ".temp";

			try {
				new File(getFilesDir()).mkdirs();
				File f_nomedia = new File(getFilesDir(), ".nomedia");
				if (!f_nomedia.exists()) {
					f_nomedia.createNewFile();
				}
				f = new File(getFilesDir(), filename);
				if (f.exists()) {
					String temp = filename + ") exists. Delete.";
					f.delete();
				}
				if (!f.exists()) {
					String temp = filename;
					f.createNewFile();

				}
			} catch (IOException e) {
				Log.e("CatfishPhotoStorage", "Error:" + e.toString());
				f = null;
			}
		}
		return f;
	}

	/**
	 * Own-id counterpart of createTempPhotoFile, with the same delete-then-create steps and null
	 * on IOException. commitOwnTempPhoto finalises it.
	 */
	public static File createOwnTempPhotoFile() {
		File f = null;
		if (isStorageReady()) {
			String filename = CatfishService.getCatfishId() + ".jpg" + ".temp";

			try {
				new File(getFilesDir()).mkdirs();
				File f_nomedia = new File(getFilesDir(), ".nomedia");
				if (!f_nomedia.exists()) {
					f_nomedia.createNewFile();
				}
				f = new File(getFilesDir(), filename);
				if (f.exists()) {
					String temp = filename + ")exists. Delete.";
					f.delete();
				}
				if (!f.exists()) {
					String temp = filename;
					f.createNewFile();

				}
			} catch (IOException e) {
				Log.e("CatfishPhotoStorage", "Error:" + e.toString());
				f = null;
			}
		} else {
			Log.e("CatfishPhotoStorage", "Error: SDCard is NOT MOUNTED");
		}
		return f;
	}

	/**
	 * For id "7", this creates getImageDir()/img7.jpg.temp, which commitTempImage("7") renames to
	 * img7.jpg. Unlike createTempPhotoFile, an IOException after f is assigned still returns that
	 * File.
	 */
	public static File createTempImageFile(String id) {
		File f = null;
		if (isStorageReady()) {
			String filename = "img" + id + ".jpg" + ".temp";

			try {
				new File(getImageDir()).mkdirs();
				File f_nomedia = new File(getImageDir(), ".nomedia");
				if (!f_nomedia.exists()) {
					f_nomedia.createNewFile();
				}
				f = new File(getImageDir(), filename);
				if (f.exists()) {
					String temp = filename + ") exists. Delete.";
					f.delete();
					
				}
				if (!f.exists()) {
					String temp = filename;
					f.createNewFile();

				}
			} catch (IOException e) {
				Log.e("CatfishPhotoStorage", "Error:" + e.toString());

			}
		}
		return f;
	}

	/**
	 * True means storage was ready and no IOException occurred. The boolean from delete() is not
	 * checked, so true does not prove the file is gone. The folder and ".nomedia" are created even
	 * on a delete.
	 */
	public static boolean deleteFriendPhoto(String senderId) {
		boolean res = false;
		File f = null;
		if (isStorageReady()) {
			String filename = senderId + ".jpg";

			try {
				new File(getFilesDir()).mkdirs();
				File f_nomedia = new File(getFilesDir(), ".nomedia");
				if (!f_nomedia.exists()) {
					f_nomedia.createNewFile();
				}
				f = new File(getFilesDir(), filename);
				if (f.exists()) {
					f.delete();
					String temp = senderId + ": PHOTO IS DELETED";
					
				}
				res = true;
				
			} catch (IOException e) {
				Log.e("CatfishPhotoStorage", "Error: DELETE FRIEND PHOTO FAIL:" + e.toString());

			}
		} else {
			Log.e("CatfishPhotoStorage", "Error: Storage not mounted: DELETE FRIEND PHOTO FAIL");
		}
		return res;
	}
/**
 * When storage is ready, the result is the full-size decode of "<id>.jpg" or null. Only when
 * storage is not ready does getPhoto run, and its own storage check then sends it to the scaled
 * nopic drawable.
 */
public static Bitmap getPhotoOrFallback(Context context, String senderId) {
	Bitmap bmp = null;
	FileInputStream fi = null;
	if (isStorageReady()) {
		String filename = senderId + ".jpg";
		File fFallback = new File(getFilesDir(), filename);
		if (fFallback.exists()) {
              try {
            	  fi = new FileInputStream(fFallback);
            	  BitmapFactory.Options bmpOptions = new BitmapFactory.Options();			

            	 	
        		bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        		bmpOptions.inDither = false;
        		bmp = BitmapFactory.decodeStream(fi, null, bmpOptions);
            	  }
              catch (FileNotFoundException e) {
      	         Log.e("CatfishPhotoStorage", "Error:" + e.toString());

              } finally {
            	if (fi != null) {
              try {
            	  fi.close();
              } catch (IOException e) {
              }
            	}	        	
        }				  
		 }
	} else {
		bmp = getPhoto(context,senderId);
	}
	return bmp;
}
	// A unique time value keeps thumbnail file names distinct
	public static File createThumbFile(String senderId) {
		File f = null;
		if (isStorageReady()) {
			// For senderId "abc", the name is "abc.<unique time>.png" in getThumbsDir, not in
			// poolThumbsDir.
			String filename = senderId+"."+(new UniqueTimeSource().nextUniqueTime()+".png");

			try {
				new File(getThumbsDir()).mkdirs();
				File f_nomedia = new File(getThumbsDir(), ".nomedia");
				if (!f_nomedia.exists()) {
					f_nomedia.createNewFile();
				}
				f = new File(getThumbsDir(), filename);
				if (f.exists()) {
					f.delete();

				}
				f.createNewFile();
			} catch (IOException e) {
				Log.e("CatfishPhotoStorage", "Error:" + e.toString());
			}
		}
		return f;
	}

	/**
	 * The old photo is deleted only when a temp exists, so a missing temp leaves the current photo
	 * untouched. The delete comes first because File.renameTo may not replace an existing target
	 * on every platform. The rename's boolean result is not checked.
	 */
	public static void commitTempPhoto(String senderId) {
		File fTemp = new File(getFilesDir(), senderId + ".jpg"
                                                           + ".temp");
		File fDest = new File(getFilesDir(), senderId + ".jpg");

		if (fDest.exists()) {
			if (fTemp.exists()) {
				fDest.delete();
			}
		}
		if (fTemp.exists()) {
			fTemp.renameTo(new File(getFilesDir(), senderId + ".jpg"));	
		}
	}

	/**
	 * Same replace-by-rename steps for the user's own id.
	 */
	public static void commitOwnTempPhoto() {
		File fTemp = new File(getFilesDir(), CatfishService.getCatfishId() + ".jpg"
                                                           + ".temp");
		File fDest = new File(getFilesDir(), CatfishService.getCatfishId() + ".jpg");

		if (fDest.exists()) {
			if (fTemp.exists()) {
				fDest.delete();
			}
		}
		if (fTemp.exists()) {
			fTemp.renameTo(new File(PhotoStorage.getFilesDir(), CatfishService.getCatfishId() + ".jpg"));
		}
	}
	/**
	 * Same replace-by-rename steps for image-folder files named "img<id>.jpg".
	 */
	public static void commitTempImage(String id) {
		File fTemp = new File(getImageDir(), "img"+id + ".jpg"
                                                           + ".temp");
		File fDest = new File(getImageDir(), "img"+id + ".jpg");

		if (fDest.exists()) {
			if (fTemp.exists()) {
				fDest.delete();
			}
		}
		if (fTemp.exists()) {
			fTemp.renameTo(new File(getImageDir(), "img"+id + ".jpg"));
		}
	}	
	
	/**
	 * A second call is a no-op while a receiver is registered.
	 */
	public static void registerMediaReceiver(Context context) {
		if (mediaReceiver != null) {
			return;
		}
		mediaReceiver = new StorageStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media mount broadcasts carry a file: data URI, and an IntentFilter with actions but no
		// data scheme would not match them.
		filter.addDataScheme("file");
		context.registerReceiver(mediaReceiver, filter);
		// Sets the flags right away rather than waiting for the next mount broadcast.
		refreshStorageState();
	}

	/**
	 * Android requires unregistering with the same Context used to register. Clearing the field
	 * lets a later registerMediaReceiver register again.
	 */
	public static void unregisterMediaReceiver(Context context) {
		if (mediaReceiver == null) {
			return;
		}
		context.unregisterReceiver(mediaReceiver);
		mediaReceiver = null;
	}

	/**
	 * MEDIA_MOUNTED makes storage both readable and writable, MEDIA_MOUNTED_READ_ONLY makes it
	 * readable only, and any other state, such as unmounted or removed, clears both flags.
	 */
	static void refreshStorageState() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			externalReadable = true;
			externalWritable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			externalReadable = true;
			externalWritable = false;
		} else {
			externalWritable = false;
			externalReadable = false;
		}
	}
}
