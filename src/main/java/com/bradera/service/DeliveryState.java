/*
 * Enumerates delivery states for sent, received, broadcast and pending-download messages;
 * UNDEFINED comes first, with ordinal 0.
 */
package com.bradera.service;

public enum DeliveryState {
  
	UNDEFINED,	   // 0		
	QUEUEING,
	SENT,
	DELIVERED,
	READ,
	RECEIVED,
	DROP,
	BCASTQUEUE,
	BCASTSENT,
	BCASTRECEIVED,
	BCASTFAIL,
	CONFRCPENDINGDOWNLOAD,
	CONFRCDOWNLOADING,
	CONFRCPENDING,
	CONFRCACCEPTED,
	CONFRCFAILDOWNLOAD;
}
