/*
 * Service listener for TransferAccountFragment that overrides nothing, keeping all
 * CatfishEmptyListener behaviour and only holding its fragment.
 */
package com.bradera.fragment;

import com.bradera.service.CatfishEmptyListener;

public final class TransferAccountHandler extends
		CatfishEmptyListener {
	final TransferAccountFragment owner;

	public TransferAccountHandler(TransferAccountFragment fragment) {
		owner = fragment;
	}
}
