/*
 * Splash screen that, once the user has accepted the privacy terms, picks a start-up path from the
 * package flags and ends by opening the login page. The path is one of four: request an ad, run a
 * six-second skip countdown, request guide data and possibly hand off to GuideActivity, or go to
 * login at once. The guide and ad requests fall back to one another and then to the countdown or
 * straight navigation. Each route reaches login through mHideRunnable, posted on mHideHandler; the
 * flag field lets it navigate only once, and onDestroy drops any pending posts.
 */
package cn.gallevel.bbfowner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.userinfo.LoginActivity;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.AdBean;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.AppUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brirador.sgwy.R;

import java.util.List;

/**
 * 开机启动页
 */
public class Launcher extends BaseActivity {
    /**
     * Tag for the Log.i calls in the request failure callbacks.
     */
    private final String TAG = "Launcher";

    /**
     * Request code for the ad web page; onActivityResult matches it to carry on to login when that
     * page returns.
     */
    private final static int REQUEST_CODE_ACTIVITY = 100;

    /**
     * Package flags, filled once in onCreate. initData tests them in a fixed order, so if several
     * were true the first matching branch wins.
     */
    private boolean isHSH;
    private boolean isDMC;
    private boolean isShengGao;
    private boolean isLanDun;
    private boolean isAKH;
    private boolean isXSC;
    private boolean isBinJiang;

    private boolean isMDWY;
    private boolean isZheShang;

    private Button mBtnNext;
    private ImageView ivSplash;
    private ImageView ivWelcomeBg;

    /**
     * Ad record from requestAdData; null until that request succeeds, so splash taps before then
     * do nothing.
     */
    private AdBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        isDMC = BriraDorApplication.getInstance().isPackageDMC(this);
        isShengGao = BriraDorApplication.getInstance().isPackageShengGao(this);
        isLanDun = BriraDorApplication.getInstance().isPackageLanDun(this);
        isHSH = BriraDorApplication.getInstance().isPackageHSH(this);
        isAKH = BriraDorApplication.getInstance().isPackageAKH(this);
        isMDWY = BriraDorApplication.getInstance().isPackageMDWY(this);
        isXSC = BriraDorApplication.getInstance().isPackageBriraDor(this);
        isBinJiang = BriraDorApplication.getInstance().isPackageBinJiang(this);
        isZheShang = BriraDorApplication.getInstance().isPackageZheShang();

        ivWelcomeBg = (ImageView) findViewById(R.id.iv_welcome_bg);
        ivSplash = (ImageView) findViewById(R.id.iv_splash);
        mBtnNext = (Button) findViewById(R.id.btn_jump_to);
        initListener();

        // Any stored status other than 1 counts as not yet accepted. Initialisation then waits on
        // the dialog, and a denial ends the whole process through System.exit.
        if (LocalStoreSingleton.getInstance().getServicePrivacyStatus() != 1) {
            AppUtil.showServicePrivacyDialog(Launcher.this, new AppUtil.OnRequestPrivacyListener() {
                @Override
                public void onPrivacyGranted() {
                    initPrivacy();
                }

                @Override
                public void onPrivacyDenied() {
                    System.exit(0);
                }
            }, "同意", "退出应用");
        } else {
            initPrivacy();
        }
    }

    /**
     * Shared continuation for both consent routes, stored or just given, so start-up work runs
     * only after acceptance.
     */
    private void initPrivacy() {
        //获取用户隐私权限后才执行app初始化操作
        //application初始化
        BriraDorApplication.getInstance().start();
        //推送初始化
        Intent intent = new Intent(Intent.ACTION_TIME_TICK);
        // Calls the receiver's onReceive directly with a locally built time-tick intent rather
        // than waiting for a system broadcast.
        GetuiCheckAliveReceiver.getInstance().onReceive(Launcher.this, intent);

        initData();
    }

    /**
     * Example: a package with both isHSH and isDMC true takes only the ad branch, because that
     * test comes first.
     */
    private void initData() {
        if (isHSH) {//获取广告
            requestAdData();
        } else if (isLanDun) {//倒计时6秒
            setDownTimer();
        } else if (isDMC || isShengGao || isXSC || isBinJiang || isZheShang) {//闪屏页
            // Appending "" turns PrecinctID into its string form for the request.
            getGuideData(LocalStoreSingleton.getInstance().PrecinctID + "");
        } else {//其他直接执行mHideRunnable，关闭当前页面
            mHideHandler.postDelayed(mHideRunnable, 0);
        }
    }

    /**
     * Set before the first navigation so mHideRunnable opens the login page only once. It is also
     * set while the ad web page is open, so pending hide posts do nothing until its return clears
     * it.
     */
    private boolean flag = false;

    /**
     * The countdown only relabels the skip button; navigation comes from the separate 6000 ms
     * post. If skip is tapped first, the later post finds flag already set and does nothing.
     */
    private void setDownTimer() {
        mBtnNext.setVisibility(View.VISIBLE);
        mBtnNext.setText("跳过 06");
        CountDownTimer downTimer = new CountDownTimer(6000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 4500 ms left gives 4500 / 1000 = 4, shown as "跳过 04". The fixed "0"
                // prefix fits because values stay below 10.
                mBtnNext.setText("跳过 0" + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mBtnNext.setText("跳过");
            }
        };
        downTimer.start();

        mHideHandler.postDelayed(mHideRunnable, 6000);
    }

    private void initListener() {
        ivSplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these five packages open the ad page. Taps are ignored without a record or
                // with an empty url. Setting flag first turns any hide post that fires while the
                // page is open into a no-op.
                if ((isHSH || isDMC || isShengGao || isXSC || isBinJiang) && mData != null && !TextUtils.isEmpty(mData.url)) {//点击跳转h5
                    flag = true;
                    Intent intent = new Intent(Launcher.this, CommonWebView.class);
                    intent.putExtra("CommonWebView_Url", mData.url);
                    intent.putExtra("CommonWebView_Title", mData.title);
                    startActivityForResult(intent, REQUEST_CODE_ACTIVITY);
                }
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even with zero delay the runnable runs on a later pass of the message loop, not
                // inside this click.
                mHideHandler.postDelayed(mHideRunnable, 0);
            }
        });
    }

    /**
     * Requests guide data for the precinct and looks only at the first record. If its createTime
     * differs from the stored one, GuideActivity opens after 1 s with that record's picture URL
     * and createTime. Equal times, an empty list or a failed request all fall through to
     * requestAdData. The stored time is only read here, never written.
     */
    private void getGuideData(String precinctID) {
        HttpTaskReq<AdBean> req = new HttpTaskReq<>();
        AdBean adBean = new AdBean();
        req.t = adBean;
        req.Data = adBean.getGuideData(precinctID);

        HttpTask<AdBean> task = new HttpTask<>(new IHttpResponseHandler<AdBean>() {
            @Override
            public void onSuccess(HttpTaskRes<AdBean> result) {
                final List<AdBean> list = result.records;
                if (!list.isEmpty() && list.size() > 0) {
                    if (!LocalStoreSingleton.getInstance().getAD_CREATE_TIME().equals(list.get(0).createTime)) {
                        // A new Handler rather than mHideHandler, so the
                        // removeCallbacksAndMessages call in onDestroy does not cancel this post.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Launcher.this, GuideActivity.class);
                                intent.putExtra("exit_guide_list", list.get(0).picUrl);
                                intent.putExtra("exit_create_time", list.get(0).createTime);
                                overridePendingTransition(R.anim.none, R.anim.guide_dismiss);
                                startActivity(intent);
                                finish();
                            }
                        }, 1000);
                    } else {
                        requestAdData();
                    }
                } else {
                    requestAdData();
                }
            }

            @Override
            public void onFailure(Error error) {
                Log.i(TAG, "请求引导页19700101接口失败: " + error.getMessage());
                requestAdData();
            }
        });
        task.execute(req);
    }

    /**
     * On success the record is kept and shown by setData, unless the activity is already
     * finishing. On failure DMC, ShengGao and XSC wait 5 s before going to login; the rest go at
     * once.
     */
    private void requestAdData() {
        HttpTaskReq<AdBean> req = new HttpTaskReq<>();
        AdBean adBean = new AdBean();
        req.t = adBean;
        req.Data = adBean.getAdRequestData();

        HttpTask<AdBean> task = new HttpTask<>(new IHttpResponseHandler<AdBean>() {
            @Override
            public void onSuccess(HttpTaskRes<AdBean> result) {
                // Stored before the finishing check, so a splash tap can still read it.
                mData = result.record;

                if (isFinishing()) {
                    return;
                }

                //获取数据成功后回调到setData()
                setData();
            }

            @Override
            public void onFailure(Error error) {
                Log.i(TAG, "请求广告19102501接口失败: " + error.getMessage());

                if (isDMC || isShengGao || isXSC) {//获取失败五秒后执行mHideRunnable，关闭当前页面
                    mHideHandler.postDelayed(mHideRunnable, 5000);
                } else {//其他直接执行mHideRunnable，关闭当前页面
                    mHideHandler.postDelayed(mHideRunnable, 0);
                }
            }
        });
        task.execute(req);
    }

    /**
     * 获取广告成功后数据处理
     */
    private void setData() {
        // With a non-empty fileUrl the image is shown 1 s later, followed by the 6 s countdown, so
        // login comes about 7 s after the ad arrives. Without one, login opens at once.
        if (!TextUtils.isEmpty(mData.fileUrl)) {
            mHideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //加载数据
                    if (!isDestroy(Launcher.this)) {
                        // Caches with DiskCacheStrategy.ALL, then swaps the welcome background for
                        // the splash image.
                        Glide.with(Launcher.this).load(mData.fileUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivSplash);
                        ivWelcomeBg.setVisibility(View.GONE);
                        ivSplash.setVisibility(View.VISIBLE);

                        //设置倒计时
                        setDownTimer();
                    }
                }
            }, 1000);
        } else {
            mHideHandler.postDelayed(mHideRunnable, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the ad page (Back gives RESULT_CANCELED) clears the flag and continues to login.
        if (requestCode == REQUEST_CODE_ACTIVITY) {
            flag = false;
            mHideHandler.postDelayed(mHideRunnable, 0);
        }
    }

    /**
     * Carries every delayed navigation post in this class except the one made on GuideActivity's
     * separate handler.
     */
    private Handler mHideHandler = new Handler();
    private Runnable mHideRunnable = new Runnable() {
        public void run() {
            // The first run sets flag and navigates; later posts from the timer, skip button or
            // callbacks then fall through.
            if (!flag) {
                flag = true;
                // 跳转登录页
                Intent intent = new Intent();
                intent.setClass(Launcher.this, LoginActivity.class);
                startActivity(intent);
                //关闭当前页面
                Launcher.this.overridePendingTransition(R.anim.none, R.anim.guide_dismiss);
                Launcher.this.finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes all of this handler's pending runnables and messages, so none can
        // start LoginActivity after destruction.
        mHideHandler.removeCallbacksAndMessages(null);
    }

    /**
     * isDestroyed exists only from API 17 (JELLY_BEAN_MR1); older devices rely on isFinishing
     * alone.
     */
    private boolean isDestroy(Activity mActivity) {
        return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
    }
}
