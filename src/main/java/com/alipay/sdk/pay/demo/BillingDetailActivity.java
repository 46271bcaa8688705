/*
 * Shows the bills about to be issued, built only from intent extras: a total price, a bill count,
 * the charge list, a bill title and a taxpayer id. Only rows flagged as checked are listed, each
 * numbered from 1 with the shared title and tax id. The title and tax id lines are hidden when
 * those values are empty. Both the close button and the done button just finish the screen.
 */
package com.alipay.sdk.pay.demo;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.data.entity.common.ChargeQueryPaidE;
import cn.gallevel.bbfowner.util.Utils;

import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

import java.util.ArrayList;

/**
* 查看发票界面
*/
public class BillingDetailActivity extends BaseActivity {

	private ImageView ivClose; //关闭按钮
	private TextView tvTitle,tvPrice,tvNum,tvSymbol; //标题，价格，合计张数，符号
	private ListView listView; //listview
	private Button btnOk; //完成
	private ArrayList<ChargeQueryPaidE> mData = new ArrayList<>(); //绑定数据的list

	private String billName=""; //发票的抬头名称
	private String billDuty=""; //纳税人识别号

	/**
	 * Each extra is read only when present, so a missing key leaves that view with its layout
	 * default.
	 */
	public static final String EXTRA_PRICE = "extra_price"; //合计价格
	public static final String EXTRA_NUM = "extra_num"; //已选条数
	public static final String EXTRA_BEAN = "extra_bean"; //list列表

	public static final String EXTRA_BILL_NAME = "extra_bill_name"; //抬头名称
	public static final String EXTRA_BILL_DUTY = "extra_bill_duty"; //纳税人识别码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_billing_detail);

		initView(); //初始化布局
		initListener(); //添加监听
		// initData runs after initView because it writes to the views and setAdapter uses
		// listView.
		initData(); //初始数据
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		ivClose = (ImageView) findViewById(R.id.iv_close);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvNum = (TextView) findViewById(R.id.tv_num);
		tvSymbol = (TextView) findViewById(R.id.tv_symbol);
		listView = (ListView) findViewById(R.id.list_view);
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

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击完成
				BillingDetailActivity.this.finish();
			}
		});
	}

	/**
	 * 初始数据
	 */
	private void initData() {
		tvTitle.setText("查看详情"); //title
		tvSymbol.setText(Html.fromHtml("&yen ")); //symbol

		if (getIntent().hasExtra(EXTRA_PRICE)){ //价格
			String price = getIntent().getStringExtra(EXTRA_PRICE);
			tvPrice.setText(price);
		}

		if (getIntent().hasExtra(EXTRA_NUM)){ //发票张数
			// The -999 default is never used, because the key was just confirmed present.
			int num = getIntent().getIntExtra(EXTRA_NUM,-999);
			tvNum.setText("发票总数"+num+"张");
		}

		if (getIntent().hasExtra(EXTRA_BEAN)){ //list
			ArrayList<ChargeQueryPaidE> tempList = (ArrayList<ChargeQueryPaidE>) getIntent().getSerializableExtra(EXTRA_BEAN);
			LogUtils.d("--->"+tempList.size());
			mData.clear();
			// Keeps only checked rows; for example, five passed rows with two checked show two
			// bill entries.
			for (ChargeQueryPaidE item :tempList){
				if (item.isChecked){
					mData.add(item);
				}
			}
			setAdapter(mData);
		}

		// billName and billDuty are set after setAdapter, but convert reads them only when rows
		// are bound during layout, after onCreate returns.
		if (getIntent().hasExtra(EXTRA_BILL_NAME)){ //抬头名称
			billName = getIntent().getStringExtra(EXTRA_BILL_NAME);
		}

		if (getIntent().hasExtra(EXTRA_BILL_DUTY)){ //纳税人识别码
			String tempBillDuty = getIntent().getStringExtra(EXTRA_BILL_DUTY);
			if (!TextUtils.isEmpty(tempBillDuty)){
				// Puts a space after every four characters: "ABCDEFGHIJ" becomes "ABCD EFGH IJ",
				// and a length that is a multiple of four leaves a trailing space.
				billDuty = tempBillDuty.replaceAll("(.{4})", "$1 ");
			}
		}
	}

	/**
	 * 设置Adapter
	 *
	 * @param dataList 数据集合
	 */
	private void setAdapter(ArrayList<ChargeQueryPaidE> dataList){
		SimpleListAdapter<ChargeQueryPaidE> adapter=new SimpleListAdapter<ChargeQueryPaidE>(this, dataList , R.layout.item_adapter_billing) {
			@Override
			public void convert(ViewHolder convertView, ChargeQueryPaidE item, int position) {
				// Labels bills from 1 using the zero-based row position.
				convertView.setText(R.id.tv_num,"发票"+(position+1));

				if (!TextUtils.isEmpty(billName)){
					convertView.setText(R.id.tv_title,billName);
				}else{
					convertView.getView(R.id.ll_title).setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(billDuty)){
					convertView.setText(R.id.tv_duty,billDuty);
				}else{
					convertView.getView(R.id.ll_duty).setVisibility(View.GONE);
				}

				convertView.setText(R.id.tv_content,item.ChargeItemName);
				// Shows the amount with a yen sign, rounded to two decimals.
				convertView.setText(R.id.tv_price, Html.fromHtml("&yen "+Utils.getRound(item.ChargePaid,2)));
			}
		};

		listView.setAdapter(adapter);
	}

}
