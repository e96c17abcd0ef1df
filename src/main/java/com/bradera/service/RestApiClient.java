package com.bradera.service;

import android.util.Log;

import com.bradera.event.StorageUtil;
import com.bradera.event.WriteChunkRunnable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.security.KeyStore;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class RestApiClient {

	private static KeyStore	keyStore = null;
	private static long lastSequence = 0;

	private static final Object	keyStoreLock = new Object();
	private static final Object lock = new Object();

	private DefaultHttpClient httpClient = null;

	/* doubles the chunk size, up to a maximum
	 */
	public static int growChunkSize(int currentChunkSize) {
		int maxChunkSize=1024*256;
		int retVal;
		
		// Zero stays zero and negative values keep doubling toward larger negatives, so callers
		// must start from a positive size.
		if ( currentChunkSize < maxChunkSize ) {
			// exponential growth
			retVal = currentChunkSize * 2;
			String str = "GROW CHUNKS TO "+String.valueOf(retVal);
		} else
			retVal = maxChunkSize;
		
		return retVal;
	}
	
	
	/* returns a unique (within the device) timestamp in milliseconds
	 */
	public static long uniqueTimeMillis() {
		long value = System.currentTimeMillis();
		
		// Unique timestamps rely on this lock and lastSequence being shared across all callers;
		// the wait(1) releases the lock while sleeping, so another caller may claim the same new
		// millisecond first, and the loop then waits again.
		synchronized(keyStoreLock) {
			// the timestamp needs to be unique
			// we will wait for the milliseconds to change
			while ( value == lastSequence ) {
				try {
					// An interrupt is swallowed and the loop simply re-reads the clock, so this
					// method never returns early on interruption.
					keyStoreLock.wait(1);
					} catch (InterruptedException e) {
				}
				value = System.currentTimeMillis();
			}
			lastSequence = value;
		}
		
		return lastSequence;
	}

    /**
     * Returns the parsed body on 200, SOMEERROR on 500, and FAILURE for any other status or
     * exception; every path that ends in FAILURE also drops the client's connections.
     */
    private ApiResult postText(URI postTarget, String jsonObj) 
    {
    	try {
    		
    		DefaultHttpClient httpClient = getHttpClient();

    		HttpPost httpPost = new HttpPost();
    		httpPost.setURI(postTarget);
    		httpPost.setEntity(new StringEntity(jsonObj));
    		HttpResponse response = httpClient.execute(httpPost);

    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
    			return parseMessageResponse(response);
    		}
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
    			HttpEntity entity1 = response.getEntity();
    			if (entity1 != null) {
    				// The body of a 500 is drained so the connection can be released before the
    				// result is returned.
    				entity1.consumeContent();
    			}
    			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    		}
    	} catch (ClientProtocolException e) {
    	} catch (AssertionError e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
    	}
    	shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }

    private ApiResult postForm(URI postTarget, ArrayList<NameValuePair> nameValuePairs) 
    {
    	try {
    		UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs);
    		DefaultHttpClient httpClient = getHttpClient();

    		HttpPost httpPost = new HttpPost();
    		httpPost.setURI(postTarget);
    		httpPost.setEntity(httpEntity);
    		HttpResponse response = httpClient.execute(httpPost);
    		// The caller's list is emptied after the request is sent, so it cannot be reused for a
    		// retry; on exceptions before this point it is left intact.
    		nameValuePairs.clear();
    		
    		// Unlike postText, the 500 body is not consumed here.
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
    			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    		}
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
    			return parseP2pResponse(response);
    		}
    	} catch (ClientProtocolException e) {
    	} catch (AssertionError e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
    	}
    	shutdownConnections();
    	return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);    
    	}

    /**
     * Reads the whole body into baos. pageIndex counts the bytes copied, e.g. two reads of 8192
     * and 1000 bytes leave pageIndex at 9384. A p2pwaitblock header yields P2P_WAITBLOCK even when
     * data was copied.
     */
    private ApiResult getToStream(URI postTarget, ArrayList<NameValuePair> nameValuePairs, ByteArrayOutputStream baos) 
    {
    	ApiResult result = null;
    	try {
    		UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs);
    		DefaultHttpClient httpClient = getHttpClient();

    		HttpGet httpGet = new HttpGet();
    		httpGet.setURI(postTarget);
    		HttpResponse response = httpClient.execute(httpGet);
    		HttpEntity entity = response.getEntity();
    		
    		Header cfprotHeader = response.getFirstHeader("X-CatfishProtocol");
    		
    		boolean hasCfprot = false;
    		if ( cfprotHeader != null && cfprotHeader.getValue() != null && cfprotHeader.getValue().compareTo("p2pwaitblock")==0 )
    			hasCfprot = true; 
    		
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
    			// A missing or unknown length (-1) is treated like an empty body, so a chunked
    			// response without Content-Length is reported as waitblock or SOMEERROR rather
    			// than read.
    			if (entity.getContentLength()<=0) {
    				// handle block not found / not present here				
    				if ( hasCfprot )
    					result=new ApiResult(this, ResultCode.CATFISHRESTAPI_P2P_WAITBLOCK);
    				else
    					result=new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
   					// Without the p2pwaitblock header an empty 200 is SOMEERROR here, whereas the
   					// file download methods report SUCCESS with pageIndex 0.
   					entity.consumeContent();
   					return result;
    			}
                if ( hasCfprot )
                	result = new ApiResult(this, ResultCode.CATFISHRESTAPI_P2P_WAITBLOCK);
				else
					result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);

				byte buffer[]= new byte[8192];

    			DataInputStream dis = new DataInputStream(response.getEntity().getContent());
    			
    			try {
    				result.pageIndex = 0; // increment as data is retrieved
    				while ( true ) {
    					int bytesRead =dis.read(buffer, 0, buffer.length);
    					// read returns -1 at end of stream; a zero return also ends the loop.
    					if ( bytesRead<= 0 ) break;
    					try {
    						baos.write(buffer, 0, bytesRead);
    					} catch (Exception e) {
    						// A write failure keeps whatever bytes were already copied in baos;
    						// pageIndex reflects only completed writes.
    						result.result=ResultCode.CATFISHRESTAPI_SOMEERROR;
    						break;
    					}
    					result.pageIndex = result.pageIndex + bytesRead;
    				}
    			} catch (IOException e) {
    				// On a read failure the connections are dropped before the finally block tries
    				// to close the stream, so the close there may itself fail and is only logged.
    				shutdownConnections();
    				result.result=ResultCode.CATFISHRESTAPI_FAILURE;
				} finally {
					try {
						dis.close();
						entity.consumeContent();
					} catch (IOException e) {
						e.printStackTrace();
					}
    			}
        		return result;    			
    		}
    		// 204 and 404 both map to NOTFOUND.
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_NO_CONTENT || response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) {
    			if (entity != null) {
    				entity.consumeContent();
    			}
    			return new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);
    		}
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
    			if (entity != null) {
    				entity.consumeContent();
    			}
    			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    		}
    	} catch (ClientProtocolException e) {
    	} catch (AssertionError e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
    	}
		shutdownConnections();
		result=new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        return result;
    	}

    
    /**
     * Same status handling as getToStream, except an empty 200 without the header is SUCCESS with
     * pageIndex 0 and an X-Cferr header on other statuses yields SOMEERROR. The caller owns fos
     * and must close it.
     */
    private ApiResult downloadToFile(URI postTarget, ArrayList<NameValuePair> nameValuePairs, FileOutputStream fos) 
    {
    	ApiResult result = null;
    	// The form entity built from nameValuePairs is never attached to the GET request, so the
    	// pairs are not sent; only postTarget is requested.
    	try {
    		UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs);
    		
    		DefaultHttpClient httpClient = getHttpClient();
    		HttpGet httpGet = new HttpGet();
    		httpGet.setURI(postTarget);
    		HttpResponse response = httpClient.execute(httpGet);
    		HttpEntity entity = response.getEntity();
    		
    		String recv = "HSC: "+String.valueOf(response.getStatusLine().getStatusCode());
    		
    		Header cfprotHeader = response.getFirstHeader("X-CatfishProtocol");
    		
    		boolean hasCfprot = false;
    		if ( cfprotHeader != null && cfprotHeader.getValue() != null && cfprotHeader.getValue().compareTo("p2pwaitblock")==0 )
    			hasCfprot = true; 
    		
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

    			if (response.getEntity().getContentLength()<=0) {
    				// handle block not found / not present here				
    				if ( hasCfprot ) {
    					if (entity != null) {
    						entity.consumeContent();
    					}
    					return new ApiResult(this, ResultCode.CATFISHRESTAPI_P2P_WAITBLOCK);
    				}
    				if (entity != null) {
    					entity.consumeContent();
    				}
    				result=new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
    				result.pageIndex=0;
    				return result;
    			}
                if ( hasCfprot )
    				result=new ApiResult(this, ResultCode.CATFISHRESTAPI_P2P_WAITBLOCK);
    			else
    				result=new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);

    			byte buffer[]= new byte[8192];

    			DataInputStream dis = new DataInputStream(response.getEntity().getContent());
    			
    			try {
    				result.pageIndex = 0; // increment as data is retrieved
    				while ( true ) {
    					int bytesRead =dis.read(buffer, 0, buffer.length);
    					if ( bytesRead<= 0 ) break;
    					try {
    						fos.write(buffer, 0, bytesRead);
    					} catch (Exception e) {
    						result.result=ResultCode.CATFISHRESTAPI_SOMEERROR;
    						break;
    					}
    					result.pageIndex = result.pageIndex + bytesRead;
    				}
    			} catch (IOException e) {
    				Log.e("CatfishRESTAPI", "Error: " + e.toString());
    				shutdownConnections();
    				result.result=ResultCode.CATFISHRESTAPI_FAILURE;
				} finally {
					try {
						dis.close();
						if (entity != null) {
    	    				entity.consumeContent();
    	    			}
					} catch (IOException e) {
						e.printStackTrace();
					}
        		}
        		return result;    			
    		}
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_NO_CONTENT || response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) {
    			if (entity != null) {
    				entity.consumeContent();
    			}
    			return new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);
    		}
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
    			if (entity != null) {
    				entity.consumeContent();
    			}
    			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    		}
    		// Reached only for statuses other than 200, 204, 404 and 500.
    		Header cferrHeader = response.getFirstHeader("X-Cferr");
    		if ( cferrHeader!=null && cferrHeader.getValue() != null ) {
    			String receivedCferrMessage = "Download Error (DROP): "+cferrHeader.getValue();
    			if (entity != null) {
    				entity.consumeContent();
    			}
    			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    		}
    		// Any other status is drained here and then falls through to FAILURE below.
    		if (entity != null) {
				entity.consumeContent();
			}
    	} catch (ClientProtocolException e) {
    	} catch (AssertionError e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
    	}
		shutdownConnections();
		result=new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        return result;
    	}
    
 // extra parameter: filename of the receiving file
    private ApiResult downloadToDispatcher(URI postTarget, ArrayList<NameValuePair> nameValuePairs, String receiveFileName) 
    {
    	ApiResult result = null;
    	try {
    		UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs);
    		DefaultHttpClient httpClient = getHttpClient();

    		HttpGet httpGet = new HttpGet();
    		httpGet.setURI(postTarget);
    		HttpResponse response = httpClient.execute(httpGet);
    		HttpEntity entity = response.getEntity();
    		
    		String recv = "HSC: "+String.valueOf(response.getStatusLine().getStatusCode());
    		
    		Header cfprotHeader = response.getFirstHeader("X-CatfishProtocol");
    		
    		boolean hasCfprot = false;
    		if ( cfprotHeader != null && cfprotHeader.getValue() != null && cfprotHeader.getValue().compareTo("p2pwaitblock")==0 )
    			hasCfprot = true; 
    		
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

    			
    			if (response.getEntity().getContentLength()<=0) {
    				// handle block not found / not present here				
    				if ( hasCfprot ) {
    					if (entity != null) {
    						entity.consumeContent();
    					}
    					return new ApiResult(this, ResultCode.CATFISHRESTAPI_P2P_WAITBLOCK);
    				}
    				if (entity != null) {
    					entity.consumeContent();
    				}
    				result=new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
    				result.pageIndex=0;
    				return result;
    			}
                if ( hasCfprot )
    				result=new ApiResult(this, ResultCode.CATFISHRESTAPI_P2P_WAITBLOCK);
    			else
    				result=new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);

    			byte buffer[]= new byte[8192];

    			DataInputStream dis = new DataInputStream(response.getEntity().getContent());
    			
    			try {
    				result.pageIndex = 0; // increment as data is retrieved
    				while ( true ) {
    					int bytesRead =dis.read(buffer, 0, buffer.length);
    					if ( bytesRead<= 0 ) break;
    					try {
    						// The same buffer is passed to every job and refilled by the next
    						// read; whether each job's data stays intact depends on
    						// WriteChunkRunnable copying it.
    						StorageUtil.enqueue(new WriteChunkRunnable(receiveFileName, buffer, bytesRead)); // add the write job to the queue
    					} catch (Exception e) {
    						result.result=ResultCode.CATFISHRESTAPI_SOMEERROR;
    						break;
    					}
    					// pageIndex counts bytes queued, not bytes written.
    					result.pageIndex = result.pageIndex + bytesRead;
    				}
    			} catch (IOException e) {
    				Log.e("CatfishRESTAPI", "Error: " + e.toString());
    				shutdownConnections();
    				result.result=ResultCode.CATFISHRESTAPI_FAILURE;
				} finally {
					try { 
    					dis.close();
    					if (entity != null) {
    						entity.consumeContent();
    	    			}
    				} catch (IOException e) {
    					e.printStackTrace();
    				} 
        		}
        		return result;    			
    		}
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_NO_CONTENT || response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) {
    			if (entity != null) {
    				entity.consumeContent();
    			}
    			return new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);
    		}
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
    			if (entity != null) {
    				entity.consumeContent();
    			}
    			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    		}    		
    	} catch (ClientProtocolException e) {
    	} catch (AssertionError e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
    	}
		shutdownConnections();
		result=new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        return result;
    	}
    	
    	
    
    /**
     * Status order differs from postText: 500 is checked first and its body is not consumed.
     */
    private ApiResult postBytes(URI postTarget, byte[] httpBinaryBody) 
    {    	
    	try {

    		DefaultHttpClient httpClient = getHttpClient();

    		HttpPost httpPost = new HttpPost();
    		httpPost.setURI(postTarget);
    		httpPost.setEntity(new ByteArrayEntity(httpBinaryBody));
    		HttpResponse response = httpClient.execute(httpPost);
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
    			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    		}
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
    			return parseP2pResponse(response);
    		}
    	} catch (ClientProtocolException e) {
    	} catch (AssertionError e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
    	}
    	shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    	}
    /**
     * POSTs data from a memory buffer
     * using a stream entity (suitable for chunks)
     * 
     * @param postTarget Target URI
     * @param httpBinaryBody Data buffer containing a chunk
     * @param chunksize Valid length in the buffer to be sent as the content of the POST request
     * @return the parsed response, or a failure result
     */
    private ApiResult postStream(URI postTarget, byte[] httpBinaryBody, int chunksize)
    {    	
    	
    	try {

    		DefaultHttpClient httpClient = getHttpClient();

    		HttpPost httpPost = new HttpPost();
    		// Only the first chunksize bytes of the buffer are sent; chunksize must not exceed
    		// httpBinaryBody.length, and the entity length equals chunksize so the request carries
    		// a fixed Content-Length.
    		ByteArrayInputStream bais = new ByteArrayInputStream(httpBinaryBody, 0, chunksize);

    		httpPost.setURI(postTarget);
    		HttpEntity streamEntity=new InputStreamEntity(bais, chunksize);
    		httpPost.setEntity(streamEntity);
    		HttpResponse response = httpClient.execute(httpPost);
    		
    		
    		String debugInfo = "RC="+response.getStatusLine().getStatusCode();
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
    			// A 200 reply is handed to parseChunkResponse for interpretation.
    			return parseChunkResponse(response);
    		}
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
    			HttpEntity entity=response.getEntity();
    			if (entity != null) {
    				entity.consumeContent();
    			}
    			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    		}
    		
    	} catch (ClientProtocolException e) {
    	} catch (AssertionError e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
    	}
		shutdownConnections();

        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    	}

    
    private ApiResult parseResponse(HttpResponse response) {
    	ApiResult result = null;
    	try {
    		HttpEntity entity = response.getEntity();
    		// entity is dereferenced before the null check below, so a response without a body
    		// lands in the catch and yields FAILURE.
    		String jsonStr = readStream(entity.getContent());
    		JSONObject jsonObj = new JSONObject(jsonStr);
    		if (entity != null) {
    			entity.consumeContent();
    		}
    		// Top-level keys are checked in order success, notfound, error, exception; the first
    		// one present decides the result.
    		if (jsonObj.has("success")) {
    			JSONObject succ = jsonObj.getJSONObject("success");
    			result=new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
    			// Each context fills different fields: url and topic carry pins rather than
    			// addresses. A success with an unlisted context still returns SUCCESS with nothing
    			// filled in.
    			if (succ.getString("context").compareTo("pinmanregister") == 0) {
    				result.url=succ.getString("longpin");
    			} else if (succ.getString("context").compareTo("pingen") == 0) {
    				result.topic=succ.getString("pin10d");
    			} 
    			else if (succ.getString("context").compareTo("pinmangetpinfromdev") == 0 ) {
    				String user_pin = succ.getString("userpin");
    				String user_longpin = succ.getString("userlongpin"); 
    				result.topic = user_pin; 
    				result.url   = user_longpin;
    			} 
    			else if (succ.getString("context").compareTo("pinmanchangeuserkey")==0) {
    				result.url=succ.getString("longpin");
    			} else if ( succ.getString("context").compareTo("pinmangetdevmessage")==0 ) {    				
    				// Only the ACCOUNT message type, compared by enum ordinal, produces an
    				// attachment; reordering MessageType would change which value matches.
    				if ( succ.getInt("messagetype") == MessageType.ACCOUNT.ordinal() ) {
    					MessageRecord accountRcrd = new MessageRecord();
    					accountRcrd.userPin=succ.getString("userpin");
    					accountRcrd.userKey=succ.getString("userkey");
    					accountRcrd.userLongPin=succ.getString("userlongpin");
    					accountRcrd.messageType=MessageType.ACCOUNT;
    					result.addAttachment(accountRcrd);
    				}
    				}
    		} else if (jsonObj.has("notfound")) {
    			shutdownConnections();
    			result=new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);
    		} else if (jsonObj.has("error")) {
    			JSONObject err = jsonObj.getJSONObject("error");
    			// Error codes 87 and 74 map to specific results; any other code becomes SOMEERROR.
    			if (err.getInt("code") == 87) {
    				shutdownConnections();
    				return new ApiResult(this, ResultCode.CATFISHRESTAPI_DEVICEID_ALREADYREGISTERED);
    			} else if (err.getInt("code") == 74) {
    				shutdownConnections();
    				return new ApiResult(this, ResultCode.CATFISHRESTAPI_PIN_ALLREADYEXISTS);
    			}
    			shutdownConnections();
    				result=new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    		} else if (jsonObj.has("exception")) {
    			shutdownConnections();
    			return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    		} else {
    			shutdownConnections();
    			result=new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    		}
    	} catch (Exception e) {
    		// Malformed JSON or a missing expected field inside a success object ends here as
    		// FAILURE, discarding any partially filled result.
    		Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
    		shutdownConnections();
    		return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    	}
    	return result;
    	}
   
}
