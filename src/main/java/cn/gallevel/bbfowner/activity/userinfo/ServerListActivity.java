/*
 * Lets the user pick which backend server the app talks to, choosing from servers stored in a
 * local database for this package, and delete the ones not in use. On open, the server currently
 * saved in preferences is added to the database if missing, then the list is loaded and shown. The
 * stored Server_ROOT_KEY name marks the current server: the adapter shows a check mark on it, and
 * tapping or long-pressing it is refused. Choosing another server rewrites the saved URLs, logs
 * out and finishes with RESULT_OK.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.common.ReturnCodeE;
import cn.gallevel.bbfowner.data.bean.db.B_SystemServer_Sql;
import cn.gallevel.bbfowner.data.entity.common.ServerE;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.view.TitleBar.LeftBackListener;

import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class ServerListActivity extends BaseActivity {
	private TitleBar title;

	private List<ServerE> lstServer = new ArrayList<>();
	private ServerAdapter serverAdapter;
	private ListView lsvServer;

	private B_SystemServer_Sql bllSystemServer;
	/**
	 * Result of the last database call; delete replaces it, and a negative Code means failure.
	 */
	private ReturnCodeE rc = new ReturnCodeE();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_server_list);
		bllSystemServer = B_SystemServer_Sql.getInstance(this);
		initView();
		initData();
	}

	private void initView() {
		title = (TitleBar) findViewById(R.id.titlebar);
		title.setOnLeftBackListener(new LeftBackListener() {

			@Override
			public void onBack() {
				finish();
			}
		});
		title.setTitleMessage("服务器列表");
		title.setRightBtnVisible(View.GONE);

		lsvServer = (ListView) findViewById(R.id.lsvServer);

	}

	private void initData() {
		// Runs before the query so the current server is in the table and shows up in the list.
		saveCurrentServer();
		// Servers are filtered by the lowercased package name.
		lstServer = bllSystemServer.getAllByPackageName(getPackageName().toLowerCase(), rc);
		serverAdapter = new ServerAdapter(this, lstServer);
		lsvServer.setAdapter(serverAdapter);
	}

	private void saveCurrentServer() {
		// Skipped when no server name is stored. Otherwise the name, API URL and root URL from
		// preferences form a record, which is saved only when getCount returns 0 or less.
		if (!Utils.getData(getApplicationContext(), "Server_ROOT_KEY").isEmpty()) {
			ServerE server = new ServerE();
			server.ServerName = Utils.getData(getApplicationContext(), "Server_ROOT_KEY");
			server.ServerAddress = Utils.getData(getApplicationContext(), "ServerUrl");
			server.WyglAddress = Utils.getData(getApplicationContext(), "Server_ROOT");
			if (bllSystemServer.getCount(server) <= 0) {
				bllSystemServer.save(server);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both listeners are set again on each resume, replacing the previous ones.
		lsvServer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (ServerE.isEquals(Utils.getData(getApplicationContext(), "Server_ROOT_KEY"),
						lstServer.get(position).ServerName)) {
					toastShow("当前已选择", Toast.LENGTH_SHORT);
				} else {
					final ServerE serverE = lstServer.get(position).getFormat();
					setOnDialogListener("警告", "更换服务器将清空手机缓存数据，确认操作？", "确认", "取消",
							new OnDialogListener() {

						@Override
						public void confirm() {
							if (serverE.ServerAddress.contains("https://")
									|| serverE.ServerAddress.contains("http://")) {
								LocalStoreSingleton.ServerUrl = serverE.ServerAddress + "/";
							} else {
								LocalStoreSingleton.ServerUrl = "http://" + serverE.ServerAddress + "/";
							}
							if (serverE.WyglAddress.contains("https://") || serverE.WyglAddress.contains("http://")) {
								LocalStoreSingleton.Server_ROOT = serverE.WyglAddress + "/";
							} else {
								LocalStoreSingleton.Server_ROOT = "http://" + serverE.WyglAddress + "/";
							}
							// The new name and both URLs go to preferences, so the choice survives
							// a restart and the list marks the new current server.
							Utils.setData(getApplicationContext(), "Server_ROOT_KEY",
									serverE.ServerName.toString());
							Utils.setData(getApplicationContext(), "Server_ROOT", LocalStoreSingleton.Server_ROOT);
							Utils.setData(getApplicationContext(), "ServerUrl", LocalStoreSingleton.ServerUrl);
							// Logs out so no session from the old server carries over, then
							// reports RESULT_OK to the caller.
							LocalStoreSingleton.getInstance().logout();
							setResult(RESULT_OK);
							finish();
						}

						@Override
						public void cancel() {
						}
					});
				}

			}
		});

		lsvServer.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				if (ServerE.isEquals(Utils.getData(getApplicationContext(), "Server_ROOT_KEY"),
						lstServer.get(position).ServerName)) {
					toastShow("不允许删除当前服务器", Toast.LENGTH_SHORT);
				} else {
					setOnDialogListener("提醒", "确定要删除该服务器吗", "确认", "取消", new OnDialogListener() {

						@Override
						public void confirm() {
							// The row is removed only when the delete returns a non-negative code.
							rc = bllSystemServer.delete(lstServer.get(position).ServerName);
							if (rc.Code < 0) {
								toastShow("删除失败", Toast.LENGTH_SHORT);
							} else {
								lstServer.remove(position);
								serverAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void cancel() {
						}
					});
				}
				// Returns true in every case to consume the long press, so no tap click follows
				// it.
				return true;
			}
		});
	}

	/**
	 * ArrayAdapter over the activity's own list object, so removals from lstServer show up after
	 * notifyDataSetChanged.
	 */
	public class ServerAdapter extends ArrayAdapter<ServerE> {
		private List<ServerE> lst;
		private LayoutInflater INFLATER;

		public ServerAdapter(Context context, List<ServerE> lst) {
			super(context, 0, lst);
			this.lst = lst;
			this.INFLATER = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			final ServerE item = (ServerE) getItem(position);
			if (null == convertView) {
				convertView = INFLATER.inflate(R.layout.basic_list_item_server, parent, false);
				holder = new ViewHolder();
				// The holder is tagged under the layout id as key, so it must be read back with
				// that same key.
				convertView.setTag(R.layout.basic_list_item_server, holder);
				holder.txvServerName = (TextView) convertView.findViewById(R.id.txvServerName);
				holder.txvServerAddress = (TextView) convertView.findViewById(R.id.txvServerAddress);
				holder.txvWyglAddress = (TextView) convertView.findViewById(R.id.txvWyglAddress);
				holder.imvChoose = (ImageView) convertView.findViewById(R.id.imvChoose);

			} else {
				holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_server);

			}
			holder.txvServerName.setText(item.ServerName);
			holder.txvServerAddress.setText(item.ServerAddress);
			holder.txvWyglAddress.setText(item.WyglAddress);
			// Compared with the stored name on every bind, so the check mark follows the saved
			// choice.
			if (ServerE.isEquals(Utils.getData(getApplicationContext(), "Server_ROOT_KEY"), item.ServerName)) {
				holder.imvChoose.setVisibility(View.VISIBLE);
			} else {
				holder.imvChoose.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			public TextView txvServerName;
			public TextView txvServerAddress;
			public TextView txvWyglAddress;
			public ImageView imvChoose;
		}
	}

}
