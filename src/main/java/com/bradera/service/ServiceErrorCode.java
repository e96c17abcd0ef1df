package com.bradera.service;

/**
 * Service Errors
 */
public enum ServiceErrorCode {
	
	/** Success */
	NOERROR, 
	
	/** Service unknown */
	SERVICEUNKNOWN, 
	
	/** Message null */
	MESSAGENULL, 
	
	/** Service unhandled */
	SERVICEUNHANDLED, 
	
	/** Allready a friend */
	ALLREADY_A_FRIEND;
}
