/*
 * Simple bill line with a charge item name, a bill date and a float amount, each with a plain
 * getter and setter.
 */
package com.brirador.sdk.pay.android;

public class ShouldPayE {
	private String ChargeItemName;
	private String BillDate;
	private  float BillAmount;
	
	/**
	 * BillAmount keeps its default of 0.0f here. Use the three-argument constructor or
	 * setBillAmount to set it.
	 */
	public ShouldPayE(String chargeItemName, String billDate) {
		super();
		ChargeItemName = chargeItemName;
		BillDate = billDate;
	}
	
	public ShouldPayE(String chargeItemName, String billDate, float billAmount) {
		super();
		ChargeItemName = chargeItemName;
		BillDate = billDate;
		BillAmount = billAmount;
	}

	public String getChargeItemName() {
		return ChargeItemName;
	}
	public void setChargeItemName(String chargeItemName) {
		ChargeItemName = chargeItemName;
	}
	public String getBillDate() {
		return BillDate;
	}
	public void setBillDate(String billDate) {
		BillDate = billDate;
	}

	public float getBillAmount() {
		return BillAmount;
	}

	public void setBillAmount(float billAmount) {
		BillAmount = billAmount;
	}
}
