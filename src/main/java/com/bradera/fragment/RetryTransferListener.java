/*
 * Restarts a download for a discussion row. The tapped view's tag gives the row position, and the
 * shared message cursor is moved there. The row's datafilepath is parsed into the arguments of
 * catfishApi.downloadConferenceData, together with topic, sender pin, message text and sequence.
 */
package com.bradera.fragment;

import android.view.View;

final class RetryTransferListener implements View.OnClickListener {
    final DiscussItemHolder owner;


    RetryTransferListener(DiscussItemHolder discussItemHolder) {
        owner = discussItemHolder;
    }
    @Override
    public final void onClick(View v) {
        final Integer position = (Integer) v.getTag();

        owner.fragment.messageCursor.moveToPosition(position);

        final int senderPinColumn = owner.fragment.messageCursor.getColumnIndex("senderpin");
        final int messageColumn = owner.fragment.messageCursor.getColumnIndex("message");
        final int sequenceColumn = owner.fragment.messageCursor.getColumnIndex("sequence");
        final int datafilepathcol = owner.fragment.messageCursor.getColumnIndex("datafilepath");

        String mDataFilePath = owner.fragment.messageCursor.getString(datafilepathcol);
        long mDataFileId = 0;

        int mFileType = 0;
        int mWatermarkType = 0;
        int mValidityPeriod = 0;
        String mFWDKey = null;


        try {
            // A path with colons is read as id:fileType:watermarkType:validityPeriod with an
            // optional fifth forward key. For example, "77:2:0:30" gives 77, 2, 0 and 30 with no
            // key, while "77:2:0:30:abc" adds key "abc".
            if (mDataFilePath != null && mDataFilePath.contains(":")) {
                String k = "mDataFilePath != null && mDataFilePath.contains(\":\") \n mDataFilePath:" + mDataFilePath;
                mDataFileId = Long.parseLong(mDataFilePath.split(":")[0]);
                mFileType = Integer.parseInt(mDataFilePath.split(":")[1]);
                mWatermarkType = Integer.parseInt(mDataFilePath.split(":")[2]);
                mValidityPeriod = Integer.parseInt(mDataFilePath.split(":")[3]);
                if (mDataFilePath.split(":").length > 4) {
                    mFWDKey = mDataFilePath.split(":")[4];
                }
            } else {
                // A path without colons is taken as the bare id, and a null path leaves every
                // value at 0 or null.
                if (mDataFilePath != null) {
                    mDataFileId = Long.parseLong(mDataFilePath);
                }
            }
            owner.fragment.catfishApi.downloadConferenceData(owner.fragment.poolCallback, owner.fragment.topicKey, owner.fragment.messageCursor.getString(senderPinColumn), owner.fragment.messageCursor.getString(messageColumn), owner.fragment.messageCursor.getLong(sequenceColumn), mDataFileId, mFileType, mWatermarkType, mValidityPeriod, mFWDKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
