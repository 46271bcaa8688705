/*
 * Runs a product search screen made of a text box, a grid of hot search terms fetched from the
 * server, and a list of past searches kept in LocalStoreSingleton. onCreate binds the views and
 * queues the hot-term request, and onResume reloads the history each time the screen returns. The
 * search button, the Enter key, a history row and a hot-term cell all funnel into search(). The
 * shopId read from the launching intent picks both the history key (2 when zero, 3 otherwise) and
 * which list activity receives the query, while the searched flag links search(), onResume and
 * dispatchKeyEvent.
 */
package cn.gallevel.bbfowner.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.SearchHistoryListAdapter;
import cn.gallevel.bbfowner.data.bean.B_Hot_Search_Sort;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.MyGridView;
import cn.gallevel.bbfowner.view.MyListView;

import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchActivity extends BaseActivity {
	
	private EditText mEditText;
	private MyGridView mGridView;
	private TextView history_search,fast_search;
	private MyListView mMyListView;
	private TextView clear;
	private LayoutInflater inflater;
	
	/**
	 * From the "shopid" intent extra, defaulting to 0; zero selects ProductListActivity and
	 * history key 2, any other value selects the shop list and key 3.
	 */
	private int shopId;
	
	/**
	 * From the "Product_CategoryID" extra, default 0; forwarded as Product_CategoryID or
	 * Shop_CustomCategoryID depending on shopId.
	 */
	private int productCategoryId;
	
	/**
	 * Backing list for MyAdapter; a successful fetch replaces the whole reference rather than
	 * appending.
	 */
	private List<B_Hot_Search_Sort> myHotSearch = new ArrayList<B_Hot_Search_Sort>();
	
	private List<String> searchHistorys = new ArrayList<String>();
	private MyAdapter mAdapter;
	private SearchHistoryListAdapter myHistoryAdapter;

	/**
	 * Created with the activity on the main thread, so runnables posted to it run on the UI
	 * thread.
	 */
	private final Handler mHandler = new Handler();
	
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.shop_search);
	    
	    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	    init();
	    
	    onClick();
	}
    
    /**
     * Fetches hot search terms. The loading dialog is shown here and dismissed in both callbacks.
     * Reassigning myHotSearch works with the existing adapter because MyAdapter reads the field
     * through the enclosing instance on every call.
     */
    private Runnable getHotSearchRunnable = new Runnable(){
        public void run() {
        	showLoadingDialog();
        	
        	HttpTaskReq<B_Hot_Search_Sort> request = new HttpTaskReq<B_Hot_Search_Sort>();
        	
        	B_Hot_Search_Sort bean = new B_Hot_Search_Sort();
        	request.t= bean;
        	request.Data = bean.getReqData();
        	
        	new HttpTask<B_Hot_Search_Sort>(new IHttpResponseHandler<B_Hot_Search_Sort>() {
				
				@Override
				public void onSuccess(HttpTaskRes<B_Hot_Search_Sort> bean) {
					dismissLoadingDialog();

					myHotSearch = bean.records;
					
					mAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					
					toastShow(error.getMessage(),Toast.LENGTH_SHORT);
				}
			}).execute(request);
        }
    };
	
	/**
	 * Only registers the two button listeners; init() must have run first so mEditText is bound.
	 */
	private void onClick(){
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Trimming makes whitespace-only input empty, which search() ignores.
				search(mEditText.getText().toString().trim());
			}
		});
		
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissKeyboard();
				
				finish();				
			}
		});
	}

	/**
	 * Set by search() and cleared by onResume; dispatchKeyEvent only acts on Enter while it is
	 * false.
	 */
	private boolean searched = false;
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared here so Enter works again after coming back from a results screen.
		searched = false;
		// Reloaded because search() stored a new entry while the results screen was showing.
		if(shopId==0){
			searchHistorys =LocalStoreSingleton.getInstance().getSearchHistory(2);
		}else
			searchHistorys=LocalStoreSingleton.getInstance().getSearchHistory(3);
		 mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads searchHistorys at click time, so the index refers to whichever list was
				// last assigned and passed to the adapter.
				search(searchHistorys.get(position));				
			}
			
		});
		 clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deletes under the same key used for reading, then re-reads so the field matches
				// the store.
				if(shopId==0){
					LocalStoreSingleton.getInstance().delSearchHistory(2);
					searchHistorys = LocalStoreSingleton.getInstance().getSearchHistory(2);
				}else{
					LocalStoreSingleton.getInstance().delSearchHistory(3);
					searchHistorys = LocalStoreSingleton.getInstance().getSearchHistory(3);
				}
					
				if(searchHistorys.size() == 0) {
					history_search.setVisibility(View.GONE);
					clear.setVisibility(View.GONE);
				}else {
					history_search.setVisibility(View.VISIBLE);
					clear.setVisibility(View.VISIBLE);
				}
				
				myHistoryAdapter.update(searchHistorys);
			}
		});
		// Header and clear button are hidden when there is no history, e.g. on first use or after
		// clearing.
		if(searchHistorys.size() == 0) {
			history_search.setVisibility(View.GONE);
			clear.setVisibility(View.GONE);
		}else {
			history_search.setVisibility(View.VISIBLE);
			clear.setVisibility(View.VISIBLE);
		}
		myHistoryAdapter.update(searchHistorys);
	}
	
	/**
	 * Empty input returns before anything changes, including the searched flag. Otherwise the term
	 * is saved under the key onResume reads and a list screen starts. Example: shopId 0 with "tea"
	 * stores "tea" under key 2 and opens ProductListActivity; shopId 7 stores it under key 3 and
	 * opens ProductListForShopCategoryActivity with isshow false.
	 */
	private void search(String search) {
		if(search.length()==0)
			return;
		dismissKeyboard();
		searched =true;
		Intent intent;
		if(shopId==0){
			LocalStoreSingleton.getInstance().addSearchHistory(search, 2);
			intent = new Intent(ProductSearchActivity.this, ProductListActivity.class);
			intent.putExtra("Product_search_content", search);
			intent.putExtra("Product_CategoryName", "搜索结果");
			intent.putExtra("shopid", shopId);
			intent.putExtra("Product_CategoryID", productCategoryId);
		}else{
			LocalStoreSingleton.getInstance().addSearchHistory(search, 3);
			intent = new Intent(ProductSearchActivity.this, ProductListForShopCategoryActivity.class);
			intent.putExtra("Product_search_content", search);
			intent.putExtra("Product_CategoryName", "搜索结果");
			intent.putExtra("isshow", false);
			intent.putExtra("shopid", shopId);
			intent.putExtra("Shop_CustomCategoryID", productCategoryId);
		}
		
		startActivity(intent);
	}

	/**
	 * Binds views, reads the intent extras, forces the soft keyboard up, builds both adapters and
	 * queues the hot-term fetch.
	 */
	private void init() {
		mGridView = (MyGridView) findViewById(R.id.fastsearchGridView);
		mMyListView = (MyListView) findViewById(R.id.searchListView);
		clear = (TextView) findViewById(R.id.clear);
		mEditText = (EditText)findViewById(R.id.content);
		fast_search = (TextView) findViewById(R.id.fast_search);
		history_search = (TextView) findViewById(R.id.history_search);
		
		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
		
		shopId = getIntent().getIntExtra("shopid", 0);
		getIntent().getStringExtra("ShopCategoryName");
		if(shopId==0){
			mEditText.setHint("请输入商品名称搜索");
			
		}else
			mEditText.setHint("请输入商品名称搜索");
		
		productCategoryId = getIntent().getIntExtra("Product_CategoryID", 0);
		
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		m.showSoftInput(mEditText,InputMethodManager.SHOW_FORCED);    
		m.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		
		if(shopId==0){
			// Loaded here so the history adapter is built with data; onResume loads it again right
			// after.
			searchHistorys =LocalStoreSingleton.getInstance().getSearchHistory(2);
		}else
			searchHistorys=LocalStoreSingleton.getInstance().getSearchHistory(3);
		
		mAdapter = new MyAdapter();
		mGridView.setAdapter(mAdapter);
		
		myHistoryAdapter = new SearchHistoryListAdapter(this, searchHistorys);
		
		mMyListView.setAdapter(myHistoryAdapter);
		
		// A zero delay still queues the fetch behind the current message, so it runs after
		// onCreate returns; removing first keeps at most one fetch queued.
		if(mHandler != null){
			mHandler.removeCallbacks(getHotSearchRunnable);
			mHandler.postDelayed(getHotSearchRunnable, 0);
		}
    }
	
    /**
     * Uses the edit box's window token, so it works whichever view currently holds focus.
     */
    private void dismissKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

	/**
	 * Enter is dispatched once for key down and once for key up. The first event starts the search
	 * and sets searched, so the second is passed through without launching a second screen. Every
	 * other key goes to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode()==KeyEvent.KEYCODE_ENTER&&!searched){
			search(mEditText.getText().toString().trim());
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Grid adapter over myHotSearch that reuses rows through a ViewHolder stored in the view tag.
	 */
	class MyAdapter extends BaseAdapter {
    	
		@Override
		public int getCount() {
			return myHotSearch.size();
		}

		@Override
		public Object getItem(int position) {
			return myHotSearch.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
		    View view = convertView;
		    if (convertView == null) {
		        holder = new ViewHolder();
		        view = inflater.inflate(R.layout.user_city_grid_item, null);
		        holder.name = (TextView) view.findViewById(R.id.city_g);
		        
		        view.setTag(holder);
		    } else {
		        holder = (ViewHolder) convertView.getTag();
		    }

			holder.name.setText(myHotSearch.get(position).HotSearchName); 
			// Re-set on every bind because a recycled view may now show a different position; the
			// listener captures the final position.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					search(myHotSearch.get(position).HotSearchName);
				}
			});
		    return view;
		}
		
		class ViewHolder{
	        public TextView name;
	    }
	}
}
