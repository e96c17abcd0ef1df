/*
 * Tells FizzlinkUploadDialog whether to save or delete its single record.
 */
package com.bradera.message;

public enum FriendsCategoryActionDialog {
	STORE,
	DELETE,
	}
