/*
 * Lets the user write a post of a type given by the launching Intent, attach photos from the
 * camera or gallery, and publish them. Each picked image is downscaled, JPEG-compressed to about
 * 100 KB, rotated by its EXIF tag, shown in the grid and written to a cache file. mListPhoto and
 * mListFile grow in step, with a trailing null in mListPhoto standing for the add-photo tile.
 * Publishing first posts the text through HttpTask, then uploads every cached file to the URL in
 * that reply. When the last upload completes with success, the bitmaps are recycled, the cache
 * files deleted and the screen closed.
 */
package cn.gallevel.bbfowner.activity.linliquan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.B_Linliquan;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.view.popup.PopupMenuWindow;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;
import com.brirador.sgwy.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AddLinliquanActivity extends BaseActivity implements PopupMenuWindow.PopupMenuWindowListener {
	private static final String TAG = "AddBankCardActivity";
	/**
	 * Intent extra keys read in initData: TYPE gives the post type id sent on publish, TYPE_NAME
	 * the title bar text, and TYPE_CONTENT_DESCRIPTION the hint of the content box.
	 */
	public static final String TYPE = ".TYPE";
	public static final String TYPE_NAME = ".TYPE_NAME";
	public static final String TYPE_CONTENT_DESCRIPTION = ".TYPE_ContentDescription";

	/**
	 * 拍照 相册选择圖片
	 */
	private PopupMenuWindow menuWindow;
	/**
	 * Grid position last tapped; it picks the photo to preview or delete.
	 */
	private int postion;

	/**
	 * Holds the picture onActivityResult is working on; it ends up as the same bitmap that is
	 * added to the grid.
	 */
	private Bitmap imageBitmap;
	private int mCurrentType;

	private TitleBar mTitleBar;
	private EditText mEditTitle;
	private EditText mEditContent;
	private Button mBtnPublish;

	private TextView mTvDeadline;
	private GridView mGridPhoto;
	private MyAdapter adapter;
	private String type_name;
	private String ContentDescription;
	private final Handler mHandler = new Handler();
	/**
	 * Photos shown in the grid, with one null entry kept last for the add-photo tile; new bitmaps
	 * go in just before it, so photo i sits at index i both here and in mListFile.
	 */
	private List<Bitmap> mListPhoto = new ArrayList<>();
	private List<File> mListFile = new ArrayList<>();
	/**
	 * Counts finished uploads, successful or failed, across the batch; it is reset to zero before
	 * each batch starts.
	 */
	private int uploadIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_add_linliquan);

		initView();
		initData();
	}

	private void initView() {
		menuWindow = new PopupMenuWindow(AddLinliquanActivity.this, new ArrayList<String[]>(), this);
		// Seeds the trailing null that the adapter and the click handler treat as the add-photo
		// tile; the size() - 1 checks rely on it being last.
		mListPhoto.add(null);
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar.setTitleMessage("  ");
		mTitleBar.setBackMessage("取消");
		mTitleBar.setRightBtnVisible(View.GONE);
		mTitleBar.setRightImageGone(View.GONE);
		mEditTitle = (EditText) findViewById(R.id.a_add_linliquan_edit_title);
		mEditTitle.setHint("请输入一个吸引人的标题");
		mEditContent = (EditText) findViewById(R.id.a_add_linliquan__edit_content);
		mBtnPublish = (Button) findViewById(R.id.a_add_linliquan_btn_publish);
		mTvDeadline = (TextView) findViewById(R.id.a_add_linliquan_tv_deadline);
		mTvDeadline.setVisibility(View.GONE);
		mGridPhoto = (GridView) findViewById(R.id.a_add_linliquan_grid_photo);
		adapter = new MyAdapter(mListPhoto);
		mGridPhoto.setAdapter(adapter);
		mGridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				postion = position;
				// Any position other than the last is a photo, so the menu offers preview and
				// delete for it; the last position offers taking a photo or picking one from the
				// album.
				if (mListPhoto != null && position != mListPhoto.size() - 1) {
					menuWindow.setPopList(new ArrayList<String[]>() {
						private static final long serialVersionUID = 1L;

						{
							add(new String[]{"预览"});
							add(new String[]{"删除"});
							add(new String[]{"取消"});
						}
					}, 99);
					menuWindow.setImageBitmap(mListPhoto.get(position));
					menuWindow.showAtLocation((View) findViewById(R.id.a_add_linliquan_view_container),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					menuWindow.setPopList(new ArrayList<String[]>() {
						private static final long serialVersionUID = 1L;

						{
							add(new String[]{"拍照"});
							add(new String[]{"从相册选择"});
							add(new String[]{"取消"});
						}
					}, 99);
					menuWindow.showAtLocation((View) findViewById(R.id.a_add_linliquan_view_container),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
		mBtnPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDataValid()) {
					if (mHandler != null) {
						// Removing before posting keeps at most one pending publish run, even if
						// the button is tapped again before it starts.
						mHandler.removeCallbacks(mRunnablePublish);
						mHandler.post(mRunnablePublish);
					}
				}
			}
		});
		mTvDeadline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	public class MyAdapter extends BaseAdapter {
		private List<Bitmap> data;
		private LayoutInflater inflater;

		public MyAdapter(List<Bitmap> data) {
			this.data = data;
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Caps the grid at six cells; because the add tile is the last entry, once six photos are
		 * in the list the tile falls outside the count and is no longer shown.
		 */
		@Override
		public int getCount() {
			if (data == null && data.size() == 0)
				return 1;
			if (data.size() > 6)
				return 6;
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.grid_item_linliquan_add_photo, parent, false);
				holder.mImgPhoto = (ImageView) convertView.findViewById(R.id.grid_item_linliquan_add_photo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The last entry is the null placeholder, so it gets the add icon instead of a bitmap.
			if (position == data.size() - 1) {
				holder.mImgPhoto.setImageDrawable(getResources().getDrawable(R.drawable.linliquan_add_photo));
			} else {
				holder.mImgPhoto.setImageBitmap(data.get(position));
			}
			return convertView;
		}

		class ViewHolder {
			private ImageView mImgPhoto;
		}

	}

	/**
	 * Stores the trimmed text in Content, which mRunnablePublish sends, so this must run before
	 * that runnable is posted.
	 */
	protected boolean isDataValid() {
		Content = mEditContent.getText().toString().trim();
		if (TextUtils.isEmpty(Content)) {
			toastShow("内容不可为空");
			return false;
		}
		return true;
	}

	private void initData() {
		// TYPE defaults to 0 when the extra is missing; TypeID keeps the value for the publish
		// request.
		mCurrentType = getIntent().getIntExtra(TYPE, 0);
		TypeID = mCurrentType;
		type_name = getIntent().getStringExtra(TYPE_NAME);
		ContentDescription = getIntent().getStringExtra(TYPE_CONTENT_DESCRIPTION);
		mTitleBar.setTitleMessage(type_name);
		mEditContent.setHint(ContentDescription);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 0 is Activity.RESULT_CANCELED, so a cancelled camera or gallery pick
		// adds nothing.
		if (resultCode == 0) {
			return;
		}
		try {
			File file = null;
			switch (requestCode) {
				// 拍照
				case 8080:
					// The camera writes to the file Constants holds for the current capture, so
					// this case does not read the data Intent.
					file = Constants.getmCurrentPhotoFile();
					if (file == null) {
						toastShow("照片选择出错", 0);
						return;
					}
					break;
				// 从相册选择
				case 8081:
					if (data == null)
						return;
					Uri mImageCaptureUri = data.getData();
					// Asks the media provider for the file path behind the returned content URI;
					// if no row comes back, the path stays an empty string.
					String[] filePathColumns = { MediaStore.Images.Media.DATA };
					Cursor c = this.getContentResolver().query(mImageCaptureUri, filePathColumns, null, null, null);
					String imagePath = "";
					if (c != null && c.moveToFirst()) {
						int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						imagePath = c.getString(columnIndex);
					}
					c.close();
					file = new File(imagePath);
					break;
			}
			if (file == null)
				return;
			String photoPath = file.getPath();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// 这里读出图片的实际宽高，而不申请内存
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this call returns null and only fills outWidth and
			// outHeight; the real decode comes after the sample size is chosen.
			imageBitmap = BitmapFactory.decodeFile(photoPath, options);
			// 现在申请读取图片内容
			options.inJustDecodeBounds = false;
			int width = options.outWidth;// 原图的宽
			int height = options.outHeight;// 原图的高
			int inSampleSize = 1;
			// 由于是要压缩到480,800，所以设置为width>height
			if (width >= height && width > 480) {
				// Example: a 2000x1500 landscape photo gives (int)(2000 / 480f) = 4, and a
				// 1000x3000 portrait photo takes the other branch with (int)(3000 / 800f) = 3.
				inSampleSize = (int) (options.outWidth / 480f);
			} else if (width < height && height > 800) {
				inSampleSize = (int) (options.outHeight / 800f);
			}
			// 保证最小的缩放值为1
			if (inSampleSize <= 0)
				inSampleSize = 1;
			// 设置缩放值
			options.inSampleSize = inSampleSize;
			// 再次读入图片，这里就会读取出一张缩小的图片了
			imageBitmap = BitmapFactory.decodeFile(photoPath, options);
			// 对图片进一步进行压缩
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// options2 holds the next quality to try. After the loop it is 10 below the quality
			// last used, for example 80 when 90 was the first quality small enough. It stays 100
			// when the first encode was already at most 100 KB.
			int options2 = 100;
			// Steps JPEG quality down by 10 from 100 until the output is at most 100 KB or quality
			// 0 has been used.
			while (baos.toByteArray().length / 1024 > 100 * 1 && options2 >= 0) {
				baos.reset();
				imageBitmap.compress(Bitmap.CompressFormat.JPEG, options2, baos);
				options2 -= 10;
			}
			// 取出压缩后的图片
			imageBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);

			/**
			 * 旋转
			 */
			ExifInterface exif = new ExifInterface(file.toString());
			// EXIF is read from the picked file itself; -1 (no tag) and ORIENTATION_NORMAL both
			// leave rotationAngle at 0, so no rotation or re-encode happens.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			Log.d("orientation", "orientation:" + orientation);
			int rotationAngle = 0;
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotationAngle = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotationAngle = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotationAngle = 270;
					break;
			}
			Matrix matrix = new Matrix();

			if (rotationAngle != 0) {
				matrix.postRotate(rotationAngle);
				imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(),
						matrix, true);
				baos.reset();
				// Re-encodes the rotated bitmap so the bytes saved below match what the grid
				// shows. options2 + 10 restores the quality the loop settled on (90 when options2
				// is 80), and the min caps it at 100 when the loop never ran.
				imageBitmap.compress(Bitmap.CompressFormat.JPEG, Math.min(options2 + 10, 100), baos);
			}

			// Inserting at size() - 1 keeps the null add tile last and lines the bitmap up with
			// the file appended to mListFile below.
			mListPhoto.add(mListPhoto.size() - 1, imageBitmap);
			adapter.notifyDataSetChanged();

			Log.i(TAG, "imageBitmap w+h= " + imageBitmap.getWidth() + "," + imageBitmap.getHeight());
			File dirFile = new File(Constants.CACHE_PIC);
			if (!dirFile.exists())
				dirFile.mkdirs();
			// The cache file is named after the current time, so a new photo never reuses the
			// name of a photo still in the list.
			final String picPath = Constants.CACHE_PIC + "/" + System.currentTimeMillis() + ".jpg";
			File photoFile = new File(picPath);
			FileOutputStream fos = new FileOutputStream(photoFile);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			// The cached file holds the compressed bytes of the bitmap as shown, rotated when
			// needed.
			mListFile.add(photoFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			@Override
			public void onBack() {
				finish();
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

	/**
	 * Runs after the final upload completes with success. It recycles every bitmap, so the grid
	 * must not be drawn again, deletes the cached JPEGs and closes the screen.
	 */
	private void clearBitmapMemery() {
		if (imageBitmap != null)
			imageBitmap.recycle();
		for (int i = 0; i < mListPhoto.size(); i++) {
			if (mListPhoto.get(i) != null) {
				mListPhoto.get(i).recycle();
			}
		}
		for (int i = 0; i < mListFile.size(); i++) {
			if (mListFile.get(i) != null) {
				if (mListFile.get(i).exists())
					mListFile.get(i).delete();
			}
		}
		finish();
	}

	@Override
	public void sendClickListenerByBtnText(String text, int topLayoutID, int statusID, int maxWidth) {
		// PopupMenuWindow passes on only 删除 from these menus, so this removes the tapped photo
		// and its file by the same index.
		mListPhoto.remove(postion);
		mListFile.remove(postion);
		adapter.notifyDataSetChanged();
	}

	private String Title;
	private String Content;
	private String Pic;
	private int TypeID;
	private Runnable mRunnablePublish = new Runnable() {

		@Override
		public void run() {
			// Builds the publish request from TypeID and the Content stored by isDataValid.
			HttpTaskReq<B_Linliquan> req = new HttpTaskReq<B_Linliquan>();
			req.t = new B_Linliquan();
			req.Data = req.t.getPublishReqData(TypeID, "", Content);
			showLoadingDialog();
			HttpTask<B_Linliquan> task = new HttpTask<B_Linliquan>(new IHttpResponseHandler<B_Linliquan>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Linliquan> res) {
					// The loading dialog closes as soon as the text post succeeds; the photo
					// uploads then run without it.
					dismissLoadingDialog();
					// Collects the non-null cached files; with no photos the screen closes at
					// once.
					final List<File> fileList = new ArrayList<File>();
					for (int i = 0; i < mListFile.size(); i++) {
						if (mListFile.get(i) != null) {
							fileList.add(mListFile.get(i));
							Log.d(TAG, "mTaskAddProperty onSuccess fileList.get(i).getPath()=" + mListFile.get(i).getPath());
						}
					}
					if (fileList.size() <= 0) {
						finish();
						return;
					}

					// Every file goes to the same URL taken from the publish reply; the list holds
					// one entry per file so that index i pairs a file with its URL.
					List<String> urlList = new ArrayList<String>();
					for (int i = 0; i < fileList.size(); i++) {
						urlList.add(res.record.getUrl());
					}

					// Each send returns before its upload finishes, so completion is counted in
					// the callbacks rather than in this loop.
					uploadIndex = 0;
					for (int i = 0; i < fileList.size(); i++) {
						File file = fileList.get(i);
						String url = urlList.get(i);
						RequestParams params = new RequestParams();
						params.setBodyEntity(new FileUploadEntity(file, "multipart/form-data"));

						HttpUtils utils = new HttpUtils();
						utils.configSoTimeout(Constants.HTTP_SOCKET_OUT_TIME);
						utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

							@Override
							public void onStart() {
								Log.d(TAG, " FileUploadHelper onStart");
							}

							@Override
							public void onLoading(long total, long current, boolean isUploading) {
								Log.d(TAG, " FileUploadHelper total=" + total);
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								Log.d(TAG, " mTaskAddProperty mFileUploadHelper " + "onSuccess" + " uploadIndex=" + uploadIndex);
								uploadIndex++;
								// Only the completion that brings the count to fileList.size()
								// acts. With three files, the third completion in any order does
								// this, and if it is a success the photos are cleared and the
								// screen closes, even when an earlier upload failed.
								if (uploadIndex != fileList.size()) {
									return;
								}
								clearBitmapMemery();
							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Log.e(TAG, " mTaskAddProperty mFileUploadHelper " + "onFailture" + " error=" + arg0 + "&uploadIndex=" + uploadIndex);
								uploadIndex++;
								// When the final completion is a failure, the screen stays open
								// with its photos and cached files.
								if (uploadIndex != fileList.size()) {
									return;
								}
								dismissLoadingDialog();
							}
						});

					}

				}

				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					toastShow(error.getMessage(), 0);
					Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
				}
			});
			task.execute(req);
		}
	};
	public void runRunable() {
	}

}
