/*
 * Contract shared by FriendListUpdateTask and FriendListUploader: requester injection, attempt
 * counting, start time and cancel.
 */
package com.bradera.service;

public interface UpdateTask
{
	void incrementAttempts();
	void setRequester(RestApiClient requester);
	
	int getAttempts();
	
	long getStartTime();
	
	void cancel();
}
