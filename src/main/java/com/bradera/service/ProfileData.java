/*
 * Plain mutable holder for one profile row, with public fields and no validation.
 */
package com.bradera.service;

public final class ProfileData
{
	public String pin;
	public String name;
	public String alias;
	public String status;
	public String photoFileName;
	public String messageType;
	public String recipient;
	public String activity;
	public String message;
	public String profile;
	public String setFriendProfile;

	public long lastActivity;
	public long statusSeq;
	
	public ProfileData()
	{
		//DUMMY CONSTRUCTOR
	}

	/**
	 * Copies all thirteen fields one by one; String references are shared, and Strings cannot
	 * change. A null info throws NullPointerException.
	 */
	public ProfileData(final ProfileData info)
	{
		//CONSTRUCT BY GIVEN INFO
		pin = info.pin;
		name = info.name;
		alias = info.alias;
		status = info.status;
		statusSeq = info.statusSeq;
		photoFileName = info.photoFileName;
		lastActivity = info.lastActivity;
		activity = info.activity;
		profile = info.profile;
		setFriendProfile = info.setFriendProfile;
		recipient = info.recipient;
		message = info.message;
		messageType = info.messageType;
	}
}
