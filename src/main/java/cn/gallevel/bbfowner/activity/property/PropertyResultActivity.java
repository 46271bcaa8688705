/*
 * Shows the outcome of a property-service submission and offers follow-up actions. onCreate builds
 * the views and then fills them from the launching intent's extras. A success flag picks the icon
 * and heading, an optional detail string replaces the default message, and extra_title decides
 * where the finish button leads. Listeners are attached in onResume. Clicking the phone icon reads
 * the service number from LocalStoreSingleton config into serviceCall and opens a BaseActivity
 * confirmation dialog, whose confirm callback dials that stored number. The finish button opens
 * either the pending list page or an H5 advice page in CommonWebView, built from the stored server
 * URL and owner data.
 */
package cn.gallevel.bbfowner.activity.property;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 物业提交的结果情况
 */

public class PropertyResultActivity extends BaseActivity implements BaseActivity.OnDialogListener {
    private static final String TAG = PropertyResultActivity.class.getSimpleName();
    private TitleBar mTitleBar;
    private ImageView resultContentIcon;
    private TextView resultContentDetail;
    private TextView resultContentMsg1;
    private TextView resultContentMsg2;
    private ImageView resultContentPhoneNum;
    private Button resultFinishBtn;

    /**
     * Read from the "extra_title" extra. Only the value "SERVER" sends the finish button to the
     * pending list; anything else, null included, goes to the web page.
     */
    private String extra_title;

    private ImageLoader imageLoader;

    /**
     * Filled on each phone-icon click just before the dialog opens, so confirm() dials the number
     * that was current at that click.
     */
    private String serviceCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_property_result);
        initView();
        initData();
    }

    private void initView() {
        imageLoader = ImageLoader.getInstance();
        mTitleBar = (TitleBar) findViewById(R.id.property_result_titlebar);
        resultContentIcon = (ImageView) findViewById(R.id.property_result_content_icon);
        resultContentDetail = (TextView) findViewById(R.id.property_result_content_detail);
        resultContentMsg1 = (TextView) findViewById(R.id.property_result_content_msg1);
        resultContentMsg2 = (TextView) findViewById(R.id.property_result_content_msg2);
        resultContentPhoneNum = (ImageView) findViewById(R.id.property_result_content_phonenum);
        resultFinishBtn = (Button) findViewById(R.id.property_result_content_finish_btn);

        mTitleBar.setTitleMessage("提交结果");
        mTitleBar.setRightBtnVisible(View.GONE);


        // A non-empty config value is treated as an image URI for the phone icon; a null or empty
        // value falls back to the bundled drawable.
        String phoneImg = LocalStoreSingleton.getInstance().getConfiInfo("8034_ServiceCallLogo");

        if (phoneImg != null && phoneImg.length() > 0)
            imageLoader.displayImage(phoneImg, resultContentPhoneNum, defaultLoadImageOptions);
        else
            resultContentPhoneNum.setBackgroundResource(R.drawable.property_add_phone);

    }

    private void initData() {
        Bundle extras =getIntent().getExtras();
        // The success flag is stored under the key "tran_activity_title". A missing key reads as
        // false, so the page shows the failure state.
        boolean isSuccess = extras.getBoolean("tran_activity_title");
        if (isSuccess) {
            resultContentIcon.setBackgroundResource(R.drawable.property_add_result_success);
            resultContentDetail.setText("提交成功");
        } else {
            resultContentIcon.setBackgroundResource(R.drawable.property_add_result_fail);
            resultContentDetail.setText("提交失败");
        }

        String detail = extras.getString("tran_activity_detail");
        // The detail needs at least two characters. A one-character detail such as "x" is ignored,
        // and the default message is shown instead in the input colour.
        if (detail != null && detail.length() > 1) {
            resultContentMsg1.setText(detail);
            resultContentMsg1.setTextColor(getResources().getColor(R.color.text_title));
        } else {
            resultContentMsg1.setText("物业服务中心在工作时间内尽快处理您的需求");
            resultContentMsg1.setTextColor(getResources().getColor(R.color.text_input));
        }

        extra_title = extras.getString("extra_title");


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set in onResume, so they are created again on every return to the page;
        // each assignment replaces the previous one.
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });

        resultContentPhoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceCall = LocalStoreSingleton.getInstance().getConfiInfo("8034_ServiceCall");

                setOnDialogListener("您将要拨打: " + serviceCall, PropertyResultActivity.this);
            }
        });

        resultFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling equals on the constant keeps a null extra_title on the web-page branch
                // instead of throwing.
                if ("SERVER".equals(extra_title)) {
                    Intent intent = new Intent(PropertyResultActivity.this, PropertyNewListActivity.class);
                    intent.putExtra("property_handle_type", "待处理");
                    startActivity(intent);
                    // Only this branch closes the result page; the web-page branch leaves it on
                    // the back stack.
                    finish();
                } else {
                    String owerID = "" + LocalStoreSingleton.getInstance().getOwnerID();

                    StringBuffer sb = new StringBuffer();
                    // Keeps everything before the first "property-service" in ServerUrl as the web
                    // base. If that text is absent, split returns the whole URL and the H5 path is
                    // appended to it.
                    sb.append(LocalStoreSingleton.ServerUrl.split("property-service")[0]);
                    sb.append("O2OH5/dist/index.html#/pages/adviceList/index?");
                    sb.append("OwnerID=").append(owerID).append("&");
                    // The owner ID is sent twice, as OwnerID and as userId, alongside the external
                    // ID and the precinct ID.
                    sb.append("NWExId=").append(LocalStoreSingleton.getInstance().getExtID())
                            .append("&precinctID=").append(LocalStoreSingleton.getInstance().PrecinctID)
                            .append("&userId=").append(LocalStoreSingleton.getInstance().getOwnerID());

                    Intent intent = new Intent(PropertyResultActivity.this, CommonWebView.class);
                    intent.putExtra("CommonWebView_Title", "建议表扬");

                    intent.putExtra("More", false);
                    intent.putExtra("CommonWebView_IsNeedURLTitle", false);
                    intent.putExtra("CommonWebView_Url", sb.toString());
                    startActivity(intent);
                }
            }
        });
    }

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

    @Override
    public void confirm() {
        // ACTION_CALL places the call directly rather than opening the dialer, so the app needs
        // the call-phone permission. The number is whatever serviceCall held when the dialog was
        // opened.
        Intent phoneCall = new Intent();
        phoneCall.setAction(Intent.ACTION_CALL);
        phoneCall.setData(Uri.parse("tel:" + serviceCall));
        startActivity(phoneCall);
    }

    /**
     * Dismissing the dialog needs no action here; nothing is dialled.
     */
    @Override
    public void cancel() {

    }
}
