/*
 * Shows the sign-in popup that appears after login, with a close button and a sign button that
 * both simply finish the activity. The class also holds a runnable that sends a points request
 * through HttpTask, shows a loading dialog while the request runs, records the sign time in
 * LocalStoreSingleton on success and then closes. Views are looked up in onCreate, and their click
 * listeners are attached in onResume.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.B_Point;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;

import com.brirador.sgwy.R;

import java.util.Calendar;

/**
 * 登录后弹出的签到弹窗
 */
public class loginPointPoPActivity extends BaseActivity {

    private TextView close;
    private TextView sign;
    /**
     * Handler bound to the main thread's looper, because it is created while the activity is being
     * constructed.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_image2);
        initView();
    }

    private void initData() {

    }

    private void initView() {
        close = (TextView) findViewById(R.id.close);
        sign = (TextView) findViewById(R.id.sign);
    }

    /**
     * The listeners are attached here rather than in onCreate, so they are attached again each
     * time the popup resumes; initView must already have run for close and sign to be non-null.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //点击关闭按钮关闭弹窗
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击签到按钮关闭弹窗
        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                finish();
            }
        });

    }

    /**
     * Builds a B_Point request whose data comes from getAddPointReqData(3), then runs it
     * asynchronously; both callbacks hide the loading dialog first.
     */
    private Runnable mRunnableAddPoint = new Runnable() {
        @Override
        public void run() {
            showLoadingDialog();
            HttpTaskReq AddPointReq = new HttpTaskReq();
            B_Point point = new B_Point();
            AddPointReq.t = point;
            AddPointReq.Data = point.getAddPointReqData(3);
            new HttpTask<B_Point>(new IHttpResponseHandler<B_Point>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Point> res) {
                    dismissLoadingDialog();
                    B_Point point = res.record;
                    // Both branches store the current time in milliseconds as a string and close
                    // the popup, so the sign date is saved whether or not any points were added.
                    if (point != null && point.AddPoint > 0) {
                        LocalStoreSingleton.getInstance().storeLastSignDate(Calendar.getInstance().getTime().getTime() + "");
                        finish();
                    } else {
                        LocalStoreSingleton.getInstance().storeLastSignDate(Calendar.getInstance().getTime().getTime() + "");
                        finish();
                    }
                }

                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), 0);
                }
            }).execute(AddPointReq);
        }
    };

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }
}
