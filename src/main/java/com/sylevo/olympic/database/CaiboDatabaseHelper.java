package com.sylevo.olympic.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * caibo本地数据库
 */
public final class CaiboDatabaseHelper extends SQLiteOpenHelper {
    /**
     * 数据库版本
     */
    private final static int DATABASE_VERSION = 2;
    private static CaiboDatabaseHelper instance = null;
    private Context context = null;

    private CaiboDatabaseHelper(Context context) {
        super(context, "caibo.db", null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized CaiboDatabaseHelper getInstance(Context context) {
        if (CaiboDatabaseHelper.instance == null) {
            CaiboDatabaseHelper.instance = new CaiboDatabaseHelper(context);
        }

        return CaiboDatabaseHelper.instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        try {
            StringBuilder sqlbuilder = new StringBuilder();
            sqlbuilder.append("CREATE TABLE ").append("caibo");
            sqlbuilder.append(" (");
            sqlbuilder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            sqlbuilder.append("belongto").append(" TEXT NOT NULL,");
            sqlbuilder.append("type").append(" INTEGER,");
            sqlbuilder.append("tag").append(" TEXT,");
            sqlbuilder.append("tweetid").append(" TEXT NOT NULL,");
            sqlbuilder.append("read").append(" INTEGER,");
            sqlbuilder.append("timeline").append(" TEXT");
            sqlbuilder.append(");");
            database.execSQL(sqlbuilder.toString());
            sqlbuilder.setLength(0);

            sqlbuilder.append("CREATE TABLE ").append("accounts");
            sqlbuilder.append(" (");
            sqlbuilder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            sqlbuilder.append("accountid").append(" TEXT NOT NULL,");
            sqlbuilder.append("username").append(" TEXT NOT NULL,");
            sqlbuilder.append("password").append(" TEXT,");
            sqlbuilder.append("savepwd").append(" INTEGER,");
            sqlbuilder.append("headmenu").append(" TEXT");
            sqlbuilder.append(");");
            database.execSQL(sqlbuilder.toString());
            sqlbuilder.setLength(0);

            sqlbuilder.append("CREATE TABLE ").append("friends");
            sqlbuilder.append(" (");
            sqlbuilder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            sqlbuilder.append("belongto").append(" TEXT NOT NULL,");
            sqlbuilder.append("userid").append(" TEXT NOT NULL,");
            sqlbuilder.append("friendtype").append(" INTEGER,");
            sqlbuilder.append("nickname").append(" TEXT,");
            sqlbuilder.append("head").append(" TEXT,");
            sqlbuilder.append("newest").append(" TEXT,");
            sqlbuilder.append("usertype").append(" INTEGER,");
            sqlbuilder.append("sex").append(" INTEGER,");
            sqlbuilder.append("vip").append(" TEXT,");
            sqlbuilder.append("relation").append(" TEXT");
            sqlbuilder.append(");");
            database.execSQL(sqlbuilder.toString());

        } catch (SQLiteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("drop table if exists accounts");
        database.execSQL("drop table if exists caibo");
        database.execSQL("drop table if exists friends");
        onCreate(database);
    }

}
