/*
 * Lists the shop categories held in the static ShopFragment.shopsc list and opens the tapped
 * category's URL in CommonWebView. The list is read once when the screen is built, so later
 * changes to shopsc are not shown.
 */
package cn.gallevel.bbfowner.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.fragment.ShopFragment;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

public class GTShopListActivity extends BaseActivity {

    private TitleBar titleBar;

    private ListView pullToRefreshListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_gtshop_list);

        initView();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        titleBar.setTitleMessage("国天商城");
        // Takes each category's name into a string array for ArrayAdapter, keeping the same order
        // as shopsc.
        int count = ShopFragment.shopsc.size();
        String[] datas = new String[count];
        for (int i = 0; i < ShopFragment.shopsc.size(); i++) {
            datas[i] = ShopFragment.shopsc.get(i).CategoryName;
        }
        pullToRefreshListView = (ListView) findViewById(R.id.listview);
        // With no categories, no adapter or click listener is set, so the list stays empty.
        if (count == 0)
            return;
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, datas);
        pullToRefreshListView.setAdapter(arrayAdapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent =new Intent(GTShopListActivity.this, CommonWebView.class);
                // The tap position indexes shopsc directly, which assumes the list has not changed
                // since the adapter was built.
                intent.putExtra("CommonWebView_Title", ShopFragment.shopsc.get(i).CategoryName);
                // "More" is always sent as true from this screen.
                intent.putExtra("More", true);
                intent.putExtra("CommonWebView_Url", ShopFragment.shopsc.get(i).Url);
                startActivity(intent);
            }
        });

    }
}
