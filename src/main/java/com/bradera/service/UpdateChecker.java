/*
 * Checks a remote repository for updates as a retryable UpdateTask, using the RestApiClient
 * supplied through setRequester before run. When requestType equals "cekthemeversion", it fetches
 * repo data and passes it with the service's theme list to checkThemeUpdates. Otherwise it fetches
 * version data, checks it against the installed versionCode and records force-update state, the
 * revision, the change log and contributors in CatfishPreferences. On failure it moves serviceKey
 * to the next server host and hands this same object back to service.scheduleRetry. retryCount and
 * startTime stay with the object across those retries and are read through getAttempts and
 * getStartTime.
 */
package com.bradera.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.util.ArrayList;

final class UpdateChecker implements UpdateTask, Runnable
{
  private Context context = null;

  /**
   * Fixed repository identifier that is passed to fetchRepo in the theme check only.
   */
  private String repoHash = "69bf6d7506f5b1418abdbaf6b27919c186649045";

  /**
   * Server host for the next fetch; it starts at the current host and is replaced by
   * nextServerHost after a failure, so a rescheduled run goes to the next host.
   */
  private String serviceKey = null;
  private String requestType = null;

  private long startTime;

  private RestApiClient response = null;
  /**
   * When true, a run does not count down forceupdate_count.
   */
  private boolean silent = false;
  /**
   * Installed app version, or -1 when the package lookup fails; it must equal the server's groupId
   * before any preference is written.
   */
  private int versionCode;
  final CatfishService service;
  ServiceCallback aboutUpdater = null;
  public int retryCount;

  public UpdateChecker(CatfishService catfishService)
  {
    serviceKey = null;
    requestType = null;
    repoHash = "69bf6d7506f5b1418abdbaf6b27919c186649045";
    silent = false;

    aboutUpdater = null;

    response = null;
    retryCount = 0;

    service = catfishService;
    serviceKey = CatfishService.currentServerHost();
    startTime = System.currentTimeMillis();

    try
    {
      versionCode = catfishService.getPackageManager().getPackageInfo(catfishService.getPackageName(), 0).versionCode;

      return;
    }
    catch (PackageManager.NameNotFoundException nameNotFoundException)
    {
      nameNotFoundException.printStackTrace();
      versionCode = -1;
    }
  }

  /**
   * paramByte is unused; this overload differs from the first only in setting silent to true.
   */
  public UpdateChecker(CatfishService catfishService, byte paramByte)
  {
    serviceKey = null;
    requestType = null;
    repoHash = "69bf6d7506f5b1418abdbaf6b27919c186649045";
    silent = false;

    aboutUpdater = null;

    response = null;
    retryCount = 0;

    service = catfishService;
    serviceKey = CatfishService.currentServerHost();
    startTime = System.currentTimeMillis();
    silent = true;

    try {
      versionCode = catfishService.getPackageManager().getPackageInfo(catfishService.getPackageName(), 0).versionCode;

      return;
    }
    catch (PackageManager.NameNotFoundException nameNotFoundException)
    {
      nameNotFoundException.printStackTrace();
      versionCode = -1;
    }
  }

  @Override
  public final void incrementAttempts() {
    ++retryCount;
  }

  @Override
  public final void setRequester(RestApiClient superId) {
    response = superId;
  }

  @Override
  public final void cancel() {

  }

  @Override
  public final void run()
  {
    if ((requestType != null) && (requestType.compareTo("cekthemeversion") == 0))
    {
      ApiResult rslt = response.fetchRepo(serviceKey, repoHash);
      if (rslt.isFailure()) {
          serviceKey = CatfishService.nextServerHost();

        // The theme path retries only while fewer than 6 attempts have been counted; the version
        // path below has no such bound here.
        if (retryCount < 6)
          service.scheduleRetry((UpdateTask) this);


        rslt.clear();

        return;
      }

      if (rslt.isError())
      {
        rslt.clear();

        return;
      }

      if (!rslt.isSuccess())
      {
        rslt.clear();

        return;
      }

      // Reached only when the result is neither a failure nor an error and reports success.
      ArrayList list = service.getThemeList();

      service.checkThemeUpdates(list, rslt, context);


    }
    else
    {

      ApiResult result = response.fetchRepository(serviceKey, CatfishService.serviceKey);

      if (result.isFailure())
      {
          serviceKey = CatfishService.nextServerHost();

         service.scheduleRetry((UpdateTask) this);


        result.clear();

        return;
      }

      // An error reschedules without changing host, unlike a failure, which moves to the next host
      // first.
      if (result.isError())
      {
        service.scheduleRetry((UpdateTask) this);


        result.clear();

        return;
      }

      // A result that is neither a failure, an error nor a success is dropped without retry.
      if (!result.isSuccess())
      {
        Log.e("CatfishService", "UPDATE VERSION RECEIVE: ERROR: DROP !!!");
        result.clear();

        return;
      }

      String toast = "masuk update dengan version code:" + versionCode + " dan server version code:" + result.groupId;

      // groupId must parse as an integer, since Integer.valueOf throws otherwise; a mismatch
      // returns without retrying or touching preferences.
      if (versionCode != Integer.valueOf(result.groupId).intValue())
      {
        Log.e("CatfishService", "VERSION NOT MATCH, SOMETHING WRONG ON REPO UPDATE");
        return;
      }

      // When deviceId is "y", force-update state is created or counted down; any other value
      // clears it and refreshes the about content.
      if (result.deviceId.compareTo("y") == 0)
      {
        CatfishPreferences pref = CatfishService.getPreferenceStore();

        if (pref.contains("forceupdate"))
        {
          if (pref.contains("forceupdate_count"))
          {
            // The default of 5 is never used, because the key was just checked; non-silent runs
            // take a stored 5 down to 4, then 3 and so on.
            int i = pref.getInt("forceupdate_count", 5);
            // a silent check does not count down the remaining reminders
            if (!silent)
            {
               pref.edit().putInt("forceupdate_count", i - 1).commit();
            }

          }
          else
          {
            pref.edit().putInt("forceupdate_count", 5).commit();


          }

        }
        else
        {
          // On the first force-update result, the server version and a count and lock of 5 each
          // are stored.
          pref.edit().putString("forceupdate",result.groupId).commit();
          pref.edit().putInt("forceupdate_count", 5).commit();
          pref.edit().putInt("forceupdate_count_lock", 5).commit();
        }



      }
      else
      {
        CatfishPreferences pref = CatfishService.getPreferenceStore();


        String str = "version uptodate, version:" + versionCode + " serverVersion:" + Integer.valueOf(result.groupId);


        // update_toast is consumed here, so the up-to-date toast is shown at most once per time
        // the key is set.
        if (pref.contains("update_toast"))
        {
          Toast.makeText(service, service.getString(R.string.version_uptodate), Toast.LENGTH_SHORT).show();
          pref.edit().remove("update_toast").commit();

        }

        pref.edit().putInt("version_revision", result.errorCode).commit();

        if (pref.contains("forceupdate"))
        {
          pref.edit().remove("forceupdate").commit();

          if (pref.contains("forceupdate_count")) {

            pref.edit().remove("forceupdate_count").commit();
          }

          if (pref.contains("forceupdate_count_lock"))
          {
            pref.edit().remove("forceupdate_count_lock").commit();
          }

        }

        // About content is overwritten when no version is stored or the stored one is older; for
        // example, stored 3 with server 4 rewrites change_log and then stores 4.
        if (!pref.contains("about_content_ver"))
        {

          pref.edit().putString("change_log", result.token).commit();

          // An empty or null nonce leaves any stored contributors untouched.
          if ((result.nonce != null) && (result.nonce.compareTo("") != 0))
          {
            pref.edit().putString("contributors", result.nonce).commit();
          }

          if (aboutUpdater != null)
          {
            // The about screen is refreshed only while its callback is set and not finished.
            if (!aboutUpdater.isFinished())
              aboutUpdater.refresh();
          }

          pref.edit().putInt("about_content_ver", result.statusCode).commit();
        }
        else
        {
          if (pref.getInt("about_content_ver", 0) < result.statusCode)
          {

            pref.edit().putString("change_log", result.token).commit();

            if ((result.nonce != null) && (result.nonce.compareTo("") != 0))
            {
              pref.edit().putString("contributors", result.nonce).commit();
            }

            if (aboutUpdater != null)
            {
              if (!aboutUpdater.isFinished())
                aboutUpdater.refresh();
            }

            pref.edit().putInt("about_content_ver", result.statusCode).commit();
          }
          else
          {
            // With an equal or newer stored version, only missing change_log or contributors keys
            // are filled in.
            if (!pref.contains("change_log")) {
              pref.edit().putString("change_log", result.token).commit();

              if (aboutUpdater != null)
              {
                if (!aboutUpdater.isFinished())
                  aboutUpdater.refresh();
              }

            }

            if ((result.nonce != null) && (result.nonce.compareTo("") != 0) && (!pref.contains("contributors")))
            {
              pref.edit().putString("contributors", result.nonce).commit();

              if (aboutUpdater != null)
              {
                if (!aboutUpdater.isFinished())
                  aboutUpdater.refresh();
              }

            }

          }

        }



      }
    }
  }

  @Override
  public final int getAttempts()
  {
    // Counted through incrementAttempts, which this class never calls itself.
    return retryCount;
  }

  @Override
  public final long getStartTime() {
    return startTime;
  }

}
