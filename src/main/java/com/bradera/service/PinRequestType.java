/*
 * Lists the steps PinManager.run performs; each constant selects one switch branch.
 */
package com.bradera.service;

public enum PinRequestType
{
	CHECK_ISDEVICEID_REGISTERED,
	CHECK_ISPIN_EXISTS,
	REGISTER_PIN_DEVICEID,
	GENERATE_PIN, 
	BROADCAST_CHANGE_PIN,
	GETPINFROMDEVID,
	RESTORE_USER_PROFILE,
	CHANGE_USER_KEY,
	BROADCAST_DELETE_FRIENDS,
	GETPINTORESTORE        
}
