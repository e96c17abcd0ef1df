/*
 * Sends JSON bodies as HTTPS POSTs to a set of Indomog and e-wallet endpoints and turns each reply
 * into an IndomogResponse. Every public method builds the same four-pair query string (user PIN,
 * current time, a value from CatfishService, the default locale), appends it to its own path under
 * the given base URL, and hands the URI to postText. postText runs the request on the client from
 * getHttpClient and passes a 200 reply to parseResponse, which reads the body as a JSON object
 * holding either a success or an error member. Exceptions caught in postText and parseResponse
 * come back as a response carrying a ResultCode rather than being thrown.
 */
package com.bradera.indomog;

import android.util.Log;

import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.ResultCode;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class IndomogRestApi extends RestApiClient
{
    /**
     * PEM text of an X.509 certificate kept as a string literal; the alternate below has different
     * content and ends with a trailing newline, which this one lacks.
     */
    String serverCertificate =
            "-----BEGIN CERTIFICATE-----\n"+
            "MIICUTCCAboCCQDGlC9mXak7njANBgkqhkiG9w0BAQUFADBtMQswCQYDVQQGEwJJ\n"+
            "RDETMBEGA1UECBMKSmF3YSBUaW11cjERMA8GA1UEBxMIU3VyYWJheWExJTAjBgNV\n"+
            "BAoTHER1bmlhY2F0ZmlzaCBLcmVhdGlmbWVkaWEgUFQxDzANBgNVBAMTBkNhdGZp\n"+
            "MTEuMjUyLjY2MB4XDTEzMDQyOTE3MjM1MVoXDTE0MDQyOTE3MjM1MVowdTELMAkG\n"+
            "A1UEBhMCSUQxEzARBgNVBAgTCkphd2EgVGltdXIxETAPBgNVBAcTCFN1cmFiYXlh\n"+
            "MSYwJAYDVQQKEx1EdW5pYWNhdGZpc2ggS3JlYXRpZiBNZWRpYSBQVDEWMBQGA1UE\n"+
            "AxMNMTAzLjExLjI1Mi42NjCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAylKa\n"+
            "qZT47DEU1wviRp7K5Ygf57GIMEyAOA2883KsdIY0RMrGDT48n6hmEl5ml9lm1IZa\n"+
            "BIb4Qf5yOxfZDzl5mf/U43XrimIyIRU+dbLrdDqQzwflGRvXS21XiFQRJvDQI2dE\n"+
            "pypaU0HJS/XVS6QKFXxmc5w1Pt6JdOFF259BBGkCAwEAATANBgkqhkiG9w0BAQUF\n"+
            "AAOBgQAQiAndZuuqrAZwxLYRE4AwSVVieoAxY/L0VQVw2gN340D7jPRMDdGhPS06\n"+
            "b+xFf4qoVuLh4NmD47cLlImG5hJ5gdeWO3nFitivon3jViCktTHlXbSVSwwzRj9G\n"+
            "MsIxlbcCEexCgRCpYGDyO3y2DVxiFYsxM/Qo7im3l+o0C4ogQQ==\n"+
            "-----END CERTIFICATE-----";

      String serverCertificateAlt =
        "-----BEGIN CERTIFICATE-----\n"+
                "MIICUTCCAboCCQDGlC9mXak7njANBgkqhkiG9w0BAQUFADBtMQswCQYDVQQGEwJJ\n"+
                "RDETMBEGA1UECBMKSmF3YSBUaW11cjERMA8GA1UEBxMIU3VyYWJheWExJTAjBgNV\n"+
                "BAoTHER1bmlhY2F0ZmlzaCBLcmVhdGlmbWVkaWEgUFQxDzANBgNVBAMTBkNhdGZp\n"+
                "ejAeFw0xMzA1MDMyMDIzMDdaFw00NTA0MjUyMDIzMDdaMG0xCzAJBgNVBAYTAklE\n"+
                "MRMwEQYDVQQIEwpKYXdhIFRpbXVyMREwDwYDVQQHEwhTdXJhYmF5YTElMCMGA1UE\n"+
                "ChMcRHVuaWFjYXRmaXNoIEtyZWF0aWZtZWRpYSBQVDEPMA0GA1UEAxMGQ2F0Zml6\n"+
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKyiEIb6lCAHyCecBLjIYeq4Bs\n"+
                "Wy1EFFgQqy7gAir41hcwPX2WAwRF0bkMD4ExFcQHi9BsHg4VMpXPaKXo5KCybGHE\n"+
                "U1tr/BM6yO2jDoU/LiLIxSRBIsNafjwAckA2b58TqIhCEDak++fRQJswCJDdbRHG\n"+
                "YyHRfYs0I8rbeoD+SQIDAQABMA0GCSqGSIb3DQEBBQUAA4GBALi6+sLRjWSyWoX6\n"+
                "m1G6/GNqzawpye1GrQM/J8w808zJQ7O1Y4GfVuLKFaHQbE+odvyNJ9sPhKrmylyJ\n"+
                "4m/ssuxs9SfHe2ZBnBFoN3BvlnYRuqCuD9ZWI+cLMIdEThKzjUPXkbOM+VsTrX5w\n"+
                "sCtsyDYmXV6/hdc7VyWqPv/Wydbd\n"+
                "-----END CERTIFICATE-----\n";

    /**
     * Maps the HTTP outcome onto a ResultCode: exactly 200 goes to parseResponse, 500 becomes
     * SOMEERROR, and any other status, such as 201 or 404, becomes FAILURE. Every path returns a
     * response object, never null.
     */
    private IndomogResponse postText(URI path, String json)
    {
        DefaultHttpClient httpClient = getHttpClient();
        try
        {
            IndomogResponse webServiceResponse = null;
            HttpPost HttpPostReq = new HttpPost();
            HttpPostReq.setURI(path);
            // The json string goes out unchanged as the entity; no Content-Type header is set on
            // the request here, so the entity's own defaults apply.
            StringEntity se = new StringEntity(json);
            HttpPostReq.setEntity(se);
            // execute blocks until the server replies or the client gives up. On the Android main
            // thread the platform throws NetworkOnMainThreadException here, which the catch below
            // turns into FAILURE.
            HttpResponse HttpResponse = httpClient.execute(HttpPostReq);
            if (HttpResponse.getStatusLine().getStatusCode() == 200)
            {
                webServiceResponse = parseResponse(HttpResponse);
            }
            else {
                if(HttpResponse.getStatusLine().getStatusCode() == 500) {
                    webServiceResponse = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
                } else {
                    webServiceResponse = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_FAILURE);
                }
            }
            return webServiceResponse;
        }
        catch (Exception exception) {
                // Exceptions reaching this point come from building or sending the request,
                // because parseResponse catches its own; stale connections are closed before
                // FAILURE is returned.
                Log.e("BraderaIndomogRESTAPI", "EXCEPTION:" + exception.toString());
                closeStaleConnections();
            } catch (AssertionError exception) {
                // An AssertionError is handled apart from ordinary exceptions: shutdownConnections
                // is called instead of closeStaleConnections, and FAILURE is returned all the
                // same.
                exception.printStackTrace();
                shutdownConnections();
        }
        // Reached only after one of the catches; both kinds of failure report FAILURE, never
        // SOMEERROR.
        return new IndomogResponse(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }

    /**
     * Reads the whole body through readStream and decides the result from its top-level keys:
     * success is checked before error, so it wins if both are present, and a body with neither
     * gives SOMEERROR. Any parse or type error ends in SOMEERROR, and every path assigns a
     * response, so the return is never null.
     */
    private IndomogResponse parseResponse(HttpResponse httpResponse)
    {
        IndomogResponse webServiceResponse = null;
        try {
            HttpEntity entity = httpResponse.getEntity();
            InputStream in = entity.getContent();
            String responseString = readStream(in);
            String messages = "Messages:" + responseString;

            // The JSONObject constructor throws on an empty body or on one that is not an object,
            // such as a bare array, which sends control to the catch.
            JSONObject jsonObjRecv = new JSONObject(responseString);
            Object errorObj;
            if (jsonObjRecv.has("success"))
            {
                // getJSONObject throws unless the value is an object, so a success member holding
                // a string or true yields SOMEERROR through the catch instead of reaching the
                // checks below.
                errorObj = jsonObjRecv.getJSONObject("success");
                if(errorObj instanceof JSONObject) {
                    JSONObject jObj = (JSONObject) errorObj;

                    // The result is SUCCESS from here on, but any later getter that throws
                    // replaces it with SOMEERROR in the catch, dropping the fields already copied.
                    webServiceResponse = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SUCCESS);

                    // Each key is optional, and a missing one leaves its field as the
                    // IndomogResponse constructor left it. Keys and fields do not share names: url
                    // fills accountNumber, message fills reference and voucher_value fills
                    // message.
                    if(jObj.has("ts")) webServiceResponse.timestamp = jObj.getLong("ts");
                    if(jObj.has("transaction_number")) webServiceResponse.requestId = jObj.getString("transaction_number");
                    if(jObj.has("url")) webServiceResponse.accountNumber = jObj.getString("url");
                    if(jObj.has("rupiah_balance")){
                        webServiceResponse.amount = jObj.getInt("rupiah_balance");
                        // a negative balance marks an account that is not registered
                        if(webServiceResponse.amount<0) {
                            webServiceResponse.errorCode2 = IndomogErrorCode.INDOMOG_MEMBER_NOT_REGISTERED;
                        }
                    }
                    if(jObj.has("indomog_id")) webServiceResponse.extraData = jObj.getString("indomog_id");
                    if(jObj.has("message")) webServiceResponse.reference = jObj.getString("message");
                    if(jObj.has("voucher_value")) webServiceResponse.message = jObj.getString("voucher_value");
                    // Only the first paymode fills description2 and transactionId. An empty array
                    // leaves them at their defaults.
                    if(jObj.has("paymodes_json")) {
                        // BAcc and BNam must both exist in the first element; if either is
                        // missing, getString throws and the whole success reply becomes SOMEERROR.
                        // The full array stays in items.
                        webServiceResponse.items = jObj.getJSONArray("paymodes_json");
                        if(webServiceResponse.items.length() > 0) {
                            webServiceResponse.description2 = webServiceResponse.items.getJSONObject(0).getString("BAcc");
                            webServiceResponse.transactionId = webServiceResponse.items.getJSONObject(0).getString("BNam");
                        }
                    }
                    // Stored as the raw JSONArray; no element is checked here.
                    if(jObj.has("json_product_list")) webServiceResponse.products = jObj.getJSONArray("json_product_list");
                }
            } else if (jsonObjRecv.has("error")) { errorObj = jsonObjRecv.getJSONObject("error");
                if(errorObj instanceof JSONObject) {

                     ((JSONObject) errorObj).has("code");

                     // indomog_code is tested before ewallet_code, so an error carrying 106 and 9
                     // is reported as an unregistered member. getInt throws on a non-numeric code,
                     // which also ends in SOMEERROR.
                     if(((JSONObject) errorObj).has("indomog_code") && ((JSONObject) errorObj).getInt("indomog_code") == 106) {
                         webServiceResponse = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
                         webServiceResponse.errorCode2 = IndomogErrorCode.INDOMOG_MEMBER_NOT_REGISTERED;
                     }  else if(((JSONObject) errorObj).has("ewallet_code") && ((JSONObject) errorObj).getInt("ewallet_code") == 9) {
                         // An error object whose ewallet_code is 9 counts as SUCCESS with amount 0
                         // and no other field set.
                         webServiceResponse = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SUCCESS);
                         webServiceResponse.amount = 0;
                     }  else {
                         // Any other error object, for example one with indomog_code 105 or with
                         // no code at all, gives SOMEERROR and leaves errorCode2 unset.
                         webServiceResponse = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
                     }
                }
            }
            else
            {
                // A JSON object with neither member, such as an empty {}, is treated as SOMEERROR.
                webServiceResponse = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
            }
        } catch (Exception exception) {
            Log.e("BraderaIndomogRESTAPI", "EXCEPTION:" + exception.toString());
            webServiceResponse = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        return webServiceResponse;
    }

    /**
     * Posts json to the indomog_purchase_indomog_account path under baseUrl. The query is rebuilt
     * on each call, so ts changes between calls; with userPin 1234 and a default locale of en_US
     * it reads userpin=1234, then ts with the current epoch milliseconds, then v, then lid=en_US,
     * joined by ampersands.
     */
    public final IndomogResponse purchaseIndomogAccount(String baseUrl, String userPin, String json)
    {
        IndomogResponse response = null;
        // The order of the adds below is the order in which the pairs appear in the query string.
        List<NameValuePair> nvps = new ArrayList();
        nvps.add(new BasicNameValuePair("userpin", userPin));
        // Milliseconds since the epoch at call time, sent as decimal text.
        nvps.add(new BasicNameValuePair("ts", String.valueOf(System.currentTimeMillis())));
        nvps.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        // String.valueOf(Locale) gives the toString form, such as en_US with an underscore, not
        // the en-US language tag.
        nvps.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
        // Names and values are form-encoded in ISO-8859-1 and joined with &, so a space in a value
        // becomes +; the leading ? is added by hand.
        String queryString = "?" + URLEncodedUtils.format(nvps, "ISO-8859-1");
        // baseUrl is concatenated as given, with the path and query appended directly after it;
        // toHttpsUri may return null, which is handled below.
        URI httpPostUri = toHttpsUri(baseUrl + "/indomog_purchase_indomog_account" + queryString);
        String indicator = " Topup Server URI = " + httpPostUri + " json = " + json;

        // With no usable URI the request is never sent, and the caller gets SOMEERROR, not
        // FAILURE.
        if (httpPostUri != null)
        {
            response = postText(httpPostUri, json);
        } else {
            response = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        return response;
    }

    /**
     * Same flow as purchaseIndomogAccount against the ewallet_register path; an indomog_code 106
     * error in the reply surfaces as errorCode2 INDOMOG_MEMBER_NOT_REGISTERED.
     */
    public final IndomogResponse ewalletRegister(String baseUrl, String userPin, String json)
    {
        IndomogResponse response = null;
        List<NameValuePair> nvps = new ArrayList();
        nvps.add(new BasicNameValuePair("userpin", userPin));
        nvps.add(new BasicNameValuePair("ts", String.valueOf(System.currentTimeMillis())));
        nvps.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        nvps.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
        String queryString = "?" + URLEncodedUtils.format(nvps, "ISO-8859-1");
        URI httpPostUri = toHttpsUri(baseUrl + "/ewallet_register" + queryString);
        if (httpPostUri != null)
        {
            response = postText(httpPostUri, json);
        } else {
            response = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        return response;
    }

    /**
     * Same flow against ewallet_inquiry_balance; the balance arrives in amount from
     * rupiah_balance, and an ewallet_code 9 error reads as SUCCESS with amount 0.
     */
    public final IndomogResponse ewalletInquiryBalance(String baseUrl, String userPin, String json)
    {
        IndomogResponse response = null;
        List<NameValuePair> nvps = new ArrayList();
        nvps.add(new BasicNameValuePair("userpin", userPin));
        nvps.add(new BasicNameValuePair("ts", String.valueOf(System.currentTimeMillis())));
        nvps.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        nvps.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
        String queryString = "?" + URLEncodedUtils.format(nvps, "ISO-8859-1");
        URI httpPostUri = toHttpsUri(baseUrl + "/ewallet_inquiry_balance" + queryString);
        if (httpPostUri != null)
        {
            response = postText(httpPostUri, json);
        } else {
            response = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        return response;
    }

    /**
     * Same flow against ewallet_get_bradera_point_product_list; the list comes back in products
     * only when json_product_list is present.
     */
    public final IndomogResponse getPointProductList(String baseUrl, String userPin, String json)
    {
        IndomogResponse response = null;
        List<NameValuePair> nvps = new ArrayList();
        nvps.add(new BasicNameValuePair("userpin", userPin));
        nvps.add(new BasicNameValuePair("ts", String.valueOf(System.currentTimeMillis())));
        nvps.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        nvps.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
        String queryString = "?" + URLEncodedUtils.format(nvps, "ISO-8859-1");
        URI httpPostUri = toHttpsUri(baseUrl + "/ewallet_get_bradera_point_product_list" + queryString);
        if (httpPostUri != null)
        {
            response = postText(httpPostUri, json);
        } else {
            response = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        return response;
    }

    /**
     * Same flow against indomog_purchase_indomog_evoucher; in a success reply, voucher_value lands
     * in message.
     */
    public final IndomogResponse purchaseIndomogEvoucher(String baseUrl, String userPin, String json)
    {
        IndomogResponse response = null;
        List<NameValuePair> nvps = new ArrayList();
        nvps.add(new BasicNameValuePair("userpin", userPin));
        nvps.add(new BasicNameValuePair("ts", String.valueOf(System.currentTimeMillis())));
        nvps.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        nvps.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
        String queryString = "?" + URLEncodedUtils.format(nvps, "ISO-8859-1");
        URI httpPostUri = toHttpsUri(baseUrl + "/indomog_purchase_indomog_evoucher" + queryString);
        if (httpPostUri != null)
        {
            response = postText(httpPostUri, json);
        } else {
            response = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        return response;
    }

    /**
     * Same flow against indomog_topup_indomog_evoucher; a 500 from the server gives SOMEERROR,
     * while any other non-200 status gives FAILURE.
     */
    public final IndomogResponse topupIndomogEvoucher(String baseUrl, String userPin, String json)
    {
        IndomogResponse response = null;
        List<NameValuePair> nvps = new ArrayList();
        nvps.add(new BasicNameValuePair("userpin", userPin));
        nvps.add(new BasicNameValuePair("ts", String.valueOf(System.currentTimeMillis())));
        nvps.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        nvps.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
        String queryString = "?" + URLEncodedUtils.format(nvps, "ISO-8859-1");
        URI httpPostUri = toHttpsUri(baseUrl + "/indomog_topup_indomog_evoucher" + queryString);
        if (httpPostUri != null)
        {
            response = postText(httpPostUri, json);
        } else {
            response = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        return response;
    }

    /**
     * Same flow against indomog_topup_bank_internet_mobile; when the reply has paymodes_json, the
     * first entry's BAcc and BNam go to description2 and transactionId.
     */
    public final IndomogResponse topupBankInternetMobile(String baseUrl, String userPin, String json)
    {
        IndomogResponse response = null;
        List<NameValuePair> nvps = new ArrayList();
        nvps.add(new BasicNameValuePair("userpin", userPin));
        nvps.add(new BasicNameValuePair("ts", String.valueOf(System.currentTimeMillis())));
        nvps.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        nvps.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
        String queryString = "?" + URLEncodedUtils.format(nvps, "ISO-8859-1");
        URI httpPostUri = toHttpsUri(baseUrl + "/indomog_topup_bank_internet_mobile" + queryString);
        if (httpPostUri != null)
        {
            response = postText(httpPostUri, json);
        } else {
            response = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        return response;
    }

    /**
     * Same flow against indomog_purchase_bank_internet_mobile; each wrapper builds its query pairs
     * itself, so a change to them has to be repeated in every method.
     */
    public final IndomogResponse purchaseBankInternetMobile(String baseUrl, String userPin, String json)
    {
        IndomogResponse response = null;
        List<NameValuePair> nvps = new ArrayList();
        nvps.add(new BasicNameValuePair("userpin", userPin));
        nvps.add(new BasicNameValuePair("ts", String.valueOf(System.currentTimeMillis())));
        nvps.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        nvps.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
        String queryString = "?" + URLEncodedUtils.format(nvps, "ISO-8859-1");
        URI httpPostUri = toHttpsUri(baseUrl + "/indomog_purchase_bank_internet_mobile" + queryString);
        if (httpPostUri != null)
        {
            response = postText(httpPostUri, json);
        } else {
            response = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        return response;
    }

    /**
     * Same flow against indomog_purchase_bank_transfer; the url value from a success reply is
     * stored in accountNumber.
     */
    public final IndomogResponse purchaseBankTransfer(String baseUrl, String userPin, String json)
    {
        IndomogResponse response = null;
        List<NameValuePair> nvps = new ArrayList();
        nvps.add(new BasicNameValuePair("userpin", userPin));
        nvps.add(new BasicNameValuePair("ts", String.valueOf(System.currentTimeMillis())));
        nvps.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        nvps.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
        String queryString = "?" + URLEncodedUtils.format(nvps, "ISO-8859-1");
        URI httpPostUri = toHttpsUri(baseUrl + "/indomog_purchase_bank_transfer" + queryString);
        if (httpPostUri != null)
        {
            response = postText(httpPostUri, json);
        } else {
            response = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        return response;
    }

    /**
     * Same flow against indomog_topup_bank_transfer, with the same null-URI and status handling.
     */
    public final IndomogResponse topupBankTransfer(String baseUrl, String userPin, String json)
    {
        IndomogResponse response = null;
        List<NameValuePair> nvps = new ArrayList();
        nvps.add(new BasicNameValuePair("userpin", userPin));
        nvps.add(new BasicNameValuePair("ts", String.valueOf(System.currentTimeMillis())));
        nvps.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        nvps.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
        String queryString = "?" + URLEncodedUtils.format(nvps, "ISO-8859-1");
        URI httpPostUri = toHttpsUri(baseUrl + "/indomog_topup_bank_transfer" + queryString);
        if (httpPostUri != null)
        {
            response = postText(httpPostUri, json);
        } else {
            response = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        return response;
    }

    /**
     * Same flow against indomog_topup_credit_card; requestId comes from transaction_number and
     * timestamp from ts in the reply.
     */
    public final IndomogResponse topupCreditCard(String baseUrl, String userPin, String json)
    {
        IndomogResponse response = null;
        List<NameValuePair> nvps = new ArrayList();
        nvps.add(new BasicNameValuePair("userpin", userPin));
        nvps.add(new BasicNameValuePair("ts", String.valueOf(System.currentTimeMillis())));
        nvps.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
        nvps.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
        String queryString = "?" + URLEncodedUtils.format(nvps, "ISO-8859-1");
        URI httpPostUri = toHttpsUri(baseUrl + "/indomog_topup_credit_card" + queryString);
        if (httpPostUri != null)
        {
            response = postText(httpPostUri, json);
        } else {
            response = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
        }

        return response;
    }

	/**
	 * Same flow against indomog_purchase_credit_card, the last of the endpoint wrappers.
	 */
	public final IndomogResponse purchaseCreditCard(String baseUrl, String userPin, String json)
    {
		IndomogResponse response = null;
		List<NameValuePair> nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("userpin", userPin));
		nvps.add(new BasicNameValuePair("ts", String.valueOf(System.currentTimeMillis())));
		nvps.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
		nvps.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
		String queryString = "?" + URLEncodedUtils.format(nvps, "ISO-8859-1");
		URI httpPostUri = toHttpsUri(baseUrl + "/indomog_purchase_credit_card" + queryString);
		if (httpPostUri != null)
		{
			response = postText(httpPostUri, json);
		} else {
			response = new IndomogResponse(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		}
		
		return response;
    }


}
