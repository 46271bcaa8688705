/*
 * Renders contact phone entries as list rows, each row acting either as a category header or as a
 * contact detail row depending on whether its CategoryName is empty. Each row's child views are
 * looked up once and kept in a ViewHolder stored in the row's tag, so reused rows skip the
 * lookups. Tapping a detail row hands that entry's phone number to the listener given at
 * construction, and the hosting screen decides what to do with it.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_ContactPhone;

import com.brirador.sgwy.R;

import java.util.List;

public class PhoneTreasureActivityListAdapter extends BaseAdapter {
    private String TAG = PhoneTreasureActivityListAdapter.class.getSimpleName();
    private Context context;
    private List<B_ContactPhone> items;

    private LayoutInflater inflater;

    private PhoneTreasureActivityListAdapterListener itemListAdapterListener;

    /**
     * Implemented by the host; it receives only non-null, non-empty phone strings, taken from taps
     * on detail rows.
     */
    public static interface PhoneTreasureActivityListAdapterListener {
        void sendClickListener(String phone);
    }

    public PhoneTreasureActivityListAdapter(Context context,
                                            List<B_ContactPhone> items,
                                            PhoneTreasureActivityListAdapterListener itemListAdapterListener
    ) {
        this.context = context;
        this.items = items;
        this.itemListAdapterListener = itemListAdapterListener;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list is kept by reference as passed to the constructor, so it must be non-null and
        // its current size is read on each call.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than entries when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A fresh row is inflated and its children looked up only when no view is offered for
        // reuse; a reused row brings its ViewHolder back through the tag set below.
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflated with no parent, so the row's root layout parameters from XML are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.list_item_phone_treasure, null);
            vh.phoneItemCategorylay = convertView.findViewById(R.id.phone_item_category_lay);
            vh.phoneItemCategory = convertView.findViewById(R.id.phone_item_category);
            vh.phoneItemDetailLay = convertView.findViewById(R.id.phone_item_detail_lay);
            vh.phoneItemDetailWho = convertView.findViewById(R.id.phone_item_detail_who);
            vh.phoneItemDetailPhone = convertView.findViewById(R.id.phone_item_detail_phone);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        String value = items.get(position).CategoryName;
        // A null or empty category marks a contact row, which hides the header and shows the
        // detail part; any other value makes a header row. Both visibilities are set on every call
        // because a reused row may have last shown the other kind.
        if (value == null || value.length() == 0) {
            vh.phoneItemCategorylay.setVisibility(View.GONE);
            vh.phoneItemDetailLay.setVisibility(View.VISIBLE);
        } else {
            vh.phoneItemCategorylay.setVisibility(View.VISIBLE);
            vh.phoneItemDetailLay.setVisibility(View.GONE);
        }
        vh.phoneItemCategory.setText("" + value);
        vh.phoneItemDetailWho.setText("" + items.get(position).Name);
        vh.phoneItemDetailPhone.setText("" + items.get(position).Phone);

        // A new listener replaces the row's previous one on every bind, so a reused row calls back
        // with the entry at its current position.
        vh.phoneItemDetailLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = items.get(position).Phone;
                if (phone != null && phone.length() != 0) {
                    itemListAdapterListener.sendClickListener(phone);
                }
            }
        });

        return convertView;
    }

    /**
     * Child views of one row, created in getView and carried in the row's tag.
     */
    private static class ViewHolder {
        private RelativeLayout phoneItemCategorylay;
        private TextView phoneItemCategory;
        private RelativeLayout phoneItemDetailLay;
        private TextView phoneItemDetailWho;
        private TextView phoneItemDetailPhone;
    }
}
