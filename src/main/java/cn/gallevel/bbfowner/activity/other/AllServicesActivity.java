/*
 * Shows a grid of service buttons loaded from the server and sends each tap to a native screen, an
 * in-app web page, a payment check or a Bluetooth door-opening flow. onCreate binds the views,
 * then initData reads package flags, attaches the adapter and starts two independent requests. One
 * request fills mData with items from INDEX sections. The other resolves the current house's ID,
 * status and precinct UUID. Most taps require houseProperty to equal "1", which only the house
 * request sets, so taps made before it returns, or when no house matches, open address selection.
 * Door opening chains a card request, a scan, a broadcast receiver and LockSDK.
 */
package cn.gallevel.bbfowner.activity.other;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.express.MyExpressActivity;
import cn.gallevel.bbfowner.activity.property.PropertyAddNewActivity;
import cn.gallevel.bbfowner.activity.survey.QuestionnaireSurveyActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BHomeBlueBtns;
import cn.gallevel.bbfowner.data.bean.BHomeOperBtns;
import cn.gallevel.bbfowner.data.bean.BHouseId;
import cn.gallevel.bbfowner.data.bean.B_WY_PayInfo;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.DH.BluetoothManager;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.pay.demo.PropertyPay2Activity;
import com.alipay.sdk.pay.demo.PropertyPayNewActivity;
import com.bumptech.glide.Glide;
import com.velvara.technology.bluetoothsdk.LockSDK;
import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description :
 * <p>更多服务界面
 * <p>
 * 更多服务页面
 */
public class AllServicesActivity extends BaseActivity {

    private final String TAG = "AllServicesActivity";
    private TextView tvTitle;
    private ImageView ivImg;
    private GridView gridView;
    /**
     * Backing list shared with mAdapter. getGridViewData clears and refills it, and item clicks
     * index into it by grid position, so its order always matches what the grid shows.
     */
    private List<BHomeOperBtns> mData = new ArrayList<>();
    private SimpleListAdapter<BHomeOperBtns> mAdapter;
    private BHomeOperBtns mTempItem;
    /**
     * Package flags are read once in initData. isDMC, isShengGao and isBinJiang choose the payment
     * screen in checkPayCost8033, and isBinJiang also sends SURVEY taps to gotoUrl instead of the
     * native questionnaire.
     */
    private boolean isHSH;
    private boolean isDMC;
    private boolean isShengGao;
    private boolean isBinJiang;


    /**
     * Request code for the system enable-Bluetooth prompt. onActivityResult matches it to restart
     * the scan once the adapter is on.
     */
    private static final int requestBle = 101;
    /**
     * Card number taken from the first record of the door request. The receiver ignores every
     * broadcast while it is empty, and LockSDK.openGuard sends it to the lock.
     */
    private String mDoorCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_all_services);
        // initView must run first, because initData writes the title and attaches the adapter to
        // the views looked up here.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        ivImg = findViewById(R.id.iv_img);
        gridView = findViewById(R.id.grid_view);
    }

    private void initData() {
        isHSH = BriraDorApplication.getInstance().isPackageHSH(this);
        isDMC = BriraDorApplication.getInstance().isPackageDMC(this);
        isShengGao = BriraDorApplication.getInstance().isPackageShengGao(this);
        isBinJiang = BriraDorApplication.getInstance().isPackageBinJiang(this);
        tvTitle.setText("更多服务");
        // The adapter is attached before the request is sent, so the callback only has to refill
        // mData and notify.
        initSetAdapter();
        getGridViewData();
        // Runs alongside the grid request with no ordering between them. Until it succeeds,
        // houseProperty stays empty and every gated action goes to address selection.
        houseIdRunnable();
    }

    private void initListener() {
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSetAdapter() {
        // Each cell shows the item's TKey as its label and an icon that is either bundled or
        // loaded by Glide from IconUrl.
        mAdapter = new SimpleListAdapter<BHomeOperBtns>(this, mData, R.layout.item_adapter_all_services) {
            @Override
            public void convert(final ViewHolder holder, final BHomeOperBtns item, final int position) {
                holder.setText(R.id.name, item.TKey);
                ImageView iv = (ImageView) holder.getView(com.vivo.push.R.id.icon);
                // Appending an empty string turns a null IconUrl into the text "null", so the
                // equals check below cannot throw; that text is then handed to Glide as the URL.
                String url = item.IconUrl + "";
                // 特殊更多服务设置本地内置图片
                if (url.equals("native")) {
                    iv.setBackgroundResource(R.drawable.more);
                } else {
                    Glide.with(AllServicesActivity.this).load(url).into(iv);
                }
            }
        };
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mData because the adapter was built on the same
                // list.
                parseItemClick(mData.get(position));
            }
        });
    }

    /**
     * http 请求获取homeItems
     */
    private void getGridViewData() {
        // Both callbacks dismiss this dialog. houseIdRunnable's success also dismisses it, so
        // whichever request finishes first hides it.
        showLoadingDialog();
        HttpTaskReq<BHomeOperBtns> req = new HttpTaskReq<>();
        // The constructor code and getHomeReqDataNew(false) build the request body. The response
        // is a list of sections, and each section carries a CategoryList of buttons.
        BHomeOperBtns param = new BHomeOperBtns("888802");
        req.t = param;
        req.Data = param.getHomeReqDataNew(false);
        HttpTask<BHomeOperBtns> mTaskGetHomeOpersData = new HttpTask<>(new IHttpResponseHandler<BHomeOperBtns>() {
            @Override
            public void onSuccess(HttpTaskRes<BHomeOperBtns> res) {
                dismissLoadingDialog();
                List<BHomeOperBtns> singleDatas = res.records;
                // A null or empty record list leaves the previous grid untouched, because mData is
                // cleared only inside this branch.
                if (singleDatas != null && singleDatas.size() > 0) {
                    mData.clear();
                    for (int i = 0; i < singleDatas.size(); i++) {
                        // Only sections whose SectionKey contains INDEX contribute, and items
                        // whose TCode contains MORE are dropped. Example: sections INDEX_A [PAY,
                        // MORE_X] and TOP [NOTICE] yield a grid holding only PAY.
                        if (singleDatas.get(i).SectionKey.contains("INDEX")) {
                            for (int j = 0; j < singleDatas.get(i).CategoryList.size(); j++) {
                                if (!singleDatas.get(i).CategoryList.get(j).TCode.contains("MORE")) {
                                    mData.add(singleDatas.get(i).CategoryList.get(j));
                                }
                            }
                        }
                    }
                    mAdapter.notifyWithData(mData);
                }
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                // The server's error message is shown as is. The grid keeps whatever it showed
                // before.
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                Log.d(TAG, "888802 onFailture error===" + error);
            }
        });
        mTaskGetHomeOpersData.execute(req);
    }

    /**
     * First step of door opening. It requests the user's door card, stores the card number, then
     * starts the scan on API 18 and above, the level where Bluetooth LE support begins.
     */
    private void bleRunnable() {
        HttpTaskReq<BHomeBlueBtns> req = new HttpTaskReq<>();
        BHomeBlueBtns bLoginOutInfo = new BHomeBlueBtns();
        req.t = bLoginOutInfo;
        req.Data = bLoginOutInfo.getReqData();
        HttpTask<BHomeBlueBtns> mTaskgoOutInfoData = new HttpTask<>(new IHttpResponseHandler<BHomeBlueBtns>() {
            @Override
            public void onSuccess(HttpTaskRes<BHomeBlueBtns> res) {
                List<BHomeBlueBtns> singleDatas = res.records;
                if (singleDatas != null && singleDatas.size() > 0) {
                    // Only the first record's cardNumber is used, even when several records come
                    // back.
                    String doorCard = singleDatas.get(0).cardNumber;
                    LogUtils.e("cardNumber = " + doorCard);
                    mDoorCardId = doorCard;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        scanBlue();
                    } else {
                        Toast.makeText(AllServicesActivity.this, "此设备暂不支持该功能", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AllServicesActivity.this, "没有获取到门禁信息", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Error error) {
                // No loading dialog was shown for this request, so failure only toasts and logs.
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                Log.d(TAG, "go into mTaskGetHomeOpersData onFailture error===" + error);
            }
        });
        mTaskgoOutInfoData.execute(req);
    }

    /**
     * Checks that payment info exists before the payment or questionnaire screen opens. type
     * passes unchanged to checkPayCost8033, which does the actual routing.
     */
    public void checkPayCost8071(final String type) {
        showLoadingDialog();
        HttpTaskReq<B_WY_PayInfo> req = new HttpTaskReq<>();
        B_WY_PayInfo bLoginOutInfo = new B_WY_PayInfo();
        req.t = bLoginOutInfo;
        req.Data = bLoginOutInfo.getReqData();
        HttpTask<B_WY_PayInfo> mTaskgoCheckPayCost8071Data = new HttpTask<>(new IHttpResponseHandler<B_WY_PayInfo>() {
            @Override
            public void onSuccess(HttpTaskRes<B_WY_PayInfo> res) {
                dismissLoadingDialog();
                // A null record means the current community has no payment info, so the flow stops
                // at a reminder dialog and nothing else opens.
                if (res.record == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AllServicesActivity.this);
                    builder.setTitle("提醒").setMessage("当前小区下无缴费信息")
                            .setPositiveButton(null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                    builder.show();
                } else {
                    checkPayCost8033(type);
                }
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                // Only the server message asking the user to check property verification leads to
                // address selection. Any other failure just hides the dialog.
                if (error.getMessage().contains("请查看房产信息是否已认证")) {
                    gotoSelectMyAddressActivity(AllServicesActivity.this);
                }
            }
        });
        mTaskgoCheckPayCost8071Data.execute(req);
    }

    /**
     * Routes after the payment check. A verified house is required, then the package flags pick
     * one of two payment screens, or the questionnaire opens with the house ID. Any other type
     * value does nothing.
     */
    public void checkPayCost8033(String type) {
        if (houseProperty.equals("1")) {
            if ("物业缴费".equals(type)) {
                if (isDMC || isShengGao || isBinJiang) {
                    startActivity(new Intent(this, PropertyPayNewActivity.class));
                } else {
                    startActivity(new Intent(this, PropertyPay2Activity.class));
                }
            } else if ("问卷调查".equals(type)) {
                Intent intent = new Intent(this, QuestionnaireSurveyActivity.class);
                intent.putExtra("HOUSE_ID", mHouseId);
                startActivity(intent);
            }
        } else {
            gotoSelectMyAddressActivity(this);
        }
    }

    /**
     * Installs the listener BluetoothManager calls with a found lock device, registers the
     * discovery receiver at most once per activity, then either scans or asks the system to enable
     * Bluetooth.
     */
    private void scanBlue() {
        BluetoothManager.get().setOnOpenListener(new BluetoothManager.OnOpenListener() {
            @Override
            public void open(Device device) {
                try {
                    // openGuard can throw. The failure becomes a toast so the callback does not
                    // crash.
                    LockSDK.openGuard(device, mDoorCardId);
                } catch (Exception e) {
                    Toast.makeText(AllServicesActivity.this, "开门失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (!isRegisterReceiver) {
            // The flag flips to true before registering, so repeated taps never register the
            // receiver again. onDestroy relies on the same flag to unregister.
            isRegisterReceiver = !isRegisterReceiver;
            registerBlueReceiver();
        }
        if (BluetoothManager.get().mBLEAdapter.isEnabled()) {
            showLoadingDialog("搜索蓝牙");
            BluetoothManager.get().starScan();
        } else {
            dismissLoadingDialog();
            // The answer returns in onActivityResult with requestBle, which restarts the scan only
            // if Bluetooth was actually turned on.
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, requestBle);
        }

    }

    /**
     * Key read from RuleValue JSON when TCode is empty and RuleCategory is 0. Its value picks a
     * built-in action by display name.
     */
    private static final String RULE_VALUE_NAME = "Name";
    /**
     * Chooses the extra_title used by addPropertyActivity: 1 gives PRAISE and 2 gives SERVER.
     * Callers set it just before each call.
     */
    private int mPropertyType = 1;

    /**
     * Dispatches a tapped item in three tiers. RuleCategory 8 always goes to gotoUrl; otherwise a
     * non-empty TCode picks an action; otherwise RuleValue decides, by its Name for category 0 or
     * through gotoUrl for other categories.
     */
    private void parseItemClick(BHomeOperBtns bHomeOperBtns) {
        LogUtils.i("---------> " + bHomeOperBtns.TKey);
        if (bHomeOperBtns.RuleCategory == 8) {
            // RuleValue must be JSON holding a Url key for gotoUrl to open a page.
            JSONObject obj = JSONObject.parseObject(bHomeOperBtns.RuleValue);
            gotoUrl(bHomeOperBtns, obj);
        } else if (!TextUtils.isEmpty(bHomeOperBtns.TCode)) {
            JSONObject obj;
            String tCode = bHomeOperBtns.TCode;
            Intent intent = new Intent();
            // A TCode matching no case falls out of the switch with no action.
            switch (tCode) {
                case "PRAISE":
                    // PRAISE, COMPLAINT and SERVER open the same form screen with their own title
                    // extra, and only once the house request has marked the house as status 1.
                    if (houseProperty.equals("1")) {
                        intent.setClass(this, PropertyAddNewActivity.class);
                        intent.putExtra("extra_title", "PRAISE");
                        startActivity(intent);
                    } else {
                        gotoSelectMyAddressActivity(this);
                    }
                    break;
                case "COMPLAINT":
                    if (houseProperty.equals("1")) {
                        intent.setClass(this, PropertyAddNewActivity.class);
                        intent.putExtra("extra_title", "COMPLAINT");
                        startActivity(intent);
                    } else {
                        gotoSelectMyAddressActivity(this);
                    }
                    break;
                case "SERVER":
                    if (houseProperty.equals("1")) {
                        intent.setClass(this, PropertyAddNewActivity.class);
                        intent.putExtra("extra_title", "SERVER");
                        startActivity(intent);
                    } else {
                        gotoSelectMyAddressActivity(this);
                    }
                    break;
                case "PAY":
                    // PAY is not gated here. The house check runs later in checkPayCost8033, after
                    // the server confirms payment info exists.
                    checkPayCost8071("物业缴费");
                    break;
                case "NOTICE":
                    // RuleValue is parsed before the house gate so gotoUrl receives the item's
                    // rule JSON. The following web-style cases follow the same pattern.
                    obj = JSONObject.parseObject(bHomeOperBtns.RuleValue);
                    if (houseProperty.equals("1")) {
                        gotoUrl(bHomeOperBtns, obj);
                    } else {
                        gotoSelectMyAddressActivity(this);
                    }
                    break;
                case "FAMILY":
                    /*家庭成员*/
                    obj = JSONObject.parseObject(bHomeOperBtns.RuleValue);
                    if (houseProperty.equals("1")) {
                        gotoUrl(bHomeOperBtns, obj);
                    } else {
                        gotoSelectMyAddressActivity(this);
                    }
                    break;
                case "VISITOR":
                    // 访客通行 跳转h5页面
                    obj = JSONObject.parseObject(bHomeOperBtns.RuleValue);
                    if (houseProperty.equals("1")) {
                        gotoUrl(bHomeOperBtns, obj);
                    } else {
                        gotoSelectMyAddressActivity(this);
                    }
                    break;
                case "SERVER_PHONE":
                    // 客服接听 跳转h5页面
                    obj = JSONObject.parseObject(bHomeOperBtns.RuleValue);
                    if (houseProperty.equals("1")) {
                        gotoUrl(bHomeOperBtns, obj);
                    } else {
                        gotoSelectMyAddressActivity(this);
                    }
                    break;
                case "SURVEY":// 问卷调查
                    // BinJiang packages go through gotoUrl. Others open the native questionnaire
                    // with mHouseId, which the gate guarantees came from the matched house.
                    if (isBinJiang) {
                        obj = JSONObject.parseObject(bHomeOperBtns.RuleValue);
                        if (houseProperty.equals("1")) {
                            gotoUrl(bHomeOperBtns, obj);
                        } else {
                            gotoSelectMyAddressActivity(this);
                        }
                    } else {
                        if (houseProperty.equals("1")) {
                            intent.setClass(this, QuestionnaireSurveyActivity.class);
                            intent.putExtra("HOUSE_ID", mHouseId);
                            startActivity(intent);
                        } else {
                            gotoSelectMyAddressActivity(this);
                        }
                    }
                    break;

                case "SERVICE_STAR":
                    /*点亮服务之星*/
                    obj = JSONObject.parseObject(bHomeOperBtns.RuleValue);
                    if (houseProperty.equals("1")) {
                        gotoUrl(bHomeOperBtns, obj);
                    } else {
                        gotoSelectMyAddressActivity(this);
                    }
                    break;
                case "OWNER_VOTE":
                    /*业主投票*/
                    obj = JSONObject.parseObject(bHomeOperBtns.RuleValue);
                    if (houseProperty.equals("1")) {
                        gotoUrl(bHomeOperBtns, obj);
                    } else {
                        gotoSelectMyAddressActivity(this);
                    }
                    break;
                case "APPLY":
                    obj = JSONObject.parseObject(bHomeOperBtns.RuleValue);
                    if (houseProperty.equals("1")) {
                        gotoUrl(bHomeOperBtns, obj);
                    } else {
                        gotoSelectMyAddressActivity(this);
                    }
                    break;
            }
        } else {
            // Reached only when RuleCategory is not 8 and TCode is empty.
            JSONObject obj = JSONObject.parseObject(bHomeOperBtns.RuleValue);
            if (bHomeOperBtns.RuleCategory == 0) {
                String name = obj.getString(RULE_VALUE_NAME);
                // The Name maps to an index, then the index maps to an action. An unmatched name
                // keeps -1 and reaches default, which shows the not-yet-open toast. Example: Name
                // 快递查询 gives 4, which opens the express list with no house check.
                int which = -1;
                Intent intent = new Intent();
                switch (name) {
                    case "表扬物业":
                        which = 0;
                        break;
                    case "一键开门":
                        which = 1;
                        break;
                    case "物业缴费":
                        which = 2;
                        break;
                    case "公共报事":
                        which = 3;
                        break;
                    case "快递查询":
                        which = 4;
                        break;
                    case "问卷调查":
                        which = 5;
                        break;
                    case "云对讲":
                        which = 6;
                        break;
                    case "社区通行":
                        which = 7;
                        break;
                    case "公告":
                        which = 8;
                        break;
                    case "意见建议":
                        which = 9;
                        break;
                }
                switch (which) {
                    case 0:
                        // mPropertyType 1 makes addPropertyActivity send PRAISE. Case 3 sets 2
                        // instead, for SERVER.
                        mPropertyType = 1;
                        addPropertyActivity(name);
                        break;
                    case 1: {
                        // 蓝牙开门
                        bleRunnable();
                    }
                    // The door flow continues asynchronously in bleRunnable's callback; this tap
                    // returns immediately.
                    break;

                    case 2: {
                        /*物业缴费*/
                        checkPayCost8071("物业缴费");
                        break;
                    }
                    case 3: {
                        // 公共报事
                        mPropertyType = 2;
                        addPropertyActivity(name);
                        break;
                    }
                    case 4: {
                        // 快递查询
                        intent.setClass(this, MyExpressActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 5: {
                        /*问卷调查*/
                        checkPayCost8071("问卷调查");
                        break;
                    }
                    case 6: {
                        /*云对讲*/
                        Toast.makeText(this, "还未开放,敬请期待", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 7: {
                        /*社区通行*/
                        Toast.makeText(this, "还未开放,敬请期待", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    case 8: {
                        /*公告*/
                        Toast.makeText(this, "还未开放,敬请期待", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 9: {
                        /*意见建议*/
                        Toast.makeText(this, "还未开放,敬请期待", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    default:
                        Toast.makeText(this, "还未开放,敬请期待", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Whether or not TKey is one of the listed names, the item passes through the same
                // house gate and then gotoUrl.
                if (bHomeOperBtns.TKey.equals("公告") || bHomeOperBtns.TKey.equals("银丰出行") || bHomeOperBtns.TKey.equals("银丰陪诊")) {
                    if (houseProperty.equals("1")) {
                        gotoUrl(bHomeOperBtns, obj);
                    } else {
                        gotoSelectMyAddressActivity(this);
                    }
                } else {
                    if (houseProperty.equals("1")) {
                        gotoUrl(bHomeOperBtns, obj);
                    } else {
                        gotoSelectMyAddressActivity(this);
                    }
                }

            }
        }
    }

    /**
     * Rebuilt from scratch by every executeUrl call, so it only ever holds the most recent URL.
     */
    private StringBuffer mUrl = new StringBuffer();

    /**
     * Opens CommonWebView only for RuleCategory 8 with a non-empty Url containing http. Category 0
     * gets a configuration-error toast, and any other category does nothing.
     */
    private void gotoUrl(BHomeOperBtns cloudBtnsRuleBeans, JSONObject obj) {
        if (cloudBtnsRuleBeans.RuleCategory == 8) {
            String url = obj.getString("Url");
            if (TextUtils.isEmpty(url) || !url.contains("http")) {
                Toast.makeText(this, "还未开放,敬请期待url", Toast.LENGTH_SHORT).show();
                return;
            }

            // executeUrl appends the user and house parameters, so the web page sees the current
            // owner and matched house.
            String nurl = executeUrl(url);
            Log.e("TAG", "utf-8-->" + nurl);
            // The web screen takes its label from TKey. The flag below lets the page's own title
            // replace it for the 服务团队 key or the APPLY and OTHER codes.
            Intent intent = new Intent(this, CommonWebView.class);
            intent.putExtra("CommonWebView_Title", cloudBtnsRuleBeans.TKey);
            intent.putExtra("CommonWebView_Url", nurl);
            /*客户端写死 是否使用H5页面标题 */
            if (!TextUtils.isEmpty(cloudBtnsRuleBeans.TKey) && ("服务团队".equals(cloudBtnsRuleBeans.TKey)
                    || "APPLY".equals(cloudBtnsRuleBeans.TCode) || "OTHER".equals(cloudBtnsRuleBeans.TCode))) {
                intent.putExtra("CommonWebView_IsNeedURLTitle", true);
            } else {
                intent.putExtra("CommonWebView_IsNeedURLTitle", false);
            }
            // Sharing is switched off for every page opened from here.
            intent.putExtra("CommonWebView_IsShare", false);
            startActivity(intent);
        } else if (cloudBtnsRuleBeans.RuleCategory == 0) {
            toastShow("系统配置出错");
        }
    }


    /**
     * Opens the property form with a title chosen by mPropertyType and the house ID as an int
     * extra. Integer.parseInt throws NumberFormatException unless the matched HouseID is numeric.
     */
    public void addPropertyActivity(String name) {
        if (houseProperty.equals("1")) {
            Intent intent = new Intent();
            if (mPropertyType == 1) {
                intent.setClass(this, PropertyAddNewActivity.class);
                intent.putExtra("extra_title", "PRAISE");
            } else if (mPropertyType == 3) {
                intent.setClass(this, PropertyAddNewActivity.class);
                intent.putExtra("extra_title", "COMPLAINT");
            } else if (mPropertyType == 4) {
                intent.setClass(this, PropertyAddNewActivity.class);
                intent.putExtra("extra_title", "PRAISE");
            } else if (mPropertyType == 2) {
                intent.setClass(this, PropertyAddNewActivity.class);
                intent.putExtra("extra_title", "SERVER");
            }
            intent.putExtra("tran_activity_detail", Integer.parseInt(mHouseId));
            startActivity(intent);
        } else {
            gotoSelectMyAddressActivity(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; the adapter's current state decides. If the user refuses,
        // nothing happens and no dialog is shown.
        if (requestCode == requestBle) {
            if (BluetoothManager.get().mBLEAdapter.isEnabled()) {
                showLoadingDialog("搜索蓝牙");
                BluetoothManager.get().starScan();
            }
        }

    }

    //注册 蓝牙门禁广播
    private void registerBlueReceiver() {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered twice, once for each action. One unregisterReceiver call
        // in onDestroy removes all of its filters.
        this.registerReceiver(receiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(receiver, filter);
    }

    // 注销广播
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set only in scanBlue, so unregistering is skipped if the door flow never
        // started.
        if (isRegisterReceiver) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Reacts to discovery broadcasts only after a card number is known, and drives the connection
     * to a matching lock.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(mDoorCardId)) {
                return;
            }
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) { // 发现设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                device.getBondState();
                // A missing device name becomes the text "null", so the comparisons below cannot
                // throw.
                String deviceName = device.getName() == null ? "null" : device.getName();

                // A matching lock name marks isBind, connects GATT through BluetoothManager's
                // callback and stops discovery. Any further matches in the same scan are no longer
                // reported.
                if (deviceName.equals("DH-ASL81XXX-B1") || "DH-ASL81XXE-B1".equals(deviceName) || deviceName.startsWith("ASR")) {
                    BluetoothManager.get().isBind = true;
                    device.connectGatt(AllServicesActivity.this, false, BluetoothManager.get().gattCallback);
                    BluetoothManager.get().mBLEAdapter.cancelDiscovery();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) { // 搜索结束
                // isBind, set when a lock matched, suppresses the nothing-found toast when
                // discovery ends.
                if (!BluetoothManager.get().isBind) {
                    Toast.makeText(AllServicesActivity.this, "没有搜索到相关蓝牙设备", Toast.LENGTH_LONG).show();
                }
                if (isDialogShowing) {
                    dismissLoadingDialog();
                }
            } else {
                int bond = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                // A bonded state triggers an immediate openGuard on BluetoothManager's current
                // device with the stored card number. Any exception message is shown as a toast.
                if (BluetoothDevice.BOND_BONDED == bond) {
                    Toast.makeText(AllServicesActivity.this, "蓝牙连接成功", Toast.LENGTH_LONG).show();
                    try {
                        LockSDK.openGuard(BluetoothManager.get().mDevice, mDoorCardId);
                    } catch (Exception e) {
                        Toast.makeText(AllServicesActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    if (isRegisterReceiver) {
                        dismissLoadingDialog();
                    }
                }
            }
        }
    };
    private boolean isRegisterReceiver = false;
    /**
     * Empty until the house request succeeds. It becomes "1" only when a record matches the stored
     * precinct with Status 1, and every gate in this class compares against that value.
     */
    private String houseProperty = "";
    private String mHouseId;
    /**
     * Sent as the uuid query parameter by executeUrl.
     */
    private String mPrecinctUUID;

    /**
     * Fetches the user's houses and keeps the first one whose PrecinctID equals the stored
     * precinct and whose Status is 1.
     */
    private void houseIdRunnable() {
        HttpTaskReq<BHouseId> req = new HttpTaskReq<>();
        BHouseId bLoginInfo = new BHouseId();
        req.t = bLoginInfo;
        req.Data = bLoginInfo.getReqData();
        HttpTask<BHouseId> mTaskHouseId = new HttpTask<>(new IHttpResponseHandler<BHouseId>() {
            @Override
            public void onSuccess(HttpTaskRes<BHouseId> res) {
                dismissLoadingDialog();
                // All three values are reset before the search, so a response with no match leaves
                // them empty rather than stale.
                mHouseId = "";
                houseProperty = "";
                mPrecinctUUID = "";
                if (res.records.size() > 0) {
                    for (BHouseId info : res.records) {
                        // Example: records (precinct 5, status 0) and (precinct 5, status 1), with
                        // stored precinct 5, select the second one. The loop breaks at the first
                        // match.
                        if (info.PrecinctID == LocalStoreSingleton.getInstance().PrecinctID && info.Status.equals("1")) {
                            mHouseId = info.HouseID;
                            houseProperty = info.Status;
                            mPrecinctUUID = info.PrecinctUUID;
                            break;
                        }
                    }
                } else {
                    // With zero records, the previous reset still applies, so every gated action
                    // leads to address selection.
                    Toast.makeText(AllServicesActivity.this, "获取房屋信息失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Error error) {
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                Log.d(TAG, "go into mTaskGetHomeOpersData onFailture error===" + error);
            }
        });
        mTaskHouseId.execute(req);
    }

    /**
     * 在URL后拼接用户及房屋参数
     */
    private String executeUrl(String mOriginUrl) {
        // Example: a base URL X becomes
        // X?NWExID=e&UserID=o&PrecinctID=p&OwnerID=o&HouseID=h&uuid=u. The owner ID is sent twice,
        // and the values are appended as they are.
        mUrl = new StringBuffer();
        mUrl.append(mOriginUrl);
        mUrl.append("?");
        mUrl.append("NWExID=");
        mUrl.append(LocalStoreSingleton.getInstance().getExtID());
        mUrl.append("&");
        mUrl.append("UserID=");
        mUrl.append(LocalStoreSingleton.getInstance().getOwnerID());
        mUrl.append("&");
        mUrl.append("PrecinctID=");
        mUrl.append(LocalStoreSingleton.getInstance().PrecinctID);
        mUrl.append("&");
        mUrl.append("OwnerID=");
        mUrl.append(LocalStoreSingleton.getInstance().getOwnerID());
        mUrl.append("&");
        mUrl.append("HouseID=");
        mUrl.append(mHouseId);
        mUrl.append("&");
        mUrl.append("uuid=");
        mUrl.append(mPrecinctUUID);

        return mUrl.toString();
    }
}
