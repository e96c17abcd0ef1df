/*
 * Runs on the service's database handler. It drains SvgDownloader's three static pending lists
 * into chat storage, then reads every stored SVG code into a rows-by-3 String array (filename,
 * code, repo) and passes it to the service's setFrames.
 */
package com.bradera.service;

import android.database.Cursor;

import java.lang.reflect.Array;

final class SvgListRefresher implements Runnable {
    final SvgDownloader downloader;

    public SvgListRefresher(SvgDownloader d) {
        downloader = d;
    }

    @Override
    public final void run() {
        ChatDataStorage chatStorage = new ChatDataStorage(downloader.service);
        // Takes the front entry of all three lists on each pass, so the lists must stay equal in
        // length, as recordResult keeps them.
        while (SvgDownloader.pendingNames.size() > 0) {
            MessageRecord mr = new MessageRecord();
            mr.dbPath = (String) SvgDownloader.pendingNames.get(0);
            mr.origin = (String) SvgDownloader.pendingRepos.get(0);
            mr.remark = (String) SvgDownloader.pendingCodes.get(0);
            chatStorage.storeSvgCode(mr);
            SvgDownloader.pendingNames.remove(0);
            SvgDownloader.pendingRepos.remove(0);
            SvgDownloader.pendingCodes.remove(0);
        }

        int r = 0;
        Cursor dbResults = chatStorage.querySvgCodes();
        // Builds the equivalent of new String[count][3]; r always equals i, so row i comes from
        // cursor position i.
        int[] dim = {dbResults.getCount(), 3};
        String[][] list2 = (String[][]) Array.newInstance(String.class, dim);

        final int nameIndex = dbResults.getColumnIndex("filename"), codeIndex = dbResults.getColumnIndex("code");
        final int repoIndex = dbResults.getColumnIndex("repo");
        for (int i = 0; i < dim[0]; ++i) {
            dbResults.moveToPosition(i);
            list2[r][0] = dbResults.getString(nameIndex);
            list2[r][1] = dbResults.getString(codeIndex);
            list2[r][2] = dbResults.getString(repoIndex);
            ++r;
        }
        dbResults.close();

        // The array is fully built and the cursor closed before the service receives it.
        downloader.service.setFrames(list2);

    }

}
