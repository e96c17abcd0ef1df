/*
 * Kinds of API response: none set, a plain status, or one that carries messages.
 */
package com.bradera.service;

public enum ResponseKind {
	
	
	UNDEFINED,
	STATUS,
	MESSAGES;
}
