/*
 * Lists a house's paid charge records that have no bill number yet and lets the user tick rows one
 * at a time or all at once, keeping a selected count and a total rounded to two decimals. mData,
 * allIsCheck, alreadyCheckNum and totalPrice are shared by the select-all toggle, row clicks and
 * pull-to-refresh, and each handler updates them together with the row icons and the footer text.
 * Confirming hands the whole list, with its check flags, to PrintingBillingActivity for a result.
 * When that screen returns RESULT_OK, this one returns RESULT_OK and closes too.
 */
package com.alipay.sdk.pay.demo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.data.entity.common.ChargeQueryPaidE;
import cn.gallevel.bbfowner.helper.HttpTaskForAlipay;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.DataUtils;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.FullSizeListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 开发票
 */
public class BillingActivity extends BaseActivity {

	/**
	 * Intent extra key holding the house id; initData reads it with 0 as the default when it is
	 * absent.
	 */
	public static final String HOUSE_ID = "house_id";
	/**
	 * Request code for the printing screen; onActivityResult closes this screen only for a result
	 * carrying this code.
	 */
	public static final int REQUEST_CODE_FINISH = 100; //请求关闭界面
	private ImageView ivClose; //关闭按钮
	private TextView tvTitle,tvSymbol,tvRightName; //标题，符号，右边按钮文字
	private PullToRefreshScrollView scrollView; //ScrollerView
	private FullSizeListView listView; //ListView
	private LinearLayout llNoData; //无数据
	private LinearLayout llLayout; //显示缴费列表的布局
	private LinearLayout llSelect; //选择全部按钮
	private ImageView ivSelect; //选择框
	private TextView tvSelNum,tvPrice; //已选中的条数，合计价格
	private TextView btnOk; //完成按钮

	/**
	 * The adapter is built on this list and onSuccess refills it in place, so the adapter, the
	 * click handlers and the confirm extra all see the same rows.
	 */
	private ArrayList<ChargeQueryPaidE> mData = new ArrayList<>(); //查询到的已缴费列表数据
	private SimpleListAdapter<ChargeQueryPaidE> mAdapter; //adapter
	/**
	 * Decides which way the select-all toggle goes on the next tap; changeMonitor recomputes it
	 * after each row click.
	 */
	private boolean allIsCheck = false; //是否全部选中
	private int alreadyCheckNum = 0; //已选条数
	private int HouseID; //房屋id
	/**
	 * Formatted total of checked rows; it is reset to "0.00" whenever the selection is cleared.
	 */
	private String totalPrice="0.00"; //合计价格

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_payment_record);

		// initView must run first because the listener and data steps use the view fields;
		// mAdapter is created in initData and is only used by the listeners at click time.
		initView(); //初始化布局
		initListener(); //添加监听
		initData(); //添加数据
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		ivClose = (ImageView) findViewById(R.id.iv_close);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvSymbol = (TextView) findViewById(R.id.tv_symbol);
		tvRightName = (TextView) findViewById(R.id.tv_right_name);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_view);
		listView = (FullSizeListView) findViewById(R.id.list_view);
		llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
		llLayout = (LinearLayout) findViewById(R.id.ll_layout);
		llSelect = (LinearLayout) findViewById(R.id.ll_select);
		ivSelect = (ImageView) findViewById(R.id.iv_select);
		tvSelNum = (TextView) findViewById(R.id.tv_sel_num);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		btnOk =  (TextView) findViewById(R.id.btn_ok);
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

		llSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every flag and zeroes the count and total, so the footer and the row
				// icons agree.
				if(allIsCheck){ //当前是全选状态，点击后全部不选中
					allIsCheck=false;
					ivSelect.setImageResource(R.drawable.select_box_unchoose_min);
					for(ChargeQueryPaidE item : mData){
						item.isChecked =false;
					}
					alreadyCheckNum = 0;
					totalPrice = "0.00";
					tvSelNum.setText("已选"+alreadyCheckNum+"条，共");
					tvPrice.setText(totalPrice);
				}else{ //当前不是全选状态，点击后全部选中
					allIsCheck=true;
					ivSelect.setImageResource(R.drawable.select_box_choose_min);
					// Adds ChargePaid for every row as a float; for example, rows of 10.0 and 5.5
					// give 15.5 before rounding to two decimals.
					float total=0;
					for(ChargeQueryPaidE item : mData){
						item.isChecked=true;
						total+=item.ChargePaid;
					}
					// Every row is now checked, so the count is simply the list size.
					alreadyCheckNum = mData.size();
					totalPrice = Utils.getRound(total,2);

					tvSelNum.setText("已选"+alreadyCheckNum+"条，共");
					tvPrice.setText(totalPrice); //格式化输出
				}
				// Redraws the rows so each checkbox icon matches its new flag.
				mAdapter.notifyWithData(mData); //刷新列表显示
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a positive count opens the printing screen; otherwise a toast asks for at
				// least one record.
				if(alreadyCheckNum>0){ //如果已选中的条数大于0,进入打印票据页面
					Intent intent = new Intent(BillingActivity.this,PrintingBillingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("extra_num",alreadyCheckNum);
					// Sends the full list with unchecked rows included, so the check flags travel
					// with the data.
					bundle.putSerializable("extra_bean",mData);
					intent.putExtras(bundle);
					// Started for a result so onActivityResult can close this screen once printing
					// reports success.
					startActivityForResult(intent,REQUEST_CODE_FINISH);
				}else{
					toastShow("请至少选择1条消费记录!");
				}
			}
		});

		// Refresh is triggered only by pulling down from the top.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); //pull style
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() { //下拉刷新监听
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The reset below runs straight away while the request is still in flight; the
				// item flags in mData and the counters are cleared together so they agree.
				runGetData(); //请求数据

				for(ChargeQueryPaidE item : mData){
					item.isChecked =false;
				}
				alreadyCheckNum = 0;
				totalPrice = "0.00";
				mAdapter.notifyWithData(mData);
				allIsCheck=false;
				ivSelect.setImageResource(R.drawable.select_box_unchoose_min);
				tvSelNum.setText("已选0条，共");
				tvPrice.setText("0.00");
			}
		});

	}

	/**
	 * 添加数据
	 */
	private void initData() {
		tvTitle.setText("开发票"); //title
		tvSymbol.setText(Html.fromHtml("&yen")); //symbol
		tvRightName.setVisibility(View.GONE); //右边跳转按钮名称隐藏
		llLayout.setVisibility(View.VISIBLE); //缴费列表显示
		HouseID=getIntent().getIntExtra(HOUSE_ID,0);
		// The adapter must exist before the request starts, because onSuccess calls mAdapter.
		initAdapter(); //设置adapter
		runGetData(); //请求数据
	}

	/**
	 * 请求数据
	 */
	private void runGetData() {
		showLoadingDialog();
		HttpTaskReq<ChargeQueryPaidE> reqData = new HttpTaskReq<>();
		ChargeQueryPaidE params = new ChargeQueryPaidE();
		reqData.t = params;
		reqData.Data = reqData.t.getChargeQueryPaidList("0",HouseID,null,
				null,999,0);

		new HttpTaskForAlipay<>(new IHttpResponseHandler<ChargeQueryPaidE>() {
			@Override
			public void onSuccess(HttpTaskRes<ChargeQueryPaidE> data) {
				dismissLoadingDialog();
				// Both callbacks stop the pull-to-refresh animation; otherwise the spinner keeps
				// running after the request.
				scrollView.onRefreshComplete(); //pulltorefreshview停止loading动画

				List<ChargeQueryPaidE> recordList = data.records;
				// An empty response leaves mData and the list exactly as they were.
				if (!recordList.isEmpty() && recordList.size()>0) {
					mData.clear();

					for (ChargeQueryPaidE item : recordList) { //添加显示未开发票的列表
						// Only records with an empty BillNo are kept; a record that already has a
						// bill number is dropped.
						if (item.BillNo.length()<1){
							mData.add(item);
						}
					}

					mAdapter.notifyWithData(mData);
				}

				// The no-data view is attached after every successful response, so it appears
				// whenever mData is empty.
				listView.setEmptyView(llNoData);//ListView设置无数据视图
			}

			@Override
			public void onFailure(Error error) {
				dismissLoadingDialog();
				scrollView.onRefreshComplete(); //pulltorefreshview刷新失败能停止loading动画
				// Shows the error message followed by a colon.
				Toast.makeText(BillingActivity.this, error.getMessage() + ":", Toast.LENGTH_SHORT).show();
			}
		}).execute(reqData);
	}

	/**
	 * 设置Adapter
	 */
	private void initAdapter() {
		mAdapter = new SimpleListAdapter<ChargeQueryPaidE>(this,mData,R.layout.item_adapter_pay_record) {
			@Override
			public void convert(ViewHolder convertView, ChargeQueryPaidE item,
								int position) {
				convertView.setText(R.id.tv_name, item.ChargeItemName);
				// Dashes become 至 before dots become dashes, so a cycle like "a.b-c.d" shows as
				// "a-b至c-d"; in the reverse order the new dashes would also turn into 至.
				convertView.setText(R.id.tv_date, item.ChargeCycle.replace("-","至").replace(".","-"));
				// Removes the "->" separators from the house name.
				convertView.setText(R.id.tv_home,item.HouseName.replace("->",""));
				convertView.setText(R.id.tv_time, DataUtils.getDateTimeFormatCustom(item.RealDoDate, "yyyy-MM-dd HH:mm:ss"));
				convertView.setText(R.id.tv_price, Html.fromHtml("&yen "+ Utils.getRound(item.ChargePaid,2)));

				// Hides the parts of the shared row layout that this screen does not use.
				convertView.getView(R.id.ll_layout).setVisibility(View.GONE);
				convertView.getView(R.id.tv_succ).setVisibility(View.GONE);

				if (item.isChecked){
					((ImageView) convertView.getView(R.id.iv_select)).setImageResource(R.drawable.select_box_choose_min);//选中
				}else{
					((ImageView) convertView.getView(R.id.iv_select)).setImageResource(R.drawable.select_box_unchoose_min);//未选中
				}

			}
		};

		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Flips the tapped row's flag, redraws, then lets changeMonitor recount
				// everything.
				if (mData.get(position).isChecked){
					mData.get(position).isChecked=false;
				}else{
					mData.get(position).isChecked=true;
				}
				mAdapter.notifyWithData(mData);
				changeMonitor(mData);
			}
		});
	}

	/**
	 * 选择监听，更新全选框、已选条数和合计价格
	 *
	 * @param cList 列表数据
	 */
	private void changeMonitor(List<ChargeQueryPaidE> cList) {
		// Recounts from scratch instead of adjusting by one, so the result does not depend on
		// earlier state; for example, three rows with 10.0 and 5.5 checked give num 2 and total
		// 15.5.
		int num=0;
		float total=0;
		for(ChargeQueryPaidE item : cList){
			if (item.isChecked){
				num++;
				total+=item.ChargePaid;
			}
		}

		// Select-all shows checked only when every row is checked; in the example above, 2 of 3
		// leaves it unchecked.
		if(num==mData.size()){ //全选
			ivSelect.setImageResource(R.drawable.select_box_choose_min);
			allIsCheck=true;
		}else{
			ivSelect.setImageResource(R.drawable.select_box_unchoose_min);
			allIsCheck=false;
		}
		alreadyCheckNum = num;

		tvSelNum.setText("已选"+num+"条，共");
		tvPrice.setText(Utils.getRound(total,2)); //格式化输出
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes RESULT_OK on to the caller and closes, but only for the printing request when it
		// succeeds.
		if (requestCode==REQUEST_CODE_FINISH && resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
}
