/*
 * Carries the outcome of a REST API call: a result code, a response kind and a large set of
 * public, mutable fields that callers fill and read directly. Both constructors bind the client
 * and the result code. The is* predicates each test result against one code, so at most one of
 * them is true. Message records are gathered through addAttachment and counted through
 * getMessageCount, and both cope with a list that has not been created yet. clear resets the
 * topic, identity and message fields so the object can be filled again.
 */
package com.bradera.service;

import java.util.ArrayList;

import com.bradera.ads.AdParams;
import com.bradera.sticker.Sticker;

public class ApiResult {
	
	public int id;
	
	final RestApiClient apiClient;

	/**
	 * The initial UNDEFINED is always replaced, since both constructors assign result.
	 */
	public ResultCode result = ResultCode.CATFISHRESTAPI_UNDEFINED;
	public String topic=null;
	public String memberTopic=null;
	public String actionTopic=null;
	public boolean connected=false;
	public boolean finished=false;
	public int retryCount=0;
	public int sentCount=0;
	public int ackCount=0;
	public int errorCount=0;
	public long startTime=0;
	public long endTime=0;
	
	public int pageIndex=0;
	public int pageSize=0;
	public int totalCount=0;
	public int flags=0;
	
	public String title=null;
	public long createdTime=0;
	public long updatedTime=0;
	public String description=null;
	public int version=0;
    public String name=null;
    public long sizeBytes=0;
    public long offset=0;
    public int kind=0;
    public String senderId=null;
    public String recipientId=null; 
    public ArrayList files=null;

	/**
	 * Both constructors set this; the two-argument one picks STATUS.
	 */
	public ResponseKind type = ResponseKind.UNDEFINED;
	
	public int width=0;
	public int height=0;
	public int frameCount=0;
	public int durationSeconds=0;
	public String url=null;
	public String thumbnailUrl=null;
	public long timestamp=0;
	public String localPath=null;
	public String mimeType=null;
	public String checksum=null;
	public String signature=null;

	/**
	 * Defaults to the string "0", not null, unlike the other string fields.
	 */
	public String groupId="0";
	public String label=null;
	public String hint=null;
	
	public String token=null;
	public String nonce=null;
	public String deviceId=null;
	public int statusCode=0;
	public int errorCode=0;
	public String tags[]=null;
	public String keys[]=null;
	public String values[]=null; 
	public int counts[]=null; 

	public ArrayList<MessageRecord> messages=null;
	public ArrayList contacts=null;
	
	public ArrayList pools=null;
	
	public ArrayList comments=null;
	public ArrayList likes=null;
	public String avatarUrl=null;
	public int viewCount=0;
	public String caption=null;
	public int rank=0;
	
	public String extraInfo=null;
	public int flag=0;
	public String reason=null;
	
	public Sticker cache=null;
	public AdParams contactStore=null;

	public long timestampF=0;
	public String p2pSender=null;
	public int p2pChunkSize=0;
	public long p2pChannelId=0;
	public long p2pTimestamp=0;
	public String p2pDataName=null;
	public int p2pBinaryStreamType=0;
	public int p2pWaitBlockChunkSize=0;
	public int p2pLastBytePut=0;
	public int p2pLastByteGet=0;
	public int p2pBlockLength=0;
	
	
	/**
	 * Builds a status-only result with type fixed to STATUS; use the three-argument form for a
	 * MESSAGES response.
	 */
	public ApiResult(RestApiClient apiClient, ResultCode rc) {
		
		this.apiClient=apiClient;
		
        this.result=rc;
        this.type = ResponseKind.STATUS;
	}
	
	public ApiResult(RestApiClient apiClient, ResultCode rc, ResponseKind rk) {
		
		this.apiClient=apiClient;
		
        this.result=rc;
        this.type = rk;
	}
		
	
	/**
	 * Creates the list lazily on the first add, so messages stays null until something is
	 * attached.
	 */
	public final void addAttachment(MessageRecord rec) {
		
   	  if(messages==null) messages=new ArrayList<MessageRecord>();
   	  
   	  messages.add(rec);
	}

	
	/**
	 * Each predicate compares the enum by identity; when result is UNDEFINED or any code not
	 * listed here, all of them return false.
	 */
	public final boolean isWaitBlock() { return result == ResultCode.CATFISHRESTAPI_P2P_WAITBLOCK; }
	public final boolean isSuccess() { return result == ResultCode.CATFISHRESTAPI_SUCCESS; }
	public final boolean isFailure() { return result == ResultCode.CATFISHRESTAPI_FAILURE; }
	public final boolean isNotFound() { return result == ResultCode.CATFISHRESTAPI_NOTFOUND; }
	public final boolean isInvalidTopic() { return result == ResultCode.CATFISHRESTAPI_INVALID_TOPIC; }
	public final boolean isInvalidMemberTopic() { return result == ResultCode.CATFISHRESTAPI_INVALID_MEMBER_TOPIC; }
	public final boolean isInvalidActionTopic() { return result == ResultCode.CATFISHRESTAPI_INVALID_ACTION_TOPIC; }
	/**
	 * SOMEERROR is a separate code from FAILURE, so isError and isFailure never both hold.
	 */
	public final boolean isError() { return result == ResultCode.CATFISHRESTAPI_SOMEERROR; }
	
	/**
	 * Null messages count as 0, so callers need no null check.
	 */
	public final int getMessageCount() { 
		
		int cnt=0;
		if(messages!= null) {		
		    cnt = messages.size();
		
		}
		return cnt;
	}
	  
	/**
	 * Empties the list before dropping it, so any caller still holding the old messages reference
	 * sees it empty too. result, type, the counters and all other fields keep their values.
	 */
	public final void clear() {
	   topic=null;
	   memberTopic=null;
	   actionTopic=null;
	   if(messages!=null) messages.clear();
	   messages=null;
	   extraInfo=null;
	   senderId=null;
	   recipientId=null;
	   name=null;
    }
	  
}
