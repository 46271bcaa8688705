/*
 * Shows a filterable, paged list of property service records, with a row of status tabs above it.
 * At startup the tabs are fetched from the server. The tab whose StatusName equals the intent
 * extra is preselected, and then page 1 of records for that tab's Status is loaded. Tab clicks,
 * pull-down, pull-up and delete all share the fields status, pageIndex and mListData. Each path
 * that resets the list sets pageIndex to 1 and clears mListData before calling getListData, which
 * adds the returned page. Deleting goes through the base class confirmation dialog, and the chosen
 * record's ServiceID is held in delServiceId until confirm runs.
 */
package cn.gallevel.bbfowner.activity.property;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.recycler.MultiRecyclerAdapter;
import cn.gallevel.bbfowner.adapter.recycler.SimpleRecyclerAdapter;
import cn.gallevel.bbfowner.adapter.recycler.ViewHolder;
import cn.gallevel.bbfowner.data.bean.B_Top_Bar_Radio;
import cn.gallevel.bbfowner.data.bean.B_WY_Info;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业反馈列表
 */
public class PropertyNewListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, BaseActivity.OnDialogListener {


    /**
     * Intent extra key. Once the tabs arrive, its string value is compared with each tab's
     * StatusName to pick the initial filter.
     */
    public static final String PROPERTY_HANDLE_TYPE = "property_handle_type";

    private TextView tvAdd;
    private RecyclerView mHandleTypeRecyclerView;
    private SimpleRecyclerAdapter<B_Top_Bar_Radio> mHandleTypeAdapter;

    /**
     * Backing list shared with mListAdapter. It is changed in place and then handed back through
     * notifyWithData.
     */
    private ArrayList<B_WY_Info> mListData = new ArrayList<B_WY_Info>();
    private SimpleListAdapter<B_WY_Info> mListAdapter;

    private PullToRefreshListView listView;
    private LinearLayout llEmptyView;

    /**
     * Filled by getTabType and read by index on tab clicks, so its order matches the grid
     * positions.
     */
    private List<B_Top_Bar_Radio> handleTypeList;
    private String type;

    /**
     * Service id of the row whose delete button was last tapped. It stays -999 until then, and
     * confirm sends it.
     */
    private int delServiceId = -999;
    /**
     * Currently selected tab. The tab adapter compares it by reference to highlight one cell, and
     * null means no cell is highlighted.
     */
    private B_Top_Bar_Radio handleType;
    /**
     * Passed as true to getListReqData on every list request.
     */
    private boolean repair = true;
    /**
     * The recordCount from the last list response, which onPullUpToRefresh compares with the page
     * size.
     */
    private int itemNum = 0;
    /**
     * 1-based page number sent with each list request.
     */
    private int pageIndex = 1;
    /**
     * Status filter sent to the server. The row adapter also reads it to decide which action
     * buttons show. It starts as "0" and keeps that value if no tab matches the extra.
     */
    private String status = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_property_new_list);
        // Views must be bound before initData, which attaches adapters and listeners to them.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvAdd = findViewById(R.id.tv_add);
        mHandleTypeRecyclerView = findViewById(R.id.recycler_view);
        listView = findViewById(R.id.list_view);
        llEmptyView = findViewById(R.id.ll_empty_view);
        // When the adapter holds no rows, llEmptyView is shown instead of the list.
        listView.setEmptyView(llEmptyView);
        // The activity receives both the pull-down and the pull-up callbacks.
        listView.setOnRefreshListener(this);

        // White status bar with dark icons so the icons stay visible.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

    }

    private void initData() {

        // Without the extra, type stays null and no tab is preselected.
        if (getIntent().hasExtra(PROPERTY_HANDLE_TYPE)) {
            type = getIntent().getStringExtra(PROPERTY_HANDLE_TYPE);
        }
        // Adapters and listeners are set up before getTabType, because its callback fills and
        // notifies them.
        initHandleTypeAdapter();
        initListAdapter();
        initListener();
        getTabType();
    }

    private void initListener() {
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), PropertyAddNewActivity.class);
                // Opens the add screen and passes a fixed title extra.
                intent.putExtra("extra_title", "SERVER");
                startActivity(intent);
            }
        });
    }

    private void initHandleTypeAdapter() {
        handleTypeList = new ArrayList<>();

        // Tabs are laid out five per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        mHandleTypeRecyclerView.setLayoutManager(layoutManager);
        mHandleTypeRecyclerView.setAdapter(mHandleTypeAdapter = new SimpleRecyclerAdapter<B_Top_Bar_Radio>(PropertyNewListActivity.this, handleTypeList, R.layout.item_adapter_property_rv) {

            @Override
            protected void convert(ViewHolder holder, B_Top_Bar_Radio data, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_name);
                textView.setText(data.StatusName);
                // Every cell is first reset to the plain colour with no background, because
                // holders are reused. Only the cell whose object is the same instance as
                // handleType gets the highlight colour and background.
                textView.setTextColor(getResources().getColor(R.color.color_666666));
                textView.setBackground(null);
                if (handleType != null) {
                    if (handleType == data) {
                        textView.setTextColor(getResources().getColor(R.color.color_333333));
                        Drawable drawable = getResources().getDrawable(R.drawable.bg_ffc75d_rectangle_12);
                        textView.setBackground(drawable);
                    }
                }
            }
        });
        mHandleTypeAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Selecting a tab redraws all the tabs and empties the record list at once, so
                // stale rows vanish. Paging then restarts at page 1 with the tab's Status.
                handleType = handleTypeList.get(position);
                mHandleTypeAdapter.notifyDataSetChanged();

                mListData.clear();
                mListAdapter.notifyWithData(mListData);
                pageIndex = 1;

                status = handleType.Status;
                getListData(status);
            }
        });
    }

    private void initListAdapter() {
        listView.setAdapter(mListAdapter = new SimpleListAdapter<B_WY_Info>(PropertyNewListActivity.this, mListData, R.layout.item_property_new_list) {

            @Override
            public void convert(cn.gallevel.bbfowner.adapter.common.ViewHolder holder, B_WY_Info data, int position) {
                holder.setText(R.id.tv_name, data.StyleCatalogName);
                holder.setText(R.id.tv_time, data.CreateTime);
                // Rows with empty PicUrls hide the image. Other rows load it through Glide with 8
                // px rounded corners and fall back to default_icon on error.
                if (data.PicUrls.isEmpty()) {
                    holder.getView(R.id.iv_img).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.iv_img).setVisibility(View.VISIBLE);
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8));
                    Glide.with(PropertyNewListActivity.this).load(data.PicUrls).apply(options).error(getResources().getDrawable(R.drawable.default_icon))
                            .into((ImageView) holder.getView(R.id.iv_img));
                }
                holder.setText(R.id.tv_content, data.Content);
                TextView tvStatus = ((TextView) holder.getView(R.id.tv_status));
                tvStatus.setText(data.StatusName);
                // Colours the status label by the record's Status: "0" and "1" each get their own
                // colour, and any other value gets a third.
                switch (data.Status) {
                    case "0":
                        tvStatus.setTextColor(getResources().getColor(R.color.color_D74A33));
                        break;
                    case "1":
                        tvStatus.setTextColor(getResources().getColor(R.color.color_DAA94D));
                        break;
                    default:
                        tvStatus.setTextColor(getResources().getColor(R.color.color_999999));
                }

                // Which action buttons show depends on the active filter, not only on the row.
                // With filter "", the row's own Status decides: "0" shows delete, "2" shows
                // comment, and other values show neither. Filter "0" shows delete on every row,
                // filter "2" shows comment on every row, and any other filter hides both.
                switch (status) {
                    case "":
                        if (data.Status.equals("0")) {
                            holder.getView(R.id.ll_del).setVisibility(View.VISIBLE);
                            holder.getView(R.id.ll_comment).setVisibility(View.GONE);
                        } else if(data.Status.equals("2")){
                            holder.getView(R.id.ll_del).setVisibility(View.GONE);
                            holder.getView(R.id.ll_comment).setVisibility(View.VISIBLE);
                        }else{
                            holder.getView(R.id.ll_del).setVisibility(View.GONE);
                            holder.getView(R.id.ll_comment).setVisibility(View.GONE);
                        }
                        break;
                    case "0":
                        holder.getView(R.id.ll_del).setVisibility(View.VISIBLE);
                        holder.getView(R.id.ll_comment).setVisibility(View.GONE);
                        break;
                    case "2":
                        holder.getView(R.id.ll_del).setVisibility(View.GONE);
                        holder.getView(R.id.ll_comment).setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.getView(R.id.ll_del).setVisibility(View.GONE);
                        holder.getView(R.id.ll_comment).setVisibility(View.GONE);
                        break;
                }

                // Listeners are set on every bind, so a reused row acts on its current data. The
                // id is stored just after the dialog is requested, and confirm reads it only when
                // the user confirms.
                holder.getView(R.id.ll_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setOnDialogListener("删除记录？", PropertyNewListActivity.this);
                        delServiceId = data.ServiceID;
                    }
                });
                holder.getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The comment button opens the detail screen with a fixed title instead of
                        // the row's StatusName.
                        Intent intent = new Intent(PropertyNewListActivity.this, PropertyNewListDetailActivity.class);
                        intent.putExtra(PropertyNewListDetailActivity.EXTRA_TITLE_NAME, "已完成");
                        intent.putExtra(PropertyNewListDetailActivity.EXTRA_SERVICE_ID, data.ServiceID);
                        startActivity(intent);
                    }
                });

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PropertyNewListActivity.this, PropertyNewListDetailActivity.class);
                // The list view reports positions one higher than the mListData indices, so
                // tapping position 1 opens mListData.get(0).
                intent.putExtra(PropertyNewListDetailActivity.EXTRA_TITLE_NAME, mListData.get(position - 1).StatusName);
                intent.putExtra(PropertyNewListDetailActivity.EXTRA_SERVICE_ID, mListData.get(position - 1).ServiceID);
                startActivity(intent);
            }
        });
    }


    private void getTabType() {
        HttpTaskReq<B_Top_Bar_Radio> httpTaskReq = new HttpTaskReq<>();
        B_Top_Bar_Radio b_top_bar_radio = new B_Top_Bar_Radio();
        httpTaskReq.t = b_top_bar_radio;
        // The bean helper builds the request payload for the tab list.
        httpTaskReq.Data = b_top_bar_radio.getPropertyTopBarReqData(true);

        HttpTask<B_Top_Bar_Radio> httpTask = new HttpTask<>(new IHttpResponseHandler<B_Top_Bar_Radio>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Top_Bar_Radio> httpTaskRes) {
                // If no tabs are returned, the method stops here and no record list is ever
                // requested.
                if (httpTaskRes.records == null || httpTaskRes.records.size() == 0)
                    return;
                // Tabs are appended to the list. This request is made only from initData.
                handleTypeList.addAll(httpTaskRes.records);
                mHandleTypeAdapter.notifyDataSetChanged();

                // The first tab whose StatusName equals the extra becomes selected, and its Status
                // becomes the filter.
                for (B_Top_Bar_Radio radio : handleTypeList) {
                    if (type != null && type.equals(radio.StatusName)) {
                        handleType = radio;
                        status = handleType.Status;
                        break;
                    }
                }
                // Runs whether or not a tab matched. If nothing matched, the list loads with the
                // starting status "0".
                getListData(status);
            }

            @Override
            public void onFailure(Error error) {
                // A failure only logs and toasts, so the record list stays empty with no retry.
                LogUtils.i("获取消息个数8078--->" + error.getMessage());
                toastShow(error.getMessage(), 0);
            }
        });
        httpTask.execute(httpTaskReq);
    }

    private void getListData(String status) {
        // A loading dialog is shown for each request. Both callbacks dismiss it and end the
        // refresh animation.
        showLoadingDialog();
        HttpTaskReq<B_WY_Info> httpTaskReq = new HttpTaskReq<>();
        B_WY_Info b_wy_info = new B_WY_Info();
        httpTaskReq.t = b_wy_info;
        // The request carries repair, the filter passed in and the current pageIndex. The
        // parameter shadows the field, and each caller passes the field's value.
        httpTaskReq.Data = b_wy_info.getListReqData(repair, status, pageIndex);
        HttpTask<B_WY_Info> httpTask = new HttpTask<>(new IHttpResponseHandler<B_WY_Info>() {
            @Override
            public void onSuccess(HttpTaskRes<B_WY_Info> httpTaskRes) {
                dismissLoadingDialog();
                listView.onRefreshComplete();
                // recordCount is stored even when the returned page is empty.
                itemNum = httpTaskRes.recordCount;
                List<B_WY_Info> list = httpTaskRes.records;
                // An empty or null result leaves mListData untouched. Every refresh path clears it
                // first, so an empty reply shows the empty view. A non-empty page is appended to
                // the rows already loaded; page 1 starts the list afresh.
                if (list != null && list.size() > 0) {
                    if (pageIndex == 1) mListData.clear();
                    mListData.addAll(list);
                }
                mListAdapter.notifyWithData(mListData);
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                listView.onRefreshComplete();
                toastShow(error.getMessage(), 0);
            }
        });
        httpTask.execute(httpTaskReq);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down resets to page 1 and clears the visible rows before reloading with the current
        // filter.
        pageIndex = 1;
        mListData.clear();
        mListAdapter.notifyWithData(mListData);
        getListData(status);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The refresh indicator is ended at once, so the early return below leaves no spinner.
        // When a request is made, its response ends the indicator again.
        listView.onRefreshComplete();
        // No further page is requested when the reported total is at most one page, for example a
        // total exactly equal to Fetch_PageSize. Otherwise pageIndex advances, from 1 to 2 and so
        // on, and the new page is added after the loaded rows.
        if (itemNum <= LocalStoreSingleton.Fetch_PageSize) {
            toastShow("没有更多了");
            return;
        }
        pageIndex = pageIndex + 1;
        getListData(status);

    }

    @Override
    public void confirm() {
        HttpTaskReq<B_WY_Info> httpTaskReq = new HttpTaskReq<>();
        B_WY_Info b_wy_info = new B_WY_Info();
        httpTaskReq.t = b_wy_info;
        // Deletes the record held in delServiceId. On success the list reloads from page 1 under
        // the same filter; on failure only a toast shows and the rows stay.
        httpTaskReq.Data = b_wy_info.getDeleteReqData(delServiceId);
        HttpTask<B_WY_Info> httpTask = new HttpTask<>(new IHttpResponseHandler<B_WY_Info>() {
            @Override
            public void onSuccess(HttpTaskRes<B_WY_Info> httpTaskRes) {
                toastShow("删除成功", 0);
                pageIndex = 1;
                mListData.clear();
                mListAdapter.notifyWithData(mListData);
                getListData(status);
            }

            @Override
            public void onFailure(Error error) {
                toastShow(error.getMessage(), 0);
            }
        });
        httpTask.execute(httpTaskReq);
    }

    /**
     * Dismissing the dialog does nothing. delServiceId keeps its value until the next delete tap
     * overwrites it.
     */
    @Override
    public void cancel() {

    }
}
