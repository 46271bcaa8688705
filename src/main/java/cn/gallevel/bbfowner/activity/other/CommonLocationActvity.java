/*
 * Shows a shop's location from intent extras and, on the button, hands the coordinates to a map
 * app. The stored "longitude,latitude" string is checked, swapped into latitude-first order and
 * wrapped in a geo: uri labelled with the title.
 */
package cn.gallevel.bbfowner.activity.other;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

/**
 * Where a shop is: its name, street address and coordinates (CommonLocation_LngLat,
 * "longitude,latitude"), with a button that shows the place in the phone's map app.
 */
public class CommonLocationActvity extends BaseActivity {

    private String mLngLat;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_common_location);
        mLngLat = getIntent().getStringExtra(CommonLocation_LngLat);
        mTitle = getIntent().getStringExtra(CommonLocation_Title);
        String address = getIntent().getStringExtra(CommonLocation_Address);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // An empty or missing title falls back to "位置" in the title bar only; the name view shows
        // the extra as it is.
        titleBar.setTitleMessage(TextUtils.isEmpty(mTitle) ? "位置" : mTitle);
        titleBar.setActionMessage("");
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_location_name)).setText(mTitle);
        ((TextView) findViewById(R.id.tv_location_address)).setText(address);
        ((TextView) findViewById(R.id.tv_location_lnglat)).setText(mLngLat);
        findViewById(R.id.btn_location_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap();
            }
        });
    }

    private void openMap() {
        // A null value becomes an empty array so one length check covers it. "116.4,39.9" passes,
        // while "116.4" or "1,2,3" is rejected.
        String[] lngLat = mLngLat == null ? new String[0] : mLngLat.split(",");
        if (lngLat.length != 2) {
            toastShow("该商家没有位置信息", Toast.LENGTH_SHORT);
            return;
        }
        // A geo: uri wants latitude first, so the parts are swapped: "116.4,39.9" becomes
        // "39.9,116.4".
        String latLng = lngLat[1].trim() + "," + lngLat[0].trim();
        // The q part repeats the point with the label in parentheses. The label is encoded so
        // spaces and Chinese characters survive in the uri.
        Uri uri = Uri.parse("geo:" + latLng + "?q=" + latLng + "(" + Uri.encode(mTitle == null ? "" : mTitle) + ")");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            toastShow("没有可以显示地图的应用", Toast.LENGTH_SHORT);
        }
    }
}
