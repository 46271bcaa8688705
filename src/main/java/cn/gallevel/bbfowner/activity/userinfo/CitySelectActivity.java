/*
 * Lets the user pick a city from a server-fetched list, from the device's located city, or by
 * typing a search keyword, then opens the next selection screen. onCreate binds the views and
 * listeners, then initData starts location, attaches the adapter and posts getDataRunnable. That
 * runnable loads the city list and, once location permission is granted, resolves the located city
 * through a second server query. Several flows replace the single location callback held by the
 * application object, so the most recently registered callback decides what a location fix does. A
 * child screen that returns OK with a precinct name passes that result back to this screen's
 * caller, and this screen finishes.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.B_CityRes;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.helper.PermissionHelper;
import cn.gallevel.bbfowner.view.CustomEditView;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.view.sideBar.PinyinComparator;

import com.baidu.location.LocationClient;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//选择城市（或者手动输入城市名查询）
public class CitySelectActivity extends BaseActivity implements BaseActivity.OnDialogListener {
    /**
     * Key used both to read the child screen's result and to forward it to this screen's caller.
     */
    private static final String EXTRA_PRECINCT_NAME = "extra_precinct_name";
    /**
     * Request code for every child screen started for a result; onActivityResult reacts only to
     * this code.
     */
    private static final int REQUEST_CODE_FINISH = 200;
    private final String TAG = CitySelectActivity.class.getSimpleName();
    /**
     * Holds the pinyin-sorted server city list. The adapter receives this same instance, convert
     * compares neighbours in it, and the located-city click handler searches it.
     */
    private List<B_CityRes> citysForAll;
    private TitleBar titleBar;
    private CustomEditView etSearch;
    private ImageView icClear;
    private TextView tvSearch;
    TextView tvCity;
    private LinearLayout llLayout;
    private ListView mListView;
    private SimpleListAdapter<B_CityRes> mAdapter;
    private final Handler mHandler = new Handler();
    /**
     * Location client shared with the application; each flow calls start, and its callback calls
     * stop on the first result.
     */
    private final LocationClient mLocationClient = BriraDorApplication.getInstance().mLocationClient;
    private String[] mPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private PinyinComparator pinyinComparator;//拼音字母顺序排序规则，传入citysForAll
    /**
     * Read from the "fromLogin" extra in initData; it decides what leaving does and is forwarded
     * to XiaoquSelectActivity.
     */
    private boolean fromLogin;

    public static CitySelectActivity activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_city_select);
        pinyinComparator = new PinyinComparator();
        activity =this;
        // initView must run first, because both initListener and initData dereference the views it
        // binds.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        // Created here, before setAdapter, so the adapter holds the same list that getData later
        // refills.
        citysForAll=new ArrayList<>();
        titleBar = (TitleBar) findViewById(R.id.user_city_select_bar);
        titleBar.setTitleMessage("选择地区");
        titleBar.setRightBtnVisible(View.GONE);
        etSearch = (CustomEditView) findViewById(R.id.et_search);
        icClear = (ImageView) findViewById(R.id.ic_clear);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvCity = (TextView) findViewById(R.id.tv_city);
        llLayout = (LinearLayout) findViewById(R.id.ll_layout);
        mListView = (ListView) findViewById(R.id.list_view);


    }

    private void initData() {
        etSearch.setDisableEmoji(true);
        etSearch.setRightMarkerDrawable(null);
        // This callback only writes the located city name into tvCity and ignores errors;
        // loadHotCity later replaces it with its own callback.
        BriraDorApplication.getInstance().setLocationCallback((mLocation, latitude, longitude, errormessage) -> {
            mLocationClient.stop();
            if (!TextUtils.isEmpty(errormessage)) {
            } else if (!TextUtils.isEmpty(mLocation.getAddrStr()))
                tvCity.setText(mLocation.getCity());
        });
        mLocationClient.start();
        setAdapter();
        // Read on every creation, so the back handling and the extras forwarded to child screens
        // follow the launching intent.
        fromLogin = getIntent().getBooleanExtra("fromLogin",false);

        if (mHandler != null) {
            // Removing any pending copy first keeps a single load queued; the 100 ms delay lets
            // the loading dialog show before the request runs.
            mHandler.removeCallbacks(getDataRunnable);
            showLoadingDialog();
            mHandler.postDelayed(getDataRunnable, 100);

        }
    }

    private void initListener() {
        // Tapping the located city registers a new callback and restarts location. On a fix, the
        // first listed city whose name is contained in the located name is opened, e.g. located
        // "杭州市" matches "杭州". If there is no match, an error, or the list is not loaded yet,
        // nothing happens.
        tvCity.setOnClickListener(v -> {
            BriraDorApplication.getInstance().setLocationCallback((mLocation, latitude, longitude, errormessage) -> {
                mLocationClient.stop();
                if (!TextUtils.isEmpty(errormessage)) {
                } else if (!TextUtils.isEmpty(mLocation.getAddrStr()))
                    for (B_CityRes cityRes : citysForAll) {
                        if (mLocation.getCity().contains(cityRes.CityName)) {
                            Intent intent = new Intent();
                            intent.setClass(CitySelectActivity.this, XiaoquSelectActivity.class);
                            intent.putExtra("cityId", cityRes.CityID);
                            intent.putExtra("SelectXiaoQu_Flag", true);
                            intent.putExtra("fromLogin", fromLogin);
                            startActivityForResult(intent, REQUEST_CODE_FINISH);
                            // The break stops at the first match, so pinyin order decides which
                            // city wins when several names are contained.
                            etSearch.setText("");
                            break;
                        }
                    }
            });
            mLocationClient.start();
        });

        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                // Pending list and location runnables are cancelled so they cannot fire after the
                // user leaves.
                if (mHandler != null) {
                    mHandler.removeCallbacks(getDataRunnable);
                    mHandler.removeCallbacks(requestLocation);
                }
                // When opened from login, leaving needs confirmation; this activity receives the
                // dialog's confirm and cancel callbacks.
                if (fromLogin) {
                    setOnDialogListener("请选择您所在的小区", "确认离开", "现在就选", CitySelectActivity.this);
                } else {
                    finish();
                }

            }
        });

        icClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(getSearchCity())) {
                    getToActivity();
                } else {
                    toastShow("搜索关键字不能为空!");
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed by returning true; other actions return
                // false, so default handling continues.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        dismissKeyboard();
//                        搜索事件
                        if (!TextUtils.isEmpty(getSearchCity())) {
                            getToActivity();
                        } else {
                            toastShow("搜索关键字不能为空!");
                        }
                        return true;
                }
                return false;
            }
        });

        llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping this area repeats the located-city lookup after the permission check,
                // delayed by 1500 ms.
                requestLocation(1500);
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen with the current trimmed text, without the empty check
                // that the search button and IME action make.
                getToActivity();
            }
        });
    }

    /**
     * Loads the city list, then asks for location permission, which schedules the requestLocation
     * runnable; the network load and the location lookup run side by side.
     */
    private Runnable getDataRunnable = new Runnable() {
        @Override
        public void run() {
            getData();
            requestLocation(1500);
        }
    };

    /**
     * 城市列表数据
     */
    private void getData() {
        HttpTaskReq<B_CityRes> req = new HttpTaskReq<>();
        B_CityRes b_user = new B_CityRes();
        req.t = b_user;
        // The response records replace the whole list; the request arguments are passed through as
        // they stand.
        req.Data = b_user.getReqData("1", 3, "");
        new HttpTask<>(new IHttpResponseHandler<B_CityRes>() {
            @Override
            public void onSuccess(HttpTaskRes<B_CityRes> res) {
                dismissLoadingDialog();
                // A null or empty response leaves the current list untouched and only closes the
                // dialog.
                if (null == res.records || res.records.size() == 0) {
                    dismissLoadingDialog();
                } else {
                    citysForAll.clear();
                    citysForAll.addAll(res.records);
                    // Sorting before notifying matters, because convert groups rows by comparing
                    // each item's first PY letter with its neighbours, which only works on sorted
                    // data.
                    Collections.sort(citysForAll, pinyinComparator);
                    mAdapter.notifyWithData(citysForAll);
                }
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                Log.d(TAG, "go into getData  onFailture error===" + error);
            }
        }).execute(req);
    }

    private void setAdapter() {
        // The assignment inside the call keeps the adapter in mAdapter for later notifyWithData
        // calls.
        mListView.setAdapter(mAdapter = new SimpleListAdapter<B_CityRes>(this, citysForAll, R.layout.user_city_item) {
            @Override
            public void convert(ViewHolder holder, B_CityRes data, int position) {
                // A letter header shows at position 0, or where the first PY letter differs from
                // the previous row's. For example, PY "Beijing", "Baoding", "Changsha" gives
                // header "B" at position 0, no header at 1, and header "C" at 2. An empty PY would
                // throw in substring.
                if (position == 0) {
                    holder.getView(R.id.city_list_index_lay).setVisibility(View.VISIBLE);
                    holder.setText(R.id.city_list_index, data.PY.substring(0, 1));
                } else {
                    if (data.PY.substring(0, 1).equals(citysForAll.get(position - 1).PY.substring(0, 1))) {
                        holder.getView(R.id.city_list_index_lay).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.city_list_index_lay).setVisibility(View.VISIBLE);
                        holder.setText(R.id.city_list_index, data.PY.substring(0, 1));
                    }
                }
                holder.setText(R.id.city_list_name, data.CityName);
                // The in-group divider shows while the next row has the same letter and hides at a
                // group's end; in the example above, "Baoding" hides it because "Changsha"
                // follows. The final row shows lastLine.
                if (position < citysForAll.size() - 1) {
                    if (data.PY.substring(0, 1).equals(citysForAll.get(position + 1).PY.substring(0, 1))) {
                        holder.getView(R.id.notLastLine).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.notLastLine).setVisibility(View.GONE);
                    }
                } else {
                    holder.getView(R.id.lastLine).setVisibility(View.VISIBLE);
                }

                // The listener is reset on every bind, so a recycled row opens the city currently
                // bound to it.
                holder.getView(R.id.city_list_name_lay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toXiaoquSelect(data);
                    }
                });
            }
        });
    }

    /**
     * Shows the loading dialog with a message, then resolves the located city through loadHotCity.
     */
    private Runnable requestLocation = () -> {
        showLoadingDialog("获取定位城市信息");
        loadHotCity();
    };

    /**
     * If permission is granted, location starts and the runnable is rescheduled after millis.
     * Removing it first means repeated taps restart the delay rather than queue several lookups.
     * If permission is denied, only the tips dialog shows.
     */
    private void requestLocation(final long millis) {
        PermissionHelper.requestPermission(this, mPermissions, new PermissionHelper.OnRequestPermissionListener() {
            @Override
            public void onPermissionGranted() {
                BriraDorApplication.getInstance().mLocationClient.start();
                mHandler.removeCallbacks(requestLocation);
                mHandler.postDelayed(requestLocation, millis);
            }

            @Override
            public void onPermissionDenied() {
                PermissionHelper.showTipsDialog(CitySelectActivity.this, PermissionHelper.PermissionType.LOCATION);
            }
        });
    }

    private void loadHotCity() {
        // Replaces the shared callback. On a fix with an address, the city name minus a trailing
        // "市" is sent to the server, and the matching record's CityName is shown, e.g. "广州市" is
        // queried as "广州".
        BriraDorApplication.getInstance().setLocationCallback((mLocation, latitude, longitude, errormessage) -> {
            mLocationClient.stop();
            if (!TextUtils.isEmpty(errormessage) || TextUtils.isEmpty(mLocation.getAddrStr())) {
                dismissLoadingDialog();
            } else {
                HttpTaskReq<B_CityRes> req = new HttpTaskReq<>();
                B_CityRes b_user = new B_CityRes();
                req.t = b_user;
                String cityName = mLocation.getCity();
                // Uses char 0 when the name is null or empty, so the comparison with "市" fails and
                // substring is never reached.
                char mChar = (cityName != null && cityName.length() > 0) ? cityName.charAt(cityName.length() - 1) : 0;
                if (("" + mChar).equals("市")) {
                    cityName = cityName.substring(0, cityName.length() - 1);
                }
                req.Data = b_user.getReqData(null, 2, cityName);
                HttpTask<B_CityRes> locationHttpTask = new HttpTask<>(new IHttpResponseHandler<B_CityRes>() {
                    @Override
                    public void onSuccess(HttpTaskRes<B_CityRes> res) {
                        dismissLoadingDialog();
                        if (null != res.record) {
                            tvCity.setText(res.record.CityName);
                        } else {
                            tvCity.setText("未获取到定位城市");
                            setOnDialogListener("提醒", "未获取到城市信息", "确定", null, null);
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                        dismissLoadingDialog();
                        Log.d(TAG, "go into 选择定位城市  onFailture error===" + error);
                    }
                });
                // The request runs only for a non-empty name; otherwise a reminder dialog is shown
                // instead.
                if (!TextUtils.isEmpty(cityName)) {
                    locationHttpTask.execute(req);
                } else {
                    dismissLoadingDialog();
                    setOnDialogListener("提醒", "未获取到定位城市", "确定", null, null);
                }

            }
        });
        // Started after the callback is set, so the next fix reaches this callback.
        mLocationClient.start();
    }

    /**
     * In the address flow, SelectMyAddressForXiaoquActivity starts without a result, after the
     * shared address store is reset and given the city. Otherwise this screen's own intent, with
     * its extras, is retargeted to XiaoquSelectActivity.
     */
    private void toXiaoquSelect(B_CityRes mData) {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("fromAddress", false)) {
            Intent intent1 = new Intent(CitySelectActivity.this, SelectMyAddressForXiaoquActivity.class);
            intent1.putExtra("NAME", getIntent().getStringExtra("NAME"));
            intent1.putExtra("cityId", mData.CityID);
            intent1.putExtra("cityName", mData.CityName);
            LocalStoreSingleton.address.clear();
            LocalStoreSingleton.address.city = mData.CityName;
            startActivity(intent1);
        } else {
            intent.setClass(CitySelectActivity.this, XiaoquSelectActivity.class);
            intent.putExtra("cityId", mData.CityID);
            intent.putExtra("SelectXiaoQu_Flag", true);
            intent.putExtra("fromLogin", fromLogin);
            startActivityForResult(intent, REQUEST_CODE_FINISH);
        }
    }

    /**
     * The search path sends the keyword under "extra_project_name" instead of a cityId.
     */
    private void getToActivity() {
        Intent intent = new Intent();
        intent.setClass(CitySelectActivity.this, XiaoquSelectActivity.class);
        intent.putExtra("extra_project_name", getSearchCity());
        intent.putExtra("SelectXiaoQu_Flag", true);
        intent.putExtra("fromLogin", fromLogin);
        startActivityForResult(intent, REQUEST_CODE_FINISH);
    }

    @Override
    public void onBackPressed() {
        // Follows the same rules as the title bar back button; only when leaving without the login
        // dialog does it finish and call through to super.
        if (mHandler != null) {
            mHandler.removeCallbacks(getDataRunnable);
            mHandler.removeCallbacks(requestLocation);
        }
        if (fromLogin) {
            setOnDialogListener("请选择您所在的小区", "确认离开", "现在就选", this);
        } else {
            finish();
            super.onBackPressed();
        }

    }

    /**
     * Confirming the leave dialog logs out the stored user, opens LoginActivity and closes this
     * screen.
     */
    @Override
    public void confirm() {
        LocalStoreSingleton.getInstance().logout();
        Intent intent = new Intent();
        intent.setClass(CitySelectActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Cancelling keeps the user on this screen.
     */
    @Override
    public void cancel() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results to PermissionHelper so a pending request gets its granted or denied
        // callback.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from a child screen that carries a precinct name is passed up;
        // anything else leaves this screen open.
        if (requestCode == REQUEST_CODE_FINISH && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra(EXTRA_PRECINCT_NAME)) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_PRECINCT_NAME, data.getStringExtra(EXTRA_PRECINCT_NAME));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token to hide the soft keyboard.
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    private String getSearchCity() {
        // Trimmed, so text made only of whitespace counts as empty in the search checks.
        return etSearch.getText().toString().trim();
    }

}
