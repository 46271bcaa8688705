/*
 * Keeps a local SQLite table, System_Server, of server names with two addresses each, and lists,
 * inserts, updates, deletes and counts its rows. getInstance hands out one shared helper. Its
 * constructor opens the writable database at once, which on first use runs onCreate to build the
 * schema from the system_server.sql asset. Reads go through the inherited getByQuery and writes
 * through the inherited insert and exeSQL, each reporting its outcome in a ReturnCodeE.
 */
package cn.gallevel.bbfowner.data.bean.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.common.GetListByQueryE;
import cn.gallevel.bbfowner.data.bean.common.ReturnCodeE;
import cn.gallevel.bbfowner.data.entity.common.ServerE;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户端存储接口地址数据库
 */
public class B_SystemServer_Sql extends DatabaseHelperBase {
    private static final int version = 1;  // 数据库版本
    SQLiteDatabase db = null;

    private static B_SystemServer_Sql instance;
    private static final String DB_NAME = Constants.ALL_Sqlite_DB.get("system_server");
    Context CONTEXT;  // 上下文对象

    public B_SystemServer_Sql(Context context) {
        // The database file lives in Constants.PARENT_PATH plus the BriraDor folder, joined
        // directly with DB_NAME by the base constructor.
        super(context, Constants.PARENT_PATH + "BriraDor" + File.separator, DB_NAME, null, version);
        CONTEXT = context;
        // Opening here rather than lazily means schema creation, and any asset or SQL error from
        // it, happens during construction.
        db = super.getWritableDatabase();
    }

    public static synchronized B_SystemServer_Sql getInstance(Context context) {
        if (instance == null) {
            instance = new B_SystemServer_Sql(context);
        }
        return instance;
    }

    public static synchronized void destroyInstance() {
        instance = null;
    }

    // 创建数据库
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The script is split on every semicolon, so a semicolon inside a literal would cut a
        // statement in two. The statements run in one transaction on the db handed in, because the
        // helper is still opening.
        String sql = getFromAssets("system_server.sql");
        ReturnCodeE Item = exeSQL(db, sql.split(";"));
        // On failure the summary is shown as a long toast, and the rolled-back transaction leaves
        // no part of the script applied.
        if (Item.Code <= 0) {
            Toast.makeText(CONTEXT, Item.Summary, Toast.LENGTH_LONG).show();
        }
    }

    // 更新数据库
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //得到所有的服务器
    public List<ServerE> getAllByPackageName(String sPackageName, ReturnCodeE ReturnCode) {
        List<ServerE> lists;
        // When the table has rows it is queried a second time for the result. When it is empty or
        // the query fails, Constants.ALL_DEBUG_SERVER_ROOT is returned instead, and a null there
        // becomes an empty list.
        if (getAll(ReturnCode).size() > 0) {
            lists = getAll(ReturnCode);
        } else {
            lists = Constants.ALL_DEBUG_SERVER_ROOT;
        }
        if (lists == null) {
            lists = new ArrayList<>();
        }
        return lists;
    }

    public List<ServerE> getAll(ReturnCodeE ReturnCode) {

        GetListByQueryE information = new GetListByQueryE(0, 9999, "", " A.ServerName asc");
        List<ServerE> lists = getByQuery(information, ReturnCode, "System_Server", ServerE.class);
        return lists;
    }

    //保存
    public ReturnCodeE save(ServerE Item) {
        Item = Item.getFormat();

        ContentValues values = new ContentValues();
        values.put("ServerAddress", Item.ServerAddress);
        values.put("ServerName", Item.ServerName);
        values.put("WyglAddress", Item.WyglAddress);

        return insert("System_Server", values);
    }

    //增加多条
    public ReturnCodeE insertMore(List<ServerE> lists) {
        if (lists == null || lists.isEmpty()) {
            return new ReturnCodeE();
        }
        List<ContentValues> vals = new ArrayList<>();
        for (ServerE Item : lists) {
            Item = Item.getFormat();

            ContentValues values = new ContentValues();
            values.put("ServerAddress", Item.ServerAddress);
            values.put("ServerName", Item.ServerName);
            values.put("WyglAddress", Item.WyglAddress);

            vals.add(values);
        }
        // All rows go in one transaction, so one failed insert leaves none of them stored.
        return insert("System_Server", vals);
    }

    //删除一条信息
    public ReturnCodeE delete(String ServerName) {
        String sql = "delete from System_Server where ServerName=?";
        return exeSQL(sql, new Object[]{ServerName});
    }

    //获取相同名字的服务器个数
    public int getCount(ServerE Item) {
        ReturnCodeE ReturnCode = new ReturnCodeE();
        String sql = "select count(*) from System_Server where ServerName=?";
        Cursor cursor = rawQuery(sql, new String[]{Item.ServerName}, ReturnCode);
        int count = 0;
        // count(*) always yields one row, so moveToNext is not checked; a failed query leaves the
        // count at 0.
        if (ReturnCode.Code > 0 && cursor != null) {
            cursor.moveToNext();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    //更新
    public ReturnCodeE update(ServerE systemServer) {
        systemServer = systemServer.getFormat();
        // Rows are matched by the same formatted ServerName that is written back, so the name
        // stays the same and only the two addresses change.
        String sql = "update System_Server set  ServerAddress=?," +
                " ServerName=?, WyglAddress=? where ServerName=?";
        return exeSQL(sql, new Object[]{systemServer.ServerAddress, systemServer.ServerName,
                systemServer.WyglAddress, systemServer.ServerName});
    }
}
