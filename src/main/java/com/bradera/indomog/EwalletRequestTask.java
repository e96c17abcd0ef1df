/*
 * Runs one e-wallet request as a background task. run picks a branch from the stored operation and
 * builds a JSON body from the stored request. It then calls the matching client method with the
 * api key and the request's access token, and routes the returned response. A response that
 * reports success, or that is neither success nor failure, is posted to the main handler wrapped
 * with the callback and an operation tag. A failure makes the task hand itself back through
 * scheduleRetry, so the same instance runs again with its start time and attempt count intact; a
 * null request posts a MESSAGENULL error without calling the client.
 */
package com.bradera.indomog;

import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.ServiceCallback;
import com.bradera.service.CatfishApi;
import com.bradera.service.ServiceErrorCode;
import com.bradera.service.UpdateTask;
import com.bradera.service.task2.ErrorMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UpdateTask because scheduleRetry takes the task in that form, and Runnable because
 * all the work sits in run. Each instance carries one operation and one request for its whole
 * life, and a retry reuses the same instance rather than building a new one.
 */
public final class EwalletRequestTask implements UpdateTask, Runnable {
	/**
	 * Set once in the constructor and never reset, so after any number of retries it still holds
	 * the time the task was created, not the time of its latest run.
	 */
	private long startTime = 0;
	/**
	 * Public and changed only by incrementAttempts in this class. run never touches it, so after a
	 * retry the count stays where it was unless some caller outside run bumps it.
	 */
	public int attempts = 0;
	/**
	 * Passed unchanged as the first argument of every client call, whichever case runs.
	 */
	private String apiKey = null;
	/**
	 * Selects the switch case in run. The initial SERVICEOP_UNKNOWN, like any operation without a
	 * case, matches nothing, so run returns without a callback, an error message or a retry.
	 */
	private ServiceOperation operation = ServiceOperation.SERVICEOP_UNKNOWN;
	/**
	 * Never invoked directly here. Every result, error and response alike, is wrapped together
	 * with it in a CallbackRunner or ErrorMessage and posted to the main handler.
	 */
	private ServiceCallback callback = null;
	private CatfishApi context = null;
	/**
	 * Every network call in run goes through this client. Each call returns its response as a
	 * value, and run routes it before returning.
	 */
	private IndomogRestApi client = null;
	/**
	 * Every case in run checks this for null before reading any of its fields. Each payload case
	 * also reads request.payment, and that is not null-checked.
	 */
	private TopupRequest request = null;

	/**
	 * Stores each argument as given, with no checks. A null request is tolerated here and only
	 * turns into a MESSAGENULL error once run executes.
	 */
	public EwalletRequestTask(CatfishApi ctx, ServiceCallback cb,
			String apiKey, ServiceOperation op, TopupRequest request, IndomogRestApi c) {
		// Captured at construction rather than at first run, so time spent queued before running
		// counts toward it.
		startTime = System.currentTimeMillis();
		this.apiKey = apiKey;
		operation = op;
		callback = cb;
		context = ctx;
		client = c;
		this.request = request;
	}

	@Override
	public final void cancel() {
	}

	@Override
	public final void incrementAttempts() {
		// Pre-increment on a plain int; the result is not returned, so read the new count through
		// getAttempts.
		++attempts;
	}

	@Override
	public final int getAttempts() {
		return attempts;
	}

	@Override
	public final long getStartTime() {
		return startTime;
	}

	@Override
	public final void setRequester(RestApiClient response) {
	}

	// Sends the request for the operation and posts the result; a retryable failure hands this task back to the service.
	@Override
	public final void run() {
		// There is no default branch. An operation that matches no case leaves run silently, with
		// nothing posted to the callback.
		switch(operation) {
		case EWALLET_GET_PRODUCT_TOPUP_LIST:
			// Every case repeats this guard before touching request, because each one reads at
			// least request.accessToken.
			if (request == null) {
				CatfishService.getInstance();
				// The break inside the if stops the case before any body is built or any client
				// call is made; no retry is scheduled for a null request.
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			// No fields are added, so the body sent is the two-character string {} and only the
			// api key and access token identify what is listed.
			JSONObject reqProductList = new JSONObject();
			IndomogResponse response2 = client.getPointProductList(apiKey, request.accessToken, reqProductList.toString());
			// The same three-way routing appears in every case: success posts the response,
			// failure schedules a retry, and anything else also posts the response with the same
			// tag. The callback therefore receives both successful and non-failure unsuccessful
			// responses.
			if (response2.isSuccess()) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new CallbackRunner(callback, response2, EwalletOperation.EWALLET_GET_PRODUCT_TOPUP_LIST));
			}
			else if (response2.isFailure()) {
				// Passes this very object, so the retried run sees the same operation, request and
				// startTime; no callback is posted for a failure, so the callback hears nothing
				// until some later run succeeds or gets a non-failure response.
				CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new CallbackRunner(callback, response2, EwalletOperation.EWALLET_GET_PRODUCT_TOPUP_LIST));
			}
			break;
		case INDOMOG_REGISTER_EWALLET:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			// The body nests the fields under a single request key, giving a shape like
			// {"request":{"username":...,"phone_number":...}}. All cases that send fields use this
			// wrapper.
			JSONObject reqVal2 = new JSONObject();
			JSONObject subreq = new JSONObject();
			try {
				// Under org.json, putting a null value removes the key, so a null username or
				// phone number is left out of the body instead of being sent as null.
				subreq.put("username", request.username);
				subreq.put("phone_number", request.phoneNumber);
				reqVal2.put("request", subreq);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Uses the same client method as the EWALLET_REGISTER, INDOMOG_TOPUP_PRE_INTMAN and
			// INDOMOG_TOPUP_PRE_TRANSFER cases; those cases differ only in the fields they place
			// in the body and the tag attached to the result.
			IndomogResponse response = client.ewalletRegister(apiKey, request.accessToken, reqVal2.toString());
			if (response.isSuccess()) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new CallbackRunner(callback, response, EwalletOperation.INDOMOG_REGISTER_EWALLET));
			}
			else if (response.isFailure()) {
				CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new CallbackRunner(callback, response, EwalletOperation.INDOMOG_REGISTER_EWALLET));
			}
			break;
		// Same client call as INDOMOG_REGISTER_EWALLET, but the body carries name and email taken
		// from request.username and request.email, with no phone number.
		case EWALLET_REGISTER:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject requestBuy4 = new JSONObject();
			JSONObject subreq4 = new JSONObject();
			// The client call sits after the catch, so a JSONException part way through still lets
			// the request go out with whatever keys were added before it.
			try {
				subreq4.put("name", request.username);
				subreq4.put("email", request.email);
				requestBuy4.put("request", subreq4);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			IndomogResponse responseBuy4 = client.ewalletRegister(apiKey, request.accessToken, requestBuy4.toString());
			if (responseBuy4.isSuccess()) {

				CatfishService.getInstance();
				CatfishService.postToMainHandler(new CallbackRunner(callback, responseBuy4,EwalletOperation.EWALLET_REGISTER));
			}
			else if (responseBuy4.isFailure()) {

				CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {

				CatfishService.getInstance();
				// This branch tags the callback with EWALLET_REGISTER, so callbacks switching on
				// the tag will route it the same way as
				// the success branch.
				CatfishService.postToMainHandler(new CallbackRunner(callback, responseBuy4, EwalletOperation.EWALLET_REGISTER));
			}
			break;
		case INDOMOG_INQUIRY_EWALLET:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			// Like the product list case, the body is the empty object {} and the request is
			// identified only by the api key and access token.
			JSONObject requestBuy6 = new JSONObject();
			IndomogResponse responseBuy6 = client.ewalletInquiryBalance(apiKey, request.accessToken, requestBuy6.toString());
			if (responseBuy6.isSuccess()) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new CallbackRunner(callback, responseBuy6, EwalletOperation.INDOMOG_INQUIRY_EWALLET));
			}
			else if (responseBuy6.isFailure()) {
				CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new CallbackRunner(callback, responseBuy6, EwalletOperation.INDOMOG_INQUIRY_EWALLET));
			}
			break;
		// From here on, the cases whose body includes the cf_product_* fields call a purchase
		// method on the client, while the matching cases without them call a topup method.
		case EWALLET_TOPUP_VIA_INDOMOG_ACCOUNT:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject request7 = new JSONObject();
			JSONObject subrequest7 = new JSONObject();
			try {
				// The username key is set to a single space here rather than taken from
				// request.username, unlike every other case that sends a username.
				subrequest7.put("username", " ");
				subrequest7.put("phone_number", request.phoneNumber);
				// Both phone_number and indomog_username carry request.phoneNumber, so the two
				// keys always hold the same value in this body.
				subrequest7.put("indomog_username", request.phoneNumber);
				
				// The merchant value is a fixed literal, so it is identical in every
				// product-carrying case; the remaining cf_product_* fields come from
				// request.payment.
				subrequest7.put("cf_product_merchant", "Bradera");
				subrequest7.put("cf_product_type", request.payment.productType);
				subrequest7.put("cf_product_detail", request.payment.productDetail);
				subrequest7.put("cf_product_desc", request.payment.productDescription);
				// The price is converted with String.valueOf and sent as a JSON string rather than
				// a JSON number. transfer_amount is sent the same way in the later cases.
				subrequest7.put("cf_product_price", String.valueOf(request.payment.productPrice));
				subrequest7.put("cf_product_name", request.payment.productName);
				subrequest7.put("cf_product_id", request.payment.productId);
				request7.put("request", subrequest7);
				
				
				
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String msg7 = "Indomog JSON Request = " + request7;

			// The account purchase call gets the nested body as a string; the result is tagged
			// with this case's own operation before it is posted.
			IndomogResponse response7 = client.purchaseIndomogAccount(apiKey,
					request.accessToken, request7.toString());
			if (response7.isSuccess()) {

				msg7 = "topupEwalletWithIndomogAccount success = "
						+ response7.result;

				CatfishService.getInstance();
				CatfishService.postToMainHandler(new CallbackRunner(callback,
						response7, EwalletOperation.EWALLET_TOPUP_VIA_INDOMOG_ACCOUNT));
			} else if (response7.isFailure()) {

				msg7 = "topupEwalletWithIndomogAccount fail = " + response7.result;

				// Retrying repeats the whole case on the next run, rebuilding the body from the
				// current request fields rather than reusing this body.
				CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			} else {

				CatfishService.getInstance();
				CatfishService.postToMainHandler(new CallbackRunner(callback,
						response7, EwalletOperation.EWALLET_TOPUP_VIA_INDOMOG_ACCOUNT));
			}
			break;
		// Carries the voucher code together with the product fields, so it reads request.payment
		// as well as request.voucherCode.
		case EWALLET_TOPUP_VIA_INDOMOG_VOUCHER:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			 JSONObject request8 = new JSONObject();
			JSONObject subrequest8 = new JSONObject();
				try {
				subrequest8.put("username", request.username);
				subrequest8.put("phone_number", request.phoneNumber);
				subrequest8.put("voucher_code", request.voucherCode);
				subrequest8.put("cf_product_merchant", "Bradera");
				subrequest8.put("cf_product_type", request.payment.productType);
				subrequest8.put("cf_product_detail", request.payment.productDetail);
				subrequest8.put("cf_product_desc", request.payment.productDescription);
				subrequest8.put("cf_product_price", String.valueOf(request.payment.productPrice));
				subrequest8.put("cf_product_name", request.payment.productName);
				subrequest8.put("cf_product_id", request.payment.productId);
				request8.put("request", subrequest8);
				} catch (JSONException e) { e.printStackTrace(); }
			
			 String msg8 = "Indomog JSON Request = " + request8;
			
			// Purchase variant for a voucher; INDOMOG_TOPUP_EVOUCHER below sends the same first
			// three fields without the product block and calls the topup method instead.
			IndomogResponse response8 = client.purchaseIndomogEvoucher(apiKey, request.accessToken, request8.toString());
			if(response8.isSuccess()) {
			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response8, EwalletOperation.EWALLET_TOPUP_VIA_INDOMOG_VOUCHER));
			}
			else if(response8.isFailure()) {
				CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			 }
			else {
			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response8, EwalletOperation.EWALLET_TOPUP_VIA_INDOMOG_VOUCHER));
			}
			 break;
		// This body has no cf_product_* fields and never reads request.payment, so a request
		// without payment details is enough for this case.
		case INDOMOG_TOPUP_EVOUCHER:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject request9 = new JSONObject();
			JSONObject subrequest9 = new JSONObject();
				try {
				subrequest9.put("username", request.username);
				subrequest9.put("phone_number", request.phoneNumber);
				subrequest9.put("voucher_code", request.voucherCode);
			
				request9.put("request", subrequest9);
				
				} catch (JSONException e) { e.printStackTrace();}
			
			String msg9 = "Indomog JSON Request = " + request9;
			
			// Same three-way routing as the other cases; only the client method and the tag
			// differ.
			IndomogResponse response9 = client.topupIndomogEvoucher(apiKey, request.accessToken, request9.toString());
			if(response9.isSuccess()){

			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response9, EwalletOperation.INDOMOG_TOPUP_EVOUCHER));
			}
			else if(response9.isFailure()){

			CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {

			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response9, EwalletOperation.INDOMOG_TOPUP_EVOUCHER));
			}
			break;
		// The bank-internet cases share one body layout: username, phone number, transfer amount,
		// bca_username, bmod and mandiri_token. The bmod code is fixed per case and tells the
		// shared client method which channel to use.
		case EWALLET_TOPUP_VIA_INDOMOG_EBANKING_KLIKBCA:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject request10 = new JSONObject();
			JSONObject subrequest10 = new JSONObject();
				try {
				subrequest10.put("username", request.username);
				subrequest10.put("phone_number", request.phoneNumber);
				subrequest10.put("transfer_amount", String.valueOf(request.transferAmount));
				// Only this case and INDOMOG_TOPUP_KLIKBCA take bca_username from the request; the
				// other bank-internet cases send the literal "0" in that key.
				subrequest10.put("bca_username", request.bcaUsername);
				subrequest10.put("bmod", "KLKBCA");
				// The mandiri_token key is always present; here it is the literal "0", and only
				// the two INTMAN bank cases fill it from request.mandiriToken.
				subrequest10.put("mandiri_token", "0");
				subrequest10.put("cf_product_merchant", "Bradera");
				subrequest10.put("cf_product_type", request.payment.productType);
				subrequest10.put("cf_product_detail", request.payment.productDetail);
				subrequest10.put("cf_product_desc", request.payment.productDescription);
				subrequest10.put("cf_product_price", String.valueOf(request.payment.productPrice));
				subrequest10.put("cf_product_name", request.payment.productName);
				subrequest10.put("cf_product_id", request.payment.productId);
				request10.put("request", subrequest10);
				
			
				} catch (JSONException e) { e.printStackTrace();}
			
			String msg10 = "Indomog JSON Request = " + request10;
			
			// Goes to purchaseBankInternetMobile because the body includes the product block; the
			// topup counterpart below goes to topupBankInternetMobile with the same channel
			// fields.
			IndomogResponse response10 = client.purchaseBankInternetMobile(apiKey, request.accessToken, request10.toString());
			if(response10.isSuccess()){

			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response10, EwalletOperation.EWALLET_TOPUP_VIA_INDOMOG_EBANKING_KLIKBCA));
			}
			else if(response10.isFailure()){

			CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {

			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response10, EwalletOperation.EWALLET_TOPUP_VIA_INDOMOG_EBANKING_KLIKBCA));
			}
			break;
		// Same channel fields and bmod code as the case above, but with no product block, so it
		// calls the topup method and never reads request.payment.
		case INDOMOG_TOPUP_KLIKBCA:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject request11 = new JSONObject();
			JSONObject subrequest11 = new JSONObject();
				try {
				subrequest11.put("username", request.username);
				subrequest11.put("phone_number", request.phoneNumber);
				subrequest11.put("transfer_amount", String.valueOf(request.transferAmount));
				subrequest11.put("bca_username", request.bcaUsername);
				subrequest11.put("bmod", "KLKBCA");
				subrequest11.put("mandiri_token", "0");
			
				request11.put("request", subrequest11);
				
				} catch (JSONException e) {e.printStackTrace(); }
			
			String msg11 = "Indomog JSON Request = " + request11;
			
			IndomogResponse response11 = client.topupBankInternetMobile(apiKey, request.accessToken, request11.toString());
			if(response11.isSuccess()) {

			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response11, EwalletOperation.INDOMOG_TOPUP_KLIKBCA));
			}
			else if(response11.isFailure()){

			CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {

			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response11, EwalletOperation.INDOMOG_TOPUP_KLIKBCA));
			}
			break;
		// Differs from INDOMOG_TOPUP_KLIKBCA only in its bmod code and in sending "0" for
		// bca_username instead of a value from the request.
		case INDOMOG_TOPUP_KLIKPAY:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject request12 = new JSONObject();
			JSONObject subrequest12 = new JSONObject();
				try {
				subrequest12.put("username", request.username);
				subrequest12.put("phone_number", request.phoneNumber);
				subrequest12.put("transfer_amount", String.valueOf(request.transferAmount));
				subrequest12.put("bca_username", "0");
				subrequest12.put("bmod", "KPYBCA");
				subrequest12.put("mandiri_token", "0");
			
				request12.put("request", subrequest12);
				
				} catch (JSONException e) {e.printStackTrace(); }
			
			String msg12 = "Indomog JSON Request = " + request12;
			
			// Shares topupBankInternetMobile with the other topup bank-internet cases; the bmod
			// code in the body is what separates them in the request.
			IndomogResponse response12 = client.topupBankInternetMobile(apiKey, request.accessToken, request12.toString());
			if(response12.isSuccess()){

			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response12, EwalletOperation.INDOMOG_TOPUP_KLIKPAY));
			}
			else if(response12.isFailure()){

			CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {

			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response12, EwalletOperation.INDOMOG_TOPUP_KLIKPAY));
			}
			break;
		// Purchase counterpart of INDOMOG_TOPUP_KLIKPAY: the same channel fields plus the product
		// block, sent to purchaseBankInternetMobile.
		case EWALLET_TOPUP_VIA_INDOMOG_EBANKING_KLIKPAY:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject request13 = new JSONObject();
			JSONObject subrequest13 = new JSONObject();
				try {
				subrequest13.put("username", request.username);
				subrequest13.put("phone_number", request.phoneNumber);
				subrequest13.put("transfer_amount", String.valueOf(request.transferAmount));
				subrequest13.put("bca_username", "0");
				subrequest13.put("bmod", "KPYBCA");
				subrequest13.put("mandiri_token", "0");
				subrequest13.put("cf_product_merchant", "Bradera");
				subrequest13.put("cf_product_type", request.payment.productType);
				subrequest13.put("cf_product_detail", request.payment.productDetail);
				subrequest13.put("cf_product_desc", request.payment.productDescription);
				subrequest13.put("cf_product_price", String.valueOf(request.payment.productPrice));
				subrequest13.put("cf_product_name", request.payment.productName);
				subrequest13.put("cf_product_id", request.payment.productId);
				request13.put("request", subrequest13);
				
				} catch (JSONException e) {e.printStackTrace();}
			
			String msg13 = "Indomog JSON Request = " + request13;
			
			IndomogResponse response13 = client.purchaseBankInternetMobile(apiKey, request.accessToken, request13.toString());
			if(response13.isSuccess()){

			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response13, EwalletOperation.EWALLET_TOPUP_VIA_INDOMOG_EBANKING_KLIKPAY));
			}
			else if(response13.isFailure()){

			CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {

			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response13, EwalletOperation.EWALLET_TOPUP_VIA_INDOMOG_EBANKING_KLIKPAY));
			}
			break;
		// Same body as the other topup bank-internet cases except for its bmod code; bca_username
		// and mandiri_token are both fixed at "0".
		case INDOMOG_TOPUP_SMSMAN:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject request14 = new JSONObject();
			JSONObject subrequest14 = new JSONObject();
				try {
				subrequest14.put("username", request.username);
				subrequest14.put("phone_number", request.phoneNumber);
				subrequest14.put("transfer_amount", String.valueOf(request.transferAmount));
				subrequest14.put("bca_username", "0");
				subrequest14.put("bmod", "SMSMAN");
				subrequest14.put("mandiri_token", "0");
			
				request14.put("request", subrequest14);
				
			} catch (JSONException e) {e.printStackTrace();  }
			
			String msg14 = "Indomog JSON Request = " + request14;
			
			IndomogResponse response14 = client.topupBankInternetMobile(apiKey, request.accessToken, request14.toString());
			if(response14.isSuccess()){
			
			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response14, EwalletOperation.INDOMOG_TOPUP_SMSMAN));
			}
			else if(response14.isFailure()){
			
			CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {
				 
			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response14, EwalletOperation.INDOMOG_TOPUP_SMSMAN));
			}
			 break;
		// Purchase counterpart of INDOMOG_TOPUP_SMSMAN, adding the product block and so requiring
		// request.payment to be set.
		case EWALLET_TOPUP_VIA_INDOMOG_EBANKING_SMSMAN:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject request15 = new JSONObject();
			JSONObject subrequest15 = new JSONObject();
				try {
				subrequest15.put("username", request.username);
				subrequest15.put("phone_number", request.phoneNumber);
				subrequest15.put("transfer_amount", String.valueOf(request.transferAmount));
				subrequest15.put("bca_username", "0");
				subrequest15.put("bmod", "SMSMAN");
				subrequest15.put("mandiri_token", "0");
				subrequest15.put("cf_product_merchant", "Bradera");
				subrequest15.put("cf_product_type", request.payment.productType);
				subrequest15.put("cf_product_detail", request.payment.productDetail);
				subrequest15.put("cf_product_desc", request.payment.productDescription);
				subrequest15.put("cf_product_price", String.valueOf(request.payment.productPrice));
				subrequest15.put("cf_product_name", request.payment.productName);
				subrequest15.put("cf_product_id", request.payment.productId);
				request15.put("request", subrequest15);
				
			} catch (JSONException e) { e.printStackTrace();  }
			
			String msg15 = "Indomog JSON Request = " + request15;
			
			IndomogResponse response15 = client.purchaseBankInternetMobile(apiKey, request.accessToken, request15.toString());
			if(response15.isSuccess()){
			
			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response15, EwalletOperation.EWALLET_TOPUP_VIA_INDOMOG_EBANKING_SMSMAN));
			}
			else if(response15.isFailure()){
			
			CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {
				 
			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response15, EwalletOperation.EWALLET_TOPUP_VIA_INDOMOG_EBANKING_SMSMAN));
			}
			 break;
		// The card keys use short capitalised names, each filled from the matching card field of
		// the request. Any of them left null is dropped from the body under org.json's
		// null-removal rule.
		case EWALLET_TOPUP_VIA_INDOMOG_CREDIT_CARD:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject request16 = new JSONObject();
			JSONObject subrequest16 = new JSONObject();
				try {
				subrequest16.put("username", request.username);
				subrequest16.put("phone_number", request.phoneNumber);
				subrequest16.put("transfer_amount", String.valueOf(request.transferAmount));
				subrequest16.put("CCNum",  request.cardNumber);
				subrequest16.put("CCName", request.cardName);
				subrequest16.put("CCAdd",  request.cardAddress);
				subrequest16.put("CCZip",  request.cardZip);
				subrequest16.put("CCHPh",  request.cardHomePhone);
				subrequest16.put("CCWPh",  request.cardWorkPhone);
				subrequest16.put("CCMP",   request.cardMobilePhone);
				subrequest16.put("CCOP",   request.cardOtherPhone);
				subrequest16.put("CCBod",  request.cardBirthDate);
				subrequest16.put("cf_product_merchant", "Bradera");
				subrequest16.put("cf_product_type", request.payment.productType);
				subrequest16.put("cf_product_detail", request.payment.productDetail);
				subrequest16.put("cf_product_desc", request.payment.productDescription);
				subrequest16.put("cf_product_price", String.valueOf(request.payment.productPrice));
				subrequest16.put("cf_product_name", request.payment.productName);
				subrequest16.put("cf_product_id", request.payment.productId);
				request16.put("request", subrequest16);
				
			} catch (JSONException e) { e.printStackTrace();}
			
			String msg16 = "Indomog JSON Request = " + request16;
			
			// Card purchase goes to purchaseCreditCard; INDOMOG_TOPUP_CC below sends the same card
			// keys without the product block to topupCreditCard.
			IndomogResponse response16 = client.purchaseCreditCard(apiKey, request.accessToken, request16.toString());
			if(response16.isSuccess()){
			
			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response16, EwalletOperation.EWALLET_TOPUP_VIA_INDOMOG_CREDIT_CARD));
			}
			else if(response16.isFailure()){
			
			CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {
				 
			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response16, EwalletOperation.EWALLET_TOPUP_VIA_INDOMOG_CREDIT_CARD));
			}
			 break;
		// Reads no payment fields, so the card topup works with a request that has only the
		// account, amount and card fields filled.
		case INDOMOG_TOPUP_CC:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject request17 = new JSONObject();
			JSONObject subrequest17 = new JSONObject();
				try {
				subrequest17.put("username", request.username);
				subrequest17.put("phone_number", request.phoneNumber);
				subrequest17.put("transfer_amount", String.valueOf(request.transferAmount));
				subrequest17.put("CCNum",  request.cardNumber);
				subrequest17.put("CCName", request.cardName);
				subrequest17.put("CCAdd",  request.cardAddress);
				subrequest17.put("CCZip",  request.cardZip);
				subrequest17.put("CCHPh",  request.cardHomePhone);
				subrequest17.put("CCWPh",  request.cardWorkPhone);
				subrequest17.put("CCMP",   request.cardMobilePhone);
				subrequest17.put("CCOP",   request.cardOtherPhone);
				subrequest17.put("CCBod",  request.cardBirthDate);
				
				request17.put("request", subrequest17);
				
			} catch (JSONException e) { e.printStackTrace(); }
			
			String msg17 = "Indomog JSON Request = " + request17;
			
			IndomogResponse response17 = client.topupCreditCard(apiKey, request.accessToken, request17.toString());
			if(response17.isSuccess()){
			
			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response17, EwalletOperation.INDOMOG_TOPUP_CC));
			}
			else if(response17.isFailure()){

			CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {

			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, response17, EwalletOperation.INDOMOG_TOPUP_CC));
			}
			 break;
		// This case sends only username and phone number, and uses ewalletRegister like the
		// register cases, not a bank-internet method.
		case INDOMOG_TOPUP_PRE_INTMAN:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject requestIntman = new JSONObject();
			JSONObject subrequestIntman = new JSONObject();
			try {
				subrequestIntman.put("username", request.username);
				subrequestIntman.put("phone_number", request.phoneNumber);
				requestIntman.put("request", subrequestIntman);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The response is tagged INDOMOG_TOPUP_PRE_INTMAN even though the client call is the
			// register one, so callbacks can tell it apart by the tag.
			IndomogResponse responseIntman = client.ewalletRegister(apiKey, request.accessToken, requestIntman.toString());
			if (responseIntman.isSuccess()) {

				CatfishService.getInstance();
				CatfishService.postToMainHandler(new CallbackRunner(callback, responseIntman,EwalletOperation.INDOMOG_TOPUP_PRE_INTMAN));
			}
			else if (responseIntman.isFailure()) {

				CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {

				CatfishService.getInstance();
				CatfishService.postToMainHandler(new CallbackRunner(callback, responseIntman, EwalletOperation.INDOMOG_TOPUP_PRE_INTMAN));
			}
			break;
		// Unlike the other purchase bank-internet cases, mandiri_token is read from the request
		// here, so request.mandiriToken must be set for the body to include it.
		case EWALLET_TOPUP_VIA_INDOMOG_EBANKING_INTMAN:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject requestIntman2 = new JSONObject();
			JSONObject subrequestIntman2 = new JSONObject();
				try {
				subrequestIntman2.put("username", request.username);
				subrequestIntman2.put("phone_number", request.phoneNumber);
				subrequestIntman2.put("transfer_amount", String.valueOf(request.transferAmount));
				subrequestIntman2.put("bca_username", "0");
				subrequestIntman2.put("bmod", "INTMAN");
				// A null mandiriToken removes the key under org.json, so this body can lack
				// mandiri_token entirely, whereas the fixed-"0" cases always send it.
				subrequestIntman2.put("mandiri_token", request.mandiriToken);
				subrequestIntman2.put("cf_product_merchant", "Bradera");
				subrequestIntman2.put("cf_product_type", request.payment.productType);
				subrequestIntman2.put("cf_product_detail", request.payment.productDetail);
				subrequestIntman2.put("cf_product_desc", request.payment.productDescription);
				subrequestIntman2.put("cf_product_price", String.valueOf(request.payment.productPrice));
				subrequestIntman2.put("cf_product_name", request.payment.productName);
				subrequestIntman2.put("cf_product_id", request.payment.productId);
				requestIntman2.put("request", subrequestIntman2);
				
			} catch (JSONException e) {e.printStackTrace();}
			
			String msgIntman2 = "Indomog JSON Request = " + requestIntman2;
			
			IndomogResponse responseIntman2 = client.purchaseBankInternetMobile(apiKey, request.accessToken, requestIntman2.toString());
			if(responseIntman2.isSuccess()){

			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, responseIntman2, EwalletOperation.EWALLET_TOPUP_VIA_INDOMOG_EBANKING_INTMAN));
			}
			else if(responseIntman2.isFailure()){

			CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {

			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, responseIntman2, EwalletOperation.EWALLET_TOPUP_VIA_INDOMOG_EBANKING_INTMAN));
			}
			 break;
		// Topup counterpart of the case above: the same channel fields, including the token from
		// the request, sent to topupBankInternetMobile with no product block.
		case INDOMOG_TOPUP_INTMAN:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject requestIntman3 = new JSONObject();
			JSONObject subrequestIntman3 = new JSONObject();
				try {
				subrequestIntman3.put("username", request.username);
				subrequestIntman3.put("phone_number", request.phoneNumber);
				subrequestIntman3.put("transfer_amount", String.valueOf(request.transferAmount));
				subrequestIntman3.put("bca_username", "0");
				subrequestIntman3.put("bmod", "INTMAN");
				subrequestIntman3.put("mandiri_token", request.mandiriToken);
				
				requestIntman3.put("request", subrequestIntman3);
			} catch (JSONException e) { e.printStackTrace(); }
			
			String msgIntman3 = "Indomog JSON Request = " + requestIntman3;
			
			IndomogResponse responseIntman3 = client.topupBankInternetMobile(apiKey, request.accessToken, requestIntman3.toString());
			if(responseIntman3.isSuccess()){

			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, responseIntman3, EwalletOperation.INDOMOG_TOPUP_INTMAN));
			}
			else if(responseIntman3.isFailure()){

			CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {

			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, responseIntman3, EwalletOperation.INDOMOG_TOPUP_INTMAN));
			}
			break;
		// bmod comes from request.bankMode here rather than being a fixed code, so the caller
		// chooses the transfer method; the call again uses ewalletRegister.
		case INDOMOG_TOPUP_PRE_TRANSFER:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject requestBank = new JSONObject();
			JSONObject subrequestBank = new JSONObject();
			try {
				subrequestBank.put("username", request.username);
				subrequestBank.put("phone_number", request.phoneNumber);
				subrequestBank.put("bmod", request.bankMode);
				requestBank.put("request", subrequestBank);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			IndomogResponse responseBank = client.ewalletRegister(apiKey, request.accessToken, requestBank.toString());
			if (responseBank.isSuccess()) {

				CatfishService.getInstance();
				CatfishService.postToMainHandler(new CallbackRunner(callback, responseBank,EwalletOperation.INDOMOG_TOPUP_PRE_TRANSFER));
			}
			else if (responseBank.isFailure()) {
				CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new CallbackRunner(callback, responseBank, EwalletOperation.INDOMOG_TOPUP_PRE_TRANSFER));
			}
			break;
		// Besides the product block, this body adds bacc from request.bankAccount and takes bmod
		// from the request, then calls purchaseBankTransfer.
		case EWALLET_TOPUP_VIA_INDOMOG_BANK_TRANSFER:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject requestBuyBank = new JSONObject();
			JSONObject subrequestBuyBank = new JSONObject();
				try {
				subrequestBuyBank.put("username", request.username);
				subrequestBuyBank.put("phone_number", request.phoneNumber);
				subrequestBuyBank.put("transfer_amount", String.valueOf(request.transferAmount));
				subrequestBuyBank.put("bmod", request.bankMode);
				subrequestBuyBank.put("bacc", request.bankAccount);
				subrequestBuyBank.put("cf_product_merchant", "Bradera");
				subrequestBuyBank.put("cf_product_type", request.payment.productType);
				subrequestBuyBank.put("cf_product_detail", request.payment.productDetail);
				subrequestBuyBank.put("cf_product_desc", request.payment.productDescription);
				subrequestBuyBank.put("cf_product_price", String.valueOf(request.payment.productPrice));
				subrequestBuyBank.put("cf_product_name", request.payment.productName);
				subrequestBuyBank.put("cf_product_id", request.payment.productId);
				requestBuyBank.put("request", subrequestBuyBank);
			} catch (JSONException e) { }
			
			String msgBuyBank = "Indomog JSON Request = " + requestBuyBank;
			
			IndomogResponse responseBuyBank = client.purchaseBankTransfer(apiKey, request.accessToken, requestBuyBank.toString());
			if(responseBuyBank.isSuccess()){
			
			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, responseBuyBank, EwalletOperation.EWALLET_TOPUP_VIA_INDOMOG_BANK_TRANSFER));
			}
			else if(responseBuyBank.isFailure()) {
				
			CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {
				
			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, responseBuyBank, EwalletOperation.EWALLET_TOPUP_VIA_INDOMOG_BANK_TRANSFER));
			}
			break;
		// Topup counterpart of the bank-transfer purchase: the same account and mode fields
		// without the product block, sent to topupBankTransfer. Being the last case, it needs no
		// break.
		case INDOMOG_TOPUP_TRANSFER:
			if (request == null) {
				CatfishService.getInstance();
				CatfishService.postToMainHandler(new ErrorMessage(callback, "NULL Message", ServiceErrorCode.MESSAGENULL));
				break;
			}

			JSONObject requestBank15 = new JSONObject();
			JSONObject subrequestBank15 = new JSONObject();
				try {
				subrequestBank15.put("username", request.username);
				subrequestBank15.put("phone_number", request.phoneNumber);
				subrequestBank15.put("transfer_amount", String.valueOf(request.transferAmount));
				subrequestBank15.put("bmod", request.bankMode);
				subrequestBank15.put("bacc", request.bankAccount);
				
				requestBank15.put("request", subrequestBank15);
			} catch (JSONException e) {}
			
			String msgBank15 = "Indomog JSON Request = " + requestBank15;
			
			// Routed like every other case: success and non-failure responses are posted with this
			// case's tag, and failure schedules a retry of this same task.
			IndomogResponse responseBank15 = client.topupBankTransfer(apiKey, request.accessToken, requestBank15.toString());
			if(responseBank15.isSuccess()){
			
			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, responseBank15, EwalletOperation.INDOMOG_TOPUP_TRANSFER));
			}
			else if(responseBank15.isFailure()){

			CatfishService.getInstance().scheduleRetry((UpdateTask) this);
			}
			else {

			CatfishService.getInstance();
			CatfishService.postToMainHandler(new CallbackRunner(callback, responseBank15, EwalletOperation.INDOMOG_TOPUP_TRANSFER));
			}
			}
	}
}
