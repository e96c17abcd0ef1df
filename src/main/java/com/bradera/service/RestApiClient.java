/*
 * Wraps one pooled Apache HttpClient that talks to the messaging server. Each public method builds
 * a request URI, sends a GET or POST through a private transport helper, and hands a 200 reply to
 * a parser that maps the JSON body onto an ApiResult with a ResultCode. Query values are either
 * percent-encoded with URLEncodedUtils or concatenated raw. On most transport paths a 500 reply
 * becomes CATFISHRESTAPI_SOMEERROR, while other statuses and caught exceptions drop every pooled
 * connection through shutdownConnections and yield CATFISHRESTAPI_FAILURE. The client is built
 * lazily by getHttpClient and rebuilt after each shutdown. Static state (the last uniqueTimeMillis
 * value and the cached KeyStore) is shared by all instances and guarded by keyStoreLock.
 */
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
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import java.util.List;
import java.util.Locale;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;
import com.bradera.crypto.AesHelper;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;
import org.apache.http.conn.ClientConnectionManager;

public class RestApiClient {

	/**
	 * Built once from the embedded certificate by createSslSocketFactory and kept for the life of
	 * the process. Every client rebuilt after shutdownConnections reuses this same store instead
	 * of parsing the certificate again.
	 */
	private static KeyStore	keyStore = null;
	/**
	 * Last value handed out by uniqueTimeMillis. It is static, so every instance of the client
	 * draws from one sequence and two back-to-back calls anywhere in the process cannot return the
	 * same millisecond.
	 */
	private static long lastSequence = 0;

	/**
	 * Serves two roles: it guards the one-time KeyStore load in createSslSocketFactory, and it is
	 * the monitor uniqueTimeMillis holds and waits on. While a certificate load holds it,
	 * timestamp callers block until the load ends.
	 */
	private static final Object	keyStoreLock = new Object();
	private static final Object lock = new Object();

	/**
	 * Lazily built by getHttpClient and set back to null by shutdownConnections. Request methods
	 * always fetch it through getHttpClient, so a client dropped after a failure is transparently
	 * rebuilt, with a fresh connection pool, on the next request.
	 */
	private DefaultHttpClient httpClient = null;

	/* doubles the chunk size, up to a maximum
	 */
	public static int growChunkSize(int currentChunkSize) {
		// The cap is 262144 bytes. While the input is below it the size doubles, so 8192 becomes
		// 16384 and 131072 becomes 262144. Once the input is at or above the cap, the cap itself
		// is returned, so repeated calls settle at 262144.
		int maxChunkSize=1024*256;
		int retVal;
		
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
		// The clock is read once before the lock is taken; the loop below reads it again on every
		// pass while waiting.
		long value = System.currentTimeMillis();
		
		// Comparing with lastSequence and storing the new value happen in one critical section, so
		// two threads cannot both pass the check with the same millisecond and return equal
		// values.
		synchronized(keyStoreLock) {
			// the timestamp needs to be unique
			// we will wait for the milliseconds to change
			while ( value == lastSequence ) {
				// Each pass runs while the clock still shows the previously issued millisecond, so
				// only the last value is checked. A clock that moved backwards is accepted as it
				// stands. wait(1) releases keyStoreLock for up to a millisecond so other callers
				// are not blocked, and an interrupt is swallowed so the loop simply reads the
				// clock again.
				try {
					keyStoreLock.wait(1);
					} catch (InterruptedException e) {
				}
				value = System.currentTimeMillis();
			}
			// Record the issued value so the next caller must get a different one.
			lastSequence = value;
		}
		
		return lastSequence;
	}

    /**
     * Sends jsonObj as a UTF-8 string body by POST and maps the reply. A 200 goes to
     * parseMessageResponse. A 500 has its body drained and becomes SOMEERROR. Any other status or
     * a caught exception falls through to shutdownConnections and FAILURE. setUserActivity uses it
     * with its parameters already in the query of postTarget.
     */
    private ApiResult postText(URI postTarget, String jsonObj) 
    {
    	try {
    		
    		// On the first call, or after a shutdown, this builds the whole client, scheme
    		// registry and connection manager.
    		DefaultHttpClient httpClient = getHttpClient();

    		HttpPost httpPost = new HttpPost();
    		httpPost.setURI(postTarget);
    		// HTTP.UTF_8 fixes the body charset instead of leaving it to the entity's default, so
    		// non-Latin text reaches the server intact.
    		httpPost.setEntity(new StringEntity(jsonObj, HTTP.UTF_8));
    		HttpResponse response = httpClient.execute(httpPost);

    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
    			return parseMessageResponse(response);
    		}
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
    			HttpEntity entity1 = response.getEntity();
    			if (entity1 != null) {
    				// Draining the body lets the connection go back to the pool for the next
    				// request instead of staying tied to this response.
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
    	// Reached for every status other than 200 or 500 and for every caught exception. The whole
    	// pool is shut down, so the next request on this client starts over with a new client.
    	shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }

    /**
     * Form-encodes nameValuePairs into the POST body, using the entity's default charset, and
     * expects a p2p-style JSON reply. A 200 goes to parseP2pResponse. A 500 becomes SOMEERROR
     * without draining the body. Anything else drops the pool and returns FAILURE. openP2pChannel
     * and getP2pChannelInfo send through here.
     */
    private ApiResult postForm(URI postTarget, ArrayList<NameValuePair> nameValuePairs) 
    {
    	try {
    		UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs);
    		DefaultHttpClient httpClient = getHttpClient();

    		HttpPost httpPost = new HttpPost();
    		httpPost.setURI(postTarget);
    		httpPost.setEntity(httpEntity);
    		HttpResponse response = httpClient.execute(httpPost);
    		// The caller's list is emptied once execute returns, so the same list object cannot be
    		// posted again by mistake. If execute throws, the list keeps its entries.
    		nameValuePairs.clear();
    		
    		// The 500 check comes first and returns without consuming the entity, unlike postText.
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
     * GETs postTarget and copies the body into baos, returning a result whose pageIndex holds the
     * number of bytes received. The parameters reach the server only through the query string
     * already in postTarget. baos is not reset here, so bytes are appended to whatever the caller
     * left in it.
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
    		
    		// The server marks a block that is not ready yet with an X-CatfishProtocol header
    		// whose value is exactly p2pwaitblock. Any other value, or no header, leaves the flag
    		// false.
    		Header cfprotHeader = response.getFirstHeader("X-CatfishProtocol");
    		
    		boolean hasCfprot = false;
    		if ( cfprotHeader != null && cfprotHeader.getValue() != null && cfprotHeader.getValue().compareTo("p2pwaitblock")==0 )
    			hasCfprot = true; 
    		
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
    			// getContentLength is -1 when the reply carries no Content-Length, for example a
    			// chunked body, so such replies land here along with truly empty ones. Unlike
    			// downloadToFile, an empty 200 without the wait header counts as SOMEERROR here.
    			if (entity.getContentLength()<=0) {
    				// handle block not found / not present here				
    				if ( hasCfprot )
    					result=new ApiResult(this, ResultCode.CATFISHRESTAPI_P2P_WAITBLOCK);
    				else
    					result=new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
   					entity.consumeContent();
   					return result;
    			}
                // With data present the header still decides the code: the bytes are copied but
                // the result stays P2P_WAITBLOCK. Callers therefore need both the code and
                // pageIndex to know what arrived.
                if ( hasCfprot )
                	result = new ApiResult(this, ResultCode.CATFISHRESTAPI_P2P_WAITBLOCK);
				else
					result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);

				// Reads of up to 8192 bytes. A 20000-byte body typically arrives as 8192, 8192 and
				// 3616 bytes, leaving pageIndex at 20000. A read may return fewer bytes than
				// asked; the sum is still exact.
				byte buffer[]= new byte[8192];

    			DataInputStream dis = new DataInputStream(response.getEntity().getContent());
    			
    			try {
    				result.pageIndex = 0; // increment as data is retrieved
    				while ( true ) {
    					// read returns -1 at the end of the body; any result of 0 or less ends the
    					// loop.
    					int bytesRead =dis.read(buffer, 0, buffer.length);
    					if ( bytesRead<= 0 ) break;
    					try {
    						// A failing write stops the copy with SOMEERROR. Bytes already written
    						// stay counted in pageIndex and stay in baos.
    						baos.write(buffer, 0, bytesRead);
    					} catch (Exception e) {
    						result.result=ResultCode.CATFISHRESTAPI_SOMEERROR;
    						break;
    					}
    					result.pageIndex = result.pageIndex + bytesRead;
    				}
    			} catch (IOException e) {
    				// A read failure mid-body drops the pool and turns the result into FAILURE.
    				// The partial data and its count are kept in baos and pageIndex.
    				shutdownConnections();
    				result.result=ResultCode.CATFISHRESTAPI_FAILURE;
				} finally {
					try {
						// Runs on every path through the copy, so the stream is closed and the
						// connection released even after a read or write failure.
						dis.close();
						entity.consumeContent();
					} catch (IOException e) {
						e.printStackTrace();
					}
    			}
        		return result;    			
    		}
    		// 204 and 404 both mean the requested data is absent and map to NOTFOUND after the
    		// body is drained.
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
		// Any other status, for example 403, and every caught exception end here with the pool
		// dropped.
		shutdownConnections();
		result=new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        return result;
    	}

    
    /**
     * Same flow as getToStream but writes into fos. There are three differences. An empty 200
     * without the wait header is SUCCESS with pageIndex 0 rather than SOMEERROR. An unmatched
     * status carrying an X-Cferr header becomes SOMEERROR instead of FAILURE. fos is never flushed
     * or closed here, so the caller owns its lifetime.
     */
    private ApiResult downloadToFile(URI postTarget, ArrayList<NameValuePair> nameValuePairs, FileOutputStream fos) 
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

    			// An empty or unknown-length 200 is resolved without reading. It is P2P_WAITBLOCK
    			// when the header is set, otherwise SUCCESS with pageIndex 0. The entity is
    			// drained in both cases so the connection can be reused.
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
                // As in getToStream, the wait header keeps the code at P2P_WAITBLOCK even when
                // bytes follow.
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
    						// Bytes go straight to the file. pageIndex grows only after a write
    						// succeeds, so it equals the bytes actually handed to fos.
    						fos.write(buffer, 0, bytesRead);
    					} catch (Exception e) {
    						result.result=ResultCode.CATFISHRESTAPI_SOMEERROR;
    						break;
    					}
    					result.pageIndex = result.pageIndex + bytesRead;
    				}
    			} catch (IOException e) {
    				Log.e("CatfishRESTAPI", "Error: " + e.toString());
    				// A read failure drops the pool; fos keeps what was written before the
    				// failure.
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
    		// 204 and 404 both map to NOTFOUND, as in getToStream.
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
    		// For a status not handled above, an X-Cferr header is taken as an error reported by
    		// the server. It becomes SOMEERROR and the pool is kept; without the header the pool
    		// is dropped.
    		Header cferrHeader = response.getFirstHeader("X-Cferr");
    		if ( cferrHeader!=null && cferrHeader.getValue() != null ) {
    			String receivedCferrMessage = "Download Error (DROP): "+cferrHeader.getValue();
    			if (entity != null) {
    				entity.consumeContent();
    			}
    			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    		}
    		// No known status and no error header: drain the body, then fall through to the
    		// FAILURE path below.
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
    	// Same flow as downloadToFile, except each read is wrapped in a WriteChunkRunnable for
    	// receiveFileName and passed to StorageUtil.enqueue, which leaves the file writing to that
    	// queue. There is no X-Cferr check, so an unmatched status always ends in FAILURE with the
    	// pool dropped. getSticker uses it with the sticker id as the file name.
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

    			
    			// An empty or unknown-length 200 is resolved without queuing anything:
    			// P2P_WAITBLOCK with the header, otherwise SUCCESS with pageIndex 0.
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
    						// pageIndex counts bytes after enqueue returns, that is, bytes queued,
    						// not bytes known to be on disk. An exception from enqueue ends the
    						// loop with SOMEERROR.
    						StorageUtil.enqueue(new WriteChunkRunnable(receiveFileName, buffer, bytesRead)); // add the write job to the queue
    					} catch (Exception e) {
    						result.result=ResultCode.CATFISHRESTAPI_SOMEERROR;
    						break;
    					}
    					result.pageIndex = result.pageIndex + bytesRead;
    				}
    			} catch (IOException e) {
    				Log.e("CatfishRESTAPI", "Error: " + e.toString());
    				// A read failure drops the pool; jobs already queued for earlier chunks stay
    				// queued.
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
     * POSTs the whole array as a ByteArrayEntity, so every byte of httpBinaryBody is sent. A 200
     * goes to parseP2pResponse, a 500 becomes SOMEERROR without draining, and others FAILURE.
     * storeP2pChunk calls it and trims the array first when the block sits at an offset.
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
    		// Only the first chunksize bytes of httpBinaryBody are readable from this stream. The
    		// entity below declares the same length, so the request carries Content-Length
    		// chunksize even when the array is larger.
    		ByteArrayInputStream bais = new ByteArrayInputStream(httpBinaryBody, 0, chunksize);

    		httpPost.setURI(postTarget);
    		HttpEntity streamEntity=new InputStreamEntity(bais, chunksize);
    		httpPost.setEntity(streamEntity);
    		HttpResponse response = httpClient.execute(httpPost);
    		
    		
    		String debugInfo = "RC="+response.getStatusLine().getStatusCode();
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
    			// A 200 reply is parsed as a chunk acknowledgement carrying chunksize, photosize,
    			// bytestart and byteend.
    			return parseChunkResponse(response);
    		}
    		// A 500 body is drained before returning so the pooled connection stays usable.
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

    
    /**
     * Parses the JSON reply of the pin-management calls (registerPin, changeUserKey,
     * checkPinExists, generatePin, getPinFromDeviceId). A success object is read according to its
     * context field. notfound, error and exception objects map to result codes. Every non-success
     * branch also drops the pool, so the next request builds a new client.
     */
    private ApiResult parseResponse(HttpResponse response) {
    	ApiResult result = null;
    	try {
    		HttpEntity entity = response.getEntity();
    		// readStream returns null on a read error. The JSON parse then fails, and the catch
    		// below turns that into FAILURE.
    		String jsonStr = readStream(entity.getContent());
    		JSONObject jsonObj = new JSONObject(jsonStr);
    		if (entity != null) {
    			entity.consumeContent();
    		}
    		if (jsonObj.has("success")) {
    			JSONObject succ = jsonObj.getJSONObject("success");
    			result=new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
    			// Context decides which fields are filled. pinmanregister and pinmanchangeuserkey
    			// put longpin into url. pingen puts pin10d into topic. pinmangetpinfromdev fills
    			// topic with userpin and url with userlongpin. An unknown context still yields
    			// SUCCESS with no fields set.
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
    				// messagetype is compared with the ACCOUNT enum ordinal. Only an ACCOUNT
    				// message becomes a MessageRecord attachment carrying pin, user key and long
    				// pin; other types leave the SUCCESS result without attachments.
    				if ( succ.getInt("messagetype") == MessageType.ACCOUNT.ordinal() ) {
    					MessageRecord accountRcrd = new MessageRecord();
    					accountRcrd.pin=succ.getString("userpin");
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
    			// Codes 87 and 74 have dedicated result codes. Any other error code, or none,
    			// falls through to SOMEERROR.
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
    			// An exception object reports a server-side failure and maps to FAILURE rather
    			// than SOMEERROR.
    			shutdownConnections();
    			return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    		} else {
    			shutdownConnections();
    			result=new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    		}
    	} catch (Exception e) {
    		Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
    		shutdownConnections();
    		return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    	}
    	return result;
    	}
   

    // REST API client: response parsing and HTTP request helpers.
    private ApiResult parseResponse(HttpResponse response, boolean isGzip) {
        // Parses a message poll reply from getMessagesSince or getMessageTrace into a MESSAGES
        // result with one MessageRecord per entry; isGzip selects raw-deflate decoding. A reply
        // may instead carry an empty key, in which case the rdcounter read position is still
        // returned in timestamp.
        ApiResult result = null;
        String messages;
        try {
            HttpEntity entity = response.getEntity();
            // Only an explicit Content-Length of 0 takes this shortcut. An unknown length (-1) is
            // read, decoded and checked for emptiness further down.
            if (entity != null && entity.getContentLength() == 0) {
                entity.consumeContent();
                result = new ApiResult(this, ResultCode.CATFISHRESTAPI_EMPTY);
                return result;
            }
            if (isGzip) {
            	InflaterInputStream unzipStream = 
                        new InflaterInputStream(entity.getContent(), new Inflater(true));
            		try
            		{
            			messages = readStream(unzipStream);
            		}
            		catch (Exception e)
            		{
            			Log.e("CatfishRESTAPI", "Error decoding catfish stream");
            			// A decode failure returns SOMEERROR without dropping the pool. The
            			// finally still closes the inflater stream and, with it, the entity
            			// content.
            			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
            		}
                finally {
                    unzipStream.close();
                }

            } else {
                messages = readStream(entity.getContent());
            }
            if (entity != null)
                entity.consumeContent();
            
            JSONObject doc = null;
            // A blank body after decoding is treated the same as an explicit empty reply: EMPTY,
            // with no read counter.
            if (messages != null && messages.length() > 0)
                doc = new JSONObject(messages);
            else {
                // No more messages to receive. "empty"
                return new ApiResult(this, ResultCode.CATFISHRESTAPI_EMPTY);
            }
            
            String s = "Messages:" + doc.toString();
            

            if (doc.has("messages")) {
                JSONArray messArray = doc.getJSONArray("messages");

                result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS, ResponseKind.MESSAGES);
                // rdcounter is copied into timestamp only when present. Otherwise timestamp keeps
                // whatever ApiResult starts with.
                if (doc.has("rdcounter"))
                    result.timestamp = doc.getLong("rdcounter");
                
                int messCount = messArray.length();
                
                for (int i = 0; i < messCount; i++) {
                    // A missing required key such as sender, message or sequence throws
                    // JSONException. That aborts the whole reply with FAILURE and drops the pool,
                    // discarding records already built for earlier entries.
                    JSONObject o = messArray.getJSONObject(i);
                    
                    // Each message gets its own uniqueTimeMillis value. Within one millisecond
                    // every call after the first waits for the clock, so parsing 50 messages takes
                    // roughly 50 ms or more.
                    long createTimeStamp = uniqueTimeMillis();
                    

                    int messageType = o.getInt("messagetype");
                    // messagetype is an ordinal of MessageType. Values outside the enum are
                    // skipped, so one unknown type does not fail the rest of the reply.
                    if (messageType < 0 || messageType >= MessageType.values().length)
                        continue;
                    switch (MessageType.values()[messageType]) {

                        // The four P2P kinds carry transfer coordinates (channel, chunk size, byte
                        // range, sequence) instead of text, and all four become media records.
                        case P2PENDOFDATA:
                        case P2PCHANNELOPEN:
                        case P2PDATADELIVERED:
                        case P2PDATAREADY:
                            long channelId = o.getLong("channelid");
                            int chunkSize = o.getInt("chunksize");
                            int byteStart = o.getInt("bytestart");
                            int byteEnd = o.getInt("byteend");
                            long msgSequence = o.getLong("sequence");
                            
                            MessageRecord message = MessageRecord.obtainMedia(o.getString("sender"), messageType, channelId, 
                                    chunkSize, byteStart, byteEnd, msgSequence, 
                                    createTimeStamp);
                            
                        
                            result.addAttachment(message);
                            break;
                    	// Conference kinds are always built as ordered contact records. The
                    	// message's sequence is passed both as the sequence argument and as the
                    	// final ordering value.
                    	case BCASTCONFERENCE_LONGMESSAGE:
                    	case BCASTCONFERENCE_VIDEO:
                    		
                    		long objSequenceConference = 0;
                            long addRdCountConference = 0;
                            String objectOwnerConference = null;
                            if ((o ).has("objsequence")) {
                            	objSequenceConference = o.getLong("objsequence");
                            }
                            if ((o ).has("objectowner")) {
                                    objectOwnerConference = o.getString("objectowner");
                            }
                            
                            String senderNameConference = null;
                        	if ((o ).has("sendername")) {
                        		senderNameConference = o.getString("sendername");
							}
                        	if ((o ).has("rdcounter")) {
                            	addRdCountConference = o.getLong("rdcounter");
							}
                        	long msgSequenceConference = o.getLong("sequence");
                        	
                        	message = MessageRecord.obtainContactOrdered(o.getString("sender"),
                                    senderNameConference,
                                    o.getString("message"), messageType,
                                    o.getLong("sequence"), objSequenceConference, objectOwnerConference, createTimeStamp, addRdCountConference, msgSequenceConference);
                        	
                        	result.addAttachment(message);
                        	break;
                        // Every other type is a text message. objsequence, objectowner, sendername
                        // and rdcounter are optional and default to 0 or null.
                        default:
                        	long objSequence = 0;
                                   		long addRdCount = 0;
                        	String objectOwner = null;
                        	
                        	if ((o ).has("objsequence")) {
                        		objSequence = o.getLong("objsequence");
                        	}
                        	if ((o ).has("objectowner")) {
                                        objectOwner = o.getString("objectowner");
                        	}
                        	
                        	String senderName = null;
                        	if ((o ).has("sendername")) {
                        		senderName = o.getString("sendername");
							}
                        	if ((o ).has("rdcounter")) {
                            	addRdCount = o.getLong("rdcounter");
							}
                        	
                        	
                        	// With dataseq present the record is built as an ordered contact using
                        	// it; without dataseq a plain contact record is built.
                        	if ((o ).has("dataseq")) {
                        		long dataSquence = o.getLong("dataseq");
                        		message = MessageRecord.obtainContactOrdered(o.getString("sender"),
                        				senderName,
                        				o.getString("message"), messageType,
                        				o.getLong("sequence"), objSequence, objectOwner, createTimeStamp, addRdCount, dataSquence);
                        		result.addAttachment(message);
							}
                        	else {
                        		message = MessageRecord.obtainContact(o.getString("sender"),
                        				senderName,
                        				o.getString("message"), messageType,
                        				o.getLong("sequence"), objSequence, objectOwner, createTimeStamp, addRdCount);
                        		result.addAttachment(message);
                        	}
                            break;
                    }

                }
                return result;
            } else if (doc.has("empty")) {
                result = new ApiResult(this, ResultCode.CATFISHRESTAPI_EMPTY);
                if (doc.has("rdcounter"))
                    result.timestamp = doc.getLong("rdcounter");
                return result;
            }

        } catch (Exception e) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());

            shutdownConnections();

            result = new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);

            return result;
        }
        // Neither a messages nor an empty key was found: the pool is dropped and the reply counts
        // as SOMEERROR.
        shutdownConnections();
        result =new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        return result;
    }
    /*
     * HELPER METHODS
     */

    protected static String readStream(InputStream is) {

        // Reads the stream line by line into one string and always closes it. Line breaks are
        // dropped, so a two-line body a, b comes back as ab; that is harmless for JSON but changes
        // text where newlines matter. Any read failure, EOFException included, returns null
        // because fullBody is assigned only after the loop completes.
        String fullBody = null;

        // InputStreamReader without a charset decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            fullBody = sb.toString();
        } catch (EOFException e) {
        	 // Do nothing
        } catch (IndexOutOfBoundsException e) {
        	 Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
        } catch (IOException e) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
        } finally {
            try {
                // Closing here means callers never need to close the stream, and a failing close
                // is only logged.
                is.close();
            } catch (IOException e) {
                Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString() + ": IGNORE");
            }
        }
        
        return fullBody;
    }
    protected static URI toHttpsUri(String server) {
        URI httpsServerURI = null;

        String serverUriString = "https://" + server;
        try {
            httpsServerURI = new URI(serverUriString);
        } catch (URISyntaxException e) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
            return null;
        }

        String s = "Server: " + httpsServerURI;
        return httpsServerURI;
    }

    /**
     * Rebuilds an https URI as plain http on the fixed port 8001, keeping host, path and query and
     * dropping the original port. executeDataChunkPost, fetchRepository and
     * fetchRepositoryForCountry send through it. Returns null when the rebuilt string is not a
     * valid URI.
     */
    private static URI toNonSecureUri(URI httpsServerURI) {
        URI httpServerURI = null;
        try {
            httpServerURI =
                new URI("http://" + httpsServerURI.getHost() + ":8001" + httpsServerURI.getPath() +
                        "?" + httpsServerURI.getQuery());
            String s = " changeToNonSecureServerUri = " + httpServerURI.toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return httpServerURI;
    }

    private static long lastTimestamp = 0L;

    
    /**
     * Creates a KeyStore holding the certificate read from the stream.
     * 
     * @param pemInputStream a certificate input stream.
     * @param certAlias a certificate alias.
     * @return KeyStore
     */
    private static KeyStore loadCertificateStore(InputStream pemInputStream, String certAlias) {

        // BKS store from the BC provider. Every failure is swallowed. The caller gets null when
        // the store type or provider is missing, or a store that was never loaded when the
        // certificate cannot be read.
        KeyStore ks = null;
        try {
            ks = KeyStore.getInstance("BKS", "BC");
            
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
            Certificate cert = cf.generateCertificate(pemInputStream);

            // load(null, null) initialises an empty store, which must happen before any entry can
            // be added to it.
            ks.load(null, null);
            // The certificate is stored as a trusted-certificate entry under the alias given by
            // the caller.
            ks.setCertificateEntry(certAlias, cert);
            
        } 
        catch (Exception e) {
        }
       return ks;
    }

    /**
     * Uses a quarter of the file length, with 8192 as the floor and no upper limit. 100000 bytes
     * gives 25000. 20000 bytes gives 5000, so the result stays at 8192. 1000000 bytes gives
     * 250000.
     */
    public static int computeChunkSize(int fileLength) {
        int chunkSize = 8192;
        int calcDataTransferSize = fileLength/4;
        if (calcDataTransferSize > 8192) {
            String s = "SHRINK CHUNKS TO " + calcDataTransferSize;
            chunkSize = calcDataTransferSize;
        }
        return chunkSize;
    }

    /**
     * UTF-8 form POST used by most message, notify and conference calls. A 200 goes to
     * parseMessageResponse. A 500 is drained and becomes SOMEERROR. Any other status or a caught
     * exception drops the pool and returns FAILURE.
     */
    private ApiResult executePost(URI httpServerUri, ArrayList<NameValuePair> postParams) {
        try {

            String s = "executePOST: " + postParams.toString();
            UrlEncodedFormEntity requestBody = new UrlEncodedFormEntity(postParams, HTTP.UTF_8);
            
            DefaultHttpClient client = getHttpClient();
            HttpPost httpPost = new HttpPost();
            httpPost.setURI(httpServerUri);
            httpPost.setEntity(requestBody);

            s = "executePOSTURL: " + httpPost.getRequestLine().getUri();
            
            HttpResponse response = client.execute(httpPost);

            // Emptied only after execute returns, so a caller that reuses the list starts from
            // nothing. On an exception the caller's list keeps its entries.
            postParams.clear();
            
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                ApiResult result = parseMessageResponse(response);
                return result;
            } else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                HttpEntity entity = response.getEntity();
                if (entity != null)
                    entity.consumeContent();
                
                return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
            }
        } catch (ClientProtocolException e) {
        } catch (AssertionError ea) {
            ea.printStackTrace();
        } catch (Exception e) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
        }

        shutdownConnections();
        
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }
    
    /**
     * executeBytesPost
     * 
     * @param httpServerUri
     * @param postParams
     * @return ApiResult
     */
     private ApiResult executeBytesPost(URI httpServerUri, byte[] postParams) {
         // Posts the raw bytes as the whole body, with all parameters already in the URI, and
         // parses the reply as a message response. sendLongMessage is the caller.
         try {
 
             DefaultHttpClient client = getHttpClient();
             HttpPost httpPost = new HttpPost();
             httpPost.setURI(httpServerUri);
             ByteArrayEntity bae = new ByteArrayEntity(postParams);
             httpPost.setEntity(bae);
             HttpResponse response = client.execute(httpPost);
             
             if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                 ApiResult result = parseMessageResponse(response);
                 return result;
             } else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                 HttpEntity entity = response.getEntity();
                 if (entity != null)
                     entity.consumeContent();
                 
                 return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
             }
         } catch (ClientProtocolException e) {
         } catch (AssertionError ea) {
             ea.printStackTrace();
         }catch (Exception e) {
             Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
         }
         
         shutdownConnections();
         
         return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
     }
     
    /**
     * executeDataChunkPost
     * 
     * @param httpServerUriToDataServer
     * @param dataChunk
     * @param len number of bytes of dataChunk to send
     * @return
     */
    private ApiResult executeDataChunkPost(URI httpServerUriToDataServer, byte[] dataChunk, int len) {
        try {
            
            // The upload goes to the plain http form of the URI on port 8001, not to the https
            // address the caller built.
            URI httpAddDataChunkServerUri = toNonSecureUri(httpServerUriToDataServer);

            DefaultHttpClient client = getHttpClient();
            HttpPost httpPost = new HttpPost();
            // Only the first len bytes of dataChunk are sent. The entity below declares the same
            // length, so Content-Length is len.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(dataChunk, 0, len);
            
            httpPost.setURI(httpAddDataChunkServerUri);
            
            httpPost.setEntity(new InputStreamEntity(inputStream, len));
            
            HttpResponse response = client.execute(httpPost);
            String s = "executeDataChunkPOST: " + response.getStatusLine().getStatusCode();
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // The acknowledgement is parsed by parseChunkInfo, which reads datasize and
                // objsequence as well as the byte range.
                ApiResult result = parseChunkInfo(response);
                return result;
            } else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                HttpEntity entity = response.getEntity();
                if (entity != null)
                    entity.consumeContent();
                
                return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
            }
        } catch (ClientProtocolException e) {
            
        } catch (AssertionError ea) {
            ea.printStackTrace();
        }catch (Exception e) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
        }
        
        shutdownConnections();
        
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }

    /**
     *
     * @param response
     *            server response
     *            
     * @return ApiResult holding the user pin
     **/
    private ApiResult parsePinResponse(HttpResponse response) {
        // Reads the pin lookup reply of getPinToRestore. A success object may carry userpin, which
        // goes to topic, and longpin, which goes to url; either may be absent and leave its field
        // unset.
        String messages;
        ApiResult result;
        try {
            HttpEntity entity = response.getEntity();
            messages = readStream(entity.getContent());

            // A null body from readStream fails in the JSON parse and is turned into FAILURE by
            // the catch.
            JSONObject doc = new JSONObject(messages);
            String s = "Response: " + messages;
            if (entity != null)
                entity.consumeContent();
            
            if (doc.has("success")) {
                result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
                JSONObject success = doc.getJSONObject("success");
                if (success.has("userpin"))
                    result.topic = success.getString("userpin");
                if(success.has("longpin"))
                	 result.url = success.getString("longpin");
                return result;
            }
            else if (doc.has("error")) {
            	JSONObject resC = doc.getJSONObject("error");
            	// An error in the pinmangetpinfromdev context that still carries userpin is
            	// reported as SUCCESS with only topic set. Errors without it fall through to
            	// SOMEERROR and drop the pool.
            	if (resC.getString("context").compareTo("pinmangetpinfromdev") == 0) {
            		if (resC.has("userpin")) {
            			result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
                        result.topic = resC.getString("userpin");
                        return result;
                    }
                }
            }
            else if(doc.has("exception"))
            {
            	shutdownConnections();
            	
            	result = new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
              
            	return result;
            }
            
            shutdownConnections();
            
            result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
           
            return result;

        } catch (Exception e) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
            
            shutdownConnections();
            
            result = new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
            
            return result;
        }
       
    }
    /**
     * read a zip file and take the first zipped file content as a string
     * 
     * @param inputStream
     * @return
     */
	private static String readZipEntry(InputStream inputStream) {
		// Returns the text of the first non-directory entry of a zip stream, or null when there is
		// none or reading fails. parseRepoInfoResponse and parseHostList read their settings
		// through it.
		InputStream stream = null;

		try {
			ZipInputStream zis = new ZipInputStream(inputStream);

			// This is the ZipEntry
			ZipEntry entry = zis.getNextEntry();

			// iterate through Zip entries
			while (zis != null && entry != null && entry.isDirectory()) {
				// Directory entries have no content and are skipped, stepping to the next entry
				// until a file or the end is reached.
				zis.closeEntry();

				// get next entry
				entry = zis.getNextEntry();
			}

			if (entry != null) {

				stream = zis;
				// ZipInputStream signals end of stream at the end of the current entry, so
				// readStream reads exactly this one entry. Its close also closes the zip stream
				// and the stream underneath.
				String result = readStream(stream);
				return result;
			}
			// No file entry was found, so the archive is closed and null is returned.
			zis.close();

		} catch (IOException e) {
			e.printStackTrace();
			Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
		}
		return null;
	}

    /**
     * Like toNonSecureUri, but keeps the port of the given URI instead of forcing 8001.
     * verifyDevice, findByCustomId, updateNic and registerEmailPin send through it.
     */
    private static URI toNonSecureUriWithPort(URI httpsServerURI) {
        URI httpServerURI = null;
        try {
            httpServerURI =
                new URI("http://" + httpsServerURI.getHost() + ":" + httpsServerURI.getPort() +
                        httpsServerURI.getPath() + "?" + httpsServerURI.getQuery());
            String s = " changeToNonSecureServerUri = " + httpServerURI.toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return httpServerURI;
    }



    /**
     *
     * @param contactUri to post to
     * @param postParams form parameters
     * 
     * @return ApiResult
     */
	private ApiResult executeFormPost(URI contactUri, ArrayList<NameValuePair> postParams) {
        // Form POST whose reply body is drained unread. A 200 is plain SUCCESS, a 500 is
        // SOMEERROR, and anything else drops the pool with FAILURE. It suits calls where only the
        // status matters, such as photo completion and typing notifications.
        try {
         
            UrlEncodedFormEntity requestBody = new UrlEncodedFormEntity(postParams);
            DefaultHttpClient client = getHttpClient();
            HttpPost httpPost = new HttpPost();
            httpPost.setURI(contactUri);
            httpPost.setEntity(requestBody);
            HttpResponse response = client.execute(httpPost);

            // Clear the post parameters after posting
            postParams.clear();
            // Draining before the status checks frees the connection on every path, including the
            // 500 return.
            HttpEntity entity = response.getEntity();
            if (entity != null)
                entity.consumeContent();
            String s = "ps ---> " + response.getStatusLine().getStatusCode();
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                ApiResult result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
                
                return result;
            } else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
            	return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
            }
        } catch (ClientProtocolException e) {
        } catch (AssertionError ea) {
            ea.printStackTrace();
        }catch (Exception e) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());           
        }
        
        shutdownConnections();
     
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }
    

    /**
     * parseP2pResponse
     * 
     * @param response
     * @return
     */
    private ApiResult parseP2pResponse(HttpResponse response) {
        // Parses replies of the p2p calls. A success object gives SUCCESS. p2pchannelinfo fills
        // the channel fields. p2pwaitblock reports how far the stored and read bytes have got.
        // Unrecognised replies are SOMEERROR without dropping the pool; only a read or parse
        // failure drops it.
        String messages;
        ApiResult result;
        
        try {
            HttpEntity entity = response.getEntity();
            messages = readStream(entity.getContent());
        
            JSONObject doc = new JSONObject(messages);
            if (entity != null)
                entity.consumeContent();
            
            String s = "Messages:" + doc.toString();
            
            if (doc.has("success")) {
                doc.getJSONObject("success");
                result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
            }
            else if (doc.has("p2pchannelinfo")) {
            	JSONObject o = doc.getJSONObject("p2pchannelinfo");
                
                result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
                // All six channel keys are required, and a missing one throws and becomes FAILURE.
                result.p2pSender = o.getString("sender");
                result.p2pChunkSize = o.getInt("datasize");
                result.p2pChannelId = o.getLong("channelid");
                result.p2pTimestamp = o.getLong("timestamp");
                result.p2pDataName = o.getString("dataname");
                result.p2pBinaryStreamType = o.getInt("binarystream_type");
            }
            else if (doc.has("p2pwaitblock")) {
            	JSONObject o = doc.getJSONObject("p2pwaitblock");
                
                result = new ApiResult(this, ResultCode.CATFISHRESTAPI_P2P_WAITBLOCK);
                // The waiting block's bytestart is stored in p2pWaitBlockChunkSize. lastbytestored
                // and lastbyteread give the put and get positions, and the block length is reset
                // to 0.
                result.p2pWaitBlockChunkSize = o.getInt("bytestart");
                result.p2pLastBytePut = o.getInt("lastbytestored");
                result.p2pLastByteGet = o.getInt("lastbyteread");
                result.p2pBlockLength = 0;
            }
            else
            {
            	result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
            }
            
            return result;

        } catch (Exception e) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());

            shutdownConnections();

            result = new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
            
            return result;
        }
        
       
       
    }

    /**
     * UTF-8 form POST whose 200 reply is parsed by parseDataStorageInfo. getUserDataInfo is the
     * caller. Other statuses follow the same 500 / FAILURE rules as executePost.
     */
    private ApiResult executeFormPostParsed(URI httpServerUri,ArrayList<NameValuePair> postParams) {
		try {

            String s = "executePOST: " + postParams.toString();
            UrlEncodedFormEntity requestBody = new UrlEncodedFormEntity(postParams, HTTP.UTF_8);
            
            DefaultHttpClient client = getHttpClient();
            HttpPost httpPost = new HttpPost();
            httpPost.setURI(httpServerUri);
            httpPost.setEntity(requestBody);

            HttpResponse response = client.execute(httpPost);

            postParams.clear();
            s="ps ---> " + response.getStatusLine().getStatusCode();
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            	ApiResult result = parseDataStorageInfo(response);
               
                return result;
            } else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                HttpEntity entity = response.getEntity();
                if (entity != null)
                    entity.consumeContent();
               
                return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
            }
        } catch (ClientProtocolException e) {
        } catch (AssertionError ea) {
            ea.printStackTrace();
        }catch (Exception e) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
        }
        
        shutdownConnections();
       
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
	}
    /**
     * General reply parser for executePost and the account GETs. A success object becomes SUCCESS
     * with optional fields copied over. friendlistinfo gives the list's userpin and timestamp.
     * Error codes 65, 69 and 70 map to their own codes. Anything else is SOMEERROR without
     * dropping the pool; only a read or parse failure drops it.
     */
    private ApiResult parseMessageResponse(HttpResponse response) {
 
       try {

            HttpEntity entity = response.getEntity();
            String responseBody = readStream(entity.getContent());
            if (entity != null)
                entity.consumeContent();
            String s = "Messages:" + responseBody;
            JSONObject rsp = new JSONObject(responseBody);

            if (rsp.has("success")) {
                JSONObject success = rsp.getJSONObject("success");
                ApiResult result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
                // timestamp is stored in timestampF, not in timestamp.
                if (success.has("timestamp")) {
                    result.timestampF = success.getLong("timestamp");
                }
                // objsequence is read first and sequence overwrites it when both exist.
                // objsequence 5 with sequence 9 leaves 9; with neither, 0 is used.
                long ordMessseqStr = 0;
                String objectOwner = null;
                if(success.has("objectowner"))
                {
                	objectOwner = success.getString("objectowner");
                }
                if (success.has("objsequence")) {
                    ordMessseqStr = success.getLong("objsequence");
                }
                if (success.has("sequence")) {
                    ordMessseqStr = success.getLong("sequence");
                }
                // A message field produces an attachment with no sender and type 0, ordered by the
                // sequence picked above. The same text is also copied into extraInfo below.
                if (success.has("message")) {
                    MessageRecord message = MessageRecord.obtainContact(null,
                            null,
                            success.getString("message"), 0, 0, ordMessseqStr, objectOwner, 0, 0);
                    result.addAttachment(message);
                }
                // Optional extras: code goes to rank, customid to reason, status to flag and nic
                // to topic.
                if(success.has("code"))
                {
                	result.rank = success.getInt("code");
                }
                if(success.has("message"))
                {
                	result.extraInfo = success.getString("message");
                }
                if(success.has("customid"))
                {
                	 result.reason = success.getString("customid");
                }
                if(success.has("status"))
                {
                	result.flag = success.getInt("status");
                }
                if(success.has("nic"))
                {
                	result.topic = success.getString("nic");
                }
                return result;
            } 
            else if (rsp.has("friendlistinfo")) {
                JSONObject friendlistinfo = rsp.getJSONObject("friendlistinfo");
                ApiResult result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
                result.topic = friendlistinfo.getString("userpin");
                result.timestampF = friendlistinfo.getLong("timestamp");
               
                return result;
            } else if (rsp.has("error")) {
                // An error without code, or with a code other than 65, 69 or 70, falls through to
                // SOMEERROR.
                JSONObject error = rsp.getJSONObject("error");
                if (error.has("code")) {
                    if (error.getInt("code") == 65) {
                        ApiResult result = new ApiResult(this, ResultCode.CATFISHRESTAPI_INVALID_TOPIC);
                        return result;
                    } else if (error.getInt("code") == 69) {
                        ApiResult result = new ApiResult(this, ResultCode.CATFISHRESTAPI_INVALID_MEMBER_TOPIC);
                        return result;
                    } else if (error.getInt("code") == 70) {
                        ApiResult result = new ApiResult(this, ResultCode.CATFISHRESTAPI_INVALID_ACTION_TOPIC);
                        return result;
                    }

                }

            }
        } catch (Exception e) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
            shutdownConnections();
            ApiResult result = new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
            return result;
        }
        ApiResult result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        return result;

		
	}

    

    /**
     * Signs message with HMAC-SHA1 under the fixed signing key and returns 40 lowercase hex
     * digits. getBytes uses the platform default charset, so the server must hash the same byte
     * sequence. Callers join the signed fields without separators, so their order is part of the
     * signature.
     */
    private static String hmacSha1Hex(String message)
            throws InvalidKeyException, NoSuchAlgorithmException {
        SecretKeySpec signingKey = new SecretKeySpec(
                "YOUR_HMAC_SECRET".getBytes(),
                "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte rawHmac[] = mac.doFinal(message.getBytes());
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < rawHmac.length; i++) {
            // Masking to 0-255 makes negative bytes print as two hex digits, and values up to 0x0F
            // get a leading zero. Byte 0x0A becomes 0a and byte -1 becomes ff, so every byte
            // yields exactly two characters.
            int value = rawHmac[i] & 0xFF;
            if (value <= 0x0F) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(value));
        }
        return hexString.toString();
    }

    /**
     * Builds the SSLSocketFactory for the https scheme from a KeyStore holding the single embedded
     * PEM certificate. The store is created on first use and cached in keyStore. A new factory is
     * built for each new client. Returns null when anything fails.
     */
    private static SSLSocketFactory createSslSocketFactory() {

        try {

            if (keyStore == null) {
                // The load runs under keyStoreLock; the cached store is reused by every later
                // call.
                synchronized (keyStoreLock) {
                    InputStream instream = new ByteArrayInputStream(
                            "-----BEGIN CERTIFICATE-----\nMIIDIjCCAgqgAwIBAgIIAdpmOBad0jIwDQYJKoZIhvcNAQELBQAwNjEgMB4GA1UE\nChMXQnJhZGVyYSBzZXJ2ZXIgc3RhbmQtaW4xEjAQBgNVBAMTCTEyNy4wLjAuMTAg\nFw0yNjEyMTMyMDEyMzdaGA8yMTI2MTExOTIwMTIzN1owNjEgMB4GA1UEChMXQnJh\nZGVyYSBzZXJ2ZXIgc3RhbmQtaW4xEjAQBgNVBAMTCTEyNy4wLjAuMTCCASIwDQYJ\nKoZIhvcNAQEBBQADggEPADCCAQoCggEBALGJLJrYt3jod1gBxMi0tosgR3IQ30eP\nXwtPYrxVz6JogA3p6qy1ITXicSrNhnytYp7d97ZCrgPRThdILEu+war/r5GLZw6u\nomo6k0UZLpFzAMmp7BALMDPtUO9g/1J+s6JMDL5kSZ2pE7nwAJYykiItLJFjOWpQ\nQHyDBYJqd2kwsxbFO41FlvIkn/2gU63+N2h6jltm0SMsH7R0LvqHoGbsjS+nmXFw\nEPcb0XoAqeNPfi6ZnODmYfZU3lptUDtEnNMz9I4QuTXG0CtPhgKtgJqT5KYnfD7O\npxYu0iT63Jcdo4IbSQ2WAnAeT7ICK/9S85WMjWfpAZzMYemUM51k1VMCAwEAAaMy\nMDAwHQYDVR0OBBYEFFhW+PUl91vMk94qdw8PKS8d5Z90MA8GA1UdEQQIMAaHBH8A\nAAEwDQYJKoZIhvcNAQELBQADggEBAD1+/k6v5HHbXXmDzVoe8Uf2Wo8wwS3ydLda\n9FO7pH0wjMMvzbH1bbO/ZhQwpolDF9+3V85/qXOJqxNS3ByOJNq7JwLG1iaIpsPx\nH6za/lRUyTVZdGMHulF3YwkA4JScNzsP3+u5wxhdGq9SbgyAbHHfMGgkT2C9DwJF\nzvPqJ9+qIAnsf/K1UvA1CsBXFjfQ909ceEbwo9snZEoP1N1/GfDP9SE2f3KlBP6W\nxrxO3QVyr7YOEOuMK5KF7GV6btVWYqWb4ooYdr0OMix9IgC/FVeRNNXlkG1RIPIQ\nC1JSURaRKngW6s1fn8F7m21BnQuD3KcInyxse//8kfvSEqptk1I=\n-----END CERTIFICATE-----\n".getBytes());
                    // The PEM text is parsed as X.509 by loadCertificateStore and stored under a
                    // fixed alias.
                    keyStore = loadCertificateStore(instream,
                            "Bradera");
                    try {
                        instream.close();
                    } catch (IOException e) {
                        Log.e("CatfishRESTAPI", "ERROR ="
                                + e.getMessage());
                    }
                }
            }

            // Trust is limited to the embedded certificate; host names are not checked
            SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore);
            socketFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

            return socketFactory;

        } catch (Exception e) {
            Log.e("CatfishRESTAPI", "ERROR =" + e.getMessage());
        }

        // A null factory makes the https Scheme registration in getHttpClient fail with an
        // exception.
        return null;
    }

    /**
     * UTF-8 form POST whose 200 reply is parsed by parseDataSlinkInfo. arg is emptied after the
     * exchange. getUserSlinkInfo is the caller.
     */
    private ApiResult postFormForSlinkInfo(URI server, ArrayList arg)
    {
        try 
        {
            UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(arg, "UTF-8");
            DefaultHttpClient httpClient = this.getHttpClient();
            HttpPost httppost = new HttpPost();
            httppost.setURI(server);
            httppost.setEntity(reqEntity);
            HttpResponse response = httpClient.execute(httppost);
            arg.clear();

            if (response.getStatusLine().getStatusCode() == 200) {
                return parseDataSlinkInfo(response);
            }else
                if(response.getStatusLine().getStatusCode() == 500)
                {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        entity.consumeContent();
                    }
                    return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
                }
                

        } catch (ClientProtocolException e) {
        } catch (AssertionError ex) {
            ex.printStackTrace();
        } catch (Exception ex2) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex2.toString());
        }
        shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }
      
    /**
     * Same as postFormForSlinkInfo but parses the reply with parseDataName. getDatasetName is the
     * caller.
     */
    private ApiResult postFormAndParseResult(URI server, ArrayList arg)
    {
        try 
        {
            UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(arg, "UTF-8");
            DefaultHttpClient httpClient = this.getHttpClient();
            HttpPost httppost = new HttpPost();
            httppost.setURI(server);
            httppost.setEntity(reqEntity);
            HttpResponse response = httpClient.execute(httppost);
            arg.clear();

            if (response.getStatusLine().getStatusCode() == 200) {
                return parseDataName(response);
            }else
                if(response.getStatusLine().getStatusCode() == 500)
                {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        entity.consumeContent();
                    }
                    return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
                }
                

        } catch (ClientProtocolException e) {
        } catch (AssertionError ex) {
            ex.printStackTrace();
        } catch (Exception ex2) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex2.toString());
        }
        shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }

    
       
    /**
     * Parses getProfileInfo replies. pin and userstatusseq are required. name and status default
     * to a single space. photo available sets connected, and photo incomplete sets finished. size
     * and currsize fill retryCount and sentCount.
     */
    private ApiResult parseProfileInfoResponse(HttpResponse response)
    {  
        
        try {
            HttpEntity entity = response.getEntity();
            InputStream ips = entity.getContent();
            String messages = readStream(ips);

            if (entity != null) {
                entity.consumeContent();
            }
            JSONObject jsonObj = new JSONObject(messages);
            JSONObject result;

            if (jsonObj.has("userprofile")) {
                result = jsonObj.getJSONObject("userprofile");

                ApiResult tempApiResult = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
                tempApiResult.topic = result.getString("pin");
                if(result.has("name"))
                    tempApiResult.memberTopic = result.getString("name");
                else
                    tempApiResult.memberTopic = " ";

                if(result.has("status"))
                    tempApiResult.actionTopic = result.getString("status");
                else
                    tempApiResult.actionTopic =" ";

                tempApiResult.startTime = result.getLong("userstatusseq");              

                tempApiResult.connected = false;
                // photo, size and currsize are required; a reply missing any of them throws and
                // becomes FAILURE with the pool dropped.
                if (result.getString("photo").compareTo("available") == 0) {
                    tempApiResult.connected = true;
                }

                tempApiResult.finished = false;
                if (result.getString("photo").compareTo("incomplete") == 0) {
                    tempApiResult.finished = true;
                }
                
                tempApiResult.retryCount = result.getInt("size");
                tempApiResult.sentCount = result.getInt("currsize");
                return tempApiResult;
            } else if (jsonObj.has("notfound")) {
                return new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);
            } else if (jsonObj.has("error")) {
                result = jsonObj.getJSONObject("error");
                if (!result.has("code")) {
                    return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
                }
                // Error code 9 is taken as not found. Other codes fall through to SOMEERROR
                // without dropping the pool.
                if (result.getInt("code") == 9) {
                    return new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);
                }
            }

        } catch (Exception ex) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
            shutdownConnections();
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }

        return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    }   
   
    /**
     * Parses getUserActivity replies. userpin goes to topic. The optional timestamp goes to
     * sizeBytes, with 0 when absent. The optional data goes to caption, with a single space when
     * absent.
     */
    private ApiResult parseUserActivityResponse(HttpResponse response)
    {  
        
        try {
            HttpEntity entity = response.getEntity();
            InputStream ips = entity.getContent();
            String messages = readStream(ips);

            if (entity != null) {
                entity.consumeContent();
            }
            Log.e("CatfishRESTAPI", "Messages USERACTIVITY:" + messages);
            JSONObject jsonObj = new JSONObject(messages);
            JSONObject result;

            if (jsonObj.has("success")) {
                result = jsonObj.getJSONObject("success");

                ApiResult tempApiResult = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
                    tempApiResult.topic = result.getString("userpin");
                    if(result.has("timestamp"))
                            tempApiResult.sizeBytes = result.getLong("timestamp");
                    else
                        tempApiResult.sizeBytes = 0;

                    if(result.has("data"))
                        tempApiResult.caption = result.getString("data");
                    else
                        tempApiResult.caption = " ";
                                      
                return tempApiResult;
            } else if (jsonObj.has("notfound")) {
                return new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);
            } else if (jsonObj.has("error")) {
                result = jsonObj.getJSONObject("error");
                if (!result.has("code")) {
                    return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
                }
                if (result.getInt("code") == 9) {
                    return new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);
                }
            }

        } catch (Exception ex) {
            Log.e("CatfishRESTAPI", "ERROR SAAT PASRING KAH?" + ex.toString());
            shutdownConnections();
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }

        return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    } 
      
    /**
     * Parses getProfileTag replies. The layout matches the user activity parser, but pin is read
     * instead of userpin and tagdata instead of data.
     */
    private ApiResult parseDataProfileResponse(HttpResponse response)
    {  
        
        try {
            HttpEntity entity = response.getEntity();
            InputStream ips = entity.getContent();
            String messages = readStream(ips);

            if (entity != null) {
                entity.consumeContent();
            }
            Log.e("CatfishRESTAPI", "Messages DATA PROFILE:" + messages);
            JSONObject jsonObj = new JSONObject(messages);
            JSONObject result;

            if (jsonObj.has("success")) {
                result = jsonObj.getJSONObject("success");

                ApiResult tempApiResult = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
                    
                    tempApiResult.topic = result.getString("pin");
                    if(result.has("timestamp"))
                            tempApiResult.sizeBytes = result.getLong("timestamp");
                    else
                        tempApiResult.sizeBytes = 0;

                    if(result.has("tagdata"))
                        tempApiResult.caption = result.getString("tagdata");
                    else
                        tempApiResult.caption = " ";
                                      
                return tempApiResult;
            } else if (jsonObj.has("notfound")) {
                return new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);
            } else if (jsonObj.has("error")) {
                result = jsonObj.getJSONObject("error");
                if (!result.has("code")) {
                    return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
                }
                if (result.getInt("code") == 9) {
                    return new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);
                }
            }

        } catch (Exception ex) {
            Log.e("CatfishRESTAPI", "ERROR SAAT PASRING KAH?" + ex.toString());
            shutdownConnections();
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }

        return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    } 
    
    /**
     * Parses getRepoInfo2 replies. size, objname and mimetype are each optional and are copied to
     * ackCount, localPath and mimeType when present.
     */
    private ApiResult parseFileInfoResponse(HttpResponse response)
    {
        try {
            HttpEntity entity = response.getEntity();
            InputStream ips = entity.getContent();
            String messages = readStream(ips);
            if (entity != null) {
                entity.consumeContent();
            }

            JSONObject jsonObj = new JSONObject(messages);
            JSONObject result;

            if (jsonObj.has("success")) {
                result = jsonObj.getJSONObject("success");
                ApiResult tempApiResult = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
                if(result.has("size")) tempApiResult.ackCount = result.getInt("size");
                if(result.has("objname")) tempApiResult.localPath = result.getString("objname");
                if(result.has("mimetype")) tempApiResult.mimeType = result.getString("mimetype");
                           
                return tempApiResult;

            } else if (jsonObj.has("notfound")) {
                return new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);
            } else if (jsonObj.has("error")) {
                result = jsonObj.getJSONObject("error");
                if (!result.has("code")) 
                    return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
                
                if (result.getInt("code") == 9) 
                    return new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);

            }

        } catch (Exception ex) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
            shutdownConnections();
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    }
     
    /**
     * Turns servername, which callers pass with path and query already appended, into an https
     * URI. URI(String) rejects characters such as spaces. A raw, unencoded parameter value
     * containing one makes this return null, and the caller reports SOMEERROR.
     */
    private static URI buildServerUri(String servername)
    {
        URI server = null;

        try {
            server = new URI("https://" + servername);
        } catch (URISyntaxException ex) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
            return null;
        }

        return server;
    }   

    /**
     * Get a single instance of the http client. If one is not available it will
     * be instantiated.
     * 
     * @return the shared http client
     */
    protected DefaultHttpClient getHttpClient()
    {

        // Built on the first call after construction, or after shutdownConnections cleared the
        // field. All later calls return the same instance and share its pool.
        if (this.httpClient == null) {
            
            //Setup Params
            BasicHttpParams params = new BasicHttpParams();
            // 20 s to connect and 15 s of socket silence before a read fails. A download that
            // stalls for 15 s therefore ends in the IOException path of the helpers.
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 15 * 1000);
            // With stale checking off, a pooled connection the server has closed is only
            // discovered when a request on it fails; closeStaleConnections prunes idle ones.
            HttpConnectionParams.setStaleCheckingEnabled(params, false);
            HttpConnectionParams.setSocketBufferSize(params, 8192);
            HttpConnectionParams.setTcpNoDelay(params, true);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setUserAgent(params, "Bradera/1.1");

            
            SchemeRegistry schemeRegistry = new SchemeRegistry();    

            //Support for HTTP and HTTPS connection
            schemeRegistry.register(new Scheme("http",
                    PlainSocketFactory.getSocketFactory(), 80));
            // https uses the factory built from the embedded certificate on port 443. Plain http
            // on port 80 is registered above for the non-secure URIs.
            schemeRegistry.register(new Scheme("https",
                    createSslSocketFactory(), 443));
 
            // The thread-safe manager lets several threads share this one client and its pool.
            ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
            httpClient = new DefaultHttpClient(connManager, params);
            
            // Allows one retry after an I/O failure, even when the request was already fully sent.
            // A POST can therefore reach the server twice.
            DefaultHttpRequestRetryHandler retryhandler = new DefaultHttpRequestRetryHandler(1, true);
            httpClient.setHttpRequestRetryHandler(retryhandler);
            httpClient.setRoutePlanner(new DefaultHttpRoutePlanner(schemeRegistry));
            httpClient.setKeepAliveStrategy(new TimeoutKeepAliveStrategy(this));
            httpClient.setReuseStrategy(new DefaultConnectionReuseStrategy());
            
        }
        return this.httpClient;
    }

    private ApiResult parseRepoInfoResponse(HttpResponse response)
    {
        try {
            HttpEntity entity = response.getEntity();
            InputStream ips = entity.getContent();
            // readZipEntry closes the content stream itself, so consumeContent below has nothing
            // left to read.
            String messages = readZipEntry(ips);
            if (entity != null) {
                entity.consumeContent();
            }
            // A null or empty archive text is SOMEERROR without dropping the pool.
            if (messages == null) {
                return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
            }
            if (messages.length() <= 0) {
                return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR); 
            }

            JSONObject jsonObj = new JSONObject(messages);
            JSONObject result;

            // The presence of obsolete marks success. The optional fields are copied: obsolete to
            // deviceId, content_ver to statusCode, revision to errorCode, version to groupId,
            // versioncode to label, releasecode to hint, description to token.
            if (jsonObj.has("obsolete")) {
                ApiResult tempApiResult = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
                if (jsonObj.has("obsolete")) {
                    tempApiResult.deviceId = jsonObj.getString("obsolete");
                }
                if (jsonObj.has("content_ver")) {
                    tempApiResult.statusCode = jsonObj.getInt("content_ver");
                }
                if (jsonObj.has("revision")) {
                    tempApiResult.errorCode = jsonObj.getInt("revision");
                }

                if (jsonObj.has("version")) {
                    tempApiResult.groupId = jsonObj.getString("version");
                }
                if (jsonObj.has("versioncode")) {
                    tempApiResult.label = jsonObj.getString("versioncode");
                }
                if (jsonObj.has("releasecode")) {
                    tempApiResult.hint = jsonObj.getString("releasecode");
                }
                if (jsonObj.has("description")) {
                    tempApiResult.token = jsonObj.getString("description");
                }

                // Contributors are flattened into one string with one line per entry. Entries A
                // with x and B with y give A as x, newline, B as y, newline. A missing name or
                // contribution throws and becomes FAILURE.
                if (jsonObj.has("contributors")) {

                    StringBuilder s = new StringBuilder();
                    JSONArray Cont = jsonObj.getJSONArray("contributors");
                    int length = Cont.length();
                    for (int i = 0; i < length; i++) {
                        result = Cont.getJSONObject(i);
                        s.append(result.getString("name"));
                        s.append(" as ");
                        s.append(result.getString("contribution"));
                        s.append("\n");
                    }
                    tempApiResult.nonce = s.toString();
                   
                }
                return tempApiResult;
            } else if (jsonObj.has("notfound")) {
                return new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);
            } else if (jsonObj.has("error")) {
                result = jsonObj.getJSONObject("error");
                if (!result.has("code")) {
                    return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
                }
                if (result.getInt("code") == 9) {
                    return new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);
                }
            }

        } catch (Exception ex) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
            shutdownConnections();
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }

        return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    }
  





	/**
	 * Parses fetchRepo replies into five parallel lists indexed by entry. name goes to files,
	 * preview to contacts, package to pools, packagename to comments and ver to likes.
	 */
	private ApiResult parseAppList(HttpResponse response) {
		String result;
		ApiResult ret;
		try {
			HttpEntity entity = response.getEntity();
			InputStream ins = entity.getContent();
			result = readStream(ins);

			JSONObject jsonFool = new JSONObject(result);
			if (entity != null) {
				entity.consumeContent();
			}
			if (jsonFool.has("success")) {
				JSONObject obj = jsonFool.getJSONObject("success");
				ret = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS,
						ResponseKind.MESSAGES);

				JSONArray listArray = obj.getJSONArray("list");
				int listSize = listArray.length();
				ArrayList<String> paramArray0 = new ArrayList<String>();
				ArrayList<String> paramArray1 = new ArrayList<String>();
				ArrayList<String> paramArray2 = new ArrayList<String>();
				ArrayList<String> paramArray3 = new ArrayList<String>();
				ArrayList<String> paramArray4 = new ArrayList<String>();

				for (int i = 0; i < listSize; i++) {
					JSONObject jobj = listArray.getJSONObject(i);
					// Missing keys add null, so every list keeps the same length and index i names
					// the same entry in all five.
					String value0 = null;
					if (jobj.has("name")) {
						value0 = jobj.getString("name");
					}
					String value1 = null;
					if (jobj.has("preview")) {
						value1 = jobj.getString("preview");
					}
					String value2 = null;
					if (jobj.has("package")) {
						value2 = jobj.getString("package");
					}
					String value3 = null;
					if (jobj.has("packagename")) {
						value3 = jobj.getString("packagename");
					}
					String value4 = null;
					if (jobj.has("ver")) {
						value4 = jobj.getString("ver");
					}
					paramArray0.add(value0);
					paramArray1.add(value1);
					paramArray2.add(value2);
					paramArray3.add(value3);
					paramArray4.add(value4);
				}
				ret.files = paramArray0;
				ret.contacts = paramArray1;
				ret.pools = paramArray2;
				ret.comments = paramArray3;
				ret.likes = paramArray4;

			} else {
				return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
			}
		} catch (Exception e) {
			Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
			shutdownConnections();
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
		}

		return ret;
	}

	/**
	 * Parses getRepo replies. Each item's filename, file and code go into three parallel lists
	 * (files, contacts, pools), with null for a missing key so the indices stay aligned.
	 */
	private ApiResult parseFileList(HttpResponse response) {
		String result;
		ApiResult ret;
		try {
			HttpEntity entity = response.getEntity();
			InputStream ins = entity.getContent();
			result = readStream(ins);

			JSONObject jsonFool = new JSONObject(result);
			if (entity != null) {
				entity.consumeContent();
			}
			if (jsonFool.has("success")) {
				JSONObject obj = jsonFool.getJSONObject("success");
				ret = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS,
						ResponseKind.MESSAGES);

				JSONArray listArray = obj.getJSONArray("items");
				int listSize = listArray.length();

				ArrayList<String> paramArray0 = new ArrayList<String>();
				ArrayList<String> paramArray1 = new ArrayList<String>();
				ArrayList<String> paramArray2 = new ArrayList<String>();

				for (int i = 0; i < listSize; i++) {
					JSONObject jobj = listArray.getJSONObject(i);
					String value0 = null;
					if (jobj.has("filename")) {
						value0 = jobj.getString("filename");
					}
					String value1 = null;
					if (jobj.has("file")) {
						value1 = jobj.getString("file");
					}
					String value2 = null;
					if (jobj.has("code")) {
						value2 = jobj.getString("code");
					}
					paramArray0.add(value0);
					paramArray1.add(value1);
					paramArray2.add(value2);
				}
				ret.files = paramArray0;
				ret.contacts = paramArray1;
				ret.pools = paramArray2;

			} else {
				return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
			}
		} catch (Exception e) {
			Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
			shutdownConnections();
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
		}

		return ret;
	}

	/**
	 * Parses getRepoInfo replies. The optional size goes to ackCount; without it, SUCCESS is
	 * returned with ackCount unset.
	 */
	private ApiResult parseSize(HttpResponse response) {
		String result;
		ApiResult ret;
		try {
			HttpEntity entity = response.getEntity();
			InputStream ins = entity.getContent();
			result = readStream(ins);

			JSONObject jsonFool = new JSONObject(result);
			if (entity != null) {
				entity.consumeContent();
			}
			if (jsonFool.has("success")) {
				JSONObject obj = jsonFool.getJSONObject("success");
				ret = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS,
						ResponseKind.MESSAGES);

				if (obj.has("size")) {
					ret.ackCount = obj.getInt("size");
				}
			} else {
				return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
			}
		} catch (Exception e) {
			Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
			shutdownConnections();
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
		}

		return ret;
	}

	/**
	 * Parses getFriendList replies. friendlist.list is a comma-separated pin string, and each
	 * piece becomes a pin attachment in order.
	 */
	private ApiResult parseFriendList(HttpResponse response) {
		String result;
		ApiResult ret;
		try {
			HttpEntity entity = response.getEntity();
			InputStream ins = entity.getContent();
			result = readStream(ins);

			JSONObject jsonFool = new JSONObject(result);
			if (entity != null) {
				entity.consumeContent();
			}
			// set the list of contacts

			if (jsonFool.has("friendlist")) {
				JSONObject obj = jsonFool.getJSONObject("friendlist");
				ret = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS,
						ResponseKind.MESSAGES);
				if (obj.has("list")) {
					String list = obj.getString("list");
					// split drops trailing empty strings, so a,b,c gives three pins and a,b, gives
					// two.
					String[] lists = list.split(",");
					for (String elem : lists) {
						ret.addAttachment(MessageRecord.obtainPin(elem));
					}
				}
			} else {
				return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
			}
		} catch (Exception e) {
			Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
			shutdownConnections();
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
		}

		return ret;
	}

	/**
	 * Parses fetchRepositoryForCountry replies: a zipped JSON settings file listing host servers
	 * and push servers. Each list is expanded by weight into parallel host and port arrays; host
	 * servers fill tags and keys, push servers fill values and counts.
	 */
	private ApiResult parseHostList(HttpResponse response) {
		String result;
		ApiResult ret;
		int i = 0;
		try {
			HttpEntity entity = response.getEntity();
			InputStream ins = entity.getContent();
			result = readZipEntry(ins);

			// readZipEntry may return null, which makes this parse throw and the method return
			// FAILURE.
			JSONObject jsonFool = new JSONObject(result);

            result = "Settings:\n" + result;

			if (entity != null) {
				entity.consumeContent();
			}

			if (jsonFool.has("success")) {
				JSONObject obj = jsonFool.getJSONObject("success");
				JSONArray listArray = obj.getJSONArray("host");
				ret = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS,
						ResponseKind.MESSAGES);
				int listSize = listArray.length();
				ArrayList<String> hosts = new ArrayList<String>();
				ArrayList<String> ports = new ArrayList<String>();
				for (i = 0; i < listSize; i++) {
					JSONObject jobj = listArray.getJSONObject(i);
					String value1 = null;
					String value2 = null;
					int value3 = 0;
					if (jobj.has("ip")) {
						value1 = jobj.getString("ip");
					}
					if (jobj.has("port")) {
						value2 = String.valueOf(jobj.getInt("port"));
					}
					if (jobj.has("weight")) {
						value3 = jobj.getInt("weight");
					}
					// each host is repeated as often as its weight
					if (value1 != null && value1.length() > 1 && value2 != null
							&& value2.length() > 1) {
						// Reached only when both ip and port are longer than one character, so a
						// one-digit port such as 8 is skipped. A missing weight stays 0 and adds
						// nothing. ip A, port 8080, weight 3 adds A with 8080 three times.
						for (int l = 0; l < value3; l++) {
							hosts.add(value1);
							ports.add(value2);
						}
					}
                    result += "Added HOST: " + value1 + ":Port: " + value2;
				}
				// Hosts go to tags and their ports, still as strings, to keys, one slot per
				// weighted copy.
				ret.tags = new String[hosts.size()];
				ret.keys = new String[hosts.size()];
				int proxSize = hosts.size();
				for (i = 0; i < proxSize; i++) {
					ret.tags[i] = hosts.get(i);
					ret.keys[i] = ports.get(i);
				}
			} else {
				return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
			}
			// push
			if (jsonFool.has("success")) {
				// success was already checked above, so this branch always runs here. A missing
				// push array throws and turns the whole result into FAILURE.
				JSONObject obj = jsonFool.getJSONObject("success");
				JSONArray listArray = obj.getJSONArray("push");
				int listSize = listArray.length();
				ArrayList<String> hosts = new ArrayList<String>();
				ArrayList<String> ports = new ArrayList<String>();
				for (i = 0; i < listSize; i++) {
					JSONObject jobj = listArray.getJSONObject(i);
					String value1 = null;
					String value2 = null;
					int value3 = 0;
					if (jobj.has("ip")) {
						value1 = jobj.getString("ip");
					}
					if (jobj.has("port")) {
						value2 = String.valueOf(jobj.getInt("port"));
					}
					if (jobj.has("weight")) {
						value3 = jobj.getInt("weight");
					}
					if (value1 != null && value1.length() > 1 && value2 != null
							&& value2.length() > 1) {
						for (int l = 0; l < value3; l++) {
							hosts.add(value1);
							ports.add(value2);
						}
					}
                    result += "Added PUSHHOST: " + value1 + ":Port: " + value2;
				}
				ret.values = new String[hosts.size()];
				ret.counts = new int[hosts.size()];
				int proxSize = hosts.size();
				for (i = 0; i < proxSize; i++) {
					ret.values[i] = hosts.get(i);
					// Push ports are stored as ints in counts. They came from getInt, so parsing
					// them back cannot fail.
					ret.counts[i] = Integer.parseInt(ports.get(i));
				}
				hosts.clear();
				ports.clear();
			} else {
				return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
			shutdownConnections();
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
		}
		return ret;
	}

	/**
	 * Parses getSharedLink replies. success.slink is required and goes to avatarUrl.
	 */
	private ApiResult parseSlink(HttpResponse response) {
		String result;
		ApiResult ret;
		try {
			HttpEntity entity = response.getEntity();
			InputStream ins = entity.getContent();
			result = readStream(ins);

			JSONObject jsonFool = new JSONObject(result);
			if (entity != null) {
				entity.consumeContent();
			}
			if (jsonFool.has("success")) {
				JSONObject obj = jsonFool.getJSONObject("success");
				ret = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS,
						ResponseKind.MESSAGES);
				ret.avatarUrl = obj.getString("slink");

			} else {
				return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
			}
		} catch (Exception e) {
			Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
			shutdownConnections();
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
		}

		return ret;
	}

	/**
	 * Parses getMemberListDetail replies. totalmember, blockcount, blocknum and curmember fill
	 * width, height, frameCount and durationSeconds. Each member becomes a keyed record of pin and
	 * name.
	 */
	private ApiResult parseConferenceMembers(HttpResponse response) {
		String result;
		ApiResult ret;
		try {
			HttpEntity entity = response.getEntity();
			InputStream ins = entity.getContent();
			result = readStream(ins);

			JSONObject jsonFool = new JSONObject(result);
			if (entity != null) {
				entity.consumeContent();
			}
			if (jsonFool.has("confrcmemberinfo")) {
				JSONObject obj = jsonFool.getJSONObject("confrcmemberinfo");

				JSONArray listArray = obj.getJSONArray("members");
				int listSize = listArray.length();
				ret = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS,
						ResponseKind.MESSAGES);
				ret.width = obj.getInt("totalmember");
				ret.height = obj.getInt("blockcount");
				ret.frameCount = obj.getInt("blocknum");
				ret.durationSeconds = obj.getInt("curmember");

				for (int i = 0; i < listSize; i++) {
					JSONObject jobj = listArray.getJSONObject(i);
					String value1 = null;
					String value2 = null;
					if (jobj.has("pin")) {
						value1 = jobj.getString("pin");
					}
					if (jobj.has("name")) {
						value2 = jobj.getString("name");
					}
					// Members whose name is missing or one character long are left out. pin may
					// still be null for members that are kept.
					if (value2 != null && value2.length() > 1) {
						MessageRecord m = MessageRecord.obtainKeyed(value1,
								value2);
						ret.addAttachment(m);
					}
				}
			} else {
				return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
			}
		} catch (Exception e) {
			Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
			shutdownConnections();
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
		}

		return ret;
	}


    /**
     * Parses the upload acknowledgement for postStream. chunksize goes to pageIndex, photosize to
     * retryCount, bytestart to pageSize and byteend to totalCount. error and exception replies
     * give SOMEERROR and keep the pool. Anything else, a parse failure included, drops the pool
     * and gives FAILURE.
     */
    private ApiResult parseChunkResponse(HttpResponse response) {
        ApiResult ret = null;
        try {
            String result;
            HttpEntity entity = response.getEntity();
            InputStream ins = entity.getContent();
            result = readStream(ins);

            JSONObject jsonFool = new JSONObject(result);
            if (entity != null) {
                entity.consumeContent();
            }
            String text = "Chunk Response:" + jsonFool.toString();

            if (jsonFool.has("success")) {
                JSONObject obj = jsonFool.getJSONObject("success");
                ret = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
                 ret.pageIndex = obj.getInt("chunksize");
                ret.retryCount = obj.getInt("photosize");
                ret.pageSize = obj.getInt("bytestart");
                ret.totalCount = obj.getInt("byteend");

				return ret;
            } else if (jsonFool.has("error")){
				return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
			} else if (jsonFool.has("exception")) {
				return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
			}
        } catch (Exception e) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
        }
        shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }

	/**
	 * Parses the acknowledgement for executeDataChunkPost. It works like parseChunkResponse, but
	 * datasize goes to ackCount and objsequence to startTime. Every error reply ends as SOMEERROR;
	 * code 134 is checked on its own but yields the same result.
	 */
	private ApiResult parseChunkInfo(HttpResponse response) {
		ApiResult ret = null;
		try {
			String result;
			HttpEntity entity = response.getEntity();
			InputStream ins = entity.getContent();
			result = readStream(ins);

			JSONObject jsonFool = new JSONObject(result);
			if (entity != null) {
				entity.consumeContent();
			}
			String text = "Chunk Response:" + jsonFool.toString();

			if (jsonFool.has("success")) {
				JSONObject obj = jsonFool.getJSONObject("success");
				ret = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
				ret.pageIndex = obj.getInt("chunksize");
				ret.ackCount = obj.getInt("datasize");
				ret.pageSize = obj.getInt("bytestart");
				ret.totalCount = obj.getInt("byteend");
				ret.startTime = obj.getLong("objsequence");

				return ret;
			} else if (jsonFool.has("error")){
				JSONObject obj = jsonFool.getJSONObject("error");
				if(obj.has("code")){
					if(obj.getInt("code") == 134){
						return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
					}
				}
			}
		} catch (Exception e) {
			Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
			shutdownConnections();
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
		}
		return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
	}


	/**
	 * Parses getUserDataInfo replies from datastorageinfo. userpin, objsequence, datasize and size
	 * go to topic, startTime, ackCount and errorCount. Error code 9 is NOTFOUND; other errors are
	 * SOMEERROR.
	 */
	private ApiResult parseDataStorageInfo(HttpResponse response) {
		ApiResult ret = null;
		try {
			String result;
			HttpEntity entity = response.getEntity();
			InputStream ins = entity.getContent();
			result = readStream(ins);
			JSONObject jsonFool = new JSONObject(result);
			if (entity != null) {
				entity.consumeContent();
			}
			String text = "Datastorage Info Response:" + jsonFool.toString();

			if (jsonFool.has("datastorageinfo")) {
				JSONObject obj = jsonFool.getJSONObject("datastorageinfo");
				ret = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
				ret.topic = obj.getString("userpin");
				ret.startTime = obj.getLong("objsequence");
				ret.ackCount = obj.getInt("datasize");
				ret.errorCount = obj.getInt("size");

				return ret;
			} else if (jsonFool.has("error")){
				JSONObject obj = jsonFool.getJSONObject("error");
				if(obj.has("code")){
					if(obj.getInt("code") == 9){
						return new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);
					}
				}
			}
		} catch (Exception e) {
			Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
			shutdownConnections();
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
		}
		return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
	}

	/**
	 * Parses getUserSlinkInfo replies. objectowner, objsequence, datasize, size and name go to
	 * topic, startTime, ackCount, errorCount and localPath. All five are required, and a missing
	 * one gives FAILURE.
	 */
	private ApiResult parseDataSlinkInfo(HttpResponse response) {
		ApiResult ret = null;
		try {
			String result;
			HttpEntity entity = response.getEntity();
			InputStream ins = entity.getContent();
			result = readStream(ins);

			String info = "Data Slink Info" + result;

			JSONObject jsonFool = new JSONObject(result);
			if (entity != null) {
				entity.consumeContent();
			}
			String text = "Datastorage Info Response:" + jsonFool.toString();

			if (jsonFool.has("success")) {
				JSONObject obj = jsonFool.getJSONObject("success");
				ret = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
				ret.topic = obj.getString("objectowner");
				ret.startTime = obj.getLong("objsequence");
				ret.ackCount = obj.getInt("datasize");
				ret.errorCount = obj.getInt("size");
				ret.localPath = obj.getString("name");

				return ret;
			} else if (jsonFool.has("error")){
				JSONObject obj = jsonFool.getJSONObject("error");
				if(obj.has("code")){
					if(obj.getInt("code") == 9){
						return new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);
					}
				}
			}
		} catch (Exception e) {
			Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
			shutdownConnections();
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
		}
		return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
	}

	/**
	 * Parses getDatasetName replies. datatype, dataname and description go to viewCount, localPath
	 * and token; error code 9 is NOTFOUND.
	 */
	private ApiResult parseDataName(HttpResponse response) {
		ApiResult ret = null;
		try {
			String result;
			HttpEntity entity = response.getEntity();
			InputStream ins = entity.getContent();
			result = readStream(ins);

			String info = "Data slink name " + result;
			JSONObject jsonFool = new JSONObject(result);
			if (entity != null) {
				entity.consumeContent();
			}

			if (jsonFool.has("success")) {
				JSONObject obj = jsonFool.getJSONObject("success");
				ret = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS);
				ret.viewCount = obj.getInt("datatype");
				ret.localPath = obj.getString("dataname");
				ret.token = obj.getString("description");
				return ret;
			} else if (jsonFool.has("error")){
				JSONObject obj = jsonFool.getJSONObject("error");
				if(obj.has("code")){
					if(obj.getInt("code") == 9){
						return new ApiResult(this, ResultCode.CATFISHRESTAPI_NOTFOUND);
					}
				}
			}
		} catch (Exception e) {
			Log.e("CatfishRESTAPI", "exception on parsing dsname: " + e.toString());
			shutdownConnections();
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
		}
		return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);

	}

	/**
	 * Puts userpin, time, v and lid into the query and sends text as the UTF-8 body through
	 * postText. ts is the wall-clock time of the call, not a uniqueTimeMillis value.
	 */
	public final ApiResult setUserActivity(String host, String userPin, String text) {

		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("userpin", userPin));
		formparams.add(new BasicNameValuePair("ts", String
				.valueOf(System.currentTimeMillis())));
		formparams.add(new BasicNameValuePair("v", String
				.valueOf(CatfishService.getServerPortsUnused())));
		formparams.add(new BasicNameValuePair("lid", String
				.valueOf(Locale.getDefault())));

		String p1 = "?";
		// URLEncodedUtils.format escapes every name and value, so pins with reserved characters
		// survive. The methods that concatenate raw values into the query do not do this.
		String p2 = URLEncodedUtils.format(formparams, "ISO-8859-1");
		p1 += p2;
		URI uri = buildServerUri(host + "/useract_set" + p1 );
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		}
		return postText(uri, text);
	}

	/**
	 * Form POST of userpin and slink to getusrslinkinfo, parsed by parseDataSlinkInfo.
	 */
	public final ApiResult getUserSlinkInfo(String host, String userPin, String slink) {
		String p1 = "/getusrslinkinfo";

		URI uri = buildServerUri(host + p1);
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		}
		ArrayList<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("userpin", userPin));
		formparams.add(new BasicNameValuePair("slink", slink));
		formparams.add(new BasicNameValuePair("v", String
				.valueOf(CatfishService.getServerPortsUnused())));
		formparams.add(new BasicNameValuePair("lid", String
				.valueOf(Locale.getDefault())));

		return postFormForSlinkInfo(uri, formparams);
	}

	public final ApiResult getPinFromDeviceId(String host, String deviceId, String userKey) {

		// deviceId and userKey are concatenated into the query unescaped. A value containing a
		// space, or another character URI rejects, makes buildServerUri return null and this
		// method return SOMEERROR.
		String p = host + "/pinman_pinfromdev" + "?deviceid=" + deviceId
				+ "&userkey=" + userKey + "&v="
				+ String.valueOf(CatfishService.getServerPortsUnused())
				+ "&lid=" + Locale.getDefault();
		URI uri = buildServerUri(p);
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		}

		try {
			DefaultHttpClient httpClient = getHttpClient();
			HttpGet httpget = new HttpGet();

			httpget.setURI(uri);
			HttpResponse response = httpClient.execute(httpget);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Only a 200 is parsed. Any other status, 500 included, drops the pool and returns
				// FAILURE.
				return parseResponse(response);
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
	 * Sends a PHOTOUPDT message carrying the user's icon id.
	 */
	public final ApiResult updatePhoto(String userPin, String userIconId) {
		// SEND 'PHOTOUPDT'
		String msg = userIconId;
		// unique timestamp
		long timestamp;
		// A fresh uniqueTimeMillis value is passed to sendFriendListBroadcast as the message
		// quantity, with 0 as the object quantity.
		timestamp = uniqueTimeMillis();

		return sendFriendListBroadcast(userPin, msg, " ", MessageType.PHOTOUPDT
				.ordinal(), userIconId, " ", timestamp, 0L, userIconId);
	}


	/**
	 * Uploads one slice of a photo by streaming byteEnd bytes of dataChunk. byteEnd is a length,
	 * and e is sent as the inclusive last byte: byteStart 8192 with byteEnd 4096 sends e=12287.
	 */
	public final ApiResult uploadPhoto(String host, String userPIN, int photoPart, int byteStart, int byteEnd,
			byte[] dataChunk) {
		ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("u", userPIN));
		formList.add(new BasicNameValuePair("it", String.valueOf(1)));
		// photo part - all parts of one photo have the same item type, p tells them apart
		formList.add(new BasicNameValuePair("p", String.valueOf(photoPart)));
		formList.add(new BasicNameValuePair("b", String.valueOf(byteStart)));
		formList.add(new BasicNameValuePair("e", String.valueOf(byteStart + byteEnd - 1)));
		formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
		formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
		String fullParamString = URLEncodedUtils.format(formList, "ISO-8859-1");
		fullParamString = "?" + fullParamString;
		URI uri = buildServerUri(host + "/updatephoto" + fullParamString);
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			// postStream sends exactly byteEnd bytes from index 0 of dataChunk, so the slice must
			// start at the beginning of the array.
			return postStream(uri, dataChunk, byteEnd);
		}
	}

	/**
	 * Fetches bytes bs through be of a repository object into bas. The parameters travel in the
	 * query, and getToStream returns the received byte count in pageIndex.
	 */
	public final ApiResult fetchRepoToStream(String host, String repositoryKey,
			int byteStart, int byteEnd, ByteArrayOutputStream bas) {
		ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("rpk", repositoryKey));
		formList.add(new BasicNameValuePair("bs", String.valueOf(byteStart)));
		formList.add(new BasicNameValuePair("be", String.valueOf(byteEnd)));
		formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
		formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
		String fullParamString = URLEncodedUtils.format(formList, "ISO-8859-1");
		fullParamString = "?" + fullParamString;
		URI uri = buildServerUri(host + "/repo_get" + fullParamString);
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {

			return getToStream(uri, formList, bas);
		}
	}

	/**
	 * Downloads the user's data range b..e into out. e is passed as given here, whereas
	 * storeUserData computes it from a length.
	 */
	public final ApiResult fetchUserDataToFile(String host, String userPIN,
			int byteStart, int byteEnd, FileOutputStream out) {
		ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("u", userPIN));
		formList.add(new BasicNameValuePair("b", String.valueOf(byteStart)));
		formList.add(new BasicNameValuePair("e", String.valueOf(byteEnd)));
		formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
		formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
		String fullParamString = URLEncodedUtils.format(formList, "ISO-8859-1");
		fullParamString = "?" + fullParamString;
		URI uri = buildServerUri(host + "/getusrdata" + fullParamString);
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			return downloadToFile(uri, formList, out);
		}
	}

	public final ApiResult getMessageTrace(String host, String userPIN, long packetNumber) {
		ApiResult result;
		URI uri = buildServerUri(host + "/getmsgtrz?u=" + userPIN
				+ "&dc=" + String.valueOf(packetNumber)
				+ "&v=" + String.valueOf(CatfishService.getServerPortsUnused())
				+ "&lid=" + Locale.getDefault());
		String errMsg = "Excute: " + uri.toString();
		if (uri == null) {
			result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			try {
				DefaultHttpClient httpClient = getHttpClient();

				HttpGet httpget = new HttpGet();
				httpget.setURI(uri);
				HttpResponse httpResponse = null;
				httpResponse = httpClient.execute(httpget);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// A 200 body is always inflated as raw deflate here, unlike getMessagesSince,
					// which checks Content-Encoding first.
					return parseResponse(httpResponse, true);
				} else if (httpResponse.getStatusLine().getStatusCode() == 500) {
					// A 500 drops the pool and returns SOMEERROR; the FAILURE path below is not
					// taken.
					shutdownConnections();
					result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
					return result;
				} else {
					// Other statuses are only logged, then end in FAILURE below.
					Log.e("CatfishRESTAPI", "Invalid server response: " + httpResponse.getStatusLine().getStatusCode());
				}

			} catch (ClientProtocolException e) {
			} catch (java.lang.AssertionError e) {
				e.printStackTrace();
			} catch (Exception e) {
				Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
			}
			shutdownConnections();
			result = new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
		}
		return result;
	}

	/**
	 * Uploads byteEnd bytes of dataChunk as one data chunk. As in uploadPhoto, byteEnd is a length
	 * and e = byteStart + byteEnd - 1, so 0 and 8192 give e=8191. The upload goes over plain http
	 * to port 8001 through executeDataChunkPost.
	 */
	public final ApiResult storeUserData(String host, String userPIN,
			long objectQuantity, int dataPieceType, int byteStart,
			int byteEnd, byte[] dataChunk) {
		ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("u", userPIN));
		formList.add(new BasicNameValuePair("oq", String.valueOf(objectQuantity)));
		formList.add(new BasicNameValuePair("dz", String.valueOf(dataPieceType)));
		formList.add(new BasicNameValuePair("b", String.valueOf(byteStart)));
		formList.add(new BasicNameValuePair("e", String.valueOf(byteStart + byteEnd - 1)));
		formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
		formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
		String fullParamString = URLEncodedUtils.format(formList, "ISO-8859-1");
		fullParamString = "?" + fullParamString;
		URI uri = buildServerUri(host + "/storeusrdata" + fullParamString);
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			String errMsg = "Upload Chunk to: " + uri.toString();
			return executeDataChunkPost(uri, dataChunk, byteEnd);
		}
	}

	/**
	 * Streams a sticker byte range into the StorageUtil write queue, using stickerId as the
	 * receiving file name.
	 */
	public final ApiResult getSticker(String host, String stickerId, long byteStart,
			long byteEnd) {
		ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("id", stickerId));
		formList.add(new BasicNameValuePair("bs", String.valueOf(byteStart)));
		formList.add(new BasicNameValuePair("be", String.valueOf(byteEnd)));
		formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
		formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
		String fullParamString = URLEncodedUtils.format(formList, "ISO-8859-1");
		fullParamString = "?" + fullParamString;
		URI uri = buildServerUri(host + "/getsticker" + fullParamString);
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			return downloadToDispatcher(uri, formList, stickerId);
		}
	}

	/**
	 * Like fetchRepoToStream, but writes the range into out through downloadToFile, where an empty
	 * 200 is SUCCESS.
	 */
	public final ApiResult fetchRepoToFile(String host, String repositoryKey,
			long byteStart, long byteEnd, FileOutputStream out) {
		ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("rpk", repositoryKey));
		formList.add(new BasicNameValuePair("bs", String.valueOf(byteStart)));
		formList.add(new BasicNameValuePair("be", String.valueOf(byteEnd)));
		formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
		formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
		String fullParamString = URLEncodedUtils.format(formList, "ISO-8859-1");
		fullParamString = "?" + fullParamString;
		URI uri = buildServerUri(host + "/repo_get" + fullParamString);
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			return downloadToFile(uri, formList, out);
		}
	}

	/**
	 * Form POST asking for the name of a friend's data set at a given object sequence; the reply
	 * is parsed by parseDataName.
	 */
	public final ApiResult getDatasetName(String host, String userPIN,
			long operationQuantity, String PIN) {
		URI uri = buildServerUri(host + "/getdsname");
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
			formList.add(new BasicNameValuePair("userpin", userPIN));
			formList.add(new BasicNameValuePair("friendpin", PIN));
			formList.add(new BasicNameValuePair("objsequence", String.valueOf(operationQuantity)));

			formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
			formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
			return postFormAndParseResult(uri, formList);
		}
	}

	/**
	 * Downloads bytes b..e of the photo identified by u and f into out.
	 */
	public final ApiResult downloadPhotoChunk(String host, String userPIN,
			String userName, int byteStart, int byteEnd, FileOutputStream out) {
		ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("u", userPIN));
		formList.add(new BasicNameValuePair("f", userName));
		formList.add(new BasicNameValuePair("b", String.valueOf(byteStart)));
		formList.add(new BasicNameValuePair("e", String.valueOf(byteEnd)));
		formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
		formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
		String fullParamString = URLEncodedUtils.format(formList, "ISO-8859-1");
		fullParamString = "?" + fullParamString;
		URI uri = buildServerUri(host + "/getuserphoto"
				+ fullParamString);
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			return downloadToFile(uri, formList, out);
		}
	}

	/**
	 * Stores one block of a p2p transfer on the server. byteStart and byteEnd give the inclusive
	 * range of the block within the whole transfer. dataOffset is where the block begins inside
	 * dataChunk.
	 */
	public final ApiResult storeP2pChunk(String host, String userPIN,
			String recipientPIN, int dataPiecesType, long channelId,
			int byteStart, int byteEnd, int dataOffset, byte[] dataChunk) {
		ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("userpin", userPIN));
		formList.add(new BasicNameValuePair("recipient", recipientPIN));
		formList.add(new BasicNameValuePair("binarystream_type", String.valueOf(dataPiecesType)));
		formList.add(new BasicNameValuePair("channelid", String.valueOf(channelId)));
		formList.add(new BasicNameValuePair("bytestart", String.valueOf(byteStart)));
		formList.add(new BasicNameValuePair("byteend", String.valueOf(byteEnd)));
		formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
		formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
		String fullParamString = URLEncodedUtils.format(formList, "ISO-8859-1");
		fullParamString = "?" + fullParamString;
		URI uri = buildServerUri(host + "/p2pstore" + fullParamString);
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			// At a non-zero offset the block is copied out so only it is sent: byteStart 8192,
			// byteEnd 16383 and dataOffset 8192 copy 8192 bytes from index 8192. At offset 0 the
			// whole array is sent, so it must then hold exactly the block.
			if (dataOffset > 0) {
				ByteArrayBuffer byteArr;
				byteArr = new ByteArrayBuffer(byteEnd - byteStart + 1);
				byteArr.append(dataChunk, dataOffset, byteEnd - byteStart + 1);
				// The buffer's capacity equals the copied length, so buffer() returns an array of
				// exactly the block's size.
				return postBytes(uri, byteArr.buffer());
			} else
				return postBytes(uri, dataChunk);
		}
	}

	/**
	 * Downloads a p2p block into out. A block not yet stored by the sender comes back as
	 * P2P_WAITBLOCK through the X-CatfishProtocol header.
	 */
	public final ApiResult fetchP2pChunkToFile(String host, String userPIN,
			String senderPIN, int dataPiecesType, long channelId,
			int byteStart, int byteEnd, FileOutputStream out) {
		ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("userpin", userPIN));
		formList.add(new BasicNameValuePair("senderpin", senderPIN));
		formList.add(new BasicNameValuePair("binarystream_type", String.valueOf(dataPiecesType)));
		formList.add(new BasicNameValuePair("channelid", String.valueOf(channelId)));
		formList.add(new BasicNameValuePair("bytestart", String.valueOf(byteStart)));
		formList.add(new BasicNameValuePair("byteend", String.valueOf(byteEnd)));
		formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
		formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
		String fullParamString = URLEncodedUtils.format(formList, "ISO-8859-1");
		fullParamString = "?" + fullParamString;
		URI uri = buildServerUri(host + "/p2pget" + fullParamString);
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			return downloadToFile(uri, formList, out);
		}
	}

	/**
	 * Announces a new p2p channel with its total size, data name and sequence. parseP2pResponse
	 * reads the reply.
	 */
	public final ApiResult openP2pChannel(String host, String userPIN, String recipientPIN,
			int dataPiecesType, long channelId, int fullSize,
			String dataPieceName, long operationNumber) {
		URI uri = buildServerUri(host + "/p2popenchannel");
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
			formList.add(new BasicNameValuePair("userpin", userPIN));
			formList.add(new BasicNameValuePair("recipient", recipientPIN));
			formList.add(new BasicNameValuePair("binarystream_type", String.valueOf(dataPiecesType)));
			formList.add(new BasicNameValuePair("datasize", String.valueOf(fullSize)));
			formList.add(new BasicNameValuePair("channelid", String.valueOf(channelId)));
			formList.add(new BasicNameValuePair("dataname", dataPieceName));
			formList.add(new BasicNameValuePair("sequence", String.valueOf(operationNumber)));
			formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
			formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
			return postForm(uri, formList);
		}
	}

	/**
	 * Sends a typed message to one recipient through executePost. The caller supplies the message
	 * type and the sequence sq.
	 */
	public final ApiResult sendMessage(String host, String userPIN, String recipientPIN,
			int messageType, String recipientPayload, long operationNumber) {
		URI uri = buildServerUri(host + "/sendmessage");
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
			formList.add(new BasicNameValuePair("u", userPIN));
			formList.add(new BasicNameValuePair("r", recipientPIN));
			formList.add(new BasicNameValuePair("m", recipientPayload));
			formList.add(new BasicNameValuePair("mt", String.valueOf(messageType)));
			formList.add(new BasicNameValuePair("sq", String.valueOf(operationNumber)));
			formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
			formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
			return executePost(uri, formList);
		}
	}

	/**
	 * Sends one message to the recipients in rs, with both a message sequence sq and an object
	 * quantity oq.
	 */
	public final ApiResult sendBroadcast(String host, String userPIN,
			String recipientsPIN, int messageType, String recipientPayload,
			long messageQuantity, long objectQuantity) {
		URI uri = buildServerUri(host + "/sendbcast");
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
			formList.add(new BasicNameValuePair("u", userPIN));
			formList.add(new BasicNameValuePair("rs", recipientsPIN));
			formList.add(new BasicNameValuePair("m", recipientPayload));
			formList.add(new BasicNameValuePair("mt", String.valueOf(messageType)));
			formList.add(new BasicNameValuePair("sq", String.valueOf(messageQuantity)));
			formList.add(new BasicNameValuePair("oq", String.valueOf(objectQuantity)));
			formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
			formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
			return executePost(uri, formList);
		}
	}

	/**
	 * Common builder for the friend-list broadcasts (photo, profile, activity, status and username
	 * updates). userName goes to un, recipientsPIN to r, broadcastReason to m, receiverStatus to
	 * ow, and the two counters to mq and oq.
	 */
	public final ApiResult sendFriendListBroadcast(String host, String userPIN,
			String userName, int messageType, String recipientsPIN,
			String broadcastReason, long messageQuantity, long objectQuantity,
			String receiverStatus) {
		URI uri = buildServerUri(host + "/friendlistbcast");
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
			formList.add(new BasicNameValuePair("u", userPIN));
			formList.add(new BasicNameValuePair("un", userName));
			formList.add(new BasicNameValuePair("mt", String.valueOf(messageType)));
			formList.add(new BasicNameValuePair("r", recipientsPIN));
			formList.add(new BasicNameValuePair("m", broadcastReason));
			formList.add(new BasicNameValuePair("oq", String.valueOf(objectQuantity)));
			formList.add(new BasicNameValuePair("mq", String.valueOf(messageQuantity)));
			formList.add(new BasicNameValuePair("ow", receiverStatus));
			formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
			formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
			return executePost(uri, formList);
		}
	}

	/**
	 * Acknowledges delivery of the sender's message with sequence sq, using the DELIVERED type
	 * ordinal.
	 */
	public final ApiResult sendDeliveredNotify(String host, String userPIN,
			String SenderPIN, long messageQuantity) {
		URI uri = buildServerUri(host + "/notify");
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
			formList.add(new BasicNameValuePair("u", userPIN));
			formList.add(new BasicNameValuePair("r", SenderPIN));
			formList.add(new BasicNameValuePair("mt", String.valueOf(MessageType.DELIVERED.ordinal())));
			formList.add(new BasicNameValuePair("sq", String.valueOf(messageQuantity)));
			formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
			formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
			return executePost(uri, formList);
		}
	}

	/**
	 * Fetches one block of a conference member list. Pins and sequence are concatenated into the
	 * query unescaped.
	 */
	public final ApiResult getMemberListDetail(String host, String subscriberPIN,
			String initiatorPIN, long objectSequence, int blockNumber) {
		ApiResult result;
		URI uri = buildServerUri(host + "/cfrc_getmemberlstdetail?userpin="
				+ subscriberPIN + "&publisherpin=" + initiatorPIN + "&objsequence=" + String.valueOf(objectSequence)
				+ "&blocknum=" + String.valueOf(blockNumber)
				+ "&v=" + String.valueOf(CatfishService.getServerPortsUnused())
				+ "&lid=" + Locale.getDefault());
		if (uri == null) {
			result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			try {
				DefaultHttpClient httpClient;
				HttpGet httpget;
				HttpResponse httpResponse;

				httpClient = getHttpClient();
				httpget = new HttpGet();
				httpget.setURI(uri);
				httpResponse = null;
				httpResponse = httpClient.execute(httpget);
				// A 500 returns SOMEERROR without dropping the pool. A 200 goes to
				// parseConferenceMembers. Any other status falls through to the shutdown and
				// FAILURE.
				if (httpResponse.getStatusLine().getStatusCode() == 500) {
					result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
					return result;
				} else if (httpResponse.getStatusLine().getStatusCode() == 200) {
					return parseConferenceMembers(httpResponse);
				}
			} catch (ClientProtocolException e) {
			} catch (java.lang.AssertionError e) {
				e.printStackTrace();
			} catch (Exception e) {
				Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
			}
			shutdownConnections();
			result = new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
		}
		return result;
	}

	/**
	 * Downloads a range of a friend's data object oq into out through downloadToFile.
	 */
	public final ApiResult fetchFriendUserDataToFile(String host, String userPIN,
			String PIN, long objectQuantity, int byteStart, int byteEnd, FileOutputStream out) {
		ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("u", userPIN));
		formList.add(new BasicNameValuePair("f", PIN));
		formList.add(new BasicNameValuePair("oq", String.valueOf(objectQuantity)));
		formList.add(new BasicNameValuePair("b", String.valueOf(byteStart)));
		formList.add(new BasicNameValuePair("e", String.valueOf(byteEnd)));
		formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
		formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
		String fullParamString = URLEncodedUtils.format(formList, "ISO-8859-1");
		fullParamString = "?" + fullParamString;
		URI uri = buildServerUri(host + "/getusrdata" + fullParamString);
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			return downloadToFile(uri, formList, out);
		}
	}

	/**
	 * Polls conference messages after the given object sequence and read counter. The read counter
	 * comes back in the result's timestamp for the next poll.
	 */
	public final ApiResult getMessagesSince(String host, String userPIN, String PIN, long objectSequence, long readCounter) {
		ApiResult result;
		URI uri = buildServerUri(host + "/cfrc_getmessagesz?userpin=" + userPIN
				+ "&publisherpin=" + PIN + "&objsequence="
				+ String.valueOf(objectSequence) + "&rdcounter=" + String.valueOf(readCounter)
				+ "&v=" + String.valueOf(CatfishService.getServerPortsUnused())
				+ "&lid=" + Locale.getDefault());
		if (uri == null) {
			result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			try {
				DefaultHttpClient httpClient;
				HttpGet httpget;
				HttpResponse httpResponse;

				httpClient = getHttpClient();
				httpget = new HttpGet();
				httpget.setURI(uri);
				httpResponse = null;
				httpResponse = httpClient.execute(httpget);
				if (httpResponse.getStatusLine().getStatusCode() == 500) {
					result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
					return result;
				} else if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// Only a Content-Encoding of exactly catfishstream is inflated. containsHeader
					// is checked first, so getFirstHeader cannot return null here.
					if (httpResponse.containsHeader("Content-Encoding") && httpResponse.getFirstHeader("Content-Encoding").getValue().compareTo("catfishstream") == 0) {
						return parseResponse(httpResponse, true);
					} else {
						return parseResponse(httpResponse, false);
					}
				}
			} catch (ClientProtocolException e) {
			} catch (java.lang.AssertionError e) {
				e.printStackTrace();
			} catch (Exception e) {
				Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
			}
			shutdownConnections();
			result = new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
		}
		return result;
	}

	/**
	 * Removes memberPIN, sent as delpin, from the conference named by publisher pin and object
	 * sequence.
	 */
	public final ApiResult deleteConferenceMember(String host, String userPIN, String publisherPIN,
			long objectQuantity, String memberPIN) {
		URI uri = buildServerUri(host + "/cfrc_delmember");
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
			formList.add(new BasicNameValuePair("userpin", userPIN));
			formList.add(new BasicNameValuePair("publisherpin", publisherPIN));
			formList.add(new BasicNameValuePair("objsequence", String.valueOf(objectQuantity)));
			formList.add(new BasicNameValuePair("delpin", memberPIN));
			formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
			formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
			return executePost(uri, formList);
		}
	}



    /**
     * Names a data set (title, type, description) for a friend and object sequence; the reply is
     * parsed by parseMessageResponse.
     */
    final public ApiResult setDataSetName(String pinServerUrl, String userPin, String friendPin, long sequence, String dataTitle, int dataType, String dataDesc) {
        URI setDataSetNameUri = buildServerUri(pinServerUrl + "/setdsname");
        if (setDataSetNameUri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        ArrayList<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("userpin", userPin));
        formParams.add(new BasicNameValuePair("friendpin", friendPin));
        formParams.add(new BasicNameValuePair("objsequence", String.valueOf(sequence)));

        formParams.add(new BasicNameValuePair("dtname", dataTitle));
        formParams.add(new BasicNameValuePair("dttype", String.valueOf(dataType)));
        formParams.add(new BasicNameValuePair("dtdesc", dataDesc));

        // The version of this client.
        formParams.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        // Locale ID.
        formParams.add(new BasicNameValuePair("lid", String.valueOf(java.util.Locale.getDefault())));

        return executePost(setDataSetNameUri, formParams);
    }

    final public ApiResult notifyProfileUpdate(String pinServerUrl, String userPin, String friendPin, String updateProfileTag)
    {
        long sequence = uniqueTimeMillis();
        String targetPin = userPin;

        // Broadcasts PROFILEUPDT: friendPin is sent as un, userPin as u, r and ow, the tag as m, a
        // fresh uniqueTimeMillis as mq and 0 as oq.
        return sendFriendListBroadcast(pinServerUrl, userPin, friendPin,
                MessageType.PROFILEUPDT.ordinal(), userPin, updateProfileTag, sequence, 0L, targetPin);
    }

    /**
     * Same request as sendBroadcast without the object quantity, using the caller's message type.
     */
    final public ApiResult broadcastMessage(String pinServerUrl, String senderPin, String recipientsPinList, String message, int messageType, long sequence)
    {
        URI sendmessageuri = buildServerUri(pinServerUrl + "/sendbcast");
        if (sendmessageuri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        ArrayList<NameValuePair> formparams = new ArrayList<NameValuePair>();
        // The Sender Pin.
        formparams.add(new BasicNameValuePair("u", senderPin));
        // The Receiver Pins.
        formparams.add(new BasicNameValuePair("rs", recipientsPinList));
        // The message.
        formparams.add(new BasicNameValuePair("m", message));
        // Message type.
        formparams.add(new BasicNameValuePair("mt", String.valueOf(messageType)));
        // Message sequence.
        formparams.add(new BasicNameValuePair("sq", String.valueOf(sequence)));
        // The version of this client.
        formparams.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        // Locale ID.
        formparams.add(new BasicNameValuePair("lid", String.valueOf(java.util.Locale.getDefault())));

        return executePost(sendmessageuri, formparams);
    }

    /**
     * Sends an ordinary MESSAGE type message to one recipient; the caller provides the sequence.
     */
    public final ApiResult sendMessage(String pinServerUrl, String senderPin, String recipientPin, String message, long sequence) {
        URI sendmessageuri = buildServerUri(pinServerUrl + "/sendmessage");
        if (sendmessageuri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        ArrayList<NameValuePair> formparams = new ArrayList<NameValuePair>();
        formparams.add(new BasicNameValuePair("u", senderPin));
        formparams.add(new BasicNameValuePair("r", recipientPin));
        // The message.
        formparams.add(new BasicNameValuePair("m", message));
        // Message type.
        formparams.add(new BasicNameValuePair("mt", String.valueOf(MessageType.MESSAGE.ordinal())));
        // Message sequence.
        formparams.add(new BasicNameValuePair("sq", String.valueOf(sequence)));

        // The version of this client.
        formparams.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        // Locale ID.
        formparams.add(new BasicNameValuePair("lid", String.valueOf(java.util.Locale.getDefault())));

        return executePost(sendmessageuri, formparams);
    }

    /**
     * Posts a message into a conference identified by publisherpin and the session's objsequence,
     * with the caller's type and message sequence.
     */
    public final ApiResult sendCfrcMessage(String pinServerUrl, String senderPin, String nick, String recipientPin, long serverSessionCreationSequence, int cfrcMessageType, String cfrcMessage, long sequence) {
        URI sendmessageuri = buildServerUri(pinServerUrl + "/cfrc_sendmessage");
        if (sendmessageuri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        ArrayList<NameValuePair> formparams = new ArrayList<NameValuePair>();
        formparams.add(new BasicNameValuePair("userpin", senderPin));
        formparams.add(new BasicNameValuePair("username", nick));
        formparams.add(new BasicNameValuePair("publisherpin", recipientPin));
        formparams.add(new BasicNameValuePair("objsequence", String.valueOf(serverSessionCreationSequence)));
        formparams.add(new BasicNameValuePair("messagetype", String.valueOf(cfrcMessageType)));
        formparams.add(new BasicNameValuePair("message", cfrcMessage));
        formparams.add(new BasicNameValuePair("msgsequence", String.valueOf(sequence)));

        // The version of this client.
        formparams.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        // Locale ID.
        formparams.add(new BasicNameValuePair("lid", String.valueOf(java.util.Locale.getDefault())));

        return executePost(sendmessageuri, formparams);
    }

    /**
     * Same request as sendCfrcMessage with an extra dataseq value.
     */
    final public ApiResult sendCfrcMessageWithData(String pinServerUrl, String senderPin, String nick, String recipientPin, long serverSessionCreationSequence, int cfrcMessageType, String cfrcMessage, long sequence, long dataSequence) {
        URI sendmessageuri = buildServerUri(pinServerUrl + "/cfrc_sendmessage");
        if (sendmessageuri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        ArrayList<NameValuePair> formparams = new ArrayList<NameValuePair>();
        formparams.add(new BasicNameValuePair("userpin", senderPin));
        formparams.add(new BasicNameValuePair("username", nick));
        formparams.add(new BasicNameValuePair("publisherpin", recipientPin));
        formparams.add(new BasicNameValuePair("objsequence", String.valueOf(serverSessionCreationSequence)));
        formparams.add(new BasicNameValuePair("messagetype", String.valueOf(cfrcMessageType)));
        formparams.add(new BasicNameValuePair("message", cfrcMessage));
        formparams.add(new BasicNameValuePair("msgsequence", String.valueOf(sequence)));

        formparams.add(new BasicNameValuePair("dataseq", String.valueOf(dataSequence)));
        // The version of this client.
        formparams.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        // Locale ID.
        formparams.add(new BasicNameValuePair("lid", String.valueOf(java.util.Locale.getDefault())));

        return executePost(sendmessageuri, formparams);
    }

    /**
     * Registers a custom id using a SHA-1 hash of the custom key. All values are concatenated into
     * the query unescaped. A 200 reply is parsed by parseMessageResponse.
     */
    public final ApiResult registerExclusiveEmail(String pinServerUrl, String reviewerEmail, String recipientPin, String customPPIN, String senderPin) {
        String hashedPassword = customPPIN;
        try {
            // The custom key is sent hashed.
            hashedPassword = AesHelper.hashSha1(hashedPassword);
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        URI registerUrl = buildServerUri(pinServerUrl + "/register_custom_cobranding_exclusive?customid=" + reviewerEmail + "&email=" + recipientPin + "&customkey=" + hashedPassword + "&imei=" + senderPin + "&orgid=" + "D8A3" + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + java.util.Locale.getDefault());
        if (registerUrl == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        ApiResult result = null;
        boolean isSuccess = false;

        try {
            DefaultHttpClient client = getHttpClient();

            HttpGet get = new HttpGet();
            get.setURI(registerUrl);
            HttpResponse response = client.execute(get);
            // A non-200 status leaves isSuccess false, so it ends in FAILURE with the pool
            // dropped, just like an exception.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = parseMessageResponse(response);
                isSuccess = true;
            }
        } catch (ClientProtocolException ex) {
            isSuccess = false;
        } catch (java.lang.AssertionError ex) {
            isSuccess = false;
            ex.printStackTrace();
        } catch (Exception ex) {
            isSuccess = false;
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
        }

        if (!isSuccess) {
            shutdownConnections();

            result = new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }

        return result;
    }

    /**
     * Creates a conference with a title, recipients and opening text, keyed by the caller's
     * objsequence.
     */
    public final ApiResult createTopic(String pinServerUrl, String senderPin, String senderNick, String recipientsPinList, String newGroupTitle, long serverSessionCreationSequence, String newGroupText) {
        URI uri = buildServerUri(pinServerUrl + "/cfrc_create_nojoin");
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        ArrayList<NameValuePair> formparams = new ArrayList<NameValuePair>();
        // The Sender Pin.
        formparams.add(new BasicNameValuePair("userpin", senderPin));
        formparams.add(new BasicNameValuePair("username", senderNick));
        // The Receiver Pins.
        formparams.add(new BasicNameValuePair("recipients", recipientsPinList));
        // The group title.
        formparams.add(new BasicNameValuePair("title", newGroupTitle));
        formparams.add(new BasicNameValuePair("objsequence", String.valueOf(serverSessionCreationSequence)));
        formparams.add(new BasicNameValuePair("message", newGroupText));

        // The version of this client.
        formparams.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        // Locale ID.
        formparams.add(new BasicNameValuePair("lid", String.valueOf(java.util.Locale.getDefault())));

        return executePost(uri, formparams);
    }

    /**
     * Sends a long message as raw bytes. The metadata is percent-encoded into the query, and the
     * byte array is the POST body.
     */
    public final ApiResult sendLongMessage(String pinServerUrl, String senderPin, String recipientPin, byte[] message, long sequence) {

        ArrayList<NameValuePair> formparams = new ArrayList<NameValuePair>();
        // The Sender Pin.
        formparams.add(new BasicNameValuePair("u", senderPin));
        // The Receiver Pin.
        formparams.add(new BasicNameValuePair("r", recipientPin));
        // Message type.
        formparams.add(new BasicNameValuePair("mt", String.valueOf(MessageType.LONG_MESSAGE.ordinal())));
        // Message sequence.
        formparams.add(new BasicNameValuePair("sq", String.valueOf(sequence)));
        // The version of this client.
        formparams.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        // Locale ID.
        formparams.add(new BasicNameValuePair("lid", String.valueOf(java.util.Locale.getDefault())));

        // The parameters travel as a query string; the body carries the bytes.
        String _dummysendmessageurlpath = "";
        java.util.List<NameValuePair> _formparamsee = formparams;
        URLEncodedUtils urlencodedutils = new URLEncodedUtils();
        // Encode the parameters as ISO-8859-1.
        _dummysendmessageurlpath = "?" + URLEncodedUtils.format(_formparamsee, "ISO-8859-1");

        URI _dummysendmessageuri = buildServerUri(pinServerUrl + "/sendbyte" + _dummysendmessageurlpath);
        if (_dummysendmessageuri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            // executeBytesPost parses the reply with parseMessageResponse.
            return executeBytesPost(_dummysendmessageuri, message);
        }

    }

    final public ApiResult ping(String pinServerUrl) {
        URI fishPingUri = buildServerUri(pinServerUrl + "/fishping");
        if (fishPingUri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        DefaultHttpClient client = getHttpClient();
        HttpGet get = new HttpGet();
        get.setURI(fishPingUri);

        boolean isSuccess = false;
        ApiResult response = null;

        try {
            // The reply is parsed whatever its status. A non-JSON reply fails inside
            // parseMessageResponse and comes back as FAILURE from there.
            response = parseMessageResponse(client.execute(get));
            isSuccess = true;
        } catch (ClientProtocolException ex) {
            isSuccess = false;
        } catch (java.lang.AssertionError ex) {
            isSuccess = false;
            ex.printStackTrace();
        } catch (Exception ex) {
            isSuccess = false;
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
        }

        if (!isSuccess) {
            shutdownConnections();
            response = new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }

        return response;
    }

    /**
     * Fetches the friend list with a request signature. sec is the HMAC of userPin followed
     * directly by the ss time, and ss is sent alongside it.
     */
    final public ApiResult getFriendList(String pinServerUrl, String userPin) {
        String secCode = null;
        long serverSecureSequence = System.currentTimeMillis();

        try {
            secCode = hmacSha1Hex(userPin + String.valueOf(serverSecureSequence));
        } catch (Exception ex) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
        }

        // userPin is concatenated into the query unescaped, and the reply goes to parseFriendList
        // on a 200.
        URI getfriendlisturi = buildServerUri(pinServerUrl + "/friendlistget?" + "userpin=" + userPin + "&sec=" + secCode + "&ss=" + String.valueOf(serverSecureSequence) + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + java.util.Locale.getDefault());
        if (getfriendlisturi == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            boolean isSuccess = false;
            ApiResult response = null;

            try {
                DefaultHttpClient client = getHttpClient();

                HttpGet get = new HttpGet();
                get.setURI(getfriendlisturi);
                HttpResponse httpresponse = client.execute(get);
                if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    response = parseFriendList(httpresponse);
                    isSuccess = true;
                }
            } catch (ClientProtocolException ex) {
                isSuccess = false;
            } catch (java.lang.AssertionError ex) {
                isSuccess = false;
                ex.printStackTrace();
            } catch (Exception ex) {
                isSuccess = false;
                Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
            }

            if (!isSuccess) {
                shutdownConnections();
                response = new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
            }

            return response;
        }
    }

    /**
     * Sends a SHUTDOWN_ACCOUNT notify addressed from and to the same pin.
     */
    final public ApiResult shutdownAccount(String pinServerUrl, String senderPin, long sequence) {
        URI _dummysendmessageuri = buildServerUri(pinServerUrl + "/notify");
        if (_dummysendmessageuri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        ArrayList<NameValuePair> formparams = new ArrayList<NameValuePair>();
        // The Sender Pin.
        formparams.add(new BasicNameValuePair("u", senderPin));
        // The Receiver Pin.
        formparams.add(new BasicNameValuePair("r", senderPin));
        // Message type.
        formparams.add(new BasicNameValuePair("mt", String.valueOf(MessageType.SHUTDOWN_ACCOUNT.ordinal())));
        // Message sequence.
        formparams.add(new BasicNameValuePair("sq", String.valueOf(sequence)));

        // The version of this client.
        formparams.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        // Locale ID.
        formparams.add(new BasicNameValuePair("lid", String.valueOf(java.util.Locale.getDefault())));

        return executePost(_dummysendmessageuri, formparams);
    }

    /**
     * Uploads the friend list. sec signs senderPin, friendList, timestamp and ss joined in that
     * order, so changing any of them, or their order, changes the signature. If signing throws,
     * the request goes without sec.
     */
    final public ApiResult setFriendList(String pinServerUrl, String senderPin, long timestamp, String friendList) {
        URI setfriendlisturi = buildServerUri(pinServerUrl + "/friendlistset");
        if (setfriendlisturi == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        ArrayList<NameValuePair> formparams = new ArrayList<NameValuePair>();
        formparams.add(new BasicNameValuePair("userpin", senderPin));
        formparams.add(new BasicNameValuePair("timestamp", String.valueOf(timestamp)));
        formparams.add(new BasicNameValuePair("friendlist", friendList));

        // The version of this client.
        formparams.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        // Locale ID.
        formparams.add(new BasicNameValuePair("lid", String.valueOf(java.util.Locale.getDefault())));


        /* START: Request signature. */
        long serverSecureSequence = System.currentTimeMillis();
        formparams.add(new BasicNameValuePair("ss", String.valueOf(serverSecureSequence)));

        try {
            formparams.add(new BasicNameValuePair("sec",
                    hmacSha1Hex(senderPin + friendList + String.valueOf(timestamp) + String.valueOf(serverSecureSequence))));
        } catch (Exception ex) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
        }
        /* END: Request signature. */

        return executePost(setfriendlisturi, formparams);
    }

    /**
     * Downloads a range of shared user data into stream; firstName is sent as u and lastName as
     * zl.
     */
    public final ApiResult getUserDataLink(String pinServerUrl, String firstName, String lastName, int beginSequence, int endSequence, FileOutputStream stream) {
        ArrayList<NameValuePair> formparams = new ArrayList<NameValuePair>();
        formparams.add(new BasicNameValuePair("u", firstName));
        formparams.add(new BasicNameValuePair("zl", lastName));
        formparams.add(new BasicNameValuePair("b", String.valueOf(beginSequence)));
        formparams.add(new BasicNameValuePair("e", String.valueOf(endSequence)));

        // The version of this client.
        formparams.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        // Locale ID.
        formparams.add(new BasicNameValuePair("lid", String.valueOf(java.util.Locale.getDefault())));

        // The parameters travel as a query string.
        String _dummysendmessageurlpath = "";
        java.util.List<NameValuePair> _formparamsee = formparams;
        URLEncodedUtils urlencodedutils = new URLEncodedUtils();
        // Encode the parameters as ISO-8859-1.
        _dummysendmessageurlpath = "?" + URLEncodedUtils.format(_formparamsee, "ISO-8859-1");

        URI _dummysendmessageuri = buildServerUri(pinServerUrl + "/getusrdataslink" + _dummysendmessageurlpath);
        if (_dummysendmessageuri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            return downloadToFile(_dummysendmessageuri, formparams, stream);
        }
    }

    /**
     * Accepts a friend request with a signed notify. sec covers sender, recipient, the ACCEPTFRD
     * ordinal and the sequence, in that order.
     */
    final public ApiResult acceptFriend(String pinServerUrl, String senderPin, String recipientPin, long sequence) {
        URI _dummysendmessageuri = buildServerUri(pinServerUrl + "/notify");
        if (_dummysendmessageuri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        ArrayList<NameValuePair> formparams = new ArrayList<NameValuePair>();
        // The Sender Pin.
        formparams.add(new BasicNameValuePair("u", senderPin));
        // The Receiver Pin.
        formparams.add(new BasicNameValuePair("r", recipientPin));
        // Message type.
        formparams.add(new BasicNameValuePair("mt", String.valueOf(MessageType.ACCEPTFRD.ordinal())));
        // Message sequence.
        formparams.add(new BasicNameValuePair("sq", String.valueOf(sequence)));

        // The version of this client.
        formparams.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        // Locale ID.
        formparams.add(new BasicNameValuePair("lid", String.valueOf(java.util.Locale.getDefault())));


        /* START: Request signature. */
        try {
            formparams.add(new BasicNameValuePair("sec",
                    hmacSha1Hex(senderPin + recipientPin + String.valueOf(MessageType.ACCEPTFRD.ordinal()) + String.valueOf(sequence))));
        } catch (Exception ex) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
        }
        /* END: Request signature. */

        return executePost(_dummysendmessageuri, formparams);
    }

    /**
     * Broadcasts USER_ACTIVITY with the activity JSON as m. friendPin goes to un, and userPin to
     * u, r and ow.
     */
    public final ApiResult notifyUserActivity(String pinServerUrl, String userPin, String friendPin, String myActivityJson) {
        long sequence = uniqueTimeMillis();
        String targetPin = userPin;

        return sendFriendListBroadcast(pinServerUrl, userPin, friendPin,
                MessageType.USER_ACTIVITY.ordinal(), userPin, myActivityJson, sequence, 0L, targetPin);
    }

    /**
     * BCASTMESSAGE broadcast to the recipients with the caller's sequence.
     */
    final public ApiResult sendBroadcastMessage(String pinServerUrl, String senderPin, String recipientsPinList, String message, long sequence) {
        URI sendmessageuri = buildServerUri(pinServerUrl + "/sendbcast");
        if (sendmessageuri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        ArrayList<NameValuePair> formparams = new ArrayList<NameValuePair>();
        // The Sender Pin.
        formparams.add(new BasicNameValuePair("u", senderPin));
        // The Receiver Pins.
        formparams.add(new BasicNameValuePair("rs", recipientsPinList));
        // The message.
        formparams.add(new BasicNameValuePair("m", message));
        // Message type.
        formparams.add(new BasicNameValuePair("mt", String.valueOf(MessageType.BCASTMESSAGE.ordinal())));
        // Message sequence.
        formparams.add(new BasicNameValuePair("sq", String.valueOf(sequence)));

        // The version of this client.
        formparams.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        // Locale ID.
        formparams.add(new BasicNameValuePair("lid", String.valueOf(java.util.Locale.getDefault())));

        return executePost(sendmessageuri, formparams);
    }

    /**
     * Trims the pool without discarding the client. Expired connections are closed first, then
     * closeIdleConnections with 0 closes every connection idle at this moment. Connections in use
     * are left alone.
     */
    final public void closeStaleConnections()
    {
        try
        {
            if (httpClient != null) {
                ClientConnectionManager connectionManager = httpClient.getConnectionManager();
                if (connectionManager != null) {
                    connectionManager.closeExpiredConnections();
                    connectionManager.closeIdleConnections(0L, TimeUnit.SECONDS);
                }
            }
        }
        catch (java.lang.AssertionError ex)
        {
            ex.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server for a new pin. parseResponse reads the pingen context and puts pin10d into
     * topic.
     */
    final public ApiResult generatePin(String pinServerUrl) {
        URI getpinuri = buildServerUri(pinServerUrl + "/pingen_getpin?v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + String.valueOf(java.util.Locale.getDefault()));
        if (getpinuri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        boolean isSuccess = false;
        ApiResult result = null;

        try {
            DefaultHttpClient client = getHttpClient();

            HttpGet get = new HttpGet();
            get.setURI(getpinuri);
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = parseResponse(response);
                isSuccess = true;
            }
        } catch (ClientProtocolException ex) {
            isSuccess = false;
        } catch (java.lang.AssertionError ex) {
            isSuccess = false;
            ex.printStackTrace();
        } catch (Exception ex) {
            isSuccess = false;
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
        }

        if (!isSuccess) {
            shutdownConnections();
            result = new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }

        return result;
    }

    /**
     * Asks for the size of a repository object; parseSize puts it into ackCount.
     */
    final public ApiResult getRepoInfo(String pinServerUrl, String repoKey) {
        URI reposizeuri = buildServerUri(pinServerUrl + "/repo_getinfo?rpk=" + repoKey + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + String.valueOf(java.util.Locale.getDefault()));
        if (reposizeuri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        boolean isSuccess = false;
        ApiResult result = null;

        try {
            DefaultHttpClient client = getHttpClient();

            HttpGet get = new HttpGet();
            get.setURI(reposizeuri);
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = parseSize(response);
                isSuccess = true;
            }
        } catch (ClientProtocolException ex) {
            isSuccess = false;
        } catch (java.lang.AssertionError ex) {
            isSuccess = false;
            ex.printStackTrace();
        } catch (Exception ex) {
            isSuccess = false;
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
        }

        if (!isSuccess) {
            shutdownConnections();
            result = new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }

        return result;
    }

    /**
     * Sends a PING notify with the caller's sequence.
     */
    final public ApiResult sendPing(String pinServerUrl, String senderPin, String recipientPin, long sequence) {
        URI _dummysendmessageuri = buildServerUri(pinServerUrl + "/notify");
        if (_dummysendmessageuri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        ArrayList<NameValuePair> formparams = new ArrayList<NameValuePair>();
        // The Sender Pin.
        formparams.add(new BasicNameValuePair("u", senderPin));
        // The Receiver Pin.
        formparams.add(new BasicNameValuePair("r", recipientPin));
        // Message type.
        formparams.add(new BasicNameValuePair("mt", String.valueOf(MessageType.PING.ordinal())));
        // Message sequence.
        formparams.add(new BasicNameValuePair("sq", String.valueOf(sequence)));

        // The version of this client.
        formparams.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        // Locale ID.
        formparams.add(new BasicNameValuePair("lid", String.valueOf(java.util.Locale.getDefault())));

        return executePost(_dummysendmessageuri, formparams);
    }

    final public ApiResult requestFriend(String pinServerUrl, String senderPin, String recipientPin, String reqMessage) {
        URI sendmessageuri = buildServerUri(pinServerUrl + "/sendmessage");
        if (sendmessageuri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        ArrayList<NameValuePair> formparams = new ArrayList<NameValuePair>();
        // The Sender Pin.
        formparams.add(new BasicNameValuePair("u", senderPin));
        // The Receiver Pin.
        formparams.add(new BasicNameValuePair("r", recipientPin));
        // The message.
        formparams.add(new BasicNameValuePair("m", reqMessage));
        // Message type.
        formparams.add(new BasicNameValuePair("mt", String.valueOf(MessageType.REQUESTFRD.ordinal())));
        // Message sequence.
        long sequence = uniqueTimeMillis();
        // The friend request's sequence is generated here, so no two requests from this process
        // share one.
        formparams.add(new BasicNameValuePair("sq", String.valueOf(sequence)));

        // The version of this client.
        formparams.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        // Locale ID.
        formparams.add(new BasicNameValuePair("lid", String.valueOf(java.util.Locale.getDefault())));

        return executePost(sendmessageuri, formparams);
    }

    /**
     * Broadcasts STATUSUPDT. recipientsPinList is sent as un, senderPin as u, r and ow, the
     * message as m, a fresh uniqueTimeMillis as mq and the caller's sequence as oq.
     */
    final public ApiResult sendStatusUpdate(String pinServerUrl, String senderPin, String recipientsPinList, String message, long sequence) {
        long timestamp = uniqueTimeMillis();
        String broadcastFrom = senderPin;

        return sendFriendListBroadcast(pinServerUrl, senderPin, recipientsPinList,
                MessageType.STATUSUPDT.ordinal(), senderPin, message, timestamp, sequence, broadcastFrom);
    }

    /**
     * Shuts down the connection manager, closing every pooled connection, including any another
     * thread is using; every failure path calls it. Errors during shutdown are only printed.
     */
    final public void shutdownConnections()
    {
        try
        {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        catch (java.lang.AssertionError ex)
        {
            ex.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        httpClient = null; // A new client is created the next time one is asked for.
    }

    /**
     * Fetches a repository list and parses it into five parallel lists with parseAppList.
     */
    final public ApiResult fetchRepo(String pinServerUrl, String repoKey) {
        URI getapplisturi = buildServerUri(pinServerUrl + "/repo_get?rpk=" + repoKey + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + String.valueOf(java.util.Locale.getDefault()));
        if (getapplisturi == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        boolean isSuccess = false;
        ApiResult result = null;

        try {
            DefaultHttpClient client = getHttpClient();

            HttpGet get = new HttpGet();
            get.setURI(getapplisturi);
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = parseAppList(response);
                isSuccess = true;
            }
        } catch (ClientProtocolException ex) {
            isSuccess = false;
        } catch (java.lang.AssertionError ex) {
            isSuccess = false;
            ex.printStackTrace();
        } catch (Exception ex) {
            isSuccess = false;
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
        }

        if (!isSuccess) {
            shutdownConnections();
            result = new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }

        return result;
    }

    private static long lastUpdateTime = 0L;
    private static final Object clientLock = new Object();

    public final ApiResult getSharedLink(String serversLink, String userPin, String connectPin, long lastSequence) {
        // Inside this method lastSequence is the parameter, not the static counter used by
        // uniqueTimeMillis; it is sent as objsequence.
        final URI uri = buildServerUri(serversLink + "/getusrslink?userpin="+userPin+"&friendpin="+connectPin+"&objsequence="+lastSequence+"&v="+CatfishService.getServerPortsUnused()+"&lid="+ Locale.getDefault());
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            String execStr = "getSlink Execute:"+ uri;
            try {
                final DefaultHttpClient httpclient = getHttpClient();
                final HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                final HttpResponse response = httpclient.execute(httpget);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return parseSlink(response);
                }
            } catch (ClientProtocolException e) {

            } catch (AssertionError e){
                e.printStackTrace();
            } catch(Exception e){
                Log.e("CatfishRESTAPI", "EXCEPTION:"+  e.toString());
            }

            shutdownConnections();

            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }
    }

    /**
     * Verifies a device against a custom id. The request goes over plain http, keeping the port
     * from serverslink. The key is sent as given, not hashed.
     */
    public final ApiResult verifyDevice(String serverslink, String customId, String customKey, String imei) {
        final URI uri = buildServerUri(serverslink + "/verify_device_custom_cobranding?customid="+customId+"&customkey="+customKey+"&imei="+imei+"&orgid=D8A3&v="+CatfishService.getServerPortsUnused()+"&lid="+ Locale.getDefault());
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            try {
                final DefaultHttpClient httpclient = getHttpClient();
                final HttpGet httpget = new HttpGet();
                httpget.setURI(toNonSecureUriWithPort(uri));
                final HttpResponse response = httpclient.execute(httpget);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return parseMessageResponse(response);
                }
            } catch (ClientProtocolException e) {

            } catch (AssertionError e){
                e.printStackTrace();
            } catch(Exception e){
                Log.e("CatfishRESTAPI", "EXCEPTION:"+  e.toString());
            }

            shutdownConnections();

            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }
    }

    /**
     * Posts an invite list for a conference; executePost parses the reply.
     */
    public final ApiResult getInviteList(String serversLink, String userPin, String inviteList, String publisherPin, long updateRequestSequence) {
        final URI uri = buildServerUri(serversLink + "/cfrc_invitelist");
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("userpin", userPin));
            params.add(new BasicNameValuePair("invitelist", inviteList));
            params.add(new BasicNameValuePair("publisherpin", publisherPin));
            params.add(new BasicNameValuePair("objsequence", String.valueOf(updateRequestSequence)));
            params.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            params.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            return executePost(uri, params);
        }
    }

    /**
     * Fetches a repository file list, parsed by parseFileList into files, contacts and pools.
     */
    public final ApiResult getRepo(String serversLink, String repkey) {
        final URI uri = buildServerUri(serversLink + "/repo_get?rpk="+repkey+"&v="+CatfishService.getServerPortsUnused()+"&lid="+ Locale.getDefault());

        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            try {
                final DefaultHttpClient httpclient = getHttpClient();
                final HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                final HttpResponse response = httpclient.execute(httpget);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return parseFileList(response);
                }
            } catch (ClientProtocolException e) {

            } catch (AssertionError e){
                e.printStackTrace();
            } catch(Exception e){
                Log.e("CatfishRESTAPI", "EXCEPTION:"+  e.toString());
            }

            shutdownConnections();

            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }
    }

    /**
     * Posts the user's status text, with the object sequence sent as xq.
     */
    public final ApiResult setUserStatus(String serverslink, String userPin, String userStatus, long objSequence) {
        final URI uri = buildServerUri(serverslink + "/setuserstatus");
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("u", userPin));
            params.add(new BasicNameValuePair("us", userStatus));
            params.add(new BasicNameValuePair("xq", String.valueOf(objSequence)));
            params.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            params.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            return executePost(uri, params);
        }
    }

    public final ApiResult registerCobrandEmail(String serversLink, String userEmail, String userKey, String paramStr3) {
        try {
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            // The user key is sent as its SHA-1 hash, not in clear.
            userKey=AesHelper.hashSha1(userKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final URI uri = buildServerUri(serversLink + "/register_co?email="+userEmail+"&userkey="+userKey+"&imei="+paramStr3+"&orgid=D8A3&v="+CatfishService.getServerPortsUnused()+"&lid="+ Locale.getDefault());
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            try {
                final DefaultHttpClient httpclient = getHttpClient();
                final HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                final HttpResponse response = httpclient.execute(httpget);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return parseMessageResponse(response);
                }
            } catch (ClientProtocolException e) {

            } catch (AssertionError e){
                e.printStackTrace();
            } catch(Exception e){
                Log.e("CatfishRESTAPI", "EXCEPTION:"+  e.toString());
            }

            shutdownConnections();

            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }
    }

    /**
     * Requests a user key reset for userEmail.
     */
    public final ApiResult resetPassword(String serversLink, String userEmail) {
        final URI uri = buildServerUri(serversLink + "/reset_userkey?email="+userEmail+"&orgid=D8A3&v="+CatfishService.getServerPortsUnused()+"&lid="+ Locale.getDefault());
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            try {
                final DefaultHttpClient httpclient = getHttpClient();
                final HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                final HttpResponse response = httpclient.execute(httpget);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return parseMessageResponse(response);
                }
            } catch (ClientProtocolException e) {

            } catch (AssertionError e){
                e.printStackTrace();
            } catch(Exception e){
                Log.e("CatfishRESTAPI", "EXCEPTION:"+  e.toString());
            }

            shutdownConnections();

            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }
    }

    /**
     * Asks for storage info of a friend's data object; parsed by parseDataStorageInfo.
     */
    public final ApiResult getUserDataInfo(String serverslink, String userPin, String friendPin, long objSequence) {
        final URI uri = buildServerUri(serverslink + "/usrdatainfo");
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("userpin", userPin));
            params.add(new BasicNameValuePair("friendpin", friendPin));
            params.add(new BasicNameValuePair("objsequence", String.valueOf(objSequence)));
            params.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            params.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            return executeFormPostParsed(uri, params);
        }
    }

    /**
     * Verifies an email account. paramStr3 is hashed with SHA-1 and sent as userkey, and paramStr4
     * is sent as imei.
     */
    public final ApiResult checkEmailRegistration(String serversLink, String request, String paramStr3, String paramStr4) {
        try {
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            paramStr3=AesHelper.hashSha1(paramStr3);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final URI uri = buildServerUri(serversLink + "/verify?email="+request+"&userkey="+paramStr3+"&imei="+paramStr4+"&orgid=D8A3&v="+CatfishService.getServerPortsUnused()+"&lid="+ Locale.getDefault());
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            try {
                final DefaultHttpClient httpclient = getHttpClient();
                final HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                final HttpResponse response = httpclient.execute(httpget);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return parseMessageResponse(response);
                }
            } catch (ClientProtocolException e) {

            } catch (AssertionError e){
                e.printStackTrace();
            } catch(Exception e){
                Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
            }

            shutdownConnections();

            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }
    }

    public final ApiResult findByCustomId(String serverslink, String customId) {
        final URI uri = buildServerUri(serverslink + "/get_account_info_custom_cobranding?customid="+customId+"&orgid=D8A3&callback=q&v="+CatfishService.getServerPortsUnused()+"&lid="+ Locale.getDefault());
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            try {
                final DefaultHttpClient httpclient = getHttpClient();
                final HttpGet httpget = new HttpGet();
                // Sent over plain http, keeping the port from serverslink.
                httpget.setURI(toNonSecureUriWithPort(uri));
                final HttpResponse response = httpclient.execute(httpget);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return parseMessageResponse(response);
                }
            } catch (ClientProtocolException e) {

            } catch (AssertionError e){
                e.printStackTrace();
            } catch(Exception e){
                Log.e("CatfishRESTAPI", "EXCEPTION:"+  e.toString());
            }

            shutdownConnections();

            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }
    }

    /**
     * Asks for the state of a p2p channel opened by userPin2. parseP2pResponse fills the channel
     * fields from p2pchannelinfo.
     */
    public final ApiResult getP2pChannelInfo(String serverslink, String userPin, String userPin2, long channelId) {
        final URI uri = buildServerUri(serverslink + "/p2pchannelinfo");
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("userpin", userPin));
            params.add(new BasicNameValuePair("senderpin", userPin2));
            params.add(new BasicNameValuePair("channelid", String.valueOf(channelId)));
            params.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            params.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            return postForm(uri, params);
        }
    }

    /**
     * Sets a new user key after a reset. name is hashed and sent as newuserkey, and pin is sent as
     * email_code.
     */
    public final ApiResult activateCustomPasswordReset(String serverslink, String email, String name, String pin) {
        try {
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            name=AesHelper.hashSha1(name);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final URI uri = buildServerUri(serverslink + "/update_userkey?email="+email+"&orgid=D8A3&newuserkey="+name+"&email_code="+pin+"&v="+CatfishService.getServerPortsUnused()+"&lid="+ Locale.getDefault());
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            try {
                final DefaultHttpClient httpclient = getHttpClient();
                final HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                final HttpResponse response = httpclient.execute(httpget);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return parseMessageResponse(response);
                }
            } catch (ClientProtocolException e) {

            } catch (AssertionError e){
                e.printStackTrace();
            } catch(Exception e){
                Log.e("CatfishRESTAPI", "EXCEPTION:"+  e.toString());
            }

            shutdownConnections();

            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }
    }

    /**
     * Marks the photo upload as complete. executeFormPost checks only the status.
     */
    public final ApiResult completePhoto(String cacheUrl, String userPin) {
        final URI uri = buildServerUri(cacheUrl + "/photocomplete");
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("userpin", userPin));
            params.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            params.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            return executeFormPost(uri, params);
        }
    }

    /**
     * Drops an invitation to the conference named by publisher pin and object sequence.
     */
    public final ApiResult dropInvite(String cacheUrl, String userPin, String publisherPin, long cancelSequence) {
        final URI uri = buildServerUri(cacheUrl + "/cfrc_drop");
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("userpin", userPin));
            params.add(new BasicNameValuePair("publisherpin", publisherPin));
            params.add(new BasicNameValuePair("objsequence", String.valueOf(cancelSequence)));
            params.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            params.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            return executePost(uri, params);
        }
    }

    /**
     * Same request as activateCustomPasswordReset, with userKey hashed as newuserkey and paramStr3
     * sent as email_code.
     */
    public final ApiResult activatePasswordReset(String serversLink, String userEmail, String userKey, String paramStr3) {
        try {
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            userKey=AesHelper.hashSha1(userKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final URI uri = buildServerUri(serversLink + "/update_userkey?email="+userEmail+"&orgid=D8A3&newuserkey="+userKey+"&email_code="+paramStr3+"&v="+CatfishService.getServerPortsUnused()+"&lid="+ Locale.getDefault());
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            try {
                final DefaultHttpClient httpclient = getHttpClient();
                final HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                final HttpResponse response = httpclient.execute(httpget);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return parseMessageResponse(response);
                }
            } catch (ClientProtocolException e) {

            } catch (AssertionError e){
                e.printStackTrace();
            } catch(Exception e){
                Log.e("CatfishRESTAPI", "EXCEPTION:"+  e.toString());
            }

            shutdownConnections();

            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }
    }

    /**
     * Deletes the user's photo; only the status of the reply is checked.
     */
    public final ApiResult deletePhoto(String cacheUrl, String userPin) {
        final URI uri = buildServerUri(cacheUrl+"/photodelete");
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("userpin", userPin));
            params.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            params.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            return executeFormPost(uri, params);
        }
    }

    /**
     * Leaves the conference named by publisher pin and object sequence.
     */
    public final ApiResult leaveChannel(String cacheUrl, String userPin, String publisherPin, long leaveSequence) {
        final URI uri = buildServerUri(cacheUrl + "/cfrc_leave");
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("userpin", userPin));
            params.add(new BasicNameValuePair("publisherpin", publisherPin));
            params.add(new BasicNameValuePair("objsequence", String.valueOf(leaveSequence)));
            params.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            params.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            return executePost(uri, params);
        }
    }

    /**
     * Changes the nic of a custom-id account over plain http. customKey is hashed before it is
     * sent.
     */
    public final ApiResult updateNic(String serverslink, String customId, String customKey, String nicName) {
        try {
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            customKey=AesHelper.hashSha1(customKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final URI uri = buildServerUri(serverslink + "/update_nic_custom_cobranding?customid="+customId+"&customkey="+customKey+"&nic="+nicName+"&v="+CatfishService.getServerPortsUnused()+"&lid="+ Locale.getDefault());
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            try {
                final DefaultHttpClient httpclient = getHttpClient();
                final HttpGet httpget = new HttpGet();
                httpget.setURI(toNonSecureUriWithPort(uri));
                final HttpResponse response = httpclient.execute(httpget);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return parseMessageResponse(response);
                }
            } catch (ClientProtocolException e) {

            } catch (AssertionError e){
                e.printStackTrace();
            } catch(Exception e){
                Log.e("CatfishRESTAPI", "EXCEPTION:"+  e.toString());
            }

            shutdownConnections();

            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }
    }

    /**
     * Asks for repository object info. parseFileInfoResponse fills size, name and MIME type.
     */
    public final ApiResult getRepoInfo2(String serversLink, String repkey) {
        final URI uri = buildServerUri(serversLink + "/repo_getinfo?rpk="+repkey+"&v="+CatfishService.getServerPortsUnused()+"&lid="+ Locale.getDefault());

        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            try {
                final DefaultHttpClient httpclient = getHttpClient();
                final HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                final HttpResponse response = httpclient.execute(httpget);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return parseFileInfoResponse(response);
                }
            } catch (ClientProtocolException e) {

            } catch (AssertionError e){
                e.printStackTrace();
            } catch(Exception e){
                Log.e("CatfishRESTAPI", "EXCEPTION:"+  e.toString());
            }

            shutdownConnections();

            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }
    }

    /**
     * Fetches topic messages of a conference since the given object sequence.
     */
    public final ApiResult getTopicMessages(String cacheUrl, String userPin, String publisherPin, long since) {
        final URI uri = buildServerUri(cacheUrl + "/cfrc_gettopicmsg");
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("userpin", userPin));
            params.add(new BasicNameValuePair("publisherpin", publisherPin));
            params.add(new BasicNameValuePair("objsequence", String.valueOf(since)));
            params.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            params.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            return executePost(uri, params);
        }
    }

    /**
     * Sets the nic for an email account through update_nic over plain http. paramStr3 is hashed
     * and sent as userkey.
     */
    public final ApiResult registerEmailPin(String serversLink, String request, String paramStr3, String paramStr4) {
        try {
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            paramStr3=AesHelper.hashSha1(paramStr3);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final URI uri = buildServerUri(serversLink + "/update_nic?email="+request+"&userkey="+paramStr3+"&nic="+paramStr4+"&orgid=D8A3&v="+CatfishService.getServerPortsUnused()+"&lid="+ Locale.getDefault());
        if (uri == null) {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        } else {
            try {
                final DefaultHttpClient httpclient = getHttpClient();
                final HttpGet httpget = new HttpGet();
                httpget.setURI(toNonSecureUriWithPort(uri));
                final HttpResponse response = httpclient.execute(httpget);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return parseMessageResponse(response);
                }
            } catch (ClientProtocolException e) {

            } catch (AssertionError e){
                e.printStackTrace();
            } catch(Exception e){
                Log.e("CatfishRESTAPI", "EXCEPTION:"+  e.toString());
            }

            shutdownConnections();

            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }
    }

    // REST client for the Catfish server: account, friend, notification and repository calls that
    // build a request URI, send it and parse the reply.




    public final ApiResult registerPin(String baseUri, String longPin, String deviceId, String userKey) {
        // Registers a long pin for a device. parseResponse reads the reply: pinmanregister puts
        // longpin into url, and error codes 87 and 74 have their own results.
        URI uri = buildServerUri(baseUri + "/pinman_regs?userpin=" + longPin + "&deviceid=" + deviceId + "&userkey=" + userKey + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + Locale.getDefault());
        // The try statement is the whole if body, and the else pairs with this if. A null URI
        // returns SOMEERROR at once. A non-200 status or a caught exception continues to the
        // shutdown below.
        if (uri != null)
            try {
                DefaultHttpClient httpclient = getHttpClient();
                HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                HttpResponse httpresponse = httpclient.execute(httpget);
                if (httpresponse.getStatusLine().getStatusCode() == 200)
                    return parseResponse(httpresponse);
            } catch (ClientProtocolException clientprotocolexception) {
                // falls through to the failure result
            } catch (AssertionError assertionerror) {
                assertionerror.printStackTrace();
            } catch (Exception exception) {
                Log.e("CatfishRESTAPI", "EXCEPTION:" + exception.toString());
            }
        else
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }

    public final ApiResult fetchRepository(String baseUri, String organizationKey) {
        URI uri = buildServerUri(baseUri + "/repo_get?rpk=" + organizationKey + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + Locale.getDefault());
        if (uri != null) {
            try {
                DefaultHttpClient httpclient = getHttpClient();
                HttpGet httpget = new HttpGet();
                // Sent over plain http on port 8001. The zipped reply is read by
                // parseRepoInfoResponse.
                httpget.setURI(toNonSecureUri(uri));
                HttpResponse httpresponse = httpclient.execute(httpget);
                if (httpresponse.getStatusLine().getStatusCode() == 200)
                    return parseRepoInfoResponse(httpresponse);
            } catch (ClientProtocolException clientprotocolexception) {
                // falls through to the failure result
            } catch (AssertionError assertionerror) {
                assertionerror.printStackTrace();
            } catch (Exception exception) {
                Log.e("CatfishRESTAPI", "EXCEPTION:" + exception.toString());
            }
            shutdownConnections();
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    }

    /**
     * Changes the user key of a long pin. The new longpin comes back in url through the
     * pinmanchangeuserkey context. Old and new keys are sent as given.
     */
    public final ApiResult changeUserKey(String baseUri, String longPin, String oldKey, String newKey) {
        URI uri = buildServerUri(baseUri + "/pinman_changekey?longpin=" + longPin + "&olduserkey=" + oldKey + "&newuserkey=" + newKey + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + Locale.getDefault());
        if (uri != null)
            try {
                DefaultHttpClient httpclient = getHttpClient();
                HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                HttpResponse httpresponse = httpclient.execute(httpget);
                if (httpresponse.getStatusLine().getStatusCode() == 200)
                    return parseResponse(httpresponse);
            } catch (ClientProtocolException clientprotocolexception) {
                // falls through to the failure result
            } catch (AssertionError assertionerror) {
                assertionerror.printStackTrace();
            } catch (Exception exception) {
                Log.e("CatfishRESTAPI", "EXCEPTION:" + exception.toString());
            }
        else
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }

    /**
     * Asks whether a long pin exists. parseResponse classifies the reply, including the 74 error
     * code.
     */
    public final ApiResult checkPinExists(String baseUri, String longPin) {
        URI uri = buildServerUri(baseUri + "/pinman_pinexists?userpin=" + longPin + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + Locale.getDefault());
        if (uri != null)
            try {
                DefaultHttpClient httpclient = getHttpClient();
                HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                HttpResponse httpresponse = httpclient.execute(httpget);
                if (httpresponse.getStatusLine().getStatusCode() == 200)
                    return parseResponse(httpresponse);
            } catch (ClientProtocolException clientprotocolexception) {
                // falls through to the failure result
            } catch (AssertionError assertionerror) {
                assertionerror.printStackTrace();
            } catch (Exception exception) {
                Log.e("CatfishRESTAPI", "EXCEPTION:" + exception.toString());
            }
        else
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }

    public final ApiResult getProfileTag(String baseUri, String longPin, String username) {
        URI uri = buildServerUri(baseUri + "/getpfitag?userpin=" + longPin + "&friendpin=" + username + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + Locale.getDefault());
        if (uri != null)
            try {
                DefaultHttpClient httpclient = getHttpClient();
                HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                HttpResponse httpresponse = httpclient.execute(httpget);
                if (httpresponse.getStatusLine().getStatusCode() == 200)
                    return parseDataProfileResponse(httpresponse);
                // A 500 returns SOMEERROR without dropping the pool. Other non-200 statuses fall
                // through to the shutdown.
                if (httpresponse.getStatusLine().getStatusCode() == 500)
                    return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
            } catch (ClientProtocolException clientprotocolexception) {
                // falls through to the failure result
            } catch (AssertionError assertionerror) {
                assertionerror.printStackTrace();
            } catch (Exception exception) {
                Log.e("CatfishRESTAPI", "SOMETHING WRONG WHEN I GET DATA PROFILE" + exception.toString());
            }
        else
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }

    /**
     * Fetches a friend's activity; parseUserActivityResponse reads userpin, timestamp and data.
     */
    public final ApiResult getUserActivity(String baseUri, String longPin, String username) {
        URI uri = buildServerUri(baseUri + "/useract_get?userpin=" + longPin + "&friendpin=" + username + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + Locale.getDefault());
        if (uri != null)
            try {
                DefaultHttpClient httpclient = getHttpClient();
                HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                HttpResponse httpresponse = httpclient.execute(httpget);
                if (httpresponse.getStatusLine().getStatusCode() == 200)
                    return parseUserActivityResponse(httpresponse);
                if (httpresponse.getStatusLine().getStatusCode() == 500)
                    return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
            } catch (ClientProtocolException clientprotocolexception) {
                // falls through to the failure result
            } catch (AssertionError assertionerror) {
                assertionerror.printStackTrace();
            } catch (Exception exception) {
                Log.e("CatfishRESTAPI", "EXCEPTION:" + exception.toString());
            }
        else
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }

    public final ApiResult getProfileInfo(String baseUri, String longPin, String username) {
        long l = System.currentTimeMillis();
        String s = null;
        try {
            // sec is the HMAC of longPin, username and the time l, in that order. l is sent as
            // sequence alongside it. A null pin or username becomes the text null in both the
            // signature and the query.
            s = hmacSha1Hex(String.valueOf(longPin) + String.valueOf(username) + String.valueOf(l));
        } catch (Exception exception1) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + exception1.toString());
        }
        URI uri = buildServerUri(baseUri + "/getprofileinfo?userpin=" + longPin + "&friendpin=" + username + "&sec=" + s + "&sequence=" + String.valueOf(l) + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + Locale.getDefault());
        if (uri != null)
            try {
                DefaultHttpClient httpclient = getHttpClient();
                HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                HttpResponse httpresponse = httpclient.execute(httpget);
                if (httpresponse.getStatusLine().getStatusCode() == 200)
                    return parseProfileInfoResponse(httpresponse);
                if (httpresponse.getStatusLine().getStatusCode() == 500)
                    return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
            } catch (ClientProtocolException clientprotocolexception) {
                // falls through to the failure result
            } catch (AssertionError assertionerror) {
                assertionerror.printStackTrace();
            } catch (Exception exception) {
                Log.e("CatfishRESTAPI", "EXCEPTION:" + exception.toString());
            }
        else
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }

    public final ApiResult getFriendList2(String baseUri, String longPin) {
        URI uri = buildServerUri(baseUri + "/friendlistgetinfo");
        if (uri != null) {
            ArrayList arraylist = new ArrayList();
            arraylist.add(new BasicNameValuePair("userpin", longPin));
            long l = System.currentTimeMillis();
            arraylist.add(new BasicNameValuePair("ss", String.valueOf(l)));
            arraylist.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            arraylist.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            try {
                // Signed with the HMAC of longPin and the ss time. executePost sends the reply to
                // parseMessageResponse, whose friendlistinfo branch returns userpin in topic and
                // the timestamp in timestampF.
                arraylist.add(new BasicNameValuePair("sec", hmacSha1Hex(String.valueOf(longPin) + String.valueOf(l))));
            } catch (Exception exception) {
                Log.e("CatfishRESTAPI", "EXCEPTION:" + exception.toString());
            }
            return executePost(uri, arraylist);
        } else {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }
    }

    /**
     * Requests an ad view for the given size and language code.
     */
    public final ApiResult requestAdView(String baseUri, String longPin, String size, String language) {
        URI uri = buildServerUri(baseUri + "/adviewrequest");
        if (uri != null) {
            ArrayList arraylist = new ArrayList();
            arraylist.add(new BasicNameValuePair("userpin", longPin));
            arraylist.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            arraylist.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            arraylist.add(new BasicNameValuePair("sz", size));
            arraylist.add(new BasicNameValuePair("lc", language));
            return executePost(uri, arraylist);
        } else {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }
    }

    /**
     * Looks up the pin for deviceId. parsePinResponse also accepts a pinmangetpinfromdev error
     * carrying userpin as success.
     */
    public final ApiResult getPinToRestore(String baseUri, String deviceId) {
        URI uri = buildServerUri(baseUri + "/pinman_pinfromdev?deviceid=" + deviceId + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + Locale.getDefault());
        if (uri != null)
            try {
                DefaultHttpClient httpclient = getHttpClient();
                HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                HttpResponse httpresponse = httpclient.execute(httpget);
                if (httpresponse.getStatusLine().getStatusCode() == 200)
                    return parsePinResponse(httpresponse);
            } catch (ClientProtocolException clientprotocolexception) {
                // falls through to the failure result
            } catch (AssertionError assertionerror) {
                assertionerror.printStackTrace();
            } catch (Exception exception) {
                Log.e("CatfishRESTAPI", "EXCEPTION:" + exception.toString());
            }
        else
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }

    /**
     * Sets the display name, sent as un, for the long pin.
     */
    public final ApiResult setUsername(String baseUri, String longPin, String nickname) {
        URI uri = buildServerUri(baseUri + "/setusername");
        if (uri != null) {
            ArrayList arraylist = new ArrayList();
            arraylist.add(new BasicNameValuePair("u", longPin));
            arraylist.add(new BasicNameValuePair("un", nickname));
            arraylist.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            arraylist.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            return executePost(uri, arraylist);
        } else {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }
    }

    /**
     * Stores the profile tag; timestamp is the wall-clock time of the call.
     */
    public final ApiResult setUserProfile(String baseUri, String longPin, String pfTag) {
        URI uri = buildServerUri(baseUri + "/setpfitag");
        if (uri != null) {
            ArrayList arraylist = new ArrayList();
            arraylist.add(new BasicNameValuePair("userpin", longPin));
            arraylist.add(new BasicNameValuePair("timestamp", String.valueOf(System.currentTimeMillis())));
            arraylist.add(new BasicNameValuePair("tagdata", pfTag));
            arraylist.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            arraylist.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            return executePost(uri, arraylist);
        } else {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }
    }

    /**
     * Typing indicator with a fresh uniqueTimeMillis sequence. It goes through executeFormPost, so
     * the reply body is not parsed.
     */
    public final ApiResult sendWritingNotify(String baseUri, String senderPin, String recipientPin) {
        URI uri = buildServerUri(baseUri + "/notify");
        if (uri != null) {
            ArrayList arraylist = new ArrayList();
            arraylist.add(new BasicNameValuePair("u", senderPin));
            arraylist.add(new BasicNameValuePair("r", recipientPin));
            arraylist.add(new BasicNameValuePair("mt", String.valueOf(MessageType.WRITING.ordinal())));
            long l = uniqueTimeMillis();
            arraylist.add(new BasicNameValuePair("sq", String.valueOf(l)));
            arraylist.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            arraylist.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            return executeFormPost(uri, arraylist);
        } else {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }
    }

    /**
     * Read receipt. sq is fixed at 0, and the reply is parsed by parseMessageResponse.
     */
    public final ApiResult sendReadNotify(String baseUri, String senderPin, String recipientPin) {
        URI uri = buildServerUri(baseUri + "/notify");
        if (uri != null) {
            ArrayList arraylist = new ArrayList();
            arraylist.add(new BasicNameValuePair("u", senderPin));
            arraylist.add(new BasicNameValuePair("r", recipientPin));
            arraylist.add(new BasicNameValuePair("mt", String.valueOf(MessageType.READ.ordinal())));
            arraylist.add(new BasicNameValuePair("sq", "0"));
            arraylist.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            arraylist.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            return executePost(uri, arraylist);
        } else {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }
    }

    /**
     * Ends the typing indicator, again with a fresh sequence and an unparsed reply.
     */
    public final ApiResult sendWritingDoneNotify(String baseUri, String senderPin, String recipientPin) {
        URI uri = buildServerUri(baseUri + "/notify");
        if (uri != null) {
            ArrayList arraylist = new ArrayList();
            arraylist.add(new BasicNameValuePair("u", senderPin));
            arraylist.add(new BasicNameValuePair("r", recipientPin));
            arraylist.add(new BasicNameValuePair("mt", String.valueOf(MessageType.WRITING_DONE.ordinal())));
            long l = uniqueTimeMillis();
            arraylist.add(new BasicNameValuePair("sq", String.valueOf(l)));
            arraylist.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            arraylist.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            return executeFormPost(uri, arraylist);
        } else {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }
    }

    /**
     * Broadcasts USERNAMEUPDT. nickname is sent as both un and m, and longPin as u, r and ow.
     */
    public final ApiResult sendUsernameUpdate(String baseUri, String longPin, String nickname) {
        long l = uniqueTimeMillis();
        return sendFriendListBroadcast(baseUri, longPin, nickname, MessageType.USERNAMEUPDT.ordinal(), longPin, nickname, l, 0L, longPin);
    }

    /**
     * Signed DELETEFRD notify. sec covers sender, recipient, the type ordinal and the sequence in
     * that order, like acceptFriend.
     */
    public final ApiResult deleteFriend(String baseUri, String senderPin, String recipientPin) {
        URI uri = buildServerUri(baseUri + "/notify");
        if (uri != null) {
            ArrayList arraylist = new ArrayList();
            arraylist.add(new BasicNameValuePair("u", senderPin));
            arraylist.add(new BasicNameValuePair("r", recipientPin));
            arraylist.add(new BasicNameValuePair("mt", String.valueOf(MessageType.DELETEFRD.ordinal())));
            long l = uniqueTimeMillis();
            arraylist.add(new BasicNameValuePair("sq", String.valueOf(l)));
            arraylist.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            arraylist.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            try {
                arraylist.add(new BasicNameValuePair("sec", hmacSha1Hex(String.valueOf(senderPin) + String.valueOf(recipientPin) + String.valueOf(MessageType.DELETEFRD.ordinal()) + String.valueOf(l))));
            } catch (Exception exception) {
                Log.e("CatfishRESTAPI", "EXCEPTION:" + exception.toString());
            }
            return executePost(uri, arraylist);
        } else {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }
    }

    public final ApiResult fetchRepositoryForCountry(String baseUri, String organizationKey, String countryCode) {
        // A null or empty country code becomes anywhere before the request is built.
        if (countryCode == null)
            countryCode = "anywhere";
        if (countryCode.length() == 0)
            countryCode = "anywhere";
        URI uri = buildServerUri(baseUri + "/repo_get?rpk=" + organizationKey + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + Locale.getDefault() + "&c=" + countryCode);
        if (uri != null) {
            try {
                DefaultHttpClient httpclient = getHttpClient();
                HttpGet httpget = new HttpGet();
                // Sent over plain http on port 8001. The reply is the zipped host list read by
                // parseHostList.
                httpget.setURI(toNonSecureUri(uri));
                HttpResponse httpresponse = httpclient.execute(httpget);
                if (httpresponse.getStatusLine().getStatusCode() == 200)
                    return parseHostList(httpresponse);
            } catch (ClientProtocolException clientprotocolexception) {
                // falls through to the failure result
            } catch (AssertionError assertionerror) {
                assertionerror.printStackTrace();
            } catch (Exception exception) {
                Log.e("CatfishRESTAPI", "EXCEPTION:" + exception.toString());
            }
            shutdownConnections();
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
        }
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
    }

    /**
     * Resends the activation code. longPin is hashed with SHA-1 and sent as userkey.
     */
    public final ApiResult resendActivation(String baseUri, String email, String longPin) {
        try {
            longPin = AesHelper.hashSha1(longPin);
        } catch (NoSuchAlgorithmException nosuchalgorithmexception) {
            nosuchalgorithmexception.printStackTrace();
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            unsupportedencodingexception.printStackTrace();
        }
        URI uri = buildServerUri(baseUri + "/resend_activation_code?email=" + email + "&orgid=" + "D8A3" + "&userkey=" + longPin + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + Locale.getDefault());
        if (uri != null)
            try {
                DefaultHttpClient httpclient = getHttpClient();
                HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                HttpResponse httpresponse = httpclient.execute(httpget);
                if (httpresponse.getStatusLine().getStatusCode() == 200)
                    return parseMessageResponse(httpresponse);
            } catch (ClientProtocolException clientprotocolexception) {
                // falls through to the failure result
            } catch (AssertionError assertionerror) {
                assertionerror.printStackTrace();
            } catch (Exception exception) {
                Log.e("CatfishRESTAPI", "EXCEPTION:" + exception.toString());
            }
        else
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }

    /**
     * Activates an email account with the code it received.
     */
    public final ApiResult activateEmail(String baseUri, String email, String code) {
        URI uri = buildServerUri(baseUri + "/activate?email=" + email + "&code=" + code + "&orgid=" + "D8A3" + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + Locale.getDefault());
        if (uri != null)
            try {
                DefaultHttpClient httpclient = getHttpClient();
                HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                HttpResponse httpresponse = httpclient.execute(httpget);
                if (httpresponse.getStatusLine().getStatusCode() == 200)
                    return parseMessageResponse(httpresponse);
            } catch (ClientProtocolException clientprotocolexception) {
                // falls through to the failure result
            } catch (AssertionError assertionerror) {
                assertionerror.printStackTrace();
            } catch (Exception exception) {
                Log.e("CatfishRESTAPI", "EXCEPTION:" + exception.toString());
            }
        else
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }

    /**
     * The customKey argument is sent as the customid parameter.
     */
    public final ApiResult resetCustomPassword(String baseUri, String customKey, String email) {
        URI uri = buildServerUri(baseUri + "/reset_customkey_custom_cobranding?" + "customid" + "=" + customKey + "&email=" + email + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + Locale.getDefault());
        if (uri != null)
            try {
                DefaultHttpClient httpclient = getHttpClient();
                HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                HttpResponse httpresponse = httpclient.execute(httpget);
                if (httpresponse.getStatusLine().getStatusCode() == 200)
                    return parseMessageResponse(httpresponse);
            } catch (ClientProtocolException clientprotocolexception) {
                // falls through to the failure result
            } catch (AssertionError assertionerror) {
                assertionerror.printStackTrace();
            } catch (Exception exception) {
                Log.e("CatfishRESTAPI", "EXCEPTION:" + exception.toString());
            }
        else
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }
}
