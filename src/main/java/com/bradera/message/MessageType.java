/*
 * Fixed set of four message-kind constants, with no fields or behavior of their own.
 */
package com.bradera.message;

public enum MessageType {
	
	PRIVATE_MESSAGE,
	POOL_MESSAGE,
	STATUS_COMMENT_MESSAGE,
	NIC_MESSAGE
	
}
