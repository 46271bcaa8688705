/*
 * Shows a first-run guide as a ViewPager of full-screen images. The images come either from the
 * comma-separated URLs in the EXIT_GUIDE_LIST extra, loaded with Glide, or, when that extra is
 * missing or empty, from three bundled drawables. The next button appears only on the last page.
 * Tapping it stores the optional EXIT_CREATE_TIME value and the install info, opens MainActivity
 * when logged in or LoginActivity otherwise, and closes the guide with an exit animation.
 */
package cn.gallevel.bbfowner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.gallevel.bbfowner.activity.userinfo.LoginActivity;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

    private ViewPager pager;
    private Button mBtnNext;
    private final String TAG = "GuideActivity";
    private int[] mArrayDrawable = { R.drawable.guide_7,R.drawable.guide_8,R.drawable.guide_9};
    public static final String EXIT_GUIDE_LIST="exit_guide_list";
    public static final String EXIT_CREATE_TIME="exit_create_time";
    /**
     * Filled only from the extra; it stays empty when the bundled images are used.
     */
    private List<String> DMCList = new ArrayList<>();
    private String guideList = "";
    private String createTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        pager = (ViewPager) findViewById(R.id.pager);
        mBtnNext = (Button) findViewById(R.id.a_btn_next);
        guideList = getIntent().getStringExtra(EXIT_GUIDE_LIST);
        createTime = getIntent().getStringExtra(EXIT_CREATE_TIME);
        if(!TextUtils.isEmpty(guideList)){
            LogUtils.d("guideList--->"+guideList);
            // "u1,u2" becomes two pages. Trailing empty pieces are dropped by split, but an inner
            // empty piece, as in "u1,,u2", still becomes a page.
            String[] guide = guideList.split(",");
            for (int i = 0, len = guide.length; i < len; i++) {
                DMCList.add(guide[i]);
            }
            pager.setAdapter(new DMCGuideAdapter(GuideActivity.this,DMCList));
        }else{
            pager.setAdapter(new GuideAdapter(GuideActivity.this));
        }
        // ViewPager does not call onPageSelected for the first page, so a single-image list must
        // show the button here. The bundled path has three pages and leaves DMCList empty, so this
        // never fires for it.
        if(DMCList.size() == 1){
            mBtnNext.setVisibility(View.VISIBLE);
        }
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // The last-page index must match the adapter chosen above: with the bundled
                // images, page 2 of 3 shows the button, and any other page hides it.
                if(TextUtils.isEmpty(guideList)){
                    if( i== mArrayDrawable.length -1){
                        mBtnNext.setVisibility(View.VISIBLE);
                    }else{
                        mBtnNext.setVisibility(View.GONE);
                    }
                }else{
                    if( i== DMCList.size()-1){
                        mBtnNext.setVisibility(View.VISIBLE);
                    }else{
                        mBtnNext.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or missing create time leaves the stored value unchanged.
                if(!TextUtils.isEmpty(createTime)){
                    LocalStoreSingleton.getInstance().storeAD_CREATE_TIME(createTime);
                }

                LocalStoreSingleton.getInstance().storeInstallInfo();
                Intent intent = new Intent();
                if (LocalStoreSingleton.getInstance().isLogin()) {
                    intent.setClass(GuideActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(GuideActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                // Called after startActivity and before finish, so the guide plays guide_dismiss
                // while the next screen appears without an animation.
                overridePendingTransition(R.anim.none, R.anim.guide_dismiss);
                finish();
            }
        });

    }

    /**
     * Page count is fixed by mArrayDrawable; each page is a new ImageView that destroyItem removes
     * from the pager.
     */
    public class GuideAdapter extends PagerAdapter{
        private Context context;
        public GuideAdapter(Context context) {
            this.context = context;
        }
        @Override
        public int getCount() {
            return mArrayDrawable.length;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity is the test.
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView layout = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);
            layout.setScaleType(ImageView.ScaleType.FIT_XY);
            // The bitmap is decoded again each time a page is created; nothing caches it.
            layout.setImageBitmap(readBitmap(mArrayDrawable[position]));
            ((ViewPager)container).addView(layout);
            return layout;
        }

        /**
         *  以最省内存的方式读取本地资源的图片
         */
        public Bitmap readBitmap(int resId){
            // RGB_565 uses 2 bytes per pixel with no alpha, against 4 for ARGB_8888: a 1080x1920
            // image takes about 4.1 MB instead of 8.3 MB.
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            //获取资源图片
            InputStream is = getResources().openRawResource(resId);
             return BitmapFactory.decodeStream(is,null,opt);
        }
    }

    /**
     * Holds the same list object as DMCList; page count follows its size.
     */
    public class DMCGuideAdapter extends PagerAdapter{
        private Context context;
        private List<String> imageList;
        public DMCGuideAdapter(Context context, List<String> imageList) {
            this.context = context;
            this.imageList = imageList;
        }
        @Override
        public int getCount() {
            return imageList.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Glide caches both the original and the resized image on disk, so revisiting a page
            // or showing the guide again can skip the network.
            Glide.with(context)
                    .load(imageList.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }
    }
}
