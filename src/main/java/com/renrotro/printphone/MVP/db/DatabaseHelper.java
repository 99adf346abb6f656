/*
 * Creates and opens the app's SQLite database through SQLiteOpenHelper, whose one table, good,
 * stores goods rows with an autoincrement _id, thumbnail and spec text, name, serial and plu
 * strings, several price columns and a status. Both constructors pass their arguments straight to
 * the superclass. onCreate builds the table only when the database file is first made; onUpgrade
 * is empty, so raising the version changes no schema.
 */
package com.renrotro.printphone.MVP.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    //在数据库第一次生成的时候会调用这个方法，一般我们在这个方法里边生成数据库表
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table good(_id integer primary key autoincrement,goods_thumb TEXT,spac_value TEXT,goods_name varchar(100),market_price double,promote_price double,goods_price double,goods_sn varchar(50),plu varchar(10),shop_price double,status int)");

    }

    //数据库版本的更新
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    //每次数据库打开时首先被执行
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
