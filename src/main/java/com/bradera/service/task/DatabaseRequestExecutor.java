/*
 * Carries out one local-storage request per task object, chosen by its ServiceRequestType in the
 * single run() switch. Each case reads or changes the chat, friend-list, pool (conference),
 * server-message or fizzlink storage. It then either hands the resulting cursors to the account
 * callback through dispatch() or submits network executors to the service, and many cases do both
 * in a fixed order. The request record is kept in request2, and several cases overwrite its fields
 * before passing it on. Static helpers walk a cursor to delete the files its rows name, closing
 * the cursor themselves, and two instance helpers write a conversation cursor out as a text file.
 */
package com.bradera.service.task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.bradera.backup.BackupManager;
import com.bradera.gallery.GalleryDeleteBroadcasts;
import com.bradera.media.PhotoStorage;
import com.bradera.notificationfront.FriendAliasUpdateTask;
import com.bradera.pool.PoolDataDeleter;
import com.bradera.pool.PoolDataStorage;
import com.bradera.pool.PoolDownloadExecutor;
import com.bradera.pool.PoolServiceExecutor;
import com.bradera.pool.PoolUploadExecutor;
import com.bradera.pool.PoolUploadType;
import com.bradera.service.CatfishService;
import com.bradera.service.DeliveryState;
import com.bradera.service.MessageRecord;
import com.bradera.service.MessageType;
import com.bradera.service.RestApiClient;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.JsonMessageKind;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.ServiceErrorCode;
import com.bradera.service.ServiceOpCode;
import com.bradera.service.FizzlinkDataStorage;
import com.bradera.service.FriendListStorage;
import com.bradera.service.FriendListUpdateTask;
import com.bradera.service.ServiceCallback;
import com.bradera.service.CatfishApi;
import com.bradera.service.UpdateTask;
import com.bradera.service.LongMessageSplitter;
import com.bradera.service.ServerMessageStorage;
import com.bradera.service.task2.CursorEventTask;
import com.bradera.service.task2.DualCursorTask;
import com.bradera.service.task2.ErrorMessage;
import com.bradera.service.task2.SetMatrixTask;
import com.bradera.service.executor.CUIServiceExecutor;
import com.bradera.service.executor.EncryptedMessageExecutor;
import com.bradera.service.executor.FriendUpdateType;
import com.bradera.service.executor.GetUserDataProfileExecutor;
import com.bradera.service.executor.MessageSentExecutor;
import com.bradera.service.executor.UpdateFriendExecutor;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.AppLog;
import com.dkm.imes.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * run() is the only entry point and every case ends in break, so one instance performs one action;
 * dispatch(), getService(), store(), hasPrevious() and the session, account, type and request
 * fields are not declared here and so come from BaseTask. Cases construct the storage object they
 * use with the service before calling its static methods, an order kept throughout.
 */
public final class DatabaseRequestExecutor extends com.bradera.service.task.BaseTask {
    /**
     * Holds the record given to the four-argument constructor, which is also handed to the
     * superclass; it stays null for the three-argument constructor, so only cases that never read
     * request2 (such as UPDATE_STATUS_FRIENDS and UPDATE_PHOTO_FRIENDS, which run() itself
     * enqueues that way) may be built without a record.
     */
    private MessageRecord request2 = null;

    /**
     * Record-less form, used when run() chains the next friend-update step with only a request
     * type.
     */
    public DatabaseRequestExecutor(CatfishApi api, ServiceCallback callback,
                                   ServiceRequestType type) {
        super(api, callback, type);
    }

    /**
     * Record-carrying form used by nearly every request type; the same object is stored both in
     * the superclass and in request2, so changes made through request2 reach anything else holding
     * it.
     */
    public DatabaseRequestExecutor(CatfishApi api, ServiceCallback callback,
                                   MessageRecord request, ServiceRequestType type) {
        super(api, callback, request, type);
        this.request2 = request;
    }


    /**
     * Loads an image scaled down by a power of two so that neither side drops below 240 pixels.
     * Example: 4000x3000 halves to 2000x1500 (sample 2), 1000x750 (4), 500x375 (8), then stops
     * because 187 is below 240, so the bitmap is decoded at about 500x375. When the bounds pass
     * reads no size, the loop is skipped and the sample size stays 1.
     */
    private static Bitmap decodeSampledBitmap(File file) {
        int sampleSize = 1;
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns no pixels and only fills outWidth and
        // outHeight, so the full-size image is never held in memory just to measure it.
        BitmapFactory.decodeFile(file.getAbsolutePath(), boundsOptions);
        int width = boundsOptions.outWidth;
        int height = boundsOptions.outHeight;
        // double the sample size while both halved sides stay at least 240px
        while (width / 2 >= 240 && height / 2 >= 240) {
            width /= 2;
            height /= 2;
            sampleSize *= 2;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // BitmapFactory treats inSampleSize as a divisor for each side, so a value of 4 keeps one
        // pixel in sixteen; the loop only produces powers of two.
        decodeOptions.inSampleSize = sampleSize;
        decodeOptions.inJustDecodeBounds = false;
        // Four bytes per pixel; the result may be null when the file cannot be decoded, which the
        // photo-share case checks for.
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), decodeOptions);
    }

    private static String getAppLabel(Context context, ApplicationInfo info) {
        return context.getPackageManager().getApplicationLabel(info).toString();
    }

    /**
     * Turns key/value string pairs into a JSON object string. Index 0 of each inner array is the
     * key and index 1 the value; a repeated key keeps its last value, and Android's JSONObject.put
     * drops the key when the value is null, so a null value yields "{}" for a single pair. Any
     * exception, such as an inner array shorter than two, is printed and null is returned.
     */
    private static String buildJsonObject(String[][] keyValuePairs) {
        String jsonString = null;
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < keyValuePairs.length; i++) {
                String[] pair = keyValuePairs[i];
                json.put(pair[0], pair[1]);
            }
            jsonString = json.toString();
        } catch (Exception err) {
            err.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Flag value 0 asks the package manager for the basic ApplicationInfo of each installed
     * package, which the theme-list case filters by package name.
     */
    private static List<ApplicationInfo> getInstalledApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getInstalledApplications(0);
    }

    /**
     * Writes a pool discussion cursor to a text file named from request2.extra and placed in the
     * directory given by request2.thumbUrl, then reports success or failure with a toast. Rows
     * need the columns sendername, sequence (a millisecond time) and message.
     */
    private void exportConversation(Cursor cursor) {
        int sendernameIndex = cursor.getColumnIndex("sendername");
        int sequenceIndex = cursor.getColumnIndex("sequence");
        int messageIndex = cursor.getColumnIndex("message");
        Calendar now = Calendar.getInstance();
        int date = now.get(Calendar.DATE);
        int month = now.get(Calendar.MONTH) + 1;
        int year = now.get(Calendar.YEAR);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        String encodename = null;
        try {
            // URLEncoder escapes reserved characters so the title can be used inside a file name,
            // e.g. "a b/c" becomes "a+b%2Fc".
            encodename = URLEncoder.encode(this.request2.extra,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only reached when UTF-8 encoding throws; each listed character is replaced by an
        // underscore instead, so "a b/c" would become "a_b_c".
        if(encodename==null){
            encodename = request2.extra.replace(" ","_").replace(":","_").replace("/","_").replace("\\","_").replace("?","_").replace("%","_").replace("*","_").replace("|","_").replace("\"","_").replace(">","_").replace("<","_");
        }
        // Day, month, year, hour and minute are joined as plain numbers with no padding, only an
        // underscore before the time; hour 9 and minute 5 give "_95".
        String dateStr = String.valueOf(date)+String.valueOf(month)+String.valueOf(year)+"_"+String.valueOf(hour)+String.valueOf(minute);

        File expfile = new File(request2.thumbUrl + "/" + encodename+"_"+dateStr+".txt");
        // An existing file of the same name is removed first, so a second export in the same
        // minute replaces the earlier one rather than appending to it.
        if(expfile.exists()){
            expfile.delete();
        }
        try {
            expfile.createNewFile();
            // moveToNext from the cursor's starting position visits every row of a freshly
            // returned cursor, in the order the query returned them.
            while (cursor.moveToNext()) {
                String sender = cursor.getString(sendernameIndex);
                Date timestamp = new Date(cursor.getLong(sequenceIndex));
                // Newlines inside a message are written as the two characters backslash and n, so
                // each message occupies exactly one line of the file.
                String message = cursor.getString(messageIndex).replace("\n","\\n");

                // The Date getters return day of month, a zero-based month (hence +1) and years
                // since 1900 (hence +1900), giving "d/m/yyyy h:m" without padding.
                String tmestampStr = String.valueOf(timestamp.getDate())+"/"+String.valueOf(timestamp.getMonth()+1)+"/"+String.valueOf(timestamp.getYear()+1900)+" "+String.valueOf(timestamp.getHours())+":"+String.valueOf(timestamp.getMinutes());
                // The writer is opened in append mode and closed for every row, so each record is
                // on disk before the next row is read; every entry is the header line, the message
                // line and a blank line.
                BufferedWriter buf = new BufferedWriter(new FileWriter(expfile, true));
                buf.append(sender + " " +tmestampStr+ "\n"+message+"\n");
                buf.newLine();
                buf.close();
            }
            // Any IOException from creating or writing the file skips the success toast and shows
            // the save_failed string instead.
            CatfishService.sendToast(CatfishService.getInstance().getString(R.string.conference_saved));
        } catch (IOException e) {
            e.printStackTrace();
            CatfishService.sendToast(CatfishService.getInstance().getString(R.string.save_failed));
        }
    }

    /**
     * Deletes the local files whose file URIs sit in column 0 of the first count rows and closes
     * the cursor; callers pass the cursor's own row count.
     */
    private static void deleteImageThumbs(Cursor cursor, int count) {
        // An empty cursor is closed and nothing else happens, so callers may pass a query result
        // with no rows.
        if (cursor.getCount() <= 0) {
            Log.e("CUIDatabaseRequestExecutor", "Deleting imagethumbs but 0 files found.");
            cursor.close();
            return;
        }
        cursor.moveToFirst();
        for (int i = 0; i < count; i++) {
            try {
                // Column 0 holds a URI string rather than a plain path; a row that cannot be
                // turned into a File is logged and skipped, and the loop carries on with the next
                // row.
                File file = new File(new URI(cursor.getString(0)));
                if (file.exists())
                    file.delete();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("CUIDatabaseRequestExecutor", "Error: See the log");
            }
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Writes a chat conversation cursor to a text file named after request2.extra and today's date
     * in the directory request2.thumbUrl; only plain text messages are written, and each sender is
     * shown as "You" or as friendName.
     */
    private void exportChatToFile(Cursor cursor, String friendName) {
        int senderPinIndex =cursor.getColumnIndex("senderpin");
        int timestampIndex = cursor.getColumnIndex("timestamp");
        int messageIndex = cursor.getColumnIndex("message");
        int msgTypeIndex = cursor.getColumnIndex("messagetype");

        Date timestamp_ = new Date(System.currentTimeMillis());

        // the file is named after today's date
        String dateStr = String.valueOf(timestamp_.getDate())+"."+String.valueOf(timestamp_.getMonth()+1)+"."+String.valueOf(timestamp_.getYear()+1900);

        // Spaces become underscores and the date is added in brackets, e.g. a title "Team A"
        // becomes "Team_A_(d.m.yyyy).txt" with today's numbers filled in.
        String smessage  = request2.extra.replace(" ","_");
        smessage = smessage+"_("+dateStr+")";
        smessage = smessage.replace(" ","_");

        File expfile = new File(request2.thumbUrl+ "/" +smessage+ ".txt");
        // As in the conference export, an older file of the same name is replaced; a failure of
        // createNewFile is only printed, because the FileWriter below opens the file in append
        // mode, which creates it if it is missing.
        if(expfile.exists()){
            expfile.delete();
        }
        try {
            expfile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        new ChatDataStorage(CatfishService.getInstance());

        while (cursor.moveToNext()) {
            int msgtype = cursor.getInt(msgTypeIndex);
            // Rows of any other message type (stickers, media, contact cards and so on) are
            // skipped by comparing the stored ordinal with MessageType.MESSAGE.
            if(msgtype!= MessageType.MESSAGE.ordinal())
                continue;
            String mypin = CatfishService.getCatfishId();
            String sender = cursor.getString(senderPinIndex);
            // compareTo returns 0 only for equal strings, so only rows sent from this user's own
            // id are labelled "You"; every other row gets the friend's name.
            int compare = sender.compareTo(mypin);
            if(compare==0){
                //if the sender is me, change to "You"
                sender = "You";
            }else{
                //change to chatter name
                sender = friendName;
            }

            Date timestamp = new Date(cursor.getLong(timestampIndex));
            String message = cursor.getString(messageIndex);
            // A null message body is written as a single space so the replace call below has a
            // string to work on.
            if(message==null){
                message = " ";
            }
            String tmestampStr = String.valueOf(timestamp.getDate())+"/"+String.valueOf(timestamp.getMonth()+1)+"/"+String.valueOf(timestamp.getYear()+1900)+" "+String.valueOf(timestamp.getHours())+":"+String.valueOf(timestamp.getMinutes());

            // Each row opens, appends and closes its own writer, and a write failure is printed
            // without stopping the remaining rows.
            try {
                BufferedWriter buf = new BufferedWriter(new FileWriter(expfile, true));
                buf.append(sender + " " +tmestampStr+ "\n"+message.replace("\n","\\n")+"\n");
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Reads the pin of the first entry in a JSON "contacts" array, e.g.
     * {"contacts":[{"pin":"A1"}]} gives "A1". It returns "-" when the key is absent, and also when
     * parsing fails or the array is empty, since the exception is caught and logged.
     */
    private static String parseContactPin(String json) {
        String str = "-";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("contacts"))
                str = jsonObject.getJSONArray("contacts").getJSONObject(0).getString("pin");
        } catch (Exception e) {
            Log.e("CUIDatabaseRequestExecutor", "Error: " + e.toString());
        }
        return str;
    }

    /**
     * Deletes the voice files whose plain paths sit in column 0 of the first count rows, then
     * closes the cursor; an empty cursor is just closed.
     */
    private static void deleteVoiceFiles(Cursor cursor, int count) {
        if (cursor.getCount() <= 0) {
            Log.e("CUIDatabaseRequestExecutor", "Deleting voicefiles but 0 files found.");
            cursor.close();
            return;
        }
        cursor.moveToFirst();
        for (int i = 0; i < count; i++) {
            File file = new File(cursor.getString(0));
            if (file.exists())
                file.delete();
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * For each of the first count rows, removes the stored long-message text keyed by the row's
     * "sequence" column through LongMessageSplitter.deleteText, then closes the cursor.
     */
    private static void deleteLongMessages(Cursor cursor, int count)
    {
        if (cursor.getCount() <= 0) {
            Log.e("CUIDatabaseRequestExecutor", "Deleting imagefiles but 0 files found.");
            cursor.close();
            return;
        }
        cursor.moveToFirst();
        for (int i = 0; i < count; i++) {
            String str = "to deleted longmessage:" + cursor.getString(0);
            long l = cursor.getLong(cursor.getColumnIndex("sequence"));
            LongMessageSplitter.deleteText(l);
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Deletes the image files whose plain paths are in column 0 of the first count rows and closes
     * the cursor; unlike the thumbnail helper, no URI parsing is done.
     */
    private static void deleteImageFiles(Cursor cursor, int count)
    {
        if (cursor.getCount() <= 0) {
            Log.e("CUIDatabaseRequestExecutor", "Deleting imagefiles but 0 files found.");
            cursor.close();
            return;
        }
        cursor.moveToFirst();
        for (int i = 0; i < count; i++) {
            String str = "to deleted imagefile:" + cursor.getString(0);
            File file = new File(cursor.getString(0));
            if (file.exists())
                file.delete();
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Column 0 holds a contact-card JSON; the photo path is built from the card's pin, e.g. pin
     * "A1" gives <image dir>/imgA1.jpg, and a card that cannot be read gives img-.jpg through
     * parseContactPin's "-" result.
     */
    private static void deletePromotedFriendImages(Cursor cursor, int count) {
        if (cursor.getCount() <= 0) {
            Log.e("CUIDatabaseRequestExecutor", "Deleting promoted friend imagefiles but 0 files found.");
            cursor.close();
            return;
        }
        cursor.moveToFirst();
        for (int i = 0; i < count; i++) {
            String str = PhotoStorage.getImageDir() + "/img" + parseContactPin(cursor.getString(0)) + ".jpg";
            File file = new File(str);
            if (file.exists())
                file.delete();
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Deletes the data files whose plain paths are in column 0 of the first count rows and closes
     * the cursor.
     */
    private static void deleteFiles(Cursor cursor, int count) {
        if (cursor.getCount() <= 0) {
            Log.e("CUIDatabaseRequestExecutor", "Deleting files but 0 files found.");
            cursor.close();
            return;
        }
        cursor.moveToFirst();
        for (int i = 0; i < count; i++) {
            File file = new File(cursor.getString(0));
            if (file.exists())
                file.delete();
            cursor.moveToNext();
        }
        cursor.close();
    }


    /**
     * Runs the single action selected by this.type; a type that no case handles posts a
     * SERVICEUNKNOWN error to the main handler.
     */
    @Override
    public final void run() {
        switch (this.type) {
            // Stores an SVG emoticon message locally as QUEUEING, marks the friend's activity,
            // submits the encrypted send, then refreshes the conversation view.
            case SEND_SVGEMOTION: {
                new ChatDataStorage(getService());
                new FriendListStorage(getService());
                MessageRecord message = new MessageRecord();
                message.pin = this.request2.pin;
                message.owner = this.request2.owner;
                message.replyTo = this.request2.replyTo;

                if (this.type == ServiceRequestType.SEND_SVGEMOTION) {
                    message.messageType = MessageType.SVG_EMOTICONS;
                }

                message.text = this.request2.text;
                // queuedTime and sentTime both take the request's sentTime, which therefore also
                // acts as the message's local sequence.
                message.queuedTime = this.request2.sentTime;
                message.sentTime = this.request2.sentTime;
                message.status = DeliveryState.QUEUEING;

                // If the local store fails, nothing is sent and no conversation refresh is
                // dispatched.
                if (ChatDataStorage.storeMessage(message)) {
                    FriendListStorage.updateLastActivity(this.request2.owner, this.request2.sentTime);
                    // The activity count of 600 is the value this send path uses; the other send
                    // paths in this switch use 300 or 100.
                    FriendListStorage.setActivityCount(this.request2.owner, 600);
                    FriendListStorage.updateLastChatActivity(this.request2.owner, this.request2.sentTime);
                    switch (this.type) {
                        case SEND_SVGEMOTION:
                            getService().submitTask(new EncryptedMessageExecutor(this.session, getService(), CatfishService.currentServerHost(), this.account, this.request2), 1);
                            break;

                        default:
                            break;
                    }
                    // The conversation key is "pin:owner", e.g. own pin "P" and friend "F" give
                    // "P:F"; it is set only for the query that follows the store.
                    message.sendKey = this.request2.pin + ":" + this.request2.owner;
                    Cursor cursor = ChatDataStorage.queryConvMessages(message);
                    dispatch(new CursorEventTask(this.account, "com.bradera.db.GET_CONVERSATION", cursor));
                }
                break;
            }

            // The four friend-notification types share one path: collect every friend pin, then
            // submit the matching NOTIFYFRDS operation.
            case NOTIFYFRD_USERACTIVITYUPDATE:
            case NOTIFYFRD_NAMEUPDATE:
            case NOTIFYFRD_PROFILEUPDATE:
            case NOTIFYFRD_STATUSUPDATE: {
                new ChatDataStorage(getService());
                new FriendListStorage(getService());
                Cursor c = FriendListStorage.getAllFriendPins();
                int pinIndex = c.getColumnIndex("friendpin");

                // request2.owner is overwritten with a comma-joined pin list, e.g. rows A, B, C
                // give "A,B,C"; this replaces whatever owner the caller set, including when
                // SAVE_USER_ACTIVITY chains into this case.
                this.request2.owner = "";
                int count = c.getCount();
                c.moveToFirst();
                for (int i = 0; i < count; i++) {
                    if (i > 0) {
                        this.request2.owner += ",";
                    }
                    this.request2.owner += c.getString(pinIndex);
                    c.moveToNext();
                }
                // With no friends the list stays empty and no notification task is submitted.
                if (this.request2.owner.length() > 0) {
                    switch (this.type) {
                        case NOTIFYFRD_NAMEUPDATE:
                            getService().submitTask((UpdateTask) new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), this.request2, ServiceOpCode.SERVICEOP_NOTIFYFRDS_NAMEUPDATE));
                            break;
                        case NOTIFYFRD_STATUSUPDATE:
                            getService().submitTask((UpdateTask) new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), this.request2, ServiceOpCode.SERVICEOP_NOTIFYFRDS_STATUSUPDATE));
                            break;
                        case NOTIFYFRD_PROFILEUPDATE:
                            getService().submitTask((UpdateTask) new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), this.request2, ServiceOpCode.SERVICEOP_NOTIFYFRDS_PROFILEUPDATE));
                            break;
                        case NOTIFYFRD_USERACTIVITYUPDATE:
                            getService().submitTask((UpdateTask) new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), this.request2, ServiceOpCode.SERVICEOP_NOTIFYFRDS_USERACTIVITYUPDATE));
                            break;
                        default:
                            break;
                    }
                }
                // The friend-pin cursor is used only here, so it is closed before leaving the
                // case.
                c.close();
                break;
            }

            // Looks up a profile in three steps: a friend row is sent as GET_NIC_PROFILE,
            // otherwise a cached profile is sent as GET_NIC_CACHE, and only when both are empty is
            // a server download submitted.
            case NIC_PROFILE: {
                new ChatDataStorage(getService());
                new FriendListStorage(getService());
                Cursor cursor = FriendListStorage.getFriendCursor(this.request2.pin);
                if (cursor != null && cursor.getCount() > 0) {
                    dispatch(new CursorEventTask(this.account, "com.bradera.db.GET_NIC_PROFILE", cursor));
                    break;
                }
                Cursor cursorProfile = ChatDataStorage.queryNicProfile(this.request2.pin);
                String msgDebug = "get nic profile from cache with size is "+cursorProfile.getCount()+" and nic is "+this.request2.pin;
                if (cursorProfile != null && cursorProfile.getCount() > 0) {
                    dispatch(new CursorEventTask(this.account, "com.bradera.db.GET_NIC_CACHE", cursorProfile));
                    break;
                }
                // Before the download, the pin being looked up moves to owner and pin becomes this
                // user's own id, matching the order NIC_PROFILE_UPDATE uses.
                this.request2.owner = this.request2.pin;
                this.request2.pin = CatfishService.getCatfishId();
                getService().submitTask((UpdateTask) new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), this.request2, ServiceOpCode.SERVICEOP_NIC_PROFILE_DOWNLOAD));
                break;
            }

            // Skips both local lookups and always requests a fresh download, with the same owner
            // and pin swap as NIC_PROFILE.
            case NIC_PROFILE_UPDATE: {
                this.request2.owner = this.request2.pin;
                this.request2.pin = CatfishService.getCatfishId();
                getService().submitTask((UpdateTask) new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), this.request2, ServiceOpCode.SERVICEOP_NIC_PROFILE_DOWNLOAD));
                break;
            }

            case STORE_NIC_PROFILE_CACHE: {
                // Stores the record held by the superclass field request rather than request2;
                // both are the object given to the constructor.
                new ChatDataStorage(getService()).storeNicProfile(this.request);
                break;
            }

            case GET_FRIEND_ALIAS: {
                new FriendListStorage(getService());
                String friendAlias = FriendListStorage.getFriendAlias(this.request2.recipient);

                // A new record carries the result: replyTo holds the alias found for the recipient
                // and pin holds the recipient, dispatched under the key "friendAlias".
                MessageRecord messageRecord1 = new MessageRecord();

                messageRecord1.replyTo = friendAlias;
                messageRecord1.pin = this.request2.recipient;

                FriendAliasUpdateTask updateTask = new FriendAliasUpdateTask(this.account, "friendAlias", messageRecord1);
                dispatch(updateTask);
                break;
            }

            case POOL_SET_MUTE: {
                new PoolDataStorage(getService());
                // The new mute flag is saved before the callback is told, so a later POOL_IS_MUTE
                // reads back the same value.
                PoolDataStorage.setMute(this.request2.rowKey, this.request2.muted);
                this.account.onMuteState(this.request2.muted);
                break;
            }
            case POOL_IS_MUTE: {
                new PoolDataStorage(getService());
                boolean ismuted = PoolDataStorage.isMuted(this.request2.rowKey);
                this.account.onMuteState(ismuted);
                break;
            }
            case CEK_OUR_DATAPROFILE: {
                new FriendListStorage(getService());
                // A profile download is submitted only when the stored profile is missing; the
                // same pin is passed for both pin arguments of the executor.
                if (FriendListStorage.isUserProfileMissing(this.request2.pin)) {
                    getService().submitTask((UpdateTask) new GetUserDataProfileExecutor(this.session, getService(), CatfishService.currentServerHost(), this.account, this.request2.pin, this.request2.pin));
                }
                break;
            }
            // Creates a pool topic locally, submits it to the server, refreshes the topic list,
            // stores its members and schedules a pool backup.
            case CREATE_TOPIC_CONV: {
                PoolDataStorage poolStorage = new PoolDataStorage(getService());
                new ChatDataStorage(getService());
                new FriendListStorage(getService());
                MessageRecord rec = new MessageRecord();
                rec.pin = this.request2.pin;
                rec.replyTo = this.request2.replyTo; //my nickname
                rec.owner = this.request2.owner; //list of user pin
                rec.extra = this.request2.dataKey;
                rec.queuedTime=this.request2.sentTime;
                rec.sentTime=this.request2.sentTime;
                // A topic key is "creatorPin:sentTime", e.g. "P:1700"; the other pool cases split
                // it on ':' into detail (the pin) and timestamp (the number).
                rec.rowKey=this.request2.pin+":"+this.request2.sentTime;
                rec.expireTime = 0L;
                rec.caption=this.request2.caption;
                rec.thumbUrl=this.request2.thumbUrl;
                rec.text=this.request2.text;
                // The topic is inserted locally before the server task is submitted, so the topic
                // list dispatched just after already contains it.
                poolStorage.insertTopic(rec);

                getService().submitTask(new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), rec, ServiceOpCode.SERVICEOP_UICLIENT_CREATE_TOPIC_CONV), 1);

                Cursor topicCursor = PoolDataStorage.queryTopics();
                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.TOPIC", topicCursor));

                //insert the members for local use
                ArrayList<MessageRecord> friendlist = new ArrayList<MessageRecord>();
                // owner holds the member pins separated by ':', e.g. "P:A:B" gives three member
                // rows; the creator's own entry takes the nickname from replyTo and the others
                // take the names stored in the friend list.
                String[] friends = this.request2.owner.split(":");
                for(String frd:friends){
                    MessageRecord itm = new MessageRecord();
                    itm.rowKey=rec.rowKey;
                    itm.recipient=frd;
                    if(frd.compareTo(this.request2.pin)==0){
                        itm.target = this.request2.replyTo;
                    }else{
                        itm.target=FriendListStorage.getFriendName(frd);
                    }
                    friendlist.add(itm);
                }
                PoolDataStorage.insertFriends(rec.rowKey, friendlist);

                new BackupManager().schedulePoolBackup(getService());
                break;
            }

            // Renames a topic: the new title travels in extra for the local update and is copied
            // into text afterwards, so the server message carries it in both fields.
            case CHANGE_POOL_TITLE: {
                new PoolDataStorage(getService());
                MessageRecord rec = new MessageRecord();
                rec.pin = this.request2.pin;
                rec.replyTo = this.request2.replyTo;
                rec.rowKey = this.request2.rowKey;
                rec.extra = this.request2.text;
                rec.messageType = this.request2.messageType;
                // rowKey must be "pin:number"; a key without ':' makes index 1 throw, and a
                // non-numeric second part makes parseLong throw, ending the task before any
                // update.
                rec.detail = this.request2.rowKey.split(":")[0];
                rec.timestamp=Long.parseLong(this.request2.rowKey.split(":")[1]);
                rec.queuedTime = this.request2.sentTime;
                rec.sentTime = this.request2.sentTime;
                PoolDataStorage.updateTopicTitleMessage(rec);
                rec.text=this.request2.text;

                getService().submitTask(new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), rec, ServiceOpCode.SERVICEOP_UICLIENT_SEND_MESSAGE_CONV), 1);
                break;
            }

            // Same flow as the rename, but the new topic message is carried in text from the start
            // and extra is left unset.
            case CHANGE_POOL_TOPIC_MESSAGE: {
                new PoolDataStorage(getService());
                MessageRecord rec = new MessageRecord();
                rec.pin = this.request2.pin;
                rec.replyTo = this.request2.replyTo;
                rec.rowKey = this.request2.rowKey;
                rec.text = this.request2.text;
                rec.messageType = this.request2.messageType;
                rec.detail = this.request2.rowKey.split(":")[0];
                rec.timestamp=Long.parseLong(this.request2.rowKey.split(":")[1]);
                rec.queuedTime = this.request2.sentTime;
                rec.sentTime = this.request2.sentTime;
                PoolDataStorage.updateTopicTitleMessage(rec);

                getService().submitTask(new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), rec, ServiceOpCode.SERVICEOP_UICLIENT_SEND_MESSAGE_CONV), 1);
                break;
            }

            // Shares a link into a topic: the type is forced to SHARE_SLINK_AT_POOL, the row is
            // inserted locally without a delivery status, and then the message is sent.
            case SEND_POOL_SLINK: {
                new PoolDataStorage(getService());
                MessageRecord rec = new MessageRecord();
                rec.pin = this.request2.pin;
                rec.replyTo = this.request2.replyTo;
                rec.rowKey = this.request2.rowKey;
                rec.text = this.request2.text;
                rec.messageType = MessageType.SHARE_SLINK_AT_POOL;
                rec.detail = this.request2.rowKey.split(":")[0];
                rec.timestamp=Long.parseLong(this.request2.rowKey.split(":")[1]);
                rec.queuedTime = this.request2.sentTime;
                rec.sentTime = this.request2.sentTime;

                PoolDataStorage.insertDiscuss(rec);

                getService().submitTask(new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), rec, ServiceOpCode.SERVICEOP_UICLIENT_SEND_MESSAGE_CONV), 1);
                break;
            }

            // Posts a discussion message as QUEUEING; short texts are stored and sent directly,
            // long ones go through the JSON message task.
            case SEND_CONV_MESSAGE: {
                new PoolDataStorage(getService());
                MessageRecord rec = new MessageRecord();
                rec.pin = this.request2.pin;
                rec.replyTo = this.request2.replyTo;
                rec.rowKey = this.request2.rowKey;
                rec.text = this.request2.text;
                rec.messageType = this.request2.messageType;
                rec.detail = this.request2.rowKey.split(":")[0];
                rec.timestamp=Long.parseLong(this.request2.rowKey.split(":")[1]);
                rec.queuedTime = this.request2.sentTime;
                rec.sentTime = this.request2.sentTime;
                rec.status = DeliveryState.QUEUEING;
                // Sticker size is copied only for pool stickers; other types leave the record's
                // sticker fields at their defaults.
                if(this.request2.messageType== MessageType.STIKER_MESSAGE_POOL)
                {
                    rec.stickerHeight=this.request2.stickerHeight;
                    rec.stickerWidth=this.request2.stickerWidth;
                }

                // The limit is measured in encoded bytes, not characters: 400 characters of three
                // bytes each make 1200 bytes and take the long-message path.
                byte[] bytes;
                try {
                    bytes = rec.text.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    //no UTF-8 support, use the local encoding
                    bytes = rec.text.getBytes();
                    e.printStackTrace();
                }

                // texts up to 1024 bytes are sent as regular discussion messages
                if(bytes.length <= 1024){
                    // store() records the sequence, topic key and both type ordinals before
                    // hasPrevious() is asked, and when hasPrevious() is true the local insert
                    // below is skipped while the send still goes ahead.
                    store(String.valueOf(this.request.sentTime),this.request2.rowKey,rec.messageType.ordinal(), com.bradera.message.MessageType.POOL_MESSAGE.ordinal());

                    //insert the discussion message
                    if (!hasPrevious()){
                        PoolDataStorage.insertDiscuss(rec);
                    }

                    // The send is submitted in both outcomes of hasPrevious(), followed by a
                    // refresh of the topic's discussion list.
                    getService().submitTask(new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), rec, ServiceOpCode.SERVICEOP_UICLIENT_SEND_MESSAGE_CONV), 1);

                    Cursor c = PoolDataStorage.queryDiscussForTopic(rec.rowKey);
                    dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.DISCUSS", c));
                    break;
                }

                //a very long text is sent through a json message
                rec.messageType = MessageType.LONG_MESSAGE;

                if (!hasPrevious()){
                    PoolDataStorage.insertDiscuss(rec);
                }
                CatfishService.enqueueTask(new CreateJsonMessageTask(this.session, this.account, rec, JsonMessageKind.CREATEJSONMESSAGE_POOL_SENDVIADS));
                break;
            }

            case GET_ALL_TOPICS: {
                new PoolDataStorage(getService());
                Cursor cursor = PoolDataStorage.queryTopics();
                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.TOPIC", cursor));
                break;
            }

            case GET_LAST_TIMESTAMP: {
                new ChatDataStorage(getService());
                Cursor cursor = ChatDataStorage.queryMaxTimestamp();
                String showToast = "try to get timestamp with cursor count : "+cursor.getCount();
                // The timestamp cursor goes straight to the callback's onLatestTimestamp instead
                // of through dispatch().
                this.account.onLatestTimestamp(cursor);
                break;
            }

            case GET_POOL_DISCUSS: {
                new PoolDataStorage(getService());
                // The member count is refreshed before the discussion is read; afterwards the
                // unread counter is set to 0 and the topic is marked read, so opening a discussion
                // clears its unread state.
                PoolDataStorage.updateMemberCount(this.request2.rowKey);
                Cursor cursor = PoolDataStorage.queryDiscussForTopic(this.request2.rowKey);

                PoolDataStorage.setUnreadItemCount(this.request2.rowKey, 0);
                PoolDataStorage.markTopicRead(this.request2.rowKey);

                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.DISCUSS", cursor));
                break;
            }

            case GET_CONFERENCE_MEMBER: {
                new PoolDataStorage(getService());
                // Member listing and member search both use the CONFERENCE_MEMBER key, so the
                // receiver handles both results the same way.
                Cursor cursor = PoolDataStorage.queryFriends(this.request2.rowKey);
                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.CONFERENCE_MEMBER", cursor));
                break;
            }
            case SEARCH_CONFERENCE_MEMBER: {
                new PoolDataStorage(getService());
                Cursor cursor = PoolDataStorage.searchFriends(this.request2.rowKey,this.request2.text);
                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.CONFERENCE_MEMBER", cursor));
                break;
            }
            case GET_POOL_LIKE_LIST: {
                new PoolDataStorage(getService());
                // Likes are selected by the topic key and by the item's sentTime within that
                // topic.
                Cursor cursor = PoolDataStorage.queryLikes(this.request2.rowKey,this.request2.sentTime);
                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.POOL_LIKE_LIST", cursor));
                break;
            }
            case UPDATEPOOLSTATUSTOSENT: {
                new PoolDataStorage(getService());
                // The shared record's status is set to SENT before it is written, so the caller's
                // record changes too.
                this.request2.status = DeliveryState.SENT;
                PoolDataStorage.updateDiscussStatus(this.request2);
                Cursor cursor = PoolDataStorage.queryDiscussForTopic(this.request2.rowKey);
                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.DISCUSS", cursor));
                break;
            }

            // Dropping a topic this user owns: its topic and discussion rows are handed to
            // PoolDataDeleter tasks, then the local topic is deleted.
            case DROP_CONFERENCE: {
                PoolDataStorage poolStorage = new PoolDataStorage(getService());

                Cursor cursor = PoolDataStorage.queryTopic(this.request2.rowKey);
                int topicCount1 = cursor.getCount();
                // The cursor is handed over to the deleter task, which is enqueued rather than run
                // here; this case does not close it.
                CatfishService.enqueueTask(new PoolDataDeleter(cursor));

                Cursor discussCursor = PoolDataStorage.queryDiscussForTopic(this.request2.rowKey);
                int discussCount1 = discussCursor.getCount();
                CatfishService.enqueueTask(new PoolDataDeleter(discussCursor));

                // The DROPPED event, the gallery broadcast, the server drop and the backup all
                // happen only when the local delete reports success.
                if(poolStorage.deleteTopic(this.request2.rowKey)){
                    dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.DROPPED", null));
                    GalleryDeleteBroadcasts.broadcastDeleteTopic(getService(), this.request2.rowKey);

                    CUIServiceExecutor task9 = new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), request2, ServiceOpCode.SERVICEOP_UICLIENT_DROP_TOPIC_CONV);
                    getService().submitTask(task9, 1);

                    //update backup
                    new BackupManager().schedulePoolBackup(getService());
                }
                break;
            }
            // Marks a topic accepted, refreshes the topic list, reads the topic's rdcounter value
            // into expireTime and submits a PoolServiceExecutor for it.
            case ACCEPT_CONFERENCE: {
                new PoolDataStorage(getService());
                MessageRecord record = new MessageRecord();
                record.rowKey = this.request2.rowKey;
                record.status = DeliveryState.CONFRCACCEPTED;
                PoolDataStorage.updateTopic(record);
                Cursor cursor = PoolDataStorage.queryTopics();
                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.TOPIC", cursor));
                Cursor c3 = PoolDataStorage.getRdCounter(record.rowKey);
                c3.moveToFirst();
                // moveToFirst is not checked, so this read assumes getRdCounter returns at least
                // one row for the topic.
                record.expireTime = c3.getInt(c3.getColumnIndex("rdcounter"));
                record.detail=record.rowKey.split(":")[0];
                record.timestamp= Long.parseLong(record.rowKey.split(":")[1]);
                record.pin=this.request2.pin; //username

                String server = CatfishService.currentServerHost();
                PoolServiceExecutor poolService = new PoolServiceExecutor(server, 0, getService(), record.pin, record);

                getService().submitTask(poolService, 1);
                c3.close();
                break;
            }

            // Leaving a topic clears the same local data as dropping it, but unlike
            // DROP_CONFERENCE it goes on to broadcast, notify and send the LEAVE operation
            // whatever deleteTopic returns.
            case LEAVE_CONFERENCE: {
                PoolDataStorage poolStorage = new PoolDataStorage(getService());

                Cursor cursor = PoolDataStorage.queryTopic(this.request2.rowKey);
                int topicCount = cursor.getCount();
                CatfishService.enqueueTask(new PoolDataDeleter(cursor));

                Cursor discussCursor = PoolDataStorage.queryDiscussForTopic(this.request2.rowKey);
                int discussCount = discussCursor.getCount();
                CatfishService.enqueueTask(new PoolDataDeleter(discussCursor));

                poolStorage.deleteTopic(this.request2.rowKey);

                GalleryDeleteBroadcasts.broadcastDeleteTopic(getService(), this.request2.rowKey);

                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.DROPPED", null));

                CUIServiceExecutor task6 = new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), request2, ServiceOpCode.SERVICEOP_UICLIENT_LEAVE_TOPIC_CONV);
                getService().submitTask(task6,1);

                new BackupManager().schedulePoolBackup(getService());
                break;
            }

            // Local-only removal: it has the same cleanup, broadcast and backup steps as leaving,
            // but submits no server operation.
            case DELETE_CONFERENCE: {
                PoolDataStorage poolStorage = new PoolDataStorage(getService());
                Cursor cursor = PoolDataStorage.queryTopic(this.request2.rowKey);
                int topicCount2 = cursor.getCount();
                CatfishService.enqueueTask(new PoolDataDeleter(cursor));

                Cursor discussCursor = PoolDataStorage.queryDiscussForTopic(this.request2.rowKey);
                int discussCount2 = discussCursor.getCount();
                CatfishService.enqueueTask(new PoolDataDeleter(discussCursor));

                poolStorage.deleteTopic(this.request2.rowKey);
                GalleryDeleteBroadcasts.broadcastDeleteTopic(getService(), this.request2.rowKey);

                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.DROPPED", null));

                new BackupManager().schedulePoolBackup(getService());
                break;
            }

            case DELETE_INVALID_TOPIC: {
                new PoolDataStorage(getService());
                // Only reports the topic and its title as deleted; no rows are removed in this
                // case.
                CatfishService.sendPoolTopicDeleted(this.request2.rowKey, PoolDataStorage.getTopicTitleByKey(this.request2.rowKey));
                break;
            }

            case CLEAR_CONFERENCE: {
                new PoolDataStorage(getService());
                // A sentTime of 0 clears the whole discussion of the topic; any other value
                // removes just the item with that sentTime, and the gallery is told about one item
                // instead of the topic.
                if(this.request2.sentTime==0L) {
                    Cursor cursor = PoolDataStorage.queryDiscussForTopic(this.request2.rowKey);
                    int clearCount = cursor.getCount();
                    CatfishService.enqueueTask(new PoolDataDeleter(cursor));
                    PoolDataStorage.deleteAllDiscuss(this.request2.rowKey);
                    GalleryDeleteBroadcasts.broadcastDeleteTopic(getService(), this.request2.rowKey);
                }else{
                    Cursor cursor = PoolDataStorage.queryDiscuss(this.request2.rowKey, this.request2.sentTime);
                    int clearCount2 = cursor.getCount();
                    CatfishService.enqueueTask(new PoolDataDeleter(cursor));
                    PoolDataStorage.deleteDiscuss(this.request2.rowKey, this.request2.sentTime);
                    GalleryDeleteBroadcasts.broadcastDeleteSingle(getService(), this.request2);
                }

                // In both branches the remaining discussion is queried again and dispatched so the
                // view reflects the deletion.
                Cursor cursor = PoolDataStorage.queryDiscussForTopic(this.request2.rowKey);
                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.DISCUSS", cursor));
                break;
            }

            case CLEAR_ALL_CONFERENCE: {
                new PoolDataStorage(getService());
                // Every discussion row of every topic is passed to a deleter task before clearAll
                // empties the pool tables; the topic list is then dispatched again.
                Cursor c2 = PoolDataStorage.queryAllDiscuss();
                c2.getCount();
                CatfishService.enqueueTask(new PoolDataDeleter(c2));
                PoolDataStorage.clearAll();

                GalleryDeleteBroadcasts.broadcastDeleteAll(getService());

                Cursor topicCursor2 = PoolDataStorage.queryTopics();
                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.TOPIC", topicCursor2));
                break;
            }

            case SAVE_CONFERENCE: {
                new PoolDataStorage(getService());
                // The export uses request2.extra as the file title and request2.thumbUrl as the
                // target directory.
                exportConversation(PoolDataStorage.queryDiscussForTopic(this.request2.rowKey));
                break;
            }

            case AFTERSENDLONGMESSAGE: {
                new PoolDataStorage(getService());
                Cursor cursor = PoolDataStorage.queryDiscussForTopic(this.request2.rowKey);
                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.DISCUSS", cursor));
                break;
            }
            case DELETE_CONFERENCE_MEMBER: {
                new PoolDataStorage(getService());
                // The member row is removed locally and the member list is dispatched before the
                // server removal is submitted.
                PoolDataStorage.deleteFriend(this.request2);

                Cursor cFriendList = PoolDataStorage.queryFriends(this.request2.rowKey);
                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.CONFERENCE_MEMBER", cFriendList));

                CUIServiceExecutor task7 = new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), request2, ServiceOpCode.SERVICEOP_UICLIENT_DEL_CONF_MEMBER);
                getService().submitTask(task7,1);
                break;
            }

            case DOWNLOAD_CONFERENCE_DATA: {
                // A progress-0 broadcast carrying the item's sentTime as "sequence" goes out
                // before any work starts, so a progress display can attach to that item.
                Intent startIntent = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_POOL");
                startIntent.putExtra("progress", 0);
                startIntent.putExtra("sequence", this.request2.sentTime);
                LocalBroadcastManager.getInstance(getService()).sendBroadcast(startIntent); //report the initial download progress

                new PoolDataStorage(getService());
                MessageRecord rec21 = new MessageRecord();
                // The item is marked CONFRCDOWNLOADING and the discussion is refreshed before the
                // download executor is submitted, so the view shows the pending state first.
                rec21.status = DeliveryState.CONFRCDOWNLOADING;
                rec21.rowKey=this.request2.rowKey;
                rec21.sentTime=this.request2.sentTime;
                PoolDataStorage.updateDiscuss(rec21);

                Cursor cursor = PoolDataStorage.queryDiscussForTopic(this.request2.rowKey);
                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.DISCUSS", cursor));

                PoolDownloadExecutor poolDownloadExecutor = new PoolDownloadExecutor(getService(), CatfishService.currentServerHost(), CatfishService.getCatfishId(),
                        rec21.rowKey, this.request2.recipient, this.request2.text,
                        this.request2.sentTime, this.request2.serverTime,
                        0L, true, this.request2.height, this.request2.quality, this.request2.pageNo, this.request2.dataKey);
                getService().submitTask(poolDownloadExecutor, 2);
                break;
            }

            case PROMOTE_FRIEND_IN_CONFERENCE: {
                new PoolDataStorage(getService());
                new ChatDataStorage(getService());
                new FriendListStorage(getService());
                MessageRecord rec = new MessageRecord();
                // text holds the pin of the contact being shared; its stored friend name is looked
                // up so the card text becomes "pin:name".
                String contactname = FriendListStorage.getFriendName(request2.text);

                rec.pin = this.request2.pin;
                rec.replyTo = this.request2.replyTo;
                rec.rowKey = this.request2.rowKey;
                rec.messageType = MessageType.PERSONCONTACT;
                rec.detail = this.request2.rowKey.split(":")[0];
                rec.timestamp=Long.parseLong(this.request2.rowKey.split(":")[1]);
                rec.queuedTime = this.request2.sentTime;
                rec.sentTime = this.request2.sentTime;
                // The card is inserted into the discussion as QUEUEING before the promote
                // operation is submitted with the same text.
                rec.text=request2.text+":"+contactname;
                rec.status = DeliveryState.QUEUEING;
                PoolDataStorage.insertDiscuss(rec);
                rec.text=request2.text+":"+contactname;
                getService().submitTask(new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), rec, ServiceOpCode.SERVICEOP_UICLIENT_PROMOTE_FRIEND_IN_CONFRC), 1);

                Cursor cursor = PoolDataStorage.queryDiscussForTopic(rec.rowKey);
                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.DISCUSS", cursor));
                break;
            }

            // Shares a photo to a topic: thumbUrl is the source image path, a downscaled copy is
            // written into the cache, and that copy is enqueued for upload.
            case SHARE_PHOTO_IN_CONFERENCE: {
                MessageRecord rec = new MessageRecord();
                rec.pin = this.request2.pin;
                rec.replyTo = this.request2.replyTo;
                rec.rowKey = this.request2.rowKey;
                rec.messageType = this.request2.messageType;
                rec.detail = this.request2.rowKey.split(":")[0];
                rec.thumbUrl=this.request2.thumbUrl;
                rec.text=request2.text;

                // a downscaled copy of the photo is written to the cache and uploaded
                String imagePath = rec.thumbUrl;
                File imgFile = new File(imagePath);
                File scImgFile = PhotoStorage.createCacheFile(imgFile.getName());
                // When no cache file can be created nothing is written or uploaded.
                if (scImgFile != null) {
                    try {
                        FileOutputStream fos = new FileOutputStream(scImgFile);
                        Bitmap resizeBmp = decodeSampledBitmap(new File(imagePath));

                        // An undecodable image closes the stream, removes the empty cache file and
                        // leaves the whole case through break, so nothing is uploaded.
                        if (resizeBmp == null) {
                            try {
                                fos.close();
                            } catch (IOException e3) {
                            }
                            if (scImgFile.exists()) {
                                scImgFile.delete();
                            }
                            break;
                        }

                        // Only the .jpg/.jpeg endings in all-lower or all-upper case keep JPEG at
                        // quality 60; every other file is written as PNG, where Android ignores
                        // the quality value.
                        if (!imagePath.endsWith(".jpg") && !imagePath.endsWith(".jpeg")
                                && !imagePath.endsWith(".JPG") && !imagePath.endsWith(".JPEG")) {
                            resizeBmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        } else {
                            resizeBmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                        }
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                        }
                    } catch (FileNotFoundException e) {
                        AppLog.log("CUIDatabaseRequestExecutor", "POOL PHOTO SHARE CACHE NOTFOUND "+e.getMessage());
                        e.printStackTrace();
                    }

                    // The upload carries the cache copy's path, the FILE upload type's ordinal and
                    // the record text as the caption.
                    CatfishService.enqueueTask(new PoolUploadExecutor(this.account, getService(), CatfishService.currentServerHost(), rec.pin, rec.replyTo, rec.rowKey, scImgFile.getAbsolutePath(), PoolUploadType.FILE.ordinal(), rec.text));
                }
                break;
            }

            // Sends a like or unlike for one item: text holds the item's key "pin:timestamp",
            // while rowKey is the topic's key.
            case SEND_POOL_RESPONSE: {
                new PoolDataStorage(getService());
                MessageRecord rec = new MessageRecord();
                rec.pin = this.request2.pin;
                rec.replyTo = this.request2.replyTo;
                rec.rowKey = this.request2.rowKey;
                rec.recipient=this.request2.pin;
                rec.target=this.request2.replyTo;
                rec.messageType = this.request2.messageType;
                rec.text = this.request2.text;
                // Example: text "B:1800" gives detail B and timestamp 1800, which select the item
                // in the like tables below.
                rec.detail = rec.text.split(":")[0];
                rec.timestamp=Long.parseLong(rec.text.split(":")[1]);
                rec.queuedTime = this.request2.sentTime;
                rec.sentTime = this.request2.sentTime;

                // LIKE adds a like row and flags the item as liked; UNLIKE removes this pin's like
                // and clears the flag; any other type updates nothing locally and is only sent.
                if(rec.messageType==MessageType.LIKE){
                    PoolDataStorage.insertLike(rec);
                    PoolDataStorage.setLiked(rec.rowKey, rec.timestamp);
                }
                else if(rec.messageType==MessageType.UNLIKE){
                    PoolDataStorage.deleteLike(rec.rowKey,rec.timestamp,rec.pin);
                    PoolDataStorage.clearLike(rec.rowKey,rec.timestamp);
                }
                // After the like tables are updated, detail and timestamp are reset from the topic
                // key (e.g. "P:1700"), and the record is sent with those values.
                rec.detail = this.request2.rowKey.split(":")[0];
                rec.timestamp=Long.parseLong(this.request2.rowKey.split(":")[1]);

                getService().submitTask(new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), rec, ServiceOpCode.SERVICEOP_UICLIENT_SEND_POOL_RESPONSE), 1);

                Cursor cursor = PoolDataStorage.queryDiscussForTopic(rec.rowKey);
                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.DISCUSS", cursor));
                break;
            }

            case GET_SERVER_MESSAGE: {
                new ServerMessageStorage(getService());
                Cursor messages = ServerMessageStorage.queryServerMessages();
                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.SERVER_MESSAGE", messages));
                break;
            }

            case CONF_USERNAMECHAGED: {
                new PoolDataStorage(getService());
                // recipient is filled from pin before updateSenderName is called with the record.
                this.request2.recipient=this.request2.pin;
                PoolDataStorage.updateSenderName(this.request2);
                break;
            }

            case DELETE_SINGLE_FIZZLINK: {
                new FizzlinkDataStorage(getService());
                // The delete call itself returns the remaining upload list, which is dispatched as
                // is.
                Cursor cursor = FizzlinkDataStorage.deleteUploadRecord(this.request2.timestamp);
                dispatch(new CursorEventTask(this.account, "com.bradera.db.ALL_UPLOADED_FIZZLINK", cursor));
                break;
            }

            case UPLOAD_FIZZLINK_LIST: {
                new FizzlinkDataStorage(getService());
                Cursor cursor = FizzlinkDataStorage.queryUploads();
                dispatch(new CursorEventTask(this.account, "com.bradera.db.ALL_UPLOADED_FIZZLINK", cursor));
                break;
            }

            case GET_MY_PROFILE: {
                new ChatDataStorage(getService());
                new FriendListStorage(getService());
                // The profile cursor and the friend count travel together in one event.
                Cursor cursor = FriendListStorage.getUserProfile(this.request2);
                int friendCount =  FriendListStorage.getFriendCount();
                dispatch(new CursorEventTask(this.account, "com.bradera.db.USER_PROFILE", cursor, friendCount));
                break;
            }

            case GET_ALL_CONTACTS: {
                new FriendListStorage(getService());
                Cursor cursor = FriendListStorage.getFriendsSortedByAlias();
                dispatch(new CursorEventTask(this.account, "com.bradera.db.GET_ALL_CONTACTS_KEY", cursor));
                break;
            }

            case GET_CONTACTS_LIKE: {
                new FriendListStorage(getService());
                // sendKey carries the search text; the result shares the key of the full contact
                // list so one receiver serves both.
                Cursor cursor = FriendListStorage.searchFriendsByAlias(request2.sendKey);
                dispatch(new CursorEventTask(this.account, "com.bradera.db.GET_ALL_CONTACTS_KEY", cursor));
                break;
            }

            case GET_CONTACTS_CATEGORY_LIKE: {
                new FriendListStorage(getService());
                // mediaSize carries the group id as a number and is passed as text; recent friends
                // go along as a second cursor.
                Cursor cursor = FriendListStorage.searchGroupFriends(Long.toString(request2.mediaSize), request2.sendKey);
                Cursor cursor2 = FriendListStorage.getRecentFriends();
                dispatch(new DualCursorTask(this.account, "com.bradera.db.CHILD_GROUP_CONTACT_LIST", cursor, cursor2, (byte) 0));
                break;
            }

            case GET_ALL_PENDINGREQ: {
                new FriendListStorage(getService());
                Cursor cursor = FriendListStorage.getPendingRequests();
                dispatch(new CursorEventTask(this.account, "com.bradera.db.PENDINGREQLIST", cursor));
                break;
            }

            case GET_ALL_FRIENDREQ: {
                new FriendListStorage(getService());
                Cursor cursor = FriendListStorage.getRequests();
                dispatch(new CursorEventTask(this.account, "com.bradera.db.FRIENDREQLIST", cursor));
                break;
            }

            case CHECK_IS_FRIEND: {                                              //check if this is my friend/already invited
                new ChatDataStorage(getService());
                new FriendListStorage(getService());
                String tmpMsg = "is recipient friend? recipient : "+this.request2.owner;

                // An existing friend produces an ALLREADY_A_FRIEND error carrying the owner pin;
                // otherwise an ADDFRIEND event with no cursor tells the caller it may go on.
                if(FriendListStorage.isRecipientFriend(this.request2)){
                    CatfishService.postToMainHandler(new ErrorMessage(this.account, this.request2.owner, ServiceErrorCode.ALLREADY_A_FRIEND));
                    break;
                }

                dispatch(new CursorEventTask(this.account, "com.bradera.db_ADDFRIEND", null));
                break;
            }

            case ADDPENDINGREQ: {                                                //prepare and create add friend request
                new ChatDataStorage(getService());
                new FriendListStorage(getService());

                //check if recipient is a friend already
                if(FriendListStorage.isRecipientFriend(this.request2)){
                    CatfishService.postToMainHandler(new ErrorMessage(this.account, this.request2.owner, ServiceErrorCode.ALLREADY_A_FRIEND));
                    break;
                }

                // The pending request is stored locally before the profile request goes to the
                // server.
                FriendListStorage.insertPendingRequest(this.request2);
                getService().submitTask((UpdateTask) new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), this.request2, ServiceOpCode.SERVICEOP_UICLIENT_REQUESTFRIEND_GETPROFILE));
                break;
            }

            case RESENDINGADDREQ: {
                // Resends without any local check or insert; it relies on the pending row already
                // stored by ADDPENDINGREQ.
                getService().submitTask((UpdateTask) new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), this.request2, ServiceOpCode.SERVICEOP_UICLIENT_REQUESTFRIEND_GETPROFILE));
                break;
            }

            case UPDATE_RECIPIENTNAME_BLACKLISTNIC:
                // Runs only when content is non-empty; the blacklist cursor is sent whether the
                // rename succeeded or not, and only a failure is logged.
                if(request2.content != null && request2.content.length()>0) {
                    new ChatDataStorage(getService());
                    String msg65 = "sequence:"+this.request2.sentTime;
                    if(ChatDataStorage.updateIgnoredNicName(this.request2)){
                        String msg66 = "Update BLOCKED NIC name: " + this.request2.owner + ", seq= " + String.valueOf(this.request2.sentTime) + ":SUCCESS";
                    }else{
                        AppLog.log("CUIDatabaseRequestExecutor", "Update BLOCKED NIC name: " + this.request2.owner + ", seq= " + String.valueOf(this.request2.sentTime) + ":FAIL");
                    }
                    Cursor cursor = ChatDataStorage.queryIgnoredNics();
                    CatfishService.sendBlacklistNicNameReady(cursor);
                }
                break;

            case UPDATE_RECIPIENTNAME_NICMSG:
                // Same pattern for message recipients: only when content is non-empty, with the
                // grouped conversations sent whichever way the update went.
                if(request2.content != null && request2.content.length()>0) {
                    new ChatDataStorage(getService());
                    if(ChatDataStorage.updateRecipientName(this.request2)){
                        String msg66 = "Update NIC Message REcipient: " + this.request2.recipient + ", objseq= " + String.valueOf(this.request2.timestamp) + ":SUCCESS";
                    }
                    else{
                        AppLog.log("CUIDatabaseRequestExecutor", "Update NIC Message REcipient: " + this.request2.recipient + ", objseq= " + String.valueOf(this.request2.timestamp) + ":FAIL");
                    }
                    Cursor cursor = ChatDataStorage.queryGroupedConversations();
                    CatfishService.sendNewNicMessage(cursor);
                }
                break;

            case UPDATE_PENDINGREQ: {
                new FriendListStorage(getService());
                // The pending list is dispatched only after a successful update; a failure is
                // logged and nothing is sent.
                if(FriendListStorage.updatePendingRecipientName(this.request2)){
                    Cursor cursor = FriendListStorage.getPendingRequests();
                    dispatch(new CursorEventTask(this.account, "com.bradera.db.PENDINGREQLIST", cursor));
                    break;
                }
                AppLog.log("CUIDatabaseRequestExecutor", "UPDATE PENDING REQUEST: FAIL");
                break;
            }

            case DROP_PENDINGREQ: {
                new FriendListStorage(getService());
                // The type is set to INVALID_REQUEST before the call, so the record written
                // carries that type.
                this.request2.messageType = MessageType.INVALID_REQUEST;
                if(FriendListStorage.markRequestInvalid(this.request2)){
                    Cursor cursor = FriendListStorage.getPendingRequests();
                    dispatch(new CursorEventTask(this.account, "com.bradera.db.PENDINGREQLIST", cursor));
                    break;
                }
                AppLog.log("CUIDatabaseRequestExecutor", "UPDATE PENDING REQUEST: FAIL");
                break;
            }

            case DELETEPENDINGREQ: {                                                 //delete pending friend request
                new FriendListStorage(getService());
                // The list is refreshed only when at least one pending row was deleted; clear()
                // then runs on the shared record in either case.
                if(FriendListStorage.deletePendingByRecipient(this.request2)>0){
                    Cursor c2 = FriendListStorage.getPendingRequests();
                    dispatch(new CursorEventTask(this.account, "com.bradera.db.DELETE_PENDINGREQ", c2));
                }
                this.request2.clear();
                break;
            }
            case IGNORE_FRIEND: {                                                //ignore a friend request and remove its record
                new ChatDataStorage(getService());
                new FriendListStorage(getService());

                if(FriendListStorage.deleteRequestBySender(this.request2)>0){
                    Cursor c3 = FriendListStorage.getRequests();
                    dispatch(new CursorEventTask(this.account, "com.bradera.db.FRIENDREQLIST", c3));
                }

                // The requester's stored photo is removed only when they are not also a friend, so
                // a friend's picture stays.
                if(!FriendListStorage.isFriend(this.request2)){
                    File f = PhotoStorage.createPhotoFile(this.request2.recipient);
                    if(f!=null && f.exists()){
                        f.delete();
                    }
                }
                this.request2.clear();
                break;
            }
            case IGNORE_ALL_FRIEND: {
                new ChatDataStorage(getService());
                new FriendListStorage(getService());
                // The request cursor is obtained before deleteAllRequests and is walked afterwards
                // to find which senders' photos to remove.
                Cursor c61 = FriendListStorage.getRequests();

                if(FriendListStorage.deleteAllRequests()>0){
                    Cursor c6 = FriendListStorage.getRequests();
                    dispatch(new CursorEventTask(this.account, "com.bradera.db.FRIENDREQLIST", c6));
                }

                for(int i=0; i<c61.getCount(); i++){
                    c61.moveToPosition(i);
                    String senderPin = c61.getString(c61.getColumnIndex("senderpin"));
                    if(!FriendListStorage.hasFriend(senderPin)){
                        //delete photo data
                        File f = PhotoStorage.createPhotoFile(senderPin);
                        if(f!=null && f.exists()){
                            f.delete();
                        }
                    }
                }
                c61.close();
                break;
            }

            case ACCEPT_FRIEND_PARTIAL: {                                                 //accept a friend request
                new ChatDataStorage(getService());
                new FriendListStorage(getService());
                // The accept is sent to the server only when a matching request row was deleted,
                // so a request that is no longer stored is not accepted twice.
                if(FriendListStorage.deleteRequestByRecipient(this.request2)>0){
                    getService().submitTask((UpdateTask) new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), this.request2, ServiceOpCode.SERVICEOP_UICLIENT_ACCEPTFRIEND));
                    Cursor c3 = FriendListStorage.getRequests();
                    dispatch(new CursorEventTask(this.account, "com.bradera.db.FRIENDREQLIST", c3));
                }
                break;
            }
            case ACCEPT_ALL_FRIEND: {
                new ChatDataStorage(getService());
                new FriendListStorage(getService());
                Cursor c62 = FriendListStorage.getRequests();
                int senderPinIndex3 = c62.getColumnIndex("senderpin");
                int seqIndex = c62.getColumnIndex("sequence");
                // For each stored request a record is built with this user as pin, the sender as
                // owner and the row's sequence as sentTime; rows without a sender are skipped, and
                // an accept is submitted for each row deleted.
                for(int i=0; i<c62.getCount(); i++){
                    MessageRecord message2 = new MessageRecord();
                    c62.moveToPosition(i);
                    message2.pin= CatfishService.getCatfishId();
                    message2.owner = c62.getString(senderPinIndex3);
                    message2.text =null;
                    message2.sentTime = c62.getLong(seqIndex);
                    if(c62.getString(senderPinIndex3)!=null && FriendListStorage.deleteRequestByRecipient(message2)>0)
                    {
                        getService().submitTask((UpdateTask) new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), message2, ServiceOpCode.SERVICEOP_UICLIENT_ACCEPTFRIEND));
                    }
                }
                if(c62!= null) {
                    c62.close();
                }
                Cursor requests = FriendListStorage.getRequests();
                dispatch(new CursorEventTask(this.account, "com.bradera.db.FRIENDREQLIST", requests));
                break;
            }

            case ACCEPT_FRIEND_COMMIT: {
                new ChatDataStorage(getService());
                new FriendListStorage(getService());
                // Only a successful insert announces the new friend, saves a fresh list timestamp
                // under "flist_timestamp" with a synchronous commit and submits a friend-list
                // update for the owner pin.
                if(FriendListStorage.insertFriendByRecipient(this.request2)){
                    CatfishService.sendNewFriendAdded();
                    long start = RestApiClient.uniqueTimeMillis();
                    CatfishService.getPreferenceStore().edit().putLong("flist_timestamp", start).commit();
                    getService().submitTask((UpdateTask) new FriendListUpdateTask(null, getService(), CatfishService.currentServerHost(), this.request2.pin));
                }
                // The shared record is cleared whether or not the insert succeeded.
                this.request2.clear();
                break;
            }

            case GET_NIC_MESSAGE: {
                new ChatDataStorage(getService());
                Cursor cursor = ChatDataStorage.queryGroupedConversations();
                dispatch(new CursorEventTask(this.account, "com.bradera.db.NIC_MESAGE", cursor));
                break;
            }

            case GET_NIC_MESSAGE_CONV: {
                new ChatDataStorage(getService());
                // sendKey names the conversation whose messages are loaded.
                Cursor cursor = ChatDataStorage.queryMessagesByConv(this.request2.sendKey);
                dispatch(new CursorEventTask(this.account, "com.bradera.db.NIC_MESAGE_CONV", cursor));
                break;
            }

            case DELETE_NIC_MESSAGE: {
                new ChatDataStorage(getService());
                ChatDataStorage.deleteChatByKey(this.request2);
                Cursor cursor = ChatDataStorage.queryGroupedConversations();
                dispatch(new CursorEventTask(this.account, "com.bradera.db.NIC_MESAGE", cursor));
                break;
            }

            case DELETE_CONVERSATION: {
                new ChatDataStorage(getService());
                new FriendListStorage(getService());
                // Thumbnail, voice-path and long-message cursors are taken, and their counts read,
                // before the conversation rows are deleted, so the helpers below still have the
                // paths; the files are removed after the view is refreshed.
                Cursor cia = ChatDataStorage.queryThumbsByConv(this.request2);
                int taskImageThumbs1 = cia.getCount();
                Cursor cva = ChatDataStorage.queryVoicePathsByConv(this.request2);
                int taskVoiceFiles1 = cva.getCount();
                Cursor taskLongMessage =  ChatDataStorage.queryLongSequences(this.request2);
                int tasklongMessages1 = taskLongMessage.getCount();

                ChatDataStorage.deleteConversation(this.request2);
                // The friend's activity count is set to 99 and the last chat time to 0 after the
                // conversation is emptied.
                FriendListStorage.setActivityCount(this.request2.owner, 99);
                FriendListStorage.updateLastChatActivity(this.request.owner, 0L);
                GalleryDeleteBroadcasts.broadcastDeleteConversation(getService(), this.request2.sendKey);
                Cursor cursor = ChatDataStorage.queryConvMessages(this.request2);
                dispatch(new CursorEventTask(this.account, "com.bradera.db.GET_CONVERSATION", cursor));

                deleteImageThumbs(cia, taskImageThumbs1);
                deleteVoiceFiles(cva, taskVoiceFiles1);
                deleteLongMessages(taskLongMessage,tasklongMessages1);
                break;
            }

            case DELETE_SINGGLE_MESSAGE: {
                new ChatDataStorage(getService());
                // A single message can own a thumbnail, a voice file, an image and a data file;
                // each kind is queried before the row is deleted and removed afterwards.
                Cursor c5 = ChatDataStorage.queryThumbsBySequence(this.request2);
                int taskImageThumbs3 = c5.getCount();
                Cursor c7 = ChatDataStorage.queryVoicePathsBySeq(this.request2);
                int taskVoiceFiles3 = c7.getCount();
                Cursor c8 = ChatDataStorage.queryImagePathsOther(this.request2);
                int imageFiles2 = c8.getCount();
                Cursor deleteFiles = ChatDataStorage.queryDataPathsBySeq(this.request2);
                int deleteFiles2 = deleteFiles.getCount();
                ChatDataStorage.deleteMessageSequence(this.request2);
                GalleryDeleteBroadcasts.broadcastDeleteSingle(getService(), this.request2);
                Cursor cursor = ChatDataStorage.queryConvMessages(this.request2);
                dispatch(new CursorEventTask(this.account, "com.bradera.db.GET_CONVERSATION", cursor));
                deleteImageThumbs(c5, taskImageThumbs3);
                deleteVoiceFiles(c7, taskVoiceFiles3);
                deleteImageFiles(c8, imageFiles2);
                deleteFiles(deleteFiles, deleteFiles2);
                break;
            }

            case DELETE_STATCOMM_CONVERSATION: {
                new ChatDataStorage(getService());
                // For a status conversation the files are deleted before the rows, the reverse of
                // DELETE_CONVERSATION, and promoted-contact photos are removed as well.
                Cursor c9 = ChatDataStorage.queryVoicePathsByConv(this.request2);
                int taskVoiceFiles = c9.getCount();
                Cursor c4 = ChatDataStorage.queryImagePathsNotSelf(this.request2);
                int taskImageThumbs2 = c4.getCount();
                Cursor taskPromotedFriendImages = ChatDataStorage.queryPromoteByConv(this.request2);
                int taskPromotedFriendImages1 = taskPromotedFriendImages.getCount();
                Cursor taskLongMessage1 =  ChatDataStorage.queryLongSequences(this.request2);
                int tasklongMessages1 = taskLongMessage1.getCount();
                deleteVoiceFiles(c9, taskVoiceFiles);
                deleteImageFiles(c4, taskImageThumbs2);
                deleteLongMessages(taskLongMessage1,tasklongMessages1);
                deletePromotedFriendImages(taskPromotedFriendImages, taskPromotedFriendImages1);
                ChatDataStorage.deleteConversation(this.request2);
                GalleryDeleteBroadcasts.broadcastDeleteConversation(getService(), this.request2.sendKey);
                Cursor cursor = ChatDataStorage.queryConvMessages(this.request2);
                dispatch(new CursorEventTask(this.account, "com.bradera.db.GET_STATCOMM_CONVERSATION_KEY", cursor));
                break;
            }
            case UPDATE_STICKER_AUTOPLAY: {
                new ChatDataStorage(getService());
                String stcrutamsg0 ;
                // The outcome only selects a local message string; nothing is dispatched in either
                // case.
                boolean isupdated0 = ChatDataStorage.markStickerPlayed(this.request2.sendKey, this.request2.messageType.ordinal());
                if(isupdated0){
                    stcrutamsg0 = "--- UPDATE_STICKER_AUTOPLAY for convkey "+request2.sendKey+" Success ---";
                }
                else
                    stcrutamsg0 = "--- UPDATE_STICKER_AUTOPLAY for convkey "+request2.sendKey+" Fail/Nothing updated ---";
                break;
            }
            case UPDATE_STICKER_AUTOPLAYPOOL: {
                new PoolDataStorage(getService());
                // The pool form marks stickers of the given type played within the topic named by
                // rowKey.
                PoolDataStorage.markStickerPlayed(this.request2.rowKey, this.request2.messageType.ordinal());
                break;
            }

            case SETUSERSTATUS_DELETEOLDSTATUS: {                                                       //send the current user status and delete the previous one
                new ChatDataStorage(getService());
                // The previous status lives in a conversation keyed "sc:pin:timestamp", e.g.
                // "sc:P:1700"; its files and rows are removed before the new status is submitted.
                String sendKey = "sc:"+this.request2.pin+":"+String.valueOf(this.request2.timestamp);
                this.request2.sendKey = sendKey;
                Cursor c91 = ChatDataStorage.queryVoicePathsByConv(this.request2);
                int taskVoiceFiles7 = c91.getCount();
                Cursor c41 = ChatDataStorage.queryImagePathsNotSelf(this.request2);
                int taskImageThumbs7 = c41.getCount();
                Cursor taskPromotedFriendImages7 = ChatDataStorage.queryPromoteByConv(this.request2);
                int taskPromotedFriendImages17 = taskPromotedFriendImages7.getCount();
                Cursor taskLongMessage17 =  ChatDataStorage.queryLongSequences(this.request2);
                int tasklongMessages17 = taskLongMessage17.getCount();
                deleteVoiceFiles(c91, taskVoiceFiles7);
                deleteImageFiles(c41, taskImageThumbs7);
                deleteLongMessages(taskLongMessage17,tasklongMessages17);
                deletePromotedFriendImages(taskPromotedFriendImages7, taskPromotedFriendImages17);
                ChatDataStorage.deleteChat(sendKey);
                GalleryDeleteBroadcasts.broadcastDeleteConversation(getService(), sendKey);
                CUIServiceExecutor executor = new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), this.request2, ServiceOpCode.SERVICEOP_UICLIENT_SETUSERSTATUS);
                getService().submitTask((UpdateTask) executor);
                break;
            }

            case SEND_NIC_MESSAGE: {
                new ChatDataStorage(getService());
                MessageRecord message_nicmessage = new MessageRecord();
                message_nicmessage.pin = this.request2.pin;
                message_nicmessage.owner = this.request2.owner;
                message_nicmessage.replyTo = this.request2.replyTo;
                message_nicmessage.messageType = MessageType.NIC_MESSAGE;
                message_nicmessage.text = this.request2.text;
                message_nicmessage.queuedTime = this.request2.sentTime;
                message_nicmessage.sentTime = this.request2.sentTime;
                message_nicmessage.status=DeliveryState.QUEUEING;
                // NIC messages use the key "nm:pin:owner" on both the stored copy and the request,
                // so the send and the grouped view match the same conversation.
                message_nicmessage.sendKey = "nm:" + this.request2.pin + ":" + this.request2.owner;
                this.request2.sendKey = "nm:" + this.request2.pin + ":" + this.request2.owner;
                this.request2.messageType = MessageType.NIC_MESSAGE;

                store(String.valueOf(request2.sentTime),request2.owner,message_nicmessage.messageType.ordinal(),com.bradera.message.MessageType.NIC_MESSAGE.ordinal());

                // When hasPrevious() reports an earlier entry, the message is sent again without
                // being stored a second time and the case ends.
                if(hasPrevious()){
                    getService().submitTask(new MessageSentExecutor(this.session, getService(), CatfishService.currentServerHost(), this.account, this.request2), 1);
                    break;
                }
                if (ChatDataStorage.storeMessage(message_nicmessage)) {
                    getService().submitTask((UpdateTask) new MessageSentExecutor(this.session, getService(), CatfishService.currentServerHost(), this.account, this.request2));
                    message_nicmessage.sendKey = "nm:" + this.request2.pin + ":" + this.request2.owner + ":" + this.request2.sentTime;
                    Cursor cursor = ChatDataStorage.queryGroupedConversations();
                    CatfishService.sendNewNicMessage(cursor);
                }

                // text is a JSON object; when its "recipientname" is present and non-empty no
                // lookup is made, while a missing key or text that is not JSON throws
                // JSONException and leaves the lookup enabled.
                String msg3 = "----get recipientname--- userpin"+message_nicmessage.pin;
                boolean notifyrecipientname = true;
                try {
                    JSONObject jsobj = new JSONObject(this.request2.text);
                    String tmprecipientname = jsobj.getString("recipientname");
                    if(tmprecipientname!= null && tmprecipientname.compareTo("")!=0){
                        notifyrecipientname = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(notifyrecipientname) {
                    this.session.fetchNicRecipientName(this.account, message_nicmessage.pin, message_nicmessage.owner, message_nicmessage.sentTime, message_nicmessage.text);
                }
                break;
            }
            case STORE_FIZZLINK_FROM_RECIPIENT: {
                // retryCount selects the target: 0 stores into the chat with key "pin:owner" and
                // activity 300, 1 stores into the status conversation "sc:owner:timestamp" with
                // activity 100, and 2 or more inserts a SHARE_SLINK_AT_POOL row into the pool
                // topic.
                if(request2.retryCount<2){
                    new ChatDataStorage(getService());
                    new FriendListStorage(getService());
                    MessageRecord message1 = new MessageRecord();
                    message1.pin = this.request2.pin;
                    message1.owner = this.request2.owner;
                    message1.replyTo = this.request2.replyTo;
                    message1.messageType = this.request2.messageType;
                    message1.text =this.request2.text;
                    message1.queuedTime = this.request2.sentTime;
                    message1.sentTime = this.request2.sentTime;
                    message1.status = DeliveryState.QUEUEING;

                    if(this.type==ServiceRequestType.SENDMESSAGE && request2!=null && request2.text!=null) {
                        byte[] bytes2;
                        try {
                            bytes2 = request2.text.getBytes("UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            //no UTF-8 support, use the local encoding
                            bytes2 = request2.text.getBytes();
                            e.printStackTrace();
                        }
                        if (bytes2.length > 1024) {
                            message1.messageType = MessageType.LONG_MESSAGE;
                        }
                    }
                    if (this.request2.retryCount == 0)
                        message1.sendKey = this.request2.pin + ":" + this.request2.owner;
                    else if (this.request2.retryCount == 1) {
                        message1.sendKey = "sc:" + this.request2.owner + ":" + String.valueOf(this.request2.timestamp);
                    }
                    // The upload signal with the conversation cursor is sent only when the local
                    // store succeeded.
                    if(ChatDataStorage.storeMessage(message1)) {
                        FriendListStorage.updateLastActivity(this.request2.owner, this.request2.sentTime);
                        Cursor c2 = ChatDataStorage.queryMessagesByConvKey(message1.sendKey);

                        if(this.request2.retryCount==0) {
                            FriendListStorage.setActivityCount(this.request2.owner, 300);
                        }
                        else FriendListStorage.setActivityCount(this.request2.owner, 100);
                        CatfishService.sendFizzlinkUploadSignal(c2);
                    }
                    break;
                }
                new PoolDataStorage(getService());
                MessageRecord rec3 = new MessageRecord();
                rec3.pin = this.request2.pin;
                rec3.replyTo = this.request2.replyTo;
                rec3.rowKey = this.request2.rowKey;
                rec3.text = this.request2.text;
                rec3.messageType = MessageType.SHARE_SLINK_AT_POOL;
                rec3.detail = this.request2.rowKey.split(":")[0];
                rec3.timestamp = Long.parseLong(this.request2.rowKey.split(":")[1]);
                rec3.queuedTime = this.request2.sentTime;
                rec3.sentTime = this.request2.sentTime;
                PoolDataStorage.insertDiscuss(rec3);
                break;
            }
            case DISABLE_STATUS_BUTTON: {
                new ChatDataStorage(getService());
                MessageRecord messageRecord = new MessageRecord();
                messageRecord.text = this.request2.text;
                // The message whose text matches gets the thumbnail value "downloading"; a null
                // key means no row matched and nothing is dispatched.
                String sendkey = ChatDataStorage.updateThumbnailUri(messageRecord,"downloading");
                if (sendkey != null) {
                    this.request2.sendKey = sendkey;
                    Cursor cursor = ChatDataStorage.queryConvMessages(this.request2);
                    dispatch(new CursorEventTask(this.account, "com.bradera.db.GET_STATCOMM_CONVERSATION_KEY", cursor));
                }
                break;
            }

            case GET_ALL_RECENTUPDATES: {
                new ChatDataStorage(getService());
                Cursor cursor = ChatDataStorage.queryRecentUpdates();
                dispatch(new CursorEventTask(this.account, "com.bradera.db.GET_ALL_RECENTUPDATES_KEY", cursor));
                break;
            }

            case DELETE_ALL_RECENTUPDATES: {
                new ChatDataStorage(getService());
                // The cleared list is dispatched only when the clear reports success.
                if(ChatDataStorage.clearRecentUpdates()){
                    Cursor cursor = ChatDataStorage.queryRecentUpdates();
                    dispatch(new CursorEventTask(this.account, "com.bradera.db.DELETE_ALL_RECENTUPDATES_KEY", cursor));
                }
                break;
            }

            case DELETE_FRIEND: {
                ChatDataStorage storage = new ChatDataStorage(getService());
                FriendListStorage friend = new FriendListStorage(getService());
                // Thumbnails and the friend's stored photo are removed before the chat rows; the
                // server delete and the friend-list refresh follow only when deleteRecipientChat
                // succeeds.
                Cursor c = ChatDataStorage.queryThumbsByConv(this.request2);
                deleteImageThumbs(c, c.getCount());
                //delete local data photos
                PhotoStorage.deleteFriendPhoto(this.request2.owner);
                if(storage.deleteRecipientChat(this.request2)){
                    GalleryDeleteBroadcasts.broadcastDeleteConversationRecipient(getService(), this.request2.sendKey, this.request2.owner);
                    getService().submitTask((UpdateTask) new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), request2, ServiceOpCode.SERVICEOP_DELETE_FRIEND));
                    Cursor c5 = friend.loadFriendList();
                    dispatch(new CursorEventTask(this.account, "com.bradera.db.FRIENDLIST", c5));
                }
                break;
            }

            case MULTIPLE_DELETE_FRIEND: {
                // attachment must hold an ArrayList of friend pins; the cast is unchecked, so any
                // other element type fails only when an element is read.
                ArrayList<String> friendsToDelete = (ArrayList<String>) this.request2.attachment;
                ChatDataStorage storage = new ChatDataStorage(getService());
                new FriendListStorage(getService());
                for(int i=0; i < friendsToDelete.size(); i++) {
                    // owner and sendKey ("pin:friend") on the shared record are rewritten for each
                    // friend in turn; no server delete is submitted on this path.
                    this.request2.owner = friendsToDelete.get(i);
                    this.request2.sendKey = this.request2.pin+":"+friendsToDelete.get(i);
                    Cursor c = ChatDataStorage.queryThumbsByConv(this.request2);
                    deleteImageThumbs(c, c.getCount());
                    //delete local data photos
                    PhotoStorage.deleteFriendPhoto(this.request2.owner);
                    if(storage.deleteRecipientChat(this.request2)){
                        GalleryDeleteBroadcasts.broadcastDeleteConversationRecipient(getService(), this.request2.sendKey, this.request2.owner);
                    }
                }

                Cursor c51 = FriendListStorage.getGroupFriends(false, Long.toString(this.request2.mediaSize));
                Cursor c52 = FriendListStorage.getAllFriends();
                // A null text means the group view is open and gets a refresh; the pin list is
                // emptied afterwards, which the caller will see.
                if(this.request2.text==null) {
                    dispatch(new DualCursorTask(this.account, "com.bradera.db.CHILD_GROUP_CONTACT_LIST", c51, c52));
                }
                friendsToDelete.clear();
                break;
            }

            case MULTIPLE_MOVE_FRIEND: {
                ArrayList<String> friendsToMove = (ArrayList<String>) this.request2.attachment;
                new ChatDataStorage(getService());
                new FriendListStorage(getService());
                for(int i=0; i < friendsToMove.size(); i++) {
                    this.request2.owner = friendsToMove.get(i);
                    int groupId = (int) this.request2.mediaSize;
                    long sequence = this.request2.fileSize;
                    // A result of -99 means the friend could not be moved, shown as a toast per
                    // failed friend; the backup is scheduled once after the loop.
                    if(FriendListStorage.moveFriendToGroup(groupId, this.request2.owner) == -99){
                        Toast.makeText(getService(),getService().getString(R.string.cannot_add_to_category),Toast.LENGTH_LONG).show();
                    }
                }

                new BackupManager().scheduleCategoryBackup(getService().getApplicationContext());

                Cursor c51 = FriendListStorage.getGroupFriends(false, Long.toString(this.request2.mediaSize));
                Cursor c52 = FriendListStorage.getAllFriends();
                if(this.request2.text==null) {
                    dispatch(new DualCursorTask(this.account, "com.bradera.db.CHILD_GROUP_CONTACT_LIST", c51, c52));
                }
                friendsToMove.clear();
                break;
            }

            case SET_MESSAGES_AS_READ: {
                new FriendListStorage(getService());
                // The unread flag is reset only when the friend has unread messages, which avoids
                // a write when there is nothing to change.
                if(FriendListStorage.hasUnreadMessages(this.request2.owner))
                    FriendListStorage.updateHaveUnread(this.request2.owner,0, 0L);
                break;
            }

            case SET_STATCOMM_AS_READ: {
                new FriendListStorage(getService());
                // detail carries the friend pin; the unread status count is reset and the friend
                // is followed in the same step.
                FriendListStorage.updateUnreadStatComm(this.request2.detail,0, 0L);
                FriendListStorage.followFriend(this.request2.detail);
                break;
            }

            case SAVE_DATA_PROFILE: {
                String msg = "----save profile for: "+request2.recipient;
                // The profile is saved only when both recipient and text are non-empty; otherwise
                // the case does nothing.
                if(request2.recipient!=null && request2.recipient.length()>0 && request2.text!= null && request2.text.length()>0){
                    new ChatDataStorage(getService());
                    if(!new FriendListStorage(getService()).saveProfile(this.request2)){
                        msg = "----Receive Friend Profile Update: DB update for "+this.request2.pin+" fail";
                    }
                }
                break;
            }

            case SAVE_DOWNLOADED_USER_ACTIVITY: {
                String msg = null;
                // Needs a non-empty recipient and text; the result only chooses a local message
                // string and nothing is dispatched.
                if(request2.recipient!=null && request2.recipient.length()>0 && request2.text!= null && request2.text.length()>0){
                    msg = "----Receive Friend USERATIVITY Update: DB update success, message:"+request2.text+" sender:"+request2.recipient;
                    new FriendListStorage(getService());
                    if(!FriendListStorage.saveUserActivity(this.request2)){
                        msg = "----Receive Friend USERATIVITY Update: DB update for "+this.request2.pin+" fail";
                    }
                }
                break;
            }

            case UPDATE_FRIENDPROFILE: {
                // A non-empty replyTo is required; owner is copied into recipient before
                // updateFriendInfo, and the friend list is dispatched whether the update succeeded
                // or failed.
                if(request2.replyTo!= null && request2.replyTo.length()>0){
                    FriendListStorage friend = new FriendListStorage(getService());
                    this.request2.recipient=this.request2.owner;

                    String msg = null;
                    if(FriendListStorage.updateFriendInfo(this.request2)){
                        msg = "Update Friend Profile: "+this.request2.recipient+", objseq= "+String.valueOf(this.request2.timestamp)+":SUCCESS";
                    }
                    else{
                        msg = "Update Friend Profile: "+this.request2.recipient+", objseq= "+String.valueOf(this.request2.timestamp)+":FAIL";
                        AppLog.log("CUIDatabaseRequestExecutor", msg);
                    }

                    Cursor c4 = friend.loadFriendList();
                    dispatch(new CursorEventTask(this.account, "com.bradera.db.FRIENDLIST", c4));
                }
                break;
            }

            case SAVE_USER_ACTIVITY: {
                new ChatDataStorage(getService());

                CatfishPreferences pref = CatfishService.getPreferenceStore();
                // user activity key-value
                String jsonActivityStatus = buildJsonObject(new String[][]{
                        {"activity_status", pref.getString("activity_status", null)}
                });

                this.request2.extraData = jsonActivityStatus;
                this.request2.replyTo = pref.getString("username", null);

                String msg = "activityJson:"+jsonActivityStatus;

                getService().submitTask((UpdateTask) new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), this.request2, ServiceOpCode.SERVICEOP_UICLIENT_USER_ACTIVITY));
                // After the server update, a NOTIFYFRD_USERACTIVITYUPDATE task is queued with the
                // same record, and that case overwrites owner with the friend pin list.
                DatabaseRequestExecutor task = new DatabaseRequestExecutor(this.session, this.account, this.request2,  ServiceRequestType.NOTIFYFRD_USERACTIVITYUPDATE);
                CatfishService.enqueueTask(task);
                break;
            }

            case SAVE_PROFILE: {
                new ChatDataStorage(getService());
                new FriendListStorage(getService());

                // The own profile row is inserted the first time and updated later; an expireTime
                // of exactly 1 also pushes the profile to the server.
                if(!FriendListStorage.hasUserProfile(request2)){
                    FriendListStorage.insertUserProfile(request2);
                }else{
                    FriendListStorage.updateUserProfile(request2);
                }

                if(this.request2.expireTime == 1L) {
                    getService().submitTask((UpdateTask) new CUIServiceExecutor(this.session, this.account, CatfishService.currentServerHost(), request2, ServiceOpCode.SERVICEOP_UICLIENT_SETUSERPROFILE));
                }
                break;
            }

            case SAVE_PROFILE_BYUSER: {
                new ChatDataStorage(getService());
                new FriendListStorage(getService());

                // Same insert-or-update choice, but it writes through the friend-profile calls and
                // never contacts the server.
                if(!FriendListStorage.hasUserProfile(request2)){
                    FriendListStorage.insertFriendProfile(request2);
                }else{
                    FriendListStorage.updateFriendProfile(request2);
                }
                break;
            }

            case SET_POOL_DISCUSS_AS_READ: {
                new PoolDataStorage(getService());
                PoolDataStorage.setUnreadItemCount(this.request2.rowKey, 0);
                PoolDataStorage.markTopicRead(this.request2.rowKey);
                break;
            }

            case SAVE_CHAT: {
                new ChatDataStorage(getService());
                // request2.target is the name shown for the other party in the exported file;
                // extra and thumbUrl set the file title and directory.
                exportChatToFile(ChatDataStorage.queryConvMessages(this.request2), request2.target);
                break;
            }

            case DELETE_ALL_CHAT: {
                ChatDataStorage storage = new ChatDataStorage(getService());
                // sentTime is the cutoff passed to every query and to deleteChatsBefore; all
                // related files are removed before the chat rows.
                long deleteSequence = this.request2.sentTime;
                Cursor thumbCursor = ChatDataStorage.queryImageThumbs(deleteSequence);
                int taskImageThumbs2 = thumbCursor.getCount();
                Cursor voiceCursor = ChatDataStorage.queryVoiceFiles(deleteSequence);
                int taskVoiceFiles2 = voiceCursor.getCount();
                Cursor imageCursor = ChatDataStorage.queryImagePaths(deleteSequence);
                int imageFiles = imageCursor.getCount();
                Cursor queryFiles = ChatDataStorage.queryDataPaths(deleteSequence);
                int deleteFiles = queryFiles.getCount();
                Cursor longMessageCursor = ChatDataStorage.queryLongMessages(deleteSequence);
                int longMessages = longMessageCursor.getCount();
                deleteImageThumbs(thumbCursor, taskImageThumbs2);
                deleteVoiceFiles(voiceCursor, taskVoiceFiles2);
                deleteImageFiles(imageCursor, imageFiles);
                deleteLongMessages(longMessageCursor, longMessages);
                deleteFiles(queryFiles, deleteFiles);
                storage.deleteChatsBefore(deleteSequence, "chat");
                GalleryDeleteBroadcasts.broadcastDeleteAllChat(getService(), deleteSequence);
                break;
            }

            case DELETE_ALL_STATUSCOM: {
                ChatDataStorage storage = new ChatDataStorage(getService());
                new FriendListStorage(getService());

                long deleteSequence = this.request2.sentTime;
                // Status thumbnails come from the recent-thumbs query rather than the cutoff;
                // status flags and the "likestatus" preference are reset before the status rows
                // are deleted.
                Cursor qit = ChatDataStorage.queryRecentThumbs();
                int taskImageThumbs3 = qit.getCount();
                Cursor qivp = ChatDataStorage.queryVoicePaths(deleteSequence);
                int taskVoiceFiles3 = qivp.getCount();
                Cursor qisp = ChatDataStorage.queryImagePathsSc(deleteSequence);
                int imageFiles3 = qisp.getCount();
                Cursor qpp = ChatDataStorage.queryPromoteMessages(deleteSequence);
                int promotedFiles3 = qpp.getCount();
                Cursor qlp = ChatDataStorage.queryLongMessages(deleteSequence);
                int longMessages3 = qlp.getCount();
                deleteImageThumbs(qit, taskImageThumbs3);
                deleteVoiceFiles(qivp, taskVoiceFiles3);
                deleteImageFiles(qisp, imageFiles3);
                deleteLongMessages(qlp, longMessages3);
                deletePromotedFriendImages(qpp, promotedFiles3);
                FriendListStorage.resetStatusFlags();

                CatfishService.getPreferenceStore().edit().putInt("likestatus", 0).commit();
                storage.deleteChatsBefore(deleteSequence, "status");
                GalleryDeleteBroadcasts.broadcastDeleteAllStatus(getService(), deleteSequence);
                Cursor fl2 = FriendListStorage.getRecentFriends();
                dispatch(new CursorEventTask(this.account, "com.bradera.db.FRIENDLIST", fl2));
                break;
            }

            case GET_CHILD_GROUP_CONTACT: {
                new ChatDataStorage(getService());
                new FriendListStorage(getService());
                Cursor c;
                // A failing group query ends the case with nothing dispatched.
                try{
                    c = FriendListStorage.getGroupFriends(false, Long.toString(this.request2.mediaSize));
                }catch (Exception e1){
                    e1.printStackTrace();
                    break;
                }

                Cursor c2 = FriendListStorage.getAllFriends();
                // With no text the group and all-friends cursors are shown; with text the message
                // is broadcast to every pin in the group instead.
                if(this.request2.text==null) {
                    dispatch(new DualCursorTask(this.account, "com.bradera.db.CHILD_GROUP_CONTACT_LIST", c, c2));
                    break;
                }
                //share the contacts of the group
                String catName=null;
                if(this.request2.thumbUrl!=null)catName = this.request2.thumbUrl;
                int friendListsize = c.getCount();
                String[] friendList = new String[friendListsize];
                for(int i=0; i < friendListsize; i++) {
                    c.moveToPosition(i);
                    friendList[i] = c.getString(c.getColumnIndex("friendpin"));
                }
                String msg814 = this.request2.text;
                String myPin = CatfishService.getCatfishId();
                // A non-null thumbUrl is taken as the category name and selects the voice
                // broadcast; otherwise a plain broadcast is sent.
                if(catName!=null){
                    this.session.sendVoiceBroadcast(myPin, friendList, catName, msg814);
                }else
                    this.session.broadcastMessage(this.account, myPin, friendList, msg814);

                // Only the broadcast path closes both cursors here; on the display path they are
                // handed over in the dispatched task.
                c.close();
                c2.close();
                break;
            }

            case REFRESH_ALL_GROUP_CONTACT: {
                new ChatDataStorage(getService());
                FriendListStorage friend = new FriendListStorage(getService());
                SharedPreferences sharedPreferences = getService().getSharedPreferences("com.bradera.preference", Context.MODE_PRIVATE);
                // With no groups a default category is created; otherwise the categories are
                // always rebuilt here, with a toast first.
                if(FriendListStorage.hasNoGroups()){
                    friend.createDefaultCategory();
                }else{
                    Toast.makeText(getService(),R.string.rebuild_alert ,Toast.LENGTH_LONG).show();
                    friend.rebuildCategories();
                }

                Cursor c3 = FriendListStorage.getGroupFriends(true, null);
                dispatch(new CursorEventTask(this.account, "com.bradera.db.GROUP_CONTACT_LIST", c3));
                break;
            }

            case GET_GROUP_CONTACT: {
                new ChatDataStorage(getService());
                FriendListStorage friend = new FriendListStorage(getService());
                SharedPreferences sharedPreferences = getService().getSharedPreferences("com.bradera.preference", Context.MODE_PRIVATE);
                if(FriendListStorage.hasNoGroups()){
                    friend.createDefaultCategory();
                }else{
                    // Unlike the refresh case, a rebuild happens only when the preferences contain
                    // the "rebuild_category" key.
                    if(sharedPreferences.contains("rebuild_category")){
                        Toast.makeText(getService(),R.string.rebuild_alert ,Toast.LENGTH_LONG).show();
                        friend.rebuildCategories();
                    }
                }

                Cursor c3 = FriendListStorage.getGroupFriends(true, null);
                dispatch(new CursorEventTask(this.account, "com.bradera.db.GROUP_CONTACT_LIST", c3));
                break;
            }
            case ADD_CATEGORY: {
                new ChatDataStorage(getService());
                new FriendListStorage(getService());

                // extraData must not be null; the value "add" stores the group expanded, any other
                // value stores it collapsed.
                boolean setCategoryExpanded = this.request2.extraData.compareTo("add")==0;
                FriendListStorage.saveGroup(this.request2.groupName,setCategoryExpanded, this.request2.groupSequence);
                Cursor c3 = FriendListStorage.getGroupFriends(true, null);
                dispatch(new CursorEventTask(this.account, "com.bradera.db.GROUP_CONTACT_LIST", c3));

                new BackupManager().scheduleCategoryBackup(getService().getApplicationContext());
                break;
            }

            case MOVE_TO_CATEGORY: {
                new ChatDataStorage(getService());
                new FriendListStorage(getService());
                int groupId = (int) this.request2.mediaSize;
                long sequence = this.request2.fileSize;
                // The result is the group id to show next, or -99 on failure; the category backup
                // is scheduled in both outcomes.
                int result3 = FriendListStorage.moveFriendToGroup(groupId, this.request2.owner);

                new BackupManager().scheduleCategoryBackup(getService().getApplicationContext());

                if(result3 != -99) {
                    Cursor c3 = FriendListStorage.getGroupFriends(false, Integer.toString(result3));
                    Cursor c = FriendListStorage.getRecentFriends();
                    dispatch(new DualCursorTask(this.account, "com.bradera.db.CHILD_GROUP_CONTACT_LIST", c3, c));
                    break;
                }
                Toast.makeText(getService(),getService().getString(R.string.cannot_add_to_category),Toast.LENGTH_LONG).show();
                break;
            }

            case REMOVE_FROM_CATEGORY: {
                new ChatDataStorage(getService());
                new FriendListStorage(getService());
                // mediaSize here is the id of the membership entry to remove; the returned group
                // id is re-queried, and -99 shows a toast.
                int result2 = FriendListStorage.removeGroupFriendById((int) this.request2.mediaSize);
                if(result2 != -99) {
                    Cursor c3 = FriendListStorage.getGroupFriends(false, Integer.toString(result2));
                    Cursor c = FriendListStorage.getRecentFriends();
                    dispatch(new DualCursorTask(this.account, "com.bradera.db.CHILD_GROUP_CONTACT_LIST", c3, c));
                    break;
                }
                Toast.makeText(getService(),getService().getString(R.string.cannot_delete_from_category),Toast.LENGTH_LONG).show();
                break;
            }

            case ADD_TO_CATEGORY: {
                new ChatDataStorage(getService());
                new FriendListStorage(getService());

                // mediaSize carries the group id; success and failure are both reported by toast
                // only, with no list refresh.
                if(FriendListStorage.addGroupFriend((int) this.request2.mediaSize, this.request2.owner, this.request2.content)) {
                    Toast.makeText(getService(),getService().getString(R.string.friend_added),Toast.LENGTH_LONG).show();
                    break;
                }
                Toast.makeText(getService(),getService().getString(R.string.cannot_add_to_category),Toast.LENGTH_LONG).show();
                break;
            }

            case GET_CHAT_MULTIMEDIA: {
                new ChatDataStorage(getService());
                Cursor cursor = ChatDataStorage.queryAttachments();
                dispatch(new CursorEventTask(this.account, "com.bradera.db.MULTIMEDIA_MESAGE", cursor));
                break;
            }

            case GET_SINGLE_DISCUSS: {
                new PoolDataStorage(getService());
                Cursor cursor = PoolDataStorage.queryTopic(this.request2.rowKey);
                dispatch(new CursorEventTask(this.account, "com.bradera.gallery.db.SINGLE_DISCUSS", cursor));
                break;
            }

            case GET_SINGLE_MESSAGE: {
                new FriendListStorage(getService());
                // sendKey carries the friend pin for this lookup.
                Cursor c = FriendListStorage.getFriendByPin(this.request2.sendKey);
                dispatch(new CursorEventTask(this.account, "com.bradera.gallery.db.SINGLE_MESAGE", c));
                break;
            }

            case GET_ALL_MULTIMEDIA_DATA_POOL: {
                new PoolDataStorage(getService());
                // Lists discussion items whose media is not yet downloaded, for the pool
                // multimedia view.
                Cursor cursor = PoolDataStorage.queryUndownloadedDiscuss();
                dispatch(new CursorEventTask(this.account, "com.bradera.pool.db.ALL_MULTIMEDIA", cursor));
                break;
            }

            case DELETE_CATEGORY: {
                new FriendListStorage(getService());
                // On failure only a toast is shown; on success the group list is dispatched and a
                // category backup is scheduled.
                if(!FriendListStorage.deleteGroup((int) this.request2.mediaSize)){
                    Toast.makeText(getService(),getService().getString(R.string.error_del__category),Toast.LENGTH_LONG).show();
                    break;
                }
                Cursor c1 = FriendListStorage.getGroupFriends(true, null);
                dispatch(new CursorEventTask(this.account, "com.bradera.db.GROUP_CONTACT_LIST", c1));

                new BackupManager().scheduleCategoryBackup(getService().getApplicationContext());
                break;
            }

            case UPDATE_FRIEND_REQUESTER_PROFILE: {
                new FriendListStorage(getService());
                // Stores replyTo as the name for the requester whose pin is given, then the
                // request list is dispatched again.
                FriendListStorage.updateRequestSender(this.request2.pin,this.request2.replyTo,0);

                Cursor c10 = FriendListStorage.getRequests();
                dispatch(new CursorEventTask(this.account, "com.bradera.db.FRIENDREQLIST", c10));
                break;
            }

            case GET_THEME_LIST: {
                ArrayList<String> appNames = new ArrayList<String>();
                ArrayList<String> appListNames = new ArrayList<String>();
                ArrayList<String> packageNames = new ArrayList<String>();
                List<ApplicationInfo> packages = getInstalledApps(getService().getApplicationContext());
                int size60 = packages.size();
                String s = String.valueOf(size60);
                for (int i = 0; i < size60; i++) {
                    String packageName = packages.get(i).packageName;
                    // Matching is a substring test on the package name, not a prefix test.
                    if(packageName.contains("com.bradera.theme")) {
                        appListNames.add(getAppLabel(getService().getApplicationContext(),packages.get(i)).toString());
                        packageNames.add(packageName);
                    }
                }
                // Row 0 holds app labels and row 1 holds package names, matched by index. Only
                // packages whose name contains "com.bradera.theme" are listed.
                String[][] mydata = new String[2][appListNames.size()];
                // The arrays are already sized to the list lengths, so toArray fills and returns
                // them in place; no matches give a 2x0 matrix.
                mydata[0] = appListNames.toArray(mydata[0]);
                mydata[1] = packageNames.toArray(mydata[1]);

                SetMatrixTask myTask = new SetMatrixTask(this.account, mydata);
                dispatch(myTask);
                break;
            }

            case UPDATE_ALL_FRIENDS: {
                new FriendListStorage(getService());
                // Clears the per-friend update marks, then starts the chain with the status update
                // task.
                FriendListStorage.resetUpdateMarks();

                CatfishService.enqueueTask(new DatabaseRequestExecutor(this.session, this.account, ServiceRequestType.UPDATE_STATUS_FRIENDS));
                break;
            }

            case UPDATE_STATUS_FRIENDS: {
                new FriendListStorage(getService());
                Cursor cursor = FriendListStorage.getStatusUpdateFriends();
                String msg464 = "Update status cursor count = "+cursor.getCount();
                // Each friend gets its own executor, and only the last one is flagged lastupdate;
                // with no friends to update, the photo update is queued at once.
                cursor.moveToFirst();
                if(cursor.getCount()>0){
                    for (int i=0; i<cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        String friendpin = cursor.getString(cursor.getColumnIndex("friendpin"));
                        boolean lastupdate = false;
                        if (i == cursor.getCount() - 1)
                            lastupdate = true;
                        String msg462 = " request update status, friendpin = " + friendpin + " lastupdate = " + lastupdate;
                        getService().submitTask((UpdateTask) new UpdateFriendExecutor(this.session, getService(), CatfishService.currentServerHost(), this.account, CatfishService.getCatfishId(), friendpin, FriendUpdateType.STATUS, lastupdate));
                    }
                }else{
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(this.session, this.account, ServiceRequestType.UPDATE_PHOTO_FRIENDS));
                }

                cursor.close();
                break;
            }

            case UPDATE_PHOTO_FRIENDS: {
                new FriendListStorage(getService());
                Cursor cursor = FriendListStorage.getPhotoUpdateFriends();
                String msg463 = "Update photo cursor count = "+cursor.getCount();
                // One photo executor per friend, with the last flagged lastupdate; nothing is
                // chained after this step.
                if(cursor.getCount()>0){
                    for (int i=0; i<cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        String friendpin = cursor.getString(cursor.getColumnIndex("friendpin"));
                        boolean lastupdate = false;
                        if (i == cursor.getCount() - 1)
                            lastupdate = true;
                        String msg461 = " request update photo, friendpin = " + friendpin + " lastupdate = " + lastupdate;
                        getService().submitTask((UpdateTask) new UpdateFriendExecutor(this.session, getService(), CatfishService.currentServerHost(), this.account, CatfishService.getCatfishId(), friendpin, FriendUpdateType.PHOTO, lastupdate));
                    }
                }
                cursor.close();
                break;
            }

            case UPDATE_FRIEND_PHOTOUPDATE_MARK: {
                new FriendListStorage(getService());
                // Stores the mark value given in updateMark for the friend pin.
                FriendListStorage.updatePhotoUpdateMark(request2.pin, request2.updateMark);
                break;
            }

            case UPDATE_FRIEND_STATUSUPDATE_MARK: {
                new FriendListStorage(getService());
                FriendListStorage.updateStatusUpdateMark(request2.pin, request2.updateMark);
                break;
            }

            default: {
                // Unhandled types, including SENDMESSAGE, end here with a SERVICEUNKNOWN error
                // tagged "NotAllowed".
                CatfishService.postToMainHandler(new ErrorMessage(this.account, "NotAllowed", ServiceErrorCode.SERVICEUNKNOWN));
                break;
            }
        }
    }


}
