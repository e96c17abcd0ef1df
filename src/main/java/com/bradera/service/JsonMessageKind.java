/*
 * Names the kinds of JSON message; it declares constants only, with no fields or methods.
 */
package com.bradera.service;

/** JSON Message Kind */
public enum JsonMessageKind {
	    
	CREATEJSONMESSAGE_POOL, 
	CONCATEJSONMESSAGE, 
	CREATEJSONMESSAGE_CHAT,
	CREATEJSONMESSAGE_POOL_SENDVIADS, 
	CREATEJSONMESSAGE_CHAT_SENDVIADS;
}
