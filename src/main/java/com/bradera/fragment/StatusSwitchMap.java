/*
 * Maps each ServiceErrorCode ordinal to a switch case number: ALLREADY_A_FRIEND gets 1 and every
 * other code stays 0.
 */
package com.bradera.fragment;

import com.bradera.service.ServiceErrorCode;

final class StatusSwitchMap {
	static final int $SwitchMap$com$bradera$service$ServiceErrorCode[];

	static {
		$SwitchMap$com$bradera$service$ServiceErrorCode = new int[ServiceErrorCode
		                                                          .values().length];
		try {
			$SwitchMap$com$bradera$service$ServiceErrorCode[ServiceErrorCode.ALLREADY_A_FRIEND
			                                                .ordinal()] = 1;
		} catch (NoSuchFieldError nosuchfielderror) {
			;
		}
	}
}
