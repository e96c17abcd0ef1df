/*
 * Produces gallery thumbnails for BaseImageLoader. JPEG and PNG paths are scaled from the file
 * itself. Other file types are drawn as an icon chosen by extension, or as the icon of an app that
 * can view the file's MIME type. The built-in icons are loaded first, and an installed theme
 * package named in preferences can replace any of them by resource name. keyFor collapses
 * extensions that share an icon into one string.
 */
package com.bradera.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.bradera.media.ImageReScaler;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.BaseImageLoader;
import com.dkm.imes.R;

import java.util.List;

public class GalleryImageLoader extends BaseImageLoader {

	private Drawable appIcon = null;
	private String filePath = null;
	private float thumbSizeDp = 0;

	private Context context;
	private DisplayMetrics displayMetrics;

	private Drawable noPicIcon;
	private Drawable textIcon;
	private Drawable defaultIcon;
	private Drawable galleryIcon;
	private Drawable apkIcon;
	private Drawable attachIcon;
	private Drawable voiceIcon;
	private Drawable catfishIcon;
	private Drawable galleryIconAlt;
	private Resources themeResources = null;
	private String themeName = null;
	private boolean themeDisabled = false;

	/**
	 * Builds the loader with a 300 ms fade and a 70 dp thumbnail size, loads the default icons,
	 * and then applies theme overrides.
	 */
	public GalleryImageLoader(Context context){
        super(context);

        setFadeDuration(300);
        this.context = context;
        this.thumbSizeDp = 70;
        displayMetrics = this.context.getResources().getDisplayMetrics();
        noPicIcon = context.getResources().getDrawable(R.drawable.nopic);
        textIcon = context.getResources().getDrawable(R.drawable.txt_gallery);
        defaultIcon = context.getResources().getDrawable(R.drawable.icon);
        galleryIcon = context.getResources().getDrawable(R.drawable.package_gallery);
        apkIcon = context.getResources().getDrawable(R.drawable.package_apk);
        attachIcon = context.getResources().getDrawable(R.drawable.attach);
        voiceIcon = context.getResources().getDrawable(R.drawable.ic_voicechat);
        catfishIcon = context.getResources().getDrawable(R.drawable.catfishicon);
        galleryIconAlt = context.getResources().getDrawable(R.drawable.ic_gallery);

		//icon dari theme
		CatfishPreferences preferences;

        try {
        	// The preference store can be null, and then no theme is looked up.
        	if((preferences = CatfishService.getPreferenceStore()) != null){
        		themeName = preferences.getString("theme",null);
        	}

        	if(!themeDisabled && themeName != null && themeName.compareTo("") != 0){
				themeResources = this.context.getPackageManager().getResourcesForApplication(themeName);
        	}
        }
        catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("GalleryImageLoader","ganti theme gagal");
			// The theme package could not be found, so the stored theme is cleared, which stops
			// later loaders from trying it again, and the user is shown a toast.
			CatfishService.getPreferenceStore().edit().putString("theme",null).commit();
			Toast.makeText(this.context, this.context.getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
		}

        // This repeats the checks above because themeResources stays null when the lookup failed
        // or no theme is set.
        if(themeResources != null && !themeDisabled && themeName != null && themeName.compareTo("") != 0){
        	int resId;

        	// getIdentifier returns 0 when the theme has no drawable of that name, so each icon is
        	// replaced only when the theme supplies one; otherwise the built-in icon stays.
        	if((resId = themeResources.getIdentifier("nopic", "drawable", themeName)) > 0){
        		noPicIcon = themeResources.getDrawable(resId);
        	}

        	if((resId = themeResources.getIdentifier("txt_gallery", "drawable", themeName)) > 0){
        		textIcon = themeResources.getDrawable(resId);
        	}

        	if((resId = themeResources.getIdentifier("icon", "drawable", themeName)) > 0){
        		defaultIcon = themeResources.getDrawable(resId);
        	}

        	if((resId = themeResources.getIdentifier("package_gallery", "drawable", themeName)) > 0){
        		galleryIcon = themeResources.getDrawable(resId);
        	}

        	if((resId = themeResources.getIdentifier("package_apk", "drawable", themeName)) > 0){
        		apkIcon = themeResources.getDrawable(resId);
        	}

        	if((resId = themeResources.getIdentifier("attach", "drawable", themeName)) > 0){
        		attachIcon = themeResources.getDrawable(resId);
        	}

        	if((resId = themeResources.getIdentifier("ic_voicechat", "drawable", themeName)) > 0){
        		voiceIcon = themeResources.getDrawable(resId);
        	}

        	if((resId = themeResources.getIdentifier("catfishicon", "drawable", themeName)) > 0){
        		catfishIcon = themeResources.getDrawable(resId);
        	}

        	if((resId = themeResources.getIdentifier("ic_gallery", "drawable", themeName)) > 0){
        		galleryIconAlt = themeResources.getDrawable(resId);
        	}
        }
	}

	/**
	 * Renders a drawable into a new ARGB bitmap. A drawable smaller than the thumbnail size in
	 * either dimension is enlarged first. Any exception, including a bitmap that cannot be
	 * created, gives null.
	 */
	public final Bitmap drawableToBitmap(Drawable paramDrawable) {

		Bitmap bitmap = null;

		try{
			String debug = "Create Bitmap: w="+paramDrawable.getIntrinsicWidth()+", h="+paramDrawable.getIntrinsicHeight();
			float fWidth = paramDrawable.getIntrinsicWidth();
			float fHeight = paramDrawable.getIntrinsicHeight();
	  		// Density turns dp into pixels: at density 2.0, 70 dp is 140 px.
	  		float requiredPx = thumbSizeDp * displayMetrics.density;

			debug = "RequirePX = "+requiredPx;
			if (fWidth < requiredPx || fHeight < requiredPx) {

	  			// The smaller ratio belongs to the longer side, so that side reaches requiredPx
	  			// and the aspect ratio is kept. Example at 140 px: a 48x96 icon scales by 1.458 to
	  			// 70.5x140.5, and the casts below make it 70x140. The added 0.5 makes the casts
	  			// round to nearest.
	  			float scale = Math.min(requiredPx/fWidth,requiredPx/fHeight);
	  			fWidth = (fWidth * scale) + 0.5f;
	  			fHeight = (fHeight * scale) + 0.5f;

			}

			bitmap = Bitmap.createBitmap((int)fWidth, (int)fHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			paramDrawable.setBounds(0, 0, (int)fWidth, (int)fHeight);
			paramDrawable.draw(canvas);

		}
		catch (Exception e) {
			e.printStackTrace();
			Log.e("GalleryImageLoader", "FAIL TO CREATE BITMAP");
			bitmap = null;
		}

		return bitmap;
	}

	@Override
	protected Bitmap decode(Object uri) {
		// The path is kept in a field and overwritten on every decode call.
		filePath = String.valueOf(uri);

		Bitmap bitmap = null;

		//menghasilkan icon untuk gallery
		if (filePath.endsWith(".jpg") || filePath.endsWith(".png") || filePath.endsWith(".PNG") || filePath.endsWith(".JPG") || filePath.endsWith(".JPEG") || filePath.endsWith(".jpeg")) {

			// The extension check is case-sensitive, so only the spellings listed above count as
			// images; ".Jpg" falls through to the MIME lookup at the end.
			bitmap = ImageReScaler.rescaleFromFilePath(context, filePath, thumbSizeDp);
		}
		else if(filePath.endsWith(".csv")){
			bitmap = drawableToBitmap(textIcon);
		}
		else if(filePath.endsWith(".apk")){
			bitmap = drawableToBitmap(apkIcon);
		}
		else if(filePath.endsWith(".svg") || filePath.endsWith(".svgz") || filePath.endsWith(".svg.gz")){
			// The ".svg.gz" test comes before the ".gz" package branch, so "a.svg.gz" gets the svg
			// icon, not the package icon.
			bitmap = drawableToBitmap(catfishIcon);
		}
		else if(filePath.endsWith(".zip") || filePath.endsWith(".gpg") || filePath.endsWith(".gz") || filePath.endsWith(".bz2")){
			bitmap = drawableToBitmap(galleryIcon);
		}
		else if(filePath.endsWith(".stacktrace")){ //file stacktrace, buka pakai txt
			// Stacktrace files are shown with the icon of an app that opens text; if none is
			// resolved, the default icon is used.
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(".txt");
			appIcon = resolveMimeIcon(filePath,mime);
			if(appIcon == null){
				appIcon = defaultIcon;
			}
			bitmap = drawableToBitmap(appIcon);
		}
		else{
			// The MIME type is guessed from the path's extension, and the icon of an app that
			// views that type is used, or the default icon if there is none.
			String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

			appIcon = resolveMimeIcon(filePath,mime);
			if(appIcon == null){
				bitmap = drawableToBitmap(defaultIcon);
			}
			else{
				bitmap = drawableToBitmap(appIcon);
			}
		}

		return bitmap;
	}

	/**
	 * Looks for activities that handle ACTION_VIEW for this URI and MIME type. It returns null
	 * when mime is null or when no activity matches.
	 */
	public final Drawable resolveMimeIcon(String uri, String mime){
		Drawable icon = null;

		if(mime != null){
			PackageManager manager = context.getPackageManager();
			Uri d = Uri.parse(uri);
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(d, mime);

			List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

			if(infos != null && infos.size() > 0){
				// When several activities match, the icon comes from the last one in the list.
				icon = infos.get(infos.size()-1).loadIcon(manager);
			}
		}

		return icon;
	}

	@Override
	protected final String keyFor(String extension) {
		// The endsWith tests run in this order, so ".svg.gz" maps to ".svg" before the ".gz" test
		// can map it to ".package". Image paths and unknown types pass through unchanged.
		if(extension.endsWith(".csv")){
			extension = ".csv";
		}
		else if(extension.endsWith(".apk")){ //icon berbeda untuk apk
			extension = ".apk";
		}
		else if(extension.endsWith(".svg") || extension.endsWith(".svgz") || extension.endsWith(".svg.gz")){ //icon berbeda untuk svg
			extension = ".svg";
		}
		else if(extension.endsWith(".zip") || extension.endsWith(".gpg") || extension.endsWith(".gz") || extension.endsWith(".bz2")){ //icon berbeda untuk paket
			extension = ".package";
		}
		else if(extension.endsWith(".stacktrace")){
			extension = ".txt";
		}

		return extension;
	}

}
