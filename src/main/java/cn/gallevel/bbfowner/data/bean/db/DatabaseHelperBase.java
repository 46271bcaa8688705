/*
 * Base SQLiteOpenHelper for the app's local databases: it resolves the file path, reads SQL
 * scripts from assets and wraps statement execution, queries, inserts and updates. The wrappers
 * catch exceptions from the database call, log them and record a negative Code and the message in
 * a ReturnCodeE, which is either returned or passed in by the caller. Multi-statement and
 * multi-row methods run inside one transaction, so a failure part-way rolls everything back.
 * Subclasses such as B_SystemServer_Sql build on getByQuery, insert and exeSQL.
 */
package cn.gallevel.bbfowner.data.bean.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.common.GetListByQueryE;
import cn.gallevel.bbfowner.data.bean.common.ReturnCodeE;
import cn.gallevel.bbfowner.util.ConvertHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseHelperBase extends SQLiteOpenHelper {
    /**
     * The Context is kept for asset access in getFromAssets.
     */
    public Context CONTEXT;

    /**
     * The file goes under Constants.getDB_PATH(), joined directly with dbName and no separator
     * added.
     */
    public DatabaseHelperBase(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, Constants.getDB_PATH() + dbName, factory, version);
        CONTEXT = context;
    }

    /**
     * The caller supplies the directory, which must end in a separator, since it is concatenated
     * straight onto dbName.
     */
    public DatabaseHelperBase(Context context, String dbNamePath, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbNamePath + dbName, factory, version);
        CONTEXT = context;
    }

    /**
     * Each line is prefixed with a newline, so lines "a;" and "b;" give "\na;\nb;". On any error
     * the exception message is returned in place of the content.
     */
    public String getFromAssets(String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(CONTEXT.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += "\n" + line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }

    /**
     * Runs one statement and returns Code 100 on success, or -100 with the message on failure,
     * without throwing.
     */
    public ReturnCodeE exeSQL(String sql) {
        ReturnCodeE ReturnCode = new ReturnCodeE();

        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL(sql);
            Log.d("exeSQL", sql);
        } catch (Exception ex) {
            ReturnCode.Code = -100;
            ReturnCode.Summary = ex.getMessage() + ex.getStackTrace().toString();
            Log.e("exeSQL", sql + "\n" + ex.getMessage() + "\n" + ex.getStackTrace().toString());
        }
        return ReturnCode;
    }

    // 带参数绑定执行SQL
    public ReturnCodeE exeSQL(String sql, Object[] bindArgs) {
        ReturnCodeE ReturnCode = new ReturnCodeE();

        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL(sql, bindArgs);
            Log.d("exeSQL", sql);
        } catch (Exception ex) {
            ReturnCode.Code = -100;
            ReturnCode.Summary = ex.getMessage() + ex.getStackTrace().toString();
            Log.e("exeSQL", sql + "\n" + ex.getMessage() + "\n" + ex.getStackTrace().toString());
        }
        return ReturnCode;
    }

    /**
     * Empty entries are skipped. The first failing statement stops the loop, and ending the
     * transaction without setTransactionSuccessful rolls back every earlier statement.
     */
    public ReturnCodeE exeSQL(String[] sqls) {
        ReturnCodeE ReturnCode = new ReturnCodeE(100);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (String sql : sqls) {
                if (!sql.isEmpty() && sql.length() > 0)
                    db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ReturnCode.Code = -100;
            ReturnCode.Summary = ex.getMessage() + ex.getStackTrace();
        } finally {
            db.endTransaction();
        }
        return ReturnCode;
    }


    /**
     * Same as the array version, but on a given handle, so onCreate can use it with the handle it
     * receives while the helper is still opening.
     */
    public ReturnCodeE exeSQL(SQLiteDatabase db, String[] sqls) {
        ReturnCodeE ReturnCode = new ReturnCodeE(100);
        db.beginTransaction();
        try {
            for (String sql : sqls) {
                if (!sql.isEmpty() && sql.length() > 0)
                    db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ReturnCode.Code = -100;
            ReturnCode.Summary = ex.getMessage() + ex.getStackTrace();
        } finally {
            db.endTransaction();
        }
        return ReturnCode;
    }

    /**
     * Returns null on failure, with Code -100; on success the caller owns the cursor and must
     * close it.
     */
    public Cursor rawQuery(String sql, ReturnCodeE ReturnCode) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            Log.d("rawQuery", sql);
        } catch (Exception ex) {
            ReturnCode.Code = -100;
            ReturnCode.Summary = ex.getMessage() + ex.getStackTrace().toString();
            Log.e("rawQuery", sql + "\n" + ex.getMessage() + "\n" + ex.getStackTrace().toString());
        }
        return cursor;
    }

    // 带参数绑定查询
    public Cursor rawQuery(String sql, String[] selectionArgs, ReturnCodeE ReturnCode) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            Log.d("rawQuery", sql);
        } catch (Exception ex) {
            ReturnCode.Code = -100;
            ReturnCode.Summary = ex.getMessage() + ex.getStackTrace().toString();
            Log.e("rawQuery", sql + "\n" + ex.getMessage() + "\n" + ex.getStackTrace().toString());
        }
        return cursor;
    }

    /**
     * Returns "0" when the query failed, null when it returned no rows, and otherwise the first
     * column of the first row as text.
     */
    public String exeScalar(String sql, ReturnCodeE ReturnCode) {
        Cursor cursor = rawQuery(sql, ReturnCode);
        if (ReturnCode.Code < 0)
            return "0";
        if (cursor.moveToNext())
            return cursor.getString(0);
        else {
            return null;
        }
    }

    /**
     * Condition is pasted after "where 1=1", so it must be empty or start with "and". It and
     * OrderStr go into the SQL text verbatim and refer to the table as a. An empty OrderStr
     * becomes " a.ID asc" and is written back into information. The offset is PageSize *
     * PageIndex: PageIndex 2 and PageSize 20 give limit 20 offset 40. On failure an empty list is
     * returned.
     */
    public List getByQuery(GetListByQueryE information, ReturnCodeE returnCode, String tb, Class cZ) {
        if (information.OrderStr.length() <= 0) information.OrderStr = " a.ID asc";


        String sql = String.format("select a.* from %s a  where 1=1 %s order by %s limit %s offset %s "
                , tb, information.Condition, information.OrderStr, information.PageSize, information.PageSize * information.PageIndex);

        Log.d("rawQuery", sql);
        Cursor cursor = rawQuery(sql, returnCode);

        List list = new ArrayList();
        if (returnCode.Code > 0 && cursor != null) {
            list = ConvertHelper.cursor2VOList(cursor, cZ);
            cursor.close();
        }
        return list;
    }

    /**
     * Uses the same Condition rules as getByQuery but ignores paging and order.
     */
    public int getCountByQuery(GetListByQueryE information, ReturnCodeE ReturnCode, String TB) {
        String sql = "select count(*) Count from " + TB + " a  where 1=1  " + information.Condition;
        Cursor cursor = rawQuery(sql, ReturnCode);
        int count = 0;
        if (ReturnCode.Code > 0 && cursor != null) {
            cursor.moveToNext();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    /**
     * The ID is concatenated into the statement and matched against column ID of alias a.
     */
    public Object getEntity(long ID, ReturnCodeE ReturnCode, String TableName, Class cZ) {
        return getEntity("select * from " + TableName + " a where a.ID=" + ID, ReturnCode, cZ);
    }

    /**
     * If mapping throws, the result is a bare new Object() and Code becomes -9010.
     */
    public Object getEntity(String sql, ReturnCodeE ReturnCode, Class cZ) {
        SQLiteDatabase db = getWritableDatabase();
        Object newE = new Object();
        try {
            newE = ConvertHelper.sql2VO(db, sql, cZ);
            Log.d("rawQuery", sql);
        } catch (Exception ex) {
            Log.e("rawQuery", sql + "\n" + ex.getMessage() + "\n" + ex.getStackTrace().toString());
            ReturnCode.Code = -9010;
            ReturnCode.Summary = ex.getMessage() + ex.getStackTrace();
        }
        return newE;
    }

    public ReturnCodeE deleteAll(String TableName) {
        return exeSQL("delete from  " + TableName);
    }

    /**
     * Matches rows by column id, which SQLite compares with ID without regard to case. The
     * affected row count is not checked, so an update that matches nothing still returns 100.
     */
    public ReturnCodeE update(String TableName, ContentValues values, long ID) {
        SQLiteDatabase db = getWritableDatabase();
        ReturnCodeE ReturnCode = new ReturnCodeE(100);
        try {
            db.update(TableName, values, "id=?", new String[]{"" + ID});
            Log.d("update", "update ?=? " + TableName + " where ID=" + ID);
        } catch (Exception ex) {
            Log.e("update", "update " + TableName + " where ID=" + ID, ex);
            ReturnCode.Code = -100;
            ReturnCode.Summary = ex.getMessage() + ex.getStackTrace();
        }
        return ReturnCode;
    }

    /**
     * insertOrThrow turns a constraint failure into an exception and so into Code -100, where
     * plain insert would only return -1.
     */
    public ReturnCodeE insert(String TableName, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        ReturnCodeE ReturnCode = new ReturnCodeE(100);
        try {
            db.insertOrThrow(TableName, null, values);
            Log.d("insert", "insert " + TableName + "(?) values(?) ");
        } catch (Exception ex) {
            ReturnCode.Code = -100;
            ReturnCode.Summary = ex.getMessage() + ex.getStackTrace();
            Log.e("insert", "insert " + TableName + " (?) values(?) \n", ex);
        }
        return ReturnCode;
    }

    /**
     * All rows share one transaction, so one failed insert discards the whole batch.
     */
    public ReturnCodeE insert(String TableName, List<ContentValues> valuesList) {
        ReturnCodeE ReturnCode = new ReturnCodeE(100);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues values : valuesList) {
                db.insertOrThrow(TableName, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ReturnCode.Code = -100;
            ReturnCode.Summary = ex.getMessage() + ex.getStackTrace();
        } finally {
            db.endTransaction();
        }
        return ReturnCode;
    }

    /**
     * Both lists go in one transaction, first table then second, so a failure in either discards
     * both batches.
     */
    public ReturnCodeE insert(String TableName, List<ContentValues> valuesList, String TableName2, List<ContentValues> valuesList2) {
        ReturnCodeE ReturnCode = new ReturnCodeE(100);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues values : valuesList) {
                db.insertOrThrow(TableName, null, values);
            }
            for (ContentValues values2 : valuesList2) {
                db.insertOrThrow(TableName2, null, values2);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ReturnCode.Code = -100;
            ReturnCode.Summary = ex.getMessage() + ex.getStackTrace();
        } finally {
            db.endTransaction();
        }
        return ReturnCode;
    }


}
