/*
 * Shows the owner's surveys for one house and opens a survey's detail screen on tap. Loading runs
 * in two stages. First, initRunnable makes sure a server address is stored, fetching and saving it
 * through a B_WY_PayInfo request when it is empty. Only then does it post getSurvey, which
 * requests the list from that server and rebuilds the adapter. A RESULT_OK answer from the detail
 * screen reruns the whole load, and getUrl, which builds the endpoint from the stored address, is
 * shared with that screen.
 */
package cn.gallevel.bbfowner.activity.survey;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.data.bean.B_WY_PayInfo;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问卷调查
 */
public class QuestionnaireSurveyActivity extends BaseActivity {

    /**
     * Request code for the detail screen; onActivityResult reloads only when a result arrives
     * under this code with RESULT_OK.
     */
    private final static int REQUEST_SURVEY = 100;
    private TitleBar titleBar;
    private ListView listView;
    private TextView tvEmpty;
    private SimpleListAdapter<SurveyBean> mAdapter;
    private List<SurveyBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_questionnaire_survey);
        houseID = getIntent().getStringExtra("HOUSE_ID");
        initView();
        initRunnable();
    }

    private Handler mHandler = new Handler();
    private String houseID;

    /**
     * The loading dialog opened here is closed on every path: by the error consumer if the address
     * lookup fails, or by getSurvey's callbacks once the list request finishes.
     */
    private void initRunnable() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // With no stored address, the request goes out without an explicit URL and the
                // first returned record's ServerAddress is saved for getUrl; a response with no
                // records becomes an error that the error consumer shows as a toast.
                if (TextUtils.isEmpty(LocalStoreSingleton.getInstance().getServerAddress())) {
                    HttpTaskReq<B_WY_PayInfo> httpTaskReq = new HttpTaskReq<>();
                    B_WY_PayInfo bCustomer = new B_WY_PayInfo();
                    httpTaskReq.t = bCustomer;
                    httpTaskReq.Data = bCustomer.getReqData();
                    new HttpTask<B_WY_PayInfo>(new IHttpResponseHandler<B_WY_PayInfo>() {
                        @Override
                        public void onSuccess(HttpTaskRes<B_WY_PayInfo> res) {
                            if (res.records != null && !res.records.isEmpty()) {
                                Log.e("TAG", "-->" + res.records.get(0).ServerAddress);
                                LocalStoreSingleton.getInstance().storeServerAddress(res.records.get(0).ServerAddress);
                                emitter.onNext(true);
                            } else {
                                emitter.onError(new Throwable("获取请求地址失败"));
                            }
                        }

                        @Override
                        public void onFailure(Error error) {
                            emitter.onError(error);
                        }
                    }).execute(httpTaskReq);
                } else {
                    emitter.onNext(true);
                }
            }
        }).subscribe(b -> {
            // Removing before posting keeps at most one pending list request, so a reload
            // triggered while one is still waiting does not fetch twice; the list request runs 500
            // ms later.
            mHandler.removeCallbacks(getSurvey);
            mHandler.postDelayed(getSurvey, 500);
        }, e -> {
            dismissLoadingDialog();
            toastShow(e.getMessage());
        });
    }


    private void initAdapter() {
        // A null records list from the server leaves mList null, so it is replaced with an empty
        // list here; the adapter then has no rows and the list view shows tvEmpty.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mAdapter = new SimpleListAdapter<SurveyBean>(mContext, mList, R.layout.adapter_survey) {
            @Override
            public void convert(ViewHolder helper, SurveyBean item, int position) {
                helper.setText(R.id.tv_survey_title, item.SurveyPlanName);
                helper.setText(R.id.tv_survey_state, item.SurveyPlanStatus + ">");
                helper.setText(R.id.tv_survey_time, item.SurveyPlanBeginDate + "~" + item.SurveyPlanEndDate);
            }
        };

        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, QuestionnaireSurveyDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(QuestionnaireSurveyDetailActivity.EXTRA_SURVEY,
                        (Serializable) mList.get(position));
                intent.putExtra("HOUSE_ID", houseID);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_SURVEY);
            }
        });

    }


    /**
     * 获取调研列表
     */
    private Runnable getSurvey = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq<SurveyBean> httpTaskReq = new HttpTaskReq<>();
            SurveyBean house = new SurveyBean();
            httpTaskReq.t = house;
            // The request carries the stored owner ID and this screen's houseID, and goes to the
            // address getUrl builds, so it depends on initRunnable having stored the server
            // address first.
            httpTaskReq.Data = house.getSurveyInfo(LocalStoreSingleton.getInstance().getOwnerID(), houseID);
            new HttpTask<SurveyBean>(getUrl(), new IHttpResponseHandler<SurveyBean>() {
                @Override
                public void onSuccess(HttpTaskRes<SurveyBean> res) {
                    Log.e("TAG", "-->" + res.records);
                    dismissLoadingDialog();
                    // Each success builds a new adapter on the new records rather than updating
                    // the old one; the click handler reads mList, which is the same list the
                    // adapter was given.
                    mList = res.records;
                    initAdapter();
                }

                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }).execute(httpTaskReq);
        }
    };


    private void initView() {
        titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        titleBar.setRightBtnVisible(View.GONE);
        titleBar.setTitleMessage("问卷调查");
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        listView = findViewById(R.id.list_view);
        tvEmpty = findViewById(R.id.tv_empty);
        listView.setEmptyView(tvEmpty);
    }


    /**
     * Appends the endpoint name to the stored server address with exactly one slash between them:
     * a base ending in 'app' and one ending in 'app/' both give 'app/newseeserver.aspx'.
     */
    public static String getUrl() {
        String adress = LocalStoreSingleton.getInstance()
                .getServerAddress();
        if (adress.endsWith("/")) {
            adress += "newseeserver.aspx";
        } else {
            adress += "/newseeserver.aspx";
        }
        return adress;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SURVEY && resultCode == RESULT_OK) {
            // A submitted survey changes the list, so it is loaded again; by now the address is
            // stored, so this goes straight to the delayed list request.
            initRunnable();
        }
    }
}
