package com.bradera.service;

import android.util.Log;

import com.bradera.crypto.AesHelper;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class RestApiClient {
    private static KeyStore keyStore = null;
    private static long lastUpdateTime = 0L;
    private static final Object clientLock = new Object();
    private static final Object keyStoreLock = new Object();

    public final ApiResult getSharedLink(String serversLink, String userPin, String connectPin, long lastSequence) {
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

    public final ApiResult verifyDeviceCustom(String serverslink, String customId, String customKey, String imei) {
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

    public final ApiResult registerAccount(String serversLink, String userEmail, String userKey, String paramStr3) {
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
        final URI uri = buildServerUri(serversLink + "/register_co?email="+userEmail+"&userkey="+userKey+"&imei="+paramStr3+"&orgid=D8A3&v="+CatfishService.getServerPortsUnused()+"&lid="+ Locale.getDefault());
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

    public final ApiResult resetUserKey(String serversLink, String userEmail) {
        final URI uri = buildServerUri(serversLink + "/reset_userkey?email="+userEmail+"&orgid=D8A3&v="+CatfishService.getServerPortsUnused()+"&lid="+ Locale.getDefault());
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

    public final ApiResult verifyAccount(String serversLink, String request, String paramStr3, String paramStr4) {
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
                httpget.setURI(toNonSecureUriWithPort(uri));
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

    public final ApiResult getCustomAccountInfo(String serverslink, String customId) {
        final URI uri = buildServerUri(serverslink + "/get_account_info_custom_cobranding?customid="+customId+"&orgid=D8A3&callback=q&v="+CatfishService.getServerPortsUnused()+"&lid="+ Locale.getDefault());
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

    public final ApiResult updateUserKey(String serverslink, String email, String paramName, String paramPin) {
        try {
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            paramName=AesHelper.hashSha1(paramName);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final URI uri = buildServerUri(serverslink + "/update_userkey?email="+email+"&orgid=D8A3&newuserkey="+paramName+"&email_code="+paramPin+"&v="+CatfishService.getServerPortsUnused()+"&lid="+ Locale.getDefault());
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

    public final ApiResult updateUserKeyWithCode(String serversLink, String userEmail, String userKey, String paramStr3) {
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

    public final ApiResult updateCustomNick(String serverslink, String customId, String customKey, String nicName) {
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

    public final ApiResult updateNick(String serversLink, String request, String paramStr3, String paramStr4) {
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
}
