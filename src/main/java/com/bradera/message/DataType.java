/*
 * Fixed set of three data-kind constants, with no fields or behavior of their own.
 */
package com.bradera.message;

public enum DataType {

	FIZZLINK_DATA,
	POOL_DATA,
	CHAT_DATA
	
}
