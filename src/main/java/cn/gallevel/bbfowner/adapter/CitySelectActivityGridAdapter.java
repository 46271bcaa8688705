/*
 * Shows hot cities as a grid of name cells and hands the tapped B_CityRes to a listener given at
 * construction. Cells are recycled through a Gholder kept in the view's tag, and each bind sets a
 * fresh click handler tied to its current position.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_CityRes;

import com.brirador.sgwy.R;

import java.util.List;

public class CitySelectActivityGridAdapter extends BaseAdpt{
	private String TAG = "CitySelectActivityGridAdapter";
    private Context context;
    private List<B_CityRes> citysForHot;
    private CitySelectActivityGridAdapterListener gridAdapterListener;
	private LayoutInflater inflater;

    public CitySelectActivityGridAdapter(Context context, List<B_CityRes> citysForHot, CitySelectActivityGridAdapterListener gridAdapterListener) {
        this.context = context;
        this.citysForHot = citysForHot;
        this.gridAdapterListener = gridAdapterListener;
    	// Fetching the inflater service from the context gives the same inflater as
    	// LayoutInflater.from.
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return citysForHot.size();
    }

    @Override
    public Object getItem(int position) {
        return citysForHot.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	Gholder hs;
    	View view =convertView;
    	if (convertView == null) {
    		hs=new Gholder();
    		// Inflated with a null parent, so the cell's XML layout parameters are not applied by
    		// the inflater.
    		view=inflater.inflate(R.layout.user_city_grid_item, null);
    		hs.city=(TextView)view.findViewById(R.id.city_g);
    		view.setTag(hs);
    	} else {
    		hs=(Gholder) convertView.getTag();
    	}
    	hs.city.setText(citysForHot.get(position).CityName);
    	// The handler is replaced each time the view is rebound, so a recycled cell reports the
    	// item at its new position, not the old one.
    	view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // gridAdapterListener is called without a null check, so it must be supplied.
                gridAdapterListener.sendItemClickListener(citysForHot.get(position));
			}}
    	);
        return view;
    }

    class Gholder{
    	public TextView city ;
    }
    public interface CitySelectActivityGridAdapterListener{
    	void sendItemClickListener(B_CityRes citySectionProvider);
    }
}
