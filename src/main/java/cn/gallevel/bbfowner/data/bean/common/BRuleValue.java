/*
 * Rule value fields, all strings, on top of BBase: url, Name, ID, ruleValueID and ruleValueName.
 */
package cn.gallevel.bbfowner.data.bean.common;

import cn.gallevel.bbfowner.data.bean.BBase;

public class BRuleValue extends BBase{
    public String url;
    public String Name;
    public String ID;
    public String ruleValueID;
    public String ruleValueName;
}
