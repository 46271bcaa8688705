/*
 * Represents one push target record and adds a typed copy of its rule data after the base parse.
 */
package cn.gallevel.bbfowner.data.bean;

import cn.gallevel.bbfowner.data.bean.common.BPushRuleValue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class B_PushReceiver extends BBase {
    public  int	type;

    public String url;
    public int id;
    public int RuleCategory;
    public JSONObject RuleValue;
    public BPushRuleValue ruleValue;

    @Override
    public void customParse( JSONObject data){
        // After the base parse, the text under "RuleValue" is parsed with fastjson into
        // BPushRuleValue; when it is absent or empty, ruleValue keeps its previous value, which is
        // null on a new object.
        super.customParse(data);
        String value = data.getString("RuleValue");
        if (value != null && !value.isEmpty()){
            ruleValue = JSON.parseObject(value, BPushRuleValue.class);
        }
    }
}
