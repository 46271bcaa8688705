/*
 * Serves as a short-lived landing activity for notification clicks. It reads the login flag and
 * the application's activity list to pick a destination, starts it, and then finishes itself
 * straight away.
 */
package cn.gallevel.bbfowner.receiver;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.gallevel.bbfowner.activity.Launcher;
import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.activity.MessageActivity;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;

import com.lidroid.xutils.util.LogUtils;

/**
 * 接收中转
 */
public class PushDelegateActivity extends AppCompatActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //用于表示当前APP的登陆状态
        boolean isLoginVal = LocalStoreSingleton.getInstance().isLogin();
        LogUtils.d("登陆状态："+isLoginVal);
        // Routing by package type needs both a logged-in user and at least one entry in the
        // application's activity list. Otherwise the Launcher opens.
        if (isLoginVal && BriraDorApplication.getInstance().mActivityList.size() >= 1) {
            //按包类型跳转对应页面
            if (BriraDorApplication.getInstance().isPackageDMC()) {
                // DMC packages open MainActivity and MDWY packages open MessageActivity; a package
                // that is neither starts nothing.
                startActivity(new Intent(PushDelegateActivity.this, MainActivity.class));
            } else if (BriraDorApplication.getInstance().isPackageMDWY()) {
                startActivity(new Intent(PushDelegateActivity.this, MessageActivity.class));
            }
        } else {
            //打开启动页
            startActivity(new Intent(PushDelegateActivity.this, Launcher.class));
        }
        // finish runs on every path, so this activity never stays in the back stack.
        finish();
    }
}
