/*
 * Keeps one long-lived TCP push connection and turns server signals into CatfishService calls. run
 * connects to the next push host, sends an HTTP-style request carrying the client id and skips the
 * reply header. It then reads frames of up to 4 bytes and answers most of them with a one-byte
 * control request. CatfishFlags.isEnabled marks a channel as running, so a second run returns at
 * once. abort and disconnect are synchronized with the socket cleanup in run and close the socket
 * from another thread to unblock a pending read. The aborted flag decides whether run's finally
 * block schedules a reconnect after 10000 ms.
 */
package com.bradera.service;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class PushChannelExecutor implements Runnable {
	
	private volatile boolean aborted;
	public Socket socket;
	/**
	 * Static, so every instance sends the request built most recently by any instance.
	 */
	public static volatile String pushCommand;
	public volatile String payload;

	public PushChannelExecutor() {
		payload = null;
		aborted = false;
		socket = null;
		buildCommand();
	}

	/**
	 * A request with a timestamp path, Content-Length 1 and the single command byte as its body.
	 */
	private static void sendControlByte(byte cmd, OutputStream out) throws IOException {
		String control = "GET /" + String.valueOf(System.currentTimeMillis()) + " HTTP/1.1\r\nContent-Length: 1\r\n\r\n";
		out.write(control.getBytes());
		out.write(cmd);
		out.flush();
	}
	
	// Skips input up to the empty line that ends an HTTP header.
	private void readUntilBlankLine(InputStream in, byte[] buffer) throws IOException {
		int len = 0;
		int newlinecnt = 0;
		// Reads one byte at a time. A '\r' leaves the count alone and any other non-newline resets
		// it, so "\r\n\r\n" or "\n\n" ends the header. The loop also ends at end of stream or when
		// aborted.
		while ((len = in.read(buffer, 0, 1)) >= 0 && !aborted){
			if (len == 0) continue;
			if (buffer[0] == '\n') {
				newlinecnt += 1;
			}
			else if (buffer[0] != '\r')
				newlinecnt = 0;
			
			if (newlinecnt >= 2) {
				break;
			}
		}
	}
	
	/**
	 * Body is byte 1, the id length, then the id, so for id "abc" Content-Length is 5. byteValue
	 * keeps only the low 8 bits of the length, so a 300-character id sends 44. With no id it
	 * returns false and leaves the previous pushCommand in place.
	 */
	private boolean buildCommand() {
		boolean success = true;

		payload = CatfishService.getCatfishId();
		if (payload != null) {
			byte[] temp = new byte[] { 1, Integer.valueOf(payload.length()).byteValue() };
	
			pushCommand = "GET /" + String.valueOf(System.currentTimeMillis()) + " HTTP/1.1\r\nContent-Length: " + String.valueOf(payload.length() + 2) + "\r\n\r\n";
			pushCommand += new String(temp);
			pushCommand += payload;
		}
		else
			success = false;
		
		return success;
	}
	
	/**
	 * Drops the socket reference without closing it, so any open connection is left to run's
	 * finally block.
	 */
	public final synchronized void reset() {
		buildCommand();
		aborted = false;
		socket = null;
	}

	/**
	 * Leaves aborted false so run's finally schedules a reconnect. It returns true only if the
	 * command was rebuilt, a socket existed and the enabled flag is still set after the close.
	 */
	public final synchronized boolean disconnect() {
		boolean success = false;
		aborted = false;
		if (buildCommand()) {
			if (socket != null) {
				try {
					socket.shutdownOutput();
				} catch (IOException e) {}
				try {
					socket.shutdownInput();
				} catch (IOException e) {}
				try {
					socket.close();
				} catch (IOException e) {}
				
				success = CatfishFlags.isEnabled();
			}
		}
		
		return success;
	}

	public final synchronized void abort() {
		// Set before closing so the read loop and finally block see it and do not reconnect.
		aborted = true;
		if (socket != null) {
			try {
				socket.shutdownOutput();
			} catch (IOException e) {}
			try {
				socket.shutdownInput();
			} catch (IOException e) {}
			try {
				socket.close();
			} catch (IOException e) {}
		}
		
	}

	public final void run() {
		CatfishFlags.setPaused(false);
		// Only one channel runs at a time; the flag is set below and cleared on every exit in
		// finally.
		if (!CatfishFlags.isEnabled()) {
			
			if (pushCommand == null) {
				Log.e("CatfishPushExecutor", "--- INVALID COMMAND: REBUILD ---");
				if (!buildCommand()) {
					Log.e("CatfishPushExecutor", "--- FAIL TO REBUILD COMMAND: ABORT ---");
					// Without a client id the channel restart is requested and run returns before
					// setting the enabled flag.
					CatfishService.startPushChannel();
					return;
				}
			}
			
			CatfishFlags.setEnabled(true);
			
			socket = new Socket();
			
			String host = CatfishService.nextPushHost();
			int port = CatfishService.getPushPort();
			try	{
				socket.setKeepAlive(true);
				socket.setTcpNoDelay(true);
				socket.connect(new InetSocketAddress(host, port), 60000);
				
				InputStream in = socket.getInputStream();
				
				OutputStream out = socket.getOutputStream();

				byte[] scratchPad = new byte[1024];
				
				int len = 0;
				
				String s = "Send request:\n" + pushCommand;
				
				out.write(pushCommand.getBytes());
				out.flush();
					
				// The reply header may take up to 600000 ms. Frames then use the push delay plus
				// 480000 ms, so a silent server ends the read with a timeout exception.
				socket.setSoTimeout(600000);
				readUntilBlankLine(in, scratchPad);
				socket.setSoTimeout((int)CatfishService.getPushChannelDelay() + 480000);
				
				// The first byte of each 4-byte frame selects the push command; most are acknowledged with byte 3.
				readLoop:
				while ((len = in.read(scratchPad, 0, 4)) >= 0 && !aborted) {
					if (!aborted) {
						if (len == 0) {
							s = "---PUSH Channel:" + host + ":" + port + ": NO DATA: CONTINUE---";
						}
						else {
							// Only the first byte is examined, even when fewer than 4 bytes
							// arrived. 0 is echoed as a no-op; 4, 8, 5, 7 and 6 each trigger a
							// different fetch and are acknowledged with byte 3.
							switch (scratchPad[0]) {
								case 0:
									s = "---PUSH Channel:" + host + ":" + port + ": NOOP ---";
									sendControlByte((byte)0, out);
								break;
								
								case 4:
									s = "---PUSH Channel:" + host + ":" + port + ": NEW CONTROL MESSAGE ---";
									CatfishService.sendGetMessagesNow();
									sendControlByte((byte)3, out);
									break;
								case 8:
									s = "---PUSH Channel:" + host + ":" + port + ": NEW LOWPRIO MESSAGE ---";
									CatfishService.triggerGetMessages();
									sendControlByte((byte)3, out);
									break;
								case 5:
									s = "---PUSH Channel:" + host + ":" + port + ": Signal the service: NEW MESSAGE ---";
									CatfishService.requestChatMessages();
									sendControlByte((byte)3, out);
									break;
									case 7:
										s = "---PUSH Channel:" + host + ":" + port + ": NEW POOL MESSAGE ---";
										CatfishService.requestPoolMessages();
										sendControlByte((byte)3, out);
										break;
									
									case 6:
										s = "---PUSH Channel:" + host + ":" + port + ": NEW STATUS COMMENT ---";
										CatfishService.requestStatusComments();
										sendControlByte((byte)3, out);
										break;
							case 2:
								// Type 2 is consumed silently, with no reply.
								continue;
							default:
								// Any other byte is treated as the start of an HTTP response whose
								// header is skipped. The loop ends only when aborted.
								s = "---PUSH Channel:" + host + ":" + port + ": NON COMMAND ---";
								if (!aborted) {
									socket.setSoTimeout(600000);
									readUntilBlankLine(in, scratchPad);
									socket.setSoTimeout((int)CatfishService.getPushChannelDelay() + 480000);
									continue;
								}
								break readLoop;
							}
						}
					}
					else {
						s = "---PUSH Channel:" + host + ":" + port + ": ABORT...ABORT!!!---";
						break;
					}
				}
				if (!aborted)
					s = "---PUSH Channel:" + host + ":" + port + ": DROP (GRACEFULLY)---";
			} catch (Exception e) {
				// Connect, read and timeout errors all request a channel restart here, in addition
				// to the reconnect in finally.
				String s = "---PUSH Channel:" + host + ":" + port + ":" + e.toString();
				CatfishService.startPushChannel();
				
			} catch (Error e) {
				String s = "---PUSH Channel:" + host + ":" + port + ":" + e.toString();
				CatfishService.startPushChannel();
				
			}	finally{
				// Synchronized with abort and disconnect so they never close a socket that is
				// being nulled here.
				synchronized(this) {
					try {
						socket.close();
					} catch(IOException e) { }	catch(Error e){ }
					socket = null;
				}
				// Both branches clear the flags so a later run can start; only a non-aborted end
				// schedules a reconnect after 10000 ms.
				if (!aborted) {
					CatfishFlags.setPaused(false);
					CatfishFlags.setEnabled(false);
					CatfishService.activatePushChannel(10000);
				}
				else	{
					CatfishFlags.setPaused(false);
					CatfishFlags.setEnabled(false);
				}	
			}
		}
	}
}
