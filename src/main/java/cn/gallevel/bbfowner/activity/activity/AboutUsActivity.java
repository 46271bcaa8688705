/*
 * Shows the about screen with a logo, a version line and rows that open web pages or share the
 * app. The layout, the logo and which rows are visible depend on package flags that initData reads
 * once from the application. initView looks up the views and sets the immersive status bar.
 * initData picks the logo and version text and hides rows. initListener wires the back button and
 * the row clicks, and the share click reads the cached flags when it fires.
 */
package cn.gallevel.bbfowner.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BWebLink;
import cn.gallevel.bbfowner.util.ShareUtils;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.TitleBar;

import com.gyf.immersionbar.ImmersionBar;
import com.brirador.sgwy.R;

/**
 * @Description: 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    private TitleBar titleBar;
    private ImageView ivImg;
    private TextView tvAppVersion;
    private RelativeLayout rlUserAgreement;
    private RelativeLayout rlPrivacyPolicy;
    private RelativeLayout rlShopAgreement;

    // package flags, read from the application in initData()
    private boolean isDMC;
    private boolean isLD;
    private boolean isBinJiang;
    private boolean isXSC;
    private boolean isZheShang;
    private boolean isShengGao;

    private RelativeLayout rlServiceDescription;
    private RelativeLayout rlShareFriends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_about_us);
        // initView must run first, because initData and initListener call methods on the views it
        // looks up; calling either one before it would throw on null views.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        titleBar = findViewById(R.id.title_bar);
        ivImg = findViewById(R.id.iv_img);
        tvAppVersion = findViewById(R.id.tv_app_version);
        rlUserAgreement = findViewById(R.id.rl_user_agreement);
        rlPrivacyPolicy = findViewById(R.id.rl_privacy_policy);
        rlShopAgreement = findViewById(R.id.rl_shop_agreement);
        rlServiceDescription = findViewById(R.id.rl_service_description);
        rlShareFriends = findViewById(R.id.rl_share_friends);


        // Fits the title bar below the status bar, keeps the status bar icons dark for a light
        // background and paints the navigation bar white.
        ImmersionBar.with(this)
                .titleBar(titleBar)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .init();
    }

    private void initData() {
        // The flags are cached in fields so the share click can test them later without asking the
        // application again.
        isDMC = BriraDorApplication.getInstance().isPackageDMC();
        isShengGao = BriraDorApplication.getInstance().isPackageShengGao();
        isLD = BriraDorApplication.getInstance().isPackageLanDun();
        isXSC = BriraDorApplication.getInstance().isPackageBriraDor();
        isZheShang = BriraDorApplication.getInstance().isPackageZheShang();
        isBinJiang = BriraDorApplication.getInstance().isPackageBinJiang();
        titleBar.setTitleMessage("关于我们");
        titleBar.setRightBtnVisible(View.GONE);
        // The else-if chain takes only the first flag that matches, so the order sets priority: if
        // isDMC and isShengGao were both true, only the DMC branch would run. When no flag
        // matches, the logo, version text and rows stay as the layout defines them.
        if (isDMC) {
            ivImg.setImageDrawable(getResources().getDrawable(R.drawable.jqlogo));
            tvAppVersion.setText("V" + Utils.getVersion(this));
        } else if (isBinJiang || isZheShang) {
            ivImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
            tvAppVersion.setText("V" + Utils.getVersion(this));
        } else if (isXSC) {
            ivImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
            tvAppVersion.setText(getApplication().getString(R.string.config_app_name) + " " + Utils.getVersion(this));
            // Hiding these rows also keeps their click listeners from being reachable for this
            // package, although the listeners are still attached.
            rlShopAgreement.setVisibility(View.GONE);
            rlShareFriends.setVisibility(View.GONE);
        } else if (isLD) {
            ivImg.setImageDrawable(getResources().getDrawable(R.drawable.ldlogo));
            tvAppVersion.setText(getApplication().getString(R.string.config_app_name) + " " + Utils.getVersion(this));

            rlShopAgreement.setVisibility(View.GONE);
            rlShareFriends.setVisibility(View.GONE);
        } else if (BriraDorApplication.getInstance().isPackageZhongAn()) {
            ivImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
        } else if (isShengGao) {
            ivImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
            tvAppVersion.setText("V" + Utils.getVersion(this));
            // ShengGao keeps the shop agreement row and hides only sharing.
            rlShareFriends.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                AboutUsActivity.this.finish();
            }
        });

        // The four web-page rows share one pattern: each starts CommonWebView with the URL that
        // BWebLink.getUrl returns for a fixed index and a Chinese page title, under the same two
        // extra keys.
        rlUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutUsActivity.this, CommonWebView.class);
                intent.putExtra("CommonWebView_Url", BWebLink.getUrl(1));
                intent.putExtra("CommonWebView_Title", "用户服务协议");
                AboutUsActivity.this.startActivity(intent);
            }
        });

        rlPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutUsActivity.this, CommonWebView.class);
                intent.putExtra("CommonWebView_Url", BWebLink.getUrl(5));
                intent.putExtra("CommonWebView_Title", "用户隐私政策");
                AboutUsActivity.this.startActivity(intent);
            }
        });

        rlServiceDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutUsActivity.this, CommonWebView.class);
                intent.putExtra("CommonWebView_Url", BWebLink.getUrl(2));
                intent.putExtra("CommonWebView_Title", "服务说明");
                AboutUsActivity.this.startActivity(intent);
            }
        });

        rlShopAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutUsActivity.this, CommonWebView.class);
                intent.putExtra("CommonWebView_Url", BWebLink.getUrl(9));
                intent.putExtra("CommonWebView_Title", "商城服务协议");
                AboutUsActivity.this.startActivity(intent);
            }
        });

        rlShareFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DMC shares fixed text and a link, and LD, BinJiang and ShengGao get a toast
                // instead. For any other package the click does nothing, and for XSC and LD the
                // row is already hidden by initData.
                if (isDMC) {
                    ShareUtils.share("让我们的家更智慧，更清晰，更科技;美好生活，就在安邻社区", "http://app.share-host.example/share/index.html", null);
                } else if (isLD || isBinJiang || isShengGao) {
                    AboutUsActivity.this.toastShow("暂未有分享链接");
                }
            }
        });
    }


}
