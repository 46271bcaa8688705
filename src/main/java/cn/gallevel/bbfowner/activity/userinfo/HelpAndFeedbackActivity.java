/*
 * Shows the help and feedback menu: a title bar with a back action and four tappable rows. The
 * rows open a web page of common questions, the feedback screen (reached from two different rows),
 * or a phone call to the service number. For the call, the number is read from LocalStoreSingleton
 * config and confirmed in a dialog. PermissionHelper then requests CALL_PHONE before the dial
 * intent starts. Permission results from the system are passed back to PermissionHelper through
 * onRequestPermissionsResult.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.data.bean.BWebLink;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.PermissionHelper;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

/**
 * 帮助与反馈
 */
public class HelpAndFeedbackActivity extends BaseActivity {

    private TextView tvTelephone;

    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feedback);
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleMessage("帮助与反馈");
        mTitleBar.setActionMessage("");
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        initListener();
    }

    private void initListener() {
        findViewById(R.id.rl_common_problem).setOnClickListener(new View.OnClickListener() {//常见问题
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpAndFeedbackActivity.this, CommonWebView.class);
                intent.putExtra("CommonWebView_Title", "帮助与反馈");
                // The web screen receives its title and the address from BWebLink.getUrl(3) as
                // intent extras.
                intent.putExtra("CommonWebView_Url", BWebLink.getUrl(3));
                startActivity(intent);
            }
        });
        // The online message row and the feedback row below both open FeedBackActivity.
        findViewById(R.id.rl_online_message).setOnClickListener(new View.OnClickListener() {//在线留言
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpAndFeedbackActivity.this, FeedBackActivity.class));
            }
        });
        findViewById(R.id.rl_service_telephone).setOnClickListener(new View.OnClickListener() {//客服电话
            @Override
            public void onClick(View v) {
                // The number is read from stored config on each tap, so a value saved later is
                // used the next time. If it is null or empty, the tap does nothing.
                String telephone = LocalStoreSingleton.getInstance().getConfiInfo("8034_CompanyCall");
                if (null == telephone || "".equals(telephone)) {
                    return;
                }
                // Dialling starts only after the user confirms the number in the dialog.
                // Cancelling simply closes it.
                setOnDialogListener("您将要拨打:" + telephone, new OnDialogListener() {
                    @Override
                    public void confirm() {
                        call(telephone);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
        findViewById(R.id.rl_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpAndFeedbackActivity.this, FeedBackActivity.class));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's permission results on to PermissionHelper, after the base class has
        // handled them.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 拨打电话
     */
    private void call(final String telephone) {
        // Dialling needs the runtime CALL_PHONE permission. The call intent starts only after
        // PermissionHelper reports it granted. A denial shows PermissionHelper's tips dialog for
        // that permission.
        PermissionHelper.requestPermission(this, Manifest.permission.CALL_PHONE, new PermissionHelper.OnRequestPermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
                //检查自己是否有拨打电话的权限
                if (ActivityCompat.checkSelfPermission(HelpAndFeedbackActivity.this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }

            @Override
            public void onPermissionDenied() {
                PermissionHelper.showTipsDialog(HelpAndFeedbackActivity.this, PermissionHelper.PermissionType.CALL_PHONE);
            }
        });
    }

}
