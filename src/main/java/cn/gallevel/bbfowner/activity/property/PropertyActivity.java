/*
 * Shows one kind of property order list (repair, complaint, service or complaint-service), chosen
 * from the title passed in the launching intent, with status tabs above it. A single Runnable on
 * the main-thread Handler issues two requests per run, one for a page of orders and one for the
 * status tabs. The order reply either replaces or extends listItems, which the adapter shares. The
 * tab reply rebuilds the RadioGroup, and checking a tab changes the status filter and runs the
 * Runnable again. Paging state (loadMoreFlag, fetchedCount, maxRecodeCount) and the static
 * Constants.PROPERTY_IS_REFRESH flag are read and reset by the request callbacks, the pull
 * gestures and the deletion callback.
 */
package cn.gallevel.bbfowner.activity.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.PropertyActivityListAdapter;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.BPrecinctValidInfo;
import cn.gallevel.bbfowner.data.bean.B_Top_Bar_Radio;
import cn.gallevel.bbfowner.data.bean.B_WY_Info;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.ConfigUtil;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.sgwy.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for tab changes, the list's pull-down and pull-up gestures, the base
 * dialog's confirm and cancel, and the adapter's deletion callback.
 */
public class PropertyActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2, BaseActivity.OnDialogListener ,PropertyActivityListAdapter.delListener{
		public static final String EXTRA_POSITION = "extra_position";
		private static final String TAG="PropertyActivity";
		private TitleBar mTitleBar;
		//唯一标识区分 是哪个item里的报修单 、投诉服务单 、投诉单 、服务单
	    private int propertyType=0;
	    private int tsOrBy=0;
	    
		private View propertyListTopBar;
	    private RadioGroup propertyTopbarAction;
		private PullToRefreshListView listViewPull;
		private PropertyActivityListAdapter propertyListAdapter;//有数据的情况

		private RelativeLayout propertyNoOrderLay;//无数据的情况
		private Button propertyNoOrderBtn;

		private List<B_WY_Info> listItems;
		private List<Integer> propertyTopBarCheckIdList;
	    private List<B_Top_Bar_Radio> propertyTopBarList;
		
		/**
		 * Status code sent with every list request; it stays "0" until a tab is checked and is
		 * then replaced by that tab's Status value.
		 */
		private String propertyTypeIndex = "0";
		
		//上滑加载
		private boolean loadMoreFlag = false;
		//总条数
		private Integer  maxRecodeCount= 0;
		//已从服务器收到的条数(过滤前)
		private int fetchedCount = 0;

		/**
		 * Id of the tab currently checked, or 0 when none has been; tab ids start at 110, so 0
		 * never matches a real tab.
		 */
		private int oldCheckId=0;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.a_property);
			
			/*初始化背景图*/
			ImageView defaultIcon = (ImageView) findViewById(R.id.property_no_order_image);
			// Any value other than "1" to "4" leaves whatever image the layout itself sets.
			String defaultIco = ConfigUtil.getProperties("DEFAULT_ICON");
			if("1".equals(defaultIco))
				defaultIcon.setImageResource(R.drawable.property_no_order);
			else if("2".equals(defaultIco))
				defaultIcon.setImageResource(R.drawable.ic_launcher_for_kaiyuan);
			else if("3".equals(defaultIco))
				defaultIcon.setImageResource(R.drawable.ic_launcher_for_i);
			else if("4".equals(defaultIco))
				defaultIcon.setImageResource(R.drawable.ic_launcher_for_nanyuanyijia);
			
			// initView must run first: initData uses mTitleBar and listViewPull, and both it and
			// the Runnable use listItems.
			initView();
			initData();
		}
		
		private void initView(){
			listItems = new ArrayList<B_WY_Info>();

			mTitleBar = (TitleBar) findViewById(R.id.property_titlebar);

			propertyListTopBar = findViewById(R.id.property_list_topbar);
	        propertyTopbarAction = (RadioGroup) findViewById(R.id.topbar_group);
			propertyNoOrderLay = (RelativeLayout) findViewById(R.id.property_no_order_lay);
			propertyNoOrderBtn = (Button) findViewById(R.id.property_no_order_btn);
			
			propertyTopbarAction.setOnCheckedChangeListener(this);
			// Tabs stay hidden until a tab reply with at least one record arrives.
			propertyTopbarAction.setVisibility(View.GONE);
			
			/*********** 加载视图(下拉加载更多) ***********/
			listViewPull = (PullToRefreshListView) findViewById(R.id.property_order_list);
			listViewPull.setOnRefreshListener(this);// 设置监听器
		}
		
	    private void initData() {
	        //获取相关参数数据
	        Bundle bundle = this.getIntent().getExtras();
	        // Without extras no adapter is built and nothing is requested here, so the list stays
	        // empty.
	        if (bundle == null) {
	        	return;
	        }
	        
	        // 判断是哪个按钮跳入该界面
			mTitleBar.setActionMessage("新增");
	        String title_name = bundle.getString("tran_activity_title");
	        if (title_name != null && title_name.length() > 0) {
		        setTitle(title_name);
		        mTitleBar.setTitleMessage(title_name);
		    }
			
			mTitleBar.setRightBtnVisible(View.VISIBLE);

	        // A title that matches none of the four names leaves propertyType at 0, and the
	        // Runnable then refuses to send requests.
	        if(title_name != null && title_name.equals("投诉服务单")){
	        	propertyType = 1;
	        }else if(title_name != null && title_name.equals("报修单")){
	        	propertyType = 2;
	        }else if(title_name != null && title_name.equals("投诉单")){
	        	propertyType = 3;
	        }else if(title_name != null && title_name.equals("服务单")){
	        	propertyType = 4;
	        }

	        WeakReference<Context> trContext = new WeakReference<Context>(this);
	        // The adapter is given listItems itself, so the later clear and addAll calls plus
	        // notifyDataSetChanged are what refresh the rows.
	        propertyListAdapter = new PropertyActivityListAdapter(trContext.get(), listItems, propertyType,imageOptions,this);

	        listViewPull.setAdapter(propertyListAdapter);
	        if (mHandler != null) {
				// Removing before posting keeps at most one pending run, even when several
				// triggers fire close together.
				mHandler.removeCallbacks(dataRunnable);
				mHandler.postDelayed(dataRunnable, 0);
			}
	    }
	    
		private Runnable dataRunnable =  new Runnable() {
			public void run() {
				// This guard also covers onRestart, which posts the Runnable even when initData
				// returned early.
				if(propertyType <= 0) {
					Log.e(TAG,"request data error propertyType==="+propertyType);
					return;
				}
				
				Log.e(TAG,"request data  propertyType==="+propertyType);

				/*有数据时；在后台加载刷新；无数据时；在界面中心显示进度*/
				if(listItems.size()==0||!Constants.PROPERTY_IS_REFRESH)
					showLoadingDialog();
				
				// Page number counts the rows received from the server, by whole pages: with 45
				// rows and a page size of 20 this gives 2. The adapter only keeps rows that pass a
				// filter for types 3 and 4, so the rows held can be fewer than the server sent.
				int pageIndex = loadMoreFlag?(fetchedCount / LocalStoreSingleton.Fetch_PageSize):0;
				HttpTaskReq<B_WY_Info> taskRequest = new HttpTaskReq<B_WY_Info>();
				B_WY_Info req = new B_WY_Info();
				
				taskRequest.t = req;
				// Types 1 and 2 both use getListReqData and differ only in the boolean; types 3
				// and 4 have their own builders.
				if(propertyType == 1){
					taskRequest.Data = req.getListReqData(false,propertyTypeIndex,pageIndex);
					Log.i(TAG, "封装的data="+taskRequest.Data);
				}else if(propertyType == 3){
					taskRequest.Data = req.getListReqData3(propertyTypeIndex,pageIndex);
					Log.i(TAG, "封装的data="+taskRequest.Data);
				}else if(propertyType == 4){
					taskRequest.Data = req.getListReqData4(propertyTypeIndex,pageIndex);
					Log.i(TAG, "封装的data="+taskRequest.Data);
				}else{
					taskRequest.Data = req.getListReqData(true,propertyTypeIndex,pageIndex);
					Log.i(TAG, "封装的data="+taskRequest.Data);
				}
				Log.i(TAG, "dataRunnable pageIndex="+pageIndex);
				
		    	HttpTask<B_WY_Info> mTaskPropertyList = new HttpTask<B_WY_Info>(new IHttpResponseHandler<B_WY_Info>() {

					@Override
					public void onSuccess(HttpTaskRes<B_WY_Info> arg0) {
						
						listViewPull.onRefreshComplete();
						if(listItems.size()==0||!Constants.PROPERTY_IS_REFRESH)
							dismissLoadingDialog();
						Constants.PROPERTY_IS_REFRESH=true;
						
						// A load-more reply is appended to what is held. Any other reply replaces
						// the list and restarts the raw row count.
						if (loadMoreFlag) loadMoreFlag = false;
						else { listItems.clear(); fetchedCount = 0; }
						
						// The server's total is kept so onPullUpToRefresh can tell whether more
						// pages remain.
						maxRecodeCount = arg0.recordCount;
						Log.i(TAG, "mTaskPropertyList maxRecodeCount="+maxRecodeCount);
						
						List<B_WY_Info> dataList = (List<B_WY_Info>) arg0.records;
						// Counts rows as received, before the type 3 and 4 filter in
						// saveDataMethod, because the page index is based on server rows.
						fetchedCount += dataList.size();
						Log.i(TAG, "mTaskPropertyList 接收的dataList.size()="+dataList.size());
						Log.i(TAG, "mTaskPropertyList 接收的dataList====="+dataList);
						for(int i=0;i<dataList.size();i++){
							printFieldsValue(dataList.get(i));
						}
						saveDataMethod(dataList);
					}
					
					// Logs each declared field of one record through reflection; access errors are
					// only printed and never stop the reply from being handled.
					public void printFieldsValue(Object object){
						Field[] fields=object.getClass().getDeclaredFields();
						try {
							for (Field field : fields) {
								field.setAccessible(true);
								Log.i(TAG, "接收的dataList="+field.get(object));
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(Error arg0) {
						Log.d(TAG, "go into mTaskPropertyList onFailture error==="+arg0);
						
						listViewPull.onRefreshComplete();
						if(listItems.size()==0||!Constants.PROPERTY_IS_REFRESH)
							dismissLoadingDialog();
						Constants.PROPERTY_IS_REFRESH=true;
						
						// Clearing the flag means the next pull-up that passes its check sends a
						// new load-more request.
						if(loadMoreFlag)
							loadMoreFlag=false;
						
						toastShow(arg0.getMessage(), Toast.LENGTH_SHORT);
					}
				});
					
				mTaskPropertyList.execute(taskRequest);
				

				//请求topBar 数据
				/*获取状态项目列表  Model*/
				HttpTaskReq<B_Top_Bar_Radio> topBarT = new HttpTaskReq<B_Top_Bar_Radio>();
				B_Top_Bar_Radio vInfo = new B_Top_Bar_Radio();

				topBarT.t = vInfo;
				// For type 1 none of these branches assigns Data.
				if(propertyType == 2){
					topBarT.Data = vInfo.getPropertyTopBarReqData(true);
					Log.i(TAG, "构造的topBarT.t2="+topBarT.t);
					Log.i(TAG, "构造的topBarT.t2="+topBarT.Data);
				}else if(propertyType == 3){
					topBarT.Data = vInfo.getPropertyTopBarReqData3();
					Log.i(TAG, "构造的topBarT.t3="+topBarT.Data);
					Log.i(TAG, "构造的topBarT.t3="+topBarT.t);
				}else if(propertyType == 4){
					topBarT.Data = vInfo.getPropertyTopBarReqData4();
					Log.i(TAG, "构造的topBarT.t4="+topBarT.Data);
					Log.i(TAG, "构造的topBarT.t4="+topBarT.t);
				}

		        HttpTask<B_Top_Bar_Radio> mTaskGetPropertyTopBar = new HttpTask<B_Top_Bar_Radio>(new IHttpResponseHandler<B_Top_Bar_Radio> () {
					@Override
					public void onSuccess(HttpTaskRes<B_Top_Bar_Radio> arg0) {
						// An empty or missing tab reply returns at once, so tabs built before stay
						// as they are, or stay hidden.
						if (arg0.records == null || arg0.records.size() == 0) return;
						
						propertyTopBarList = arg0.records;
						for(int i=0;i<propertyTopBarList.size();i++){
							printFieldsValue(propertyTopBarList.get(i));
						}
						
						Log.i(TAG, "mTaskGetPropertyTopBar 接受的propertyTopBarList.size()="+propertyTopBarList.size());

						initOrderTopView();
					}
					
					public void printFieldsValue(Object object){
						Field[] fields=object.getClass().getDeclaredFields();
						try {
							for (Field field : fields) {
								field.setAccessible(true);
								Log.i(TAG, "接受的propertyTopBarList="+field.get(object));
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(Error arg0) {
						Log.d(TAG, "go into mTaskGetPropertyTopBar onFailture error==="+arg0);
						toastShow(arg0.getMessage(), Toast.LENGTH_SHORT);
						
					}
				});
		        
		        mTaskGetPropertyTopBar.execute(topBarT);
			}
		};

		private boolean isFirst=true;
	    /**
	     * Builds the tabs, then checks one. Checking a different tab calls onCheckedChanged, which
	     * starts another load. When that load rebuilds the tabs, the tab re-checked is oldCheckId
	     * itself, so onCheckedChanged returns early and the loop ends.
	     */
	    private void initOrderTopView() {
            String topBarText = "";
            for(int i=0;i<propertyTopBarList.size();i++){
            	// The labels are joined only to count characters; the text is never shown.
            	topBarText = topBarText + propertyTopBarList.get(i).StatusName+"("+propertyTopBarList.get(i).Count+")";
            	Log.i(TAG, "StatusName="+propertyTopBarList.get(i).StatusName+"|Count="+propertyTopBarList.get(i).Count);
              }
            Log.i(TAG, "mTaskGetOrderTopBar topBarTextLength==========="+topBarText);
            Log.i(TAG, "mTaskGetOrderTopBar topBarTextLength="+topBarText.length());
            
            // Each label adds at least its two brackets, so the length is never zero. Example: a
            // WIDTH_PX of 1080 and a joined length of 12 give 90, and with 2 tabs the width
            // becomes 90*2+2*2 = 184 pixels per button.
            int RbtnWidth = (int) (Constants.WIDTH_PX/topBarText.length());
            RbtnWidth = RbtnWidth * propertyTopBarList.size() + propertyTopBarList.size() * 2;

            propertyTopBarCheckIdList =new ArrayList<Integer>(propertyTopBarList.size());
            propertyTopbarAction.setVisibility(View.VISIBLE);
            propertyTopbarAction.removeAllViews();
            LinearLayout.LayoutParams layoutParams = null;
            LinearLayout.LayoutParams layoutParams1 = null;
            View tempView = null;

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Each tab adds a flexible 6dp spacer, the button and a second spacer. A 1-pixel, 30dp
            // divider follows every tab except the last, so the RadioGroup holds 4n-1 children for
            // n tabs.
            for (int i = 0; i < propertyTopBarList.size(); i++) {
                tempView = new View(this);
                layoutParams = new LinearLayout.LayoutParams(Utils.dp2px(this, 6), LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                tempView.setLayoutParams(layoutParams);
                tempView.setBackgroundResource(R.color.transparent);
                propertyTopbarAction.addView(tempView);
                layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams1.width = RbtnWidth;
                layoutParams1.height = Utils.dp2px(this, 45);
                RadioButton radioBtn = (RadioButton) inflater.inflate(R.layout.bar_top_item, null);
                radioBtn.setLayoutParams(layoutParams1);
                radioBtn.setText(propertyTopBarList.get(i).StatusName+"("+propertyTopBarList.get(i).Count+")");

                // 单选按钮的 id 从 110 起按位置编号
                radioBtn.setId(i + 110);
                // The list maps a tab's position to its view id; onCheckedChanged uses indexOf to
                // map back to the record.
                propertyTopBarCheckIdList.add(radioBtn.getId());

                propertyTopbarAction.addView(radioBtn);

                tempView = new View(this);
                layoutParams = new LinearLayout.LayoutParams(Utils.dp2px(this, 6), LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                tempView.setLayoutParams(layoutParams);
                tempView.setBackgroundResource(R.color.transparent);
                propertyTopbarAction.addView(tempView);
                if (i != propertyTopBarList.size() - 1) {
                    tempView = new View(PropertyActivity.this);
                    layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams1.width = 1;
                    layoutParams1.height = Utils.dp2px(PropertyActivity.this, 30);
                    tempView.setLayoutParams(layoutParams1);
                    tempView.setBackgroundResource(R.color.line_common);
                    propertyTopbarAction.addView(tempView);
                }

            }
            // On the very first build oldCheckId is 0, so the first tab is checked. Its id 110
            // differs from 0, so the Runnable runs again with that tab's status.
            if (oldCheckId != 0) {

                ((RadioButton) findViewById(oldCheckId)).setChecked(true);
            } else {
                ((RadioButton) findViewById(propertyTopBarCheckIdList.get(0))).setChecked(true);
            }
            // The tab position passed in the intent is applied only on the first build, after the
            // default check, so that tab wins and triggers its own load.
            if(!isFirst){
                return;
            }
            isFirst=!isFirst;
            final int position = this.getIntent().getIntExtra(EXTRA_POSITION,-1);
           // Positions outside the tab list are ignored, so the default tab stays checked.
           if(position != -1&&position<propertyTopBarCheckIdList.size()){
               ((RadioButton) findViewById(propertyTopBarCheckIdList.get(position))).setChecked(true);
           }
	    }
	    
		@Override
		public void onCheckedChanged(RadioGroup group, int checkId) {
			
	    	// The sizes differ only when a tab reply replaced propertyTopBarList after the id list
	    	// was built, so the index lookup below would not match.
	    	if(propertyTopBarList.size()!=propertyTopBarCheckIdList.size()){
	    		toastShow("顶部菜单工具栏,初始化失败!请稍候重试", Toast.LENGTH_SHORT);
	    		return;
	    	}
	    	
	    	// Re-checking the current tab sends no new request; this is also the branch hit when a
	    	// rebuild restores oldCheckId.
	    	if(checkId==oldCheckId){
				((RadioButton) findViewById(oldCheckId)).setChecked(true);
	    		return;
	    	}
	    	
	    	// The checked id's position in the id list is also its index in propertyTopBarList,
	    	// since both were filled in the same loop.
	    	propertyTypeIndex = propertyTopBarList.get(propertyTopBarCheckIdList.indexOf(checkId)).Status;
	    	oldCheckId = checkId;
			listItems.clear();
			// Resets paging so the next reply is treated as page 0 of the new status.
			fetchedCount = 0;
			
	        if (mHandler != null) {
				mHandler.removeCallbacks(dataRunnable);
				mHandler.postDelayed(dataRunnable, 0);
			}
		}

	    /**
	     * Created on the main thread while the activity is built, so dataRunnable and the
	     * callbacks it starts touch views on that thread.
	     */
	    private final Handler mHandler =new Handler();
	    @Override
	    protected void onResume(){
	    	super.onResume();
			// The listeners are set again on each resume; each replaces the one set before.
			mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
				
				@Override
				public void onBack() {
                    PropertyActivity.this.finish();
				}
			});
			
	    	// Before an order can be added, the precinct is checked. At least one record with
	    	// Status 1 opens the add screen for this list type. An empty reply or no such record
	    	// sends the user to pick an address.
	    	mTitleBar.setOnRightIconActionListener(new TitleBar.RightIconActionListener() {
				
				@Override
				public void onAction() {
					/*获取小区是否认证通过*/
					HttpTaskReq<BPrecinctValidInfo> taskRequest = new HttpTaskReq<BPrecinctValidInfo>();
					BPrecinctValidInfo req = new BPrecinctValidInfo();
					
					taskRequest.t = req;
					taskRequest.Data = req.getReqData(LocalStoreSingleton.getInstance().PrecinctID);
					
					PropertyActivity.this.showLoadingDialog();
					
			    	HttpTask<BPrecinctValidInfo> mTaskPrecinctValid = new HttpTask<BPrecinctValidInfo>(new IHttpResponseHandler<BPrecinctValidInfo>() {

						@Override
						public void onSuccess(HttpTaskRes<BPrecinctValidInfo> arg0) {
							PropertyActivity.this.dismissLoadingDialog();
							boolean isValid = false;
							List<BPrecinctValidInfo> infos = arg0.records;
							if(infos.size() > 0){
								for(BPrecinctValidInfo info:infos){
									if(info.Status == 1){
										isValid = true;
										break;
									}
								}
								
								if(isValid){
									Intent mIntent = new Intent();
									if(propertyType == 1){
										mIntent.setClass(getBaseContext(), PropertyAddActivity.class);
										mIntent.putExtra("tran_activity_title", "新增投诉服务");
									}else if(propertyType == 3){
										mIntent.setClass(getBaseContext(), PropertyAddActivity.class);
										mIntent.putExtra("tran_activity_title", "新增投诉");
									}else if(propertyType == 4){
										mIntent.setClass(getBaseContext(), PropertyAddActivity.class);
										mIntent.putExtra("tran_activity_title", "新增服务");
									}else{
										mIntent.setClass(getBaseContext(), PropertyAddNewActivity.class);
										mIntent.putExtra("extra_title", "SERVER");
									}
									mIntent.putExtra("tran_activity_detail",arg0.record.HouseID);
									startActivity(mIntent);
								}else{
									gotoSelectMyAddressActivity(PropertyActivity.this);
								}
							}
							else 
								gotoSelectMyAddressActivity(PropertyActivity.this);
						}
						
						@Override
						public void onFailure(Error arg0) {
							PropertyActivity.this.toastShow(arg0.getMessage(), Toast.LENGTH_SHORT);
							PropertyActivity.this.dismissLoadingDialog();
							Log.d(TAG, "go into mTaskPropertyList onFailture error==="+arg0);
						}
					});
					
					mTaskPrecinctValid.execute(taskRequest);
				}
			});
	    	
	    	// Same check and navigation as the title bar's add action, for the button in the empty
	    	// state.
	    	propertyNoOrderBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {/*获取小区是否认证通过*/
					HttpTaskReq<BPrecinctValidInfo> taskRequest = new HttpTaskReq<BPrecinctValidInfo>();
					BPrecinctValidInfo req = new BPrecinctValidInfo();
					
					taskRequest.t = req;
					taskRequest.Data = req.getReqData(LocalStoreSingleton.getInstance().PrecinctID);
					
					PropertyActivity.this.showLoadingDialog();
					
			    	HttpTask<BPrecinctValidInfo> mTaskPrecinctValid = new HttpTask<BPrecinctValidInfo>(new IHttpResponseHandler<BPrecinctValidInfo>() {

						@Override
						public void onSuccess(HttpTaskRes<BPrecinctValidInfo> arg0) {
							PropertyActivity.this.dismissLoadingDialog();
							boolean isValid = false;
							List<BPrecinctValidInfo> infos = arg0.records;
							if(infos.size() > 0){
								for(BPrecinctValidInfo info:infos){
									if(info.Status == 1){
										isValid = true;
										break;
									}
								}
								
								if(isValid){
									Intent mIntent = new Intent();
									if(propertyType == 1){
										mIntent.setClass(getBaseContext(), PropertyAddActivity.class);
										mIntent.putExtra("tran_activity_title", "新增投诉服务");
									}else if(propertyType == 3){
										mIntent.setClass(getBaseContext(), PropertyAddActivity.class);
										mIntent.putExtra("tran_activity_title", "新增投诉");
									}else if(propertyType == 4){
										mIntent.setClass(getBaseContext(), PropertyAddActivity.class);
										mIntent.putExtra("tran_activity_title", "新增服务");
									}else{
										mIntent.setClass(getBaseContext(), PropertyAddNewActivity.class);
										mIntent.putExtra("extra_title", "SERVER");
									}
									mIntent.putExtra("tran_activity_detail",arg0.record.HouseID);
									startActivity(mIntent);
								}else{
									gotoSelectMyAddressActivity(PropertyActivity.this);
								}
							}
							else 
								gotoSelectMyAddressActivity(PropertyActivity.this);
						}
						
						@Override
						public void onFailure(Error arg0) {
							PropertyActivity.this.toastShow(arg0.getMessage(), Toast.LENGTH_SHORT);
							PropertyActivity.this.dismissLoadingDialog();
							Log.d(TAG, "go into mTaskPropertyList onFailture error==="+arg0);
						}
					});
					
					mTaskPrecinctValid.execute(taskRequest);
				}
			});
	    	
	        // On a normal resume the list is not reloaded. It reloads only while the shared flag
	        // is false, which happens before the first reply or after delOk. onRestart has already
	        // posted the Runnable, and the remove here keeps a single run.
	        if (PropertyActivity.this.mHandler != null&&!Constants.PROPERTY_IS_REFRESH) {
	        	PropertyActivity.this.mHandler.removeCallbacks(PropertyActivity.this.dataRunnable);
	        	PropertyActivity.this.mHandler.postDelayed(PropertyActivity.this.dataRunnable, 0);
	        }
	    }
	    
		private void saveDataMethod(List<B_WY_Info> dataList) {
			// The empty state appears only when the reply is empty and nothing is held; an empty
			// load-more page keeps the rows already shown.
			if (dataList.size() == 0 && listItems.size() == 0) {
				propertyListTopBar.setVisibility(View.VISIBLE);
				propertyNoOrderLay.setVisibility(View.VISIBLE);
				listViewPull.setVisibility(View.GONE);
				
				if(propertyType==1)
					propertyNoOrderBtn.setText("我要投诉服务");
				else if(propertyType==2)
					propertyNoOrderBtn.setText("我要报修");
				else if(propertyType==3)
					propertyNoOrderBtn.setText("我要投诉");
				else if(propertyType==4)
					propertyNoOrderBtn.setText("我要服务");
				
				return;
			} else {
				propertyListTopBar.setVisibility(View.VISIBLE);
				propertyNoOrderLay.setVisibility(View.GONE);
				listViewPull.setVisibility(View.VISIBLE);
			}
			
			List<B_WY_Info> tempList=new ArrayList<B_WY_Info>();
			// Types 3 and 4 keep only rows whose StyleCatalog matches. Example: a page of 20 rows
			// with 5 marked "8" adds 5 rows for type 3, while fetchedCount still grows by 20.
			if(propertyType==3){
				for(B_WY_Info bwyInfo:dataList){
					if("8".equals(bwyInfo.StyleCatalog))
						tempList.add(bwyInfo);
				}
			}else if(propertyType==4){
				for(B_WY_Info bwyInfo:dataList){
					if("j".equals(bwyInfo.StyleCatalog))
						tempList.add(bwyInfo);
				}
			}else{
				tempList.clear();
				tempList.addAll(dataList);
			}
			
			listItems.addAll(tempList);
			propertyListAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// A pull-down leaves loadMoreFlag false, so the reply replaces the list from page 0.
			if (mHandler != null) {
				mHandler.removeCallbacks(dataRunnable);
				mHandler.postDelayed(dataRunnable, 0);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// More pages are loaded only while fewer rows have been received than the server's
			// total. Otherwise the pull is ended at once so the footer does not keep spinning.
			if (fetchedCount < maxRecodeCount) {
				if (mHandler != null) {
					mHandler.removeCallbacks(dataRunnable);
					// The flag is set after the pending run is removed and before the new one is
					// posted, so that run asks for the next page and appends.
					loadMoreFlag = true;
					mHandler.postDelayed(dataRunnable, 0);
				}
			} else {
				toastShow("已经没有更多了", Toast.LENGTH_SHORT);
				// onRefreshComplete ends the spinning footer that the pull started.
				propertyListAdapter.notifyDataSetChanged();
				listViewPull.onRefreshComplete();
			}
		}
		
		@Override
		public void confirm() {
			// Confirming the base dialog opens address selection, the same place a failed precinct
			// check leads.
			gotoSelectMyAddressActivity(this);
		}

		@Override
		public void cancel() {
			
		}
		
		@Override
	    public void onBackPressed() {
			if(mHandler != null){
				// Drops a run still waiting, so leaving the screen sends no further request.
				mHandler.removeCallbacks(dataRunnable);
			}
			finish();
			super.onBackPressed();
		}

		@Override
		protected void onDestroy() {
			if(mHandler != null){
				// Drops a pending run, so no request starts after the activity is torn down.
				mHandler.removeCallbacks(dataRunnable);
			}
			finish();
			super.onDestroy();
		}

    @Override
    public void delOk() {
        Handler mHandler = PropertyActivity.this.mHandler;
        if (mHandler != null) {
        	// After a deletion the tabs are hidden until their counts arrive again. The flag is
        	// cleared so the reload shows the centred dialog, and since loadMoreFlag is false the
        	// reply replaces the list.
        	propertyTopbarAction.setVisibility(View.GONE);
            Constants.PROPERTY_IS_REFRESH = false;
            mHandler.removeCallbacks(dataRunnable);
            mHandler.postDelayed(dataRunnable, 0);
        }
    }

	@Override    
	protected void onRestart() {
		super.onRestart();
		Handler mHandler = PropertyActivity.this.mHandler;
		if (mHandler != null) {
			// Returning from another screen, such as after adding an order, hides the tabs and
			// reloads the list and the tab counts.
			propertyTopbarAction.setVisibility(View.GONE);
			mHandler.removeCallbacks(dataRunnable);
			mHandler.postDelayed(dataRunnable, 0);
		}
	}
}
