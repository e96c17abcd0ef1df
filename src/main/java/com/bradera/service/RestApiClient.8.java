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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

// REST client for the Catfish server: account, friend, notification and repository calls that
// build a request URI, send it and parse the reply.
public class RestApiClient {
    private static KeyStore keyStore = null;

    private static long lastSequence = 0L;

    private static final Object lock = new Object();

    private static final Object keyStoreLock = new Object();

    public final ApiResult registerPin(String baseUri, String longPin, String deviceId, String userKey) {
        URI uri = buildServerUri(baseUri + "/pinman_regs?userpin=" + longPin + "&deviceid=" + deviceId + "&userkey=" + userKey + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + Locale.getDefault());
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

    public final ApiResult changePinKey(String baseUri, String longPin, String oldKey, String newKey) {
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

    public final ApiResult getDataProfileForFriend(String baseUri, String longPin, String username) {
        URI uri = buildServerUri(baseUri + "/getpfitag?userpin=" + longPin + "&friendpin=" + username + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + Locale.getDefault());
        if (uri != null)
            try {
                DefaultHttpClient httpclient = getHttpClient();
                HttpGet httpget = new HttpGet();
                httpget.setURI(uri);
                HttpResponse httpresponse = httpclient.execute(httpget);
                if (httpresponse.getStatusLine().getStatusCode() == 200)
                    return parseDataProfileResponse(httpresponse);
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
                arraylist.add(new BasicNameValuePair("sec", hmacSha1Hex(String.valueOf(longPin) + String.valueOf(l))));
            } catch (Exception exception) {
                Log.e("CatfishRESTAPI", "EXCEPTION:" + exception.toString());
            }
            return executePost(uri, arraylist);
        } else {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }
    }

    public final ApiResult requestAdView(String baseUri, String longPin, String size, String language) {
        URI uri = buildServerUri(baseUri + "/adviewrequest");
        if (uri != null) {
            ArrayList arraylist = new ArrayList();
            arraylist.add(new BasicNameValuePair("userpin", longPin));
            arraylist.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
            arraylist.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
            arraylist.add(new BasicNameValuePair("sz", size));
            arraylist.add(new BasicNameValuePair("lc", language));
            return executePost2(uri, arraylist);
        } else {
            return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }
    }

    public final ApiResult getPinFromDevice(String baseUri, String deviceId) {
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

    public final ApiResult setPfiTag(String baseUri, String longPin, String pfTag) {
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

    public final ApiResult sendUsernameUpdate(String baseUri, String longPin, String nickname) {
        long l = uniqueTimeMillis();
        return sendFriendListBroadcast(baseUri, longPin, nickname, MessageType.USERNAMEUPDT.ordinal(), longPin, nickname, l, 0L, longPin);
    }

    public final ApiResult sendDeleteFriend(String baseUri, String senderPin, String recipientPin) {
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
        if (countryCode == null)
            countryCode = "anywhere";
        if (countryCode.length() == 0)
            countryCode = "anywhere";
        URI uri = buildServerUri(baseUri + "/repo_get?rpk=" + organizationKey + "&v=" + String.valueOf(CatfishService.getServerPortsUnused()) + "&lid=" + Locale.getDefault() + "&c=" + countryCode);
        if (uri != null) {
            try {
                DefaultHttpClient httpclient = getHttpClient();
                HttpGet httpget = new HttpGet();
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

    public final ApiResult resendActivationCode(String baseUri, String email, String longPin) {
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

    public final ApiResult activateAccount(String baseUri, String email, String code) {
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

    public final ApiResult resetCustomKey(String baseUri, String customKey, String email) {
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
