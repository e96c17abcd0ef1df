/*
 * Unpacks a sticker archive held in memory. onData first deletes the old files for the sticker id,
 * then walks each zip entry: the manifest fills the Sticker's fields, and every other entry is
 * decoded into a bitmap and stored through the manager. Database work is posted to the service's
 * db handler as StickerDatabaseExecutor tasks, and StickerStatusCallback marks the sticker READY
 * once a frame is stored. Afterwards, the listener, if any, is handed a new thumbnail or bitmap
 * request. onEmpty and onError only drop the id from PackageDownloader's cache before the default
 * handling.
 */
package com.bradera.sticker;

import android.graphics.Bitmap;
import android.util.Log;

import com.bradera.event.DeleteFileRunnable;
import com.bradera.event.NoOpDataCallback;
import com.bradera.event.StorageUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StickerExtractTask extends NoOpDataCallback {
    final Sticker sticker;
    final ImageCallback listener;
    /**
     * Copied into sticker.isFree when the manifest is read.
     */
    final boolean save;
    final StickerStorageManager manager;

    // 外部类手动内部类赋值
    StickerExtractTask(StickerStorageManager manager,Sticker sticker,boolean save,ImageCallback listener) {
        this.manager = manager;
        this.sticker = sticker;
        this.save = save;
        this.listener = listener;
    }

    @Override
    public final void onEmpty() {
        PackageDownloader.removeFromCache(sticker.stickerId);
        super.onEmpty();
    }

    @Override
    public final void onError(final String errorMsg) {
        // update download cache
        PackageDownloader.removeFromCache(sticker.stickerId);
        super.onError(errorMsg);
    }

    @Override
    public final void onData(byte[] is) {
        StickerStatusCallback stickerQueueCallback;
        // Keyed by sticker id, this holds {width, height} of the latest image decoded under that
        // id. The manifest branch restores refCount and priority from it when the manifest id
        // matches.
        Map<String, int[]> wUpdateInfo = new HashMap<String, int[]>();

        // Old stored files for this id are deleted first, right here on the storage thread (queued,
        // the delete would remove the frame a single sticker stores under its id below). If the
        // manifest changes stickerId, the delete still targets the original id.
        new DeleteFileRunnable(sticker.stickerId).run();

        try {
            ZipInputStream is2 = new ZipInputStream(new ByteArrayInputStream(is));
            ZipEntry entry;
            entry = is2.getNextEntry();
            while (entry != null) {
                if (entry.isDirectory()) {
                    is2.closeEntry();
                    entry = is2.getNextEntry();
                    continue;
                }
                String filename = entry.getName();
                // Only the last path segment is kept, so "dir/manifest" and "manifest" match alike
                // and image keys carry no folders.
                filename = new File(filename).getName();
                String p = "store sticker filename " + filename;
                if (filename.compareTo("manifest") == 0) {
                    StringBuilder sb = new StringBuilder();
                    BufferedReader br;
                    // The reader wraps the zip stream, which ends at this entry's end, so only the
                    // manifest is read. Its lines are joined without separators.
                    br = new BufferedReader(new InputStreamReader(is2));
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    p = "store sticker manifest " + sb;
                    JSONObject jsonRootObject = new JSONObject(sb.toString());
                    // getString and getInt throw JSONException when a key is missing, which ends
                    // the whole archive walk in the catch below. lc and fi are the only optional
                    // keys.
                    sticker.stickerId = jsonRootObject.getString("id");
                    // "multi" sets bit 8, the multi-frame path in StickerDownloadCallback, and
                    // "single" sets bit 4. Other values leave flags, like version below,
                    // unchanged.
                    if (jsonRootObject.getString("ty").compareTo("multi") == 0)
                        sticker.flags |= 8;
                    else if (jsonRootObject.getString("ty").compareTo("single") == 0)
                        sticker.flags |= 4;
                    if (jsonRootObject.getString("ft").compareTo("svg") == 0)
                        sticker.version = ImageFormat.FORMAT_SVG.ordinal();
                    else if (jsonRootObject.getString("ft").compareTo("png") == 0)
                        sticker.version = ImageFormat.FORMAT_BITMAP.ordinal();
                    // fc goes into downloadState, which StickerDownloadCallback uses to end its
                    // frame chain. fd is kept in checksum as JSON text.
                    sticker.downloadState = jsonRootObject.getInt("fc");
                    sticker.packageName = jsonRootObject.getString("pk");
                    sticker.checksum = jsonRootObject.getJSONArray("fd").toString();
                    if (jsonRootObject.has("lc"))
                        sticker.category = jsonRootObject.getInt("lc");
                    if (jsonRootObject.has("fi"))
                        sticker.author = jsonRootObject.getJSONArray("fi").toString();
                    else
                        sticker.author = "";
                    sticker.isFree = save;
                    sticker.timestamp = System.currentTimeMillis();
                    // 使用之前解出的图片尺寸
                    if (wUpdateInfo.containsKey(sticker.stickerId)) {
                        sticker.refCount = wUpdateInfo.get(sticker.stickerId)[0];
                        sticker.priority = wUpdateInfo.get(sticker.stickerId)[1];
                    }
                    try {
                        // A parse failure is only printed and leaves that array unchanged.
                        JSONArray cArray = new JSONArray(sticker.checksum);
                        sticker.sizes = new int[cArray.length()];
                        for (int i = 0; i < cArray.length(); i++) {
                            sticker.sizes[i] = cArray.getInt(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONArray cArray = new JSONArray(sticker.author);
                        sticker.offsets = new int[cArray.length()];
                        for (int i = 0; i < cArray.length(); i++) {
                            sticker.offsets[i] = cArray.getInt(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    p = "post runnable to save sticker database " + sb;
                    manager.getService().postToDbHandler(new StickerDatabaseExecutor(listener, TaskType.STORE_STICKER, sticker));
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024 * 32];
                    int len;
                    while ((len = is2.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    baos.flush();
                    // Each non-manifest entry is read fully in 32 KB chunks and decoded as one
                    // image.
                    Bitmap ii = StickerBitmapDecoder.decode(manager.getService(), baos.toByteArray(), baos.size());
                    sticker.priority = ii.getHeight();
                    sticker.refCount = ii.getWidth();
                    boolean defaultFrame;
                    // The name minus its last four characters, a four-character extension, is the
                    // stored key, and the default frame is the one named id+"1". For id abc,
                    // abc1.png gives key abc1 with defaultFrame true, while abc2.png gives false.
                    defaultFrame = filename.substring(0, filename.length() - 4).compareTo(sticker.stickerId + "1") == 0;
                    stickerQueueCallback = new StickerStatusCallback(this);
                    // The status becomes EXTRACTING before the frame is stored.
                    // StickerStatusCallback later sets READY, while an exception from
                    // putStickerBitmap puts it back to NOT_EXTRACTED.
                    sticker.extractState = StickerStatus.EXTRACTING;
                    manager.getService().postToDbHandler(new StickerDatabaseExecutor(listener, TaskType.UPDATE_STICKER_STATUS, sticker));
                    try {
                        manager.putStickerBitmap(stickerQueueCallback,
                                ii, filename.substring(0, filename.length() - 4), defaultFrame);
                    } catch (Exception e) {
                        // reset sticker status
                        sticker.extractState = StickerStatus.NOT_EXTRACTED;
                        manager.getService().postToDbHandler(new StickerDatabaseExecutor(listener, TaskType.UPDATE_STICKER_STATUS, sticker));
                    }
                    wUpdateInfo.put(sticker.stickerId, new int[]{sticker.refCount, sticker.priority});
                    p = "store sticker bitmap size = w = " + ii.getWidth() + " id = " + sticker.stickerId;
                    // update db
                    manager.getService().postToDbHandler(new StickerDatabaseExecutor(listener, TaskType.UPDATE_STICKER_SIZE, sticker));
                    baos.close();
                }
                is2.closeEntry();
                entry = is2.getNextEntry();
            }
            is2.close();
        } catch (JSONException ex) {
            Log.e("StickerStorageManager", "error parsing json = " + ex.getMessage());
            ex.printStackTrace();
        } catch (IOException ex) {
            Log.e("StickerStorageManager", "error = " + ex.getMessage());
            // An I/O failure resets the status to NOT_EXTRACTED, which makes
            // StickerDownloadCallback extract again on a later miss. A JSON failure leaves the
            // status as it is.
            sticker.extractState = StickerStatus.NOT_EXTRACTED;
            manager.getService().postToDbHandler(new StickerDatabaseExecutor(listener, TaskType.UPDATE_STICKER_STATUS, sticker));
            ex.printStackTrace();
        }
        if (listener != null) {
            boolean isList = false;
            // A DelegatingImageCallback with enabled set gets the thumbnail; any other listener
            // gets the full bitmap.
            if (listener instanceof DelegatingImageCallback) {
                DelegatingImageCallback dimg = (DelegatingImageCallback) listener;
                isList = dimg.enabled;
            }
            if (isList)
                manager.requestThumbnail(sticker, listener);
            else
                manager.requestBitmap(sticker, listener);
        }
    }
}
