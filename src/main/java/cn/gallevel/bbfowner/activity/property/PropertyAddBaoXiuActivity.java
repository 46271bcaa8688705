/*
 * Shows a form for a new request with an address, a description, a contact name and phone, a photo
 * grid, and two toggle buttons that pick a type of 0 or 1. onCreate finds the views and binds the
 * photo grid to an adapter over an initially empty path list, but only when the starting intent
 * carries extras. onResume wires the toggles, the title bar back arrow and the commit button,
 * which checks the fields in order and shows a toast for the first one that fails. Activity
 * results are handed to the photo grid.
 */
package cn.gallevel.bbfowner.activity.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.GridImageAdapter;
import cn.gallevel.bbfowner.view.MediaTakerGridView;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.view.popup.PopupMenuWindow;

import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class PropertyAddBaoXiuActivity extends BaseActivity {

	private static final String TAG = "PropertyAddActivity";

	private TitleBar mTitleBar;
	
	//在线报修提交
	private MediaTakerGridView gvPhotos;
	private Button addContentPrivateSeriveBtn, addContentPubliceSeriveBtn, property_commit_btn;
	private EditText addr_edit, property_add_content_edit, contacts_name, contacts_phone;
	
	/**
	 * Backing list for the photo grid adapter, which is built over this same list instance.
	 */
	private List<String> lst = new ArrayList<String>();
	private GridImageAdapter adp;
	
	private final Handler mHandler = new Handler();

	private PopupMenuWindow menuWindow;
	private InputMethodManager inputManager;
	/**
	 * 0 while the first toggle is selected and 1 while the second is; it starts at 0 to match the
	 * selection set in initView.
	 */
	private int propertyAddType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_baoxiu_add);

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		initView();
		initData();
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.property_add_titlebar);
		mTitleBar.setRightBtnVisible(View.GONE);
		mTitleBar.setTitleMessage("我要报修");
		
		gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
		addContentPrivateSeriveBtn = (Button) findViewById(R.id.property_add_content_private_service_btn);
		addContentPubliceSeriveBtn = (Button) findViewById(R.id.property_add_content_public_service_btn);
		property_commit_btn = (Button) findViewById(R.id.property_commit_btn);
		addr_edit = (EditText) findViewById(R.id.addr_edit);
		property_add_content_edit = (EditText) findViewById(R.id.property_add_content_edit);
		contacts_name = (EditText) findViewById(R.id.contacts_name);
		contacts_phone = (EditText) findViewById(R.id.contacts_phone);
		addContentPrivateSeriveBtn.setSelected(true);
		addContentPubliceSeriveBtn.setSelected(false);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras the method returns before the adapter exists, so the photo grid is never
		// given one.
		if (bundle == null) {
			return;
		}
		
		adp = new GridImageAdapter(this, lst);
		gvPhotos.setMeidaAdapter(this, true, true, false, false, 9, adp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Listeners are set on every resume; setOnClickListener replaces the previous listener, so
		// each button keeps exactly one.
		addContentPrivateSeriveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addContentPrivateSeriveBtn.setSelected(true);
				addContentPubliceSeriveBtn.setSelected(false);
				propertyAddType = 0;
			}
		});
		
		addContentPubliceSeriveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addContentPrivateSeriveBtn.setSelected(false);
				addContentPubliceSeriveBtn.setSelected(true);
				propertyAddType = 1;
			}
		});
		
		property_commit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks stop at the first empty field, in screen order: address, description,
				// contact name. Each value is trimmed first, so whitespace alone counts as empty.
				if (addr_edit.getText().toString().trim().equals("")) {
					toastShow("请输入报修地址", Toast.LENGTH_SHORT);
				} else if (property_add_content_edit.getText().toString().trim().equals("")) {
					toastShow("请输入报修对象的情况", Toast.LENGTH_SHORT);
				} else if (contacts_name.getText().toString().trim().equals("")) {
					toastShow("请输入联系人", Toast.LENGTH_SHORT);
				} else if (!contacts_phone.getText().toString().trim().matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$")) {
					toastShow("请输入正确的手机号码", Toast.LENGTH_SHORT);
				}
			}
		});
		
		mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			@Override
			public void onBack() {
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, is passed on to the photo grid.
		gvPhotos.getMeidaPath(requestCode, resultCode, data);
	}
}
