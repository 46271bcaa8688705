/*
 * Describes a web link by type, name and URL, and keeps the local Urls table in step with the
 * server list. fetch sends a fresh request through HttpTask and, on success, replaces the table
 * contents with the returned records. getUrl reads a stored link back through LocalManager.
 */
package cn.gallevel.bbfowner.data.bean;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import cn.gallevel.bbfowner.helper.DatabaseHelper;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;

import java.util.HashMap;

public class BWebLink extends BBase {

	public int Type;
	public String Name;
	public String Url;
	public String PicUrl;

	private static final String TAG = "BWebLink";
	public BWebLink() {
		super();
		APICode = "8023";
	}

	public HashMap<String, String> getReqData() {
		HashMap<String, String> reqData = super.getReqData();
		reqData.put("PageIndex", Integer.toString(0)); 
		// The request always asks for page 0 of precinct 1, whatever data this instance holds.
		reqData.put("PrecinctID", Integer.toString(1));
		return reqData;
	}

	/**
	 * 从网络获取数据并保存到本地SQLite数据库里
	 */
	public void fetch(final Context context) {

		HttpTaskReq<BWebLink> req = new HttpTaskReq<BWebLink>();
		// A new instance builds the request, so fields on the calling instance have no effect on
		// it.
		req.t = new BWebLink();
		req.Data = req.t.getReqData();

		new HttpTask<BWebLink>(new IHttpResponseHandler<BWebLink>() {
			@Override
			public void onSuccess(HttpTaskRes<BWebLink> res) {
				// 保存到本地SQLite
				DatabaseHelper dbHelper = new DatabaseHelper(context);
				SQLiteDatabase db = dbHelper.getWritableDatabase();

				// Clearing first makes the table hold only the latest response instead of
				// accumulating duplicates.
				db.execSQL("delete from Urls;");
				for (BWebLink _url : res.records) {
					String sql = "insert into Urls (Type,Name,Url) values (?,?,?)";
					try {
						// PicUrl is not stored. A row whose insert throws SQLException is skipped
						// and the loop continues.
						db.execSQL(sql, new Object[] { _url.Type, _url.Name, _url.Url });
					} catch (SQLException ex) {
					}
				}
			}

			@Override
			public void onFailure(Error error) {
				// On failure the stored links stay untouched and the error message is shown as a
				// short toast.
				Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT)
						.show();
				Log.d(TAG, "go into perLoadInfo onFailture error===" + error);
			}
		}).execute(req);
	}

	public static String getUrl(int Type) {

		return LocalManager.getInstance().getWebLinkByType(Type);
	}

	@Override
	public String toString() {
		return "BWebLink{" +
				", Type=" + Type +
				", Name='" + Name + '\'' +
				", Url='" + Url + '\'' +
				", PicUrl='" + PicUrl + '\'' +
				'}';
	}
}
