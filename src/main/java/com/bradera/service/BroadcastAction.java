/*
 * Names the two broadcasts a BroadcastTask can send to the recent friends.
 */
package com.bradera.service;

enum BroadcastAction
{
	 BROADCAST_CHANGE_PIN,
	 BROADCAST_DELETE_FRIENDS
}
