/*
 * Status values that LoadTask switches on to pick which callback a sticker load reaches.
 */
package com.bradera.sticker;

public enum LoadResult {

	SUCCESS,
	ERROR,
	NOT_FOUND,
	WAITING_DOWNLOAD
	
	
}
