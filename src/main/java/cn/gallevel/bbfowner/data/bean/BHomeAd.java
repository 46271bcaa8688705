/*
 * Home-page item record, with request builders keyed by a category or by a roasting value, and a
 * reader for a cached response. Raw JSON is mapped to the bean with fastjson, then customParse
 * decodes the RuleValue string into a BRuleValue. getLocalData reads the cache row for APICode
 * 8018 and applies the same two steps to each record.
 */
package cn.gallevel.bbfowner.data.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.gallevel.bbfowner.data.bean.common.BRuleValue;
import cn.gallevel.bbfowner.helper.BaseRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BHomeAd extends BBase {
    public int TargetID;
    public int TargetType;
    public String TargetTitle;
    public int RuleCategory;

    public BRuleValue ruleValue;

    public String CategoryName;
    public String PicUrl;

    public String Url;

    public int PrecinctID;

    public String LastUpdateTime;

    public String Content;

    public String ActiveHref;

    public String NoticeCategory;
    public String appId;
    public String companyAppId;
    public String originalAppletId;

    public BHomeAd() {
        APICode = "8018";
    }

    public BHomeAd(int precinctID) {
        APICode = "8020";
    }

    public String getTargetTitle(){
        return TargetTitle;
    }

    public void setTargetTitle(String TargetTitle){
        this.TargetTitle = TargetTitle;
    }

    public HashMap<String, String> getReqData(String categoryKey) {
        HashMap<String,String> params = super.getReqData();
        params.put("CategoryKey",categoryKey);
        return params;
    }

    public HashMap<String, String> getReqData(int roasting) {

        HashMap<String,String> params = super.getReqData();

        // roasting is sent as its decimal text, e.g. 1 becomes "1".
        params.put("roasting", String.valueOf(roasting));
        return params;
    }

    @Override
    public void customParse(JSONObject libj){
        super.customParse(libj);
        // The cast assumes RuleValue is a JSON string; any other type would throw
        // ClassCastException.
        String strRuleValue = (String)libj.get("RuleValue");
        // Only a non-empty value that starts with { once trimmed is parsed; otherwise ruleValue
        // stays null, e.g. plain text is ignored.
        if (strRuleValue != null && strRuleValue.length() != 0 && strRuleValue.trim().startsWith("{")) {    // json字符串
            ruleValue = JSON.parseObject(strRuleValue, BRuleValue.class);
        }
    }


    public static List<BHomeAd> getLocalData() {
        // The cache row holds a raw response body in Content, keyed by the numeric APICode.
        String sql = "select Content from APP_CacheInfo where APICode=8018";

        SQLiteDatabase db = LocalStoreSingleton.getInstance().db;
        Cursor cursor = db.rawQuery(sql, null);
        // Only the first matching row is read; with no row the method returns null rather than an
        // empty list.
        if (cursor.moveToFirst()) {
            String content = cursor.getString(cursor.getColumnIndex("Content"));
            BaseRes baseRes = JSON.parseObject(content, BaseRes.class);
            List<BHomeAd> list = new ArrayList<>();
            for (int i = 0; i < baseRes.Response.Data.Record.size(); i++) {
                JSONObject libj = baseRes.Response.Data.Record.get(i);
                BHomeAd customInfo = JSON.toJavaObject(libj, BHomeAd.class);
                // toJavaObject fills the plain fields; customParse then adds ruleValue from the
                // same raw object.
                customInfo.customParse(libj);

                list.add(customInfo);
            }
            cursor.close();
            return list;
        } else {
            return null;
        }
    }
}
