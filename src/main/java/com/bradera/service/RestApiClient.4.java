package com.bradera.service;

import android.util.Log;

import java.io.InputStream;
import java.net.URI;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RestApiClient {

	private static long lastSequence = 0L;

	private static KeyStore keyStore = null;
	private static final Object lock = new Object();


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
					// Every entry adds one element to each of the five lists, null for absent
					// keys, so the lists stay the same length and index i describes the same app
					// in all of them.
					paramArray0.add(value0);
					paramArray1.add(value1);
					paramArray2.add(value2);
					paramArray3.add(value3);
					paramArray4.add(value4);
				}
				ret.messages = paramArray0;
				ret.contacts = paramArray1;
				ret.pools = paramArray2;
				ret.comments = paramArray3;
				ret.likes = paramArray4;

			} else {
				return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
			}
		} catch (Exception e) {
			Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
			// Any parse or read failure also closes the shared connections, so the next request
			// starts on a fresh connection.
			shutdownConnections();
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
		}

		return ret;
	}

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
					// As in parseAppList, absent keys add null, keeping the three lists aligned by
					// index.
					paramArray0.add(value0);
					paramArray1.add(value1);
					paramArray2.add(value2);
				}
				ret.messages = paramArray0;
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

				// ackCount is left at its default when "size" is absent; the result is still
				// SUCCESS.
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
					// An empty "list" string still splits into one empty element, so one
					// attachment is added for it.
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

	private ApiResult parseHostList(HttpResponse response) {
		String result;
		ApiResult ret;
		int i = 0;
		try {
			HttpEntity entity = response.getEntity();
			InputStream ins = entity.getContent();
			result = readZipEntry(ins);

			JSONObject jsonFool = new JSONObject(result);

            result = "Settings:\n" + result;

			if (entity != null) {
				// The body is read and parsed before the entity is released, and the null check
				// comes after getContent has already dereferenced it, so a missing entity ends in
				// the catch block as FAILURE.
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
						// A host whose weight is zero or absent is never added, so it drops out
						// even when its ip and port are valid; weight 3 yields three copies of the
						// same host and port.
						for (int l = 0; l < value3; l++) {
							hosts.add(value1);
							ports.add(value2);
						}
					}
                    result += "Added HOST: " + value1 + ":Port: " + value2;
				}
				// tags and keys are filled in lockstep, so index i of tags always pairs with index
				// i of keys; the same holds for values and counts below.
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
					// Ports were stored as strings from getInt, so parsing them back cannot fail
					// here; for push hosts they end up in counts while the plain host list keeps
					// them in keys.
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
				// Unlike the optional fields elsewhere, "slink" is required; its absence throws
				// and yields FAILURE.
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
				// All four counters are required; a missing one throws and turns the whole
				// response into FAILURE even when the members array parsed.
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
					// Members whose name is missing or a single character are skipped, while a
					// missing pin is passed on as null.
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
        // Unlike the other parsers, a body with neither "success", "error" nor "exception" also
        // reaches this point, so it reports FAILURE and closes the connections rather than
        // SOMEERROR.
        shutdownConnections();
        return new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
    }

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
					// Only error code 134 is mapped explicitly; any other error code, or a body
					// with no known key, falls through to the final SOMEERROR as well, so both
					// paths give the same result.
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
					// Error code 9 is the only case reported as NOTFOUND; callers can tell it
					// apart from other errors, which fall through to SOMEERROR.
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

	public final ApiResult setUserAct(String host, String userPin, String text) {

		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("userpin", userPin));
		formparams.add(new BasicNameValuePair("ts", String
				.valueOf(System.currentTimeMillis())));
		formparams.add(new BasicNameValuePair("v", String
				.valueOf(CatfishService.getServerPortsUnused())));
		formparams.add(new BasicNameValuePair("lid", String
				.valueOf(Locale.getDefault())));

		String p1 = "?";
		// Parameters are encoded as ISO-8859-1, so characters outside that set in the pin cannot
		// be sent unchanged in the query.
		String p2 = URLEncodedUtils.format(formparams, "ISO-8859-1");
		p1 += p2;
		URI uri = buildServerUri(host + "/useract_set" + p1 );
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		}
		// The text travels in the request body while the pin, timestamp and locale go in the query
		// string.
		return postText(uri, text);
	}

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

		// Here the parameters are posted as a form body rather than appended to the URI.
		return postForm2(uri, formparams);
	}

	public final ApiResult getPinFromDevice(String host, String deviceId, String userKey) {

		// These values are concatenated without URL encoding, so a device id or key containing
		// '&', '=' or spaces changes the query; buildServerUri returning null for such input is
		// reported as SOMEERROR.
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
			// Any status other than 200 is not parsed and ends as FAILURE after the connections
			// are closed.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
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
		// uniqueTimeMillis is used instead of the raw clock so that two updates in the same
		// millisecond still carry distinct timestamps.
		timestamp = uniqueTimeMillis();

		// The icon id is passed both as the message text and in two further slots; the single
		// spaces fill fields that must not be empty.
		return sendFriendListBroadcast(userPin, msg, " ", MessageType.PHOTOUPDT
				.ordinal(), userIconId, " ", timestamp, 0L, userIconId);
	}

}
