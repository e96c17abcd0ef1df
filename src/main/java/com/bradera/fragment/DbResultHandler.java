/*
 * Routes database and service callbacks for one FizzlinkDownloadFragment into that fragment's
 * fields and into the fragment class's shared static handler. A cached-slink cursor either fills
 * the fragment through notifyResult or, when it has no rows, makes the handler ask the service to
 * download the data file. notifyResult, onSlinkResult and onProfileDownloadFailed each end by
 * building a message whose what-code depends on the outcome. Each message carries a
 * WeakFragmentHolder rather than the fragment itself. The message is queued in pendingMessages
 * instead of sent whenever the fragment's service is not bound or isReady() returns false.
 */
package com.bradera.fragment;

import android.database.Cursor;
import android.os.Message;
import android.util.Log;

import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.CatfishService;

public final class DbResultHandler extends CatfishEmptyListener {
    /**
     * Fragment whose fields this handler writes and whose service it calls; set once in the
     * constructor.
     */
    final FizzlinkDownloadFragment fragment;

    public DbResultHandler(FizzlinkDownloadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onCursor(String key, Cursor c, int error) {
        String logMsg = "----Receive DB Response: " + key + "---";
        // Only the GET_SLINKCHACE key is handled here, and every other key goes to the superclass.
        // compareTo returning 0 means exact string equality, and key must not be null.
        if (key.compareTo("com.bradera.db.GET_SLINKCHACE") == 0) {
            String handledMsg = "----Receive DB Response: " + key + ":HANDLED---";
            // Cleared first so that an empty cursor leaves no stale thumbnail to be loaded below.
            fragment.thumbUri = null;
            // Only the first row is read. With zero rows nothing is cached, so the data file is
            // requested from the service instead.
            if (c.getCount() > 0) {
                c.moveToFirst();
                fragment.thumbUri = c.getString(c.getColumnIndex("imagethumburi"));
                // Packed in the order notifyResult expects: index 0 datatype (parsed there as an
                // int), 1 description (a JSON string), 2 sender name.
                String[] dataInfo = { c.getString(c.getColumnIndex("datatype")), c.getString(c.getColumnIndex("description")),
                                      c.getString(c.getColumnIndex("sendername")) };
                notifyResult(c.getString(c.getColumnIndex("filename")), c.getString(c.getColumnIndex("datafilepath")),
                                  c.getInt(c.getColumnIndex("datasize")), dataInfo);
            } else {
                fragment.service.downloadDataFile(fragment.downloadController, CatfishService.getCatfishId(), fragment.downloadKey);
            }
            // Runs after both branches, but thumbUri can be non-null here only when the cached row
            // held one.
            if (fragment.thumbUri != null) {
                fragment.loadThumbnail(fragment.thumbUri);
            }
        } else {
            super.onCursor(key, c, error);
        }
    }

    @Override
    public final void onSlinkResult(String slinkUri, String thumbUri) {
        // Results for any other slink are ignored; slinkUri must not be null.
        if (slinkUri.compareTo(fragment.downloadKey) == 0) {
            fragment.thumbUri = thumbUri;
            // Code 4 is posted after the new thumbUri is already stored on the fragment; the null
            // check only guards the obtainMessage result.
            Message msg = FizzlinkDownloadFragment.handler.obtainMessage(4, new WeakFragmentHolder(fragment));
            if (msg != null) {
                // Messages are held back rather than dropped while the service is unbound or the
                // fragment is not ready; every message in this class follows the same rule.
                if (!fragment.serviceBound || !fragment.isReady()) {
                    FizzlinkDownloadFragment.pendingMessages.add(msg);
                } else {
                    FizzlinkDownloadFragment.handler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public final void notifyResult(String filename, String filePath, int fileSize, String[] dataInfo) {
        // The superclass is told first, before any fragment field changes.
        super.notifyResult(filename, filePath, fileSize, dataInfo);
        if (dataInfo == null) {
            Log.e("FizzlinkDownloadFragment", "onGetSlinkInfoResult: FATAL: dataInfo == null");
            Message msg = FizzlinkDownloadFragment.handler.obtainMessage(3, new WeakFragmentHolder(fragment));
            if (msg != null) {
                if (!fragment.serviceBound || !fragment.isReady()) {
                    FizzlinkDownloadFragment.pendingMessages.add(msg);
                } else {
                    FizzlinkDownloadFragment.handler.sendMessage(msg);
                }
            }
        } else {
            fragment.fileName = filename;
            fragment.filePath = filePath;
            fragment.fileSize = fileSize;
            // dataInfo[0] must be a decimal integer, or parseInt throws NumberFormatException and
            // no message is posted.
            fragment.progress = Integer.parseInt(dataInfo[0]);
            // Only the "desc" entry of the description JSON becomes the fragment's message.
            fragment.message = fragment.getJsonString(dataInfo[1], "desc");
            fragment.senderName = dataInfo[2];
            String descLog = "desc:" + fragment.message;
            // Code 1 needs a positive size plus a non-null path and name. For example, fileSize 0
            // with a valid path still falls through to code 3.
            if (fragment.fileSize > 0 && fragment.filePath != null && fragment.fileName != null) {
                Message msg = FizzlinkDownloadFragment.handler.obtainMessage(1, new WeakFragmentHolder(fragment));
                if (msg != null) {
                    if (!fragment.serviceBound || !fragment.isReady()) {
                        FizzlinkDownloadFragment.pendingMessages.add(msg);
                    } else {
                        FizzlinkDownloadFragment.handler.sendMessage(msg);
                    }
                }
            } else {
                Message msg = FizzlinkDownloadFragment.handler.obtainMessage(3, new WeakFragmentHolder(fragment));
                if (msg != null) {
                    if (!fragment.serviceBound || !fragment.isReady()) {
                        FizzlinkDownloadFragment.pendingMessages.add(msg);
                    } else {
                        FizzlinkDownloadFragment.handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    @Override
    public final void onProfileDownloadFailed() {
        // Posts code 2 under the same send-or-queue rule as the other callbacks.
        Message msg = FizzlinkDownloadFragment.handler.obtainMessage(2, new WeakFragmentHolder(fragment));
        if (msg != null) {
            if (!fragment.serviceBound || !fragment.isReady()) {
                FizzlinkDownloadFragment.pendingMessages.add(msg);
            } else {
                FizzlinkDownloadFragment.handler.sendMessage(msg);
            }
        }
    }
}
