/*
 * Background task that looks up server lists for the country code saved in default shared
 * preferences and publishes them through CatfishService.updateServerLists. run calls the
 * RestApiClient given by setRequester directly, so setRequester must be called first. A result
 * falls into one of three cases. A failure switches to the next server host and reschedules this
 * same task. A success copies the returned arrays and publishes them. Any other outcome is cleared
 * and dropped. attempts and startTime are only kept here for the scheduler to read, and cancel
 * does nothing.
 */
package com.bradera.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Fetches the server and push host lists for the saved country code and passes them to the service.
 */
public final class ServerAuthTask implements UpdateTask, Runnable {

  private String userPin = null;
  private String deviceId = null;
  private CatfishService service = null;
  private String names[] = null;
  private String values[] = null;
  private String types[] = null;
  private int counts[] = null;
  private RestApiClient session = null;
  private long startTime = 0;
  public int attempts = 0;

  public ServerAuthTask(CatfishService service, String pin, String device) {
    this.service = service;
    this.userPin = pin;
    this.deviceId = device;
    startTime = System.currentTimeMillis();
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
    return this.startTime;
  }

  @Override
  public final void cancel() {
  }

  @Override
  public final void run() {
    final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.service);
    // An unset preference gives an empty country code, which is still sent.
    final String code = settings.getString("country", "");
    final ApiResult netSet = this.session.fetchRepositoryForCountry( this.userPin,
                                                        this.deviceId,
                                                        code );
    if (netSet.isFailure()) {
      // Try the next host if one is available
      this.userPin = CatfishService.nextServerHost();
      this.service.scheduleRetry((UpdateTask)this);
      netSet.clear();
    } else if(!netSet.isSuccess()) {
      netSet.clear();
    } else {
      // Copy the returned arrays and hand them to the service
      this.names = netSet.tags;
      this.values = netSet.keys;
      this.types = netSet.values;
      this.counts = netSet.counts;
      CatfishService.updateServerLists(this.names, this.values, this.types, this.counts);
    }
  }

}
