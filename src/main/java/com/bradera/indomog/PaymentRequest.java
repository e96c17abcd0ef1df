package com.bradera.indomog;

/**
 * The product a top-up pays for, as the top-up screen takes it from its launching intent
 * (bradera_product_* extras) and hands it to the e-wallet calls of the service.
 */
public final class PaymentRequest {
    public String productId;
    public String productName;
    public String productType;
    public String productDetail;
    public String productDescription;
    /**
     * productPrice is an int, so it holds whole amounts only.
     */
    public int productPrice;
}
