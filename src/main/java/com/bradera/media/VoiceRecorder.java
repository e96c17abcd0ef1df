/*
 * Records microphone audio to a .3gp file and reports its level while recording. The constructor
 * fixes a file path under STORAGE_ROOT/voice and binds a Handler; start() checks storage, prepares
 * the folder, configures and starts the MediaRecorder, then begins a 100 ms amplitude poll. stop()
 * cancels the poll, then stops and releases the recorder. The poller reads listener without a null
 * check, so set it before start().
 */
package com.bradera.media;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bradera.service.RestApiClient;
import com.dkm.imes.R;

import java.io.File;
import java.io.IOException;

public final class VoiceRecorder
{
	public static final String STORAGE_ROOT = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/Android/data/com.dkm.imes";
    final MediaRecorder recorder = new MediaRecorder();
    private String filePath;
    AmplitudeListener listener = null;
    private Handler handler = null;
    private final Runnable pollTask = new AmplitudePoller(this);
    
    public VoiceRecorder(String id)
    {
        filePath = STORAGE_ROOT + "/voice/vc" + id + String.valueOf(RestApiClient.uniqueTimeMillis()) + ".3gp";
        // new Handler() binds to the constructing thread's Looper, so polls and listener calls run
        // on that thread.
        handler = new Handler();
    }
    
    public static void showVoiceLevel(View v, int d)
    {
        // Zero leaves the indicator as it is. Values above 20000, 15000, 10000 and 5000 show
        // ic_blockvoice_4 down to ic_blockvoice_1, and anything else hides it, so 12000 shows
        // ic_blockvoice_2.
        if(d != 0 )
        {
        	if(d>20000)
        	{
        		((ImageView)v.findViewById(R.id.iv_voice_level)).setVisibility(View.VISIBLE);
    			((ImageView)v.findViewById(R.id.iv_voice_level)).setImageResource( R.drawable.ic_blockvoice_4);
        	}
        	else if(d>15000)
        	{
        		((ImageView)v.findViewById(R.id.iv_voice_level)).setVisibility(View.VISIBLE);
    			((ImageView)v.findViewById(R.id.iv_voice_level)).setImageResource( R.drawable.ic_blockvoice_3);
        	}
        	else if(d>10000)
        	{
        		((ImageView)v.findViewById(R.id.iv_voice_level)).setVisibility(View.VISIBLE);
    			((ImageView)v.findViewById(R.id.iv_voice_level)).setImageResource( R.drawable.ic_blockvoice_2);
        	}
        	else if (d>5000)
        	{
        		((ImageView)v.findViewById(R.id.iv_voice_level)).setVisibility(View.VISIBLE);
    			((ImageView)v.findViewById(R.id.iv_voice_level)).setImageResource( R.drawable.ic_blockvoice_1);
        	}
        	else
        	{
        		((ImageView)v.findViewById(R.id.iv_voice_level)).setVisibility(View.GONE);
        	}
           
        }
    }
    
    
    final void schedulePoll()
    {
           handler.postDelayed(pollTask, 100L);
    }


    public final String getFilePath()
    {
        return filePath.toString();
    }

    public final void setListener(AmplitudeListener newListener)
    {
        listener = newListener;
    }

    public final void start() throws IOException 
    {
        String state = android.os.Environment.getExternalStorageState();
        // Only a read-write mounted state passes; any other state throws with that state in the
        // message.
        if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            throw new IOException("SD Card is not mounted.  It is " + state + ".");
        }

        // make sure the directory we plan to store the recording in exists
        File directory = new File(filePath).getParentFile();
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Path to file could not be created.");
        }
        
        // The voice folder is the recording's parent directory, so .nomedia sits beside the file.
        File no_media = new File(STORAGE_ROOT+"/voice", ".nomedia");
        if (!no_media.exists()){
        		no_media.createNewFile();
        }


    	// MediaRecorder needs this order: source, output format, encoder and file, then prepare()
    	// before start().
    	recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        // Caps the output at 150000 bytes; limit events arrive through the info listener set on
        // the next line.
        recorder.setMaxFileSize(150000L);
        recorder.setOnInfoListener(new RecorderInfoListener(this));
        recorder.prepare();
        
        try {
            recorder.start();
            // Polling starts only after a successful start; a start failure becomes an IOException
            // without the original cause.
            schedulePoll();
        } 
        catch (Exception e) {
            throw new IOException("Start failed.");
        }
    }

    public final void stop() throws IOException
    {
        // Pending polls are cancelled first, so none reads the recorder after it stops.
        handler.removeCallbacksAndMessages(null);
        try {
            recorder.stop();
        }
        finally {
            // Release runs even when stop() throws.
            recorder.release();
        }
    }

}
