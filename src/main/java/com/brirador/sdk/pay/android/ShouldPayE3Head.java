/*
 * Group header for a charge item, with a price starting at 0.0 and checked and open flags starting
 * false.
 */
package com.brirador.sdk.pay.android;

public class ShouldPayE3Head {

	public int ChargeItemID;
	public String ChargeItemName;
	public String BillDate;
	public int ChargeRoundType;

	public double price = 0.00;

	public boolean isChecked = false;
	public boolean isOpen = false;
}
