/*
 * Describes one billing line by charge item name, bill date and amount.
 */
package com.brirador.zao2o.sdk.pay.android;

public class ShouldPayE {
	private String ChargeItemName;
    private String BillDate;
    /**
     * Stored as a float, so amounts such as 0.1 are not exact, and sums over many bills can drift
     * by small fractions.
     */
    private float BillAmount;
    
	/**
	 * BillAmount stays 0.0f with this constructor, and that cannot be told apart from a real zero
	 * amount.
	 */
	public ShouldPayE(String chargeItemName, String billDate){
		this.ChargeItemName = chargeItemName;
		this.BillDate = billDate;
	}
	
	public ShouldPayE(String chargeItemName, String billDate, float billAmount){
		this.ChargeItemName = chargeItemName;
		this.BillDate = billDate;
		this.BillAmount = billAmount;
	}
	
	public String getChargeItemName() {
        return ChargeItemName;
    }

    public void setChargeItemName(String ChargeItemName) {
        this.ChargeItemName = ChargeItemName;
    }

    public String getBillDate() {
        return BillDate;
    }

    public void setBillDate(String BillDate) {
        this.BillDate = BillDate;
    }

    public float getBillAmount() {
        return BillAmount;
    }

    public void setBillAmount(float BillAmount) {
        this.BillAmount = BillAmount;
    }

}
