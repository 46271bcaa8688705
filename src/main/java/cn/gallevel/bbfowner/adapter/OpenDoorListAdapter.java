/*
 * List adapter over the account's door devices. It keeps a set of serials that scans have reported
 * and moves each reported device to the top. A new device list clears the marks, and getDev turns
 * a list entry into the model the door SDK takes.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;

import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.data.bean.common.DeviceBean;

import com.brirador.sgwy.R;
import com.synotor.sdk.LibDevModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The door controllers of the account. Devices the Bluetooth scan finds nearby move to the top
 * of the list and are marked "在附近".
 */
public class OpenDoorListAdapter extends SimpleListAdapter<DeviceBean> {

    /** Serials (upper case) of the devices found nearby by the last scans. */
    private final Set<String> mNearby = new HashSet<>();

    public OpenDoorListAdapter(Context context, ArrayList<DeviceBean> devList) {
        super(context, devList, R.layout.item_open_door_device);
    }

    /**
     * A new list starts with no nearby marks until later scans report devices again.
     */
    public void refreshList(ArrayList<DeviceBean> devList) {
        mNearby.clear();
        notifyWithData(devList);
    }

    /** Moves a device found by the scan to the top and marks it nearby. */
    public void sortList(DeviceBean device) {
        // Serials are upper-cased so that "ab12" from a scan and "AB12" in the list match.
        mNearby.add(device.getDevSn().toUpperCase());
        // remove relies on DeviceBean equality. Example: [A, B, C] with C found becomes [C, A, B].
        // A device not in the list is only marked, not added.
        if (mListData.remove(device)) {
            mListData.add(0, device);
        }
        notifyDataSetChanged();
    }

    /** The SDK model the door SDK opens, for the device at the given list index. */
    public LibDevModel getDev(int index) {
        // The index must be a valid position in the current list order, which scans can change.
        DeviceBean device = mListData.get(index);
        LibDevModel model = new LibDevModel();
        model.devSn = device.getDevSn();
        model.devType = device.getDevType();
        return model;
    }

    @Override
    public void convert(ViewHolder holder, DeviceBean data, int position) {
        holder.setText(R.id.tv_door_name, data.getDevSn());
        // A device with a null serial is never marked as nearby.
        boolean nearby = data.getDevSn() != null && mNearby.contains(data.getDevSn().toUpperCase());
        holder.setText(R.id.tv_door_state, nearby ? "在附近" : "");
    }
}
