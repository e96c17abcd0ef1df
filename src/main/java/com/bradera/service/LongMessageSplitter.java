/*
 * Splits a long text into JSON blocks of about 900 UTF-8 bytes on the sending side and joins them
 * back together on the receiving side. The sender creates an instance, which encodes the text
 * once; getJsonBlocks or getBlockBytes first saves the whole text and then emits one JSON object
 * per block, carrying sequence, a 1-based block number and block_count. The receiver calls the
 * static receiveBlock for each block. It saves each block's text to "<textdir><sequence>.<n>" and
 * keeps a JSON index of the blocks already seen in "<textdir><sequence>". When enough blocks have
 * arrived, it merges the parts into that same file and returns its path.
 */
package com.bradera.service;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LongMessageSplitter{

	public LongMessageSplitter() 
	{
	}

	/**
	 * Every file this class reads or writes lies under a "text" folder inside this
	 * external-storage directory.
	 */
	public final static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() +
			"/Android/data/com.dkm.imes";
	
	private String text = null;
	private int blockCount = 0;
	private int counter = 0;
	private long sequence = 0;
	/**
	 * Nominal block length in bytes; the actual cut points are moved by blockStart.
	 */
	private int blockSize = 900;
	
	/**
	 * The text's UTF-8 encoding, which blockStart and the two block builders slice.
	 */
	byte[] bytes = null;
	
	public LongMessageSplitter(final String text, final long sequence)
	{
		this.text = text;
		this.sequence = sequence;
	    try {
			bytes = this.text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("LongMessageExecutor","UNSUPORTED ENCODING: SEE LOG!!!");
			e.printStackTrace();
		}
		if (this.text != null)
		{
			// Blocks are cut from the UTF-8 encoding at 900-byte steps, not characters; for example 2000 bytes
			// gives 2000 / 900 = 2, then 3 once the remainder block is counted.
			blockCount = bytes.length / blockSize;
			if (bytes.length % blockSize != 0) blockCount += 1;
			
		}
	}

	/**
	 * Returns null while blocks are still missing, when a block number repeats, and on any JSON or
	 * I/O error; it returns the file path only for the block that completes the set.
	 */
	public static String receiveBlock(final String received)
	{
		String message = null;
		try {
		       JSONObject mObject = new JSONObject(received);
		       String sequence = mObject.getString("sequence");
		       // Throws IOException, which the catch below turns into a null result, when the
		       // sequence resolves outside the text directory, for example one containing "../".
		       checkTextPath(sequence);
		       String jsonFile = null;
		       // An existing index file means earlier blocks of this sequence have already been
		       // recorded.
		       if (new File(getTextDir() + sequence).exists())
		       {
		    	   BufferedReader reader = new BufferedReader(new FileReader(getTextDir() + sequence));
			       // The index is written as a single JSON line, so reading only the first line is
			       // enough.
			       jsonFile = reader.readLine();
			       reader.close();
		       }
				
				JSONObject object = new JSONObject();
				JSONArray blocks = new JSONArray();
				if (jsonFile != null)
				{
					JSONArray blockArray = new JSONArray(jsonFile);
					final int len = blockArray.length();
					for (int i = 0; i < len; i++)
					{
						// A block number seen before stops processing here, before anything is
						// written, so a duplicate changes neither the part files nor the index.
						if (blockArray.getJSONObject(i).getInt("block") == mObject.getInt("block"))
						{
							return null;	
						}
						blocks.put(blockArray.getJSONObject(i));
					}
					
					final int blockn = mObject.getInt("block");
					
					writeBlock(mObject.getString("message"), sequence, blockn);
					
					object.put("block_count", mObject.getInt("block_count"));
					object.put("block", blockn);
					
					blocks.put(object);

					// Completion is judged by the number of distinct block entries. For example,
					// with block_count 3 the third distinct block makes the length 3, whatever
					// order the blocks arrived in.
					if (blocks.length() == mObject.getInt("block_count"))
					{
						String textMessage = null;
						final int total = blocks.length();
						// Parts are read in block order 1..total, not in arrival order; readBlock
						// deletes each part file, and a missing part adds an empty string.
						for (int i = 0; i < total; i++)
						{
					        if (textMessage == null)
					        	textMessage = readBlock(sequence, i+1);
					        else textMessage += readBlock(sequence, i+1);
						}
						
						// Overwrites the index file with the joined text, so from here on the path
						// holds the message itself rather than JSON.
						FileOutputStream stream = new FileOutputStream(getTextDir() + sequence);
						stream.write(textMessage.getBytes("UTF-8"));
						stream.flush();
						stream.close();
						
						return getTextDir() + sequence;
					}
					else 
					{
						final File path = new File(getTextDir() + sequence);
						// The false flag overwrites the file, replacing the old index with the
						// updated array, which now includes this block.
						BufferedWriter writer = new BufferedWriter(new FileWriter(path, false));
						
						writer.append(blocks.toString());
						writer.newLine();
						writer.flush();
						writer.close();
						
						return null;
					}
				}
				else 
				{
					final int blockn = mObject.getInt("block");
					
					writeBlock(mObject.getString("message"), sequence, blockn);
					
					object.put("block_count", mObject.getString("block_count"));
					object.put("block", blockn);
					
					blocks.put(object);
										
					final File path = new File(getTextDir() + sequence);
					BufferedWriter writer = new BufferedWriter(new FileWriter(path, false));
					writer.append(blocks.toString());
					writer.newLine();
					writer.flush();
					writer.close();
					return null;
				}
		   }
		   catch (JSONException e)
		   {
			   e.getMessage();
			   e.printStackTrace();
		   }
		   catch (FileNotFoundException e)
		   {
			   e.getMessage();
			   e.printStackTrace();
		   }
		   catch (IOException e)
		   {
			   e.getMessage();
			   e.printStackTrace();
		   }
		return message;
	}

	/**
	 * The separator appended to the base makes sure the resolved path is strictly inside the text
	 * directory.
	 */
	private static void checkTextPath(final String sequence) throws IOException
	{
		final String base = new File(getTextDir()).getCanonicalPath() + File.separator;
		if (!new File(getTextDir() + sequence).getCanonicalPath().startsWith(base))
			throw new IOException("Invalid sequence: " + sequence);
	}

	/**
	 * Returns "" when the part file is absent, and deletes the file after reading it.
	 */
	private static String readBlock(final String sequence, final int i) throws IOException 
	{
		String message = "";
		if (new File(getTextDir() + sequence + "." + i).exists())
		{
			byte[] blockarray = readFully(new File(getTextDir() + sequence + "." + i));
			message = new String(blockarray, "UTF-8");
			new File(getTextDir() + sequence + "." + i).delete();
		}
		return message;
	}

	/**
	 * Removes only the whole-message or index file for this sequence; any ".n" part files stay.
	 */
	public static void deleteText(final long sequence)
	{
        final File path;
        path = new File(storageDir + "/text/" + String.valueOf(sequence));
        if (path.exists())
        	path.delete();		
	}
	private static void writeBlock(final String message, final String sequence, final int i) throws IOException
	{
		FileOutputStream stream = new FileOutputStream(getTextDir() + sequence + "." + i);
		stream.write(message.getBytes("UTF-8"));
		stream.flush();
		stream.close();
		
	}
	/**
	 * Loops because a single read may return fewer bytes than requested; an early end of stream
	 * leaves offset short, and the check below then throws.
	 */
	private static byte[] readFully(File file) throws IOException {
	    InputStream stream = new FileInputStream(file);
	    int offset = 0;
	    byte[] data = new byte[(int) file.length()];
	    while (offset < data.length) {
	        int bytesRead = stream.read(data, offset, data.length - offset);
	        if (bytesRead < 0)
	            break;
	        offset += bytesRead;
	    }
	    if (offset < data.length) {
	        throw new IOException("Could not completely read file "
	                + file.getName());
	    }
	    stream.close();
	    return data;
	}

	/**
	 * Joins the lines with "\n", so a trailing newline is lost; returns null if the file is
	 * missing or empty.
	 */
	public static String readText(final long sequence)
	{
        String chatText = null;
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader(getTextDir() + String.valueOf(sequence)));
            String line = null;
            while ((line = reader.readLine()) != null) 
            {
                if (chatText == null)
                	chatText = line;
                else chatText += "\n" + line;
            }
            reader.close();
        }
        catch (FileNotFoundException e)
        {
           e.printStackTrace();
        }
        catch (IOException e)
        {
           e.printStackTrace();
        }
		return chatText;
	}

	/**
	 * Creates the directory on every call, so callers can write to the returned path straight
	 * away; the trailing slash lets a sequence be appended directly.
	 */
	public static String getTextDir()
	{
    	new File(storageDir +"/text/").mkdirs();
		return storageDir + "/text/";
	}
	/**
	 * Saves the whole text under its sequence; the path is returned even if the write failed.
	 */
	public final String writeToFile()
    {
        try {
			FileOutputStream stream = new FileOutputStream(getTextDir() + sequence);
			stream.write(text.getBytes("UTF-8"));
			stream.flush();
			stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        return getTextDir() + sequence;
    }
	/**
	 * Steps back over UTF-8 continuation bytes (10xxxxxx) so that no block starts in the middle of
	 * a character. For example, if a 3-byte character occupies bytes 899–901, then blockStart(1)
	 * is 899, block 0 covers bytes 0–898, and block 1 starts at 899. Each block therefore ends up
	 * between 897 and 903 bytes.
	 */
	private int blockStart(final int i)
	{
		int start = i * blockSize;
		while (start > 0 && start < bytes.length && (bytes[start] & 0xC0) == 0x80) start--;
		return start;
	}

	public final ArrayList<String> getJsonBlocks()
	{
		ArrayList<String> jsonblocks = new ArrayList<String>();

		// The sender keeps its own full copy at the same path that receiveBlock produces for the
		// receiver.
		writeToFile();
		
		for (int i = 0; i < blockCount; i++)
		{
			int bi = blockStart(i);
			int size;
			// The last block runs to the end of the byte array rather than to a computed boundary.
			if (i + 1 == blockCount)
				size = bytes.length;
			else size = blockStart(i + 1);
			
			int bii = 0;
			byte[] block = new byte[size - bi]; 
			
			for (int ii = bi; ii < size; ii++)
			{
				block[bii] = bytes[ii];
				
				bii++;
			}
			
		    JSONObject writeobject = new JSONObject();
			try {
				writeobject.put("sequence", sequence);
				writeobject.put("block", i+1);
				writeobject.put("block_count", blockCount);
				try {
				    writeobject.put("message", new String(block,"UTF-8"));
				} catch (UnsupportedEncodingException e) {
				    // If UTF-8 is unavailable, the platform's default charset decodes the block
				    // instead.
				    writeobject.put("message", new String (block)); 
					e.printStackTrace();
				}					    
				jsonblocks.add(writeobject.toString());
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}	
		}
		
		return jsonblocks;
	}

	/**
	 * Builds the same JSON per block as getJsonBlocks but returns each one as UTF-8 bytes; a block
	 * that fails to encode is left out, so the list can be shorter than blockCount.
	 */
	public final ArrayList<byte[]> getBlockBytes()
	{
		ArrayList<byte[]> rblocks = new ArrayList<byte[]>();

		writeToFile();
		
		for (int i = 0; i < blockCount; i++)
		{
			int bi = blockStart(i);
			int size;
			if (i + 1 == blockCount)
				size = bytes.length;
			else size = blockStart(i + 1);
			
			int bii = 0;
			byte[] block = new byte[size - bi]; 
			
			for (int ii = bi; ii < size; ii++)
			{
				block[bii] = bytes[ii];
				
				bii++;
			}
			
		    JSONObject writeobject = new JSONObject();
			try {
				writeobject.put("sequence", sequence);
				writeobject.put("block", i+1);
				writeobject.put("block_count", blockCount);
				writeobject.put("message", new String(block,"UTF-8"));
				rblocks.add(writeobject.toString().getBytes("UTF-8"));
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();			}	
		}
		
		return rblocks;
	}
}
