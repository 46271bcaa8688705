/*
 * Holds a form's attachment grid and gets new attachments through other apps. setMeidaAdapter
 * keeps the activity, adapter and limit, and builds two parallel lists: the allowed choices'
 * labels and their request codes. A tap on the cell after the listed files opens a dialog of those
 * choices, and start launches the chosen one through the host activity. That activity must forward
 * onActivityResult to getMeidaPath, which turns the result into a local file path and adds it to
 * the adapter. mPhotoFile is set in start and read back in getMeidaPath, and setMeidaAdapter must
 * run before either.
 */
package cn.gallevel.bbfowner.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.FileProvider7;
import cn.gallevel.bbfowner.adapter.GridImageAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 报事表单中的附件格子：点击末尾的“添加”格时按允许的方式（拍照、相册、录像、录音）取得附件，
 * 所在Activity在onActivityResult中把结果交给getMeidaPath，附件的本地路径加入GridImageAdapter。
 */
public class MediaTakerGridView extends MyGridView {
    /**
     * Launches go through the host activity, so these codes share its request-code space.
     * getMeidaPath ignores any other code.
     */
    private static final int REQUEST_TAKE_PHOTO = 7101;
    private static final int REQUEST_PICK_PHOTO = 7102;
    private static final int REQUEST_TAKE_VIDEO = 7103;
    private static final int REQUEST_RECORD_AUDIO = 7104;

    private Activity mActivity;
    private GridImageAdapter mAdapter;
    /**
     * Values of zero or less mean no limit, because the click check only applies when this is
     * above 0.
     */
    private int mMaxSize;
    /**
     * Only the latest camera target is kept, so a second capture started before the first result
     * arrives replaces it.
     */
    private File mPhotoFile;

    public MediaTakerGridView(Context context) {
        super(context);
    }

    public MediaTakerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaTakerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param activity   接收onActivityResult的Activity
     * @param takePhoto  允许拍照
     * @param pickPhoto  允许从相册选择
     * @param takeVideo  允许录像
     * @param recordAudio 允许录音
     * @param maxSize    最多几个附件
     * @param adapter    显示附件的adapter，附件路径加入它的文件列表
     */
    public void setMeidaAdapter(Activity activity, boolean takePhoto, boolean pickPhoto, boolean takeVideo,
                                boolean recordAudio, int maxSize, GridImageAdapter adapter) {
        mActivity = activity;
        mAdapter = adapter;
        mMaxSize = maxSize;
        // Kept in parallel, so dialog row i launches requests.get(i). With only pickPhoto and
        // recordAudio allowed, the labels are [从相册选择, 录音], and which = 1 gives
        // REQUEST_RECORD_AUDIO.
        final List<String> labels = new ArrayList<>();
        final List<Integer> requests = new ArrayList<>();
        addChoice(takePhoto, "拍照", REQUEST_TAKE_PHOTO, labels, requests);
        addChoice(pickPhoto, "从相册选择", REQUEST_PICK_PHOTO, labels, requests);
        addChoice(takeVideo, "录像", REQUEST_TAKE_VIDEO, labels, requests);
        addChoice(recordAudio, "录音", REQUEST_RECORD_AUDIO, labels, requests);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add cell (after the files) starts taking media.
                if (position < mAdapter.getFileNames().size() || labels.isEmpty()) {
                    // With no allowed choice, a tap on the add cell does nothing.
                    return;
                }
                // With mMaxSize 3 and three files listed, the tap only shows the toast.
                if (mMaxSize > 0 && mAdapter.getFileNames().size() >= mMaxSize) {
                    Toast.makeText(getContext(), "最多只能添加" + mMaxSize + "个附件", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Built on mActivity, which also receives the result of whichever choice is
                // picked.
                new AlertDialog.Builder(mActivity)
                        .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                start(requests.get(which));
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Appends to both lists or to neither, so their indexes stay aligned.
     */
    private static void addChoice(boolean allowed, String label, int request, List<String> labels, List<Integer> requests) {
        if (allowed) {
            labels.add(label);
            requests.add(request);
        }
    }

    /**
     * A later setMeidaAdapter call overwrites this field with its own maxSize. It does not forward
     * that value to the adapter.
     */
    public void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
        if (mAdapter != null) {
            mAdapter.setMaxSize(maxSize);
        }
    }

    /**
     * Launches from mActivity, so the result reaches its onActivityResult and not this view. The
     * default branch serves REQUEST_RECORD_AUDIO.
     */
    private void start(int request) {
        Intent intent;
        switch (request) {
            case REQUEST_TAKE_PHOTO:
                // The file is chosen before launch because with EXTRA_OUTPUT the path is read back
                // from this field, not from the result intent.
                mPhotoFile = new File(mediaDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera save the full picture into this file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(getContext(), mPhotoFile));
                // Lets the camera app write through the content uri it was given.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                break;
            case REQUEST_PICK_PHOTO:
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                break;
            case REQUEST_TAKE_VIDEO:
                intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                break;
            default:
                intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                break;
        }
        mActivity.startActivityForResult(intent, request);
    }

    /**
     * 处理拍照/选择的结果；不是本View发起的请求、或用户取消时什么都不做
     */
    public void getMeidaPath(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed launch, or a call before setMeidaAdapter, returns without a toast.
        if (resultCode != Activity.RESULT_OK || mAdapter == null) {
            return;
        }
        String path = null;
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // length() is 0 for a missing or empty file, so a capture that saved nothing
                // leaves path null and shows the failure toast.
                if (mPhotoFile != null && mPhotoFile.length() > 0) {
                    path = mPhotoFile.getAbsolutePath();
                }
                break;
            case REQUEST_PICK_PHOTO:
                // The suffix comes from the request type, not from the returned content.
                path = copyToMediaDir(data, ".jpg");
                break;
            case REQUEST_TAKE_VIDEO:
                path = copyToMediaDir(data, ".mp4");
                break;
            case REQUEST_RECORD_AUDIO:
                path = copyToMediaDir(data, ".amr");
                break;
            default:
                // Codes this view did not issue are left alone, without a toast.
                return;
        }
        if (path == null) {
            Toast.makeText(getContext(), "获取附件失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The grid must be told about the change so it draws the new item and moves the add cell
        // after it.
        mAdapter.addOneItem(path);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the app's external pictures folder, or the internal files folder when
     * getExternalFilesDir returns null. Photos and copies both go here.
     */
    private File mediaDir() {
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getContext().getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * 把返回的content uri内容复制成本地文件（上传时按文件读取），返回文件路径；失败返回null
     */
    private String copyToMediaDir(Intent data, String suffix) {
        // A result without data or without a uri yields null, which makes getMeidaPath show the
        // failure toast.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        File file = new File(mediaDir(), "MEDIA_" + System.currentTimeMillis() + suffix);
        // Try-with-resources closes both streams on every path. The output file is created before
        // the input is checked.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }
}
