/*
 * Plain mutable holder with public fields and no behaviour; selected starts false.
 */
package com.alipay.sdk.pay.demo;

/**
 * A charge item offered in the bottom list sheet: its name and whether it is ticked.
 */
public class ChargeSubjectBean {
    public String name;
    public boolean selected;
}
