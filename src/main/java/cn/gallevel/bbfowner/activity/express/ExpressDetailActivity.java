/*
 * Shows one parcel's details, all taken from the launching Intent: the order number in the title
 * bar, recipient name, phone and arrival time. It also shows the precinct name from
 * LocalStoreSingleton and a QR code that encodes the order number. A marker view is visible only
 * when the status extra is 2. initView binds the views first, and initData then fills them.
 */
package cn.gallevel.bbfowner.activity.express;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.TitleBar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.brirador.sgwy.R;

//我的快递详情页
public class ExpressDetailActivity extends BaseActivity {

    private TitleBar mTitleBar;
    public static final String ORDER_NO = "ORDER_NO";
    public static final String USERMOBILE = "USERMOBILE";
    public static final String USERNAME = "USERNAME";
    public static final String ARRIVETIME = "ARRIVETIME";
    public static final String STATUS = "STATUS";
    private static final String TAG = "BalanceDetailActivity";

    private TextView mTvXiaoqu;//小区名称显示
    private TextView mTvUserName;//用户名
    private TextView mTvPhoneNum;//用户手机号

    private ImageView mImgQRCode; //二维码
    private TextView mTvReachTime;//到达时间
    private View mViewYilingqu; //已领取 可以显示或者隐藏


    private String ExpressOrderNO;
    private String UserName;
    private String UserMobile;
    private String ArriveTime;
    /**
     * Read from the STATUS extra with default 0; only the value 2 makes mViewYilingqu visible, and
     * any other value hides it.
     */
    private int Status;//2 为已领取

    private boolean isYilingqu;//是否已领取


    //handler 用于执行runnable
    private final Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_express_details);
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        // initData later replaces this title with the ORDER_NO extra.
        mTitleBar.setTitleMessage("3269482225");
        mTitleBar.setBackMessage("返回");
        mTitleBar.setActionMessage("");

        mTvXiaoqu = (TextView) findViewById(R.id.a_express_detail_tv_xiaoqu);
        mTvUserName = (TextView) findViewById(R.id.a_express_detail_tv_username);
        mTvPhoneNum = (TextView) findViewById(R.id.a_express_detail_tv_phone);

        mImgQRCode = (ImageView) findViewById(R.id.a_express_detail_img_qrcode);
        mTvReachTime = (TextView) findViewById(R.id.a_express_detail_tv_time);
        mViewYilingqu = findViewById(R.id.a_express_detail_view_yilingqu);

    }

    private void initData() {
        Intent intent = getIntent();
        ExpressOrderNO = intent.getStringExtra(ORDER_NO);
        UserName = intent.getStringExtra(USERNAME);
        UserMobile = intent.getStringExtra(USERMOBILE);
        ArriveTime = intent.getStringExtra(ARRIVETIME);

        mTitleBar.setTitleMessage(ExpressOrderNO);
        Status = intent.getIntExtra(STATUS, 0);

        //已领取操作
        if (Status == 2) {
            mViewYilingqu.setVisibility(View.VISIBLE);

        } else {
            mViewYilingqu.setVisibility(View.GONE);
        }
        mTvPhoneNum.setText(UserMobile);
        mTvReachTime.setText(ArriveTime);
        mTvUserName.setText(UserName);
        // The precinct name comes from the shared singleton rather than the Intent, wrapped in
        // dashes, so "X" shows as "-X-".
        mTvXiaoqu.setText("-" + LocalStoreSingleton.getInstance().PrecinctName + "-");
        // The QR bitmap is built on the main thread during onCreate, before the screen first
        // draws.
        mImgQRCode.setImageBitmap(getQRBitmap(ExpressOrderNO));


    }

    //生成二维码
    private Bitmap getQRBitmap(String orderNo) {

        //生成二维码
        BitMatrix matrix = null;
        try {
            // Both sides are 135 dp converted to pixels, so the matrix is square; encode signals
            // failure with WriterException.
            matrix = new MultiFormatWriter().encode(orderNo, BarcodeFormat.QR_CODE, Utils.dp2px(this, 135), Utils.dp2px(this, 135));
        } catch (WriterException e) {
            e.printStackTrace();
        }

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        // Pixels are row-major, at index y*width + x: for width 400 the module at x=3, y=2 goes to
        // index 803.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Set modules become opaque black and unset modules opaque white, since both
                    // values carry a full alpha byte.
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Offset 0 and a stride equal to width copy the whole array, row by row, into the bitmap.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back on the title bar only finishes the screen; there is no queued work to cancel here.
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();// 结束
            }

        });

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void runRunable() {
    }


}
