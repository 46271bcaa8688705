/*
 * Builds a two-column goods grid for a fragment and pages goods data into it from the server.
 * loadGoodsList fetches one page asynchronously and appends its goodsList to mGoodsListBeans. It
 * also keeps the latest GoodsBean for the click handler and advances mPageNum. inflate builds the
 * layout, and initAdapter binds the list to the grid. The adapter is created only if the list
 * already held goods when inflate ran; otherwise the layout is hidden, and later loads change the
 * list without refreshing any view.
 */
package cn.gallevel.bbfowner.logic;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallevel.bbfowner.adapter.recycler.SimpleRecyclerAdapter;
import cn.gallevel.bbfowner.adapter.recycler.ViewHolder;
import cn.gallevel.bbfowner.data.bean.GoodsBean;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.helper.Owner;
import cn.gallevel.bbfowner.util.DisplayUtil;
import cn.gallevel.bbfowner.util.RoundTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class ShopMallLogic {
    private final Fragment fragment;
    private LinearLayout shopMallLayout;
    private RecyclerView recycleView;

    private final List<GoodsBean.GoodsListBean> mGoodsListBeans = new ArrayList<>();
    private TextView tvTitle;
    private SimpleRecyclerAdapter<GoodsBean.GoodsListBean> mAdapter;
    /**
     * Public paging state; callers pass these into loadGoodsList, and each successful load adds
     * one to mPageNum.
     */
    public int mPageSize = 8;
    public int mPageNum = 1;
    private int totalCount;
    private ImageView ivBackTop;

    public ShopMallLogic(Fragment fragment) {
        this.fragment = fragment;
    }


    /**
     * 填充商城布局并初始化商品列表
     */
    public LinearLayout inflate() {
        shopMallLayout = (LinearLayout) fragment.getLayoutInflater().inflate(R.layout.cus_shop_mall, null);
        tvTitle = shopMallLayout.findViewById(R.id.tv_title);
        recycleView = shopMallLayout.findViewById(R.id.recycler_view);
        initAdapter();
        return shopMallLayout;
    }

    private void initAdapter() {
        // An empty list at inflate time hides the whole section and leaves mAdapter null, which
        // loadGoodsList checks before notifying.
        if (mGoodsListBeans.size() <= 0) {
            shopMallLayout.setVisibility(View.GONE);
            return;
        }


        GridLayoutManager manager = new GridLayoutManager(fragment.getContext(), 2);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);


        recycleView.setLayoutManager(manager);
        recycleView.addItemDecoration(new SpaceDecoration(fragment.getContext(), 5));


        mAdapter = new SimpleRecyclerAdapter<GoodsBean.GoodsListBean>(this.fragment.getContext(), mGoodsListBeans, R.layout.adapter_shop_mall_item) {
            @Override
            protected void convert(ViewHolder holder, GoodsBean.GoodsListBean o, int position) {

                // Each image is circle-cropped and then given RoundTransform(8); the default icon
                // shows while loading and on error.
                RequestOptions requestOptions = new RequestOptions()
                        .circleCrop()
                        .transform(new RoundTransform(8));

                Glide.with(fragment.requireActivity())
                        .load(o.goodsPicUrl)
                        .apply(requestOptions)
                        .placeholder(R.drawable.md_default_icon)
                        .error(fragment.requireActivity().getResources().getDrawable(R.drawable.md_default_icon))
                        .into((ImageView) holder.getView(R.id.iv_image));


                holder.setText(R.id.tv_title, o.goodsName);
                holder.setText(R.id.tv_present_price, o.presentPrice);

                TextView tvOldPrice = (TextView) holder.getView(R.id.tv_goods_price);
                // The struck-through original price appears only when the present price is under 9
                // characters and goodsPrice is non-empty. For example, presentPrice "59.90" (5
                // characters) with goodsPrice "79" shows "￥79". Both branches set visibility
                // because a recycled holder keeps the previous item's state.
                if (o.presentPrice.length() < 9 && o.goodsPrice != null && !o.goodsPrice.isEmpty()) {
                    tvOldPrice.setVisibility(View.VISIBLE);
                    tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tvOldPrice.setText("￥" + o.goodsPrice);
                } else {
                    tvOldPrice.setVisibility(View.GONE);
                }


                // The app ids come from mGoodsBean, the most recently loaded response, while
                // goodsUrl comes from the tapped item.
                holder.getView(R.id.rl_layout).setOnClickListener(v -> Owner.goWxMiniApp(
                        fragment.getContext(),
                        mGoodsBean.appId,
                        mGoodsBean.companyAppId,
                        o.goodsUrl)
                );


            }
        };

        recycleView.setAdapter(mAdapter);
        recycleView.setHasFixedSize(true);
        recycleView.setNestedScrollingEnabled(false);
    }


    /**
     * Pads grid items by the parity of their adapter position, matching the two-column layout
     * above.
     */
    private static class SpaceDecoration extends RecyclerView.ItemDecoration {

        private final Context mContext;
        private final int space2Dp;

        public SpaceDecoration(Context context, int space) {
            mContext = context;
            space2Dp = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State s) {
            int space = DisplayUtil.dip2px(mContext, space2Dp);
            int index = parent.getChildAdapterPosition(view);
            // Even positions (left column) get space on both sides and odd ones only on the right.
            // With 5 dp, each outer edge and the gap between columns all get 5 dp. A position of
            // -1 (NO_POSITION) gives -1 % 2 == -1 in Java, which matches neither branch, so
            // outRect stays as passed in.
            if (index % 2 == 0) {
                outRect.left = space;
                outRect.right = space;
            } else if (index % 2 == 1) {
                outRect.left = 0;
                outRect.right = space;
            }
        }
    }


    private GoodsBean mGoodsBean;

    /**
     * The parameters shadow the fields of the same name: the page requested is the argument, but
     * success always increments the field. Page 1 clears the list first; for example,
     * loadGoodsList(1, 8) empties the grid, and on success the field becomes 2.
     */
    public void loadGoodsList(int mPageNum, int mPageSize) {
        if (mPageNum == 1) {
            mGoodsListBeans.clear();
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        }

        HttpTaskReq<GoodsBean> taskReq = new HttpTaskReq<>();
        taskReq.t = new GoodsBean();
        taskReq.Data = taskReq.t.getGoodsList(mPageNum, mPageSize);
        HttpTask<GoodsBean> tHttpTask = new HttpTask<>(new IHttpResponseHandler<GoodsBean>() {
            @Override
            public void onSuccess(HttpTaskRes<GoodsBean> res) {
                totalCount = res.recordCount;
                mGoodsBean = res.record;
                mGoodsListBeans.addAll(mGoodsBean.goodsList);


                // An empty page after earlier goods triggers the no-more toast; mPageNum is still
                // incremented below.
                if (!mGoodsListBeans.isEmpty() && mGoodsBean.goodsList.isEmpty()) {
                    toastShow("没有更多了", Toast.LENGTH_SHORT);
                }

                if (mAdapter != null) mAdapter.notifyDataSetChanged();

                ShopMallLogic.this.mPageNum++;
            }

            // Counters and mGoodsBean stay unchanged here, though a page-1 call has already
            // cleared the list.
            @Override
            public void onFailure(Error error) {
                LogUtils.d("获取商品列表失败 2021052603 --->" + error.getMessage());
            }
        });
        tHttpTask.execute(taskReq);
    }

    protected void toastShow(String msg, int mode) {
        // Null or one-character messages are dropped without a toast.
        if (!(msg == null || msg.length() <= 1)) {
            Toast.makeText(fragment.getContext(), msg, mode).show();
        }
    }
}
