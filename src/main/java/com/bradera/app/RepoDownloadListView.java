/*
 * Lists downloadable themes in a grid and opens a detail screen for the one chosen. The list data
 * lives in static lists (titles, repo names, package names, installed package names) together with
 * the static adapter and progress view. Keeping them static lets loadThemeListBackup refill them
 * from an encrypted, gzip-compressed backup file on external storage and refresh the grid without
 * an activity reference. The instance binds to the background service and starts the database
 * listener in onStart and onResume, and on stop releases the listener and unbinds. The refresh
 * item renames old theme files aside, resets the lists and asks the service for a new list.
 */
package com.bradera.app;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradera.crypto.AesHelper;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.CrashHandler;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepoDownloadListView extends FragmentActivity implements AdapterView.OnItemClickListener{

	/**
	 * These statics outlive any one activity instance. The adapter and progress view point at the
	 * views of whichever instance ran onCreate last.
	 */
	static BaseAdapter gridAdapter=null;
	static ArrayList titles = new ArrayList();
	static ArrayList repoNames = new ArrayList();
	static ArrayList packageNames = new ArrayList();
	static ArrayList installedPackageNames = new ArrayList();
	static LinearLayout progressView=null;
	/**
	 * Rows are String arrays whose fifth field can mark an upgrade. onItemClick indexes this list
	 * by a package's position in installedPackageNames, so the two lists must be in the same
	 * order.
	 */
	ArrayList repoList = null;
	ArrayList cachedList = null;
	/**
	 * Holds boxed positions; onItemClick ignores any position not listed here, since contains(int)
	 * autoboxes to Integer and compares by equals.
	 */
	ArrayList enabledItems = new ArrayList();
	private GridView gridView=null;
	RepoListDbListener listLoader=null;
	volatile CatfishApi service=null;
	boolean serviceBound=false;
	String operation=null;
	private Resources themeResources=null;
	private String themeName=null;
	private boolean themeLoaded=false;
	
	ServiceConnection serviceConnection=new RepoListServiceConnection(this);
    /**
     * Computed once, when the class loads, from the external storage path at that time.
     */
    static final public  String themeDirectory =Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.dkm.imes";
    
    static Handler handler=new ListRefreshHandler();
    
	/**
	 * Restores the available-theme list from the per-device backup file. It gunzips the file,
	 * decrypts the text with the device-derived key and parses the JSON. It then replaces the
	 * static lists, rebuilds the installed package names from the service and refreshes the grid.
	 * Errors are logged and end the method early.
	 */
	public static void loadThemeListBackup(Context c){
		Log.e("SvgDownloadList", "load theme pertama");
		// Gives a name of the form "cf-" + device id + ".ls". The refresh menu skips names
		// containing "cf-", so this backup is never renamed aside.
		String filename="cf-"+getDeviceId2(c)+".ls";
		File bfile=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.dkm.imes/theme",filename);
		if(bfile.exists()){
			String state = Environment.getExternalStorageState();
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				Log.e("SvgDownloadList", "AVAIL THEME LIST BACKUP: media not mounted in is state: "+state+":DROP !!!"); 
			}else{
				File parentPath = bfile.getParentFile();
				if (!parentPath.exists() && !parentPath.mkdirs()){
					Log.e("SvgDownloadList", "AVAIL THEME LIST BACKUP: Path to file could not be created.");
				}else{
					StringBuilder bfilebuffer=new StringBuilder();
					// Decompressed data is read in 32 KiB chunks. A read returning -1 at the end
					// of the stream ends the loop. On an IOException the method returns before any
					// list is touched.
					byte data[]=new byte[32*1024];
					try{
						FileInputStream fi = new FileInputStream(bfile);
			            GZIPInputStream zi = new GZIPInputStream(fi);            
			            while(true){
			            	int len = zi.read(data, 0,32* 1024);
			            	if(len <= 0)break;
			            	bfilebuffer.append(new String(data, 0, len));
			            }
			            zi.close();
					}catch(IOException e){
						Log.e("SvgDownloadList", "Error: "+ e.toString());
						return;
					}
					try{
						CatfishService.getPreferenceStore();
						// the backup is encrypted with a key derived from the device id
						String encryptionKeyStr = computeHmacSha1(getDeviceId2(c));
						// The decrypted text must be a JSON object with an array "availthemelist"
						// whose objects have the keys name, packagerepo and pacagename, spelled as
						// shown. A missing key throws, and the catch below abandons the whole
						// load.
						JSONObject jobject= new JSONObject(AesHelper.decrypt(encryptionKeyStr, bfilebuffer.toString()));
						CatfishService service=CatfishService.getInstance();
						JSONArray availthemelist = jobject.getJSONArray("availthemelist");
						int len=availthemelist.length();
						ArrayList titles = new ArrayList();
						ArrayList repos = new ArrayList();
						ArrayList packages = new ArrayList();
						for(int i=0;i<len;i++){
							JSONObject jb=availthemelist.getJSONObject(i);
							titles.add(jb.getString("name"));
							repos.add(jb.getString("packagerepo"));
							packages.add(jb.getString("pacagename"));
						}
						// The lists are replaced only after every entry has parsed, so a parse
						// error leaves the previous lists in place.
						RepoDownloadListView.titles=titles;
						RepoDownloadListView.repoNames=repos;
						RepoDownloadListView.packageNames=packages;
						// Each service row is a String array whose second field (index 1) is taken
						// as an installed package name; a null list leaves the installed set
						// empty.
						ArrayList list = service.getThemeList();
						installedPackageNames.clear();
						if(list!=null){
							for(int j=0;j<list.size();j++){
								String[] fields=(String[]) list.get(j);
								installedPackageNames.add(fields[1]);
							}
						}
						// The grid is refreshed and the spinner hidden only when the backup holds
						// at least one theme; an empty array leaves the progress view showing.
						if(len>0){
							gridAdapter.notifyDataSetChanged();
							progressView.setVisibility(View.GONE);
						}
					}catch (Exception e) {
						Log.e("SvgDownloadList", "Error: "+ e.toString());
					}						
				}
			}
			
		}
	}
	
    /**
     * Returns whatever TelephonyManager.getDeviceId gives. The same value feeds both the backup
     * file name and the HMAC that yields the decryption key.
     */
    private static synchronized String getDeviceId2(Context c) {
    	String value=null;
    	
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        value= tm.getDeviceId();
    
    	return value;
    }
    /**
     * Computes HMAC-SHA1 of the value's bytes with a fixed key and renders it as lowercase hex.
     * Each byte is padded to two digits, so 0x0A becomes "0a" and the 20-byte digest gives 40
     * characters. getBytes uses the platform default charset.
     */
    private static synchronized String computeHmacSha1(String value)
            throws InvalidKeyException,
                   NoSuchAlgorithmException {
        String key="HMAC_KEY_PLACEHOLDER";
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] digest = mac.doFinal(value.getBytes());
        StringBuffer hash = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
          String hex = Integer.toHexString(0xFF & digest[i]);
          if (hex.length() == 1) {
            hash.append('0');
          }
          hash.append(hex);
        }
        return hash.toString();
      }	
	@Override
    protected void onActivityResult (  int requestCode,  int  resultCode, Intent data) {
		 super.onActivityResult(requestCode,resultCode,data);
		 // Result 0, which the detail screen sets on destroy, releases the list loader; result 1
		 // closes this list too.
		 switch(resultCode){
		 	// The loader is released only while the service is bound, mirroring onStop.
		 	case 0: if(serviceBound)listLoader.release();
		 			break;
		 	case 1:
		 			this.finish();
		 			break;
		 }
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.svg_download_list_view);
		this.getMainLooper().getThread();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		// The listener is built with the static handler, which every instance shares.
		listLoader =new RepoListDbListener(this,handler);
		
		Intent intent = getIntent();
		operation=intent.getStringExtra("op");
		// getStringExtra returns null when the extra is absent, so callers must always send "op".
		// ThemeDownloadClickListener sends "THEME".
		if(operation.compareTo("THEME")==0){
			TextView label=(TextView)this.findViewById(R.id.categoryname);
			label.setText(R.string.theme_download);
		}
		gridView=(GridView)findViewById(R.id.svglist_gridview);
		gridView.setAdapter(new RepoDownloadAdapter(this,this));
    	gridView.setOnItemClickListener(this);
    	// The adapter and progress view are kept in statics for loadThemeListBackup and the
    	// refresh item.
    	gridAdapter=(BaseAdapter)gridView.getAdapter();
    	progressView=(LinearLayout)findViewById(R.id.ll_loading);
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	// Menu.FIRST equals 1, which is the id that case 1 in onOptionsItemSelected matches.
    	menu.add(0, Menu.FIRST, 0,this.getString(R.string.refresh_list));
    	return true;
    }
	@Override
	public void onDestroy(){
		super.onDestroy();
		listLoader=null;
		service=null;
		serviceConnection=null;
	}

    @Override
    public void onItemClick(AdapterView parent, View v,  int position, long id) {
    		// For an enabled position, the method looks for the repo's preview image, for example
    		// repo "abc" gives themeDirectory/theme/abc.png. It then hands the image to the
    		// service and starts the detail screen with the theme's extras.
    		if( enabledItems.contains(position)){
    		    	Intent intent= IntentRouter.createIntent(this,"com.bradera.ui.SVGDownloadView");

    				String dirpath=themeDirectory+"/theme";
    				final String state = Environment.getExternalStorageState();
    		    	String filename=repoNames.get(position)+".png";
    		    	boolean mExternalStorageAvailable = true;
    		    	if (!state.equals(Environment.MEDIA_MOUNTED)) {
    		    		Log.e("SvgDownloadList", "SAVE IMAGE: media not mounted in is state: "+state+":DROP !!!"); 
    		    		mExternalStorageAvailable=false;
    		    	}
    		        File parentFile = new File(dirpath+"/"+filename).getParentFile();
    		        if (!parentFile.exists() && !parentFile.mkdirs()){
    		        	Log.e("SvgDownloadList", "SAVE IMAGE: Path to file could not be created.");
    		            mExternalStorageAvailable=false;
    		        }
    				String cachefilepath=dirpath+"/"+filename;
    				
    				File file = new File(cachefilepath);
    					// All three conditions must hold: the preview file exists, the storage is
    					// usable and the service is bound. Otherwise the click does nothing.
    					if(file.exists() && mExternalStorageAvailable && serviceBound){
    						// RepoDownloadView reads this drawable back through getProfileImage to
    						// show it as its preview, so it must be set before the launch.
    						service.updateProfileImage(Drawable.createFromPath(dirpath+"/"+filename));
    						intent.putExtra("repo",(String)repoNames.get(position));
    						intent.putExtra("title",(String)titles.get(position));
    						intent.putExtra("packagename",(String)packageNames.get(position));
    						intent.putExtra("op",operation);
    						boolean isUpgrade=false;
    						final String upgrade="upgrade";
    						// A fifth field equal to "upgrade" adds the "update" extra, which
    						// makes the detail screen show its update label on the button.
    						if(installedPackageNames.contains(packageNames.get(position))){
    							String fields[]= (String[]) repoList.get(installedPackageNames.indexOf(packageNames.get(position)));
    							if(fields[4]!=null && fields[4].compareTo(upgrade)==0)isUpgrade=true;
    						}
    						if(isUpgrade)intent.putExtra("update","update");
    				    	// Request code 0; the result is handled in onActivityResult by result
    				    	// code only.
    				    	startActivityForResult(intent,0);
    					}
    		}
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result=true;

	    switch (item.getItemId()) {
	    
	    case 1:
	    	final String state = Environment.getExternalStorageState();		
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				Log.e("SvgDownloadList", "SAVE IMAGE: media not mounted in is state: "+state+":DROP !!!"); 
			}else{
			    File parentFile = new File(themeDirectory+"/theme");
			    if (!parentFile.exists() && !parentFile.mkdirs()){
			    	Log.e("SvgDownloadList", "SAVE IMAGE: Path to file could not be created.");
			    }else{
			    	// Each file in the theme directory gets a "backup_" prefix. Names containing
			    	// "nomedia", "backup_" or "cf-" are skipped, so a second refresh does not
			    	// prefix a file twice and the device backup list stays put.
			    	File fileList[]=parentFile.listFiles();
			    	for(File file: fileList){
			    		if(file.getName().contains("nomedia"))continue;
						if(file.getName().contains("backup_"))continue;
						if(file.getName().contains("cf-"))continue;
			    		file.renameTo(new File(themeDirectory+"/theme/backup_"+file.getName()));
			    	}
			    	// The stored value is reset and a download requested only while bound; the
			    	// lists below are cleared either way.
			    	if(serviceBound){
			    		CatfishService.getPreferenceStore().edit().putLong("last_download_theme", 0).commit();
			    		service.downloadThemeList(listLoader,operation);
			    	}
			    	cachedList=null;
			    	// New empty lists, rather than cleared ones, make the grid empty and show the
			    	// spinner until fresh data arrives.
			    	titles = new ArrayList();
			    	repoNames = new ArrayList();
			    	packageNames = new ArrayList();
			    	installedPackageNames = new ArrayList();
					RepoDownloadListView.gridAdapter.notifyDataSetChanged();
					RepoDownloadListView.progressView.setVisibility(View.VISIBLE);
			    }
			}
            break;
	    default:
	    	result=super.onOptionsItemSelected(item);
	    }
    	return result;
    }
    @Override
    public void onPause(){
    	super.onPause();
    }
    @Override
    public void onResume(){
    	super.onResume();
    	// Binds only when there is neither a bound flag nor a service reference. onStart makes the
    	// same check on serviceBound alone.
    	if(serviceBound==false && service==null){
        	this.listLoader.start();
        	serviceBound=false;
    		Intent intent= IntentRouter.createIntent(this,"com.bradera.service.UISERVICE");
    		bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);	
    	}
    }
    @Override 
	protected void onSaveInstanceState(Bundle outState) { 
		 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			 outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE"); 
			 super.onSaveInstanceState(outState); 
		 }
	} 
    @Override
    public void onStart(){
    	super.onStart();

    	if(serviceBound==false){
        	this.listLoader.start();
        	serviceBound=false;
    		Intent intent= IntentRouter.createIntent(this,"com.bradera.service.UISERVICE");
    		bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);	
    	}
    }
    @Override
    public void onStop(){
    	super.onStop();
    	this.listLoader.stop();
    	// The list loader is released while the service is still bound, and only then unbound.
    	if(serviceBound){
    		listLoader.release();
    		unbindService(serviceConnection);	
    	}
    	// The flag is cleared even if the service was never bound, so the next onStart binds
    	// again.
    	serviceBound=false;
    }
	
}
