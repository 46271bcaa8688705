/*
 * Shows the signed-in owner's account details passed in through the launching intent, and lets the
 * user change the avatar, nickname, phone and password, open identity verification in a web page,
 * log out, or delete the account. An avatar change runs as a chain of activity results: the album
 * or camera result starts a system crop, and the crop result is decoded, rounded, written as a PNG
 * under the app data directory, then uploaded in two steps, first asking the server for an upload
 * URL and then posting the file there. mUriCrop is the state that links startPhotoZoom, the crop
 * result and the upload success handler, so a crop must have been started before
 * REQUEST_CODE_TAILORING arrives. Logout and account deletion both clear local login state, close
 * MainActivity and open LoginActivity, whether the server call succeeds or fails.
 */
package cn.gallevel.bbfowner.activity.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.userinfo.LoginActivity;
import cn.gallevel.bbfowner.activity.userinfo.ResetNicknameActivity;
import cn.gallevel.bbfowner.activity.userinfo.ResetPhoneActivity;
import cn.gallevel.bbfowner.activity.userinfo.ResetPwdActivity;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.BAccountInfo;
import cn.gallevel.bbfowner.data.bean.BAccountInfoUploadHeadPic;
import cn.gallevel.bbfowner.data.bean.BAccountLogin;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.new_model.utils.ToastUtil;
import cn.gallevel.bbfowner.util.ImageUtil;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.MediumBoldTextView;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.view.XTextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brirador.sgwy.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * @Description:个人信息
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes a serializable BAccountInfo; initData reads
     * it, and without it the views keep their layout text.
     */
    public static String EXTRA_USER_INFO = "extra_user_info";

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, so each must
     * stay distinct from the others.
     */
    private static final int REQUEST_CODE_NICK_NAME = 100;
    private static final int REQUEST_CODE_PHONE = 200;
    private static final int REQUEST_CODE_ALBUM = 300;
    private static final int REQUEST_CODE_PHOTOGRAPH = 400;
    private static final int REQUEST_CODE_TAILORING = 500; // 结果
    /**
     * Shares the value 100 with REQUEST_CODE_NICK_NAME without a clash, because permission answers
     * arrive in onRequestPermissionsResult and activity results in onActivityResult.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA_STATE = 100;
    /**
     * Result extra keys that onActivityResult reads for the new nickname and phone returned under
     * REQUEST_CODE_NICK_NAME and REQUEST_CODE_PHONE.
     */
    public static String NICK_NAME = "nickName";
    public static String PHONE = "Phone";
    private ImageView ivHeadImg;
    private TextView tvName;
    private XTextView tvIdentity, tvSex, tvNickName, tvEmail, tvPhone, tvCancellation, tvChangePwd;
    private MediumBoldTextView tvLogOut;
    /**
     * Where the crop activity writes its output. It is set in startPhotoZoom and read both when
     * the crop result is decoded and when the upload succeeds, to show the new head image.
     */
    private Uri mUriCrop;
    private TitleBar titleBar;
    /**
     * Account data from the launching intent; it is null when the extra is missing, and the
     * identity click handler reads its Status.
     */
    private BAccountInfo userInfoBean;
    private Bitmap portraitBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_user_info);
        // Views are looked up before initData fills them and before initListener attaches
        // handlers, so this order must hold.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        titleBar = findViewById(R.id.title_bar);
        tvName = findViewById(R.id.tv_name);
        ivHeadImg = findViewById(R.id.iv_head_img);
        tvIdentity = findViewById(R.id.tv_identity);
        tvNickName = findViewById(R.id.tv_nick_name);
        tvSex = findViewById(R.id.tv_sex);
        tvEmail = findViewById(R.id.tv_email);
        tvPhone = findViewById(R.id.tv_phone);
        tvCancellation = findViewById(R.id.tv_cancellation);
        tvChangePwd = findViewById(R.id.tv_change_pwd);
        tvLogOut = findViewById(R.id.tv_log_out);
        //沉浸式状态栏
        ImmersionBar.with(this)
                .titleBar(titleBar)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white) //导航栏颜色
                .init();
    }

    private void initListener() {
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                // Returns RESULT_OK to whichever activity started this page for a result, then
                // closes it.
                setResult(RESULT_OK);
                finish();
            }
        });

        ivHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickDialog();
            }
        });

        tvNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened for a result so that onActivityResult can show the new nickname under
                // REQUEST_CODE_NICK_NAME.
                startActivityForResult(new Intent(UserInfoActivity.this, ResetNicknameActivity.class), REQUEST_CODE_NICK_NAME);
            }
        });

        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(UserInfoActivity.this, ResetPhoneActivity.class), REQUEST_CODE_PHONE);
            }
        });

        tvChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a request code, so nothing on this page is updated after a
                // password change.
                startActivity(new Intent(UserInfoActivity.this, ResetPwdActivity.class));
            }
        });

        tvCancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnDialogListener from BaseActivity shows the confirmation; only confirm
                // starts the server call, and cancel does nothing.
                setOnDialogListener("确定注销当前账户?", new OnDialogListener() {
                    @Override
                    public void confirm() {
                        destructionUser();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        tvLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnDialogListener("确定退出当前账户?", new OnDialogListener() {
                    @Override
                    public void confirm() {
                        logout();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        // 实名认证
        tvIdentity.setOnClickListener(v -> {
            // A verified account (Status "1") ignores the tap, and any other status opens the city
            // selection web page. userInfoBean is dereferenced here, so the handler relies on the
            // intent extra having been present.
            if (!"1".equals(userInfoBean.Status)){

                String ServerUrl= LocalStoreSingleton.ServerUrl;
                // Keeps the part of the server URL before the first "property-service". For a URL
                // of the form base + "property-service/…" this yields base, and the web page path
                // is appended to it. If the marker is absent, the whole URL is kept.
                String temp=ServerUrl.split("property-service")[0];
                int OwnerID = LocalStoreSingleton.getInstance().getOwnerID();
                String NWExID = LocalStoreSingleton.getInstance().getExtID();
                // UserID is filled from getOwnerID as well, so ownerId and UserID in the query
                // carry the same number.
                int UserID = LocalStoreSingleton.getInstance().getOwnerID();

                Intent intent = new Intent(this, CommonWebView.class);
                intent.putExtra("CommonWebView_Title", "选择城市");
                // The query passes ownerId, NWExID, UserID and app=1 to the web page.
                intent.putExtra("CommonWebView_Url", temp+"O2OH5/dist/index.html#/subPackages/selectCity/index?ownerId="+OwnerID+"&NWExID="+NWExID+"&UserID="+UserID+"&app=1");
                startActivity(intent);
            }
        });
    }

    private void initData() {
        titleBar.setRightImageGone(View.GONE);
        titleBar.setActionMessage("");
        // getSerializableExtra gives null when the extra is absent; in that case the block below
        // is skipped and every field keeps its layout text.
        userInfoBean = (BAccountInfo) getIntent().getSerializableExtra(EXTRA_USER_INFO);
        if (userInfoBean != null) {
            tvName.setText(TextUtils.isEmpty(userInfoBean.NickName) ? "暂无昵称" : userInfoBean.NickName);
            ImageUtil.setCircleHead(this, userInfoBean.LogoUrl, ivHeadImg);
            // A Status other than "1", "2" or "0" matches no case and leaves the identity row as
            // laid out.
            switch (userInfoBean.Status) {
                case "1":
                    tvIdentity.setText("已认证");
                    // The verified state drops the right-hand arrow because tapping does nothing
                    // for it; the other two states show the arrow because a tap opens
                    // verification.
                    tvIdentity.setCompoundDrawables(null, null, null, null);
                    break;
                case "2":
                    tvIdentity.setText("拒绝");
                    tvIdentity.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.ic_right), null);
                    break;
                case "0":
                    tvIdentity.setText("未认证");
                    tvIdentity.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.ic_right), null);
                    break;
            }
            tvNickName.setText(!TextUtils.isEmpty(userInfoBean.NickName) ? userInfoBean.NickName : "暂无昵称");
            tvSex.setText(userInfoBean.SexName);
            // Email shows the placeholder whenever account data is present; no bean field is read
            // for it.
            tvEmail.setText("暂未填写");
            // Both branches yield the same text as getUserAccount: when the two strings are equal
            // the bean's copy is shown, otherwise the stored account is.
            tvPhone.setText(userInfoBean.MobilePhone.equals(LocalStoreSingleton.getInstance().getUserAccount()) ? userInfoBean.MobilePhone : LocalStoreSingleton.getInstance().getUserAccount());
        }
    }

    /**
     * 打开截图界面
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // The crop is written to crop.jpg in external storage, and this URI is kept in mUriCrop
        // for the crop result and the upload.
        mUriCrop = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/crop.jpg");
        // Uses the system crop intent with a 1:1 aspect and a 134 by 134 output, asking for both
        // inline data and a file at EXTRA_OUTPUT; onActivityResult reads only the file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 134);
        intent.putExtra("outputY", 134);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());//返回格式
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUriCrop);
        startActivityForResult(intent, REQUEST_CODE_TAILORING);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param bitmap
     */
    private void setPicToView(Bitmap bitmap) {
        if (bitmap != null) {
            // Passes 44 dp, converted to pixels for this screen's density, as the corner size;
            // only the rounded copy is saved.
            Bitmap cornerBitmap = ImageUtil.toRoundCorner(bitmap, Utils.dp2px(this, 44));

            //图片保存的路径，保存到应用私有数据目录中
            String path = Environment.getDataDirectory().getPath() + "/data/" + this.getPackageName();

            // The folder is the app's private data path, the data directory plus "/data/" plus the
            // package name, and it is created if missing before writing.
            File file = new File(path);
            //如果路径不存在
            if (!file.exists()) {
                //创建文件夹（多重目录）
                file.mkdirs();
            }
            // If compressing or writing fails, the exception is only printed, and the upload below
            // still runs with whatever file exists at that path.
            FileOutputStream fos = null;
            try {
                //写入到文件夹中
                fos = new FileOutputStream(file.getPath() + "/touxiang_bbf.png");
                // PNG is lossless, so the quality argument 100 has no effect.
                cornerBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush(); //刷新流
                fos.close(); //关闭流
                // Recycles only the rounded copy after it is written; the decoded input bitmap is
                // left to the garbage collector.
                cornerBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }


            //上传头像
            uploadImage(path + "/touxiang_bbf.png");
        }
    }

    /**
     * 上传头像图片
     *
     */
    private void uploadImage(String path) {
        // 获取图片存储地址
        HttpTaskReq<BAccountInfoUploadHeadPic> httpTaskReq = new HttpTaskReq<>();
        // Step one asks the server, through HttpTask, for an upload address; the file is sent only
        // after that call succeeds.
        httpTaskReq.t = new BAccountInfoUploadHeadPic();
        httpTaskReq.Data = httpTaskReq.t.getReqData();
        new HttpTask<>(new IHttpResponseHandler<BAccountInfoUploadHeadPic>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountInfoUploadHeadPic> res) {
                File file = new File(path);
                // The target URL comes from the response record, and the file is posted as the
                // multipart field "file" with the socket timeout from Constants.
                String url = res.record.getUrl();
                //params
                RequestParams params = new RequestParams();
                params.addBodyParameter("file", file);
                HttpUtils http = new HttpUtils();
                http.configSoTimeout(Constants.HTTP_SOCKET_OUT_TIME);
                http.send(HttpRequest.HttpMethod.POST,
                        url,
                        params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {

                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.d("头像上传成功：", " uploadImage mFileUploadHelper onSuccess");
                                // Shows the image at mUriCrop, the crop file in external storage,
                                // rather than the rounded PNG that was uploaded.
                                ImageUtil.setCircleHead(UserInfoActivity.this,mUriCrop,ivHeadImg);
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // An upload failure shows the HTTP error message as a toast, and
                                // nothing is retried.
                                toastShow(error.getMessage(),0);
                            }
                        });
            }

            @Override
            public void onFailure(Error e) {
                toastShow(e.getMessage(), 0);
            }
        }).execute(httpTaskReq);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK skip every case and only reach the superclass call.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_NICK_NAME:
                    // The new nickname replaces only this row's text; tvName at the top keeps the
                    // old value.
                    tvNickName.setText(data.getStringExtra(NICK_NAME));
                    break;
                case REQUEST_CODE_PHONE:
                    tvPhone.setText(data.getStringExtra(PHONE));
                    break;
                case REQUEST_CODE_ALBUM:
                    // An album result without data is dropped, and the early return also skips
                    // super.onActivityResult.
                    if (data == null) {
                        return;
                    }

                    startPhotoZoom(data.getData());
                    break;
                case REQUEST_CODE_PHOTOGRAPH:
                    // The camera writes to the file named in takePhotoByCamera, so this path must
                    // match the one passed as EXTRA_OUTPUT there.
                    startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/touxiang.png")));
                    break;
                case REQUEST_CODE_TAILORING:
                    try {
                        //就是这个BitMap存储我们需要的数据
                        Bitmap cameraBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mUriCrop));
                        setPicToView(cameraBitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 头像选择框
     */
    private void showPickDialog() {
        // The negative button opens the album, and the positive button goes through the camera
        // permission check; both paths end in onActivityResult.
        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //跳转到调用系统相册
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, REQUEST_CODE_ALBUM);
                    }
                })
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checkPermission();
                    }
                }).show();
    }

    /**
     * 调用系统照相机
     */
    private void takePhotoByCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "touxiang.png")));
        startActivityForResult(intent, REQUEST_CODE_PHOTOGRAPH);
    }

    /**
     * 判断照相机权限
     */
    private void checkPermission() {
        // There are three outcomes: if permission is granted the camera opens at once; after an
        // earlier denial a toast is shown without asking again; otherwise the system prompt
        // appears, and its answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //是否已经拒绝过一次
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.CAMERA)) {
                ToastUtil.show("已禁止拍照权限，请检查是否开启拍照权限");
            } else {
                //请求所需要的权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA_STATE);
            }
        } else {
            //拥有权限
            takePhotoByCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA_STATE:
                // An empty grantResults array, which an interrupted prompt can produce, counts as
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhotoByCamera();
                } else {
                    ToastUtil.show("此功能需要开启拍照权限");
                }
                break;
        }
    }

    // 退出登录
    private void logout() {
        // Shows the loading dialog, sends the logout request, then on either outcome clears local
        // login data, closes MainActivity through its static reference and opens LoginActivity.
        showLoadingDialog();
        HttpTaskReq<BAccountLogin> httpTaskReq = new HttpTaskReq<>();
        httpTaskReq.t = new BAccountLogin();
        httpTaskReq.Data = httpTaskReq.t.getLogoutReqData();
        new HttpTask<>(new IHttpResponseHandler<BAccountLogin>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountLogin> res) {
                dismissLoadingDialog();
                LocalStoreSingleton.getInstance().logout();
                // Only the success path also clears the stored shop URL.
                LocalStoreSingleton.getInstance().storeSHOP_URL("");
                Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                // Setting the static field to null after finish drops the reference to the closed
                // activity.
                MainActivity.activity.finish();
                MainActivity.activity = null;
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Error error) {
                toastShow(error.getMessage(), 0);
                dismissLoadingDialog();
                LocalStoreSingleton.getInstance().logout();
                Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                MainActivity.activity.finish();
                MainActivity.activity = null;
                startActivity(intent);
            }
        }).execute(httpTaskReq);
    }

    // 注销账户
    private void destructionUser() {
        showLoadingDialog();
        HttpTaskReq<BAccountLogin> httpTaskReq = new HttpTaskReq<>();
        httpTaskReq.t = new BAccountLogin();
        // Uses the same request and response type as logout, with the payload built by
        // destructionUser on BAccountLogin.
        httpTaskReq.Data = httpTaskReq.t.destructionUser();
        new HttpTask<>(new IHttpResponseHandler<BAccountLogin>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountLogin> res) {
                dismissLoadingDialog();
                LocalStoreSingleton.getInstance().logout();
                Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                MainActivity.activity.finish();
                MainActivity.activity = null;
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Error error) {
                toastShow(error.getMessage(), 0);
                dismissLoadingDialog();
                LocalStoreSingleton.getInstance().logout();
                Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                MainActivity.activity.finish();
                MainActivity.activity = null;
                startActivity(intent);
            }
        }).execute(httpTaskReq);
    }

    @Override
    protected void onDestroy() {
        // portraitBitmap is recycled only when it is non-null, and this happens before the
        // superclass teardown.
        if (portraitBitmap != null)
            portraitBitmap.recycle();
        super.onDestroy();
    }

}
