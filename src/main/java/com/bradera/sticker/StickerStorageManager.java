/*
 * Stores and retrieves sticker image data through the StorageUtil file store and queues sticker
 * metadata work on CatfishService. Writes go through putStickerBitmap, which encodes a bitmap as
 * PNG and writes it in chunks, with an optional scaled thumbnail under the key plus "_thumb". The
 * two ZIP import methods feed SVG and nested archive entries into storage and then queue an
 * extraction task. Reads are asynchronous: requestBitmap, requestThumbnail and fetchSticker queue
 * runnables whose results go to callback objects holding this manager.
 */
package com.bradera.sticker;

import android.graphics.Bitmap;
import android.util.Log;

import com.bradera.event.DataCallback;
import com.bradera.event.DeleteFileRunnable;
import com.bradera.event.GetDataBitmapRunnable;
import com.bradera.event.ReadFileRunnable;
import com.bradera.event.StorageUtil;
import com.bradera.event.WriteChunkNoCopyRunnable;
import com.bradera.service.CatfishService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages Sticker packages storage
 *
 */
public final class StickerStorageManager {
    /**
     * Static, so shared by every instance: maps a sticker id to callbacks that arrived while a
     * bitmap read for that id was already queued. The first requester is not in the list; it
     * travels in its StickerDownloadCallback.
     */
    final static Map<String, List<ImageCallback>> pendingClients = new HashMap();
    /**
     * Per-instance state for multi-frame reads: requestBitmap sizes bitmaps and resets bitmapIndex
     * to 0, and requestThumbnail sets currentId to the frame-0 id.
     */
    Bitmap[] bitmaps = null;
    String currentId = null;
    int bitmapIndex = 0;

    public StickerStorageManager() {
        // Ensures the storage directory exists before any read or write is queued.
        StorageUtil.ensureDirectory();
    }

    protected static CatfishService getService() {
        return CatfishService.getInstance();
    }

    public static void putStickerBitmap(DataCallback client, Bitmap image,
                                        String stickerId, boolean storeThumbnail) throws IOException {
        String logMsg = " putStickerBitmap data key = " + stickerId;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = image;
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] data = new byte[32768];
        InputStream inputStream = new ByteArrayInputStream(
                stream.toByteArray());
        int nRead = 0;
        // Copies the PNG bytes in chunks of up to 32768 bytes, allocating a new array after each
        // chunk so the array given to one runnable is never refilled by the next read. Example: a
        // 70000-byte PNG gives chunks of 32768, 32768 and 4464 bytes.
        while ((nRead = inputStream.read(data)) != -1) {
            WriteChunkNoCopyRunnable ccr = new WriteChunkNoCopyRunnable(
                    stickerId, data, nRead);
            ccr.run();
            data = new byte[32768];
        }
        // Run once after all chunks of this key; this form carries the client and no data.
        WriteChunkNoCopyRunnable ccr = new WriteChunkNoCopyRunnable(client,
                stickerId);
        ccr.run();
        inputStream.close();
        stream.close();
        if (storeThumbnail) {
            // Thumbnail sides are the image's sides times StickerBitmapDecoder.margin, truncated
            // to int; with a margin of 0.5, a 201×100 image gives 100×50.
            Bitmap thumb = Bitmap.createScaledBitmap(image, (int) (image
                    .getWidth() * StickerBitmapDecoder.margin), (int) (image
                    .getHeight() * StickerBitmapDecoder.margin), true);
            ByteArrayOutputStream thumboutputStream = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.PNG, 100, thumboutputStream);
            InputStream thumbinputStream = new ByteArrayInputStream(
                    thumboutputStream.toByteArray());
            byte[] thumbdata = new byte[32768];
            int thumbnRead;
            while ((thumbnRead = thumbinputStream.read(thumbdata)) != -1) {
                WriteChunkNoCopyRunnable thumbCcr = new WriteChunkNoCopyRunnable(
                        stickerId + "_thumb", thumbdata, thumbnRead);
                thumbCcr.run();
                thumbdata = new byte[32768];
            }
            WriteChunkNoCopyRunnable thumbCcr = new WriteChunkNoCopyRunnable(
                    stickerId + "_thumb");
            thumbCcr.run();
            thumbinputStream.close();
            thumboutputStream.close();
            // Only the scaled copy is recycled; the caller's image stays usable.
            thumb.recycle();
        }
    }

    public static void deleteSticker(String stickerId) {
        // Queues the delete on StorageUtil and returns without waiting for it.
        DeleteFileRunnable curTask = new DeleteFileRunnable(stickerId);
        StorageUtil.enqueue(curTask);
    }

    static boolean isFinished(ImageCallback cb) {
        // True only when cb is a Checkable that reports itself active or paused; requestBitmap
        // then queues no read.
        if (cb instanceof Checkable) {
            if (((Checkable) cb).isActive() || ((Checkable) cb).isPaused()) {
                return true;
            }
        }
        return false;
    }

    public final void requestBitmap(Sticker sticker, ImageCallback callback) {
        Sticker temp = sticker;
        try {
            // A later request for an id already pending is only appended to that id's list, and no
            // second read is queued.
            if (pendingClients.containsKey(sticker.stickerId)) {
                String logMsg = "mGetStickerBitmapClientList contains key="
                        + sticker.stickerId;
                ((List) pendingClients.get(sticker.stickerId)).add(callback);
                return;
            } else {
                List l = new ArrayList();
                pendingClients.put(sticker.stickerId, l);
            }
        } catch (Exception e) {
        }
        // Any exception while updating pendingClients is ignored, and the request then goes on as
        // a first request.
        StickerDownloadCallback response = new StickerDownloadCallback(this,
                temp, callback);
        if (!isFinished(callback)) {
            // multi-frame sticker: frames are stored under numbered ids
            if ((sticker.flags & 8) > 0) {
                // The frame array is sized by downloadState, and reading starts at frame number 1;
                // for sticker "abc" the first key read is "abc1".
                bitmaps = new Bitmap[sticker.downloadState];
                bitmapIndex = 0;
                String checkId = sticker.stickerId + String.valueOf(bitmapIndex + 1);
                String logMsg = "process multi bitmap id " + checkId;
                GetDataBitmapRunnable dataRunnable = new GetDataBitmapRunnable(response, checkId);
                StorageUtil.enqueue(dataRunnable);
            } else {
                String logMsg = "process single bitmap id = " + sticker.stickerId;
                GetDataBitmapRunnable dataRunnable = new GetDataBitmapRunnable(response, sticker.stickerId);
                StorageUtil.enqueue(dataRunnable);
            }
        } else {
            // No read is queued here, so the pending entry is dropped and the next request for
            // this id starts a fresh read.
            if (pendingClients.containsKey(sticker.stickerId)) {
                pendingClients.remove(sticker.stickerId);
            }
        }
    }

    /**
     * Store Package ZIP without knowing sticker ID
     */
    public final void storePackageZip(InputStream in, StickerMetadataListener listener) {
        Sticker localStore = null;
        // Collects package metadata from the manifest entry; it is still used after the loop if no
        // manifest was found or parsing failed.
        localStore = Sticker.obtain();
        try {
            ZipInputStream inputStream = new ZipInputStream(in);
            ZipEntry entry = null;
            entry = inputStream.getNextEntry();
            while (entry != null) {
                if (entry.isDirectory()) {
                    inputStream.closeEntry();
                    entry = inputStream.getNextEntry();
                    continue;
                }
                // Only the last path segment is kept, so "pack/flower.svg" is handled as
                // "flower.svg" and stored without folders.
                String filePath = new File(entry.getName()).getName();
                String logMsg = " data found in package zip = " + filePath;
                if (filePath.compareTo("manifest") == 0) {
                    // The reader ends at the end of the current entry because ZipInputStream
                    // reports end of stream there; lines are joined without their line breaks.
                    BufferedReader in11 = new BufferedReader(new InputStreamReader(
                            inputStream));
                    StringBuilder buffer = new StringBuilder();
                    String line;
                    while ((line = in11.readLine()) != null) {
                        buffer.append(line);
                    }
                    String logMsg1 = "store sticker manifest " + buffer;
                    JSONObject messagedata = new JSONObject(buffer.toString());
                    localStore.packageName = messagedata.getString("pk");
                    localStore.title = messagedata.getString("pn");
                    localStore.thumbPath = messagedata.getString("pd");
                    localStore.iconPath = messagedata.getString("pp");
                    // The package type is kept as a PackageType ordinal in width: "free" 0, "paid"
                    // 1, "builtin" 2; any other value leaves width as obtained.
                    if (messagedata.getString("pt").compareTo("free") == 0) {
                        localStore.width = PackageType.FREE.ordinal();
                    } else if (messagedata.getString("pt").compareTo("paid") == 0) {
                        localStore.width = PackageType.PAID.ordinal();
                    } else if (messagedata.getString("pt").compareTo("builtin") == 0) {
                        localStore.width = PackageType.BUILT_IN.ordinal();
                    }
                    // getString and getInt throw JSONException for a missing key, which ends the
                    // whole entry loop through the outer catch.
                    localStore.sortOrder = messagedata.getInt("v");
                    localStore.height = messagedata.getInt("pr");
                    localStore.stickerCount = messagedata.getInt("cn");
                    try {
                        // "is" holds a JSON array written as a string; if it fails to parse, tags
                        // stays as obtained and the package update is still queued.
                        JSONArray tags = new JSONArray(messagedata.getString("is"));
                        localStore.tags = new String[tags.length()];
                        for (int x = 0; x < tags.length(); ++x) {
                            localStore.tags[x] = tags.getString(x);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    CatfishService.getInstance();
                    CatfishService.enqueueTask(new StickerDatabaseExecutor(
                            null, TaskType.UPDATE_STICKER_PACKAGE, localStore));
                } else if (filePath.endsWith("zip") || filePath.endsWith(".cfs")) {
                    // Nested archives are stored raw under the file name minus its last four
                    // characters; for example, "flower.cfs" becomes key "flower".
                    byte[] data = new byte[32768];
                    int nRead = 0;
                    while ((nRead = inputStream.read(data)) != -1) {
                        WriteChunkNoCopyRunnable ccr = new WriteChunkNoCopyRunnable(
                                filePath.substring(0, filePath.length() - 4), data,
                                nRead);
                        ccr.run();
                        data = new byte[32768];
                    }
                    WriteChunkNoCopyRunnable ccr = new WriteChunkNoCopyRunnable(
                            filePath.substring(0, filePath.length() - 4));
                    ccr.run();
                } else if (filePath.endsWith("svg")) {
                    // SVG entries are read fully into memory because decode takes the whole byte
                    // array and its length.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[32768];
                    int nRead = 0;
                    while ((nRead = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, nRead);
                    }
                    out.flush();
                    String logMsg1 = "store sticker bitmap size = " + out.size();
                    // The decoded bitmap is stored with a thumbnail under the stripped name. A
                    // READY sticker record then uses that name as both id and package name and is
                    // queued for storage.
                    putStickerBitmap(null, StickerBitmapDecoder.decode(
                            CatfishService.getInstance(), out
                                    .toByteArray(), out.size()), filePath
                            .substring(0, filePath.length() - 4), true);
                    out.close();
                    Sticker sticker = Sticker.obtain();
                    sticker.stickerId = filePath.substring(0, filePath.length() - 4);
                    sticker.downloadState = 0;
                    sticker.packageName = filePath.substring(0, filePath.length() - 4);
                    // SVG sticker flag
                    sticker.flags |= 0x10;
                    sticker.checksum = "[]";
                    sticker.author = "[]";
                    sticker.category = 0;
                    sticker.extractState = StickerStatus.READY;
                    sticker.isFree = true;
                    sticker.timestamp = System.currentTimeMillis();
                    CatfishService.getInstance();
                    CatfishService.enqueueTask(new StickerDatabaseExecutor(null,
                            TaskType.STORE_STICKER, sticker));
                }
                inputStream.closeEntry();
                entry = inputStream.getNextEntry();
            }
            inputStream.close();
        } catch (IOException e) {
            // An I/O or JSON error stops reading further entries, but the extraction and load
            // tasks below are still queued with whatever localStore holds.
            Log.e("StickerStorageManager", "Error Zip = " + e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            Log.e("StickerStorageManager", "Error = " + e.getMessage());
            e.printStackTrace();
        }
        CatfishService.getInstance();
        // Queued only after every entry has been read or the loop stopped, carrying the tags and
        // package name from the manifest.
        CatfishService.enqueueTask(new ExtractStickerRunnable(this, localStore.tags, localStore.packageName));
        if (listener != null) {
            CatfishService.getInstance();
            CatfishService.enqueueTask(new LoadTask(listener, localStore, TaskType.GET_ALL_PACKAGE));
        }
    }

    public final void storeStickerZip(InputStream in, Sticker msgdata, ImageCallback callback) {
        try {
            ZipInputStream inputStream = new ZipInputStream(in);
            ZipEntry entry = null;
            entry = inputStream.getNextEntry();
            while (entry != null) {
                if (entry.isDirectory()) {
                    inputStream.closeEntry();
                    entry = inputStream.getNextEntry();
                    continue;
                }
                String filePath = new File(entry.getName()).getName();
                String logline = " data found in package zip = " + filePath;
                // Only entries named exactly after msgdata's id are used, such as "abc.zip",
                // "abc.cfs" or "abc.svg" for id "abc"; all others are skipped.
                if (filePath.compareTo(msgdata.stickerId + ".zip") == 0 || filePath.compareTo(msgdata.stickerId + ".cfs") == 0) {
                    byte[] data = new byte[32768];
                    int nRead = 0;
                    while ((nRead = inputStream.read(data)) != -1) {
                        WriteChunkNoCopyRunnable ccr = new WriteChunkNoCopyRunnable(
                                filePath.substring(0, filePath.length() - 4), data,
                                nRead);
                        ccr.run();
                        data = new byte[32768];
                    }
                    WriteChunkNoCopyRunnable ccr = new WriteChunkNoCopyRunnable(
                            filePath.substring(0, filePath.length() - 4));
                    ccr.run();
                } else if (filePath.compareTo(msgdata.stickerId + ".svg") == 0) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[32768];
                    int nRead = 0;
                    while ((nRead = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, nRead);
                    }
                    out.flush();
                    String logMsg1 = "store sticker bitmap size = " + out.size();
                    putStickerBitmap(null, StickerBitmapDecoder.decode(
                            CatfishService.getInstance(), out
                                    .toByteArray(), out.size()), filePath
                            .substring(0, filePath.length() - 4), true);
                    out.close();
                    // msgdata is updated in place before being queued, so the caller's object
                    // reflects the SVG import.
                    msgdata.downloadState = 0;
                    msgdata.packageName = msgdata.stickerId;
                    // SVG sticker flag
                    msgdata.flags |= 0x10;
                    msgdata.checksum = "[]";
                    msgdata.author = "[]";
                    msgdata.isFree = true;
                    msgdata.timestamp = System.currentTimeMillis();
                    CatfishService.getInstance();
                    CatfishService.enqueueTask(new StickerDatabaseExecutor(null,
                            TaskType.STORE_STICKER, msgdata));
                }
                inputStream.closeEntry();
                entry = inputStream.getNextEntry();
            }
            inputStream.close();
        } catch (IOException e) {
            Log.e("StickerStorageManager", "Error Zip = " + e.getMessage());
            e.printStackTrace();
        }
        CatfishService.getInstance();
        // Queued even after an I/O error, carrying the sticker id and the caller's callback.
        CatfishService.enqueueTask(new ExtractStickerRunnable(this, msgdata.stickerId, callback));
    }

    public final void fetchSticker(String stickerId, ImageCallback callback, boolean utility) {
        // Reads the stored file for stickerId asynchronously; the result goes to a
        // StickerExtractTask that holds a new NOT_EXTRACTED sticker with only its id set, plus the
        // utility flag and callback.
        Sticker sticker = Sticker.obtain();
        sticker.stickerId = stickerId;
        sticker.extractState = StickerStatus.NOT_EXTRACTED;
        StickerExtractTask response = new StickerExtractTask(
                this, sticker, utility, callback);
        ReadFileRunnable rRunnable = new ReadFileRunnable(response,
                sticker.stickerId);
        StorageUtil.enqueue(rRunnable);
    }

    public final void requestThumbnail(Sticker sticker, ImageCallback callback) {
        StickerIconCallback response = new StickerIconCallback(this, sticker,
                callback);
        // multi-frame sticker: the thumbnail belongs to frame 0
        if ((sticker.flags & 8) > 0) {
            currentId = sticker.stickerId
                    + String.valueOf(0);
            GetDataBitmapRunnable dataRunnable = new GetDataBitmapRunnable(
                    response, currentId + "_thumb");
            StorageUtil.enqueue(dataRunnable);
        } else {
            GetDataBitmapRunnable dataRunnable = new GetDataBitmapRunnable(
                    response, sticker.stickerId + "_thumb");
            StorageUtil.enqueue(dataRunnable);
        }
    }
}
