/*
 * Receives the product list response, stores the products array on the fragment and tells the
 * adapter to redraw; other operations and errors are ignored.
 */
package com.bradera.fragment;

import com.bradera.indomog.EwalletOperation;
import com.bradera.indomog.IndomogResponse;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.ServiceErrorCode;

public final class ProductTopupListResponseListener extends CatfishEmptyListener
{
	final EwalletTopupListProductFragment fragment;
	
	public ProductTopupListResponseListener(EwalletTopupListProductFragment fragment)
	{
		this.fragment = fragment;
	}
	
	/**
	 * Indomog Topup Specific Responses
	 * - GET PRODUCT TOPUP LIST (EWALLET_GET_PRODUCT_TOPUP_LIST)
	 */
	@Override
	public final void onResponse(IndomogResponse r, EwalletOperation op)
	{
		switch(op)
		{
		case EWALLET_GET_PRODUCT_TOPUP_LIST:
		{
			// The array must be assigned before notifyDataSetChanged, because the adapter reads
			// fragment.products in each getCount and getView call.
			fragment.products = r.products;
			
			fragment.productAdapter.notifyDataSetChanged();
		}
		break;
		
		default:
		break;
		}
	}
	
	@Override
	public final void onError(String m, ServiceErrorCode rc)
	{
		
	}
}
