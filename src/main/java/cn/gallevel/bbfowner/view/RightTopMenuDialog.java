/*
 * Shows a list of names in a small window pinned to the top-right corner. onCreate reads the names
 * from the launching intent, builds the list in code and sizes the window. A tap hands the
 * position and name back through setResult and then finishes.
 */
package cn.gallevel.bbfowner.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 右上角下拉菜单（以对话框样式的Activity显示）：列出intent中typeNameListItems的名称，
 * 点选后返回 ParamValueId（所选位置，字符串）和 ParamValueName（所选名称）；点菜单外关闭且不返回结果。
 */
public class RightTopMenuDialog extends Activity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features are fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        List<String> items = (List<String>) getIntent().getSerializableExtra("typeNameListItems");
        // A missing extra gives an empty menu rather than a crash.
        final List<String> names = items == null ? new ArrayList<String>() : items;

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // The position is sent as a string, so the third row gives "2".
            data.putExtra("ParamValueId", String.valueOf(position));
            data.putExtra("ParamValueName", names.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(list);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.END;
        // Two fifths of the screen width; the multiplication comes first, so 1080px gives 432px.
        params.width = getResources().getDisplayMetrics().widthPixels * 2 / 5;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // A touch outside finishes without setResult, so the caller receives RESULT_CANCELED and
        // no data.
        setFinishOnTouchOutside(true);
    }
}
