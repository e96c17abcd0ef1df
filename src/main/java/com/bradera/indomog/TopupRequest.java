package com.bradera.indomog;

/**
 * One e-wallet call's data, filled by the UI service and read by EwalletRequestTask when it
 * builds the Indomog request body: who asks (access token, username, phone number), the product
 * paid for, and the fields of the chosen payment channel.
 */
public final class TopupRequest {
	/**
	 * The API is fixed at construction. Every other field is public and set later, so each may
	 * still be null or 0 when read.
	 */
	final IndomogRestApi api;

	public String accessToken;
	public String username;
	public String phoneNumber;
	public String email;
	public PaymentRequest payment;
	public String voucherCode;
	/**
	 * transferAmount is an int, so it holds whole amounts only.
	 */
	public int transferAmount;
	public String bcaUsername;
	public String mandiriToken;
	public String bankMode;
	public String bankAccount;
	public String cardNumber;
	public String cardName;
	public String cardExpiry;
	public String cardCvv;
	public String cardIssuer;
	public String cardAddress;
	public String cardZip;
	public String cardHomePhone;
	public String cardWorkPhone;
	public String cardMobilePhone;
	public String cardOtherPhone;
	public String cardBirthDate;
	public String customerName;
	public String customerEmail;

	public TopupRequest(IndomogRestApi api) {
		this.api = api;
	}
}
