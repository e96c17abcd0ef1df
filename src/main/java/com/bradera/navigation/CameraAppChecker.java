/*
 * Reports whether a package with the fixed camera package name is installed, by asking the
 * PackageManager for its info and treating NameNotFoundException as absent.
 */
package com.bradera.navigation;

import android.content.Context;
import android.content.pm.PackageManager;

public final class CameraAppChecker
{
	public static boolean isCameraAppInstalled(Context aContext)
	{
    	PackageManager pm = aContext.getPackageManager();
    	boolean app_installed = false;
    	try {
    		pm.getPackageInfo("com.bradera.camera", PackageManager.GET_META_DATA );
    	    app_installed = true;
    	}
    	catch ( PackageManager.NameNotFoundException e )
    	{
    		app_installed = false;
    	}
    	
    	return app_installed;
	}
}
