/*
 * Opens the app's SQLite database at version 4 with six tables: LocalInfo, Urls, APP_CacheInfo,
 * APP_ConfigInfo, APP_Citys and APP_History. The short constructor opens the database at once,
 * letting SQLiteOpenHelper run onCreate or onUpgrade, and then creates any table still missing.
 * Any version change drops every table and rebuilds them empty, so stored rows are lost.
 */
package cn.gallevel.bbfowner.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "BriraDorO2O.db";
    private static final int version = 4;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, version);
        // getReadableDatabase creates or upgrades the file first. The if-not-exists pass then
        // covers a database already at this version that lacks some table.
        createTableNotExists(getReadableDatabase());
    }

    /**
     * This constructor skips the missing-table pass and opens nothing until a database is
     * requested.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These schemas must match createTableNotExists, or the two paths build different tables.
        // SQLite does not enforce the varchar lengths.
        db.execSQL("create table LocalInfo(OwnerID int , Password varchar(60)" +
                ",CityID int , PrecinctID int , PrecinctName varchar(100), HouseID long);");

        db.execSQL("create table Urls(Type int , Name varchar(60),Url varchar(200));");

        db.execSQL("create table APP_CacheInfo(APICode varchar(10),Content varchar(6000));");

        db.execSQL("create table APP_ConfigInfo(Key varchar(20),Content varchar(600));");

        db.execSQL("create table APP_Citys(CityID int,CityName varchar(100),IsHot int,PY varchar(10));");

        db.execSQL("create table APP_History(Content varchar(100),Type int,CreateAt DATETIME);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists LocalInfo");
        db.execSQL("drop table if exists Urls");
        db.execSQL("drop table if exists APP_CacheInfo");
        db.execSQL("drop table if exists APP_ConfigInfo");
        db.execSQL("drop table if exists APP_Citys");
        db.execSQL("drop table if exists APP_History");

        onCreate(db);
    }

    private void createTableNotExists(SQLiteDatabase db){

        db.execSQL("create table if not exists LocalInfo(OwnerID int , Password varchar(60)" +
                ",CityID int , PrecinctID int , PrecinctName varchar(100), HouseID long);");

        db.execSQL("create table if not exists Urls(Type int , Name varchar(60),Url varchar(200));");

        db.execSQL("create table if not exists APP_CacheInfo(APICode varchar(10),Content varchar(6000));");

        db.execSQL("create table if not exists APP_ConfigInfo(Key varchar(20),Content varchar(600));");

        db.execSQL("create table if not exists APP_Citys(CityID int,CityName varchar(100),IsHot int,PY varchar(10));");

        db.execSQL("create table if not exists APP_History(Content varchar(100),Type int,CreateAt DATETIME);");
    }

}
