/*
 * Fetches bill records with all filters empty and lists each one's time, status, type and amount.
 * Tapping a row opens BillingRecordDetailActivity with that record. The close button opens
 * PaymentRecordActivity before finishing, so it does not simply return to the previous screen.
 */
package com.alipay.sdk.pay.demo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.data.bean.BAccountAddress;
import cn.gallevel.bbfowner.helper.HttpTaskForAlipay;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;

import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 开发票记录界面
 */
public class BillingRecordActivity extends BaseActivity {

	private ImageView ivClose; //关闭
	private TextView tvTitle; //标题
	private ListView listView; //发票列表

	/**
	 * Holds the same records, in the same order, as the adapter's list, so the item click can look
	 * up a row by its position.
	 */
	private ArrayList<BAccountAddress> mData = new ArrayList<>(); //绑定数据的list

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_billing_record);

		initView(); //初始化布局
		initListener(); //添加监听
		initData(); //初始数据
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		ivClose = (ImageView) findViewById(R.id.iv_close);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.list_view);
	}

	/**
	 * 添加监听
	 */
	private void initListener() {
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the payment record screen, then finishes, instead of just going back.
				startActivity(new Intent(BillingRecordActivity.this,PaymentRecordActivity.class));
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BillingRecordActivity.this,BillingRecordDetailActivity.class);
				Bundle bundle = new Bundle();
				// Passes the tapped record under the detail screen's own key, which that screen
				// reads in initData.
				bundle.putSerializable(BillingRecordDetailActivity.EXTRA_BEAN,mData.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始数据
	 */
	private void initData() {
		tvTitle.setText("开票记录");

		//获取数据请求
		runBillRecord("","","","","");
	}

	/**
	 * 获取开票记录
	 *
	 * @param BillStatus    开票状态
	 * @param BillTitle     抬头
	 * @param BillingType   开票内容类型
	 * @param AccountNo 缴费单号
	 * @param DataRange 时间范围
	 */
	private void runBillRecord(String BillStatus, String BillTitle, String BillingType, String AccountNo, String DataRange){
		showLoadingDialog();
		HttpTaskReq<BAccountAddress> reqData = new HttpTaskReq<>();
		BAccountAddress params = new BAccountAddress();
		reqData.t = params;
		// The request body is built from the five filter strings; here every one is empty.
		reqData.Data = reqData.t.runBillRecord(BillStatus,BillTitle,BillingType,AccountNo,DataRange);

		new HttpTaskForAlipay<>(new IHttpResponseHandler<BAccountAddress>() {
			@Override
			public void onSuccess(HttpTaskRes<BAccountAddress> data) {
				dismissLoadingDialog();
				List<BAccountAddress> recordList = data.records;
				// A null or empty result leaves the current list and adapter untouched.
				if (recordList != null && recordList.size()>0) {
					mData.clear();
					mData.addAll(recordList);
					// A fresh adapter is built on each success, and mData keeps its own copy of
					// the rows for click lookups.
					setAdapter(recordList);
				}
			}

			@Override
			public void onFailure(Error error) {
				dismissLoadingDialog();
				// A failure only shows the message; the list keeps whatever it showed before.
				toastShow(error.getMessage(),Toast.LENGTH_SHORT);
			}
		}).execute(reqData);
	}

	/**
	 * 设置Adapter
	 *
	 * @param addrList 数据集合
	 */
	private void setAdapter(List<BAccountAddress> addrList) {
		SimpleListAdapter<BAccountAddress> adapter= new SimpleListAdapter<BAccountAddress>(this, addrList , R.layout.item_adapter_billing_record) {
			@Override
			public void convert(ViewHolder convertView, BAccountAddress item, int position) {
				convertView.setText(R.id.tv_time,item.UsedDate);
				convertView.setText(R.id.tv_status,item.BillStatus);
				convertView.setText(R.id.tv_num,item.BillType);
				// BillFund is shown as received after a yen sign and a space, with no rounding.
				convertView.setText(R.id.tv_price,"￥ "+item.BillFund);

			}
		};

		listView.setAdapter(adapter);

	}

}
