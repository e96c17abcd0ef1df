package com.bradera.service;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

// REST API client: response parsing and HTTP request helpers.
public class RestApiClient {
    private ApiResult parseResponse(HttpResponse response, boolean isGzip) {
        ApiResult result = null;
        String messages;
        try {
            HttpEntity entity = response.getEntity();
            if (entity != null && entity.getContentLength() <= 0) {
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
            if (messages != null)
                doc = new JSONObject(messages);
            else {
                // No more messages to receive. "empty"
                return new ApiResult(this, ResultCode.CATFISHRESTAPI_EMPTY);
            }
            
            String s = "Messages:" + doc.toString();
            

            if (doc.has("messages")) {
                JSONArray messArray = doc.getJSONArray("messages");

                result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SUCCESS, ResponseKind.MESSAGES);
                if (doc.has("rdcounter"))
                    result.timestamp = doc.getLong("rdcounter");
                
                int messCount = messArray.length();
                
                for (int i = 0; i < messCount; i++) {
                    JSONObject o = messArray.getJSONObject(i);
                    
                    long createTimeStamp = uniqueTimeMillis();
                    

                    int messageType = o.getInt("messagetype");
                    switch (MessageType.values()[messageType]) {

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
        shutdownConnections();
        result =new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        return result;
    }
    /*
     * HELPER METHODS
     */

    protected static String readStream(InputStream is) {

        String fullBody = null;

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

    private static KeyStore keyStore = null;
    private static long lastTimestamp = 0L;
    private static final Object keyStoreLock = new Object();

    private static final Object lock = new Object();
    
    /**
     * Creates a KeyStore holding the certificate read from the stream.
     * 
     * @param pemInputStream a certificate input stream.
     * @param certAlias a certificate alias.
     * @return KeyStore
     */
    private static KeyStore loadCertificateStore(InputStream pemInputStream, String certAlias) {

        KeyStore ks = null;
        try {
            ks = KeyStore.getInstance("BKS", "BC");
            
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
            Certificate cert = cf.generateCertificate(pemInputStream);

            ks.load(null, null);
            ks.setCertificateEntry(certAlias, cert);
            
        } 
        catch (Exception e) {
        }
       return ks;
    }

    public static int computeChunkSize(int fileLength) {
        int chunkSize = 8192;
        int calcDataTransferSize = fileLength/4;
        if (calcDataTransferSize > 8192) {
            String s = "SHRINK CHUNKS TO " + calcDataTransferSize;
            chunkSize = calcDataTransferSize;
        }
        return chunkSize;
    }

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
            
            URI httpAddDataChunkServerUri = toNonSecureUri(httpServerUriToDataServer);

            DefaultHttpClient client = getHttpClient();
            HttpPost httpPost = new HttpPost();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(dataChunk, 0, len);
            
            httpPost.setURI(httpAddDataChunkServerUri);
            
            httpPost.setEntity(new InputStreamEntity(inputStream, len));
            
            HttpResponse response = client.execute(httpPost);
            String s = "executeDataChunkPOST: " + response.getStatusLine().getStatusCode();
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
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
        String messages;
        ApiResult result;
        try {
            HttpEntity entity = response.getEntity();
            messages = readStream(entity.getContent());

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
		InputStream stream = null;

		try {
			ZipInputStream zis = new ZipInputStream(inputStream);

			// This is the ZipEntry
			ZipEntry entry = zis.getNextEntry();

			// iterate through Zip entries
			while (zis != null && entry != null && entry.isDirectory()) {
				zis.closeEntry();

				// get next entry
				entry = zis.getNextEntry();
			}

			if (entry != null) {

				stream = zis;
				String result = readStream(stream);
				return result;
			}
			zis.close();

		} catch (IOException e) {
			e.printStackTrace();
			Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
		}
		return null;
	}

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
        try {
         
            UrlEncodedFormEntity requestBody = new UrlEncodedFormEntity(postParams);
            DefaultHttpClient client = getHttpClient();
            HttpPost httpPost = new HttpPost();
            httpPost.setURI(contactUri);
            httpPost.setEntity(requestBody);
            HttpResponse response = client.execute(httpPost);

            // Clear the post parameters after posting
            postParams.clear();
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
                if (success.has("timestamp")) {
                    result.timestampF = success.getLong("timestamp");
                }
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
                if (success.has("message")) {
                    MessageRecord message = MessageRecord.obtainContact(null,
                            null,
                            success.getString("message"), 0, 0, ordMessseqStr, objectOwner, 0, 0);
                    result.addAttachment(message);
                }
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
}
