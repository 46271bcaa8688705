/*
 * Plain holder for one month of payable items for a house: a checked flag, the month, a total and
 * detail rows, each with its own checked flag, fee name, contract number, bill date, house name
 * and price.
 */
package com.brirador.sdk.pay.android;

import java.util.ArrayList;
import java.util.List;

public class AssembleShouldPay {
    public boolean isChecked = false;
    public String month;
    public double totalPrice;
    public int HouseID;
    /**
     * Starts as an empty list, not null, so rows can be added directly.
     */
    public List<AssembleShouldPayDetail> list = new ArrayList<AssembleShouldPayDetail>();

    public static class AssembleShouldPayDetail {
        public boolean isChecked = false;
        public String payName;
        public String ContractNo;
        public String BillDate;
        public String HouseName;
        public double price;
    }
}
