/*
 * Builds a table once, at class initialization, that maps each listed ServiceOperation constant's
 * ordinal to a fixed case number from 1 to 21. Looking up serviceOperationOrdinals[op.ordinal()]
 * therefore gives a number that does not depend on the enum's declaration order. Constants that
 * are not listed keep 0.
 */
package com.bradera.indomog;

final class OperationOrdinalMap
{
    /**
     * Sized from ServiceOperation.values() at initialization, so every ordinal is a valid index;
     * the stored numbers, not the ordinals, stay stable when constants are reordered.
     */
    static final int[] serviceOperationOrdinals = new int[ServiceOperation.values().length];

    static {
// Each entry has its own try, so a constant that is missing at runtime raises NoSuchFieldError for
// that line only; the error is swallowed, that slot stays 0 and the remaining entries still load.
try{ serviceOperationOrdinals[ServiceOperation.INDOMOG_REGISTER_EWALLET.ordinal()] = 1; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.EWALLET_REGISTER.ordinal()] = 2; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.EWALLET_GET_PRODUCT_TOPUP_LIST.ordinal()] = 3; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.INDOMOG_INQUIRY_EWALLET.ordinal()] = 4; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.EWALLET_TOPUP_VIA_INDOMOG_ACCOUNT.ordinal()] = 5; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.EWALLET_TOPUP_VIA_INDOMOG_VOUCHER.ordinal()] = 6; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.INDOMOG_TOPUP_EVOUCHER.ordinal()] = 7; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.EWALLET_TOPUP_VIA_INDOMOG_EBANKING_KLIKBCA.ordinal()] = 8; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.INDOMOG_TOPUP_KLIKBCA.ordinal()] = 9; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.INDOMOG_TOPUP_KLIKPAY.ordinal()] = 10; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.EWALLET_TOPUP_VIA_INDOMOG_EBANKING_KLIKPAY.ordinal()] = 11; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.INDOMOG_TOPUP_SMSMAN.ordinal()] = 12; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.EWALLET_TOPUP_VIA_INDOMOG_EBANKING_SMSMAN.ordinal()] = 13; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.EWALLET_TOPUP_VIA_INDOMOG_CREDIT_CARD.ordinal()] = 14; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.INDOMOG_TOPUP_CC.ordinal()] = 15; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.INDOMOG_TOPUP_PRE_INTMAN.ordinal()] = 16; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.EWALLET_TOPUP_VIA_INDOMOG_EBANKING_INTMAN.ordinal()] = 17; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.INDOMOG_TOPUP_INTMAN.ordinal()] = 18; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.INDOMOG_TOPUP_PRE_TRANSFER.ordinal()] = 19; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.EWALLET_TOPUP_VIA_INDOMOG_BANK_TRANSFER.ordinal()] = 20; }catch (NoSuchFieldError e) {}
try{ serviceOperationOrdinals[ServiceOperation.INDOMOG_TOPUP_TRANSFER.ordinal()] = 21; }catch (NoSuchFieldError e) {}

    }
}
