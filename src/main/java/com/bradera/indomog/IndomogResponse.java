/*
 * Result of an Indomog REST call. It extends ApiResult with the calling API and result code, and
 * carries plain fields for request, account, amount, transaction and product data. All of these
 * are null or zero at construction.
 */
package com.bradera.indomog;

import com.bradera.service.ApiResult;
import com.bradera.service.ResultCode;

import org.json.JSONArray;

public final class IndomogResponse extends ApiResult {
	/**
	 * The same API object passed to the superclass constructor.
	 */
	final IndomogRestApi owner;
	
	PaymentRequest handler = null;
	public String requestId = null;
	int status = 0;
	String token2 = null;
	public String accountNumber = null;
	public String reference = null;
	public int amount = 0;
	public String message = null;
	String extraData = null;
	public IndomogErrorCode errorCode2 = null;
	JSONArray items = null;
	public String description2 = null;
	public String transactionId = null;
	public JSONArray products = null;
	
	public IndomogResponse(IndomogRestApi indomogRestApi, ResultCode code) {
		super(indomogRestApi, code);
		owner = indomogRestApi;
	}
}
