/*
 * Starts a slink download. The constructor takes the lock "download:" plus the slink key under a
 * fresh time-based id. run prepares the target file and schedules a SlinkChunkFetcher that does
 * the transfer. The fetcher reads and writes totalSize, bytesWritten, rangeStart, rangeEnd,
 * chunkSize, outputStream and the progress fields directly, so these package-visible fields are
 * state shared by the two classes. run only proceeds when external storage is mounted and the
 * parent directory exists or can be made; each path that stops early releases the lock or clears
 * the download record.
 */
package com.bradera.service;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.bradera.message.DataType;
import com.bradera.message.PoolMessageStore;
import com.bradera.util.LockManager;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class SlinkDataDownloader extends PoolMessageStore implements UpdateTask, Runnable {

  /**
   * External storage root plus "/download/", evaluated once when the class loads.
   */
  public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";

  private final int stateIdle = 1;
  private final int stateActive = 2;

  CatfishService service = null;
  String senderPin = null;
  String recipientPin = null;
  private String tag = null;
  String slinkKey = null;
  String localPath = null;
  ServiceCallback conversation;
  private long lockStartTime = 0;
  private int retryCount = 0;
  /**
   * Initial bytes per request; the fetcher changes it through RestApiClient.computeChunkSize.
   */
  int chunkSize = 16384; // 16 KB
  String ownerPin=null;

  /**
   * Expected file size in bytes from the constructor; the download is complete once bytesWritten
   * reaches it.
   */
  int totalSize = 0;
  int bytesWritten = 0;
  byte[] buffer = null;
  FileOutputStream outputStream = null;
  File targetFile = null;
  /**
   * Inclusive byte range of the next request.
   */
  int rangeStart = 0;
  int rangeEnd = 0;
  private boolean finished = false;
  private long createdAt = 0;
  public int attempts = 0;
  public String lockName = null;
  public String lockId = null;
  private RestApiClient session = null;
  /**
   * The last percent shown and its rise over the one before, used to skip notification updates
   * that would not change anything.
   */
  int lastOffset = 0;
  int lastChunk = 0;

  public SlinkDataDownloader( CatfishService service,
                      String src,
                      String rcpt,
                      String slink,
                      ServiceCallback session,
                      int maxSize, 
                      String absolutePath, String owner ) {
    if(this.session == null){
      this.session=CatfishService.getApiClient(0);
    }
    this.service = service;
    this.senderPin = src;
    this.recipientPin = rcpt;
    this.slinkKey = slink;
    this.totalSize = maxSize;
    this.localPath = absolutePath;
    this.ownerPin=owner;
    this.conversation = session;
    this.lockName = new StringBuilder("download:").append(this.slinkKey).toString();
    // The id ties the lock to this instance, so run and the fetcher can tell whether a later
    // request took it over.
    this.lockId = String.valueOf(RestApiClient.uniqueTimeMillis());
    LockManager.acquire(this.lockName, this.lockId);
    this.createdAt = System.currentTimeMillis();
  }

  /**
   * Clears the download record: tells the service that the slink key's download is complete and
   * calls delete for that key.
   */
  final void cancelNotification() {
    Log.e("SlinkDataDownloadExecutor", "cancle notif");
    this.service.completeDownload(slinkKey);
    delete(slinkKey);
  }

  @Override
  public final void incrementAttempts() {
    this.attempts = this.attempts + 1;
  }

  @Override
  public final void setRequester(RestApiClient session) {
    this.session = session;
  }

  @Override
  public final int getAttempts() {
    return this.attempts;
  }

  @Override
  public final long getStartTime() {
    return this.createdAt;
  }

  @Override
  public final void cancel() {
    LockManager.release(this.lockName);
  }

  @Override
  public final void run() {
    boolean isHeld = LockManager.isLocked(this.lockName);
    if (isHeld) {
      boolean isOwnedBy = LockManager.isHeldBy(this.lockName, this.lockId);
      if (!isOwnedBy) {
        // The lock belongs to another request: drop this one
        LockManager.release(this.lockName);
      } else {
        this.targetFile = new File(this.localPath);
        String pesen="slink data path: "+this.localPath;
        final String exState = Environment.getExternalStorageState();
        if (!exState.equals(Environment.MEDIA_MOUNTED)) {
          Log.e("SlinkDataDownloadExecutor", "DBCAST RECEIVE: media not mounted in is state: " + exState + ":DROP !!!");
          this.cancelNotification();
          Toast.makeText(this.service, this.service.getString(R.string.media_mounted_error), Toast.LENGTH_SHORT).show();
          LockManager.release(this.lockName);
        } else {
          final File parentFile = this.targetFile.getParentFile();
          if (parentFile.exists() || parentFile.mkdirs()) {
            this.rangeEnd = this.chunkSize - 1;
            try {
              // Resuming: when a previous record exists and the file is on disk, the file is
              // opened for appending and the range continues from its length. For example, 40000
              // bytes on disk and chunkSize 16384 give 40000..56383. Otherwise the file is
              // truncated and the range is 0..16383.
              if (this.hasPrevious() && this.targetFile.exists()) {
                this.outputStream = new FileOutputStream(this.targetFile, true);
                this.bytesWritten = (int) this.targetFile.length();
                this.rangeStart = this.bytesWritten;
                this.rangeEnd = this.rangeStart + this.chunkSize - 1;
              } else {
                this.outputStream = new FileOutputStream(this.targetFile);
              }
              this.service.updateProgressNotification(0, this.slinkKey, this.ownerPin);
              // Records the slink key, file path, size and data type before the first chunk is
              // fetched.
              this.store( this.slinkKey, // key
                      this.targetFile.getAbsolutePath(),
                      this.totalSize,
                            DataType.FIZZLINK_DATA.ordinal(),
                            null );
              this.service.scheduleRetry(new SlinkChunkFetcher(this), 2);
            } catch(FileNotFoundException e) {
              Log.e("SlinkDataDownloadExecutor", "DBCAST RECEIVE: " + e.toString());
              LockManager.release(this.lockName);
              try {
                this.outputStream.flush();
                this.outputStream.close();
              } catch(Exception e2) {
              }
            }
          } else {
            Log.e("SlinkDataDownloadExecutor", "DBCAST RECEIVE: Path to file could not be created.");
            LockManager.release(this.lockName);
          }
        }
      }
    } else {
      Log.e("SlinkDataDownloadExecutor", "INCONSISTENT LOCK!!!: DROP");
      this.cancelNotification();
    }
  }

}
