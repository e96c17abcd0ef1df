/*
 * When VersionUtil.isReady() is false, loads com.bradera.util.BackgroundTask by name, which runs
 * its static initializers, and only then calls the base Application.onCreate.
 */
package com.bradera.mainapp;

import android.app.Application;

import com.bradera.util.VersionUtil;

/**
 * Main application class.
 */
public class CatfishMainApp extends Application 
{
    @Override
    public void onCreate() 
    {
        if (!VersionUtil.isReady()) 
        {
            try {
                Class.forName("com.bradera.util.BackgroundTask");
            }
            catch (ClassNotFoundException e) {
            }
        }
        
        super.onCreate();
    }
}
