/*
 * Shows the members and tenants tied to the user's house as a pull-to-refresh, swipe-to-delete
 * list. Each row still awaiting certification offers a button to certify it. Every server call
 * builds an HttpTaskReq around a fresh BHouseMembers, fills Data from one of its request builders
 * and runs it with HttpTask, updating the UI in the response handler. All three calls and the
 * adapter share listForView and address rows by list position, so a position taken from a row must
 * still be valid when its request is built. The IdentityType intent extra, read in initView,
 * selects which list is fetched.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BHouseMembers;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.ConfigUtil;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.view.TitleBar.LeftBackListener;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnSwipeListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMyHouseMemberActivity extends  BaseActivity implements OnRefreshListener {
	
	/**
	 * Set in onCreate before initView and used by MyAdapter to inflate each newly created row
	 * view.
	 */
	private LayoutInflater inflater;

	private static final String TAG = "SelectMyHouseActivity";
	/**
	 * Rows shown by MyAdapter. Each successful list fetch replaces this list wholesale, while
	 * delete and certify edit it in place by adapter position.
	 */
	private List<BHouseMembers> listForView = new ArrayList<BHouseMembers>();
	private MyAdapter  mAdapter;
	private RelativeLayout nothingLayout;
	private PullToRefreshScrollView scrollViewPull;
	private SwipeMenuListView mListView;
	private TitleBar titleBar;
	/**
	 * Filter sent with the list request; taken from the launching intent's IdentityType extra, and
	 * 0 when the extra is absent.
	 */
	private  int IdentityType = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_housemember_select);


		// Picks the empty-state image from the DEFAULT_ICON setting; any value other than "1" to
		// "4" keeps the image the layout already sets.
		ImageView imageView = (ImageView)findViewById(R.id.property_no_order_image);
		String appProperties =  ConfigUtil.getProperties("DEFAULT_ICON");
		if ("1".equals(appProperties)) {
			imageView.setImageResource(R.drawable.property_no_order);
		}else if ("2".equals(appProperties)) {
			imageView.setImageResource(R.drawable.ic_launcher_for_kaiyuan);
		}else if ("3".equals(appProperties)) {
			imageView.setImageResource(R.drawable.ic_launcher_for_i);
		}else if ("4".equals(appProperties)) {
			imageView.setImageResource(R.drawable.ic_launcher_for_nanyuanyijia);
		}
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initView must come before getData because it reads IdentityType, which the list request
		// is built from.
		initView();
		getData(true);
		// getData only starts the request, so the list may still be empty when the swipe menu is
		// attached here.
		createDeleteView();
	}	
	
	protected void onResume() {
		super.onResume();
		// Reloads with the loading dialog whenever the shared address store is flagged, so
		// returning to this screen picks up changes made elsewhere.
		if(LocalStoreSingleton.address.needFlash){
			getData(true);
		}
	}

	private void initView(){
		titleBar = (TitleBar) findViewById(R.id.userHouseSelectBar);
		nothingLayout = (RelativeLayout) findViewById(R.id.nothingLayout);
		mListView = (SwipeMenuListView) findViewById(R.id.myHouseList);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
		scrollViewPull = (PullToRefreshScrollView) findViewById(R.id.scroll_lay);
		scrollViewPull.setOnRefreshListener(this);
		// Three app packages show the shorter family title; all others use a title that also
		// mentions tenants.
		if(BriraDorApplication.getInstance().isPackageDMC() || BriraDorApplication.getInstance().isPackageShengGao() || BriraDorApplication.getInstance().isPackageBinJiang()){
			titleBar.setTitleMessage("我的家庭");
		}else{
			titleBar.setTitleMessage("家庭成员/租户");
		}
		titleBar.setRightBtnVisible(View.GONE);
		titleBar.setOnLeftBackListener(new LeftBackListener() {
			
			@Override
			public void onBack() {
				finish();
			}
		});

		Intent myintent = getIntent();
		IdentityType = myintent.getIntExtra("IdentityType",0);

	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// The pull indicator is closed at once and the reload runs with no loading dialog; getData
		// closes the indicator again when the reply arrives.
		scrollViewPull.onRefreshComplete();
		getData(false);
	}
	
	private void createDeleteView() {
		// Every row gets exactly one delete item, 90 dp wide, so index 0 in the menu click handler
		// below is always that item.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(R.drawable.button_square_delete);
				// set item width
				deleteItem.setWidth(Utils.dp2px(SelectMyHouseMemberActivity.this, 90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(getResources().getColor(R.color.white));
				deleteItem.setTitleSize(15);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		
		mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                case 0:
				// Deletion starts only after the user confirms; cancel leaves the list untouched.
				setOnDialogListener("提示", "确定要删除该认证地址?", "确认", "取消", new OnDialogListener() {
					
					@Override
					public void confirm() {
						deleteAddress(position);
						mAdapter.notifyDataSetChanged();
					}
					
					@Override
					public void cancel() {
					}
				});

				break;
                }
				return false;
			}
		});
		
		// set SwipeListener
		mListView.setOnSwipeListener(new OnSwipeListener() {
			
			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}
			
			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
		
		// other setting
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}
		});
		
		// item click
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			}
		});
		
	}

	
	/**
	 * Sends a delete request for the row's AddressID, then removes that row from listForView right
	 * after the request is started, without waiting for the reply. The request data is built first
	 * because the position would point at another row after the removal. The reply only shows a
	 * toast and, on success, switches between the list and the empty layout.
	 */
	private void deleteAddress(int position){
		showLoadingDialog();
		HttpTaskReq<BHouseMembers> req = new HttpTaskReq<BHouseMembers>();
		BHouseMembers memberObj = new BHouseMembers();
		req.t = memberObj;
		req.Data = memberObj.getDeleteReqData(listForView.get(position).AddressID);
		new HttpTask<BHouseMembers>(new  IHttpResponseHandler<BHouseMembers>() {

			@Override
			public void onSuccess(HttpTaskRes<BHouseMembers> result) {
				dismissLoadingDialog();
				toastShow("删除成功", Toast.LENGTH_SHORT);
				
				// Checked against the already shortened list; for example, deleting the only row
				// leaves size 0 and shows the empty layout.
				if(listForView.size() == 0){
					mListView.setVisibility(View.GONE);
					nothingLayout.setVisibility(View.VISIBLE);
				}else{
					mListView.setVisibility(View.VISIBLE);
					nothingLayout.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void onFailure(Error error) {
				dismissLoadingDialog();
				toastShow(error.getMessage(), Toast.LENGTH_SHORT);
				Log.e(TAG, "go into deleteAddress onFailture error===" + error);
			}
		}).execute(req);
		listForView.remove(position);
		mAdapter.notifyDataSetChanged();
	}
	

	/**
	 * Fetches the list for IdentityType; isShow decides whether a blocking loading dialog appears,
	 * and the pull refresh turns it off. On success the field is pointed at the returned records,
	 * which the adapter reads on every call, so the whole list is swapped rather than merged.
	 */
	private void getData(boolean isShow){
		HttpTaskReq<BHouseMembers> req = new HttpTaskReq<BHouseMembers>();
		BHouseMembers memberObj = new BHouseMembers();
		req.t = memberObj;   //对象赋值到req的变量t中
		req.Data = memberObj.getListReqData(IdentityType);  //req.Data的值确定了要从哪里查询数据
		if(isShow){
			showLoadingDialog();
		}
		new HttpTask<BHouseMembers>(new  IHttpResponseHandler<BHouseMembers>() {

			@Override
			public void onSuccess(HttpTaskRes<BHouseMembers> result) {
				// Closes the pull indicator in both outcomes so a refresh never keeps spinning.
				scrollViewPull.onRefreshComplete();
				dismissLoadingDialog();
				listForView = result.records;//查询回来的数据赋值给listForView
				mAdapter.notifyDataSetChanged();
				if(listForView.size() == 0){
					mListView.setVisibility(View.GONE);
					nothingLayout.setVisibility(View.VISIBLE);
				}else{
					mListView.setVisibility(View.VISIBLE);
					nothingLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(Error error) {
				scrollViewPull.onRefreshComplete();
				dismissLoadingDialog();
				toastShow(error.getMessage(), Toast.LENGTH_SHORT);
				Log.e(TAG, "go into getData onFailture error===" + error);
			}
		}).execute(req);
	}
	
	/**
	 * Certifies the row at position by sending its AddressID with the value 1. On success only the
	 * local Status is set to 1, with no reload, so the row redraws as certified and its button
	 * hides.
	 */
	private void getUpdeData(final int position){
		HttpTaskReq<BHouseMembers> req = new HttpTaskReq<BHouseMembers>();
		BHouseMembers memberObj = new BHouseMembers();
		req.t = memberObj;
		req.Data = memberObj.getCommitReqData(listForView.get(position).AddressID, 1);
		showLoadingDialog();
		new HttpTask<BHouseMembers>(new  IHttpResponseHandler<BHouseMembers>() {

			@Override
			public void onSuccess(HttpTaskRes<BHouseMembers> result) {
				dismissLoadingDialog();
				listForView.get(position).Status = 1;
				toastShow("认证成功", Toast.LENGTH_SHORT);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Error error) {
				dismissLoadingDialog();
				toastShow(error.getMessage(), Toast.LENGTH_SHORT);
				Log.e(TAG, "go into getData onFailture error===" + error);
			}
		}).execute(req);
	}


	/**
	 * Binds listForView rows to recycled item views; the row id is simply the position.
	 */
	class MyAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return listForView.size();
		}
		
		@Override
		public Object getItem(int position) {
			return listForView.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.user_house_select_member_item, null);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.upload_time = (TextView) convertView.findViewById(R.id.upload_time);
				holder.cus_type = (TextView) convertView.findViewById(R.id.cus_type);
				holder.is_check = (TextView) convertView.findViewById(R.id.is_check);
				holder.people = (TextView) convertView.findViewById(R.id.people);
				holder.check_text = (TextView) convertView.findViewById(R.id.check_text);
				holder.check_RL = (RelativeLayout) convertView.findViewById(R.id.check_RL);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			//认证状态（0--未认证 1--已认证 2--认证不通过）
			//认证按钮的显示，认证状态=0,按钮显示，认证状态=1，按钮隐藏
			//	未认证 myred1；已认证 black；认证不通过 myred1
			//认证类型=0，表示业主
			if(listForView.get(position).Status == 0){
				holder.check_RL.setVisibility(View.VISIBLE);
			}else{
				holder.check_RL.setVisibility(View.GONE);
			}
			if (listForView.get(position).IdentityType==0){
				//业主
				holder.check_RL.setVisibility(View.GONE);

			}
			switch (listForView.get(position).Status){
				case 0:
					holder.check_RL.setVisibility(View.VISIBLE);
					holder.is_check.setText("未认证");
					holder.is_check.setTextColor(getResources().getColor(R.color.myred1));
					break;
				case 1:
					holder.check_RL.setVisibility(View.GONE);
					holder.is_check.setText("已认证");
					holder.is_check.setTextColor(getResources().getColor(R.color.black));

					break;
				case 2:
					holder.check_RL.setVisibility(View.GONE);
					holder.is_check.setText("认证不通过");
					holder.is_check.setTextColor(getResources().getColor(R.color.myred1));
					break;
			}

			holder.people.setText(listForView.get(position).OwnerName);
			holder.address.setText(listForView.get(position).HouseName);
			holder.upload_time.setText(listForView.get(position).CreateTime);

			//认证类型（0 业主、1 家属、2 租户）
			 switch(listForView.get(position).IdentityType){
				case 0:
					holder.cus_type.setText("业主");
					break;
				case 1:
					holder.cus_type.setText("家属");
					break;
				case 2:
					holder.cus_type.setText("租户");
					break;
			}
			// The click reads the row index from this tag, so a recycled view certifies the row it
			// currently shows.
			holder.check_text.setTag(position);
			holder.check_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					getUpdeData(pos);
				}
			});
			return convertView;
		}
		
		/**
		 * Holds the row's child views so findViewById runs only when a row is first inflated.
		 */
		class ViewHolder{
			public TextView address;
			public TextView upload_time;
			public TextView is_check; //认证状态
			public TextView cus_type; //认证类型
			public TextView people;	 //业主名字
			public TextView check_text;
			public RelativeLayout check_RL;
		}
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
}
