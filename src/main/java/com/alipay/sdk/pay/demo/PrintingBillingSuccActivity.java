/*
 * Confirms a submitted invoice request and decides where the user goes next. It receives the
 * issued invoice records from PrintingBillingActivity and can forward them to SeeBillingActivity.
 * The close and view paths set RESULT_OK, so the calling screen finishes as well. The back path
 * opens PaymentRecordActivity without a result, which leaves the calling screen open.
 */
package com.alipay.sdk.pay.demo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.BAccountAddress;

import com.gyf.immersionbar.ImmersionBar;
import com.brirador.sgwy.R;

import java.util.ArrayList;

public class PrintingBillingSuccActivity extends BaseActivity {
    public static final String EXTRA_LIST_BEAN="extra_list_bean";
    private ArrayList<BAccountAddress> mListData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_printin_billing_succ);
        // Draws behind a translucent status bar from KitKat on; ImmersionBar below sets the bar
        // styling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mListData = (ArrayList<BAccountAddress>) getIntent().getSerializableExtra(EXTRA_LIST_BEAN);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK tells PrintingBillingActivity to finish as well.
                setResult(RESULT_OK);
                finish();
            }
        });

        findViewById(R.id.tv_see).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrintingBillingSuccActivity.this, SeeBillingActivity.class);
                Bundle bundle = new Bundle();
                // The key is the literal "extra_bean", the same text as
                // PrintingBillingActivity.EXTRA_BEAN.
                bundle.putSerializable("extra_bean", mListData);
                intent.putExtras(bundle);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }
        });

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so the caller receives RESULT_CANCELED and stays in the back
                // stack under the record screen.
                startActivity(new Intent(PrintingBillingSuccActivity.this, PaymentRecordActivity.class));
                finish();
            }
        });


        LinearLayout llLayout = findViewById(R.id.ll_layout);
        // titleBar makes llLayout sit below the status bar.
        ImmersionBar.with(this)
                .titleBar(llLayout)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();

    }


}
