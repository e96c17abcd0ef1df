/*
 * Lists the three kinds of friend refresh that UpdateFriendExecutor.run branches on.
 */
package com.bradera.service.executor;

public enum FriendUpdateType {
	STATUS,
	PHOTO,
	PROFILE;
	FriendUpdateType() {}
}
