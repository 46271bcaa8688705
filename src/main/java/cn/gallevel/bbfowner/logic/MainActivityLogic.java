/*
 * Loads the flexible components under parent key "BOTTOM" into a list and opens web pages for
 * radio-group tabs whose style codes map to a URL. loadComponentForBottom fills componentBeanList
 * asynchronously. getUrlByStyleCode searches that list, and both toWebPage overloads use it. Each
 * overload labels the page with the tapped tab's text, opens it, then calls check(0) on the group.
 * Until a load succeeds the list is empty, so every lookup returns "" and toWebPage only shows a
 * toast.
 */
package cn.gallevel.bbfowner.logic;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;

import cn.gallevel.bbfowner.data.bean.FlexibleComponentBean;
import cn.gallevel.bbfowner.data.entity.common.WebViewParam;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.new_model.ui.CommonWebActivity;
import cn.gallevel.bbfowner.new_model.utils.ToastUtil;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivityLogic {
    /**
     * The provider is also cast to Activity and Context when a page opens, so it must be an
     * Activity instance.
     */
    private final ActivityProvider activityProvider;


    /**
     * Filled only by successful loads and never cleared, so each extra load appends its records
     * again; lookups still return the first match.
     */
    private final List<FlexibleComponentBean> componentBeanList = new ArrayList<>();

    public interface ActivityProvider {
        <T extends View> T findViewById(int id);

        Resources getResources();

        String getString(int resId);

        FragmentManager getSupportFragmentManager();
    }

    public MainActivityLogic(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }


    /**
     * 获取底部导航组件
     */
    public void loadComponentForBottom() {
        HttpTaskReq<FlexibleComponentBean> taskReq = new HttpTaskReq<>();
        taskReq.t = new FlexibleComponentBean();
        taskReq.Data = taskReq.t.getByParentKey("BOTTOM");
        HttpTask<FlexibleComponentBean> tHttpTask = new HttpTask<>(new IHttpResponseHandler<FlexibleComponentBean>() {
            @Override
            public void onSuccess(HttpTaskRes<FlexibleComponentBean> res) {
                componentBeanList.addAll(res.records);
            }

            @Override
            public void onFailure(Error error) {
                LogUtils.d("获取底部导航组件失败 210715 --->" + error.getMessage());
            }
        });
        tHttpTask.execute(taskReq);
    }

    /**
     * 根据代码获取  url
     *
     * @param styleCode 代码
     * @return url
     */
    public String getUrlByStyleCode(String styleCode) {
        // Searches in load order: the first bean with an equal styleCode wins, and no match gives
        // an empty string rather than null.
        for (FlexibleComponentBean bean : componentBeanList) {
            if (bean.styleCode.equals(styleCode)) {
                return bean.htmlTransferUrl;
            }
        }
        return "";
    }

    public void toWebPage(RadioGroup rgTabGroup, int index, String styleCode, boolean needURLTitle) {
        String msg = getUrlByStyleCode(styleCode);
        if (msg.isEmpty()) {
            ToastUtil.show("无效的 URL 信息");
            return;
        }

        // index is a child position in the group, used here only to read the tab's label text.
        RadioButton tabButton = (RadioButton) rgTabGroup.getChildAt(index);
        CommonWebActivity.Companion.startWeb((Activity) activityProvider, tabButton.getText().toString(), msg, "", needURLTitle, -1);
        rgTabGroup.check(0);
    }

    public void toWebPage(RadioGroup rgTabGroup, int index, String styleCode, String title) {
        String msg = getUrlByStyleCode(styleCode);
        if (msg.isEmpty()) {
            ToastUtil.show("无效的 URL 信息");
            return;
        }


        RadioButton tabButton = (RadioButton) rgTabGroup.getChildAt(index);
        // The title argument goes only into the URL builder; the page title shown comes from the
        // tab label, with URL titles and the more option both turned off.
        String url = new WebViewParam.UrlParamBuilder(msg).commonUrl(title);
        LogUtils.d("EyeOfGod URL--->" + url);
        new WebViewParam((Context) activityProvider).setTitle(tabButton.getText().toString()).setNeedURLTitle(false).setMore(false).setUrl(url).toWebView();
        rgTabGroup.check(0);
    }
}
