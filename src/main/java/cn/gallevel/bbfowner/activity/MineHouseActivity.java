/*
 * Shows the signed-in owner's community and opens three entries from it: a web page for the home
 * address, community switching, and a family page. onCreate sets up the title, view and listeners,
 * then requests the house list. The success handler stores the house ID, precinct house ID and
 * UUID of the matching record in fields that the address URL reads later. Any activity result
 * re-requests the list, and onResume refreshes the community name from LocalStoreSingleton.
 */
package cn.gallevel.bbfowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.other.BrowserActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.userinfo.CitySelectActivity;
import cn.gallevel.bbfowner.activity.userinfo.LocationActivity;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BHouseId;
import cn.gallevel.bbfowner.data.bean.EventBean;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MineHouseActivity extends BaseActivity
{
    private TitleBar mTitleBar;
    private Context mContext;
    /**
     * The address page and city selection both start with request code 100, so the check in
     * onActivityResult matches results from either.
     */
    private static final int REQUEST_CODE_FINISH = 100;
    /**
     * Key of the string extra that onActivityResult reads from a returned Intent to show the newly
     * chosen community name.
     */
    private static final String EXTRA_PRECINCT_NAME = "extra_precinct_name";
    private TextView tvCommunityName;
    /**
     * These three fields hold null, null and 0 until getHouseIdData finds a matching record, and
     * the address URL appends whatever they hold at click time.
     */
    private String mHouseId;
    private String mPrecinctUUID;
    private int PrecinctHouseID;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_house);
        mContext = this;
        initTitle();
        initView();
        initListener();
        getHouseIdData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume also runs after returning from LocationActivity, which is started without a
        // result, so this is how that path shows the new name; a null or empty stored name shows
        // as an empty label.
        tvCommunityName.setText(
                TextUtils.isEmpty(LocalStoreSingleton.getInstance().PrecinctName)?"":LocalStoreSingleton.getInstance().PrecinctName);
    }

    private void initListener()
    {
        //我的地址
        findViewById(R.id.ll_mine_address).setOnClickListener((e)->{
            StringBuffer url = new StringBuffer();
            // Keeps only the text before the first "property-service", so a ServerUrl of
            // X/property-service/Y gives the base X/; without that marker the whole URL is kept.
            url.append(LocalStoreSingleton.ServerUrl.split("property-service")[0]);
            url.append("O2OH5/dist/index.html#/subPackages/myAddress/index?");
            url.append("NWExID=");
            url.append(LocalStoreSingleton.getInstance().getExtID());
            url.append("&OwnerID=");
            url.append(LocalStoreSingleton.getInstance().getOwnerID());
            url.append("&");
            url.append("UserID=");
            // UserID and OwnerID are both filled from getOwnerID.
            url.append(LocalStoreSingleton.getInstance().getOwnerID());
            url.append("&");
            url.append("PrecinctID=");
            url.append(LocalStoreSingleton.getInstance().PrecinctID);
            url.append("&");
            url.append("HouseID=");
            url.append(mHouseId);
            url.append("&");
            url.append("uuid=");
            url.append(mPrecinctUUID);
            url.append("&PrecinctHouseID=");
            url.append(PrecinctHouseID);
            url.append("&PrecinctName=");
            url.append(LocalStoreSingleton.getInstance().PrecinctName);
            url.append("&app=1");
            Intent intent = new Intent(mContext, BrowserActivity.class);
            intent.putExtra("CommonWebView_Title", "我的住址");
            intent.putExtra("More",false);
            intent.putExtra("CommonWebView_IsNeedURLTitle", false);
            intent.putExtra("CommonWebView_Url", url.toString());
            // Started for result so that onActivityResult fetches the house IDs again when the
            // browser closes.
            startActivityForResult(intent,REQUEST_CODE_FINISH);
            LogUtils.d("我的住址url--->"+url);
        });

        //小区切换
        findViewById(R.id.ll_community).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The HSH package switches community through LocationActivity without a result;
                // every other package uses CitySelectActivity with request code 100.
                if(BriraDorApplication.getInstance().isPackageHSH()){
                    startActivity(new Intent(mContext,LocationActivity.class));
                }else{
                    startActivityForResult(new Intent(mContext, CitySelectActivity.class), 100);
                }
            }
        });

        //我的家人
        findViewById(R.id.ll_member).setOnClickListener((e)->{
            int certificationStatus = LocalStoreSingleton.getInstance().getCertificationStatus();
            // Only certification status 1 opens the family page; any other value goes to
            // gotoSelectMyAddressActivity instead.
            if(certificationStatus == 1){
                String baseUrl = LocalStoreSingleton.ServerUrl.split("property-service")[0];
                Intent intent = new Intent(this, CommonWebView.class);
                intent.putExtra("CommonWebView_Title", "我的家庭");
                intent.putExtra("CommonWebView_Url", executeUrl(baseUrl + "O2OH5/dist/index.html#/subPackages/myFamily/index"));
                intent.putExtra("CommonWebView_IsNeedURLTitle", true);
                intent.putExtra("CommonWebView_IsShare", false);
                startActivity(intent);
            }else{
                gotoSelectMyAddressActivity(this);
            }
        });
    }

    private void initTitle(){
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleMessage("我的房屋");
        mTitleBar.setActionMessage("");
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener()
        {
            @Override
            public void onBack()
            {
                finish();
            }
        });
    }

    private void initView(){
        tvCommunityName = findViewById(R.id.tv_community_name);
        TextView tvMyHouse = findViewById(R.id.tv_myHouse);
        // For these five packages the house entry is labelled as the family entry.
        if (BriraDorApplication.getInstance().isPackageDMC() || BriraDorApplication.getInstance().isPackageShengGao()
                || BriraDorApplication.getInstance().isPackageZheShang() || BriraDorApplication.getInstance().isPackageBriraDor() || BriraDorApplication.getInstance().isPackageBinJiang()) {
            tvMyHouse.setText("我的家庭");
        }
    }

    //获取房屋id
    private void getHouseIdData(){
        HttpTaskReq<BHouseId> taskReq = new HttpTaskReq<>();
        BHouseId houseId = new BHouseId();
        taskReq.t = houseId;
        taskReq.Data = houseId.getReqData();
        new HttpTask<>(new IHttpResponseHandler<BHouseId>() {
            @Override
            public void onSuccess(HttpTaskRes<BHouseId> res) {
                dismissLoadingDialog();
                List<BHouseId> mHouseIdList = res.records;
                int PrecinctID = LocalStoreSingleton.getInstance().PrecinctID;
                // A null or empty list changes nothing: the fields keep their earlier values and
                // no event is posted.
                if(mHouseIdList==null || mHouseIdList.size()<1){

                }else{
                    for (BHouseId bean : mHouseIdList){
                        // A record must match the stored PrecinctID, have Status "1" and have
                        // IsDefault 1; the break keeps the first such record. If none match, the
                        // fields keep their old values, but the event below is still posted.
                        if(PrecinctID==bean.PrecinctID && "1".equals(bean.Status) && bean.IsDefault == 1){
                            mHouseId = bean.HouseID;
                            PrecinctHouseID = bean.PrecinctHouseID;
                            mPrecinctUUID = bean.PrecinctUUID;
                            break;
                        }
                    }
                    // A sticky event with code 1 and no payload stays on the default EventBus, so
                    // subscribers that register later still receive it.
                    EventBean<BHouseId> eventBean = new EventBean<>(1, null);
                    EventBus.getDefault().postSticky(eventBean);
                    Constants.XINFULI_IS_REFRESH = false;
                }
            }

            @Override
            public void onFailure(Error error) {
                LogUtils.d("获取HouseId--->"+error.getMessage());
            }
        }).execute(taskReq);
    }

    /**
     * 回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // On a result with the precinct-name extra, the label shows that name, or the stored name
        // if the extra is empty.
        if(requestCode == 100 && resultCode == RESULT_OK && data!= null && data.hasExtra(EXTRA_PRECINCT_NAME)){
            String PrecinctName = data.getStringExtra(EXTRA_PRECINCT_NAME);
            tvCommunityName.setText(
                    TextUtils.isEmpty(PrecinctName)?LocalStoreSingleton.getInstance().PrecinctName:PrecinctName);
        }
        // Runs after every result, whatever the request or result code, including a cancel.
        getHouseIdData();
    }

    /**
     * Adds four query parameters after "?": for ext ID E, owner O and precinct 5 it gives
     * url?NWExID=E&UserID=O&PrecinctID=5&OwnerID=O.
     */
    private String executeUrl(String url) {
        return new StringBuffer().append(url).append("?")
                .append("NWExID=").append(LocalStoreSingleton.getInstance().getExtID()).append("&")
                .append("UserID=").append(LocalStoreSingleton.getInstance().getOwnerID()).append("&")
                .append("PrecinctID=").append(LocalStoreSingleton.getInstance().PrecinctID).append("&")
                .append("OwnerID=").append(LocalStoreSingleton.getInstance().getOwnerID())
                .toString();
    }
}
