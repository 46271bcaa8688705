/*
 * Keeps the configured web links in storage through SPUtil as one JSON string, with an in-memory
 * list as a lazy cache. init must run before any store or read, because every SPUtil call uses the
 * context it saves. storeWebLink writes the JSON and empties the cache. The next getWebLink then
 * parses the stored text back, and getWebLinkByType searches that list.
 */
package cn.gallevel.bbfowner.data.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.gallevel.bbfowner.util.SPUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LocalManager {

    public static final int INVALID_ID = -1;

    private static volatile LocalManager mInstance;

    public Context mContext;

    private final List<BWebLink> mWebLinkList = new ArrayList<>();

    public static LocalManager getInstance() {
        if (mInstance == null) {
            synchronized (LocalManager.class) {
                if (mInstance == null) {
                    mInstance = new LocalManager();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        // Holds the application context rather than the caller's, so a passed Activity is not kept
        // alive by the singleton.
        mContext = context.getApplicationContext();
    }

    /**
     * 存储配置的网页功能链接
     *
     * @param bWebLinkList 网页链接列表
     */
    public void storeWebLink(List<BWebLink> bWebLinkList) {
        if (bWebLinkList == null) {
            SPUtil.saveData(mContext, SP_WEB_LINK, "");
        } else {
            SPUtil.saveData(mContext, SP_WEB_LINK, JSONObject.toJSONString(bWebLinkList));
        }
        // Emptying the cache makes the next getWebLink reparse the newly stored value instead of
        // returning old links.
        mWebLinkList.clear();
    }

    /**
     * 获取配置的网页功能链接
     *
     * @return 网页链接列表
     */
    public List<BWebLink> getWebLink() {
        // An empty cache triggers a reload, so when nothing is stored every call reads storage
        // again. The list returned is the shared cache itself, so a caller's changes affect later
        // lookups.
        if (mWebLinkList.isEmpty()) {
            String bWebLinkString = (String) SPUtil.getData(mContext, SP_WEB_LINK, "");
            if (!TextUtils.isEmpty(bWebLinkString)) {
                mWebLinkList.addAll(JSONArray.parseArray(bWebLinkString, BWebLink.class));
            }
        }
        return mWebLinkList;
    }

    /**
     * 获取配置的网页功能链接
     *
     * @param type 链接类型
     *
     * @return 链接
     */
    public String getWebLinkByType(int type) {
        List<BWebLink> webLinkList = getWebLink();
        // Returns the Url of the first entry whose Type matches, so later duplicates are ignored.
        // No match gives an empty string: type 3 searched against links of types 1 and 2 yields
        // "".
        for (BWebLink bWebLink : webLinkList) {
            if (type == bWebLink.Type) {
                return bWebLink.Url;
            }
        }
        return "";
    }

    public static final String SEPARATOR = "§";
    private static final String SP_WEB_LINK = "sp_web_link";

    private LocalManager() {

    }
}
