/*
 * Receives database and transfer events for one pool discussion and applies them to the
 * PoolDiscussFragment it was built with, which holds the shared state: message cursor, progress
 * and failure maps, friend list, syncCounter, scroll flags and adapter. Progress events update the
 * per-key maps and redraw rows, and a finished transfer or a message notice starts fresh
 * contact-list and discussion fetches counted in syncCounter. Cursor results are routed by
 * projection name: discussion rows replace the message cursor and set the scroll position, friend
 * rows rebuild friendList, and a profile row opens the friend profile screen.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import com.bradera.service.CatfishEmptyListener;
import com.bradera.dialog.DialogFactory;
import com.bradera.service.ServiceErrorCode;
import com.bradera.navigation.IntentRouter;
import com.dkm.imes.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PoolDatabaseCallback extends CatfishEmptyListener {
    final PoolDiscussFragment poolFragment;


    public PoolDatabaseCallback(PoolDiscussFragment fragment) {
        super();
        poolFragment = fragment;
    }

    @Override
    public final boolean isFinished() {
        return false;
    }

    @Override
    public final boolean onNewMessage(String projectionName, int cursorId, String chunkData) {
        return super.onNewMessage(projectionName, cursorId, chunkData);
    }

    @Override
    public final void setMessageMaps(Map progress, Map failedStatus) {
        super.setMessageMaps(progress, failedStatus);
        // The maps are taken only when both are non-null; otherwise the fragment keeps its current
        // maps and no redraw happens.
        if (progress != null && failedStatus != null) {
            poolFragment.progressMap = progress;
            poolFragment.failMap = failedStatus;
            poolFragment.discussAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onProgressUpdate(String key, int progress, boolean failed) {
        super.onProgressUpdate(key, progress, failed);
        // Only progressMap is created here, so failMap must already be set, normally by
        // setMessageMaps, before the first progress event reaches the put calls.
        if (poolFragment.progressMap == null) {
            poolFragment.progressMap = new HashMap<>();
        }
        // A value above 100 with a non-empty key ends that key's transfer. For example, key "42"
        // with progress 101 drops its progress entry and keeps its failed flag. syncCounter then
        // rises by 2 for the two fetches started below, and the DISCUSS and FRIENDLIST branches of
        // onCursor each take one off.
        if (progress > 100 && key != null && !key.equals("")) {
            // transfer done: reload the lists
            poolFragment.progressMap.remove(key);
            poolFragment.failMap.put(key, failed);
            poolFragment.syncCounter += 2;
            poolFragment.catfishApi.fetchContactList(poolFragment.poolCallback, true);
            poolFragment.catfishApi.fetchPoolDiscussion(poolFragment.poolCallback, poolFragment.topicKey);
        } else {
            // Progress up to 100, or any value with a null or empty key, is stored with its failed
            // flag, and rows redraw from the maps.
            poolFragment.progressMap.put(key, progress);
            poolFragment.failMap.put(key, failed);
            if (!failed) {
                poolFragment.progressBarMap.get(key);
                poolFragment.progressTextMap.get(key);
                poolFragment.discussAdapter.notifyDataSetChanged();
            } else {
                String k = "progress : " + progress + "fail : " + failed;
                poolFragment.discussAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onCursor(String projectionName, Cursor resultCursor, int resultCount) {
        final String key = "onDatabaseResponse: KEY=" + projectionName;
        if (projectionName.compareTo("com.bradera.pool.db.DISCUSS") == 0) {
            // Each discussion result lowers syncCounter, held at zero so extra results cannot
            // drive it negative.
            this.poolFragment.syncCounter--;
            if (this.poolFragment.syncCounter < 0)
                this.poolFragment.syncCounter = 0;
            boolean mustChange = true;
            if (resultCursor == null) {
                this.poolFragment.discussAdapter.notifyDataSetChanged();
            } else {
                // An empty result replaces the current cursor without a topic check;
                // mustChange=false skips marking as read and scrolling.
                if (!(resultCursor.getCount() > 0 && resultCursor.moveToFirst())) {
                    if (this.poolFragment.messageCursor != null) {
                        this.poolFragment.messageCursor.close();
                    }
                    this.poolFragment.messageCursor = resultCursor;
                    this.poolFragment.discussAdapter.notifyDataSetChanged();
                    mustChange = false;
                } else {
                    // A non-empty result is taken only when its first row's topic_key matches this
                    // fragment's topicKey; results for other topics are dropped.
                    String localTopicKey = resultCursor.getString(resultCursor.getColumnIndex("topic_key"));
                    if (localTopicKey.compareTo(this.poolFragment.topicKey) == 0) {
                        // The old cursor is closed before the swap, so only the newest discussion
                        // cursor backs the adapter.
                        if (this.poolFragment.messageCursor != null) {
                            this.poolFragment.messageCursor.close();
                        }
                        this.poolFragment.messageCursor = resultCursor;
                        this.poolFragment.discussAdapter.notifyDataSetChanged();
                    } else {
                        mustChange = false;
                    }
                }
                if (mustChange) {
                    if (this.poolFragment.messageCursor != null) {
                        // Each accepted load marks the topic read, and the cursor is then moved to
                        // its last row so the checks below look at the newest message.
                        this.poolFragment.catfishApi.markPoolDiscussionAsRead(this, this.poolFragment.topicKey);

                        this.poolFragment.messageCursor.moveToLast();
                        if (this.poolFragment.messageCursor.getColumnIndex("senderpin") >= 0) {
                            if (this.poolFragment.messageCursor.getString(this.poolFragment.messageCursor.getColumnIndex("senderpin")) != null) {
                                if (this.poolFragment.userPin != null) {

                                    // Follows new rows when auto-scroll is on, the newest message
                                    // is the user's own, or the last visible row sits just before
                                    // the last row.
                                    if ((this.poolFragment.firstLoad == true) || (this.poolFragment.messageCursor.getString(this.poolFragment.messageCursor.getColumnIndex("senderpin")).compareTo(this.poolFragment.userPin) == 0) || (this.poolFragment.listView.getLastVisiblePosition() == this.poolFragment.messageCursor.getCount() - 2)) {

                                        // A non-zero sequence selects the row carrying that
                                        // sequence; the scan covers every row, a later match
                                        // overrides an earlier one, and the cursor ends on its
                                        // last row.
                                        if (this.poolFragment.sequence != 0l) {

                                            for (int i = 0; i < this.poolFragment.messageCursor.getCount(); i++) {
                                                this.poolFragment.messageCursor.moveToPosition(i);
                                                if (this.poolFragment.messageCursor.getLong(this.poolFragment.messageCursor.getColumnIndex("sequence")) == this.poolFragment.sequence) {
                                                    this.poolFragment.listView.setSelection(i);
                                                }
                                            }
                                        } else {


                                            // For example, with 20 rows and unreadPosition 15 on
                                            // the first load, row 15 is selected. With -1 or 20,
                                            // or on any later load, row 19 is selected, and
                                            // ScrollToLastItemTask selects it again 100 ms later.
                                            if (this.poolFragment.unreadPosition < 0 || this.poolFragment.unreadPosition >= this.poolFragment.messageCursor.getCount() || this.poolFragment.firstLoad == false) {
                                                this.poolFragment.listView.setSelection(this.poolFragment.messageCursor.getCount() - 1);
                                                this.poolFragment.listView.postDelayed(new ScrollToLastItemTask(this), 100);

                                            } else {
                                                this.poolFragment.listView.setSelection(this.poolFragment.unreadPosition);
                                            }

                                        }
                                        // After the first load, unreadPosition becomes the row
                                        // count, one past the last row; the first load leaves it
                                        // unchanged.
                                        if (this.poolFragment.firstLoad != true) {
                                            this.poolFragment.unreadPosition = this.poolFragment.messageCursor.getCount();
                                            this.poolFragment.discussAdapter.notifyDataSetChanged();
                                        }

                                        // firstLoad is cleared only here, so it stays set until a
                                        // discussion load passes the column and pin checks above.
                                        this.poolFragment.firstLoad = false;

                                    }


                                }

                            }

                        }
                    }

                }


            }
        } else if (projectionName.compareTo("com.bradera.pool.db.PROGRESS") == 0) {
            // progress responses need no handling here

        } else if (projectionName.compareTo("com.bradera.db.FRIENDLIST") == 0) {
            // Friend-list results lower syncCounter the same way, held at zero.
            this.poolFragment.syncCounter--;
            if (this.poolFragment.syncCounter < 0)
                this.poolFragment.syncCounter = 0;
            // The old friend cursor is closed and replaced; a non-null result rebuilds friendList
            // from its friendpin column, and a null result leaves the old list.
            if (this.poolFragment.secondaryCursor != null) {
                this.poolFragment.secondaryCursor.close();
            }
            this.poolFragment.secondaryCursor = resultCursor;
            if (this.poolFragment.secondaryCursor != null) {
                final int friendPinColumn = this.poolFragment.secondaryCursor.getColumnIndex("friendpin");
                this.poolFragment.friendList = new ArrayList<String>();
                this.poolFragment.secondaryCursor = resultCursor;

                while (this.poolFragment.secondaryCursor.moveToNext()) {
                    this.poolFragment.friendList.add(this.poolFragment.secondaryCursor.getString(friendPinColumn));
                }

            }
            // The friend list triggers a redraw only once syncCounter is back to zero, so a +2
            // fetch pair redraws here only after both results arrive.
            if (this.poolFragment.syncCounter == 0) {
                this.poolFragment.discussAdapter.notifyDataSetChanged();
            }
        } else if (projectionName.compareTo("com.bradera.db.NIC_MESAGE") == 0) {
            //notification of nic message presence
            this.poolFragment.syncCounter += 2;
            // The two fetches are counted by the +2 above, while fetchNicMessages is not counted;
            // the cursor is then passed to the superclass.
            this.poolFragment.catfishApi.fetchContactList(this.poolFragment.poolCallback, true);
            this.poolFragment.catfishApi.fetchPoolDiscussion(this.poolFragment.poolCallback, this.poolFragment.topicKey);
            this.poolFragment.catfishApi.fetchNicMessages(this.poolFragment.poolCallback);
            super.onCursor(projectionName, resultCursor, resultCount);
        } else if (projectionName.compareTo("com.bradera.db.GET_FRIEND_PROFILEINFO_DB_KEY") == 0) {
            // A null or empty profile result goes only to the superclass; otherwise the first
            // row's columns become extras of the friend profile intent.
            if (resultCursor == null)
                super.onCursor(projectionName, resultCursor, resultCount);
            else if (resultCursor.getCount() == 0)
                super.onCursor(projectionName, resultCursor, resultCount);
            else {
                resultCursor.moveToPosition(0);
                final int friendpincolumn = resultCursor.getColumnIndex("friendpin");
                final int friendnamecolumn = resultCursor.getColumnIndex("friendname");
                final int statuscolumn = resultCursor.getColumnIndex("status");
                final int friendaliascolumn = resultCursor.getColumnIndex("friendalias");
                final int usealiascolumn = resultCursor.getColumnIndex("usealias");
                final int likestatuscolumn = resultCursor.getColumnIndex("likestatus");
                final int statusseqcolumn = resultCursor.getColumnIndex("statusseq");
                final int melikethiscolumn = resultCursor.getColumnIndex("melikethis");
                int useAlias = resultCursor.getInt(usealiascolumn);

                final Intent intent = IntentRouter.createIntent(this.poolFragment.getActivity(), "com.bradera.ui.FRIENDPROFILE");
                intent.putExtra("friendpin", resultCursor.getString(friendpincolumn));
                intent.putExtra("friendname", resultCursor.getString(friendnamecolumn));
                intent.putExtra("friendalias", resultCursor.getString(friendaliascolumn));
                intent.putExtra("friendstatus", resultCursor.getString(statuscolumn));
                intent.putExtra("usealias", useAlias);
                intent.putExtra("likestatus", resultCursor.getInt(likestatuscolumn));
                intent.putExtra("statusseq", resultCursor.getLong(statusseqcolumn));
                intent.putExtra("melikethis", resultCursor.getInt(melikethiscolumn));


                final Bundle args = this.poolFragment.getActivity().getIntent().getExtras();//get the extras which caused this activity to open
                // The intentstring extra from this activity's launch intent is passed on only when
                // the key is present with a non-null value.
                if (args != null) {
                    if (args.containsKey("intentstring") && args.getString("intentstring") != null) {
                        intent.putExtra("intentstring", args.getString("intentstring"));
                    }
                }

                this.poolFragment.activity.startActivity(intent);
                super.onCursor(projectionName, resultCursor, resultCount);
            }
        } else {
            super.onCursor(projectionName, resultCursor, resultCount);
        }
    }


    @Override
    public final void onTopicDeleted(String topickey) {
        super.onTopicDeleted(topickey);
        // A null key counts as a match for any topic and picks a different message from an exact
        // match; the activity is finished first and also serves as the toast's context.
        if (topickey == null || this.poolFragment.topicKey.compareTo(topickey) == 0) {
            this.poolFragment.activity.finish();
            String message = (topickey == null ? poolFragment.getString(R.string.topic_deleted) : poolFragment.getString(R.string.topic_deleted2));
            Toast.makeText(this.poolFragment.activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onError(String friendpin, ServiceErrorCode errorcode) {
        // Only ALLREADY_A_FRIEND is handled, by showing dialog 23 with the friend pin as its
        // argument; every other code is ignored.
        switch (errorcode) {
            case ALLREADY_A_FRIEND:
                final Bundle args = new Bundle();
                args.putString("friendpin", friendpin);
                DialogFactory.showDialog(23, args, this.poolFragment.activity.getSupportFragmentManager(), this.poolFragment, this.poolFragment.activity);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFriendProfileUpdate(String friendpin, String currentStatus, String profileVersion, boolean hasPicture) {
        // When a profile update reports a picture, that pin's entry is removed from thumbLoader's
        // image cache, and rows redraw only while a message cursor exists.
        if (friendpin != null) {
            if (hasPicture) {
                this.poolFragment.thumbLoader.getImageCache().remove(friendpin);
                if (this.poolFragment.messageCursor != null) {
                    this.poolFragment.discussAdapter.notifyDataSetChanged();
                }


            }
        }

    }
}
