/*
 * Sends the trimmed text from the feedback field to the server and closes the screen once the
 * request succeeds.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.B_APP_Report;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

/**
 * 意见反馈: the user's text is sent to the server (8038) and the screen closes once it is stored.
 */
public class FeedBackActivity extends BaseActivity {

    private EditText mEtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_feedback);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleMessage("意见反馈");
        titleBar.setActionMessage("");
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        mEtContent = (EditText) findViewById(R.id.et_feedback_content);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimming makes whitespace-only input count as empty.
        String content = mEtContent.getText().toString().trim();
        if (content.length() == 0) {
            toastShow("请输入您的意见或建议", Toast.LENGTH_SHORT);
            // Puts the cursor back in the empty field.
            mEtContent.requestFocus();
            return;
        }
        HttpTaskReq<B_APP_Report> req = new HttpTaskReq<>();
        B_APP_Report report = new B_APP_Report();
        req.t = report;
        req.Data = report.getSimpleReqData(content);
        // Both callbacks dismiss the dialog.
        showLoadingDialog();
        new HttpTask<B_APP_Report>(new IHttpResponseHandler<B_APP_Report>() {
            @Override
            public void onSuccess(HttpTaskRes<B_APP_Report> res) {
                dismissLoadingDialog();
                toastShow("提交成功，感谢您的反馈", Toast.LENGTH_SHORT);
                // The screen closes only on success; on failure the text stays so the user can
                // send it again.
                finish();
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
            }
        }).execute(req);
    }
}
