/*
 * Feeds the city picker list and also answers its side-index lookups. Row 0 holds the located
 * city, and row 1 holds a nested grid of hot cities when that list is not empty. Every later row
 * shows one city under a letter header. Header and divider choices compare each row's sortLetters
 * with its neighbours, so items are expected to be sorted by that field. Taps on list rows and on
 * hot-grid cells both end in the same CitySelectActivityListAdapterListener, because this adapter
 * also serves as the grid's listener.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_CityRes;
import cn.gallevel.bbfowner.view.MyGridView;

import com.brirador.sgwy.R;

import java.util.List;

public class CitySelectActivityListAdapter extends BaseAdpt implements CitySelectActivityGridAdapter.CitySelectActivityGridAdapterListener,SectionIndexer {
	private String TAG = "CitySelectActivityListAdapter";
    private Context context;
    private List<B_CityRes> items;
    /**
     * Also read by getPositionForSection to decide whether the hot-city row exists.
     */
    private List<B_CityRes> citysForHot;
    private CitySelectActivityListAdapterListener adapterListener;
    private CitySelectActivityGridAdapter itemAdapter;
	private LayoutInflater inflater;

    public CitySelectActivityListAdapter(Context context, List<B_CityRes> list, List<B_CityRes> citysForHot, CitySelectActivityListAdapterListener adapterListener) {
        this.context = context;
        this.items = list;
        this.citysForHot = citysForHot;
        this.adapterListener = adapterListener;
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
   


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	// One layout holds all three row kinds. Each branch below sets the visibility of all three
    	// sections because a recycled view may still be showing another kind.
    	Lholder hs;
    	View view =convertView;
    	if (convertView == null) {
    		hs=new Lholder();
    		view=inflater.inflate(R.layout.user_city_item, null);
            hs.cityLocationLay=(RelativeLayout)view.findViewById(R.id.city_location_lay);
            hs.cityGridLay=(RelativeLayout)view.findViewById(R.id.city_grid_lay);
            hs.cityListLay=(RelativeLayout)view.findViewById(R.id.city_list_lay);
            hs.cityListIndexLay=(RelativeLayout)view.findViewById(R.id.city_list_index_lay);
            hs.cityListNameLay=(RelativeLayout)view.findViewById(R.id.city_list_name_lay);
            hs.cityLocationName=(TextView)view.findViewById(R.id.city_location_name);
            hs.cityListIndex=(TextView)view.findViewById(R.id.city_list_index);
            hs.cityListName=(TextView)view.findViewById(R.id.city_list_name);
            hs.cityGridView=(MyGridView) view.findViewById(R.id.city_grid_view);
            hs.notLastLine = view.findViewById(R.id.notLastLine);
            hs.lastLine = view.findViewById(R.id.lastLine);
    		view.setTag(hs);
    	} else {
    		hs=(Lholder) convertView.getTag();
    	}
    	// For row 0 the three section layouts are set to GONE, while the located city's name and
    	// click handler are bound on the location section.
    	if (position==0) {
        	hs.cityLocationLay.setVisibility(View.GONE);
        	hs.cityGridLay.setVisibility(View.GONE);
        	hs.cityListLay.setVisibility(View.GONE);

        	hs.cityLocationName.setText(items.get(position).CityName);
        	hs.cityLocationLay.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
                    adapterListener.sendClickListener(items.get(position));
    			}}
        	);
		} else if(position==1&&citysForHot.size()!=0){
        	hs.cityLocationLay.setVisibility(View.GONE);
        	hs.cityGridLay.setVisibility(View.VISIBLE);
        	hs.cityListLay.setVisibility(View.GONE);
			// A nested adapter is created only when the first hot city has a non-empty name, and a
			// new one is built on every bind of this row.
			if (citysForHot.get(0).CityName.length()!=0) {
				itemAdapter = new CitySelectActivityGridAdapter(context, citysForHot, this);
                hs.cityGridView.setAdapter(itemAdapter);
			}
		}else {
        	hs.cityLocationLay.setVisibility(View.GONE);
        	hs.cityGridLay.setVisibility(View.GONE);
	    	hs.cityListLay.setVisibility(View.VISIBLE);
	    	String city=items.get(position).CityName;
	    	hs.cityListNameLay.setVisibility(View.VISIBLE);

	    	hs.cityListName.setText(city);
	        String catalog = items.get(position).sortLetters;
	        if(TextUtils.isEmpty(catalog)){
	        	// A missing sort letter is treated as empty so the comparisons below don't fail on
	        	// null.
	        	catalog = "";
	        }
	        // 同样的拼音城市，依据上一个城市的属性，显示索引列表
	    	String preCity ="";
	    	if (TextUtils.isEmpty(items.get(position-1).sortLetters)) {
	    		preCity ="";
			}else {
				preCity =items.get(position-1).sortLetters;
			}
            // Example: if rows 5 and 6 both have sortLetters "B", row 5 shows the "B" header only
            // if row 4 had another letter, and row 6 hides it.
            if (catalog.equalsIgnoreCase(preCity)) { // 判断是否显示字母
                hs.cityListIndexLay.setVisibility(View.GONE);
            } else {
                hs.cityListIndexLay.setVisibility(View.VISIBLE);
                hs.cityListIndex.setText(catalog);
            }
            // The divider looks ahead: a row followed by one in the same group gets notLastLine,
            // and the group's final row or the list's final row gets lastLine.
            if (items.size()>(position+1) ) {// 最底下的一条线控制
            	// equalsIgnoreCase returns false for a null argument, so a following row without
            	// sort letters ends the current group.
            	if (catalog.equalsIgnoreCase(items.get(position+1).sortLetters)) { // 判断是否显示字母
            		 hs.notLastLine.setVisibility(View.VISIBLE);
                     hs.lastLine.setVisibility(View.GONE);
                } else {
					hs.notLastLine.setVisibility(View.GONE);
					hs.lastLine.setVisibility(View.VISIBLE);
                }
			}else {
				hs.notLastLine.setVisibility(View.GONE);
				hs.lastLine.setVisibility(View.VISIBLE);
				
			}

        	hs.cityListNameLay.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
                    adapterListener.sendClickListener(items.get(position));
    			}}
        	);
	    }
        return view;
    }


	@Override
	public Object[] getSections() {
		return null;
	}

    /**
     * sectionIndex区域中首次出现字母的位置
     * section是当前字母<br/>
     * 根据cityNames中的的数据，查找section首字母出现的初次位置<br/>
     */
	@Override
	public int getPositionForSection(int section) {
        // Returns -1 whenever no row matches.
        if (items == null) {
            return -1;
        }

        // 定位侧边至城市GPS信息
        if(section == '定'){
            return items.size() > 0 ?
                    0 :
                    -1;
        }
        // 定位至城市热点信息
        if(section == '热'){
            // The hot row counts only when there are hot cities and the list has at least two
            // items; otherwise the result is -1.
            return citysForHot.size() > 0 &&
                   items.size() > 1 ?
                    1 :
                    -1;
        }else {
	        // 根据section对应的字母定位
	        for (int i = 2; i < items.size(); i++) {
	            if (items.get(i).PY.substring(0, 1).toUpperCase().charAt(0)==section) {
	                return i;
	            }
	        }
		}
		return -1;

	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
    /**
     * Returns the first character after trimming, in upper case, when it is a Latin letter, else
     * "#"; for example " shanghai" gives "S" and "1st" gives "#".
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();

        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }
	/**
	 * Hot-grid taps are forwarded unchanged, so the screen handles them exactly like list taps.
	 */
	@Override
	public void sendItemClickListener(B_CityRes citySectionProvider) {
        adapterListener.sendClickListener(citySectionProvider);
	}
    class Lholder {
    	private TextView cityListIndex,cityListName,cityLocationName;
    	private RelativeLayout cityLocationLay,cityGridLay,cityListLay,cityListIndexLay,cityListNameLay;
    	private MyGridView cityGridView;
    	private View lastLine,notLastLine;


    }
    public interface CitySelectActivityListAdapterListener{
    	void sendClickListener(B_CityRes item);
    }
  
}
