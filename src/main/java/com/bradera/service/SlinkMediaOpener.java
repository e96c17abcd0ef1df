/*
 * Run on the DB handler after a download completes; hands the finished file's path to
 * MediaScanClient with a wildcard MIME type.
 */
package com.bradera.service;

import com.bradera.media.MediaScanClient;

final class SlinkMediaOpener implements Runnable {

  final SlinkDataDownloader owner;

  SlinkMediaOpener(SlinkDataDownloader owner) {
    this.owner = owner;
  }
  @Override
  public final void run() {
    new MediaScanClient( this.owner.service,
                      this.owner.targetFile.getAbsolutePath(),
                      "*/*" );
  }
}
