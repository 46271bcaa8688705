/*
 * Runs a shop search screen with a text field, a grid of hot search terms loaded through HttpTask
 * once the screen is created, and a list of saved search history. The search button, the Enter
 * key, a history row and a hot-term tile all call search. search stores the term in the local
 * history with the argument 1 and opens ShopListActivity with that term. onResume reloads that
 * history and resets the searched flag, so returning from the results shows the newly stored term
 * and lets Enter search again. MyAdapter reads the myHotSearch field on every call, so replacing
 * that list and notifying the adapter refreshes the grid.
 */
package cn.gallevel.bbfowner.activity.shop;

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

public class ShopSearchActivity extends BaseActivity {
    private MyGridView mGridView;
    private MyListView mMyListView;
    private List<B_Hot_Search_Sort> myHotSearch = new ArrayList<B_Hot_Search_Sort>();
    private MyAdapter mAdapter;
    private List<String> searchHistorys = new ArrayList<String>();
    private TextView clear;
    private LayoutInflater inflater;
    private EditText mEditText;
    private SearchHistoryListAdapter myHistoryAdapter;
    private final Handler mHandler = new Handler();
    /**
     * Set by search and cleared in onResume; while it is true, Enter is passed on to the default
     * handling instead of starting another search.
     */
    private boolean searched = false;

    /**
     * Posted once from init. It shows the loading dialog and sends the hot-search request. Both
     * callbacks close the dialog, and a failure only shows the error message as a toast.
     */
    private Runnable getHotSearchRunnable = new Runnable() {
        @Override
        public void run() {
            showLoadingDialog();
            HttpTaskReq<B_Hot_Search_Sort> req = new HttpTaskReq<B_Hot_Search_Sort>();
            B_Hot_Search_Sort data = new B_Hot_Search_Sort();
            req.t = data;
            req.Data = data.getReqData();
            new HttpTask<>(new IHttpResponseHandler<B_Hot_Search_Sort>() {
                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(HttpTaskRes<B_Hot_Search_Sort> resp) {
                    dismissLoadingDialog();
                    // Swaps the whole list rather than filling it; the adapter reads this field on
                    // each call, so the notify below is enough to redraw the grid.
                    myHotSearch = resp.records;
                    mAdapter.notifyDataSetChanged();
                }
            }).execute(req);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_search);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
        onClick();
    }

    private void onClick() {
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                search(mEditText.getText().toString().trim());
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissKeyboard();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here re-enables Enter after coming back from the results screen. The history
        // is reloaded because search added a term before leaving.
        searched = false;
        // 历史搜索
        searchHistorys = LocalStoreSingleton.getInstance().getSearchHistory(1);
        mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the field when the row is tapped, so the position maps into whatever list
                // onResume or the clear button last stored.
                search(searchHistorys.get(position));
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same argument 1 is used for get, add and delete, so all three act on one
                // history list; re-reading after the delete keeps the field and the adapter in
                // step with storage.
                LocalStoreSingleton.getInstance().delSearchHistory(1);
                searchHistorys = LocalStoreSingleton.getInstance().getSearchHistory(1);
                myHistoryAdapter.update(searchHistorys);
            }
        });
        myHistoryAdapter.update(searchHistorys);
    }

    /**
     * 搜索
     */
    private void search(String token) {
        // Empty input does nothing and leaves searched false. Text from the field is trimmed by
        // the callers, while history and hot-term strings are passed as stored.
        if (token == null || token.length() == 0)
            return;
        dismissKeyboard();
        // The term is saved before the results screen starts, so it is already in storage when
        // onResume reloads the list.
        LocalStoreSingleton.getInstance().addSearchHistory(token, 1);
        searched = true;
        Intent shopIntent = new Intent(this, ShopListActivity.class);
        shopIntent.putExtra("SHOP_search_content", token);
        shopIntent.putExtra("ShopCategoryName", "搜索结果");
        startActivity(shopIntent);
    }

    private void init() {
        mGridView = (MyGridView) findViewById(R.id.fastsearchGridView);
        mMyListView = (MyListView) findViewById(R.id.searchListView);
        clear = (TextView) findViewById(R.id.clear);
        mEditText = (EditText) findViewById(com.vivo.push.R.id.content);
        mEditText.setHint("请输入店铺名称搜索");
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        searchHistorys = LocalStoreSingleton.getInstance().getSearchHistory(1);
        mAdapter = new MyAdapter();
        mGridView.setAdapter(mAdapter);
        myHistoryAdapter = new SearchHistoryListAdapter(this, searchHistorys);
        mMyListView.setAdapter(myHistoryAdapter);
        // Posting defers the loading dialog and request to a later message, after this setup has
        // run.
        mHandler.post(getHotSearchRunnable);
    }

    //隐藏键盘
    private void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);//强制隐藏键盘
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //判断是否是回车键
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Enter usually arrives as a key-down and then a key-up. With "abc" typed, the down
            // event calls search, which sets searched and is consumed. The up event then finds
            // searched true and goes to the default handling. With an empty field, search returns
            // early, so both events are consumed and nothing opens.
            if (!searched) {
                search(mEditText.getText().toString().trim());
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 热门搜索
     *
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows the current hot-search list, which is empty until the request
            // succeeds.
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
            ViewHolder holder = null;
            View localView = null;
            // A new row is inflated only when there is no view to reuse. The holder keeps the name
            // view in the tag so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                localView = inflater.inflate(R.layout.user_city_grid_item, null);
                holder.name = (TextView) localView.findViewById(R.id.city_g);
                localView.setTag(holder);
            } else {
                localView = convertView;
                holder = (ViewHolder) localView.getTag();
            }
            holder.name.setText(myHotSearch.get(position).HotSearchName);
            // The listener is set again on every bind because a reused view would otherwise keep
            // the position it was first bound to.
            localView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShopSearchActivity.this.search(myHotSearch.get(position).HotSearchName);
                }
            });
            return localView;
        }

        class ViewHolder {
            public TextView name;
        }
    }
}
