/*
 * Error codes an IndomogResponse can carry in its errorCode2 field; the enum has a single
 * constant.
 */
package com.bradera.indomog;

public enum IndomogErrorCode {
	INDOMOG_MEMBER_NOT_REGISTERED
}
