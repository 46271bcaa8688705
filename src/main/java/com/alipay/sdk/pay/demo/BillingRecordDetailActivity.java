/*
 * Shows one bill record received under EXTRA_BEAN, filling the title, amount and usage time from
 * it. The count, tax id, content and email views get fixed or blank text. Tapping the bill area
 * opens SeeBillingActivity with the same record, and the issue button opens BillingActivity.
 */
package com.alipay.sdk.pay.demo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.BAccountAddress;

import com.brirador.sgwy.R;

/**
* 开发票记录的详情
*/
public class BillingRecordDetailActivity extends BaseActivity {

	private ImageView ivClose; //关闭按钮
	private TextView tvTitle; //标题
	private LinearLayout llLayout; //查看发票布局
	private TextView tvNum,tvRise,tvDuty,tvContent,tvPrice,tvTime,tvEmail; //详情数据
	private LinearLayout llCall; //拨打电话
	private Button btnOk; //开发票
	private BAccountAddress mData; //数据

	/**
	 * The same key is used by BillingRecordActivity when it sends the record.
	 */
	public static final String EXTRA_BEAN = "extra_bean"; //BAccountAddress

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_billing_record_detail);

		initView(); //初始化布局
		initListener(); //添加监听
		// The click handlers read mData only when tapped, which is after initData has assigned it.
		initData(); //初始数据
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		ivClose = (ImageView) findViewById(R.id.iv_close);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		llLayout = (LinearLayout) findViewById(R.id.ll_layout);
		tvNum = (TextView) findViewById(R.id.tv_num);
		tvRise = (TextView) findViewById(R.id.tv_rise);
		tvDuty = (TextView) findViewById(R.id.tv_duty);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvEmail = (TextView) findViewById(R.id.tv_email);
		llCall = (LinearLayout) findViewById(R.id.ll_call);
		btnOk = (Button) findViewById(R.id.btn_ok);
	}

	/**
	 * 添加监听
	 */
	private void initListener() {
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		llLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//查看发票
				Intent intent = new Intent(BillingRecordDetailActivity.this,SeeBillingActivity.class);
				Bundle bundle = new Bundle();
				// This literal matches EXTRA_BEAN, so the record travels under the same key.
				bundle.putSerializable("extra_bean",mData);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		llCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toastShow("打电话去哪儿");
			}
		});

		// The intent carries no house id, so BillingActivity falls back to 0.
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//开发票
				startActivity(new Intent(BillingRecordDetailActivity.this,BillingActivity.class));
			}
		});
	}

	/**
	 * 添加数据
	 */
	private void initData() {
		tvTitle.setText("电子发票详情"); //title

		// The record must be present and of type BAccountAddress; the lines below read its fields
		// directly.
		mData = (BAccountAddress) getIntent().getSerializableExtra(EXTRA_BEAN);
		tvNum.setText("张发票");
		tvRise.setText(mData.BillTitle);
		tvDuty.setText("");
		tvContent.setText("");
		tvPrice.setText(mData.BillFund);
		tvTime.setText(mData.UsedDate);
		tvEmail.setText("");
	}

}
