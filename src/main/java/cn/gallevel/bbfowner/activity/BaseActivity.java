/*
 * Base activity that gives every screen shared setup and dialog helpers. On creation it hides the
 * title bar and adds itself to the application's activity list, which onDestroy undoes. It also
 * builds four image-loading option sets that all show the application's loading drawable for empty
 * or failed URIs. Subclasses then call helpers for a reused toast, a loading dialog run on the UI
 * thread, several confirm/cancel dialogs and a purchase-quantity dialog. The set… methods for
 * dialogs store their callback in the single mOnDialogListener field, so opening a dialog this way
 * replaces the callback of any earlier one still on screen.
 */
package cn.gallevel.bbfowner.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.B_Product;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.content.KeyContent;
import cn.gallevel.bbfowner.dialog.DialogManager;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class BaseActivity extends Activity implements KeyContent{
    /**
     * Static, so the value is shared by every activity instance in the process and stays empty
     * until some code assigns it.
     */
    public static String username = "";
    public static String userpsd = "";

    protected Context mContext;
    public BriraDorApplication mApplication;
    /**
     * One toast is kept and reused by toastShow, so a new message replaces the text of the visible
     * toast instead of stacking another one.
     */
    private Toast toast = null;
    /**
     * Follows the tasks posted to the UI thread, not the calls: it turns true when
     * showLoadingDialog's task runs and false when dismissLoadingDialog's task runs.
     */
    protected boolean isDialogShowing = false;

    private cn.gallevel.bbfowner.dialog.AlertDialog mLoadingDialog;
    /**
     * Read by the dialog button handlers at click time, not when the handler is made, so the last
     * setter call decides which listener any open dialog reports to.
     */
    private OnDialogListener mOnDialogListener;
    /**
     * Drawable resource id from the application, used as the empty-URI and failure image in every
     * option set built in onCreate.
     */
    private int mCurrentLoadingDrawable;

    public DisplayImageOptions imageOptionsNormalForActivity;//普通使用,无淡入效果
    public DisplayImageOptions defaultLoadImageOptions;
    public DisplayImageOptions imageOptionsLarge;
    public DisplayImageOptions imageOptions;

    /**
     * Purchase-dialog state (quantity view, current quantity, listener); it only ever refers to
     * the most recently shown purchase dialog.
     */
    TextView mTvProductBuyNum;
    int count=1;
    OnLiqigoumaiDialogListener listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BaseActivity",getClass().getName());
        // requestWindowFeature must run before any setContentView call, so subclasses must call
        // super.onCreate before setting their layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        mApplication = (BriraDorApplication) getApplication();
        // Paired with the removal in onDestroy; a subclass that overrides onDestroy without
        // calling super leaves its activity in this list.
        mApplication.mActivityList.add(this);
        mCurrentLoadingDrawable = BriraDorApplication.getInstance().getLoadingMark();


        // RGB_565 stores two bytes per pixel instead of four for ARGB_8888, so a 1000x1000 image
        // takes about 2 MB instead of 4 MB; memory cache is off, disk cache on.
        imageOptionsNormalForActivity = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true)
                .showImageForEmptyUri(mCurrentLoadingDrawable)
                .showImageOnFail(mCurrentLoadingDrawable)
                .resetViewBeforeLoading(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Same as the set above plus EXACTLY scaling, so bitmaps are decoded down to the target
        // view size rather than kept at full size.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true)
                .showImageForEmptyUri(mCurrentLoadingDrawable)
                .showImageOnFail(mCurrentLoadingDrawable)
                .resetViewBeforeLoading(false)// 默认
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // No bitmapConfig is set, so unlike the two sets above this one decodes in the library's
        // default format.
        defaultLoadImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true)
                .showImageForEmptyUri(mCurrentLoadingDrawable)//url为空
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(mCurrentLoadingDrawable)//加载失败
                .build();

        // The only set with memory caching on, so its images stay in RAM between views; no scale
        // type is given, leaving the library default.
        imageOptionsLarge = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(mCurrentLoadingDrawable)
                .showImageOnFail(mCurrentLoadingDrawable)
                .build();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        mApplication.mActivityList.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        IntentFilter iFilter = new IntentFilter(
                Intent.ACTION_MEDIA_MOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        iFilter.addAction(Intent.ACTION_MEDIA_SHARED);
        iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        iFilter.addDataScheme("file");

        super.onResume();
    }

    /**
     * Shows the error's localized message; a null message is then dropped by the null check in
     * toastShow(String, int).
     */
    protected void toastShow(Error error) {
        toastShow(error.getLocalizedMessage());
    }

    protected void toastShow(String content) {
        toastShow(content, Toast.LENGTH_SHORT);
    }

    public void toastShow(String content, int len_long_short) {
        // Null is ignored, and so is any text of one character or less, so an empty or one-letter
        // message shows nothing. The first shown message creates the toast with the given
        // duration; later calls only swap its text, so len_long_short only takes effect on the
        // first toast.
        if(content == null){
            return;
        }else if (content.length() > 1) {
            if (toast != null) {
                toast.setText(content);
            } else {
                toast = Toast.makeText(this, content, len_long_short);
            }
            toast.show();
        }
    }

    protected void showLoadingDialog() {
        showLoadingDialog("加载中..");
    }

    protected void showLoadingDialog(final String text) {
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise, so background callbacks may call this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 若上一个Dialog没有隐藏, 隐藏之
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mLoadingDialog = DialogManager.getInstance().showLoading(mContext,text);
                isDialogShowing = true;
            }
        });
    }

    public void dismissLoadingDialog() {
        // Once the activity is finishing nothing is posted, so mLoadingDialog and isDialogShowing
        // keep their values.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Cleared even when the dialog was not showing, so the next showLoadingDialog
                // starts without a stale reference.
                mLoadingDialog = null;
                isDialogShowing = false;
            }
        });
    }

    /**
     * Two-button callback used by the dialog helpers; which method fires depends on the click
     * handlers of the dialog actually shown.
     */
    public interface OnDialogListener {
        public void confirm();

        public void cancel();
    }
    public AlertDialog alertDialog;

    /**
     * The listener is stored before the dialog is built because the button handlers read
     * mOnDialogListener only when clicked.
     */
    public void setOnRegisterDialogListener(String title, OnDialogListener listener) {
        mOnDialogListener = listener;
        showRegisterDialog(title);
    }

    private void showRegisterDialog(String content) {
        // The dialog is shown first so its window exists; setContentView then replaces the whole
        // dialog content with the register layout.
        AlertDialog dialog = new AlertDialog.Builder(this).show();
        alertDialog = dialog;
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_register);
        Button tv_confirm = (Button) window.findViewById(R.id.dialog_btn_confirm);
        Button tv_cancel = (Button) window.findViewById(R.id.dialog_btn_cancel);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses this dialog itself; closing it is left to the listener,
                // for example through alertDialog.
                mOnDialogListener.confirm();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogListener.cancel();
            }
        });

    }

    public void setOnDialogListener(String title, OnDialogListener listener) {
        mOnDialogListener = listener;
        showCommitDialog(title);
    }
    public void setOnDialogListener(String title,String message, OnDialogListener listener) {
        mOnDialogListener = listener;
        showCommitDialog(title,message);
    }

    /**
     * Passes a null message, so text becomes the first button label and text2 the second label.
     */
    public void setOnDialogListener(String title, String text, String text2,
                                    OnDialogListener listener) {
        setOnDialogListener(title, null, text, text2, listener);
    }

    public void setOnDialogListener(String t,String message, String positiveButton,
                                    String negButtonText,  OnDialogListener mOnDialogListener) {
        this. mOnDialogListener = mOnDialogListener;
        showCommitDialog(t, message, positiveButton, negButtonText);
    }

    public void setOnDialogListener(String t,String message, String positiveButton,
                String negButtonText, boolean onTouchCanceled, OnDialogListener mOnDialogListener) {
        this. mOnDialogListener = mOnDialogListener;
        showCommitDialog(t, message, positiveButton, negButtonText, onTouchCanceled);
    }

    public void setOnCustomDialogListener(String t,String message, String positiveButton, OnDialogListener mOnDialogListener) {
        this. mOnDialogListener = mOnDialogListener;
        showCustomDialog(t, message, positiveButton);
    }
    /**
     * Builds a standard builder dialog through the five-argument showCommitDialog with
     * onTouchCanceled false, so the dialog stays cancelable.
     */
    public void setOnCustomDialogListener(String t,String message, String positiveButton, String negButtonText,OnDialogListener mOnDialogListener) {
        this. mOnDialogListener = mOnDialogListener;
        showCommitDialog(t, message, positiveButton, negButtonText,false);
    }

    public void showCustomDialog(String t,String message, String positiveButton ) {
        AlertDialog dialog = new AlertDialog.Builder(this).show();
        alertDialog = dialog;
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_custom1);
        window.setGravity(Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_custom1, null);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 200;
        TextView title = (TextView) window.findViewById(R.id.title);
        TextView subTitle = (TextView) window.findViewById(R.id.subTitle);
        Button queding = (Button) window.findViewById(R.id.queding);
        String message1 = message;
        // A null title or message leaves whatever text the layout already holds.
        if (t!=null){
            title.setText(t);
        }
        if(message1!=null){
            subTitle.setText(message1);
        }
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional here; the dialog is closed through the alertDialog
                // field after the callback runs.
                if(mOnDialogListener!=null){
                    mOnDialogListener.confirm();
                }
               if(alertDialog!=null){
                   alertDialog.dismiss();
               }
            }
        });
    }

    private void showCommitDialog(String t) {
        // Null labels reach the three-argument overload, which substitutes 确定 and 取消 as the
        // default button texts.
        showCommitDialog(t, null, null);
    }

    private void showCommitDialog(String t, String positiveButtonText, String negButtonText) {
        showCommitDialog(t, null, positiveButtonText == null ? "确定" : positiveButtonText,
                negButtonText == null ? "取消" : negButtonText);
    }
    /**
     * Passes a null second label, so the dialog gets a single button, with 确定 as its default text.
     */
    private void showCommitDialog(String t, String positiveButtonText) {
        showCommitDialog(t, null, positiveButtonText == null ? "确定" : positiveButtonText, null);
    }

    private void showCommitDialog(String t, String message, String positiveButton,
                                  String negButtonText) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Each part is added only when non-null, so with both labels null the dialog has no
        // buttons and only back or an outside touch closes it.
        if (t != null) {
            alert.setTitle(t);
        }
        if (message != null) {
            alert.setMessage(message);
        }

        if (positiveButton != null) {
            alert.setNegativeButton(positiveButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Null-checked because the purchase dialog clears mOnDialogListener before
                    // showing its one-button warning, whose button then only dismisses.
                    if (mOnDialogListener != null) {
                        mOnDialogListener.confirm();
                    }
                }
            });
        }

        if (negButtonText != null) {
            alert.setPositiveButton(negButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    if (mOnDialogListener != null) {
                        mOnDialogListener.cancel();
                    }
                }
            });
        }
        alert.show();
    }

    public void showCommitDialog(String t,String message, String positiveButton,
            String negButtonText, boolean onTouchCanceled) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        if (t != null) {
            alert.setTitle(t);
        }
        if (message != null) {
            alert.setMessage(message);
        }
        // True makes the dialog non-cancelable, so back presses and outside touches are ignored;
        // false leaves the builder's default.
        if (onTouchCanceled) {
            alert.setCancelable(false);
        }

        if (positiveButton != null) {
            alert.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (mOnDialogListener != null) {
                        mOnDialogListener.confirm();
                    }
                }
            });
        }

        if (negButtonText != null) {
            alert.setNegativeButton(negButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    if (mOnDialogListener != null) {
                        mOnDialogListener.cancel();
                    }
                }
            });
        }
        // Kept in alertDialog so callers and subclasses can dismiss this dialog later.
        alertDialog= alert.show();
    }
    public void getDataFailDialog() {
        // The second string goes through setOnDialogListener(title, message, listener) into the
        // two-argument showCommitDialog as the button label, giving one button whose confirm
        // finishes the activity.
        setOnDialogListener("数据获取失败", "确定", new OnDialogListener() {
            @Override
            public void confirm() {
                finish();
            }

            @Override
            public void cancel() {

            }
        });
    }
    //通过接口回调来实现监听者模式，最后方式来实现数据交互。
    public interface OnLiqigoumaiDialogListener {
        void add(int i);

        void less(int i);

        void confirm(int i);
    }
    /**
     * The listener goes into its own field rather than mOnDialogListener, so the other dialog
     * helpers do not replace it.
     */
    public void setOnLijigoumaiDialogListener(B_Product b_product, int num, OnLiqigoumaiDialogListener listener) {
        this. listener = listener;
        showLijigomaiDialog(b_product,num);
    }

    /**
     * Both setters need the purchase dialog to have been shown first, since mTvProductBuyNum is
     * assigned only in showLijigomaiDialog; neither one calls the listener.
     */
    public void setBuyNum() {
        count = 1;
        mTvProductBuyNum.setText(String.valueOf(1));
    }
    public void setBuyNum(int num) {
        count = num;
        mTvProductBuyNum.setText(String.valueOf(num));
    }


    private void showLijigomaiDialog(B_Product b_product,int i) {
        AlertDialog dialog = new AlertDialog.Builder(this).show();
        alertDialog = dialog;
        // The starting quantity comes from the caller; for i = 3 the dialog shows 3 and one
        // decrease calls less(2).
        count=i;
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_lijigoumai);

        ImageView productImg = (ImageView) window.findViewById(R.id.shopping_car_item_icon);
        // Uses the first picture URL, so getPicurls() must return at least one entry.
        ImageLoader.getInstance().displayImage(b_product.getPicurls()[0], productImg, imageOptions);
        TextView productTitle = (TextView) window.findViewById(R.id.shopping_car_item_right_title);
        productTitle.setText(b_product.ProductName);
        TextView productCurrentPrice = (TextView) window.findViewById(R.id.shopping_car_item_right_price);
        productCurrentPrice.setText(String.valueOf(b_product.Price));
        TextView productOldPrice = (TextView) window.findViewById(R.id.shopping_car_item_right_favorable_price);
        productOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        productOldPrice.setText(String.valueOf(b_product.OriginalPrice));
        TextView productSaleCount = (TextView) window.findViewById(R.id.shopping_car_item_right_sales_num);
        productSaleCount.setText(String.valueOf(b_product.DealCount));

        mTvProductBuyNum = (TextView) window.findViewById(R.id.shopping_car_item_right_oper_num);
        mTvProductBuyNum.setText(String.valueOf(count));
        Button buttonLess = (Button) window.findViewById(R.id.shopping_car_item_right_oper_less);
        buttonLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At a count of 1 or less the count is pinned to 1 and a one-button warning is
                // shown instead of calling less; mOnDialogListener is cleared first so the
                // warning's button only closes it. At 2, one press gives 1 and less(1).
                if (count < 2) {
                    count=1;
                    mOnDialogListener = null;
                    showCommitDialog("商品数量至少得一件","确定");
                } else {
                    count--;
                    listener.less(count);
                    mTvProductBuyNum.setText(String.valueOf(count));
                }
            }
        });
        Button buttonAdd = (Button) window.findViewById(R.id.shopping_car_item_right_oper_add);
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit; each press calls add with the new count, so 1 becomes 2
                // and add(2) is called.
                count++;
                listener.add(count);
                mTvProductBuyNum.setText(String.valueOf(count));
            }
        });
        Button enterBuy = (Button) window.findViewById(R.id.queding);
        enterBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the final count, then closes through alertDialog; the decrease warning
                // does not assign alertDialog, so it still refers to this dialog unless another
                // helper opened one meanwhile.
                listener.confirm(count);
                alertDialog.dismiss();
            }
        });

    }

    protected void gotoSelectMyAddressActivity(final Activity activity) {
        // After confirmation, opens CommonWebView on a page URL built from the server URL and the
        // stored owner and ext ids.
        setOnDialogListener(getResources().getString(R.string.house_property_message), "确定", "取消", new OnDialogListener() {
            @Override
            public void confirm() {
                StringBuffer stringBuffer = new StringBuffer();
                // split(...)[0] keeps the text before the first property-service, so
                // a/property-service/b gives a/; without that text the whole ServerUrl is kept.
                // The owner id is sent as both ownerId and UserID.
                stringBuffer.append(LocalStoreSingleton.ServerUrl.split("property-service")[0])
                        .append("O2OH5/dist/index.html#/subPackages/selectCity/index")
                        .append("?ownerId=").append(LocalStoreSingleton.getInstance().getOwnerID())
                        .append("&NWExID=").append(LocalStoreSingleton.getInstance().getExtID())
                        .append("&UserID=").append(LocalStoreSingleton.getInstance().getOwnerID())
                        .append("&app=1");
                // The intent is built from the activity passed in but started from this one.
                Intent mapWebPage = new Intent(activity, CommonWebView.class);
                mapWebPage.putExtra("CommonWebView_Title", "身份认证");
                mapWebPage.putExtra("CommonWebView_Url", stringBuffer.toString());
                startActivity(mapWebPage);
            }

            @Override
            public void cancel() {

            }
        });
    }
}
