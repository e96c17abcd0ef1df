package com.bradera.service;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class RestApiClient {
    
    private static final Object lock = new Object();
    private static final Object keyStoreLock = new Object();
    private static KeyStore keyStore = null;
    private DefaultHttpClient httpClient = null;
    private static long lastSequence = 0;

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
            int value = rawHmac[i] & 0xFF;
            if (value <= 0x0F) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(value));
        }
        return hexString.toString();
    }

    private static SSLSocketFactory createSslSocketFactory() {

        try {

            if (keyStore == null) {
                synchronized (keyStoreLock) {
                    InputStream instream = new ByteArrayInputStream(
                            "-----BEGIN CERTIFICATE-----\nMIICVTCCAb4CCQCfnJ2gkVu2oDANBgkqhkiG9w0BAQUFADBvMQswCQYDVQQGEwJJ\nRDETMBEGA1UECAwKSmF3YSBUaW11cjERMA8GA1UEBwwIU3VyYWJheWExJzAlBgNV\nBAoMHlBULiBEdW5pYWNhdGZpc2ggS3JlYXRpZiBNZWRpYTEPMA0GA1UEAwwGQ2F0\nZml6MB4XDTE0MDEyNzEzNDc0N1oXDTQzMDQyNTEzNDc0N1owbzELMAkGA1UEBhMC\nSUQxEzARBgNVBAgMCkphd2EgVGltdXIxETAPBgNVBAcMCFN1cmFiYXlhMScwJQYD\nVQQKDB5QVC4gRHVuaWFjYXRmaXNoIEtyZWF0aWYgTWVkaWExDzANBgNVBAMMBkNh\ndGZpejCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAuJ/IGpw7SHlSA9xZPL85\nJqX5SxAYNm97h9tcve8R2OaqrKQF3eq5U8PFUHRyQSkXj/VFwGGx4GRXyiv27wPl\nUvkZC5vUOl5/gq9csyJ/ep5zoceaejoqlyHVUwurz2XbSWS1XvrpmMV8iry4xWXL\nEDekoRgJqsZIBeGiMkjQCm8CAwEAATANBgkqhkiG9w0BAQUFAAOBgQBVl9NcCEXw\nJtqwpMbGyUQbf7VtKVTuI9y4B7LWMjUtpo14H7hXIjzI/MwZsXO+kZ2RrZi0aBSe\nXBGeAkCqs4iZ21uuESmJmuKfWDEqJY06k4WMHq5vmbr5MlgX2b8C6C9ooFdFe4Hd\nI8jgwTLDjymgvdoziiQ2qAfqIO9cR9Gh6g==\n-----END CERTIFICATE-----\n".getBytes());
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

        return null;
    }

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
                    return new ApiResult(this, RestConstants.CATFISHRESTAPI_SOMEERROR);
                }
                

        } catch (ClientProtocolException e) {
        } catch (AssertionError ex) {
            ex.printStackTrace();
        } catch (Exception ex2) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex2.toString());
        }
        shutdownConnections();
        return new ApiResult(this, RestConstants.CATFISHRESTAPI_FAILURE);
    }
      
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
                    return new ApiResult(this, RestConstants.CATFISHRESTAPI_SOMEERROR);
                }
                

        } catch (ClientProtocolException e) {
        } catch (AssertionError ex) {
            ex.printStackTrace();
        } catch (Exception ex2) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex2.toString());
        }
        shutdownConnections();
        return new ApiResult(this, RestConstants.CATFISHRESTAPI_FAILURE);
    }

    private ApiResult executePost(URI server, ArrayList arg)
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
                return parseExecutePostResponse(response);
            }else
                if(response.getStatusLine().getStatusCode() == 500)
                {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        entity.consumeContent();
                    }
                    return new ApiResult(this, RestConstants.CATFISHRESTAPI_SOMEERROR);
                }
                

        } catch (ClientProtocolException e) {
        } catch (AssertionError ex) {
            ex.printStackTrace();
        } catch (Exception ex2) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex2.toString());
        }
        shutdownConnections();
        return new ApiResult(this, RestConstants.CATFISHRESTAPI_FAILURE);
    }
    
       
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

                ApiResult tempApiResult = new ApiResult(this, RestConstants.CATFISHRESTAPI_SUCCESS);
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
                return new ApiResult(this, RestConstants.CATFISHRESTAPI_NOTFOUND);
            } else if (jsonObj.has("error")) {
                result = jsonObj.getJSONObject("error");
                if (!result.has("code")) {
                    return new ApiResult(this, RestConstants.CATFISHRESTAPI_SOMEERROR);
                }
                if (result.getInt("code") == 9) {
                    return new ApiResult(this, RestConstants.CATFISHRESTAPI_NOTFOUND);
                }
            }

        } catch (Exception ex) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
            shutdownConnections();
            return new ApiResult(this, RestConstants.CATFISHRESTAPI_FAILURE);
        }

        return new ApiResult(this, RestConstants.CATFISHRESTAPI_SOMEERROR);
    }   
   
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

                ApiResult tempApiResult = new ApiResult(this, RestConstants.CATFISHRESTAPI_SUCCESS);
                    tempApiResult.topic = result.getString("userpin");
                    if(result.has("timestamp"))
                            tempApiResult.sizeBytes = result.getLong("ts");
                    else
                        tempApiResult.sizeBytes = 0;

                    if(result.has("data"))
                        tempApiResult.caption = result.getString("data");
                    else
                        tempApiResult.caption = " ";
                                      
                return tempApiResult;
            } else if (jsonObj.has("notfound")) {
                return new ApiResult(this, RestConstants.CATFISHRESTAPI_NOTFOUND);
            } else if (jsonObj.has("error")) {
                result = jsonObj.getJSONObject("error");
                if (!result.has("code")) {
                    return new ApiResult(this, RestConstants.CATFISHRESTAPI_SOMEERROR);
                }
                if (result.getInt("code") == 9) {
                    return new ApiResult(this, RestConstants.CATFISHRESTAPI_NOTFOUND);
                }
            }

        } catch (Exception ex) {
            Log.e("CatfishRESTAPI", "ERROR SAAT PASRING KAH?" + ex.toString());
            shutdownConnections();
            return new ApiResult(this, RestConstants.CATFISHRESTAPI_FAILURE);
        }

        return new ApiResult(this, RestConstants.CATFISHRESTAPI_SOMEERROR);
    } 
      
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

                ApiResult tempApiResult = new ApiResult(this, RestConstants.CATFISHRESTAPI_SUCCESS);
                    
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
                return new ApiResult(this, RestConstants.CATFISHRESTAPI_NOTFOUND);
            } else if (jsonObj.has("error")) {
                result = jsonObj.getJSONObject("error");
                if (!result.has("code")) {
                    return new ApiResult(this, RestConstants.CATFISHRESTAPI_SOMEERROR);
                }
                if (result.getInt("code") == 9) {
                    return new ApiResult(this, RestConstants.CATFISHRESTAPI_NOTFOUND);
                }
            }

        } catch (Exception ex) {
            Log.e("CatfishRESTAPI", "ERROR SAAT PASRING KAH?" + ex.toString());
            shutdownConnections();
            return new ApiResult(this, RestConstants.CATFISHRESTAPI_FAILURE);
        }

        return new ApiResult(this, RestConstants.CATFISHRESTAPI_SOMEERROR);
    } 
    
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
                ApiResult tempApiResult = new ApiResult(this, RestConstants.CATFISHRESTAPI_SUCCESS);
                if(result.has("size")) tempApiResult.ackCount = result.getInt("size");
                if(result.has("objname")) tempApiResult.localPath = result.getString("objname");
                if(result.has("mimetype")) tempApiResult.mimeType = result.getString("mimetype");
                           
                return tempApiResult;

            } else if (jsonObj.has("notfound")) {
                return new ApiResult(this, RestConstants.CATFISHRESTAPI_NOTFOUND);
            } else if (jsonObj.has("error")) {
                result = jsonObj.getJSONObject("error");
                if (!result.has("code")) 
                    return new ApiResult(this, RestConstants.CATFISHRESTAPI_SOMEERROR);
                
                if (result.getInt("code") == 9) 
                    return new ApiResult(this, RestConstants.CATFISHRESTAPI_NOTFOUND);

            }

        } catch (Exception ex) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
            shutdownConnections();
            return new ApiResult(this, RestConstants.CATFISHRESTAPI_FAILURE);
        }
        return new ApiResult(this, RestConstants.CATFISHRESTAPI_SOMEERROR);
    }
     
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
    private DefaultHttpClient getHttpClient()
    {

        if (this.httpClient == null) {
            
            //Setup Params
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 15 * 1000);
            HttpConnectionParams.setStaleCheckingEnabled(params, false);
            HttpConnectionParams.setSocketBufferSize(params, 8192);
            HttpConnectionParams.setTcpNoDelay(params, true);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setUserAgent(params, "Bradera/1.1");

            
            SchemeRegistry schemeRegistry = new SchemeRegistry();    

            //Support for HTTP and HTTPS connection
            schemeRegistry.register(new Scheme("http",
                    PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https",
                    createSslSocketFactory(), 443));
 
            ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
            httpClient = new DefaultHttpClient(connManager, params);
            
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
            String messages = readZipEntry(ips);
            if (entity != null) {
                entity.consumeContent();
            }
            if (messages == null) {
                return new ApiResult(this, RestConstants.CATFISHRESTAPI_SOMEERROR);
            }
            if (messages.length() <= 0) {
                return new ApiResult(this, RestConstants.CATFISHRESTAPI_SOMEERROR); 
            }

            JSONObject jsonObj = new JSONObject(messages);
            JSONObject result;

            if (jsonObj.has("obsolete")) {
                ApiResult tempApiResult = new ApiResult(this, RestConstants.CATFISHRESTAPI_SUCCESS);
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
                return new ApiResult(this, RestConstants.CATFISHRESTAPI_NOTFOUND);
            } else if (jsonObj.has("error")) {
                result = jsonObj.getJSONObject("error");
                if (!result.has("code")) {
                    return new ApiResult(this, RestConstants.CATFISHRESTAPI_SOMEERROR);
                }
                if (result.getInt("code") == 9) {
                    return new ApiResult(this, RestConstants.CATFISHRESTAPI_NOTFOUND);
                }
            }

        } catch (Exception ex) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
            shutdownConnections();
            return new ApiResult(this, RestConstants.CATFISHRESTAPI_FAILURE);
        }

        return new ApiResult(this, RestConstants.CATFISHRESTAPI_SOMEERROR);
    }
  
}
