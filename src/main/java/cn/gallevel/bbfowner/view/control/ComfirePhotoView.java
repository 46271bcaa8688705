/*
 * Shows a photo handed over through a sticky EventBus event, scaled to the screen height above the
 * bottom bar, lets the user optionally draw red lines on a copy of it, and saves that copy as a
 * JPEG whose path goes back to the caller. onCreate registers with EventBus first, which delivers
 * the sticky bitmap into bmp, and initView then waits for layout to size the image. bmp stays the
 * clean scaled source, while drawBitmap, its canvas and paint are the shared drawing state used by
 * the touch handler, the clear button and the save action.
 */
package cn.gallevel.bbfowner.view.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.dialog.AlertDialog;
import cn.gallevel.bbfowner.dialog.DialogManager;

import com.heytap.mcssdk.utils.LogUtil;
import com.brirador.sgwy.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComfirePhotoView extends Activity implements android.view.View.OnTouchListener {
    private String UrlImg = "";
    private int Type = 0;

    /**
     * Mutable copy of bmp that strokes are drawn onto and that is saved; null until the first
     * layout pass has run.
     */
    Bitmap drawBitmap;
    private Bitmap bmp;// 源图片
    private Canvas canvas;// 新的画布
    private Paint paint;// 画笔


    private LinearLayout llBack;
    private LinearLayout llClean;
    private LinearLayout llRemake;
    private LinearLayout bottom_LL;
    private View line1;
    private TextView takeTxt;
    private ImageView imageView;
    protected Context mContext;
    private Handler handler = new Handler();
    /**
     * Loading dialog now on screen, or null; showLoading and dismissLoading keep at most one
     * referenced.
     */
    private AlertDialog mLoadingDialog;

    final void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * Dismisses any earlier dialog first so it is not left showing with no reference to close it.
     */
    private void showLoading(String message) {
        dismissLoading();
        mLoadingDialog = DialogManager.getInstance().showLoading(mContext, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_camera_confirm_photo);

        mContext = this;
        // Registering must come before the null check, because EventBus hands the latest sticky
        // TakePhotoBean to onEventMainThread during register, and that is what sets bmp.
        EventBus.getDefault().register(this);
        // bmp is still null if no sticky event was posted or its bitmap was null or recycled; with
        // no source there is nothing to draw on, so the screen closes.
        if (bmp == null) {
            Toast.makeText(mContext, "涂鸦初始化失败", Toast.LENGTH_SHORT).show();

            finish();
            return;
        }

        initView();
        initListener();
    }

    private void initListener() {
        // Clearing first sets every pixel of drawBitmap to transparent with CLEAR, then redraws
        // the untouched bmp at the origin with SRC, which wipes out all strokes.
        llClean.setOnClickListener(view -> {
            paint = new Paint();
            // 设置画笔的混合模式
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            // 绘制图片
            canvas.drawBitmap(bmp, createMatrix(), paint);
            imageView.invalidate();

            // The paint used for clearing still carries the SRC transfer mode, so a fresh red
            // stroke paint replaces it before more drawing.
            paint = creatPaint();// 创建画笔
        });

        // Closes without setResult, so the caller receives RESULT_CANCELED.
        llRemake.setOnClickListener(view -> finish());

        llBack.setOnClickListener(view -> {
            // 999 is the custom result code the back button reports to the caller.
            setResult(999);
            finish();
        });

        takeTxt.setOnClickListener(view -> {
            // drawBitmap is null until the first layout pass has scaled the photo.
            if (drawBitmap == null || drawBitmap.isRecycled()) {
                Toast.makeText(mContext, "图片已回收", Toast.LENGTH_SHORT).show();
                return;
            }

            showLoading("处理中,请稍候...");
            // Compression and file writing run on the IO thread; the result is handled on the main
            // thread, where the dialog and activity can be touched.
            Observable.create(new ObservableOnSubscribe<File>() {
                @Override
                public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                    File file = getFile();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        // JPEG at quality 80, written into the new file from getFile.
                        drawBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.close();
                        System.gc();
                        emitter.onNext(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    } catch (Exception e) {
                        emitter.onError(new Throwable("获取图片失败" + "\n" + e.getMessage() + "\n" + e.getClass().getName()));
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<File>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(File file) {
                            dismissLoading();
                            Intent intent = new Intent();
                            intent.putExtra("ImagaName", file.getAbsolutePath());
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoading();
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });

    }

    /**
     * Sticky delivery means a bitmap posted before this activity registered still arrives, during
     * register in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(TakePhotoBean msg) {
        LogUtil.d("------------------------------照片byte数组");
        // A null or recycled bitmap leaves bmp null, which makes onCreate close the screen.
        if (msg.Bitmap == null || msg.Bitmap.isRecycled()) {
            Toast.makeText(mContext, "涂鸦失败", Toast.LENGTH_SHORT).show();
        } else {
            bmp = msg.Bitmap;

            // Removing the consumed event keeps a later instance of this screen from receiving the
            // same bitmap again.
            EventBus.getDefault().removeStickyEvent(msg);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        System.gc();

        super.onDestroy();
    }

    void initView() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        ph = metric.heightPixels;
        pw = metric.widthPixels;
        // Type and isCanDraw come from intent extras; isCanDraw stays false when the extra is
        // absent.
        if (getIntent().hasExtra("Type"))
            Type = getIntent().getIntExtra("Type", 0);
        if (getIntent().hasExtra("isCanDraw")) {
            isCanDraw = getIntent().getBooleanExtra("isCanDraw", false);
        }

        bottom_LL = findViewById(R.id.bottom_LL);
        imageView = findViewById(R.id.img_preview);
        llBack = findViewById(R.id.back_LL);
        llClean = findViewById(R.id.clean_LL);
        llRemake = findViewById(R.id.retack_LL);
        llBack = findViewById(R.id.back_LL);
        line1 = findViewById(R.id.line1);
        takeTxt = findViewById(R.id.takeTxt);

        // The bottom bar height is only known after layout, so scaling waits for the first global
        // layout.
        bottom_LL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so later layout passes do not rescale bmp and replace
                // drawBitmap, which would drop the strokes.
                bottom_LL.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                py = bottom_LL.getHeight();
                // Scales to the space above the bottom bar, keeping aspect ratio: with ph 1280, a
                // 160px bar and a 720x1600 photo, ratio is 1120/1600 = 0.7, giving 504x1120.
                float ratio = (float) ((ph - py) * 1.0 / bmp.getHeight());
                bmp = big(bmp, bmp.getWidth() * ratio, ph - py);
                // A bitmap created from size and config is mutable, which the Canvas requires; bmp
                // itself is only read from.
                drawBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
                Log.d("OMG2", drawBitmap.getHeight() + "---" + drawBitmap.getWidth());
                canvas = createCanvas(drawBitmap);// 在新位图上创建画布
                paint = creatPaint();// 创建画笔
                canvas.drawBitmap(bmp, 0, 0, paint);
                imageView.setImageBitmap(drawBitmap);// 显示新的位图


                // Touch drawing and the clear button are only enabled when the caller allowed
                // drawing.
                if (isCanDraw) {
                    line1.setVisibility(View.VISIBLE);
                    llClean.setVisibility(View.VISIBLE);
                    imageView.setOnTouchListener(ComfirePhotoView.this);
                } else {
                    line1.setVisibility(View.GONE);
                    llClean.setVisibility(View.GONE);
                }
            }

        });

    }

    /**
     * Scales the two axes independently through a filtered matrix, so aspect ratio is kept only
     * when the caller passes proportional sizes, as initView does.
     */
    public static Bitmap big(Bitmap bitmap, float width, float height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = width / w;
        float scaleHeight = height / h;
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }


    /**
     * Builds PARENT_PATH + BriraDor/TakePhoto/<yyyyMM>/IMG_<yyyyMMdd_HHmmss>.jpg, creating the
     * month folder if needed; names go down to the second, so two saves in the same second share
     * one path.
     */
    final File getFile() {
        Date d1 = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
        File file = new File(Constants.PARENT_PATH + "BriraDor/" + "TakePhoto" + "/" + simpleDateFormat.format(d1) + "/");
        if (!file.exists()) {
            file.mkdirs();
        }
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String name = simpleDateFormat2.format(d1);

        return new File(file, name + ".jpg");
    }


    /**
     * Screen height and width in pixels, overwritten in initView; py holds the bottom bar height.
     */
    private int ph = 1280, pw = 720;
    private int py = 0;

    private Canvas createCanvas(Bitmap drawBitmap) {
        return new Canvas(drawBitmap);
    }

    /**
     * Red, 10px stroke used for finger lines; the clear handler rebuilds it after resetting.
     */
    private Paint creatPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(10);

        return paint;
    }

    private Matrix createMatrix() {
        return new Matrix();
    }

    /**
     * Decodes the image at uri in two passes, bounds only and then pixels, subsampling only when
     * both ratios exceed 1: a 3000x4000 image on a 720x1280 screen gives ratios 4 and 3, so
     * inSampleSize is 4. Returns null if the stream cannot be opened.
     */
    private Bitmap loadBitmap(Uri uri) {
        Bitmap tbmp = null;
        try {
            // ----为防止向imageView传入超大的bitmap,而导致内存不足,这里设置为加载一个缩小版本的位图
            // 获取屏幕宽度和高度
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;

            // 从文件载入一个图片到一个位图对象
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;// 利用此参数不获取图片，而只是获取图片的大小，以节省资源
            Bitmap bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
            // 计算bmp的宽高度是超过指定兴趣区域的多少倍
            int heightRatio = (int) Math.ceil(options.outHeight / screenHeight);
            int widthRatio = (int) Math.ceil(options.outWidth / screenWidth);
            // 设定选项,把图片按比例压缩矮屏幕
            if (heightRatio > 1 && widthRatio > 1) {
                if (heightRatio > widthRatio) {
                    options.inSampleSize = heightRatio;// 如果高度倍数高则按高度压缩bmp
                } else {
                    options.inSampleSize = widthRatio;// 如果宽度倍数高则按宽度压缩bmp
                }
            }

            options.inJustDecodeBounds = false;


            tbmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return tbmp;
    }

    /**
     * Last touch point in view coordinates; each move draws from it and then advances it, so a
     * stroke is a chain of short segments.
     */
    private float downX = 0, downY = 0, upX = 0, upY = 0;
    private Boolean isCanDraw = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 手指压下屏幕
                downX = event.getX();
                downY = event.getY();
                break;
            // 触点移动动作
            case MotionEvent.ACTION_MOVE:
                upX = event.getX();
                upY = event.getY();
                // 绘制线
                canvas.drawLine(downX, downY, upX, upY, paint);
                imageView.invalidate();
                downX = upX;
                downY = upY;
                break;
            // 手指离开屏幕
            case MotionEvent.ACTION_UP:
                // Final segment to the lift point; the start is not advanced because the next DOWN
                // resets it.
                upX = event.getX();
                upY = event.getY();
                // 绘制线
                canvas.drawLine(downX, downY, upX, upY, paint);
                imageView.invalidate();
                break;
        }
        // Returning true keeps this view receiving the MOVE and UP events of the gesture.
        return true;
    }


}
