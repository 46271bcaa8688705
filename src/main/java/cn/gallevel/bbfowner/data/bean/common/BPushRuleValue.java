/*
 * Adds a Title and an Abstract to the rule value fields of BRuleValue.
 */
package cn.gallevel.bbfowner.data.bean.common;

public class BPushRuleValue extends BRuleValue{
    public String Title;
    public String Abstract;
}
