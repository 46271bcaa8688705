/*
 * Backs a photo-picking grid. Media cells come first, one per file name or path, followed by cells
 * drawn from resource ids, such as an add-photo icon. Audio and video names get platform icons,
 * and other names load as local images through the ImageLoader singleton set up in init. Each
 * media cell's delete icon removes its entry and refreshes the grid. setMaxSize can cap the number
 * of cells.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<String> lstImageName;
    private List<Integer> lstResourceID;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private int userIconIndex = 0;
    int imgH = 80;
    int imgW = 80;
    private int mMaxSize = -1;

    /**
     * Starts with no media and the default add-photo icon as its only trailing cell.
     */
    public GridImageAdapter(Context c) {
        lstImageName = new ArrayList<String>();
        lstResourceID = new ArrayList<Integer>(); // 加号图标
        lstResourceID.add(R.drawable.service_take_photo);
        context = c;
        init();
    }

    /**
     * This keeps the caller's list itself, so adding or deleting cells changes that list too.
     */
    public GridImageAdapter(Context c, List<String> picturesOnly) {

        lstImageName = new ArrayList<String>();
        lstResourceID = new ArrayList<Integer>(); // 加号图标
        lstResourceID.add(R.drawable.service_take_photo);
        context = c;
        lstImageName = picturesOnly;
        init();
    }

    // 加号图标资源ID是自定义的
    public GridImageAdapter(Context c, List<Integer> lst, int h, int w) {
        // The trailing cells come from the given resource ids instead of the default icon. h and w
        // replace the imgH and imgW defaults of 80.
        lstImageName = new ArrayList<String>();
        lstResourceID = new ArrayList<Integer>();
        context = c;
        lstResourceID.addAll(lst);
        imgH = h;
        imgW = w;
        init();
    }

    /**
     * Resource cells are copied only from a non-null, non-empty list; otherwise the grid has no
     * trailing cell.
     */
    public GridImageAdapter(Context c, List<String> picturesOnly, List<Integer> lstResourceID) {
        this.lstResourceID = new ArrayList<Integer>();
        context = c;
        if (lstResourceID != null && lstResourceID.size() > 0) {
            this.lstResourceID.addAll(lstResourceID);
        }
        lstImageName = picturesOnly;
        init();
    }

    public List<String> getFileNames() {
        return lstImageName;
    }

    public String getFileName(int position) {
        return lstImageName.get(position);
    }

    /**
     * Joins the names with commas and no trailing separator: a.jpg and b.jpg give a.jpg,b.jpg.
     */
    public String getFileNamesSplit() {
        String filename = "";
        for (String name : lstImageName) {
            filename = filename + (filename.equals("") ? "" : ",") + name;
        }
        return filename;
    }

    private void init() {
        mImageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(android.R.drawable.ic_menu_gallery)
                .showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
                .showImageOnFail(android.R.drawable.ic_menu_gallery).build();
    }

    /**
     * A value of 0 or less means no cap, since getCount checks mMaxSize > 0.
     */
    public void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Over the cap, the resource cells are dropped but every media cell stays. With 3 photos,
        // 1 add icon and a max of 3, the size 4 exceeds 3, so only the 3 photos show. With 2
        // photos the add icon stays.
        int size = lstImageName.size() + lstResourceID.size();
        if (mMaxSize > 0 && size > mMaxSize) {
            return lstImageName.size();
        } else {
            return size;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated for every position and convertView is ignored, so nothing
        // carries over from a recycled cell.
        View gridView = LayoutInflater.from(context).inflate(R.layout.basic_grid_item_common_image, null);

        ImageView gridImg = (ImageView) gridView.findViewById(R.id.quality_abnormal_grid_img);
        ImageView del = (ImageView) gridView.findViewById(R.id.iv_del);
        // 点击加号-是资源ID，手机相册-是图片路径
        if (position >= lstImageName.size()) {

            // Positions past the media list map to resource ids by offset: with 2 names, position
            // 2 takes lstResourceID index 0.
            if (lstResourceID != null && lstResourceID.size() > 0) {
                int resourceID = -1;
                resourceID = lstResourceID.get(position - lstImageName.size());
                gridImg.setImageResource(resourceID);
            }

        } else {
            // lastIndexOf > 0 matches the extension anywhere after the first character, not only
            // at the end. Audio is tested before video, and both get a centered platform icon
            // instead of a loaded image.
            if (lstImageName.get(position).lastIndexOf(".amr") > 0
                    || lstImageName.get(position).lastIndexOf(".m4a") > 0
                    || lstImageName.get(position).lastIndexOf(".mp3") > 0
                    || lstImageName.get(position).lastIndexOf(".wma") > 0) {
                gridImg.setImageResource(android.R.drawable.presence_audio_busy);
                gridImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (lstImageName.get(position).lastIndexOf(".3gp") > 0
                    || lstImageName.get(position).lastIndexOf(".mp4") > 0
                    || lstImageName.get(position).lastIndexOf(".wmv") > 0) {
                gridImg.setImageResource(android.R.drawable.presence_video_busy);
                gridImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                String path = lstImageName.get(position);
                // 只有文件名时，补全为本地目录下的路径
                if (lstImageName.get(position).indexOf("/") < 0
                        && lstImageName.get(position).indexOf("\\") < 0) {
                    path = Environment.getExternalStorageDirectory()
                                    .getAbsolutePath()
                                    + "/BriraDor/"
                                    + lstImageName.get(position);
                }

                mImageLoader.displayImage("file://" + path, gridImg, options);
            }

            del.setVisibility(View.VISIBLE);
        }

        // Deletion removes the first entry equal to this cell's name, so with duplicate names the
        // earliest copy goes.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lstImageName.remove(lstImageName.get(position));
                notifyDataSetChanged();
            }
        });

        return gridView;
    }

    /**
     * The add and remove methods do not call notifyDataSetChanged, so the caller must refresh the
     * grid afterwards.
     */
    public void addOneItem(String photoname) {
        lstImageName.add(photoname);
    }

    public void addItems(List<String> photos) {
        lstImageName.addAll(photos);
    }

    public void RemoveOneItem(String photoname) {
        lstImageName.remove(photoname);
    }

    public void RemoveAll() {
        lstImageName.clear();
    }

    public void RemoveAddPhoto() {
        lstResourceID.clear();
    }


}
