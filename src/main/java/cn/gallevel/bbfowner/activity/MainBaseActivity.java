/*
 * Base activity for screens with the main top bar. It hides the support action bar and adds itself
 * to the application's mActivityList on create, removing itself on destroy. Subclasses call
 * initMainBaseView after setting a layout with the top-bar ids, and only then use the setters that
 * style the title per package and show or hide bar buttons. It also offers a reused toast, a
 * single tracked loading dialog, and confirm dialogs whose buttons report to one shared listener.
 */
package cn.gallevel.bbfowner.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.content.KeyContent;
import cn.gallevel.bbfowner.dialog.AlertDialog;
import cn.gallevel.bbfowner.dialog.DialogManager;

import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

/**
 * Covers the deprecated Resources.getColor(int) calls in setMainTopBarTitle.
 */
@SuppressWarnings("deprecation")
public class MainBaseActivity extends AppCompatActivity implements KeyContent {
    public RelativeLayout mainTopBarLay;
    public Button mainTopBarLeftBtn;
    public TextView mainTopBarTitle;
    public RadioButton mainTopBarCenterBtn;
    public FrameLayout mainTopBarRight1BtnLay;
    public Button mainTopBarRight1Btn;
    public TextView mainTopBarRight1BtnMsg;
    public Button mainTopBarRight2Btn;
    public Button mainTopBarRight3Btn;
    public View topview;

    public ImageView ivImg;
    public TextView tvMessage;

    protected Context mContext;
    public BriraDorApplication mApplication;
    private Toast toast = null;

    /**
     * findViewById returns null for ids missing from the current layout, and the setters below use
     * these fields without checks. So this must run after setContentView with a layout holding
     * these ids.
     */
    public void initMainBaseView() {
        topview = findViewById(R.id.main_titile_bar);
        mainTopBarLay = (RelativeLayout) findViewById(R.id.main_topbar_lay);
        mainTopBarLeftBtn = (Button) findViewById(R.id.main_topbar_left_btn);
        mainTopBarTitle = (TextView) findViewById(R.id.main_topbar_title);
        mainTopBarCenterBtn = (RadioButton) findViewById(R.id.main_topbar_center_btn);
        mainTopBarRight1BtnLay = (FrameLayout) findViewById(R.id.main_topbar_right1_btn_lay);
        mainTopBarRight1Btn = (Button) findViewById(R.id.main_topbar_right1_btn);
        mainTopBarRight1BtnMsg = (TextView) findViewById(R.id.main_topbar_right1_btn_msg);
        mainTopBarRight2Btn = (Button) findViewById(R.id.main_topbar_right2_btn);
        mainTopBarRight3Btn = (Button) findViewById(R.id.main_topbar_right3_btn);

        ivImg = (ImageView) findViewById(R.id.iv_img);
        tvMessage = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BaseActivity", getClass().getName());
        // Kept for showLoadingDialog, which passes it to DialogManager from inside a posted
        // runnable.
        mContext = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        mApplication = (BriraDorApplication) getApplication();
        // Added on each creation and removed in onDestroy, so the list holds only instances not
        // yet destroyed.
        mApplication.mActivityList.add(this);

    }

    @Override
    protected void onResume() {
        // sdcard 状态改变广播的过滤器
        // 即 sd卡被挂接(mount)或卸载(unmount)时
        // 发送的广播
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
        intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // 还需要添加一个 data scheme，因为 Intent.ACTION_MEDIA_MOUNTED 的广播接收者
        // 需要这个 data scheme。
        intentFilter.addDataScheme("file");

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removal comes before super.onDestroy, so the list no longer holds this instance during
        // the rest of teardown.
        mApplication.mActivityList.remove(this);
        super.onDestroy();
    }


    /**
     * 控制顶部标题栏样式
     *
     * @param title        为空则显示系统缓存的小区名称，否则显示传入的名称
     * @param type         样式风格
     */
    public void setMainTopBarTitle(String title, int type) {
        // A null or empty title falls back to the stored PrecinctName.
        if (!TextUtils.isEmpty(title)) {
            mainTopBarTitle.setText(title);
        } else {
            mainTopBarTitle.setText(LocalStoreSingleton.getInstance().PrecinctName);
        }

        LogUtils.i("fragmentType:" + type);

        // Package rules rewrite type before the switch, and their order matters. Example: AKH with
        // type 7 becomes 0; the next AKH rule only remaps 1, so 0 stays and gets the bg_05 style.
        // MDWY or BriraDor with type 0 becomes 3 and gets the default style.
        if (BriraDorApplication.getInstance().isPackageAKH() && type == 7) {
            type = 0;
        }

        if (BriraDorApplication.getInstance().isPackageAKH() && type == 1) {
            type = 3;
        }

        if (BriraDorApplication.getInstance().isPackageMDWY() && type == 0) {
            type = 3;
        }

        if (BriraDorApplication.getInstance().isPackageBriraDor() && type == 0) {
            type = 3;
        }

        // For DMC, ZhongAn, ShengGao, ZheShang, BinJiang and YWO2O, types 0 and 1 both become 3,
        // so these packages never use the first style.
        if ((BriraDorApplication.getInstance().isPackageDMC() || BriraDorApplication.getInstance().isPackageZhongAn()) &&
                (type == 1 || type == 0)) {
            type = 3;
        }

        if (BriraDorApplication.getInstance().isPackageShengGao() &&
                (type == 1 || type == 0)) {
            type = 3;
        }

        if (BriraDorApplication.getInstance().isPackageZheShang() &&
                (type == 1 || type == 0)) {
            type = 3;
        }

        if (BriraDorApplication.getInstance().isPackageBinJiang() &&
                (type == 1 || type == 0)) {
            type = 3;
        }

        if (BriraDorApplication.getInstance().isPackageYWO2O() &&
                (type == 1 || type == 0)) {
            type = 3;
        }

        // Only 0 and 1 use the top_bar_bg_color_05 background and show topview. Any other value,
        // including a remapped 3, uses color_04 and hides it. The text color is the same either
        // way.
        switch (type) {
            case 0:
            case 1:
                mainTopBarTitle.setTextColor(getResources().getColor(R.color.bottombar_text_bg_unchecked));
                mainTopBarLay.setBackgroundColor(getResources().getColor(R.color.top_bar_bg_color_05));
                topview.setVisibility(View.VISIBLE);
                break;

            default:
                mainTopBarTitle.setTextColor(getResources().getColor(R.color.bottombar_text_bg_unchecked));
                mainTopBarLay.setBackgroundColor(getResources().getColor(R.color.top_bar_bg_color_04));
                topview.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 0 hides the left button; any other value shows it.
     */
    public void setMainTopBarLeftBtn(int visiableFlag) {
        if (visiableFlag == 0) {
            mainTopBarLeftBtn.setVisibility(View.GONE);
        } else {
            mainTopBarLeftBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reversed from the left button: 0 shows the center button and any other value hides it.
     */
    public void setMainTopBarCenterBtn(int visiableFlag) {
        if (visiableFlag == 0) {
            mainTopBarCenterBtn.setVisibility(View.VISIBLE);
        } else {
            mainTopBarCenterBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Only 3 shows right3. The right1 layout and right2 are hidden in every case, and 0 or any
     * other value hides all three.
     */
    public void setMainTopBarRightBtnLay(int visiableFlag) {
        if (visiableFlag == 0) {
            mainTopBarRight1BtnLay.setVisibility(View.GONE);
            mainTopBarRight2Btn.setVisibility(View.GONE);
            mainTopBarRight3Btn.setVisibility(View.GONE);
        } else if (visiableFlag == 3) {
            mainTopBarRight1BtnLay.setVisibility(View.GONE);
            mainTopBarRight2Btn.setVisibility(View.GONE);
            mainTopBarRight3Btn.setVisibility(View.VISIBLE);
        } else {
            mainTopBarRight1BtnLay.setVisibility(View.GONE);
            mainTopBarRight2Btn.setVisibility(View.GONE);
            mainTopBarRight3Btn.setVisibility(View.GONE);
        }
    }

    /**
     * Null or one-character messages are dropped, e.g. "好" never shows. Once a toast exists it is
     * reused through setText, so length takes effect only on the first call.
     */
    protected void toastShow(String msg, int length) {
        if (msg == null || msg.length() <= 1) {
            return;
        }
        if (toast != null) {
            toast.setText(msg);
        } else {
            toast = Toast.makeText(this, msg, length);
        }
        toast.show();
    }

    private AlertDialog mLoadingDialog;
    protected boolean isDialogShowing = false;

    protected void showLoadingDialog() {
        showLoadingDialog("加载中..");
    }

    /**
     * Posted to the UI thread so it can be called from worker threads. A dialog still showing is
     * dismissed first, so only one stays tracked in mLoadingDialog.
     */
    protected void showLoadingDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                mLoadingDialog = DialogManager.getInstance().showLoading(mContext, message);
                isDialogShowing = true;
            }
        });
    }

    /**
     * When finishing nothing is posted, so mLoadingDialog and isDialogShowing keep their last
     * values.
     */
    protected void dismissLoadingDialog() {
        if (this.isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();

                mLoadingDialog = null;
                isDialogShowing = false;
            }
        });
    }

    /**
     * One listener shared by every confirm dialog. Each setOn… call replaces it, so an older
     * dialog still open reports to whichever listener was set last.
     */
    private OnDialogListener mOnDialogListener;

    public interface OnDialogListener {
        void confirm();

        void cancel();
    }

    public void showCommitDialog(String message) {
        showCommitDialog(message, null, null);
    }

    /**
     * The confirm label goes on the negative button and the cancel label on the positive one; null
     * labels default to 确定 and 取消. mOnDialogListener must be set before either button is tapped.
     */
    private void showCommitDialog(String message, String confirm, String cacel) {
        if (confirm == null) {
            confirm = "确定";
        }
        if (cacel == null) {
            cacel = "取消";
        }
        new android.app.AlertDialog.Builder(this).setTitle(message).setNegativeButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                mOnDialogListener.confirm();
            }
        }).setPositiveButton(cacel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                mOnDialogListener.cancel();
            }
        }).show();
    }

    /**
     * Single-button form: only the confirm label, on the negative button, which calls confirm().
     */
    private void showCommitDialog(String message, String confirm) {
        if (confirm == null) {
            confirm = "确定";
        }
        new android.app.AlertDialog.Builder(this).setTitle(message).setNegativeButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                mOnDialogListener.confirm();
            }
        }).show();
    }

    /**
     * Stores the listener before building the dialog, so both buttons report to it.
     */
    public void setOnDialogListener(String message, String confirm, String cacel, OnDialogListener listener) {
        mOnDialogListener = listener;
        showCommitDialog(message, confirm, cacel);
    }

    public void setOnDialogListener(String message, OnDialogListener listener) {
        mOnDialogListener = listener;
        showCommitDialog(message);
    }

    /**
     * Uses the one-button form, so only confirm() can be called back.
     */
    public void setOnConfirmDialogListener(String message, OnDialogListener listener) {
        mOnDialogListener = listener;
        showCommitDialog(message, null);
    }
}
