package com.bradera.service;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Locale;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;

public class RestApiClient
{
	/**
	 * Shared by all instances; lock guards access to static state such as lastSequence and
	 * keyStore.
	 */
	private static long						lastSequence					= 0;
	private static final Object				lock							= new Object();
	private static KeyStore					keyStore						= null;	

	public final ApiResult uploadPhoto(String host, String userPIN, int photoPart, int byteStart, int byteEnd,
			byte[] dataChunk) {
		ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("u", userPIN));
		formList.add(new BasicNameValuePair("it", String.valueOf(1)));
		// photo part - all parts of one photo have the same item type, p tells them apart
		formList.add(new BasicNameValuePair("p", String.valueOf(photoPart)));
		formList.add(new BasicNameValuePair("b", String.valueOf(byteStart)));
		// The "e" sent here is inclusive and derived from a length: byteEnd is used as the chunk
		// length, not an end offset. Example: byteStart 4096, byteEnd 1024 gives e = 5119.
		formList.add(new BasicNameValuePair("e", String.valueOf(byteStart + byteEnd - 1)));
		formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
		formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
		// Parameters are encoded as ISO-8859-1 into the query string; every call adds the same "v"
		// and "lid" pair last.
		String fullParamString = URLEncodedUtils.format(formList, "ISO-8859-1");
		fullParamString = "?" + fullParamString;
		URI uri = buildServerUri(host + "/updatephoto" + fullParamString);
		// A URI that cannot be built yields SOMEERROR without any request being made.
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			// byteEnd is passed as the byte count to post, matching its use as a length when
			// computing "e" above.
			return postStream(uri, dataChunk, byteEnd);
		}
	}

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

			// formList is passed along with the URI that already contains it as a query string.
			return getToStream(uri, formList, bas);
		}
	}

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
		// Parameters are joined into the query by hand, without URL encoding, so a PIN or locale
		// with reserved characters goes to the server unescaped.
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
				// Only 200 is parsed; here the body is always read in the stream format, passing
				// true, unlike getMessagesSince which decides from the header.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					return parseResponse(httpResponse, true);
				} else if (httpResponse.getStatusLine().getStatusCode() == 500) {
					shutdownConnections();
					result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
					return result;
				} else {
					// Any other status is logged and falls through to the shared failure path
					// below.
					Log.e("CatfishRESTAPI", "Invalid server response: " + httpResponse.getStatusLine().getStatusCode());
				}

			} catch (ClientProtocolException e) {
			} catch (java.lang.AssertionError e) {
				e.printStackTrace();
			} catch (Exception e) {
				Log.e("CatfishRESTAPI", "EXCEPTION:" + e.toString());
			}
			// Reached after any exception or an unexpected status; connections are dropped and
			// FAILURE is returned, which callers can tell apart from the SOMEERROR of a 500 or bad
			// URI.
			shutdownConnections();
			result = new ApiResult(this, ResultCode.CATFISHRESTAPI_FAILURE);
		}
		return result;
	}

	public final ApiResult storeUserData(String host, String userPIN,
			long objectQuantity, int dataPieceType, int byteStart,
			int byteEnd, byte[] dataChunk) {
		ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("u", userPIN));
		formList.add(new BasicNameValuePair("oq", String.valueOf(objectQuantity)));
		formList.add(new BasicNameValuePair("dz", String.valueOf(dataPieceType)));
		formList.add(new BasicNameValuePair("b", String.valueOf(byteStart)));
		// As in uploadPhoto, byteEnd acts as a length and "e" is the inclusive last offset, e.g.
		// start 0 with length 512 sends e = 511.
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
			// byteEnd is handed on as the number of bytes of dataChunk to post, consistent with
			// the length reading above.
			return executeDataChunkPost(uri, dataChunk, byteEnd);
		}
	}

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
			// The sticker id is passed on so the downloaded bytes can be routed by it.
			return downloadToDispatcher(uri, formList, stickerId);
		}
	}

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

	public final ApiResult getDatasetName(String host, String userPIN,
			long operationQuantity, String PIN) {
		// Form-posting calls keep their parameters out of the URL, so the URI here is the bare
		// endpoint and is checked before the form is built.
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
			// The reply is parsed, unlike the plain posts of sendMessage and the broadcasts.
			return postFormAndParseResult(uri, formList);
		}
	}

	public final ApiResult fetchUserPhotoToFile(String host, String userPIN,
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

	public final ApiResult storeP2pChunk(String host, String userPIN,
			String recipientPIN, int dataPiecesType, long channelId,
			int byteStart, int byteEnd, int dataOffset, byte[] dataChunk) {
		ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("userpin", userPIN));
		formList.add(new BasicNameValuePair("recipient", recipientPIN));
		formList.add(new BasicNameValuePair("binarystream_type", String.valueOf(dataPiecesType)));
		formList.add(new BasicNameValuePair("channelid", String.valueOf(channelId)));
		// Unlike the store and upload calls, bytestart and byteend go out exactly as given, so
		// here byteEnd is an inclusive end offset rather than a length.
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
			// With a nonzero offset only the slice for this range is copied out, byteEnd -
			// byteStart + 1 bytes starting at dataOffset; e.g. start 100, end 199, offset 100
			// copies 100 bytes from index 100. With offset 0 or less the whole dataChunk array is
			// posted as it is.
			if (dataOffset > 0) {
				ByteArrayBuffer byteArr;
				// Capacity equals the slice length so buffer() holds just this range; dataChunk
				// must hold at least dataOffset plus that many bytes or append throws.
				byteArr = new ByteArrayBuffer(byteEnd - byteStart + 1);
				byteArr.append(dataChunk, dataOffset, byteEnd - byteStart + 1);
				return postBytes(uri, byteArr.buffer());
			} else
				return postBytes(uri, dataChunk);
		}
	}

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

	public final ApiResult sendDeliveredNotify(String host, String userPIN,
			String SenderPIN, long messageQuantity) {
		URI uri = buildServerUri(host + "/notify");
		if (uri == null) {
			return new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
		} else {
			ArrayList<NameValuePair> formList = new ArrayList<NameValuePair>();
			formList.add(new BasicNameValuePair("u", userPIN));
			formList.add(new BasicNameValuePair("r", SenderPIN));
			// The message type is fixed to the ordinal of DELIVERED, so reordering MessageType
			// changes the value the server receives.
			formList.add(new BasicNameValuePair("mt", String.valueOf(MessageType.DELIVERED.ordinal())));
			formList.add(new BasicNameValuePair("sq", String.valueOf(messageQuantity)));
			formList.add(new BasicNameValuePair("v", String.valueOf(CatfishService.getServerPortsUnused())));
			formList.add(new BasicNameValuePair("lid", String.valueOf(Locale.getDefault())));
			return executePost(uri, formList);
		}
	}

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
				// Here a 500 returns SOMEERROR without dropping connections, unlike
				// getMessageTrace.
				if (httpResponse.getStatusLine().getStatusCode() == 500) {
					result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
					return result;
				} else if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// Any status other than 200 or 500 falls through to the failure path with
					// FAILURE.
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
				// A 500 returns SOMEERROR directly; every other non-200 status falls to FAILURE
				// below.
				if (httpResponse.getStatusLine().getStatusCode() == 500) {
					result = new ApiResult(this, ResultCode.CATFISHRESTAPI_SOMEERROR);
					return result;
				} else if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// A 200 body is parsed in the stream format only when Content-Encoding is
					// exactly "catfishstream"; any other or absent encoding is parsed as plain.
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

	public final ApiResult deleteMember(String host, String userPIN, String publisherPIN,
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

}
