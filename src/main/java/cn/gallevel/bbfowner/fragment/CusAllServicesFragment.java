/*
 * Fragment that shows a grid of configurable service entries and sends each tap to a native
 * screen, a web view, a WeChat mini program or a bluetooth door-open flow. Each time the fragment
 * resumes, it reloads the user's houses and caches the house ID, status and precinct UUID of the
 * house that matches the current precinct. Those cached fields decide whether authenticated
 * actions may run, and they are appended to web URLs. Pay and survey taps first fetch pay info,
 * then checkPayCost8033 picks the screen from mPageType. The one-tap door flow fetches a card
 * number, registers a discovery receiver, scans, connects to a matching lock and sends the open
 * command through LockSDK.
 */
package cn.gallevel.bbfowner.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.MoreActivity;
import cn.gallevel.bbfowner.activity.activity.OpenDoorActivity;
import cn.gallevel.bbfowner.activity.express.MyExpressActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.other.CusAllServicesActivity;
import cn.gallevel.bbfowner.activity.other.MoreBtnActivity;
import cn.gallevel.bbfowner.activity.property.PropertyActivity;
import cn.gallevel.bbfowner.activity.property.PropertyAddNewActivity;
import cn.gallevel.bbfowner.activity.survey.QuestionnaireSurveyActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.data.bean.BHomeBlueBtns;
import cn.gallevel.bbfowner.data.bean.BHouseId;
import cn.gallevel.bbfowner.data.bean.B_WY_PayInfo;
import cn.gallevel.bbfowner.data.bean.CusModuleDataBean;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.DH.BluetoothManager;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.FullSizeGridView;

import com.alipay.sdk.pay.demo.PropertyPayNewActivity;
import com.bumptech.glide.Glide;
import com.velvara.technology.bluetoothsdk.LockSDK;
import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//全部服务按钮网格
public class CusAllServicesFragment extends BaseFragment {

    private static final String TAG = "CusAllServicesFragment";
    /**
     * 物业服务单  --> 我要服务
     */
    public static final String TYPE_CODE_SERVER = "SERVER";

    /**
     * 物业投诉单  -- > 我要投诉
     */
    public static final String TYPE_CODE_COMPLAINT = "COMPLAINT";

    /**
     * 物业缴费单 --> 我要缴费
     */
    public static final String TYPE_CODE_PAY = "PAY";
    /**
     * 物业表扬单
     */
    public static final String TYPE_CODE_PRAISE = "PRAISE";

    /**
     * Hosts the adapter that initData builds over menuAllList.
     */
    private FullSizeGridView gridView;
    /**
     * Backs the grid and is also sent whole to CusAllServicesActivity for the "more" entries. A
     * grid position indexes straight into it. It is empty unless the list constructor was used.
     */
    private List<CusModuleDataBean> menuAllList = new ArrayList<>();

    /**
     * 更多
     */
    public static final String TYPE_CODE_MORE = "MORE";

    /**
     * Set just before checkPayCost8071 and read only after its async reply, in checkPayCost8033. A
     * value of 1 opens the survey and any other value opens payment.
     */
    private int mPageType;

    /**
     * Filled by getHouseIdData and reset to empty strings when no house matches; they are null
     * until the first reply arrives. executeUrl appends both to web URLs, and mHouseId also goes
     * to the property and survey screens.
     */
    private String mHouseId, mPrecinctUUID;
    /**
     * Holds "1" only while a matching authenticated house is cached. Every authentication gate
     * compares it with "1", so the empty default counts as unauthenticated.
     */
    private String houseProperty = "";

    /**
     * Request code for the system enable-bluetooth prompt, matched in onActivityResult.
     */
    private static final int requestBle = 0x65;
    /**
     * Taken from the first card record in getOpenDoorData. The receiver ignores every broadcast
     * while it is empty.
     */
    private String mDoorCardId;//门禁编号
    /**
     * Set once in scanBlue so the receiver is registered only once, and checked in onDestroy so
     * unregistering happens only after a registration.
     */
    private boolean isRegisterReceiver = false;//判断是否注册了广播接收器
    /**
     * Shared receiver that drives the door scan: it connects to a matching lock when one is found
     * and reports when discovery ends with no match.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives before a card number is known is dropped, since nothing
            // could be sent to a lock.
            if (TextUtils.isEmpty(mDoorCardId)) {
                return;
            }
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                bluetoothDevice.getBondState();
                // getName can return null for a device with no cached name. The literal "null" is
                // substituted so the equals and startsWith checks below do not throw.
                String deviceName = bluetoothDevice.getName() == null ? "null" : bluetoothDevice.getName();
                // A device matches if its name equals either of the two exact model names or
                // starts with "ASR". For example, "ASR1234" matches but "XASR12" does not.
                if (deviceName.equals("DH-ASL81XXX-B1") || "DH-ASL81XXE-B1".equals(deviceName) || deviceName.startsWith("ASR")) {
                    BluetoothManager.get().isBind = true;//设置门禁设备已经找到
                    // Marks the lock as found for the discovery-finished branch, then connects
                    // without autoConnect using the GATT callback owned by BluetoothManager.
                    // Discovery is stopped because a target has been found.
                    bluetoothDevice.connectGatt(getActivity(), false, BluetoothManager.get().gattCallback);
                    BluetoothManager.get().mBLEAdapter.cancelDiscovery();//停止搜索
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // The not-found toast appears only if no device matched during this discovery. The
                // loading dialog is closed either way when it is showing.
                if (!BluetoothManager.get().isBind) {
                    Toast.makeText(getContext(), "没有搜索到相关蓝牙设备", Toast.LENGTH_LONG).show();
                }
                if (isDialogShowing) {
                    dismissLoadingDialog();
                }
            } else if (12 == intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)) {
                Toast.makeText(getContext(), "蓝牙连接成功", Toast.LENGTH_LONG).show();
                //发送开门数据给智能蓝牙
                try {
                    // Sends the open command to the device held by BluetoothManager. Any exception
                    // is shown to the user as its message rather than propagated.
                    LockSDK.openGuard(BluetoothManager.get().mDevice, mDoorCardId);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (isRegisterReceiver) {
                    dismissLoadingDialog();//不需要连接蓝牙的时候需要将蓝牙搜索的窗口关闭
                }
            }
        }
    };

    /**
     * The no-argument constructor is the one the platform uses to recreate a fragment; it leaves
     * menuAllList empty, so the grid shows nothing.
     */
    public CusAllServicesFragment() {
    }

    /**
     * Keeps the caller's list object itself, so the grid, the click lookups and the "more" screen
     * all read that same list.
     */
    public CusAllServicesFragment(List<CusModuleDataBean> menuAllList) {
        this.menuAllList = menuAllList;
    }


    private void scanBlue() {
        // BluetoothManager calls this listener with a connected Device. The cached card number is
        // sent to it, and a failure shows a short toast.
        BluetoothManager.get().setOnOpenListener(new BluetoothManager.OnOpenListener() {
            @Override
            public void open(Device device) {
                try {
                    LockSDK.openGuard(device, mDoorCardId);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "开门失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Registers the receiver only on the first scan, so repeated taps do not add further
        // registrations.
        if (!isRegisterReceiver) {

            isRegisterReceiver = !isRegisterReceiver;
            registerBlueReceiver();
        }
        // With bluetooth on, the dialog is shown and the scan starts at once. Otherwise the user
        // is asked to enable it, and onActivityResult resumes the scan.
        if (BluetoothManager.get().mBLEAdapter.isEnabled()) {
            showLoadingDialog("搜索蓝牙");//开启蓝牙后弹出蓝牙搜索的窗口
            BluetoothManager.get().starScan();//执行搜索蓝牙
        } else {
            // Any open loading dialog is closed before the system enable prompt is shown.
            dismissLoadingDialog();
            //请求开启蓝牙
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, requestBle);
        }
    }

    //注册门禁广播接收器
    private void registerBlueReceiver() {
        // The same receiver is registered once per action, covering both device-found and
        // discovery-finished broadcasts.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        getActivity().registerReceiver(receiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        getActivity().registerReceiver(receiver, filter);
    }

    //获取HouseId
    private void getHouseIdData(final String str) {
        // The request body comes from BHouseId.getReqData, and the reply arrives asynchronously in
        // the handler below.
        HttpTaskReq<BHouseId> req = new HttpTaskReq<BHouseId>();
        BHouseId b = new BHouseId();

        req.t = b;
        req.Data = b.getReqData();

        new HttpTask<BHouseId>(new IHttpResponseHandler<BHouseId>() {

            @Override
            public void onSuccess(HttpTaskRes<BHouseId> res) {

                dismissLoadingDialog();
                // All three fields are cleared before searching, so a house that is no longer
                // authenticated does not keep its old ID, status or UUID.
                mHouseId = "";
                houseProperty = "";
                mPrecinctUUID = "";
                if (res.records.size() > 0) {

                    for (BHouseId bHouseId : res.records) {

                        // Takes the first record that is in the stored current precinct and has
                        // Status "1", then returns. For example, among a record from another
                        // precinct, a current-precinct one with "0" and a current-precinct one
                        // with "1", only the third is used.
                        if (bHouseId.PrecinctID == LocalStoreSingleton.getInstance().PrecinctID && bHouseId.Status.equals("1")) {

                            mHouseId = bHouseId.HouseID;
                            houseProperty = bHouseId.Status;
                            mPrecinctUUID = bHouseId.PrecinctUUID;

                            LocalStoreSingleton.getInstance().storeIdentityType(bHouseId.IdentityType);

                            // 缓存个人信息
                            LocalStoreSingleton.getInstance().storeUserName(bHouseId.OwnerName);
                            // houseProperty is always "1" at this point, so the certification
                            // status stored here is 1.
                            LocalStoreSingleton.getInstance().storeCertificationStatus(Integer.parseInt(houseProperty));
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Error error) {

                // A failure is only logged, and the cached house fields keep their previous
                // values.
                LogUtils.d("获取HouseId--->" + error.getMessage());
            }
        }).execute(req);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cus_view_allbtn, container, false);
        // initView must run before initData, because initData sets the adapter on gridView.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        gridView = (FullSizeGridView) view.findViewById(R.id.grid_view_1);
    }

    private void initData() {
        // The adapter binds each entry's name and icon URL. Appending "" turns a null field into
        // the text "null" instead of throwing.
        SimpleListAdapter<CusModuleDataBean> cmdb = new SimpleListAdapter<CusModuleDataBean>(getContext(), menuAllList, R.layout.md_adapter_menu) {
            @Override
            public void convert(ViewHolder holder, CusModuleDataBean item, int position) {
                holder.setText(R.id.name, item.name + "");
                String imgUrl = item.iconFullUrl + "";
                Glide.with(CusAllServicesFragment.this.getContext()).load(imgUrl).into((ImageView) holder.getView(R.id.icon));
            }
        };
        gridView.setAdapter(cmdb);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built on this same list, so the clicked position lines up with
                // the entry it displays.
                CusModuleDataBean cusModuleDataBean = menuAllList.get(position);
                operClick(cusModuleDataBean);
            }
        });
    }

    /**
     * 唤起微信原生小程序
     */
    private void goWxMiniApp(String wxAppId, String userName, String path) {

        try {

            // Builds an API instance for the given app ID and launches the mini program named by
            // userName, with the path set only when it is non-null. Any exception is printed and
            // swallowed, so a failed launch does nothing visible.
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), wxAppId);

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            if (path != null) {
                req.path = path;
            }
            req.miniprogramType = 0;// 1-测试版 0-正式版
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否需要走本地原生页面
     */
    public boolean isNeedGoLocal(String tcode) {
        // The comparison ignores case. A null tcode gives false, because equalsIgnoreCase(null)
        // returns false.
        return TYPE_CODE_SERVER.equalsIgnoreCase(tcode)
                || TYPE_CODE_PAY.equalsIgnoreCase(tcode)
                || TYPE_CODE_COMPLAINT.equalsIgnoreCase(tcode)
                || TYPE_CODE_PRAISE.equalsIgnoreCase(tcode);
    }

    public void operClick(CusModuleDataBean cusModuleDataBean) {
        // This authentication gate runs before any routing, so an entry flagged as needing
        // authentication never opens while houseProperty is not "1".
        if (cusModuleDataBean.needAuthFlag == 1 && !houseProperty.equals("1")) { // 需要认证，但是当前没有认证
            gotoSelectMyAddressActivity();
            return;
        }
        // Only transferType 1 (mini program) and 3 (web view) are handled; any other type makes
        // the tap do nothing.
        if (cusModuleDataBean.transferApplet == 1) {
            switch (cusModuleDataBean.transferType) {
                case 1: // 1：第三方小程序
                    goWxMiniApp(cusModuleDataBean.companyAppId, cusModuleDataBean.originalAppletId, null);
                    break;
                case 3: // 3：WEBVIEW
                    Intent intent = new Intent(getContext(), CommonWebView.class);
                    intent.putExtra("CommonWebView_Title", cusModuleDataBean.name);
                    // url is preferred and appHtmlUrl is used when url is empty. executeUrl adds
                    // the user and house parameters with a NoticeID of -1.
                    final String url = executeUrl(TextUtils.isEmpty(cusModuleDataBean.url) ? cusModuleDataBean.appHtmlUrl : cusModuleDataBean.url, -1);
                    intent.putExtra("CommonWebView_Url", url);
                    intent.putExtra("CommonWebView_IsNeedURLTitle", true);
                    intent.putExtra("CommonWebView_IsShare", false);
                    startActivity(intent);
                    break;
            }
        } else {
            // An entry with any link configured opens a web view and returns, unless its tcode is
            // one of the four native types checked by isNeedGoLocal.
            if (!TextUtils.isEmpty(cusModuleDataBean.url) || !TextUtils.isEmpty(cusModuleDataBean.appHtmlUrl)) {
                // 服务、缴费、投诉、表扬即使配置了链接也走本地页面
                if (!isNeedGoLocal(cusModuleDataBean.tcode)) {
                    Intent intent = new Intent(getActivity(), CommonWebView.class);
                    intent.putExtra("CommonWebView_Title", cusModuleDataBean.name);
                    intent.putExtra("More", false);
                    intent.putExtra("CommonWebView_IsNeedURLTitle", true);
                    final String executeUrl = executeUrl(TextUtils.isEmpty(cusModuleDataBean.url) ? cusModuleDataBean.appHtmlUrl : cusModuleDataBean.url, -1);
                    intent.putExtra("CommonWebView_Url", executeUrl);
                    startActivity(intent);
                    return;
                }
            }
            // Everything below calls methods on tcode, so a null tcode stops here with a
            // configuration toast.
            if (cusModuleDataBean.tcode == null) {
                toastShow("服务器配置有问题," + "请联系供应商", 0);
                return;
            }
            // The first matching branch wins, and tcode checks come before name checks. MORE,
            // COMPLAINT and SERVER ignore case, while PAY, SURVEY and PRAISE must match exactly.
            // For example, a tcode of "pay" misses the PAY branch and falls through to the name
            // checks.
            if (TYPE_CODE_MORE.equalsIgnoreCase(cusModuleDataBean.tcode)) {
                Intent intent = new Intent(getActivity(), CusAllServicesActivity.class);
                intent.putExtra("DATA", (Serializable) menuAllList);
                startActivity(intent);
            } else if (cusModuleDataBean.tcode.equalsIgnoreCase(TYPE_CODE_COMPLAINT)) {
                // propertyType is set here so that addPropertyActivity, which reads the field,
                // opens the right form.
                propertyType = 3;
                addPropertyActivity();//投诉物业
            } else if (cusModuleDataBean.tcode.equalsIgnoreCase(TYPE_CODE_SERVER)) {
                propertyType = 2;
                addPropertyActivity();//我要服务
            } else if (cusModuleDataBean.tcode.equals(TYPE_CODE_PAY)) {
                mPageType = 0;
                checkPayCost8071();
            } else if (cusModuleDataBean.tcode.equals("SURVEY")) {//问卷调查
                mPageType = 1;
                checkPayCost8071();
            } else if (cusModuleDataBean.tcode.equals(TYPE_CODE_PRAISE)) { // 表扬部分
                if (!houseProperty.equals("1")) { // Not AUTH
                    gotoSelectMyAddressActivity();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PropertyAddNewActivity.class);
                    intent.putExtra("extra_title", TYPE_CODE_PRAISE);
                    // This branch runs only when houseProperty is "1", and getHouseIdData sets
                    // that together with mHouseId.
                    intent.putExtra("extra_house_id", Long.valueOf(mHouseId));
                    startActivity(intent);
                }
            } else if (cusModuleDataBean.name.equalsIgnoreCase("我要服务")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PropertyActivity.class);
                intent.putExtra("tran_activity_title", "服务单");
                startActivity(intent);
            } else if (cusModuleDataBean.name.equalsIgnoreCase("我要开门") || cusModuleDataBean.name.equalsIgnoreCase("开门")) {
                Intent intent = new Intent(getActivity(), OpenDoorActivity.class);
                intent.putExtra("TYPE", 1);
                startActivity(intent);
            } else if (cusModuleDataBean.name.equalsIgnoreCase("投诉服务") || cusModuleDataBean.name.equalsIgnoreCase("投诉表扬") || cusModuleDataBean.name.equalsIgnoreCase("表扬物业") || cusModuleDataBean.name.equalsIgnoreCase("投诉建议")) {
                propertyType = 1;
                addPropertyActivity();//投诉物业
            } else if (cusModuleDataBean.name.equalsIgnoreCase("我要投诉")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PropertyActivity.class);
                intent.putExtra("tran_activity_title", "投诉单");
                startActivity(intent);
            } else if (cusModuleDataBean.name.equalsIgnoreCase("我的快递") || cusModuleDataBean.name.equalsIgnoreCase("快递查询") || cusModuleDataBean.tcode.equals("QUERY_EXPRESS")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyExpressActivity.class);
                startActivity(intent);
            } else if (cusModuleDataBean.name.equalsIgnoreCase("更多")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MoreBtnActivity.class);
                startActivity(intent);
            } else if (cusModuleDataBean.name.equalsIgnoreCase("更多服务")) {
                Intent intent = new Intent(getActivity(), CusAllServicesActivity.class);
                intent.putExtra("DATA", (Serializable) menuAllList);
                startActivity(intent);
            } else if (cusModuleDataBean.name.equalsIgnoreCase("我要服务") || cusModuleDataBean.name.equalsIgnoreCase("到家服务")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MoreActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
            } else if (cusModuleDataBean.name.equalsIgnoreCase("一键开门") || cusModuleDataBean.tcode.equals("OPENDOOR")) { // 一键开门
                getOpenDoorData();
            } else if (cusModuleDataBean.name.equalsIgnoreCase("问卷调查")) {
                mPageType = 1;
                checkPayCost8071();
            }
            // Logged after every non-applet tap that gets past the null-tcode check, including
            // taps that match no branch.
            Log.i(TAG, "名称: " + cusModuleDataBean.name);
        }
    }

    /**
     * 拼接必要参数
     */
    private String executeUrl(final String url, final int noticeId) {
        // Appends NWExID, UserID, PrecinctID, OwnerID, HouseID, uuid and NoticeID in that order,
        // and UserID and OwnerID carry the same value. "page?a=1" becomes "page?a=1&NWExID=…",
        // "page" becomes "page?NWExID=…", and "page?" gets no extra "&".
        final StringBuffer sb = new StringBuffer();
        sb.append(url);
        if (url != null && url.contains("?")) {
            // 已有查询参数时补上分隔符
            if (!url.endsWith("?") && !url.endsWith("&")) {
                sb.append("&");
            }
            sb.append("NWExID=");
        } else {
            sb.append("?");
            sb.append("NWExID=");
        }
        sb.append(LocalStoreSingleton.getInstance().getExtID());
        sb.append("&");
        sb.append("UserID=");
        sb.append(LocalStoreSingleton.getInstance().getOwnerID());
        sb.append("&");
        sb.append("PrecinctID=");
        sb.append(LocalStoreSingleton.getInstance().PrecinctID);
        //附加houseID,小区uuid
        sb.append("&");
        sb.append("OwnerID=");
        sb.append(LocalStoreSingleton.getInstance().getOwnerID());
        sb.append("&");
        sb.append("HouseID=");
        // The house ID and UUID are whatever the last getHouseIdData reply left, which is empty
        // when no authenticated house matched.
        sb.append(mHouseId);
        sb.append("&");
        sb.append("uuid=");
        sb.append(mPrecinctUUID);
        //附加公告ID
        sb.append("&");
        sb.append("NoticeID=");
        sb.append(noticeId);
        Log.d("URL=", sb.toString());
        return sb.toString();
    }

    /**
     * Selects the form opened by addPropertyActivity: 1 and 4 give PRAISE, 2 gives SERVER and 3
     * gives COMPLAINT. operClick sets it before every call.
     */
    private int propertyType = 1;


    /**
     * Opens the new-property-order form for the type in propertyType, or sends the user to address
     * selection while no authenticated house is cached.
     */
    public void addPropertyActivity() {
        if (!houseProperty.equals("1")) { // Not AUTH
            gotoSelectMyAddressActivity();
        } else {
            Intent intent = new Intent();
            if (propertyType == 1) {
                intent.setClass(getActivity(), PropertyAddNewActivity.class);
                intent.putExtra("extra_title", TYPE_CODE_PRAISE);
            } else if (propertyType == 3) {
                intent.setClass(getActivity(), PropertyAddNewActivity.class);
                intent.putExtra("extra_title", TYPE_CODE_COMPLAINT);
            } else if (propertyType == 4) {
                intent.setClass(getActivity(), PropertyAddNewActivity.class);
                intent.putExtra("extra_title", TYPE_CODE_PRAISE);
            } else if (propertyType == 2) {
                intent.setClass(getActivity(), PropertyAddNewActivity.class);
                intent.putExtra("extra_title", TYPE_CODE_SERVER);
            }
            // The house ID is passed here as a string under tran_activity_detail, whereas the
            // praise branch in operClick passes it as a Long under extra_house_id.
            intent.putExtra("tran_activity_detail", mHouseId);
            startActivity(intent);
        }
    }

    /**
     * Fetches the door card for the current user and, when one exists, starts the bluetooth scan
     * that will send it to the lock.
     */
    private void getOpenDoorData() {
        HttpTaskReq<BHomeBlueBtns> req = new HttpTaskReq<BHomeBlueBtns>();
        BHomeBlueBtns b = new BHomeBlueBtns();

        req.t = b;
        req.Data = b.getReqData();

        new HttpTask<BHomeBlueBtns>(new IHttpResponseHandler<BHomeBlueBtns>() {

            @Override
            public void onSuccess(HttpTaskRes<BHomeBlueBtns> res) {

                List<BHomeBlueBtns> bList = res.records;
                if (bList != null && bList.size() > 0) {
                    // Only the first record's card number is used.
                    String str = bList.get(0).cardNumber;

                    mDoorCardId = str;//门禁编号
                    // API level 18 is where the platform added BLE GATT support, which connectGatt
                    // in the receiver needs.
                    if (Build.VERSION.SDK_INT >= 18) {//蓝牙开门
                        scanBlue();
                    } else {
                        Toast.makeText(getContext(), "此设备暂不支持该功能", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getContext(), "没有获取到门禁信息", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Error error) {

                // A failure is only logged, so the user sees no feedback.
                LogUtils.d("一键开门接口 --->" + error.getMessage());
            }
        }).execute(req);
    }

    /**
     * Shows a loading dialog and requests pay info. On a successful reply it stores the server
     * address and continues to checkPayCost8033, which reads mPageType set by the caller.
     */
    public void checkPayCost8071() {
        showLoadingDialog();//查询小区ID
        HttpTaskReq<B_WY_PayInfo> req = new HttpTaskReq<B_WY_PayInfo>();
        B_WY_PayInfo b = new B_WY_PayInfo();

        req.t = b;
        req.Data = b.getReqData();

        new HttpTask<B_WY_PayInfo>(new IHttpResponseHandler<B_WY_PayInfo>() {

            @Override
            public void onSuccess(HttpTaskRes<B_WY_PayInfo> res) {

                dismissLoadingDialog();
                // With no record, the alert has only a confirm button that does nothing, and the
                // flow stops.
                if (res.record == null) {
                    setOnDialogListener("提醒", "当前小区下无认证房产",
                            null, "确定", false, new OnDialogListener() {

                        @Override
                        public void confirm() {
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    return;
                }
                // The server address is taken from the first element of records.
                Log.e("TAG", "-->" + res.records.get(0).ServerAddress);
                LocalStoreSingleton.getInstance().storeServerAddress(res.records.get(0).ServerAddress);
                checkPayCost8033();
            }

            @Override
            public void onFailure(Error error) {

                dismissLoadingDialog();//查询小区ID
                // Only a failure whose message contains the not-authenticated text leads to
                // address selection; other failures just close the dialog.
                if (error.getMessage().contains("请查看房产信息是否已认证")) {
                    gotoSelectMyAddressActivity();
                }
            }
        }).execute(req);
    }

    /**
     * Authentication is checked again against the cached houseProperty before either screen opens,
     * and mPageType chooses between survey and payment.
     */
    public void checkPayCost8033() {//跳转问卷调查或物业缴费
        if (!houseProperty.equals("1")) { // Not AUTH
            gotoSelectMyAddressActivity();
        } else {
            if (mPageType == 1) {
                Intent intent = new Intent(getContext(), QuestionnaireSurveyActivity.class);
                intent.putExtra("HOUSE_ID", mHouseId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), PropertyPayNewActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the authentication state follows changes made in other
        // screens, such as after address selection.
        getHouseIdData("house");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the user returns from the enable prompt, the scan resumes only if bluetooth is now
        // on. If the user declined, nothing happens.
        if (requestCode == requestBle) {
            if (BluetoothManager.get().mBLEAdapter.isEnabled()) {
                showLoadingDialog("搜索蓝牙");//开启蓝牙后弹出蓝牙搜索的窗口
                BluetoothManager.get().starScan();//执行搜索蓝牙
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The platform throws when unregistering a receiver that was never registered, so the flag
        // guards this call.
        if (isRegisterReceiver) {
            getActivity().unregisterReceiver(receiver);//销毁页面注销广播接受者
        }
    }
}
