/*
 * Constructing an instance starts the scan. The constructor connects, onMediaScannerConnected asks
 * the scanner to scan path with mimeType, and onScanCompleted disconnects and drops the context
 * reference.
 */
package com.bradera.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Tells media scanner about the file.
 */
public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient
{
    private MediaScannerConnection conn;
    private Context context;
    private String path;
    private String mimeType;
    
    /**
     * Creates new client.
     * 
     * @param path Path of the file to scan.
     * @param mimeType MIME type.
     */
    public MediaScanClient(Context context, String path, String mimeType)
    {
        this.context = context;
        this.path = path;
        this.mimeType = mimeType;
        // conn must be assigned before connect(), because the connected callback calls scanFile on
        // it.
        conn = new MediaScannerConnection(context, this);
        conn.connect();
    }
    
    @Override
    public final void onMediaScannerConnected()
    {
        try
        {
            String message = "Request Scan File: " + path + " MimeType: " + mimeType;
            // Scans the path and MIME type captured at construction.
            conn.scanFile(path, mimeType);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public final void onScanCompleted(String path, Uri uri)
    {
        try
        {
            String message = "Scan Complete. Path: " + path + " URI: " + uri;
            // Disconnecting after the single scan ends the connection, and nothing reconnects, so
            // each instance scans one file.
            conn.disconnect();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        context = null;
    }
}
