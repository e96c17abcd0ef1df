/*
 * Runs one step of the device-pin workflow against the REST client, chosen by its PinRequestType,
 * and chains further steps by submitting new PinManager instances to the service. A registration
 * path is CHECK_ISDEVICEID_REGISTERED to GENERATE_PIN or REGISTER_PIN_DEVICEID, and a restore path
 * is GETPINFROMDEVID to GETPINTORESTORE to RESTORE_USER_PROFILE. Results are stored through the
 * service and the preference store, whose pending flags and temporary pin carry state between
 * steps. On a failure every step except the device check switches to the next server host and
 * reschedules the same instance, so its fields persist across retries.
 */
package com.bradera.service;

import android.content.Intent;
import android.util.Log;

import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class PinManager implements UpdateTask, Runnable
{   
     public static boolean running = false;
     
     private CatfishApi sender;
     CatfishService service;
     private RestApiClient api;
     
     /**
      * Selects the branch of run; fixed at construction.
      */
     private PinRequestType requestType;
	 
	 /**
	  * Sent as the device identifier in server calls; chained steps sometimes fill it with
	  * service.getLongPin() instead.
	  */
	 String deviceId;
	 String pin;
	 
	 /**
	  * Start time reported by getStartTime; cancel resets it when it resubmits the task.
	  */
	 private long createdTime;
	 
	 /**
	  * Step inputs; null under the four-argument constructor, so steps that read it need the
	  * five-argument one.
	  */
	 private MessageRecord params;	
	
	 /**
	  * Holds a server host: taken from currentServerHost on the first run and advanced with
	  * nextServerHost before a failure retry.
	  */
	 private String sessionId = null;
	 
	 /**
	  * Counted by incrementAttempts; GENERATE_PIN and GETPINTORESTORE stop retrying non-failure
	  * errors once it reaches 50.
	  */
	 public int retryCount;
	 
	 
	 public PinManager(final CatfishService context, final PinRequestType pinRt, final String deviceId, final String pin, final MessageRecord parameters)
	 {
		 sender = null;
		 service = null;
		 api = null;
		 
		 requestType = null;
		 
		 this.deviceId = null;
		 this.pin = null;
		 
		 retryCount = 0;
		 createdTime = 0;
		 
		 params = null;
		 
		 this.service = context;
		 requestType = pinRt;
		 this.deviceId = deviceId;
		 this.pin = pin;
		 createdTime = System.currentTimeMillis();
		 params = parameters;
	}

	 /**
	  * Leaves params null, which suits steps that never read it, such as GENERATE_PIN,
	  * RESTORE_USER_PROFILE and GETPINTORESTORE.
	  */
	 public PinManager(final CatfishService context, final PinRequestType pinRt, final String deviceId, final String pin)
	 {
		 sender = null;
		 service = null;
		 api = null;
		 
		 requestType = null;
		 
		 this.deviceId = null;
		 this.pin = null;
		 
		 retryCount = 0;
		 createdTime = 0;
		 
		 params = null;	 
		 
		 service = context;
		 requestType = pinRt;
		 this.deviceId = deviceId;
		 this.pin = pin;
		 createdTime = System.currentTimeMillis();
	}
	
	// HmacSHA1 of the message, written as lowercase hex
	private static String hmacHex(String keyString, final String messageString)
	    throws InvalidKeyException, NoSuchAlgorithmException
	{
		SecretKeySpec key;
		Mac mac;
		
	    // Key and message bytes come from String.getBytes(), so the platform default charset
	    // decides them.
	    key = new SecretKeySpec(keyString.getBytes(), "HmacSHA1");
	    mac = Mac.getInstance("HmacSHA1");
	    mac.init(key);
	        
	    byte[] rawHmac = mac.doFinal(messageString.getBytes());
	        
	    String result;
	    StringBuffer sb = new StringBuffer();
	    int t;
	    
	    for (int i=0; i<rawHmac.length; i++) 
	    {
	        // Masking turns a signed byte into 0..255, so -1 becomes 255 and prints "ff"; values
	        // up to 15 get a leading "0", so 10 prints "0a", every byte takes two digits and the
	        // 20-byte SHA-1 tag gives 40 characters.
	        t = rawHmac[i] & 0xFF;
	        if (t <= 15) sb.append("0");
	        sb.append(Integer.toHexString(t));
	    }
	    
	    result = sb.toString();
	    return result;
	}
	
	private void notifyNetworkProblem()
	{
		Intent ui;
		
		// Tells the UI through a broadcast intent that the server could not be reached.
		ui = new Intent("com.bradera.ui.ACTION_UI_REGISTER_NETWORKPROBLEM");
		service.sendBroadcast(ui);
	}
	
	@Override
	public final void incrementAttempts() { retryCount += 1; }
	@Override
	public final void setRequester(final RestApiClient api) { this.api = api; }
	
	@Override
	public final int getAttempts() { return retryCount; }
	@Override
	public final long getStartTime() { return createdTime; }
	
	@Override
	public final void cancel()
	{
		String catfishId;
		
		catfishId = CatfishService.getCatfishId();
		// The task is restarted only while no catfish id is stored: attempts and start time are
		// reset and this same instance is resubmitted; otherwise the call does nothing.
		if (catfishId == null)
		{
			retryCount = 0;
			createdTime = System.currentTimeMillis();
			service.submitTask(this);
		}
	}
	@Override
	public final void run() 
	{
		 ApiResult result = null;
		 
		 // A null service falls back to the singleton instance.
		 if(service == null)
			 service = CatfishService.getInstance();
		 // Only the first run picks the current host; a retry keeps the host chosen when it
		 // failed.
		 if (sessionId == null)
			 sessionId = CatfishService.currentServerHost();
		 
		 // api is used without a null check, so setRequester must have been called before run.
		 switch(this.requestType)
		 {
		 case CHECK_ISDEVICEID_REGISTERED : 
			 PinManager nextPm;
			 
			 CatfishPreferences prefs = CatfishService.getPreferenceStore();
			 String customid = null;
			 String customkey = null;
			 
			 // With a known pin the device is verified and re-registered; without one a fresh pin
			 // is generated.
			 if (pin != null)
			 {
				 CatfishPreferences pref = CatfishService.getPreferenceStore();
				 customid = pref.getString("customid", "0");
				 customkey = pref.getString("customkey", "0");
				 
				 result = api.verifyDevice(service.getString(R.string.devicesvrhost), customid, customkey, deviceId);
		   		 
				 String msg = "CHECK_ISDEVICEID_REGISTERED verify device code = " + result.rank;
		   		 
		   		 if (result.isSuccess())
		   	     {
		   	    	 // Rank 6 on a successful check removes the stored registration keys, clears
		   	    	 // the whole preference store and ends the process.
		   	    	 if(result.rank == 6)
		   	    	 {
		   	    		pref.edit().remove("email_register").commit();
		   	    		pref.edit().remove("email_activation").commit();  
		   	    		pref.edit().remove("alreadyCFUser").commit(); 
		   	    		pref.edit().remove("username").commit();  
		   	    		pref.edit().remove("customid").commit();
		   	    		pref.edit().remove("customkey").commit();     	    		
		   	    		pref.edit().remove("catfish_id").commit();   	    		
		   	    		pref.edit().clear().commit();
		   	    		
		   	    		System.exit(0);
		   	    	 }
		   	     }	
				 
				 // A stored user_key is reused as the key; otherwise REGISTER_PIN_DEVICEID derives
				 // it as HMAC of the pin keyed by the long pin.
				 if(prefs.contains("user_key") == true)
		    	 {
		    		 MessageRecord params = new MessageRecord();
		    		 params.locationName			= prefs.getString("user_key", "0");
		    		 
		    		 nextPm = new PinManager(service, PinRequestType.REGISTER_PIN_DEVICEID, 
		    				 									service.getLongPin(), pin, params);
		    		 service.submitTask(nextPm);
		    		 
		    		 return;
		    	 }
		    	 else
		    	 {
		    		 MessageRecord params = new MessageRecord();	
		    		 params.replyTo  			= pin;
		    		 params.secret    	= service.getLongPin();
		    		 
		    		 nextPm = new PinManager(service, PinRequestType.REGISTER_PIN_DEVICEID, 
								service.getLongPin(), pin, params);
		    		 service.submitTask(nextPm);
		    		 
		    		 return;
		    	 }
			 } 
			 else
			 {		 
				nextPm = new PinManager(service, PinRequestType.GENERATE_PIN, deviceId, pin);
				service.submitTask(nextPm);
				return;
			 }
        
		 case CHECK_ISPIN_EXISTS :	
			 result = api.checkPinExists(sessionId, pin);	
			 // Success and not-found answers end the step; only a failure that is not not-found
			 // retries on the next host.
			 if (!result.isSuccess() && !result.isNotFound() && result.isFailure())
			 {
				 sessionId = CatfishService.nextServerHost();
			     service.scheduleRetry(this);
			     notifyNetworkProblem();
			 }
	
			 return;
			 
		 case REGISTER_PIN_DEVICEID :
			 
			 String userSecurityKey;
			 String userKey_ = null;
			 String pin_ = pin;
			 
			 prefs = CatfishService.getPreferenceStore();
			 // A pending new pin from preferences replaces pin_ for registration, while pin keeps
			 // the old value for the comparison below.
			 if (prefs.contains("newpin_temporary"))
			 {
				 pin_ = prefs.getString("newpin_temporary", pin);	 
			 }
			 
			 try
			 {
				 // With params.secret the key is HMAC-SHA1 of replyTo keyed by secret; without it,
				 // locationName is taken as the key ready-made. A missing replyTo or any exception
				 // here ends the process.
				 if (params.secret != null)
		    	 {
					 if (params.replyTo == null)
					 {
						 System.exit(1);
					 }
					 	
		    		 userSecurityKey = hmacHex(params.secret, params.replyTo);
		    		 userKey_ = userSecurityKey;
		    	 }
		    	 else
		    		 userKey_ = params.locationName;
				 
				 // The key is saved before the server call and again after a successful
				 // registration.
				 service.saveUserKey(userKey_ );
			 }
			 catch(Exception exc)
			 {
				 exc.printStackTrace();
				 System.exit(1);
			 }
			 
			 result = api.registerPin(sessionId, pin_, deviceId, userKey_);	
			 
			 // An already-registered device counts as success, so the long pin from result.url and
			 // the key are stored either way.
			 if (result.isSuccess() || (result.result == ResultCode.CATFISHRESTAPI_DEVICEID_ALREADYREGISTERED ))
			 {
				service.setLongPin(result.url);
				
				service.saveUserKey(userKey_);
					
				// a pending new pin replaces the old one and is announced to the friends
				if (pin_.compareTo(pin) != 0)
				{					
					// compareTo dereferences pin, so this step needs a non-null pin; the
					// BroadcastTask gets the old pin then the new one, and the temporary pin is
					// dropped before it becomes the catfish id.
					service.enqueueTask(new BroadcastTask(this, BroadcastAction.BROADCAST_CHANGE_PIN,
			        															pin, pin_));
					
					if (prefs.contains("newpin_temporary"))
					{
						prefs.edit().remove("newpin_temporary").commit();
					}
					
					service.setCatfishId(pin_);
				}
				
				// Pending flags are cleared on success and on a non-failure rejection alike; only
				// a failure leaves them for the retry.
				if (prefs.contains("is_newuserpending"))
				{
					prefs.edit().remove("is_newuserpending").commit();
				}
				if (prefs.contains("is_registerpending"))
				{
					prefs.edit().remove("is_registerpending").commit();
				}
		        
		        // Registration sets the restored flag to false; only RESTORE_USER_PROFILE sets it
		        // to true.
		        service.setProfileRestored(false);
		        CatfishService.sendDeviceIdRegistered(false);
			 }		 
			 else if (result.isFailure())
			 {
				sessionId = CatfishService.nextServerHost();
			    service.scheduleRetry(this);
			    notifyNetworkProblem();
			 }	
			 else
			 {				 
				 if (prefs.contains("is_newuserpending"))
				 {
					 prefs.edit().remove("is_newuserpending").commit();
				 }
				 if (prefs.contains("is_registerpending"))
				 {
					 prefs.edit().remove("is_registerpending").commit();
				 }
				 
				 service.setProfileRestored(false);	
			 }
			 return;
			 
		 case GENERATE_PIN : 
			 result = api.generatePin(sessionId);	
			 
			 if (result.isSuccess())
			 {
				 // Without a pin the generated one becomes the catfish id directly; with one it
				 // goes to saveTemporaryPin and REGISTER_PIN_DEVICEID is chained with the old pin.
				 if(pin == null)
				 {
					 pin = result.topic;
					   
					 service.setCatfishId(pin);
					 service.setProfileRestored(false);
				 }	
				 else
				 {
					 service.saveTemporaryPin(result.topic);
				 
					 MessageRecord params = new MessageRecord();	
					 params.replyTo  			= pin;
					 params.secret    	 	= service.getLongPin();
				 
					 nextPm = new PinManager(service, PinRequestType.REGISTER_PIN_DEVICEID, 
									service.getLongPin(), pin, params);
					 service.submitTask(nextPm);
					 
					 CatfishService.getPreferenceStore();
				 }
				
		    	 CatfishPreferences pref = CatfishService.getPreferenceStore();
				 String email = pref.getString("email", "");
				 String userkey = pref.getString("userkey", "");
				 
				 // An email in preferences is linked to the new pin on the device server; a
				 // missing email reads as "" and skips this.
				 if(email.equals("") == false)
					 api.registerEmailPin(service.getString(R.string.devicesvrhost), email, userkey, result.topic);	 
				 return;
			} 
			else if (result.isFailure())
			{
				sessionId = CatfishService.nextServerHost();
				service.scheduleRetry(this);		 
			} 
			else
			{
				// A non-failure error retries only while retryCount is below 50; past that the
				// step gives up but still notifies the UI.
				if(retryCount < 50)
			 	{
					sessionId = CatfishService.nextServerHost();
					service.scheduleRetry(this);			
				}
			}
			notifyNetworkProblem();
			return;
        
		 case BROADCAST_CHANGE_PIN :
			 
			// Only instances built with params send; the record from BroadcastTask carries the
			// ';'-joined friend pins, text and message type ordinal.
			if (params != null)
	    	{
				result = api.broadcastMessage(sessionId, pin,
				 params.owner, params.text, params.messageType.ordinal(), params.sentTime);
				
				// A failure retries on the next host without the network notice; any other error
				// drops the broadcast.
				if (!result.isSuccess() && result.isFailure())
				{
					sessionId = CatfishService.nextServerHost();
				    service.scheduleRetry(this);			    
				}
	    	}
			return;
		 case GETPINFROMDEVID  :
			 
			String key = null;
			// locationName, when present, is used as the key; otherwise the key is rebuilt as HMAC
			// of replyTo keyed by secret, and a hashing error sends a single space.
			if (params.locationName != null)
			{
				key = params.locationName;
			}
			else
			{
				try
				{
					key = hmacHex(params.secret, params.replyTo);
				}
				catch(Exception e)
				{
					key = " ";
					e.printStackTrace();
				}
			}
			result = api.getPinFromDeviceId(sessionId, deviceId, key);
			
			String msg = "userpin = " + params.replyTo + "password =" + params.secret + " USERKEY = " + key;
			// On success the server's pin and long pin replace the local ones, pending flags and
			// the temporary pin are dropped, and the profile restore is chained.
			if (result.isSuccess())
			{
				 prefs = CatfishService.getPreferenceStore();
				 
				 if (prefs.contains("is_newuserpending"))
				 {
					 prefs.edit().remove("is_newuserpending").commit();
				 }
				 if (prefs.contains("is_restorepending"))
				 {
					 prefs.edit().remove("is_restorepending").commit();
				 }				
				 if (prefs.contains("newpin_temporary"))
				 {
					 prefs.edit().remove("newpin_temporary").commit();
				 }
				 
				 pin = result.topic;
				   
				 service.setCatfishId(pin);
				 service.setLongPin(result.url);
				 
				 service.saveUserKey(key);
				 
				 nextPm = new PinManager(service, PinRequestType.RESTORE_USER_PROFILE, deviceId, pin);
				 
				 service.submitTask(nextPm);
			}
			else if (result.isFailure())
			{
				sessionId = CatfishService.nextServerHost();
				service.scheduleRetry(this);
				notifyNetworkProblem();	
			}
			else
			{
				// Any answer that is neither success nor failure falls back to GETPINTORESTORE,
				// with the long pin as the id it looks up.
				nextPm = new PinManager(service, PinRequestType.GETPINTORESTORE, service.getLongPin(), pin);
				service.submitTask(nextPm);
			}
			return;
        
		case RESTORE_USER_PROFILE : 
			    	
			// The own profile is fetched by passing the same pin in both pin slots.
			result = api.getProfileInfo(sessionId, pin, pin);
				
			if (result.isSuccess())
			{   			
				// Status is saved only for a non-empty memberTopic; a connected profile schedules
				// a PhotoDownloader for the same pin with a second argument of 2.
				if (result.memberTopic != null)
				{
					if (result.memberTopic.length() > 0)
					{
						service.saveUserStatus(result.memberTopic, result.actionTopic, result.startTime);
					}
				}			
				if (result.connected == true)
				{				
					service.scheduleRetry(
							new PhotoDownloader(service, sessionId, pin, pin, 
							(byte) 0), 2);
				}
			}
			else if (result.isFailure())
			{
			    result.clear();
				sessionId = CatfishService.nextServerHost();
			    service.scheduleRetry(this);
			    notifyNetworkProblem();
			    return;
			}
			else if (result.isSuccess() == false)
			{
				Log.e("PinManager", "Please Check, Server tell that something wrong in our parameter");
				result.clear();
				 
			    service.setProfileRestored(false);
			    return;
			}
			// Reached only after success: the profile counts as restored and the device-registered
			// notice is sent with true.
			service.setProfileRestored(true);
			
			sender = new CatfishUiBinder(service);
			CatfishService.sendDeviceIdRegistered(true);
    	  	return;
         
    	case CHANGE_USER_KEY :	
    		
    		String oldSecurityKey = null;
    		String newSecurityKey;
    		try
    		{
       		 	// Both keys are HMAC-SHA1 of the current catfish id, keyed by params.secret for
       		 	// the old key and params.text for the new one. If hashing throws, newSecurityKey
       		 	// becomes null and the request is still sent.
       		 	oldSecurityKey = hmacHex(params.secret, CatfishService.getCatfishId());
       		 	newSecurityKey = hmacHex(params.text, CatfishService.getCatfishId());
    		}
	   		catch(Exception e)
    		{
	   			e.printStackTrace();
	   			newSecurityKey = null;
    		}
    		
   		 	result = api.changeUserKey(sessionId, params.userId, oldSecurityKey, newSecurityKey);
   		 	 
   		 	// Success stores the returned long pin and the new key; a non-failure rejection only
   		 	// shows a toast.
   		 	if (result.isSuccess()) 
   		 	{   		 		
   		 		service.setLongPin(result.url);
   		 		service.saveUserKey(newSecurityKey);
   		 		
   		 		CatfishService.sendToast(service.getString(R.string.password_changed));
   		 	}
   		 	else if (result.isFailure())
   		 	{
				 sessionId = CatfishService.nextServerHost();
			     service.scheduleRetry(this);
			}
   		 	else
   		 	{
   		 		CatfishService.sendToast(service.getString(R.string.change_pass_failed));
   		 	}
    		return;
         
         
   		 case BROADCAST_DELETE_FRIENDS :
		    	// Same send and retry rule as BROADCAST_CHANGE_PIN.
		    	if (params != null)
		    	{
		    		result = api.broadcastMessage(sessionId, pin,
		    				 params.owner, params.text, params.messageType.ordinal(), params.sentTime);
		    		
		    		if (!result.isSuccess() && result.isFailure())
		    		{
		    			sessionId = CatfishService.nextServerHost();
		    		    service.scheduleRetry(this);			    
		    		}
		    	}
		    	return;
		    
		 case GETPINTORESTORE :			 
			// deviceId holds whatever the creator passed; GETPINFROMDEVID passes
			// service.getLongPin().
			String configId = deviceId;			
			result = api.getPinToRestore(sessionId, configId);
			
			if (result.isSuccess())
			{
				
				pin = result.topic;
				 
				prefs = CatfishService.getPreferenceStore();	 
				
				// The restore flag and temporary pin are written and then removed at once, so
				// after this block none of the three keys remain.
				prefs.edit().putBoolean("is_restorepending", true).commit();
				prefs.edit().putString("newpin_temporary", pin).commit();					
				
				prefs = CatfishService.getPreferenceStore();					 
				 if (prefs.contains("is_newuserpending"))
				 {
					 prefs.edit().remove("is_newuserpending").commit();
				 }
				 if (prefs.contains("is_restorepending"))
				 {
					 prefs.edit().remove("is_restorepending").commit();
				 }				
				 if (prefs.contains("newpin_temporary"))
				 {
					 prefs.edit().remove("newpin_temporary").commit();
				 }
				 
				 pin = result.topic;
				   
				 // The found pin and long pin become the local identity before the profile restore
				 // is chained.
				 service.setCatfishId(pin);
				 service.setLongPin(result.url);
				 
				 nextPm = new PinManager(service, PinRequestType.RESTORE_USER_PROFILE, deviceId, pin);
				 
				 service.submitTask(nextPm);
				 return;
			}
			else if (result.isFailure())
			{
				sessionId = CatfishService.nextServerHost();
			    service.scheduleRetry(this);
			}
			else
			{
				// Same 50-attempt limit as GENERATE_PIN.
				if(retryCount < 50)
			 	{
					sessionId = CatfishService.nextServerHost();
					service.scheduleRetry(this);			
				}
			}
			notifyNetworkProblem();
			return;     
		 }	
		 return;
	}	
}
