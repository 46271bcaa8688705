/*
 * Builds a shopping home page with four sections: three fixed shortcut tiles, a block of up to
 * four featured shop categories, a grid of hot shops padded to an even count and a grid of
 * products padded to a multiple of three. On creation it fills the sections from locally cached
 * data. If any cache is missing or empty, or the chance link is still unknown, it posts four
 * request runnables to one Handler. The same runnables are posted on pull-to-refresh and the first
 * time the page becomes visible. Each request callback rewrites the list its grid adapter shares,
 * or redraws the category block; onResume wires taps to the overloaded processClick methods, and
 * onPause drops runnables that have not run yet.
 */
package cn.gallevel.bbfowner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.other.UpcomingOpeningActivity;
import cn.gallevel.bbfowner.activity.phonetreasure.PhoneTreasureActivity;
import cn.gallevel.bbfowner.activity.phonetreasure.RobPreferentialActivity;
import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.activity.product.ProductListForShopCategoryActivity;
import cn.gallevel.bbfowner.activity.shop.ShopDetailActivity;
import cn.gallevel.bbfowner.adapter.JuJiaLifeFragmentMode3GridAdapter;
import cn.gallevel.bbfowner.adapter.JuJiaLifeFragmentMode4GridAdapter;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.BWebLink;
import cn.gallevel.bbfowner.data.bean.B_Hot_Product;
import cn.gallevel.bbfowner.data.bean.B_Hot_Shop;
import cn.gallevel.bbfowner.data.bean.B_Hot_ShopCustomCategory;
import cn.gallevel.bbfowner.data.content.KeyContent;
import cn.gallevel.bbfowner.domain.JuJiaGridMode1Object;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.FullSizeGridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull-to-refresh listener, so pulling the scroll view calls onRefresh, which
 * reloads every section at once.
 */
public class JuJiaLifeFragment extends BaseFragment implements KeyContent,
        PullToRefreshBase.OnRefreshListener {
    /**
     * Tag shared by every log line in this fragment, including the ones inside the request
     * callbacks.
     */
    private final String TAG = "JuJiaLifeFragment";
    private ImageLoader imageLoader;

    // 下拉刷新view
    private PullToRefreshScrollView scrollViewPull;

    /**
     * Lives in the host activity's top bar rather than in this fragment's view, so it can only be
     * looked up once the activity exists, in onActivityCreated.
     */
    private Button mainTopBarRight2Btn;
    private int initHotShopListSize = 4;// 热门小店初始化条数
    private int initHotProductListSize = 3;// 精选商品初始化条数
    /**
     * Built with no Looper argument, so it uses the looper of the thread that constructs the
     * fragment. Every request runnable is posted to it and removed from it, so posting and
     * cancelling go through this one queue.
     */
    private final Handler mHandler = new Handler();

    /**
     * Stays empty until webLinkRunnable finds a Type 4 link. While it is empty, initData starts a
     * reload. While it is five characters or shorter, the third tile opens the placeholder page
     * instead of a web view.
     */
    private String TAKE_A_CHANCE_URL = "";// 砰运气的URL
    private String TAKE_A_CHANCE_NAME = "";// 砰运气的Name

    // 1行3个
    private View juJiaMode1_01, juJiaMode1_02, juJiaMode1_03;
    // 2 热门分类
    private View juJiaMode2;
    // 3 热门小店
    private List<B_Hot_Shop> jujiaMode3ListItem;
    /**
     * Built in onCreateView over the jujiaMode3ListItem object itself. The callbacks therefore
     * change that list in place with clear and addAll, then call notifyDataSetChanged, so the grid
     * shows the new rows.
     */
    private JuJiaLifeFragmentMode3GridAdapter mode3GridAdapter;
    private FullSizeGridView juJiaMode3GridView;
    // 4 精选商品
    private List<B_Hot_Product> jujiaMode4ListItem;
    private FullSizeGridView juJiaMode4GridView;
    private JuJiaLifeFragmentMode4GridAdapter mode4GridAdapter;

    /**
     * Fetches the web-link records and keeps the name and URL of the chance link used by the third
     * shortcut tile. The request only starts when the handler runs this runnable, not when it is
     * posted.
     */
    private Runnable webLinkRunnable = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq<BWebLink> req = new HttpTaskReq<>();
            req.t = new BWebLink();
            req.Data = req.t.getReqData();
            HttpTask<BWebLink> task = new HttpTask<>(new IHttpResponseHandler<BWebLink>() {
                @Override
                public void onSuccess(final HttpTaskRes<BWebLink> response) {
                    List<BWebLink> dataList = response.records;
                    Log.i(TAG, "mTaskWebLinkRunnable dataList.size()="
                            + dataList.size());
                    BWebLink b_web_link = null;
                    // Takes the first record whose Type is 4 and stops. For records with Types 1,
                    // 4, 4, the entry at index 1 wins and later matches are ignored.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).Type == 4) {
                            b_web_link = dataList.get(i);
                            break;
                        }
                    }
                    // If no record has Type 4, both fields keep their previous values, so a link
                    // found by an earlier load survives a reload that lacks it.
                    if (b_web_link != null) {
                        TAKE_A_CHANCE_URL = b_web_link.Url;
                        TAKE_A_CHANCE_NAME = b_web_link.Name;
                    }
                }

                @Override
                public void onFailure(Error error) {
                    Log.d(TAG,
                            "go into mTaskWebLinkRunnable onFailture error==="
                                    + error);
                    // A failed request only shows the error text and logs it. The chance fields
                    // are left as they were, so an empty URL keeps the tile on the placeholder
                    // page.
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);

                }
            });
            task.execute(req);
        }
    };
    /**
     * Fetches the featured shop categories and redraws section 2 from them. An empty result takes
     * the branch of createShopCustomCategoryGridView that blanks the left tile, hides the right
     * tiles and removes their click handlers.
     */
    private Runnable hotShopCustomCategoryDataRunnable = new Runnable() {
        public void run() {

            HttpTaskReq<B_Hot_ShopCustomCategory> req = new HttpTaskReq<>();
            req.t = new B_Hot_ShopCustomCategory();
            req.Data = req.t.getReqData();
            HttpTask<B_Hot_ShopCustomCategory> task = new HttpTask<>(new IHttpResponseHandler<B_Hot_ShopCustomCategory>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Hot_ShopCustomCategory> response) {
                    List<B_Hot_ShopCustomCategory> hotShopCustomCategoryList = response.records;
                    Log.i(TAG,
                            "go into mTaskGetHotShopCustomCategory onSuccess hotShopCustomCategoryList.size()"
                                    + hotShopCustomCategoryList.size());
                    createShopCustomCategoryGridView(hotShopCustomCategoryList);
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG,
                            "go into mTaskGetHotShopCustomCategory onFailture error==="
                                    + error);

                }
            });
            task.execute(req);
        }
    };
    /**
     * Fetches the hot shops, replaces the grid's rows with them and pads the result with blank
     * shops before notifying the adapter.
     */
    private Runnable hotShopDataRunnable = new Runnable() {
        public void run() {
            HttpTaskReq<B_Hot_Shop> req = new HttpTaskReq<>();
            req.t = new B_Hot_Shop();
            req.Data = req.t.getReqData();

            HttpTask<B_Hot_Shop> task = new HttpTask<>(new IHttpResponseHandler<B_Hot_Shop>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Hot_Shop> response) {
                    List<B_Hot_Shop> hotShopList = response.records;
                    Log.i(TAG, "go into mTaskGetHotShop onSuccess hotShopList.size()"
                            + hotShopList.size());
                    // Replaces the contents of the list object the adapter already holds rather
                    // than assigning a new list, which the adapter would never see.
                    jujiaMode3ListItem.clear();
                    jujiaMode3ListItem.addAll(hotShopList);
                    if (jujiaMode3ListItem == null) {
                        jujiaMode3ListItem = new ArrayList<>();
                        for (int i = 0; i < initHotShopListSize; i++) {
                            B_Hot_Shop b_hot_shop = new B_Hot_Shop();
                            b_hot_shop.ShopName = "";
                            b_hot_shop.LogoUrl = "";
                            jujiaMode3ListItem.add(b_hot_shop);
                        }
                    }
                    // An odd count gets one blank shop so the total is even; for example, 5
                    // records become 6.
                    if ((jujiaMode3ListItem.size() % 2) != 0) {
                        B_Hot_Shop b_hot_shop = new B_Hot_Shop();
                        b_hot_shop.ShopName = "";
                        b_hot_shop.LogoUrl = "";
                        jujiaMode3ListItem.add(b_hot_shop);
                    }
                    // Short lists are then filled with blanks up to four. Zero records become 4
                    // blanks, 1 record becomes 2 after the odd step and then 4, and 3 records
                    // become 4. Lists of four or more keep their even size.
                    if (jujiaMode3ListItem.size() < 4) {
                        for (int i = jujiaMode3ListItem.size(); i < 4; i++) {
                            B_Hot_Shop b_hot_shop = new B_Hot_Shop();
                            b_hot_shop.ShopName = "";
                            b_hot_shop.LogoUrl = "";
                            jujiaMode3ListItem.add(b_hot_shop);
                        }
                    }
                    mode3GridAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskHotProduct onFailture error==="
                            + error);
                }
            });
            task.execute(req);

        }
    };
    /**
     * Fetches the hot products, replaces the product grid's rows and pads them with blank products
     * before notifying the adapter.
     */
    private Runnable hotProductDataRunnable = new Runnable() {
        public void run() {
            HttpTaskReq<B_Hot_Product> req = new HttpTaskReq<>();
            req.t = new B_Hot_Product();
            req.Data = req.t.getReqData();

            HttpTask<B_Hot_Product> task = new HttpTask<>(new IHttpResponseHandler<B_Hot_Product>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Hot_Product> response) {
                    List<B_Hot_Product> hotProductList = response.records;
                    Log.i(TAG,
                            "go into mTaskGetHotProduct onSuccess hotProductList.size()"
                                    + hotProductList.size());
                    jujiaMode4ListItem.clear();
                    jujiaMode4ListItem.addAll(hotProductList);
                    // No records gives three blanks (initHotProductListSize). That count is
                    // already a multiple of three, so neither padding branch below adds to it.
                    if (jujiaMode4ListItem.size() == 0) {
                        for (int i = 0; i < initHotProductListSize; i++) {
                            B_Hot_Product b_hot_product = new B_Hot_Product();
                            b_hot_product.ProductName = "";
                            b_hot_product.PicUrl = "";
                            jujiaMode4ListItem.add(b_hot_product);
                        }
                    }
                    // Sizes one short of a multiple of three gain one blank, for example 5 becomes
                    // 6. Only sizes up to 17 are listed, so a list of 20 is left as it is.
                    if ((jujiaMode4ListItem.size() == 2)
                            || (jujiaMode4ListItem.size() == 5)
                            || (jujiaMode4ListItem.size() == 8)
                            || (jujiaMode4ListItem.size() == 11)
                            || (jujiaMode4ListItem.size() == 14)
                            || (jujiaMode4ListItem.size() == 17)) {
                        B_Hot_Product b_hot_product = new B_Hot_Product();
                        b_hot_product.ProductName = "";
                        b_hot_product.PicUrl = "";
                        jujiaMode4ListItem.add(b_hot_product);

                    } else if ((jujiaMode4ListItem.size() == 1)
                            || (jujiaMode4ListItem.size() == 4)
                            || (jujiaMode4ListItem.size() == 7)
                            || (jujiaMode4ListItem.size() == 10)
                            || (jujiaMode4ListItem.size() == 13)
                            || (jujiaMode4ListItem.size() == 16)) {
                        // Sizes two short of a multiple of three (1, 4, …, 16) gain two blanks,
                        // for example 4 becomes 6. Combined with the branch above, every count up
                        // to 18 ends on a multiple of three.
                        B_Hot_Product b_hot_product1 = new B_Hot_Product();
                        b_hot_product1.ProductName = "";
                        b_hot_product1.PicUrl = "";
                        jujiaMode4ListItem.add(b_hot_product1);
                        B_Hot_Product b_hot_product2 = new B_Hot_Product();
                        b_hot_product2.ProductName = "";
                        b_hot_product2.PicUrl = "";
                        jujiaMode4ListItem.add(b_hot_product2);
                    }
                    mode4GridAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskHotProduct onFailture error==="
                            + error);

                }
            });
            task.execute(req);
        }
    };

    /**
     * Order matters here. Views are looked up first, because initData may draw into juJiaMode2.
     * initData runs next, because it creates the lists the adapters are built over.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        imageLoader = ImageLoader.getInstance();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_jujia, container,
                false);
        scrollViewPull = rootView.findViewById(R.id.jujia_scroll_lay);
        scrollViewPull.setOnRefreshListener(this);
        initMode1View(rootView);
        initMode2View(rootView);
        initMode3View(rootView);
        initMode4View(rootView);
        // Runnables posted by initData wait in mHandler's queue. On the UI thread they run only
        // after this method returns, so the adapters below exist before any callback notifies
        // them.
        initData();
        // 新数据填装适配器
        mode3GridAdapter = new JuJiaLifeFragmentMode3GridAdapter(
                getActivity(), jujiaMode3ListItem, imageLoader, imageOptionsNormal);
        juJiaMode3GridView.setAdapter(mode3GridAdapter);
        mode3GridAdapter.notifyDataSetChanged();

        // 新数据填装适配器
        mode4GridAdapter = new JuJiaLifeFragmentMode4GridAdapter(
                getActivity(), jujiaMode4ListItem, imageLoader, imageOptionsNormal);
        juJiaMode4GridView.setAdapter(mode4GridAdapter);
        mode4GridAdapter.notifyDataSetChanged();
        return rootView;
    }

    /**
     * Binds the three shortcut tiles to entries 0, 1 and 2 of getJuJiaGridMode1List. Each tile
     * layout reuses the same child ids, so each lookup is scoped to its own tile view.
     */
    private void initMode1View(View rootView) {
        juJiaMode1_01 = rootView.findViewById(R.id.jujia_mode1_01);
        juJiaMode1_02 = rootView.findViewById(R.id.jujia_mode1_02);
        juJiaMode1_03 = rootView.findViewById(R.id.jujia_mode1_03);
        List<JuJiaGridMode1Object> juJiaGridMode1List = getJuJiaGridMode1List();
        ImageView juJiaMode1_01Img = juJiaMode1_01
                .findViewById(R.id.jujia_mode1_img);
        juJiaMode1_01Img.setBackgroundResource(juJiaGridMode1List.get(0)
                .getBtnImageRes());
        TextView juJiaMode1_01TV = juJiaMode1_01
                .findViewById(R.id.jujia_mode1_title);
        juJiaMode1_01TV.setText(juJiaGridMode1List.get(0).getBtnTitle());
        ImageView juJiaMode1_02Img = juJiaMode1_02
                .findViewById(R.id.jujia_mode1_img);
        juJiaMode1_02Img.setBackgroundResource(juJiaGridMode1List.get(1)
                .getBtnImageRes());
        TextView juJiaMode1_02TV = juJiaMode1_02
                .findViewById(R.id.jujia_mode1_title);
        juJiaMode1_02TV.setText(juJiaGridMode1List.get(1).getBtnTitle());
        ImageView juJiaMode1_03Img = juJiaMode1_03
                .findViewById(R.id.jujia_mode1_img);
        juJiaMode1_03Img.setBackgroundResource(juJiaGridMode1List.get(2)
                .getBtnImageRes());
        TextView juJiaMode1_03TV = juJiaMode1_03
                .findViewById(R.id.jujia_mode1_title);
        juJiaMode1_03TV.setText(juJiaGridMode1List.get(2).getBtnTitle());
    }

    /**
     * Only stores the category block. Its children are looked up later, each time
     * createShopCustomCategoryGridView redraws it.
     */
    private void initMode2View(View rootView) {
        juJiaMode2 = rootView.findViewById(R.id.jujia_mode2);
    }

    private void initMode3View(View rootView) {
        juJiaMode3GridView = rootView.findViewById(R.id.jujia_mode3_gridview);
    }

    private void initMode4View(View rootView) {
        juJiaMode4GridView = rootView.findViewById(R.id.jujia_mode4_gridview);
    }

    /**
     * Fills the sections from locally cached data first, so the page shows something before any
     * network reply. It then decides whether the network load is needed.
     */
    private void initData() {

        List<B_Hot_ShopCustomCategory> hotShopCustomCategoryList = B_Hot_ShopCustomCategory
                .getLocalData();
        if (hotShopCustomCategoryList != null
                && hotShopCustomCategoryList.size() > 0) {
            // Only a non-empty cache is drawn. Without one, the category block keeps whatever the
            // layout shows until the category request returns.
            createShopCustomCategoryGridView(hotShopCustomCategoryList);
        }

        // Placeholders are created only when the list is still null, which is the first call for
        // this fragment instance. If the view is rebuilt later, the existing list and its rows are
        // reused.
        if (jujiaMode3ListItem == null) {
            jujiaMode3ListItem = new ArrayList<>();
            for (int i = 0; i < initHotShopListSize; i++) {
                B_Hot_Shop b_hot_shop = new B_Hot_Shop();
                b_hot_shop.ShopName = "";
                b_hot_shop.LogoUrl = "";
                jujiaMode3ListItem.add(b_hot_shop);
            }
        }
        // Cached shops are padded only to an even count, unlike the network path, which also fills
        // up to four: 3 cached shops become 4, and 5 become 6.
        List<B_Hot_Shop> hotShopList = B_Hot_Shop.getLocalData();
        if (hotShopList != null && hotShopList.size() > 0) {
            jujiaMode3ListItem.clear();
            jujiaMode3ListItem.addAll(hotShopList);
            if ((jujiaMode3ListItem.size() % 2) != 0) {
                B_Hot_Shop b_hot_shop = new B_Hot_Shop();
                b_hot_shop.ShopName = "";
                b_hot_shop.LogoUrl = "";
                jujiaMode3ListItem.add(b_hot_shop);
            }
        }
        // Three blank products keep the product grid at one full group of three until real data
        // arrives.
        if (jujiaMode4ListItem == null) {
            jujiaMode4ListItem = new ArrayList<>();
            for (int i = 0; i < initHotProductListSize; i++) {
                B_Hot_Product b_hot_product = new B_Hot_Product();
                b_hot_product.ProductName = "";
                b_hot_product.PicUrl = "";
                jujiaMode4ListItem.add(b_hot_product);
            }
        }
        List<B_Hot_Product> hotProductList = B_Hot_Product.getLocalData();
        if (hotProductList != null && hotProductList.size() > 0) {
            jujiaMode4ListItem.clear();
            jujiaMode4ListItem.addAll(hotProductList);
            // Uses the same padding rule as hotProductDataRunnable: 2 cached products become 3,
            // and 4 become 6. An empty cache leaves the three blanks from above.
            if ((jujiaMode4ListItem.size() == 2)
                    || (jujiaMode4ListItem.size() == 5)
                    || (jujiaMode4ListItem.size() == 8)
                    || (jujiaMode4ListItem.size() == 11)
                    || (jujiaMode4ListItem.size() == 14)
                    || (jujiaMode4ListItem.size() == 17)) {
                B_Hot_Product b_hot_product = new B_Hot_Product();
                b_hot_product.ProductName = "";
                b_hot_product.PicUrl = "";
                jujiaMode4ListItem.add(b_hot_product);
            } else if ((jujiaMode4ListItem.size() == 1)
                    || (jujiaMode4ListItem.size() == 4)
                    || (jujiaMode4ListItem.size() == 7)
                    || (jujiaMode4ListItem.size() == 10)
                    || (jujiaMode4ListItem.size() == 13)
                    || (jujiaMode4ListItem.size() == 16)) {
                B_Hot_Product b_hot_product1 = new B_Hot_Product();
                b_hot_product1.ProductName = "";
                b_hot_product1.PicUrl = "";
                jujiaMode4ListItem.add(b_hot_product1);
                B_Hot_Product b_hot_product2 = new B_Hot_Product();
                b_hot_product2.ProductName = "";
                b_hot_product2.PicUrl = "";
                jujiaMode4ListItem.add(b_hot_product2);
            }
        }
        // Reloads everything if any cache is null or empty, or if the chance URL is still empty. A
        // fragment instance starts with an empty URL, so this holds on its first pass. The network
        // load is skipped only when all three caches have data and a link was already found.
        if (hotShopCustomCategoryList == null || hotShopList == null
                || hotProductList == null || hotShopCustomCategoryList.size() == 0
                || hotShopList.size() == 0 || hotProductList.size() == 0
                || TAKE_A_CHANCE_URL.equals("")) {
            runRunnable();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainTopBarRight2Btn = getActivity().findViewById(
                R.id.main_topbar_right2_btn);
    }

    /**
     * Click handlers are attached on every resume. setOnClickListener and setOnItemClickListener
     * replace the previous handler, so repeated resumes do not stack them.
     */
    @Override
    public void onResume() {
        super.onResume();
        juJiaMode1_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 抢优惠
                Intent mainProductIntent = new Intent(getActivity(),
                        RobPreferentialActivity.class);
                getActivity().startActivity(mainProductIntent);
            }
        });
        juJiaMode1_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通讯宝
                Intent robFotuneIntent = new Intent(getActivity(),
                        PhoneTreasureActivity.class);
                getActivity().startActivity(robFotuneIntent);
            }
        });
        juJiaMode1_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 砰运气
                String title = "碰运气";
                // A usable link must be longer than five characters. Otherwise the placeholder
                // page opens, carrying the default title in Trans_Info.
                if ((TAKE_A_CHANCE_URL != null)
                        && (TAKE_A_CHANCE_URL.length() > 5)) {
                    Intent intent = new Intent(getActivity(),
                            CommonWebView.class);
                    // The server-provided name replaces the default title only when it is longer
                    // than one character.
                    if (TAKE_A_CHANCE_NAME.length() > 1) {
                        title = TAKE_A_CHANCE_NAME;
                    }
                    intent.putExtra("CommonWebView_Title", title);
                    intent.putExtra("CommonWebView_Url", TAKE_A_CHANCE_URL);
                    startActivity(intent);
                } else {
                    Intent mainProductIntent = new Intent(getActivity(),
                            UpcomingOpeningActivity.class);
                    mainProductIntent.putExtra("Trans_Info", title);
                    getActivity().startActivity(mainProductIntent);
                }
            }
        });
        juJiaMode3GridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The position indexes straight into the same list the adapter draws, so
                        // it includes any padding blanks.
                        B_Hot_Shop hotShop = jujiaMode3ListItem.get(position);
                        // Blank padding shops are created without setting ShopID, so only entries
                        // with a positive id open the shop page. Taps on filler cells do nothing.
                        if (hotShop.ShopID > 0) {
                            JuJiaLifeFragment.this.processClick(hotShop);
                        }
                    }
                });
        juJiaMode4GridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        B_Hot_Product hotProduct = jujiaMode4ListItem
                                .get(position);
                        // Same rule as the shop grid: padding products never get a ProductID here,
                        // so only real products with a positive id open the detail page.
                        if (hotProduct.ProductID > 0) {
                            JuJiaLifeFragment.this.processClick(hotProduct);
                        }
                    }
                });
    }

    /**
     * Loads the data the first time the page is shown to the user. The flag lives in Constants
     * rather than on this instance, so once set to true here, later visibility changes do not
     * reload while it stays true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && (mHandler != null)
                && !Constants.JUJIALIFE_IS_REFRESH) {
            runRunnable();
            Constants.JUJIALIFE_IS_REFRESH = true;
        }
    }

    /**
     * The refresh indicator is closed at once rather than when the replies arrive; the reload then
     * continues in the background through the handler.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        scrollViewPull.onRefreshComplete();
        runRunnable();
    }

    /**
     * Removes any copies still queued first, so repeated triggers never leave two of the same
     * request waiting. With a delay of 0, each runnable runs on a later pass of the looper, in the
     * order posted.
     */
    private void runRunnable() {
        removeRunnable();
        mHandler.postDelayed(webLinkRunnable, 0);
        mHandler.postDelayed(hotShopCustomCategoryDataRunnable, 0);
        mHandler.postDelayed(hotShopDataRunnable, 0);
        mHandler.postDelayed(hotProductDataRunnable, 0);
    }

    /**
     * Only cancels runnables not yet run. A request that a runnable has already started through
     * HttpTask is not affected, and its callback can still arrive.
     */
    private void removeRunnable() {
        mHandler.removeCallbacks(webLinkRunnable);
        mHandler.removeCallbacks(hotShopCustomCategoryDataRunnable);
        mHandler.removeCallbacks(hotShopDataRunnable);
        mHandler.removeCallbacks(hotProductDataRunnable);
    }

    /**
     * The list order must match tiles 01, 02 and 03 in initMode1View and the listeners in
     * onResume: index 0 is the deals tile, 1 the phone tile and 2 the chance tile.
     */
    private List<JuJiaGridMode1Object> getJuJiaGridMode1List() {
        List<JuJiaGridMode1Object> juJiaGridMode1List = new ArrayList<>();
        JuJiaGridMode1Object btn1 = new JuJiaGridMode1Object(
                R.drawable.jujia_mode1_btn1_bg01, "抢优惠");
        juJiaGridMode1List.add(btn1);
        JuJiaGridMode1Object btn2 = new JuJiaGridMode1Object(
                R.drawable.jujia_mode1_btn2_bg01, "通讯宝");
        juJiaGridMode1List.add(btn2);
        JuJiaGridMode1Object btn3 = new JuJiaGridMode1Object(
                R.drawable.jujia_mode1_btn3_bg01, "碰运气");
        juJiaGridMode1List.add(btn3);
        return juJiaGridMode1List;
    }

    /**
     * Maps entry 0 to the large left tile and entries 1 to 3 to the three right tiles, hiding the
     * slots the list does not reach. It is called both with cached data from initData and with
     * fresh data from the category request.
     */
    private void createShopCustomCategoryGridView(final List<B_Hot_ShopCustomCategory> hotShopCustomCategoryList) {
        RelativeLayout juJiaMode2LeftLay = juJiaMode2
                .findViewById(R.id.jujia_mode2_left_lay);
        RelativeLayout juJiaMode2RightLayLay1 = juJiaMode2
                .findViewById(R.id.jujia_mode2_right_lay_lay1);
        RelativeLayout juJiaMode2RightLayLay2 = juJiaMode2
                .findViewById(R.id.jujia_mode2_right_lay_lay2);
        RelativeLayout juJiaMode2RightLayLay3 = juJiaMode2
                .findViewById(R.id.jujia_mode2_right_lay_lay3);
        // Reached only from the network path, since initData passes only non-empty lists. It
        // blanks the left tile, hides every right tile and separator, and removes all click
        // handlers, so a stale category cannot be opened.
        if (hotShopCustomCategoryList.size() <= 0) {
            TextView juJiaMode2LeftTitle = juJiaMode2
                    .findViewById(R.id.jujia_mode2_left_title);
            juJiaMode2LeftTitle.setText("");
            TextView juJiaMode2LeftDetail = juJiaMode2
                    .findViewById(R.id.jujia_mode2_left_detail);
            juJiaMode2LeftDetail.setText("");
            ImageView juJiaMode2LeftImg = juJiaMode2
                    .findViewById(R.id.jujia_mode2_left_img);
            imageLoader.displayImage("", juJiaMode2LeftImg);
            juJiaMode2.findViewById(R.id.jujia_mode2_right_lay_lay1)
                    .setVisibility(View.GONE);
            juJiaMode2.findViewById(R.id.jujia_mode2_right_lay_lay2)
                    .setVisibility(View.GONE);
            juJiaMode2.findViewById(R.id.jujia_mode2_right_lay_lay3)
                    .setVisibility(View.GONE);
            juJiaMode2.findViewById(R.id.jujia_mode2_right_lay_lay2_s)
                    .setVisibility(View.GONE);
            juJiaMode2.findViewById(R.id.jujia_mode2_right_lay_lay3_s)
                    .setVisibility(View.GONE);
            juJiaMode2LeftLay.setEnabled(false);
            juJiaMode2LeftLay.setOnClickListener(null);
            juJiaMode2RightLayLay1.setOnClickListener(null);
            juJiaMode2RightLayLay2.setOnClickListener(null);
            juJiaMode2RightLayLay3.setOnClickListener(null);

        } else {
            TextView juJiaMode2LeftTitle = juJiaMode2
                    .findViewById(R.id.jujia_mode2_left_title);
            juJiaMode2LeftTitle.setText(hotShopCustomCategoryList.get(0).Name);
            TextView juJiaMode2LeftDetail = juJiaMode2
                    .findViewById(R.id.jujia_mode2_left_detail);
            juJiaMode2LeftDetail
                    .setText(hotShopCustomCategoryList.get(0).Abstract);
            ImageView juJiaMode2LeftImg = juJiaMode2
                    .findViewById(R.id.jujia_mode2_left_img);
            imageLoader.displayImage(hotShopCustomCategoryList.get(0).PicUrl,
                    juJiaMode2LeftImg, imageOptionsOther);

            // Each right slot is shown only if the list reaches its index. For example, with two
            // categories, the left tile and right tile 1 show, while right tiles 2 and 3 and their
            // separators are hidden.
            if (hotShopCustomCategoryList.size() < 2) {
                juJiaMode2RightLayLay1.setVisibility(View.GONE);
            } else {
                juJiaMode2RightLayLay1.setVisibility(View.VISIBLE);
                TextView juJiaMode2RightTitle1 = juJiaMode2
                        .findViewById(R.id.jujia_mode2_right_title1);
                juJiaMode2RightTitle1
                        .setText(hotShopCustomCategoryList.get(1).Name);
                TextView juJiaMode2RightDetail1 = juJiaMode2
                        .findViewById(R.id.jujia_mode2_right_detail1);
                juJiaMode2RightDetail1
                        .setText(hotShopCustomCategoryList.get(1).Abstract);
                ImageView juJiaMode2RightImg1 = juJiaMode2
                        .findViewById(R.id.jujia_mode2_right_img1);
                imageLoader.displayImage(
                        hotShopCustomCategoryList.get(1).PicUrl,
                        juJiaMode2RightImg1, imageOptionsOther);
            }

            // Right tiles 2 and 3 each have a separator view (the _s ids) that is shown or hidden
            // together with its tile.
            if (hotShopCustomCategoryList.size() < 3) {
                juJiaMode2RightLayLay2.setVisibility(View.GONE);
                juJiaMode2.findViewById(R.id.jujia_mode2_right_lay_lay2_s)
                        .setVisibility(View.GONE);
            } else {
                juJiaMode2RightLayLay2.setVisibility(View.VISIBLE);
                juJiaMode2.findViewById(R.id.jujia_mode2_right_lay_lay2_s)
                        .setVisibility(View.VISIBLE);
                TextView juJiaMode2RightTitle2 = juJiaMode2
                        .findViewById(R.id.jujia_mode2_right_title2);
                juJiaMode2RightTitle2
                        .setText(hotShopCustomCategoryList.get(2).Name);
                TextView juJiaMode2RightDetail2 = juJiaMode2
                        .findViewById(R.id.jujia_mode2_right_detail2);
                juJiaMode2RightDetail2
                        .setText(hotShopCustomCategoryList.get(2).Abstract);
                ImageView juJiaMode2RightImg2 = juJiaMode2
                        .findViewById(R.id.jujia_mode2_right_img2);
                imageLoader.displayImage(
                        hotShopCustomCategoryList.get(2).PicUrl,
                        juJiaMode2RightImg2, imageOptionsOther);
            }

            if (hotShopCustomCategoryList.size() < 4) {
                juJiaMode2RightLayLay3.setVisibility(View.GONE);
                juJiaMode2.findViewById(R.id.jujia_mode2_right_lay_lay3_s)
                        .setVisibility(View.GONE);
            } else {
                juJiaMode2RightLayLay3.setVisibility(View.VISIBLE);
                juJiaMode2.findViewById(R.id.jujia_mode2_right_lay_lay3_s)
                        .setVisibility(View.VISIBLE);
                TextView juJiaMode2RightTitle3 = juJiaMode2
                        .findViewById(R.id.jujia_mode2_right_title3);
                juJiaMode2RightTitle3
                        .setText(hotShopCustomCategoryList.get(3).Name);
                TextView juJiaMode2RightDetail3 = juJiaMode2
                        .findViewById(R.id.jujia_mode2_right_detail3);
                juJiaMode2RightDetail3
                        .setText(hotShopCustomCategoryList.get(3).Abstract);
                ImageView juJiaMode2RightImg3 = juJiaMode2
                        .findViewById(R.id.jujia_mode2_right_img3);
                imageLoader.displayImage(
                        hotShopCustomCategoryList.get(3).PicUrl,
                        juJiaMode2RightImg3, imageOptionsOther);
            }
            // The left tile is re-enabled because the empty branch disables it. All four handlers
            // capture the list from this call, so taps use the latest data. Slots past the list
            // size are GONE, so only visible slots receive taps.
            juJiaMode2LeftLay.setEnabled(true);
            juJiaMode2LeftLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processClick(hotShopCustomCategoryList.get(0));
                }
            });
            juJiaMode2RightLayLay1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processClick(hotShopCustomCategoryList.get(1));
                }
            });
            juJiaMode2RightLayLay2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processClick(hotShopCustomCategoryList.get(2));
                }
            });
            juJiaMode2RightLayLay3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processClick(hotShopCustomCategoryList.get(3));
                }
            });
        }
    }

    /**
     * Opens the product list for one category of one shop, but only when both the category id and
     * the shop id are positive. Otherwise the tap does nothing.
     */
    private void processClick(B_Hot_ShopCustomCategory hotShopCustomCategory) {
        int custom_categoryid = hotShopCustomCategory.ShopCustomCategoryID;
        String category_name = hotShopCustomCategory.Name;
        int shopid = hotShopCustomCategory.ShopID;
        if ((custom_categoryid > 0) && (shopid > 0)) {
            Intent intent = new Intent(getActivity(),
                    ProductListForShopCategoryActivity.class);
            intent.putExtra("Shop_CustomCategoryID", custom_categoryid);
            intent.putExtra("Product_CategoryName", category_name);
            intent.putExtra("shopid", shopid);
            intent.putExtra("Product_From", false);
            startActivity(intent);
        }
    }

    /**
     * Has no id check of its own; the grid listener in onResume tests ShopID > 0 before calling
     * it.
     */
    private void processClick(B_Hot_Shop hotShop) {
        int shopid = hotShop.ShopID;
        String shopName = hotShop.ShopName;
        Intent mainProductIntent = new Intent(getActivity(),
                ShopDetailActivity.class);
        mainProductIntent.putExtra("shopid", shopid);
        mainProductIntent.putExtra("Shop_Name", shopName);
        startActivity(mainProductIntent);
    }

    /**
     * Has no id check of its own; the grid listener in onResume tests ProductID > 0 before calling
     * it.
     */
    private void processClick(B_Hot_Product hotProduct) {
        int product_id = hotProduct.ProductID;
        String name = hotProduct.ProductName;
        Intent mainProductIntent = new Intent(getActivity(),
                ProductDetailMainActivity.class);
        mainProductIntent.putExtra("Product_ID", product_id);
        mainProductIntent.putExtra("Product_Name", name);
        startActivity(mainProductIntent);
    }

    /**
     * Drops any request runnables still waiting, so none of them starts while the page is paused.
     * Later triggers such as a refresh post fresh copies.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "JuJiaLifeFragment onPause");
        if (mHandler != null)
            removeRunnable();
    }

    /**
     * Releases nothing beyond the base class. Pending runnables were already removed in onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
