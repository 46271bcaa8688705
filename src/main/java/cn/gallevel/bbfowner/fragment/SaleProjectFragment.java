/*
 * Shows a fixed layout for the projects-on-sale tab: onCreateView inflates fragment_sale_project
 * without attaching it, because the fragment manager adds the returned view to the container
 * itself, and nothing loads or binds data.
 */
package cn.gallevel.bbfowner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brirador.sgwy.R;

/**
 * The "在售项目" (projects on sale) tab of the AKH home. No source of projects is configured for
 * it, so it shows its title and that there is nothing on sale.
 */
public class SaleProjectFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sale_project, container, false);
    }
}
