/*
 * Shows one survey's questions, collects the owner's answers and submits them. onCreate reads the
 * survey bean and house ID sent by the list screen, sets the submit button's visibility, and posts
 * getSurveyDetail, which parses the questions into mTopicList and builds the adapter over it.
 * submitSurvey encodes every question's answers from mTopicList into one delimited string and
 * counts unanswered mandatory questions. Only when there are none does it ask for confirmation,
 * after which doSubmit sends the string and finishes with RESULT_OK.
 */
package cn.gallevel.bbfowner.activity.survey;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireSurveyDetailActivity extends BaseActivity {


    public static final String EXTRA_SURVEY        = "extra_survey";
    private             TitleBar  titleBar;
    private             TextView  tvSurveyTitle, tvDescription, tvSurveyTime, tvEmpty, tvSubmit;
    private             ListView  listView;
    private SurveyBean mSurveyBean;
    /**
     * The adapter is built over this list, and submitSurvey reads each answer's IsChecked and
     * ResultAnswerValue from these same beans.
     */
    private List<HouseVisitTopicBean.QuestionDetailListBean> mTopicList;
    private HouseVisitSurveyAdapter mAdapter;
    private             StringBuffer sbResult;
    private boolean isQuestionCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_questionnaire_survey_detail);
        initView();
        houseID = getIntent().getStringExtra("HOUSE_ID");
        mSurveyBean = (SurveyBean) getIntent().getSerializableExtra(EXTRA_SURVEY);
        tvSurveyTitle.setText(mSurveyBean.SurveyPlanName);
        tvSurveyTime.setText("结束时间:" + mSurveyBean.SurveyPlanEndDate);

        // Submitting is offered only when SurveyID is the string "0" and the status is not "已结束";
        // otherwise the button is hidden.
        if (mSurveyBean.SurveyID.equals("0") && !mSurveyBean.SurveyPlanStatus.equals("已结束")) {
            tvSubmit.setVisibility(View.VISIBLE);
        } else {
            tvSubmit.setVisibility(View.GONE);
        }
        initRunnable();
    }

    private Handler mHandler = new Handler();

    private void initRunnable() {
        showLoadingDialog();
        // Removing any pending request first means repeated calls leave just one detail request,
        // posted 500 ms later.
        mHandler.removeCallbacks(getSurveyDetail);
        mHandler.postDelayed(getSurveyDetail, 500);
    }


    private void initAdapter() {
        mAdapter = new HouseVisitSurveyAdapter(mContext, mTopicList, R.layout.item_house_visit_survey_group);

        listView.setAdapter(mAdapter);
    }

    /**
     * 获取调研详情
     */
    private Runnable getSurveyDetail = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq<SurveyDetailBean> httpTaskReq = new HttpTaskReq<>();
            SurveyDetailBean house = new SurveyDetailBean();
            httpTaskReq.t = house;
            httpTaskReq.Data = house.getSurveyDetail(mSurveyBean.SurveyPlanID, mSurveyBean.SurveyID);
            new HttpTask<SurveyDetailBean>(QuestionnaireSurveyActivity.getUrl(), new IHttpResponseHandler<SurveyDetailBean>() {
                @Override
                public void onSuccess(HttpTaskRes<SurveyDetailBean> res) {
                    Log.e("TAG", "-->" + res.records);
                    dismissLoadingDialog();
                    // The list is cleared rather than replaced, so the same list object is reused
                    // across loads; an empty or null response leaves it empty and the empty view
                    // shows.
                    if (mTopicList == null) {
                        mTopicList = new ArrayList<>();
                    }
                    mTopicList.clear();
                    if (res.records != null && res.records.size() > 0) {
                        if (res.records.get(0).QuestionDetailList != null) {
                            for (JSONObject jsonObject : res.records.get(0).QuestionDetailList) {
                                // Each raw fastjson object from the first record is written back
                                // to JSON text and parsed into a question bean; records after the
                                // first are ignored.
                                mTopicList.add(JSONObject.parseObject(jsonObject.toJSONString(), HouseVisitTopicBean.QuestionDetailListBean.class));
                            }
                        }
                    }


                    initAdapter();
                    if (res.records != null && res.records.size() > 0) {
                        tvDescription.setText(res.records.get(0).SurveyPlanRemark);
                    }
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
        tvSurveyTitle = findViewById(R.id.tv_survey_title);
        tvDescription = findViewById(R.id.tv_description);
        tvSurveyTime = findViewById(R.id.tv_survey_time);
        listView = findViewById(R.id.list_view);
        tvEmpty = findViewById(R.id.tv_empty);
        listView.setEmptyView(tvEmpty);

        tvSubmit = findViewById(R.id.tv_submit);
    }

    private int noQuestionCheckNum = 0;
    /**
     * 第一个未作答的必答问题位置
     */
    private int firstNoCheckPosition = 0;
    private String houseID;

    /**
     * 提交数据
     */
    public void submitSurvey(View view) {

        sbResult = new StringBuffer();

        noQuestionCheckNum = 0;
        firstNoCheckPosition = 0;

        if (mTopicList == null) {
            return;
        }
        int position = -1;
        for (HouseVisitTopicBean.QuestionDetailListBean question : mTopicList) {
            position++;
            isQuestionCheck = false;
            //  问题ID
            sbResult.append(question.getQuestionID() + "￡");
            int temp = 0;
            //  结尾处理标记：1单选已选，-1单选未选，2多选
            int mult = 0;
            // For kind 1, the loop stops at the first checked answer; if none is checked, mult is
            // left at -1 so the closing '￡￥' is added after the loop. An empty answer list leaves
            // mult at 0 and adds nothing after the question ID, whatever the kind.
            for (HouseVisitTopicBean.QuestionDetailListBean.AnswerDetailListBean answer : question.getAnswerDetailList()) {
                if (question.getQuestionKind() == 1) {
                    //  单选
                    if (answer.getIsChecked() == 1) {
                        sbResult.append(answer.getAnswerID());
                        question.setIsNeedRed(false);
                        isQuestionCheck = true;
                        sbResult.append("￡￥");
                        mult = 1;
                        break;
                    } else {
                        mult = -1;
                    }
                } else if (question.getQuestionKind() == 2) {
                    //  多选
                    if (answer.getIsChecked() == 1) {
                        sbResult.append(answer.getAnswerID() + "§");
                        question.setIsNeedRed(false);
                        isQuestionCheck = true;
                        temp++;
                    }
                    mult = 2;
                } else {
                    // Any other kind writes each answer as ID, '￡', its text and '￥', with the
                    // text left out when empty; answer A with text t gives 'Q￡A￡t￥'. Only a
                    // non-empty text counts as answered.
                    sbResult.append(answer.getAnswerID() + "￡");
                    if (TextUtils.isEmpty((String) answer.getResultAnswerValue())) {
                        sbResult.append("￥");
                    } else {
                        isQuestionCheck = true;
                        sbResult.append(answer.getResultAnswerValue() + "￥");
                    }
                }
            }
            if (mult == -1) {
                sbResult.append("￡￥");
            } else if (mult == 2) {
                // Each checked ID was followed by '§'. The last one is cut, then '￡', one '§' per
                // checked answer beyond the first, and '￥' are added. Checked A1 and A2 give
                // 'Q￡A1§A2' and then 'Q￡A1§A2￡§￥'; only A1 gives 'Q￡A1￡￥'.
                if (temp != 0) {
                    sbResult.delete(sbResult.length() - 1, sbResult.length());
                    sbResult.append("￡");
                    temp--;
                    for (int i = 0; i < temp; i++) {
                        sbResult.append("§");
                    }
                    sbResult.append("￥");
                } else {
                    sbResult.append("￡￥");
                }
            }

            // A question counts as answered if any answer set isQuestionCheck; mandatory ones
            // (IsGotta 1) that are not answered are flagged with IsNeedRed, and only the first
            // such index is kept.
            if (!isQuestionCheck) {
                if (question.getIsGotta() == 1) {
                    noQuestionCheckNum++;
                    question.setIsNeedRed(true);
                    if (noQuestionCheckNum == 1)
                        firstNoCheckPosition = position;
                }
            }

        }
        if (noQuestionCheckNum != 0) {
            //  有未选择项
            Toast.makeText(this, "还有" + noQuestionCheckNum + "项未选择，请继续完成", Toast.LENGTH_SHORT).show();

            // Nothing is submitted while a mandatory question is unanswered; the toast gives the
            // count and the list scrolls to the first one.
            listView.smoothScrollToPosition(firstNoCheckPosition);
        } else {
            // Drops the final character of the whole string, the last question's closing "￥". An
            // empty question list leaves nothing to drop.
            if (sbResult.length() > 0) {
                sbResult.deleteCharAt(sbResult.length() - 1);
            }
            LogUtils.i("------------------->" + sbResult.toString());
            showDialog(sbResult.toString());
        }
    }


    private void doSubmit(String result) {
        // Clearing all callbacks and messages also drops a detail request still waiting from
        // initRunnable, so it cannot run after the submission starts.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog();
                HttpTaskReq<SurveyDetailBean> httpTaskReq = new HttpTaskReq<>();
                SurveyDetailBean house = new SurveyDetailBean();
                httpTaskReq.t = house;
                // The answer string goes out with the plan and survey IDs from the bean passed in,
                // the stored owner ID, user name and account, and the house ID.
                httpTaskReq.Data = house.submit(mSurveyBean.SurveyPlanID, mSurveyBean.SurveyID, LocalStoreSingleton.getInstance().getOwnerID(),
                        LocalStoreSingleton.getInstance().getUserName(), LocalStoreSingleton.getInstance().getUserAccount(),
                result,houseID);

                // 问题ID￡答案ID1§答案ID2￥
                new HttpTask<SurveyDetailBean>(QuestionnaireSurveyActivity.getUrl(), new IHttpResponseHandler<SurveyDetailBean>() {
                    @Override
                    public void onSuccess(HttpTaskRes<SurveyDetailBean> res) {
                        dismissLoadingDialog();
                        Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                        // RESULT_OK is what makes the list screen load its surveys again.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(Error error) {
                        dismissLoadingDialog();
                        Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }).execute(httpTaskReq);
            }
        }, 100);
    }

    private void showDialog(String result) {
        // The answer string is sent only on confirm; cancel does nothing, so the user can change
        // answers and submit again.
        setOnDialogListener("提醒", "提交后将不可修改,确定提交?", "确定", "取消", false, new OnDialogListener() {

            @Override
            public void confirm() {
                doSubmit(result);
            }

            @Override
            public void cancel() {
            }
        });
    }
}
