/*
 * Shows a set of electronic invoices as PDF pages in a ViewPager, one page for each
 * BAccountAddress passed in the launching intent under EXTRA_BEAN. When the pager creates a page,
 * its PDF URL is turned into a cache file named by the URL's md5 digest in a "pdf_dirs" directory.
 * If external storage is mounted and no cached copy exists, the file is downloaded behind a
 * loading dialog; otherwise the local path is opened directly. The toolbar shares the current
 * page's URL, steps between pages and keeps a current/total counter in step with scrolling.
 */
package com.alipay.sdk.pay.demo;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.BAccountAddress;
import cn.gallevel.bbfowner.util.FileSDCardUtil;
import cn.gallevel.bbfowner.util.ShareUtils;

import com.github.barteksc.pdfviewer.PDFView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.brirador.sgwy.R;

import java.io.File;
import java.util.ArrayList;

/**
 * @file SeeBillingActivity.java
 * @brief 看电子发票
 */
public class SeeBillingActivity extends BaseActivity  {
    /**
     * Intent key; the extra must be a serializable ArrayList of BAccountAddress.
     */
    public static final String EXTRA_BEAN = "extra_bean";
    /** 显示页码 */
    private TextView tvNum;
    /**
     * Previous and next arrows that move the pager by one page.
     */
    private ImageView ivLeft, ivRight;
    private ViewPager viewPager;
    /** 电子发票数据 */
    private ArrayList<BAccountAddress> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_see_billing);
        // initView must run first, because initData and initListener both use the views it looks
        // up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvNum = findViewById(R.id.tv_num);
        ivLeft = findViewById(R.id.iv_left);
        ivRight = findViewById(R.id.iv_right);
        viewPager = findViewById(R.id.view_pager);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // The extra is cast to ArrayList<BAccountAddress>, which is why the method suppresses the
        // unchecked warning.
        mData = (ArrayList<BAccountAddress>) getIntent().getSerializableExtra(EXTRA_BEAN);
        // Setting the adapter starts page creation, and each page created calls displayPDFView.
        viewPager.setAdapter(new VpAdapter());
    }

    private void initListener() {

        // 关闭
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 分享
        findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The invoice shared is the one on the page currently shown.
                int index = viewPager.getCurrentItem();
                String url = mData.get(index).RefBillPDFUrl;
                ShareUtils.share("电子发票", url, null);
            }
        });

        // 控制页码
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Also updated while scrolling, so the counter follows the first visible page;
                // e.g. position 0 of 3 shows "1/3".
                tvNum.setText((i + 1) + "/" + mData.size());
            }

            @Override
            public void onPageSelected(int i) {
                tvNum.setText((i + 1) + "/" + mData.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // 左右切换
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = viewPager.getCurrentItem();
                // ViewPager clamps the target into range, so pressing left on the first page, or
                // right on the last, leaves the page unchanged.
                viewPager.setCurrentItem(index - 1);
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = viewPager.getCurrentItem();
                viewPager.setCurrentItem(index + 1);
            }
        });
    }

    private void displayPDFView(String fileUrl, PDFView pdfView) {
        // The folder and file name come only from the URL, so the same invoice URL maps to the
        // same cached file (md5(url) + ".pdf") on every visit.
        String pdfDir = FileSDCardUtil.getInstance().getDiskFileDir(this, "pdf_dirs");
        String fileName = FileSDCardUtil.getInstance().md5Encryption(fileUrl) + ".pdf";

        // 有存储卡且本地无缓存时下载，否则打开本地文件
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && !FileSDCardUtil.getInstance().fileIsExists(pdfDir + "/" + fileName)) {
            HttpUtils utils = new HttpUtils();
            // Downloads straight to the cache path, so a finished download is found on the next
            // visit and not fetched again.
            utils.download(fileUrl, pdfDir + "/" + fileName, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // The dialog opened in onStart is dismissed on both success and failure.
                    dismissLoadingDialog();
                    openPDF(responseInfo.result, pdfView);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    dismissLoadingDialog();
                    // The library's error text is appended to the network error message.
                    toastShow("网络错误" + s);
                }

                @Override
                public void onStart() {
                    showLoadingDialog("正在加载文件");
                    super.onStart();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                }
            });
        } else {
            // Opens the cached copy at the same computed path.
            openPDF(new File(pdfDir + "/" + fileName), pdfView);
        }
    }

    private void openPDF(File file, PDFView pdfView) {
        // Skips loading when there is no file to open.
        if (file != null) {
            pdfView.fromFile(file).load();
        }
    }

    private class VpAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; the view is added to the container explicitly below.
            View view = LayoutInflater.from(SeeBillingActivity.this).inflate(R.layout.item_vp_adater_see_bill, null);
            PDFView pdfView = view.findViewById(R.id.pdf_view);
            // Each page starts its own load, so pages that the pager builds ahead of time also
            // download their PDFs.
            displayPDFView(mData.get(position).RefBillPDFUrl, pdfView);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the discarded page view; the PDF file stays in the cache directory.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by the View itself, because instantiateItem returns the view as
            // its key.
            return view == object;
        }
    }
}
