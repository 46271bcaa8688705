/*
 * Changes the account password by checking the inputs locally, sending the old and new passwords
 * to the server, and on success saving the new password against the current account. The title-bar
 * action runs resetPwdname, which stops at the first failing check with a toast and otherwise
 * calls updatePwd; the back action just closes the screen.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.BAccountChangePwd;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

/**
 * Description: 修改密码
 */
public class ResetPwdActivity extends BaseActivity {

    private static final String TAG = "ResetPwdActivity";
    private EditText oldPwd;
    private EditText newPwd;
    private EditText newPwdAgain;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_reset_pwd);
        initView();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.userPwdResetBar);
        oldPwd = (EditText) findViewById(R.id.oldPwd);
        newPwd = (EditText) findViewById(R.id.newPwd);
        newPwdAgain = (EditText) findViewById(R.id.newPwdAgain);
        titleBar.setTitleMessage("修改密码");
        titleBar.setActionMessage("提交");
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                ResetPwdActivity.this.finish();
            }
        });
        titleBar.setOnRightIconActionListener(new TitleBar.RightIconActionListener() {
            @Override
            public void onAction() {
                resetPwdname();
            }
        });

    }

    private void resetPwdname() {
        String oldPasswoyd = oldPwd.getText().toString().trim();
        String newPassword = newPwd.getText().toString().trim();
        String newPasswordAgain = newPwdAgain.getText().toString().trim();
        if (oldPasswoyd == null || oldPasswoyd.length() == 0) {
            toastShow("旧密码输入有误", Toast.LENGTH_LONG);
            return;
        }
        // The old password must match the one stored at login, so a wrong old password is rejected
        // without a server call.
        if (!oldPasswoyd.equals(LocalStoreSingleton.getInstance().getUserPwd())) {
            toastShow("旧密码输入有误", Toast.LENGTH_LONG);
            return;
        }
        if (newPassword == null || newPassword.length() == 0) {
            toastShow("新密码不能为空", Toast.LENGTH_LONG);
            return;
        }
        // Lengths are measured after trim, so the new password must be 6 to 20 characters: "abc12"
        // (5 characters) and any 21-character entry are both rejected.
        if (newPassword.length() < 6) {
            toastShow("新密码长度不能少于6位", Toast.LENGTH_LONG);
            return;
        }
        if (newPassword.length() > 20) {
            toastShow("新密码长度不能大于20位", Toast.LENGTH_LONG);
            return;
        }
        // This check comes after the length checks, so a short old password re-entered as the new
        // one gets the length message first.
        if (newPassword.equals(oldPasswoyd)) {
            toastShow("新密码不能和旧密码相同");
            return;
        }
        if (newPasswordAgain == null || newPasswordAgain.length() == 0) {
            toastShow("确认密码不能为空", Toast.LENGTH_LONG);
            return;
        }
        // The confirmation is compared only after the new password has passed every rule, so a
        // mismatch message means the new password itself was acceptable.
        if (!newPasswordAgain.equals(newPassword)) {
            toastShow("密码确认与新密码输入不一致", Toast.LENGTH_LONG);
            return;
        }
        updatePwd(oldPasswoyd, newPassword);
    }

    private void updatePwd(final String oldPassword, final String newPassword) {
        HttpTaskReq mTaskChangePwd = new HttpTaskReq<>();
        BAccountChangePwd changePwd = new BAccountChangePwd();
        mTaskChangePwd.t = changePwd;
        mTaskChangePwd.Data = changePwd.getReqData(oldPassword, newPassword);
        // The loading dialog is dismissed in both callbacks, so it does not stay up after the
        // request ends.
        showLoadingDialog();
        new HttpTask<BAccountChangePwd>(new IHttpResponseHandler<BAccountChangePwd>() {

            @Override
            public void onSuccess(HttpTaskRes<BAccountChangePwd> response) {
                dismissLoadingDialog();
                // Saving the new password keeps the stored value in step with the server, and the
                // old-password check above relies on that the next time this screen is used.
                LocalStoreSingleton.getInstance().storeLoginUserInfo(LocalStoreSingleton.getInstance().getUserAccount(), newPassword);
                ResetPwdActivity.this.finish();
            }

            @Override
            public void onFailure(Error error) {
                Log.d(TAG, "go into mTaskGetPhoneTreasureContent onFailture error===" + error);
                dismissLoadingDialog();
                // On failure the screen stays open with the inputs intact, so the user can retry.
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
            }
        }).execute(mTaskChangePwd);
    }
}
