/*
 * Supplies home page grid cells for a list of BHomeAd, with the cell count following the list.
 * Each cell is inflated from its layout, and its image and two text views are cached in a
 * ViewHolder, but getView sets no content on them. update swaps in a new list and asks the grid to
 * redraw.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.BHomeAd;

import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class HomePageMainGridviewAdapter extends BaseAdapter {

    private List<BHomeAd> homeBtnList;
    private LayoutInflater inflater;
    private int CheckTotalQuantity = 0;
    private int ReviseTotalQuantity = 0;
    private int ReviewTotalQuantity = 0;
    private Context context;

    public HomePageMainGridviewAdapter(Context c, List<BHomeAd> list) {
        inflater = LayoutInflater.from(c);
        homeBtnList = new ArrayList<BHomeAd>();
        context = c;

        // The list passed in is kept as is and replaces the empty list made just above.
        homeBtnList = list;

    }

    @Override
    public int getCount() {
        return homeBtnList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so a BHomeAd cannot be fetched through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.a_homepage_main_grid_item_info, null);
            holder.infoImg = (ImageView) convertView.findViewById(R.id.infoImg);
            holder.infoTxt = (TextView) convertView.findViewById(R.id.infoTxt);
            holder.infoNumTxt = (TextView) convertView.findViewById(R.id.infoNumTxt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    public void update(List<BHomeAd> list) {
        this.homeBtnList = list;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public ImageView infoImg;
        public TextView infoTxt;
        public TextView infoNumTxt;
    }
}
