/*
 * Plain holder of one house's payable total, ID, address and merchant short name; totalPrice
 * starts at zero.
 */
package com.brirador.sdk.pay.android;

public class AssembleHouseShouldPay {
    public double totalPrice = 0f;
    public int houseId;
    public String UserAddress;
    public String precinctShortName;
}
