/*
 * Android screen that shows the signed-in user's profile (avatar, nickname, account) and links to
 * the edit pages, logout and account cancellation. An avatar change runs through request codes:
 * the gallery (1) or the camera (2, after a camera permission check) feeds a system crop (3). The
 * crop is decoded, rounded, saved as touxiang_bbf.png in the app data folder and then uploaded in
 * two steps: an HttpTask fetches an upload URL, then xUtils POSTs the file to it. onCreate and
 * onResume fill the views from LocalStoreSingleton.bAccountInfo, preferring the saved local avatar
 * over the remote LogoUrl. Logout and cancellation clear the local login, finish MainActivity
 * through its static field and open LoginActivity.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.Manifest;
import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.application.BriraDorApplication;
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
import cn.gallevel.bbfowner.view.TitleBar;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class PersonalInfoActivity extends BaseActivity {

	private final String TAG = "PersonalInfoActivity";
	private TitleBar titleBar;
	private RelativeLayout user_imageBtn;
	private RelativeLayout user_nicknameBtn;
	private RelativeLayout user_phoneBtn;
	private RelativeLayout user_resetPwdBtn;
	private RelativeLayout user_deliveryAddressBtn;
	private Button logout;
	private TextView user_nickname;
	private TextView user_phone;
	private ImageView user_image;
	private RelativeLayout rlUser;
	private TextView tvUser;// 个人账户
	private RelativeLayout rlClearCache;// 清除缓存
	private RelativeLayout rlAboutHsh;// 关于霍尚与园区
	private RelativeLayout rlDestructionUser;// 注销

	// 相册和相机权限
	private static final int PERMISSIONS_REQUEST_CAMERA_STATE = 100;
	/**
	 * Request code sent with the storage permission request; onRequestPermissionsResult below
	 * switches only on the camera code, so nothing here reacts to this answer.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static final String[] PERMISSIONS_STORAGE = { "android.permission.READ_EXTERNAL_STORAGE",
	        "android.permission.WRITE_EXTERNAL_STORAGE" };

	/**
	 * Checks only the write permission but requests both read and write when it is missing. The
	 * request is asynchronous: the method returns at once and does not wait for the user's answer.
	 */
	public static void verifyStoragePermissions(Activity activity) {
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		LogUtils.d("EyeOfGod 检测权限有没有" + permission);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// 没有写的权限，去申请写的权限，会弹出对话框
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
		}
	}

	/**
	 * Set by startPhotoZoom just before the crop activity starts and read back when request code 3
	 * returns, so the two must stay paired.
	 */
	private Uri mUriCrop;

	/**
	 * Bitmap decoded by setHeadIcon from the saved avatar file; replaced on every flashView call
	 * and recycled in onDestroy.
	 */
	private Bitmap portraitBitmap = null;// 保存头像缓存 防止不必要网络访问

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_personalinfo);
		// initView must run first, because onClick attaches listeners to the fields it looks up.
		initView();
		onClick();

		// 先把本地头像缓存出来
		flashView(LocalStoreSingleton.bAccountInfo);
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.userPersonalInfoBar);
		user_imageBtn = (RelativeLayout) findViewById(R.id.user_imageBtn);
		user_image = (ImageView) findViewById(R.id.user_image);
		user_nicknameBtn = (RelativeLayout) findViewById(R.id.user_nicknameBtn);
		user_phoneBtn = (RelativeLayout) findViewById(R.id.user_phoneBtn);
		user_resetPwdBtn = (RelativeLayout) findViewById(R.id.user_resetPwdBtn);
		user_deliveryAddressBtn = (RelativeLayout) findViewById(R.id.user_addressPwdBtn);
		logout = (Button) findViewById(R.id.user_logout);
		user_nickname = (TextView) findViewById(R.id.user_nickname);
		user_phone = (TextView) findViewById(R.id.user_phone);
		rlUser = (RelativeLayout) findViewById(R.id.rl_user);
		tvUser = (TextView) findViewById(R.id.tv_user);
		rlClearCache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		rlAboutHsh = (RelativeLayout) findViewById(R.id.rl_about_hsh);
		rlDestructionUser = (RelativeLayout) findViewById(R.id.rl_destruction_user);

		titleBar.setTitleMessage("个人信息");
		titleBar.setActionMessage("   ");

		// When isPackageHSH is true for this context, the account, clear-cache and about rows are
		// shown; otherwise they are removed from layout with GONE. Their click handlers only show
		// the not-open toast.
		if (BriraDorApplication.getInstance().isPackageHSH(this)) {
			// 霍尚
			rlUser.setVisibility(View.VISIBLE);
			rlClearCache.setVisibility(View.VISIBLE);
			rlAboutHsh.setVisibility(View.VISIBLE);
		} else {
			// 园区
			rlUser.setVisibility(View.GONE);
			rlClearCache.setVisibility(View.GONE);
			rlAboutHsh.setVisibility(View.GONE);
		}
	}

	/**
	 * Registers every click handler. The two destructive actions, logout and cancellation, go
	 * through setOnDialogListener, so they run only from confirm(); cancel() does nothing.
	 */
	private void onClick() {
		logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setOnDialogListener("确定退出当前账户?", new OnDialogListener() {
					public void confirm() {
						logout();
					}

					public void cancel() {

					}
				});
			}
		});

		user_nicknameBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PersonalInfoActivity.this, ResetNicknameActivity.class);
				startActivity(intent);
			}
		});

		user_phoneBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PersonalInfoActivity.this, ResetPhoneActivity.class);
				startActivity(intent);
			}
		});

		user_deliveryAddressBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PersonalInfoActivity.this, DeliveryAddressListActivity.class);
				startActivity(intent);
			}
		});

		user_resetPwdBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PersonalInfoActivity.this, ResetPwdActivity.class);
				startActivity(intent);
			}
		});

		// Tapping the avatar row starts the pick flow, which ends in onActivityResult.
		user_imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShowPickDialog();
			}
		});

		titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {

			public void onBack() {
				finish();
			}
		});

		rlUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNotOpened();
			}
		});

		rlClearCache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNotOpened();
			}
		});

		rlAboutHsh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNotOpened();
			}
		});

		rlDestructionUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
	}

	/**
	 * Shared by the account, clear-cache and about rows.
	 */
	private void showNotOpened() {
		Toast.makeText(PersonalInfoActivity.this, "还未开放,敬请期待", Toast.LENGTH_SHORT).show();
	}

	// 注销用户
	private void destructionUser() {
		// The loading dialog is dismissed in both callbacks. The request body comes from
		// BAccountLogin.destructionUser().
		showLoadingDialog();
		HttpTaskReq<BAccountLogin> reqData = new HttpTaskReq<>();
		BAccountLogin bAccountLogin = new BAccountLogin();
		reqData.t = bAccountLogin;
		reqData.Data = bAccountLogin.destructionUser();

		HttpTask<BAccountLogin> task = new HttpTask<BAccountLogin>(new IHttpResponseHandler<BAccountLogin>() {

			@Override
			public void onSuccess(HttpTaskRes<BAccountLogin> res) {
				dismissLoadingDialog();
				LocalStoreSingleton.getInstance().logout();
				Intent it = new Intent(PersonalInfoActivity.this, LoginActivity.class);
				// MainActivity keeps a static reference to itself; finishing it and clearing the
				// field keeps the main screen from staying under the login screen.
				MainActivity.activity.finish();
				MainActivity.activity = null;

				startActivity(it);
				finish();
			}

			@Override
			public void onFailure(Error error) {
				toastShow(error.getMessage(), Toast.LENGTH_SHORT);
				dismissLoadingDialog();

				// A failed request still clears the local login and opens the login screen, so the
				// client ends the session either way. Unlike the success path, this one leaves
				// this activity unfinished.
				LocalStoreSingleton.getInstance().logout();
				Intent it = new Intent(PersonalInfoActivity.this, LoginActivity.class);
				MainActivity.activity.finish();
				MainActivity.activity = null;

				startActivity(it);
			}
		});

		task.execute(reqData);
	}

	/**
	 * Unlike destructionUser, only a successful response clears local state. A failure toasts the
	 * message and the user stays signed in. On success the stored shop URL is also reset to empty.
	 */
	private void logout() {
		showLoadingDialog();
		HttpTaskReq<BAccountLogin> reqData = new HttpTaskReq<>();
		BAccountLogin bAccountLogin = new BAccountLogin();
		reqData.t = bAccountLogin;
		reqData.Data = bAccountLogin.getLogoutReqData();

		HttpTask<BAccountLogin> task = new HttpTask<BAccountLogin>(new IHttpResponseHandler<BAccountLogin>() {

			@Override
			public void onSuccess(HttpTaskRes<BAccountLogin> res) {

				dismissLoadingDialog();
				LocalStoreSingleton.getInstance().logout();

				LocalStoreSingleton.getInstance().storeSHOP_URL("");

				Intent it = new Intent(PersonalInfoActivity.this, LoginActivity.class);
				MainActivity.activity.finish();
				MainActivity.activity = null;

				startActivity(it);
				finish();
			}

			@Override
			public void onFailure(Error error) {
				toastShow(error.getMessage(), Toast.LENGTH_SHORT);
				dismissLoadingDialog();
			}
		});

		task.execute(reqData);
	}

	/**
	 * The negative button opens the gallery and the positive button the camera. Both dismiss the
	 * dialog before starting the next activity.
	 */
	private void ShowPickDialog() {
		new AlertDialog.Builder(PersonalInfoActivity.this).setTitle("设置头像")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// ACTION_PICK on external images; the result comes back as request code 1
						// with the chosen image's URI in the intent data.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(intent, 1);
					}
				}).setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						checkPermission();

					}
				}).show();
	}
	// 调用照相机返回图片文件

	private void takePhotoByCamera() {
		// The camera writes the full photo to touxiang.png at the external storage root. The
		// result intent's data is not used, and case 2 rebuilds the same path.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "touxiang.png")));
		startActivityForResult(intent, 2);
	}

	/**
	 * If the permission is granted, the camera starts directly. If the system says a rationale
	 * should be shown, only a toast appears and no request is made. Otherwise the request goes out
	 * with code 100 and continues in onRequestPermissionsResult.
	 */
	private void checkPermission() {

		// 检测照相机权限
		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				ToastUtil.show("已禁止拍照权限，请检查是否开启拍照权限");
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, PERMISSIONS_REQUEST_CAMERA_STATE);
			}
		} else {
			takePhotoByCamera();
		}

	}

	/**
	 * Callback received when a permissions request has been completed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the camera code is handled. Granted starts the camera; denial, or the empty arrays
		// of a cancelled request, shows a toast.
		switch (requestCode) {
			case PERMISSIONS_REQUEST_CAMERA_STATE:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					takePhotoByCamera();
					return;
				} else {
					ToastUtil.show("此功能需要开启拍照权限");
				}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is acted on, so a cancelled pick, photo or crop just falls through to
		// super. Codes 1 and 2 both lead to the crop; code 3 is the crop's output.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// A gallery result without an intent has no URI to crop, so it is dropped.
				if (data == null)
					return;
				startPhotoZoom(data.getData());
				break;
			case 2:
				// Must match the file name used in takePhotoByCamera, or the crop receives a
				// missing file.
				File temp = new File(Environment.getExternalStorageDirectory() + "/touxiang.png");
				startPhotoZoom(Uri.fromFile(temp));
				break;
			case 3:
	            try {
	                // The permission request is asynchronous and decoding goes on straight away.
	                // If the crop file cannot be opened, the exception is logged and the avatar
	                // stays unchanged.
	                verifyStoragePermissions(this);
	                // The image is read from the output URI set in startPhotoZoom, not from the
	                // crop intent's "data" extra.
	                Bitmap bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(mUriCrop));

	                setPicToView(bm);
	            } catch (FileNotFoundException e) {
	                LogUtils.d("EyeOfGod " + e);
	                e.printStackTrace();
	            }
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 剪切图片
	 */
	public void startPhotoZoom(Uri uri) {
        // Fixed output file, so each crop overwrites the previous crop.jpg.
        mUriCrop = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/crop.jpg");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		// Ratio 1:1 with a 134×134 output gives a square avatar.
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 134);
		intent.putExtra("outputY", 134);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mUriCrop);

		// Code 3 routes the result to the decode-and-upload branch of onActivityResult.
		startActivityForResult(intent, 3);
	}

	/**
	 * Returns null when the file is missing, when BitmapFactory cannot decode it, or when any
	 * exception is thrown, which is swallowed; callers treat null as "no local avatar".
	 */
	private Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {

        }
		
		return bitmap;
	}

	/**
	 * Null input does nothing. The bitmap is rounded with a corner radius of 44dp converted to
	 * pixels, shown, saved and then uploaded. The upload call runs even if the save threw, because
	 * it follows the catch.
	 */
	private void setPicToView(Bitmap photo) {

		if (photo != null) {
			
				Bitmap resizeBitmap = ImageUtil.toRoundCorner(photo, Utils.dp2px(PersonalInfoActivity.this, 44));
			
			user_image.destroyDrawingCache();
			user_image.setImageBitmap(resizeBitmap);

			// App data folder; this path plus /touxiang_bbf.png must stay identical to the one
			// setHeadIcon reads, or the saved avatar is never picked up.
			String imgPath = Environment.getDataDirectory().getPath() + "/data/" + getPackageName();
            File file = new File(imgPath);
            if (!file.exists()) {
                file.mkdirs();
                Log.d(TAG, "create");
            }

            try {
                FileOutputStream fout = new FileOutputStream(file.getPath() + "/touxiang_bbf.png");
                // PNG is lossless, so the quality value 100 has no effect on the output.
                resizeBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);

                fout.flush();
                fout.close();
                
                resizeBitmap.recycle();
                Log.d(TAG, "saveBmp is here");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d(TAG, imgPath + "/touxiang_bbf.png");
            uploadImage(imgPath + "/touxiang_bbf.png");


		}
	}

	// 调用系统的裁剪API 将照片裁剪后
	private void setPicToView(Intent picData) {

		Bundle bundleOut = picData.getExtras();
		// 获取裁剪后的图片
		if (bundleOut != null) {
			Bitmap photo = bundleOut.getParcelable("data");
			Bitmap resizeBitmap = ImageUtil.toRoundCorner(photo, Utils.dp2px(PersonalInfoActivity.this, 44));
			user_image.destroyDrawingCache();
			user_image.setImageBitmap(resizeBitmap);

			String imgPath = Environment.getDataDirectory().getPath() + "/data/" + getPackageName();

            File file = new File(imgPath);
            if (!file.exists()) {
                file.mkdirs();
                Log.d(TAG, "create");
            }

            try {
                FileOutputStream fout = new FileOutputStream(file.getPath() + "/touxiang_bbf.png");
                resizeBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);

                fout.flush();
                fout.close();
                resizeBitmap.recycle();
                Log.d(TAG, "saveBmp is here");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d(TAG, imgPath + "/touxiang_bbf.png");
            uploadImage(imgPath + "/touxiang_bbf.png");


		}
	}

	/**
	 * Step one: an HttpTask with the BAccountInfoUploadHeadPic request returns a record whose URL
	 * is the upload target. path is final because the callback captures it.
	 */
	private void uploadImage(final String path) {
		HttpTaskReq<BAccountInfoUploadHeadPic> reqData = new HttpTaskReq<>();
		BAccountInfoUploadHeadPic baccheadpic = new BAccountInfoUploadHeadPic();
		reqData.t = baccheadpic;
		reqData.Data = baccheadpic.getReqData();

		HttpTask<BAccountInfoUploadHeadPic> task = new HttpTask<>(new IHttpResponseHandler<BAccountInfoUploadHeadPic>() {

			@Override
			public void onSuccess(HttpTaskRes<BAccountInfoUploadHeadPic> res) {

				File toupload = new File(path);

				// Step two posts the saved file as multipart field "file" to that URL, with the
				// socket timeout from Constants.
				String upUrl = res.record.getUrl();
				RequestParams params = new RequestParams();
				params.addBodyParameter("file", toupload);

				HttpUtils httpUtils = new HttpUtils();
				httpUtils.configSoTimeout(Constants.HTTP_SOCKET_OUT_TIME);

				httpUtils.send(HttpRequest.HttpMethod.POST, upUrl, params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						Log.d(TAG," FileUploadHelper onStart");
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Log.d(TAG," FileUploadHelper total="+total);
					}

					// A successful upload is only logged; the local account info is not updated
					// here.
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(TAG, " uploadImage mFileUploadHelper onSuccess");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(TAG, " uploadImage mFileUploadHelper onFailture");
						toastShow(error.getMessage(), Toast.LENGTH_SHORT);
					}
				});

			}

			@Override
			public void onFailure(Error error) {
			    // Failure of either step is reported the same way, with a toast of the error
			    // message.
			    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
				Log.d(TAG, "go into uploadImage onFailture error===" + error);
			}
		});
		task.execute(reqData);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the shared account info so edits made on the nickname or phone screens show on
		// return; at first start, flashView runs in both onCreate and here.
		flashView(LocalStoreSingleton.bAccountInfo);
	}

	/**
	 * 填充数据
	 */
	private void flashView(BAccountInfo bai) {
		// With no account info loaded, the views keep their layout defaults.
		if (bai == null)
			return;
		setHeadIcon(bai);

		// Null or empty nicknames both show the placeholder text.
		if (TextUtils.isEmpty(bai.NickName)) {
			user_nickname.setText("未设置昵称");
		} else {
			user_nickname.setText(bai.NickName);
		}

		// The account text comes from the stored user account, not from the passed bean.
		user_phone.setText(LocalStoreSingleton.getInstance().getUserAccount());
	}

	private void setHeadIcon(BAccountInfo bai) {
		// Example: with a data directory of /data, this resolves to
		// /data/data/<package>/touxiang_bbf.png, the file setPicToView writes.
		String imgPath = Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/" + "touxiang_bbf.png";
		portraitBitmap = getDiskBitmap(imgPath);
		if (portraitBitmap != null) {
			user_image.setImageBitmap(portraitBitmap);
		} else {
			// The remote logo is used only when no local file exists and LogoUrl has at least 10
			// characters; otherwise the image view keeps its current picture.
			if (bai.LogoUrl != null && bai.LogoUrl.length()>=10) {
				ImageLoader.getInstance().displayImage("" + bai.LogoUrl, user_image);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the cached portrait bitmap before the activity is torn down.
		if (portraitBitmap != null) {
			portraitBitmap.recycle();
		}
		super.onDestroy();

	}
}
