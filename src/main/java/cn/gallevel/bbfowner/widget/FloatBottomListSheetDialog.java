/*
 * A bottom sheet that shows ChargeSubjectBean items as a three-column grid of toggle buttons and
 * reports the selected ones on submit. The constructor inflates the layout, sets up the grid,
 * keeps the caller's list object itself, so selection flags are written straight into the caller's
 * beans, then builds the adapter and wires the two text buttons. Tapping a grid button flips that
 * item's flag and keeps the first item in step with the rest. Cancel only dismisses; submit
 * dismisses and hands the listener the selected items in list order.
 */
package cn.gallevel.bbfowner.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallevel.bbfowner.adapter.recycler.SimpleRecyclerAdapter;
import cn.gallevel.bbfowner.adapter.recycler.ViewHolder;

import com.alipay.sdk.pay.demo.ChargeSubjectBean;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class FloatBottomListSheetDialog extends BottomSheetDialog {
    private OnSelectorItemListener mListener;
    private Context mContext;
    private RecyclerView recycler;
    private TextView tvCancel;
    private TextView tvSubmit;
    /**
     * Starts as an empty list, so the submit loop still runs when the constructor gets null data.
     */
    private List<ChargeSubjectBean> mData = new ArrayList<>();

    public FloatBottomListSheetDialog(Context context,List<ChargeSubjectBean> data,OnSelectorItemListener listener) {
        super(context);
        mContext = context;
        setContentView(R.layout.float_bottom_sheet_dialog);
        recycler = findViewById(R.id.recycler);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSubmit = findViewById(R.id.tv_submit);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        if(recycler != null){
            recycler.setLayoutManager(layoutManager);
            recycler.setHasFixedSize(true);
        }
        if(data != null){
            mData = data;
        }
        // The adapter is attached only for a non-empty list; its click handler reads index 0,
        // which an empty list could not supply.
        if(mData != null && mData.size() > 0){
            dismiss();
            initAdapter();
        }
        // Submit calls this listener with no null check, so callers pass a non-null one.
        mListener = listener;
        initListener();
    }

    private void initListener() {
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        // For example, flags [true, false, true] pass items 0 and 2; with nothing selected the
        // listener gets an empty list.
        tvSubmit.setOnClickListener(v -> {
            dismiss();
            List<ChargeSubjectBean> list = new ArrayList<>();
            for(ChargeSubjectBean item : mData){
                if(item.selected){
                    list.add(item);
                }
            }
            mListener.onSelector(list);
        });
    }

    private void initAdapter() {
        SimpleRecyclerAdapter<ChargeSubjectBean> adapter = new SimpleRecyclerAdapter<ChargeSubjectBean>(mContext,mData,R.layout.float_bottom_sheet_dialog_item) {
            @Override
            protected void convert(ViewHolder holder, ChargeSubjectBean item, int position) {
                // The button's colours follow the selected flag, and each rebind after a tap
                // repaints them.
                MaterialButton btnView = (MaterialButton) holder.getView(R.id.btn_content);
                btnView.setText(item.name);
                if(item.selected){
                    btnView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor( "#F39801")));
                    btnView.setStrokeColor(ColorStateList.valueOf(Color.parseColor( "#A38E5D")));
                }else {
                    btnView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(  "#FFFFFF")));
                    btnView.setStrokeColor(ColorStateList.valueOf(Color.parseColor( "#979797")));
                }
                btnView.setOnClickListener(v -> {
                    // the "all" entry selects every item
                    if(item.name.equals("全部")){
                        for(ChargeSubjectBean subjectBean : mData){
                            subjectBean.selected = true;
                        }
                    }else {
                        // Items other than "all" toggle, while tapping "all" again leaves
                        // everything selected rather than clearing.
                        item.selected = !item.selected;
                    }
                    // the first item ("all") is selected only when every other item is
                    boolean flag = true;
                    // The scan starts at 1 and treats index 0 as "all": with [all, A, B],
                    // selecting A and B sets index 0 true, and then deselecting B sets it false.
                    for(int i = 1;i<mData.size();i++){
                        if(!mData.get(i).selected){
                            flag = false;
                            break;
                        }
                    }
                    mData.get(0).selected = flag;
                    // Every row is rebound because one tap can change any number of flags.
                    notifyDataSetChanged();
                });
            }
        };
        recycler.setAdapter(adapter);
    }

    public interface OnSelectorItemListener{
        void onSelector(List<ChargeSubjectBean> list);
    }

}
