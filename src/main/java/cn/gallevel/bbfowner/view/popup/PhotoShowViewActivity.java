/*
 * Shows a single image, a file or a set of images in a full-screen screen, or hands audio and
 * video files to an outside player. Callers set a static file path with setPaperSource, and
 * optionally a bitmap with setPaperBitmap, before starting the activity. onCreate checks the
 * path's extension first. A media path launches an ACTION_VIEW intent and returns early. Otherwise
 * the path is decoded into the shared static bitmap and shown, an optional URL extra is loaded by
 * Glide into the same view, and an optional list extra fills a ViewPager2.
 */
package cn.gallevel.bbfowner.view.popup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.FileProvider7;
import cn.gallevel.bbfowner.adapter.recycler.SimpleRecyclerAdapter;
import cn.gallevel.bbfowner.adapter.recycler.ViewHolder;
import cn.gallevel.bbfowner.util.BitmapUtils;

import com.bumptech.glide.Glide;
import com.brirador.sgwy.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoShowViewActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance and outlives each one; onDestroy recycles it but
     * leaves the reference in place.
     */
    private static Bitmap paperBitmap = null;
    /**
     * Persists between launches until setPaperSource changes it; an empty value means no file to
     * decode.
     */
    private static String path = "";

    private ImageView mImageView;

    public static String PATH_URL = "path_url";
    public static String PHOTO_INFO = "photo_info";

    private ViewPager2 mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除title
        setContentView(R.layout.photo_shower);
        mImageView = (ImageView) findViewById(R.id.photo_show_img);
        mViewPager = (ViewPager2) findViewById(R.id.view_pager);
        // lastIndexOf > 0 matches the extension anywhere after the first character, so
        // "/a.mp3.jpg" is treated as audio.
        if (path.lastIndexOf(".amr") > 0 || path.lastIndexOf(".mp3") > 0|| path.lastIndexOf(".m4a") > 0){
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            FileProvider7.setIntentDataAndType(this, intent, "audio/*", new File(path), false);
            // Returning here skips image setup, so the back button listener is never attached.
            startActivityForResult(intent,GOTO_MEDIA);
            return;
        }
        if (path.lastIndexOf(".3gp") > 0 || path.lastIndexOf(".mp4") > 0){
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            FileProvider7.setIntentDataAndType(this, intent, "video/*", new File(path), false);
            startActivityForResult(intent,GOTO_MEDIA);
            return;
        }
        // An empty path skips decoding, so a bitmap set through setPaperBitmap is shown instead.
        if (!path.isEmpty()) {
            paperBitmap = BitmapUtils.decodeSampledBitmapFromFile(this, path);
        }
        if (paperBitmap != null) {
            mImageView.setImageBitmap(paperBitmap);
        }

        // Loaded after the bitmap into the same ImageView, so once Glide finishes, the URL image
        // replaces it.
        String url = getIntent().getStringExtra(PATH_URL);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(PhotoShowViewActivity.this).load(url)
                    .placeholder(R.drawable.default_icon)
                    .error(getResources().getDrawable(R.drawable.default_icon))
                    .into(mImageView);
        }

        Button backs = (Button) findViewById(R.id.back_button);
        backs.setOnClickListener((v) -> {
            finish();
        });

        ArrayList<String> imgs = getIntent().getStringArrayListExtra(PHOTO_INFO);
        // Without a list, the pager gets no adapter and only the single image is shown.
        if (imgs == null || imgs.isEmpty()) {
            return;
        }

        // Each page inflates the same photo_shower layout and loads its item string into that
        // layout's photo_show_img.
        mViewPager.setAdapter(new SimpleRecyclerAdapter<String>(PhotoShowViewActivity.this, imgs, R.layout.photo_shower) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                ImageView img = (ImageView) holder.getView(R.id.photo_show_img);
                Glide.with(PhotoShowViewActivity.this).load(item)
                        .placeholder(R.drawable.default_icon)
                        .error(PhotoShowViewActivity.this.getResources().getDrawable(R.drawable.default_icon))
                        .into(img);
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check stops a second recycle, because the static field keeps a bitmap that an
        // earlier instance already recycled.
        if (paperBitmap != null && !paperBitmap.isRecycled()) {
            paperBitmap.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    public static Bitmap getPaperBitmap() {
        return paperBitmap;
    }

    public static void setPaperBitmap(Bitmap paperBitmap) {
        PhotoShowViewActivity.paperBitmap = paperBitmap;
    }

    /**
     * Request code for the outside audio or video player.
     */
    private final int GOTO_MEDIA = 10;
    /**
     * onCreate reads this on the next launch; a null value makes onCreate throw at its first
     * lastIndexOf call.
     */
    public static void setPaperSource(String patha) {
        path = patha;

    }
}
