/*
 * Base fragment that, in onCreate, adds its activity to the application's activity list, builds
 * several Universal Image Loader option sets around the application's loading-mark drawable, and
 * records the package flags the application reports. Subclasses then get shared helpers: one
 * reused toast, a loading dialog shown and dismissed on the UI thread, alert dialogs whose buttons
 * call the current OnDialogListener, and a quantity dialog for buying a product that reports
 * changes through OnLiqigoumaiDialogListener. The dialog helpers share mutable fields
 * (mOnDialogListener, alertDialog, listener, count, mTvProductBuyNum). Buttons read the listener
 * fields at click time, so they call whichever listener was set last.
 */
package cn.gallevel.bbfowner.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class BaseFragment extends Fragment implements KeyContent {
    /**
     * Set in onCreate from the host activity's application, and null before that.
     */
    public BriraDorApplication mApplication;
    /**
     * Read at click time by the commit and custom dialog buttons, so a later setOnDialogListener
     * call also redirects buttons of dialogs that are already open.
     */
    public OnDialogListener mOnDialogListener;
    /**
     * Created on first use and then reused, so a new message replaces the text of the same toast
     * instead of stacking several toasts.
     */
    private Toast toast = null;
    /**
     * All set in onCreate; imageOptionsOther is set to null there.
     */
    public DisplayImageOptions imageOptionsNormal, imageOptionsLarge, imageOptionsCircle,
            imageOptionsNormalForActivity, imageOptionsNormalForPubuliu, imageOptionsNormalForAdapter,
            imageOptionsOther;
    /**
     * Filled once in onCreate from the application's package checks for the host activity; each
     * stays false until then.
     */
    public boolean isHSH = false, isDMC = false, isShengGao = false, isAKH = false, isMD = false, isLanDun = false, isXSC = false, isBinJiang = false, isZhongAn = false;
    /**
     * Only one loading dialog is tracked; showing a new one dismisses the previous one first.
     */
    private cn.gallevel.bbfowner.dialog.AlertDialog mLoadingDialog;
    /**
     * Becomes true or false inside the runnables posted to the UI thread, so it can lag briefly
     * behind the show or dismiss call.
     */
    protected boolean isDialogShowing = false;
    /**
     * Drawable id taken from the application's loading mark; most option sets use it as the
     * empty-URI and failed-load image.
     */
    private int mCurrentDrawable;

    /**
     * Last dialog shown by the public commit dialog, the custom dialog or the buy dialog; the
     * private four-argument commit dialog does not store its dialog here.
     */
    public AlertDialog alertDialog;
    /**
     * Receives quantity changes and the final confirm from the buy dialog; set by
     * setOnLijigoumaiDialogListener just before the dialog opens.
     */
    OnLiqigoumaiDialogListener listener;
    /**
     * Current quantity in the buy dialog; starts at 1 and is replaced by the caller's count each
     * time that dialog opens.
     */
    int count = 1;
    /**
     * Quantity text of the most recent buy dialog; null until showLijigomaiDialog has run, so
     * setBuyNum needs a buy dialog to have been opened first.
     */
    TextView mTvProductBuyNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BaseFragment", getClass().getName());
        // getActivity() must be non-null here, and the cast requires the application object to be
        // a BriraDorApplication.
        mApplication = (BriraDorApplication) getActivity().getApplication();
        // Nothing in this class removes the activity from the list again.
        mApplication.mActivityList.add(getActivity());
        mCurrentDrawable = BriraDorApplication.getInstance().getLoadingMark();
        // Disk caching only, with no memory cache, exact scaling to the target view and RGB_565,
        // which uses 2 bytes per pixel instead of 4 for ARGB_8888.
        imageOptionsNormalForActivity = new DisplayImageOptions.Builder() // 图片下载缓存策略配置
                .cacheInMemory(false).cacheOnDisk(true)
                .showImageForEmptyUri(mCurrentDrawable).showImageOnFail(mCurrentDrawable)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

        // Same caching and scaling as the activity set, and the view keeps its old image until the
        // new one is ready because it is not reset before loading.
        imageOptionsNormal = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)// 图片下载缓存策略配置
                .showImageForEmptyUri(mCurrentDrawable)
                .showImageOnFail(mCurrentDrawable).resetViewBeforeLoading(false)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

        // Adds memory caching, so rows that scroll back into view can reuse decoded bitmaps
        // without going to disk again.
        imageOptionsNormalForAdapter = new DisplayImageOptions.Builder() // 图片下载缓存策略配置
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(mCurrentDrawable).showImageOnFail(mCurrentDrawable)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
        // 瀑布流没有动画；
        imageOptionsNormalForPubuliu = new DisplayImageOptions.Builder() // 图片下载缓存策略配置
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(mCurrentDrawable).showImageOnFail(mCurrentDrawable)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(mCurrentDrawable).build();

        // Memory and disk caching with no scale type set, so the library's default scaling
        // applies.
        imageOptionsLarge = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(mCurrentDrawable).showImageOnFail(mCurrentDrawable)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Uses the launcher icon for the loading, empty and failed states, follows EXIF
        // orientation and stretches the image to fill the view exactly.
        imageOptionsCircle = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360))
                .displayer(new FadeInBitmapDisplayer(100)) /* 淡入淡出的动画 */
                .build();
        imageOptionsOther = null;

        // Computed once from the host activity at creation time, not on each use.
        isHSH = BriraDorApplication.getInstance().isPackageHSH(getActivity());
        isDMC = BriraDorApplication.getInstance().isPackageDMC(getActivity());
        isAKH = BriraDorApplication.getInstance().isPackageAKH(getActivity());
        isMD = BriraDorApplication.getInstance().isPackageMDWY(getActivity());
        isLanDun = BriraDorApplication.getInstance().isPackageLanDun(getActivity());
        isXSC = BriraDorApplication.getInstance().isPackageBriraDor(getActivity());
        isShengGao = BriraDorApplication.getInstance().isPackageShengGao(getActivity());
        isBinJiang = BriraDorApplication.getInstance().isPackageBinJiang(getActivity());
        isZhongAn = BriraDorApplication.getInstance().isPackageZhongAn(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示错误提示
     *
     * @param err
     */
    protected void toastShow(Error err) {
        // Shows the error's localized message; if that message is null, the string overload drops
        // it.
        toastShow(err.getLocalizedMessage());
    }


    /**
     * 显示提示消息。
     *
     * @param message 消息内容
     */
    protected void toastShow(String message) {
        toastShow(message, Toast.LENGTH_LONG);
    }

    /**
     * 显示提示消息。
     *
     * @param message 消息内容
     */
    protected void toastShow(String message, int time) {
        // Null, empty or one-character messages are ignored; for example "!" shows nothing.
        if (message == null || message.length() <= 1) return;
        // A reused toast keeps its first duration, because time only applies when the toast is
        // created.
        if (toast != null) {
            toast.setText(message);
        } else {
            // With no attached activity no toast can be built, so the call does nothing.
            if (getActivity() == null) {
                return;
            }
            toast = Toast.makeText(getActivity(), message, time);
        }
        toast.show();
    }

    /**
     * 显示（默认加载）等待对话框
     */
    protected void showLoadingDialog() {
        showLoadingDialog("加载中..");
    }

    /**
     * 显示等待对话框
     */
    protected void showLoadingDialog(final String message) {
        // Posts the work to the UI thread so callers on background threads can show the dialog.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Closes any loading dialog still on screen so only the newest one is referenced.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // DialogManager builds and shows the dialog; the returned instance is kept so
                // dismissLoadingDialog can close it.
                mLoadingDialog = DialogManager.getInstance().showLoading(getContext(), message);
                isDialogShowing = true;
            }

        });
    }

    /**
     * 关闭等待框
     */
    protected void dismissLoadingDialog() {
        // Returns quietly once the fragment is detached, since there is no activity to post to.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Cleared even when the dialog was not showing, so the next show starts with no
                // stale reference.
                mLoadingDialog = null;
                isDialogShowing = false;
            }
        });
    }

    /**
     * Title-only dialog: 确定 is the first button and 取消 the second, and both use whatever
     * mOnDialogListener is set at click time.
     */
    protected void showCommitDialog(String title) {
        showCommitDialog(title, "确定", "取消");
    }


    /**
     * Builds and shows a native alert dialog and stores it in alertDialog; a null title, subtitle
     * or button text leaves that part out.
     */
    public void showCommitDialog(String title, String subTitle, String buttonText1, String buttonText2, boolean cancel) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        if (title != null) {
            alertDialog.setTitle(title);
        }
        if (subTitle != null) {
            alertDialog.setMessage(subTitle);
        }
        // When cancel is true the back key and outside taps cannot close the dialog; when false
        // the builder's default, cancelable, stays.
        if (cancel) {
            alertDialog.setCancelable(false);
        }
        // buttonText1 goes in the negative slot and its click calls confirm; buttonText2 goes in
        // the positive slot and its click calls cancel.
        if (buttonText1 != null) {
            alertDialog.setNegativeButton(buttonText1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (mOnDialogListener != null) {
                        mOnDialogListener.confirm();
                    }
                }
            });
        }
        if (buttonText2 != null) {
            alertDialog.setPositiveButton(buttonText2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (mOnDialogListener != null) {
                        mOnDialogListener.cancel();
                    }
                }
            });
        }
        // show() both displays the dialog and returns it, so the field refers to the instance on
        // screen.
        this.alertDialog = alertDialog.show();
    }

    /**
     * 弹出提交dialog
     *
     * @param title
     */
    private void showCommitDialog(String title, String buttonText1, String buttonText2) {
        // No subtitle, and cancelable is left at the builder default.
        showCommitDialog(title, null, buttonText1, buttonText2, false);
    }

    /**
     * 为弹窗添加监听器
     *
     * @param title
     * @param buttonText1
     * @param buttonText2
     * @param l
     */
    public void setOnDialogListener(String title, String subTitle, String buttonText1, String buttonText2, boolean cancel, OnDialogListener l) {
        // The listener is stored before the dialog is built, so its buttons find it; it also stays
        // set for later dialogs.
        mOnDialogListener = l;
        showCommitDialog(title, subTitle, buttonText1, buttonText2, cancel);
    }

    /**
     * 为弹窗添加监听器
     *
     * @param title
     * @param buttonText1
     * @param buttonText2
     * @param l
     */
    public void setOnDialogListener(String title, String buttonText1, String buttonText2, OnDialogListener l) {
        // Same as the full variant, but with no subtitle and the dialog left cancelable.
        mOnDialogListener = l;
        showCommitDialog(title, buttonText1, buttonText2);
    }

    /**
     * 为弹窗添加监听器
     *
     * @param title
     * @param l
     */
    public void setOnDialogListener(String title, OnDialogListener l) {
        // Title-only variant with the default 确定 and 取消 buttons.
        mOnDialogListener = l;
        showCommitDialog(title);
    }


    /**
     * Single-button custom-layout dialog whose button calls confirm on the stored listener.
     */
    public void setOnCustomDialogListener(String title, String subTitle, String buttonText, OnDialogListener l) {
        mOnDialogListener = l;
        showCustomDialog(title, subTitle, buttonText);
    }

    /**
     * 为立即购买弹窗添加监听器
     *
     * @param product
     * @param mCount
     * @param l
     */
    public void setOnLijigoumaiDialogListener(B_Product product, int mCount, OnLiqigoumaiDialogListener l) {
        // The listener must be set before the dialog opens, because the quantity and confirm
        // buttons call it without a null check.
        this.listener = l;
        showLijigomaiDialog(product, mCount);
    }

    /**
     * Shows an empty native dialog and then replaces its window content with dialog_custom1, so
     * the views are looked up through the window.
     */
    public void showCustomDialog(String title, String subTitle, String buttonText) {
        alertDialog = new AlertDialog.Builder(getActivity()).show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_custom1);
        window.setGravity(Gravity.CENTER);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        inflater.inflate(R.layout.dialog_custom1, null);

        WindowManager.LayoutParams para = window.getAttributes();
        para.x = 200;
        TextView mTvTitle = (TextView) window.findViewById(R.id.title);
        TextView mTvSubTitle = (TextView) window.findViewById(R.id.subTitle);
        Button mBtnButton1 = (Button) window.findViewById(R.id.queding);

        // A null title or subtitle leaves the layout's own text in place.
        if (title != null) {
            mTvTitle.setText(title);
        }
        if (subTitle != null) {
            mTvSubTitle.setText(subTitle);
        }
        // Calls confirm before dismissing; mOnDialogListener must be non-null when this button is
        // tapped.
        mBtnButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogListener.confirm();
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Resets the buy quantity to 1 in both the count field and the visible text.
     */
    public void setBuyNum() {
        count = 1;
        mTvProductBuyNum.setText(String.valueOf(1));
    }

    /**
     * Sets the quantity without any range check; for example 0 is shown as is, while the minus
     * button only goes down from 2 or more.
     */
    public void setBuyNum(int num) {
        count = num;
        mTvProductBuyNum.setText(String.valueOf(num));
    }

    /**
     * 弹出立即购买
     */
    private void showLijigomaiDialog(B_Product product, final int mCount) {
        // Uses the same window-content replacement as showCustomDialog, with the dialog_lijigoumai
        // layout.
        alertDialog = new AlertDialog.Builder(getActivity()).show();
        // The starting quantity comes from the caller; for example mCount 3 shows 3, and one tap
        // on minus then reports 2.
        count = mCount;
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_lijigoumai);

        ImageView ivProductImage = (ImageView) window.findViewById(R.id.shopping_car_item_icon);
        // Only the first picture URL is shown, so getPicurls() must return an array with at least
        // one element.
        ImageLoader.getInstance().displayImage(product.getPicurls()[0], ivProductImage, imageOptionsNormal);
        TextView mTvProductName = (TextView) window.findViewById(R.id.shopping_car_item_right_title);
        mTvProductName.setText(product.ProductName);

        TextView mTvProductNewPrice = (TextView) window.findViewById(R.id.shopping_car_item_right_price);
        mTvProductNewPrice.setText(String.valueOf(product.Price));

        TextView mTvProductOldPrice = (TextView) window
                .findViewById(R.id.shopping_car_item_right_favorable_price);

        // Draws the original price with a line through it, next to the current price.
        mTvProductOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 文字中间划线
        mTvProductOldPrice.setText(String.valueOf(product.OriginalPrice));
        TextView mTvProductCellNum = (TextView) window
                .findViewById(R.id.shopping_car_item_right_sales_num);
        mTvProductCellNum.setText(String.valueOf(product.DealCount));
        // Kept in a field so setBuyNum can change the shown quantity from outside the dialog.
        mTvProductBuyNum = (TextView) window.findViewById(R.id.shopping_car_item_right_oper_num);
        mTvProductBuyNum.setText(String.valueOf(count));
        Button mBtnLess = (Button) window.findViewById(R.id.shopping_car_item_right_oper_less);
        mBtnLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count of 1 cannot go lower. The code clears mOnDialogListener so the notice's
                // only button triggers nothing, shows the notice, and does not call listener.less.
                if (count < 2) {
                    count = 1;
                    mOnDialogListener = null;
                    showCommitDialog("商品数量至少得一件", "确定");
                } else {
                    // Decrements, reports, then refreshes the text; for example 3 becomes 2 and
                    // less(2) is called.
                    count--;
                    listener.less(count);
                    mTvProductBuyNum.setText(String.valueOf(count));
                }
            }
        });
        Button mBtnAdd = (Button) window.findViewById(R.id.shopping_car_item_right_oper_add);
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit; each tap adds one and reports the new value through
                // add.
                count++;
                listener.add(count);
                mTvProductBuyNum.setText(String.valueOf(count));
            }
        });
        Button mBtnConfirm = (Button) window.findViewById(R.id.queding);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the final count to the listener, then closes the dialog.
                listener.confirm(count);
                alertDialog.dismiss();
            }
        });

    }

    /**
     * 弹出提交dialog
     *
     * @param title
     */
    private void showCommitDialog(String title, String buttonText) {
        // A null button text falls back to 确定, and no second button is added.
        showCommitDialog(title, null, buttonText == null ? "确定" : buttonText, null);
    }

    /**
     * 弹出提交dialog
     *
     * @param title
     */
    private void showCommitDialog(String title, String subTitle, String buttonText1, String buttonText2) {
        // Wires its buttons like the public overload, but the dialog is not stored in alertDialog
        // and setCancelable is never called.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        if (title != null) {
            alertDialog.setTitle(title);
        }
        if (subTitle != null) {
            alertDialog.setMessage(subTitle);
        }
        if (buttonText1 != null) {
            alertDialog.setNegativeButton(buttonText1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (mOnDialogListener != null) {
                        mOnDialogListener.confirm();
                    }
                }
            });
        }
        if (buttonText2 != null) {
            alertDialog.setPositiveButton(buttonText2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (mOnDialogListener != null) {
                        mOnDialogListener.cancel();
                    }
                }
            });
        }
        alertDialog.show();
    }

    /**
     * 弹出提交dialog 提示进入绑定家的界面
     */

    protected void gotoSelectMyAddressActivity() {
        // Only confirm acts: it opens the identity-verification page in CommonWebView with a URL
        // built from the stored server address and owner data.
        setOnDialogListener(getResources().getString(R.string.house_property_message), "确定", "取消", new OnDialogListener() {
            @Override
            public void confirm() {
                // The base is the part of ServerUrl before "property-service", so
                // X/property-service/Y gives X/. If the marker is absent, the whole ServerUrl is
                // used. The owner id is sent twice, as ownerId and as UserID.
                StringBuffer url = new StringBuffer()
                        .append(LocalStoreSingleton.ServerUrl.split("property-service")[0])
                        .append("O2OH5/dist/index.html#/subPackages/selectCity/index")
                        .append("?ownerId=")
                        .append(LocalStoreSingleton.getInstance().getOwnerID())
                        .append("&NWExID=")
                        .append(LocalStoreSingleton.getInstance().getExtID())
                        .append("&UserID=")
                        .append(LocalStoreSingleton.getInstance().getOwnerID())
                        .append("&app=1");
                Intent intent = new Intent(getActivity(), CommonWebView.class);
                intent.putExtra("CommonWebView_Title", "身份认证");
                intent.putExtra("CommonWebView_Url", url.toString());
                startActivity(intent);
            }

            // Does nothing; the button handler has already dismissed the dialog.
            @Override
            public void cancel() {


            }

        });
    }


    /**
     * Which button calls which method depends on the overload: commit dialogs call confirm from
     * their first button and cancel from their second, and the custom dialog calls only confirm.
     */
    public interface OnDialogListener {

        void confirm();

        void cancel();

    }

    /**
     * add and less receive the count after each change, and confirm receives the final count when
     * the confirm button is pressed.
     */
    public interface OnLiqigoumaiDialogListener {

        void confirm(int count);

        void add(int count);

        void less(int count);
    }
}
