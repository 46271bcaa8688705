/*
 * Lists a city's precincts filtered by a search keyword, and switches the user's chosen precinct
 * on the server and in local storage. getDataRunnable is the single fetch path: it reads the
 * shared fields cityId, keyWord and pPageIndex, requests B_PrecinctRes records and rebuilds the
 * list adapter. Typing, the clear icon, the search key and Enter all update or reuse keyWord and
 * post that runnable on mHandler. Tapping a row's name opens a confirm dialog. Its accept button
 * calls updateAddress, which saves the new precinct, resets refresh flags, posts a sticky EventBus
 * event and then leaves to MainActivity or back to the caller.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BAccountLogin;
import cn.gallevel.bbfowner.data.bean.BPrecinctSwitch;
import cn.gallevel.bbfowner.data.bean.B_PrecinctRes;
import cn.gallevel.bbfowner.data.bean.EventBean;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.CustomEditView;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class XiaoquSelectActivity extends BaseActivity {
    private final String TAG = XiaoquSelectActivity.class.getSimpleName();
    private TitleBar titleBar;
    private LinearLayout llLayout;
    private ImageView icClear;
    private TextView tvSearch;
    private CustomEditView etSearch;
    private ListView mListView;
    /**
     * Sent with every fetch; nothing in this class changes it, so each request asks for page 0.
     */
    private int pPageIndex = 0;
    /**
     * Read from the "cityId" extra; 0, which is also the default when the extra is absent, sends
     * no city filter.
     */
    private int cityId;
    /**
     * Search text read by getDataRunnable. It is set from the intent extra, the text watcher and
     * the search action, and set to an empty string before each request when null.
     */
    private String keyWord;
    /**
     * When a caller supplies this extra, the search field is prefilled with it, the title changes
     * and llLayout becomes visible.
     */
    public final static String EXTRA_PROJECT_NAME = "extra_project_name";
    /**
     * Result key for the chosen precinct name; since it is private, callers must use the literal
     * "extra_precinct_name".
     */
    private final static String EXTRA_PRECINCT_NAME = "extra_precinct_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_xiaoqu_select);
        // initListener runs before initData, so the text watcher already sees the prefill that
        // initData writes.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.user_xiaoqu_select_bar);
        llLayout = (LinearLayout) findViewById(R.id.ll_layout);
        icClear = (ImageView) findViewById(R.id.ic_clear);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        etSearch = (CustomEditView) findViewById(R.id.et_search);
        mListView = (ListView) findViewById(R.id.list_view);
    }

    private void initData() {
        titleBar.setTitleMessage("选择房产");
        titleBar.setRightBtnVisible(View.GONE);
        cityId = getIntent().getIntExtra("cityId", 0);
        etSearch.setDisableEmoji(true);
        etSearch.setRightMarkerDrawable(null);
        if(getIntent().hasExtra(EXTRA_PROJECT_NAME)){
            keyWord = getIntent().getStringExtra(EXTRA_PROJECT_NAME);
            etSearch.setText(keyWord);
            etSearch.setSelection(keyWord.length());
            titleBar.setTitleMessage("选择地区");
            llLayout.setVisibility(View.VISIBLE);
        }
        // Prefilling the field fires onTextChanged, which has already posted a fetch; removing
        // before posting collapses that into one request. Opening with "Park" sends one query for
        // "Park", and opening without the extra sends one with an empty keyword.
        if (mHandler != null) {
            mHandler.removeCallbacks(getDataRunnable);
            mHandler.postDelayed(getDataRunnable, 0 * 1000);
        }
    }

    private void initListener() {
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                dismissKeyboard();
                finish();
            }
        });

        icClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the text watcher, which resets keyWord to "" and fetches the
                // unfiltered list for the city.
                etSearch.setText("");
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search label only closes the screen; the search itself runs from the
                // keyboard.
                finish();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; other actions return
                // false. Text that is empty after trimming shows a toast and sends no request.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    dismissKeyboard();
                    if (mHandler != null && !TextUtils.isEmpty(getSearchCity())) {
                        keyWord = getSearchCity();
                        mHandler.removeCallbacks(getDataRunnable);
                        mHandler.postDelayed(getDataRunnable, 0 * 1000);
                    } else {
                        toastShow("搜索关键字不能为空!");
                    }
                    return true;
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit refreshes keyWord and posts a fetch without removing a queued one, so
                // quick edits may queue several runs, each reading keyWord as it is when it runs.
                keyWord = getSearchCity();
                mHandler.postDelayed(getDataRunnable, 0 * 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private HttpTask<B_PrecinctRes> mTaskGet;
    private Handler mHandler = new Handler();

    Runnable getDataRunnable = new Runnable() {

        @Override
        public void run() {
            // Turning null into "" lets the success handler call keyWord.length() safely.
            if (TextUtils.isEmpty(keyWord) || keyWord.length() == 0) {
                keyWord = "";
            }

            showLoadingDialog();
            HttpTaskReq reqData = new HttpTaskReq<B_PrecinctRes>();
            B_PrecinctRes precinctRes = new B_PrecinctRes();
            reqData.t = precinctRes;
            // A cityId of 0 sends null for the city; any other value is sent as its decimal
            // string, so 12 becomes "12".
            if (cityId == 0) {
                reqData.Data = precinctRes.getReqData(null, keyWord, pPageIndex);
            } else {
                reqData.Data = precinctRes.getReqData(cityId + "", keyWord, pPageIndex);
            }
            mTaskGet = new HttpTask<B_PrecinctRes>(new IHttpResponseHandler<B_PrecinctRes>() {

                @Override
                public void onSuccess(HttpTaskRes<B_PrecinctRes> response) {
                    dismissLoadingDialog();

                    // An empty result with no keyword offers a dialog whose confirm closes the
                    // screen; with a keyword it only shows a toast. In both cases execution
                    // continues to rebuild the list.
                    if (response.recordCount == 0 || response.records == null) {
                        if(keyWord.length() == 0){
                            setOnDialogListener("暂无该城市的小区信息", "确定", new OnDialogListener() {
                                @Override
                                public void confirm() {
                                    dismissKeyboard();
                                    finish();
                                };

                                @Override
                                public void cancel() {
                                };
                            });
                        } else if(keyWord.length() > 0){
                            toastShow("亲,没找到你要的小区哦", Toast.LENGTH_SHORT);
                        }
                    }

                    // The adapter is replaced even when the list is empty, so a search with no
                    // hits clears the previous rows.
                    List<B_PrecinctRes> list = new ArrayList<B_PrecinctRes>();
                    list.clear();
                    if (response.records != null) {
                        list.addAll(response.records);
                    }
                    initAdapter(list);
                }

                @Override
                public void onFailure(Error error) {
                    // On failure the previous list stays in place.
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetData onFailture error===" + error);
                }
            });
            mTaskGet.execute(reqData);
        }
    };

    private void initAdapter(List<B_PrecinctRes> list) {
        mListView.setAdapter(new SimpleListAdapter<B_PrecinctRes>(this, list, R.layout.user_xiaoqu_item) {
            public void convert(ViewHolder helper, final B_PrecinctRes item, int i) {
                // Each row rereads the current search text, so highlighting follows the field
                // rather than the keyword the list was fetched with.
                if (!TextUtils.isEmpty(getSearchCity()) && item.PrecinctName.contains(getSearchCity())) {
                    TextView tvChooseMessage = (TextView) helper.getView(R.id.tv_name);
                    StringInterceptionChangeRed(tvChooseMessage, item.PrecinctName, getSearchCity());
                } else {
                    helper.setText(R.id.tv_name, item.PrecinctName);
                }

                // Marks the precinct currently stored in LocalStoreSingleton. Both branches set
                // visibility, so a row's marker depends only on its own item.
                if (item.PrecinctID == LocalStoreSingleton.getInstance().PrecinctID) {
                    helper.getView(R.id.iv_img).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_img).setVisibility(View.GONE);
                }

                helper.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCommitDialog(item);
                    }
                });
            }

        });
    }

    // 截取后改变字体颜色
    public void StringInterceptionChangeRed(TextView textView, String string, String SearchCity) {
        // Colors the first occurrence of the search text. For example, "GreenPark" searched for
        // "Park" gives start 5 and end 9, so characters 5 to 8 are colored. No match gives start
        // -1, and an empty search gives end 0; both leave the text unchanged.
        // SPAN_EXCLUSIVE_INCLUSIVE also colors text later appended at the span's end.
        int start = string.indexOf(SearchCity);
        int end = start + SearchCity.length();
        if (end != 0 && start != -1) {
            SpannableStringBuilder builder = new SpannableStringBuilder(string);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_DAA94D)), start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(builder);
        }
    }


    /**
     * The negative button holds the accept label and calls updateAddress; the positive button only
     * closes the dialog.
     */
    private void showCommitDialog(final B_PrecinctRes item) {
        new AlertDialog.Builder(this).setTitle("确定选择小区为：" + item.PrecinctName)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int m) {
                        dialog.dismiss();
                        updateAddress(item);
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int m) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private HttpTask<BPrecinctSwitch> mTaskGetAddress;

    /**
     * Sends the chosen PrecinctID as a BPrecinctSwitch request. The loading dialog is shown just
     * before execute and is dismissed in both callbacks.
     */
    private void updateAddress(final B_PrecinctRes item) {
        HttpTaskReq reqData = new HttpTaskReq<BPrecinctSwitch>();
        BPrecinctSwitch precinctSwitch = new BPrecinctSwitch();
        reqData.t = precinctSwitch;
        reqData.Data = precinctSwitch.getReqData(item.PrecinctID);
        mTaskGetAddress = new HttpTask<BPrecinctSwitch>(new IHttpResponseHandler<BPrecinctSwitch>() {
            @Override
            public void onSuccess(HttpTaskRes<BPrecinctSwitch> responseAdress) {
                dismissLoadingDialog();
                getIntent().getBooleanExtra("SelectXiaoQu_Flag", false);
                // Reads the city again from the intent rather than from cityId, with the same
                // default of 0.
                int cityID = getIntent().getIntExtra("cityId", 0);
                // The new city, precinct, account and service numbers are all written after this
                // clear.
                LocalStoreSingleton.getInstance().clearLocalData();
                LocalStoreSingleton.getInstance().updateCityID(cityID);
                LocalStoreSingleton.getInstance().updateChoosePrecinct(item.PrecinctID, item.PrecinctName);

                // A BAccountLogin holding only ServiceCall is stored. A successful response is
                // expected to carry a record, which supplies ServiceCall, ContactPhone and
                // ServiceCallLogo.
                BAccountLogin account = new BAccountLogin();
                account.ServiceCall = responseAdress.record.ServiceCall;
                LocalStoreSingleton.getInstance().storeUserInfo(account);
                LocalStoreSingleton.getInstance().saveConfiInfo("8034_ServiceCall", responseAdress.record.ServiceCall);
                LocalStoreSingleton.getInstance().saveConfiInfo("8034_CompanyCall", responseAdress.record.ContactPhone);
                LocalStoreSingleton.getInstance().saveConfiInfo("8034_ServiceCallLogo", responseAdress.record.ServiceCallLogo);
                // Marks the precinct as changed and resets each screen's refresh flag together.
                Constants.IS_PRECINCTNAME_CHANGE = true;
                Constants.XINFULI_IS_REFRESH = false;
                Constants.NEWS_IS_REFRESH = false;
                Constants.SHOP_IS_REFRESH = false;
                Constants.JUJIALIFE_IS_REFRESH = false;
                Constants.LINLIQUAN_IS_REFRESH = false;
                Constants.MYSPACE_IS_REFRESH = false;
                Utils.runB_APP_Luanch(XiaoquSelectActivity.this, 1);

                toastShow("切换小区成功", Toast.LENGTH_LONG);
                dismissKeyboard();

                // Posted sticky, so subscribers that register after this screen closes still
                // receive it.
                EventBean cEvent = new EventBean<Integer>(1, null);
                EventBus.getDefault().postSticky(cEvent);

                // When coming from login, MainActivity is started as a new single-top task and
                // this screen finishes. Then the static LocationActivity or CitySelectActivity
                // instance, chosen by isPackageHSH, is finished and its reference cleared, so that
                // reference must be set at this point.
                if(getIntent().getBooleanExtra("fromLogin", false)) {
                    Intent intent = new Intent();
                    intent.setClass(XiaoquSelectActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                    if (BriraDorApplication.getInstance().isPackageHSH()) {
                        LocationActivity.activity.finish();
                        LocationActivity.activity = null;
                    } else {
                        CitySelectActivity.activity.finish();
                        CitySelectActivity.activity = null;
                    }
                } else {
                    // Otherwise only the HSH package closes LocationActivity, and the precinct
                    // name goes back to the caller with RESULT_OK.
                    if (BriraDorApplication.getInstance().isPackageHSH()) {
                        LocationActivity.activity.finish();
                        LocationActivity.activity = null;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_PRECINCT_NAME, item.PrecinctName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Error error) {
                // On failure nothing is stored locally, and the list stays open for another
                // choice.
                dismissLoadingDialog();
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                Log.d(TAG, "go into dataRunnable onFailture error===" + error);
            }
        });
        showLoadingDialog();
        mTaskGetAddress.execute(reqData);
    }

    private void dismissKeyboard() {
        InputMethodManager iim = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        iim.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any Enter key event is consumed before the focused view sees it. It reposts the fetch
        // with the current keyWord, which the text watcher keeps in step with the field.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (mHandler != null) {
                mHandler.removeCallbacks(getDataRunnable);
                mHandler.postDelayed(getDataRunnable, 0 * 1000);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 获取查询的City字段
     */
    private String getSearchCity() {
        // Trimmed, so text made only of spaces counts as empty both for the search action and for
        // highlighting.
        return etSearch.getText().toString().trim();
    }
}
