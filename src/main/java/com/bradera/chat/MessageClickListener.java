/*
 * Handles taps on a status-comment row, choosing the action from the row's messagetype.
 * PROMOTECONTACT rows send a friend request, and image and video status rows open the data file in
 * a viewer. All other types toggle voice playback. Playback state is shared with VoicePlayerTask
 * through the adapter's playing flag, playbackThread and mediaPlayer. This listener starts the
 * thread and sets playing; the task releases the player and resets playing when it finishes.
 */
package com.bradera.chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.dkm.imes.R;

import java.io.File;
import java.util.Locale;

final class MessageClickListener implements View.OnClickListener
{
    
    final StatusCommentAdapter adapter;

    MessageClickListener(StatusCommentAdapter statuscommentadapter)
    {
        super();
        adapter = statuscommentadapter;
    }

    public final void onClick(View view)
    {
        Integer integer = (Integer)view.getTag();
        // Views without a tag are ignored, as are positions at or past the cursor count.
        if(integer != null)
        {
            Cursor cursor = adapter.getCursor();
            if(cursor != null && integer < cursor.getCount())
            {
                cursor.moveToPosition(integer);
                int k = cursor.getColumnIndex("messagetype");
                int l = cursor.getColumnIndex("datafilepath");
                int i1 = cursor.getColumnIndex("voicefilepath");
                // The stored integer is used as a MessageType ordinal, so stored values must
                // follow the enum's declaration order; an out-of-range value throws.
                MessageType messagetype = MessageType.values()[cursor.getInt(k)];
                switch(messagetype)
                {
                default:
                    // A tap during playback pauses the player and drops the thread reference. The
                    // task's loop then sees isPlaying false, stops and cleans up.
                    if(adapter.playing)
                    {
                        // If playing is set but no thread is recorded, the tap does nothing.
                        if(adapter.playbackThread != null)
                        {
                            adapter.mediaPlayer.pause();
                            adapter.playbackThread = null;
                        }
                    } else
                    {
                        String s1 = cursor.getString(i1);
                        String s2 = (new StringBuilder("VOICE FILE PATH=")).append(s1).toString();
                        adapter.notifyDataSetChanged();
                        // Rows without a voice file path do not start playback.
                        if(s1 != null)
                        {
                            adapter.playbackThread = new Thread(new VoicePlayerTask(this, s1));
                            // playing is set before the thread starts, so a second tap takes the
                            // pause branch even if the task has not begun yet.
                            adapter.playing = true;
                            adapter.playbackThread.start();
                        }
                    }
                    break;

                case PROMOTECONTACT:
                    // The note is senderPinKey, a space, the want-to-be-friend text, a newline,
                    // the referral text, a space and the row's sender name.
                    String s = adapter.senderPinKey;
                    String s3 = cursor.getString(cursor.getColumnIndex("sendername"));
                    String s4 = (new StringBuilder(String.valueOf(s))).append(" ").append(adapter.context.getResources().getString(R.string.wanttobe_friend_note)).append("\n").append(adapter.context.getResources().getString(R.string.reference_by_note)).append(" ").append(s3).toString();
                    // The target comes from the adapter's messages list, and the toast name from
                    // its friends list. Both use the cursor's row position, so these lists must
                    // stay index-aligned with the cursor.
                    adapter.serviceListener.addPendingRequest(adapter.serviceCallback, CatfishService.getCatfishId(), (String)adapter.messages.get(((Integer)view.getTag()).intValue()), s4);
                    Toast.makeText(adapter.context, (new StringBuilder("Send friend request to ")).append((String)adapter.friends.get(((Integer)view.getTag()).intValue())).toString(), Toast.LENGTH_SHORT).show();
                    break;

                case BCASTIMAGESTATUS:
                case BCASTVIDEOSTATUS:
                    // stop a running voice playback before opening the file
                    if(adapter.playing && adapter.playbackThread != null)
                    {
                        adapter.mediaPlayer.pause();
                        adapter.playbackThread = null;
                    }
                    String s5 = cursor.getString(l);
                    String s6 = (new StringBuilder("VIDEO FILE PATH=")).append(s5).toString();
                    Uri uri = Uri.fromFile(new File(s5));
                    if(uri != null)
                    {
                        String s7 = uri.toString();
                        String s8 = s7.toLowerCase(Locale.US);
                        Intent intent = new Intent("android.intent.action.VIEW");
                        String s9;
                        if(s8.endsWith(".3gp") || s8.endsWith(".mp4") || s8.endsWith(".mkv") || s8.endsWith(".avi") || s8.endsWith(".mpg") || s8.endsWith(".flv"))
                        {
                            s9 = "video/*";
                        } else
                        {
                            s9 = null;
                        }
                        if(s9 == null)
                        {
                            s9 = "*/*";
                        }
                        String s10 = (new StringBuilder("ACTION_VIEW: mimetype=")).append(s9).append(", uri=").append(s8).toString();
                        intent.setDataAndType(uri, s9);
                        try
                        {
                            ((Activity)adapter.context).startActivity(intent);
                        }
                        catch(Exception exception)
                        {
                            // If starting the viewer throws, the stack trace is printed and the
                            // SVG viewer is started with the same URI as image/svg+xml; a failure
                            // there is not caught.
                            exception.printStackTrace();
                            Intent intent1 = IntentRouter.createIntent(adapter.context, "com.bradera.svg.SVGViewer");
                            intent1.setDataAndType(uri, "image/svg+xml");
                            ((Activity)adapter.context).startActivity(intent1);
                        }
                    }
                    break;
                }
            }
        }
    }
}
