/*
 * Hosts CusAllServicesFragment under a "全部服务" title bar, passing it the menu list from the intent.
 */
package cn.gallevel.bbfowner.activity.other;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.gallevel.bbfowner.data.bean.CusModuleDataBean;
import cn.gallevel.bbfowner.fragment.CusAllServicesFragment;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

import java.util.List;

/**
 * "全部服务" of the customizable home: the service grid of CusAllServicesFragment over the menu
 * list passed as extra DATA.
 */
public class CusAllServicesActivity extends FragmentActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_service);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleMessage("全部服务");
        titleBar.setActionMessage("");
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // The extra must be a serialized List of CusModuleDataBean. Without it, the fragment's
            // no-argument constructor is used.
            List<CusModuleDataBean> menuAllList = (List<CusModuleDataBean>) getIntent().getSerializableExtra("DATA");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout, menuAllList == null ? new CusAllServicesFragment() : new CusAllServicesFragment(menuAllList))
                    .commit();
        }
    }
}
