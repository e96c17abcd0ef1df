package com.bradera.service;

import android.util.Log;

import com.bradera.crypto.AesHelper;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class RestApiClient {
    private static KeyStore keyStore = null;
    private static long lastSequence = 0L;
    private static final Object keyStoreLock = new Object();
    private static final Object lock = new Object();
    private DefaultHttpClient httpClient = null;

    final public ApiResult setDataSetName(String pinServerUrl, String userPin, String friendPin, long sequence, String dataTitle, int dataType, String dataDesc) {
        URI setDataSetNameUri = buildServerUri(pinServerUrl + "/setdsname");
        if (setDataSetNameUri == null) {
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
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

    final public ApiResult updateProfile(String pinServerUrl, String userPin, String friendPin, String updateProfileTag)
    {
        long sequence = uniqueTimeMillis();
        String targetPin = userPin;

        return sendFriendListBroadcast(pinServerUrl, userPin, friendPin,
                MessageType.PROFILEUPDT.ordinal(), userPin, updateProfileTag, sequence, 0L, targetPin);
    }

    final public ApiResult sendBroadcastTo(String pinServerUrl, String senderPin, String recipientsPinList, String message, int messageType, long sequence)
    {
        URI sendmessageuri = buildServerUri(pinServerUrl + "/sendbcast");
        if (sendmessageuri == null) {
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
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

    public final ApiResult sendMessage(String pinServerUrl, String senderPin, String recipientPin, String message, long sequence) {
        URI sendmessageuri = buildServerUri(pinServerUrl + "/sendmessage");
        if (sendmessageuri == null) {
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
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

    public final ApiResult sendCfrcMessage(String pinServerUrl, String senderPin, String nick, String recipientPin, long serverSessionCreationSequence, int cfrcMessageType, String cfrcMessage, long sequence) {
        URI sendmessageuri = buildServerUri(pinServerUrl + "/cfrc_sendmessage");
        if (sendmessageuri == null) {
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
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

    final public ApiResult sendCfrcMessageWithData(String pinServerUrl, String senderPin, String nick, String recipientPin, long serverSessionCreationSequence, int cfrcMessageType, String cfrcMessage, long sequence, long dataSequence) {
        URI sendmessageuri = buildServerUri(pinServerUrl + "/cfrc_sendmessage");
        if (sendmessageuri == null) {
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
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

    public final ApiResult registerCustomCobranding(String pinServerUrl, String reviewerEmail, String recipientPin, String customPPIN, String senderPin) {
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
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
        }

        ApiResult result = null;
        boolean isSuccess = false;

        try {
            DefaultHttpClient client = getHttpClient();

            HttpGet get = new HttpGet();
            get.setURI(registerUrl);
            HttpResponse response = client.execute(get);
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

            result = new ApiResult(this, RestApiStatus.CATFISHRESTAPI_FAILURE);
        }

        return result;
    }

    public final ApiResult createNoJoinGroup(String pinServerUrl, String senderPin, String senderNick, String recipientsPinList, String newGroupTitle, long serverSessionCreationSequence, String newGroupText) {
        URI uri = buildServerUri(pinServerUrl + "/cfrc_create_nojoin");
        if (uri == null) {
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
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
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
        } else {
            return executeBytesPost(_dummysendmessageuri, message);
        }

    }

    final public ApiResult sendFishPing(String pinServerUrl) {
        URI fishPingUri = buildServerUri(pinServerUrl + "/fishping");
        if (fishPingUri == null) {
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
        }

        DefaultHttpClient client = getHttpClient();
        HttpGet get = new HttpGet();
        get.setURI(fishPingUri);

        boolean isSuccess = false;
        ApiResult response = null;

        try {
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
            response = new ApiResult(this, RestApiStatus.CATFISHRESTAPI_FAILURE);
        }

        return response;
    }

    final public ApiResult getFriendList(String pinServerUrl, String userPin) {
        String secCode = null;
        long serverSecureSequence = System.currentTimeMillis();

        try {
            secCode = computeSecCode(userPin + String.valueOf(serverSecureSequence));
        } catch (Exception ex) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
        }

        URI getfriendlisturi = buildServerUri(pinServerUrl + "/friendlistget?" + "userpin=" + userPin + "&sec=" + secCode + "&ss=" + String.valueOf(serverSecureSequence) + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + java.util.Locale.getDefault());
        if (getfriendlisturi == null) {
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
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
                response = new ApiResult(this, RestApiStatus.CATFISHRESTAPI_FAILURE);
            }

            return response;
        }
    }

    final public ApiResult shutdownAccount(String pinServerUrl, String senderPin, long sequence) {
        URI _dummysendmessageuri = buildServerUri(pinServerUrl + "/notify");
        if (_dummysendmessageuri == null) {
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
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

    final public ApiResult setFriendList(String pinServerUrl, String senderPin, long timestamp, String friendList) {
        URI setfriendlisturi = buildServerUri(pinServerUrl + "/friendlistset");
        if (setfriendlisturi == null) {
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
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
                    computeSecCode(senderPin + friendList + String.valueOf(timestamp) + String.valueOf(serverSecureSequence))));
        } catch (Exception ex) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
        }
        /* END: Request signature. */

        return executePost(setfriendlisturi, formparams);
    }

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
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
        } else {
            return downloadToFile(_dummysendmessageuri, formparams, stream);
        }
    }

    final public ApiResult acceptFriend(String pinServerUrl, String senderPin, String recipientPin, long sequence) {
        URI _dummysendmessageuri = buildServerUri(pinServerUrl + "/notify");
        if (_dummysendmessageuri == null) {
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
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
                    computeSecCode(senderPin + recipientPin + String.valueOf(MessageType.ACCEPTFRD.ordinal()) + String.valueOf(sequence))));
        } catch (Exception ex) {
            Log.e("CatfishRESTAPI", "EXCEPTION:" + ex.toString());
        }
        /* END: Request signature. */

        return executePost(_dummysendmessageuri, formparams);
    }

    public final ApiResult sendUserActivity(String pinServerUrl, String userPin, String friendPin, String myActivityJson) {
        long sequence = uniqueTimeMillis();
        String targetPin = userPin;

        return sendFriendListBroadcast(pinServerUrl, userPin, friendPin,
                MessageType.USER_ACTIVITY.ordinal(), userPin, myActivityJson, sequence, 0L, targetPin);
    }

    final public ApiResult sendBroadcastMessage(String pinServerUrl, String senderPin, String recipientsPinList, String message, long sequence) {
        URI sendmessageuri = buildServerUri(pinServerUrl + "/sendbcast");
        if (sendmessageuri == null) {
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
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

    final public ApiResult fetchPin(String pinServerUrl) {
        URI getpinuri = buildServerUri(pinServerUrl + "/pingen_getpin?v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + String.valueOf(java.util.Locale.getDefault()));
        if (getpinuri == null) {
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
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
            result = new ApiResult(this, RestApiStatus.CATFISHRESTAPI_FAILURE);
        }

        return result;
    }

    final public ApiResult getRepoInfo(String pinServerUrl, String repoKey) {
        URI reposizeuri = buildServerUri(pinServerUrl + "/repo_getinfo?rpk=" + repoKey + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + String.valueOf(java.util.Locale.getDefault()));
        if (reposizeuri == null) {
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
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
            result = new ApiResult(this, RestApiStatus.CATFISHRESTAPI_FAILURE);
        }

        return result;
    }

    final public ApiResult sendPing(String pinServerUrl, String senderPin, String recipientPin, long sequence) {
        URI _dummysendmessageuri = buildServerUri(pinServerUrl + "/notify");
        if (_dummysendmessageuri == null) {
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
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
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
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
        formparams.add(new BasicNameValuePair("sq", String.valueOf(sequence)));

        // The version of this client.
        formparams.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        // Locale ID.
        formparams.add(new BasicNameValuePair("lid", String.valueOf(java.util.Locale.getDefault())));

        return executePost(sendmessageuri, formparams);
    }

    final public ApiResult sendStatusUpdate(String pinServerUrl, String senderPin, String recipientsPinList, String message, long sequence) {
        long timestamp = uniqueTimeMillis();
        String broadcastFrom = senderPin;

        return sendFriendListBroadcast(pinServerUrl, senderPin, recipientsPinList,
                MessageType.STATUSUPDT.ordinal(), senderPin, message, timestamp, sequence, broadcastFrom);
    }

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

    final public ApiResult fetchRepo(String pinServerUrl, String repoKey) {
        URI getapplisturi = buildServerUri(pinServerUrl + "/repo_get?rpk=" + repoKey + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + String.valueOf(java.util.Locale.getDefault()));
        if (getapplisturi == null) {
            return new ApiResult(this, RestApiStatus.CATFISHRESTAPI_SOMEERROR);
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
            result = new ApiResult(this, RestApiStatus.CATFISHRESTAPI_FAILURE);
        }

        return result;
    }
}
