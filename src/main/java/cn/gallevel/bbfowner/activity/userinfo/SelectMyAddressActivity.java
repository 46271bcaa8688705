/*
 * Shows the user's saved addresses in a swipeable list inside a pull-to-refresh scroll view, loads
 * them from the server and lets each row be swiped open to delete it. getData fetches the list and
 * replaces listForView, which MyAdapter reads on every call, then switches between the list and
 * the empty-state layout. onCreate loads the list with a loading dialog, pull-to-refresh reloads
 * it without one, and onResume reloads it while the shared address store's needFlash flag is set.
 * Deleting goes through a confirmation dialog and then deleteAddress, while the title bar's action
 * opens SelectCommonActivity to add an address.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.BAccountAddress;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.ConfigUtil;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.TitleBar;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的地址
 */

public class SelectMyAddressActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    private final String TAG = "SelectMyAddressActivity";
    private TitleBar titleBar;
    private PullToRefreshScrollView scrollViewPull;
    private SwipeMenuListView mListView;
    /**
     * Backing list for MyAdapter; getData swaps in the server's list object rather than copying
     * into this one, so the adapter must keep reading this field and not a saved reference.
     */
    private List<BAccountAddress> listForView = new ArrayList<BAccountAddress>();
    private MyAdapter mAdapter;
    private LayoutInflater inflater;
    /**
     * Header view above the list, shown and hidden together with mListView.
     */
    private View myAddressList_up_s;
    /**
     * Empty-state layout, made visible when listForView has no rows after a load or delete reply.
     */
    private RelativeLayout nothingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_address_select);
        ImageView mImage = (ImageView) findViewById(R.id.property_no_order_image);
        // DEFAULT_ICON picks the empty-state picture; any value other than "1" to "4", including a
        // missing one, keeps the image from the layout.
        String str = ConfigUtil.getProperties("DEFAULT_ICON");
        if("1".equals(str))mImage.setImageResource(R.drawable.property_no_order);
        else if("2".equals(str))mImage.setImageResource(R.drawable.ic_launcher_for_kaiyuan);
        else if("3".equals(str))mImage.setImageResource(R.drawable.ic_launcher_for_i);
        else if("4".equals(str))mImage.setImageResource(R.drawable.ic_launcher_for_nanyuanyijia);
        // MyAdapter.getView inflates rows with this, so it is fetched before initView attaches the
        // adapter.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        initView();
        // The list request is asynchronous, so the swipe menu set up next is in place before any
        // rows arrive.
        getData(true);
        createDeleteView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the loading dialog whenever needFlash is set on return to this screen;
        // nothing here clears the flag.
        if (LocalStoreSingleton.address.needFlash) {
            getData(true);
        }

    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.userAddressSelectBar);
        nothingLayout = (RelativeLayout) findViewById(R.id.nothingLayout);
        mListView = (SwipeMenuListView) findViewById(R.id.myAddressList);
        myAddressList_up_s = (View) findViewById(R.id.myAddressList_up_s);
        scrollViewPull = (PullToRefreshScrollView) findViewById(R.id.scroll_lay);
        scrollViewPull.setOnRefreshListener(this);
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        titleBar.setTitleMessage("我的住址");
        titleBar.setActionMessage("增加");
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {

            @Override
            public void onBack() {
                SelectMyAddressActivity.this.finish();
            }
        });
        titleBar.setOnRightIconActionListener(new TitleBar.RightIconActionListener() {

            @Override
            public void onAction() {
                // The add screen gets the owner name of the first listed address as NAME, or an
                // empty string when there are no addresses yet.
                String myName = "";
                if (listForView.size() > 0) {
                    myName = listForView.get(0).OwnerName;
                }
                Intent intent = new Intent();
                intent.putExtra("NAME", myName);
                intent.setClass(SelectMyAddressActivity.this, SelectCommonActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The pull indicator is closed at once and the reload runs without the loading dialog;
        // getData's callbacks close the indicator again when the reply arrives.
        scrollViewPull.onRefreshComplete();
        getData(false);
    }

    private void createDeleteView() {
        // Every row gets one delete item, so the click listener below only ever sees index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(R.drawable.button_square_delete);
                // set item width
                deleteItem.setWidth(Utils.dp2px(SelectMyAddressActivity.this, 90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        mListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(final int position, SwipeMenu menu,
                                                   int index) {
                        switch (index) {
                            case 0:
                                // delete
                                if(listForView.get(position).Status.equals("1")){
                                    setOnDialogListener("删除已认证住址","该住址已经认证通过，如果删除物业相关功能将无法使用。\n确定要删除该认证地址?", "确认",
                                            "取消",new OnDialogListener() {
                                        @Override
                                        public void confirm() {
                                            deleteAddress(position);
                                            mAdapter.notifyDataSetChanged();

                                        }

                                        @Override
                                        public void cancel() {
                                        }
                                    });
                                }else{
                                    setOnDialogListener("删除认证地址?", "确认",
                                            "取消",new OnDialogListener() {
                                                @Override
                                                public void confirm() {
                                                    deleteAddress(position);
                                                    mAdapter.notifyDataSetChanged();

                                                }

                                                @Override
                                                public void cancel() {

                                                }
                                            });
                                }

                                break;
                        }
                        // false : close the menu; true : not close the menu
                        return false;
                    }
                });

        //菜单正在侧滑的过程中，执行的回调方法
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        // Returning false leaves long presses unconsumed; plain item clicks do nothing.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Sends a delete request for the row's AddressID, which must hold a decimal integer or
     * parseInt throws before anything is sent. The row is removed from listForView and the adapter
     * refreshed as soon as the request is queued, without waiting for the reply; onSuccess then
     * only toasts and picks the empty-state or list layout from the already shortened list, and
     * onFailure toasts the error message.
     */
    private void deleteAddress(final int position) {
        showLoadingDialog();
        HttpTaskReq<BAccountAddress> mReq = new HttpTaskReq<BAccountAddress>();
        BAccountAddress address = new BAccountAddress();
        mReq.t = address;
        mReq.Data = address.getDeleteReqData(Integer.parseInt(listForView.get(position).AddressID));
        HttpTask<BAccountAddress> task = new HttpTask<BAccountAddress>(new IHttpResponseHandler<BAccountAddress>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountAddress> response) {
                dismissLoadingDialog();
                toastShow("删除成功", Toast.LENGTH_SHORT);
                if (listForView.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    myAddressList_up_s.setVisibility(View.GONE);
                    nothingLayout.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    myAddressList_up_s.setVisibility(View.VISIBLE);
                    nothingLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                Log.e(TAG, "go into deleteAddress onFailture error===" + error);
            }
        });

        // execute only queues the request, so the removal below runs at once, and position must
        // still point at the row the user swiped.
        task.execute(mReq);
        listForView.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches page 0 of the address list and replaces listForView with response.records. x only
     * controls whether the loading dialog is shown; both callbacks dismiss the dialog and end the
     * pull-to-refresh indicator.
     */
    private void getData(boolean x) {

        HttpTaskReq<BAccountAddress> mReq = new HttpTaskReq<BAccountAddress>();
        BAccountAddress address = new BAccountAddress();
        mReq.t = address;
        mReq.Data = address.getListReqData(0);
        if (x) {
            showLoadingDialog();
        }
        HttpTask<BAccountAddress> task = new HttpTask<BAccountAddress>(new IHttpResponseHandler<BAccountAddress>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountAddress> response) {
                dismissLoadingDialog();
                scrollViewPull.onRefreshComplete();
                // The list object is replaced, not filled; MyAdapter sees the new rows because it
                // reads listForView on every call.
                listForView = response.records;
                mAdapter.notifyDataSetChanged();


                // Example: an empty reply hides the list and its header and shows nothingLayout;
                // one or more records do the reverse.
                if (listForView.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    myAddressList_up_s.setVisibility(View.GONE);
                    nothingLayout.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    myAddressList_up_s.setVisibility(View.VISIBLE);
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
        });
        task.execute(mReq);
    }

    /**
     * Adapter over listForView that reuses row views through a ViewHolder stored as the view's
     * tag; item ids are just positions.
     */
    class MyAdapter extends BaseAdapter {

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
        public View getView(int itemLoc, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.user_address_select_item, null);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.ownerName = (TextView) convertView.findViewById(R.id.ownerName);
                holder.state = (TextView) convertView.findViewById(R.id.addressState);
                holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
                holder.lastLine = (View) convertView.findViewById(R.id.lastLine);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.address.setText(listForView.get(itemLoc).HouseName);
            holder.ownerName.setText(listForView.get(itemLoc).OwnerName);
            // IdentityType 0, 1 and 2 choose the owner, family-member and tenant labels; any other
            // value leaves the label text as the view already had it.
            switch (listForView.get(itemLoc).IdentityType) {
                case 0:
                    holder.tv_type_name.setText("业        主 :");
                    break;
                case 1:
                    holder.tv_type_name.setText("家庭成员 :");
                    break;
                case 2:
                    holder.tv_type_name.setText("租        户 :");
                    break;

                default:
                    break;
            }
            // Status must parse as an integer: 0 is unverified, 1 verified, 2 rejected; other
            // numbers leave the text unchanged and a non-numeric value throws
            // NumberFormatException.
            switch (Integer.parseInt(listForView.get(itemLoc).Status)) {
                case 0:
                    holder.state.setText("未验证");
                    break;
                case 1:
                    holder.state.setText("已验证");
                    break;
                case 2:
                    holder.state.setText("认证不通过");
                    break;
                default:
                    break;
            }
            // Only the final row shows the bottom line: with 3 addresses, itemLoc 2 gives 3 == 3
            // and shows it, while itemLoc 0 and 1 hide it. Both branches set visibility because
            // recycled views keep their old state.
            if (listForView.size() == (itemLoc + 1)) {
                holder.lastLine.setVisibility(View.VISIBLE);
            } else {
                holder.lastLine.setVisibility(View.GONE);
            }
            return convertView;
        }


        /**
         * Child views of one row, looked up once when its view is inflated.
         */
        class ViewHolder {
            public TextView address;
            public TextView ownerName;
            public TextView state;
            public TextView tv_type_name;
            public View lastLine;

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
