/*
 * SQLiteOpenHelper for the project database: it creates table tb on first open and, when the
 * version number rises, drops and recreates the table, losing its rows.
 */
package cc.gallera.gallera.DBHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static cc.gallera.gallera.Config.Constants.dataBaseName;
import static cc.gallera.gallera.Config.Constants.dataBaseVersion;

public class DbHelper extends SQLiteOpenHelper {
    private final static String SQL_DROP = "drop table if exists tb";
    /**
     * name has no unique constraint, and iscom is a text column, so booleans are kept as strings.
     */
    private final static String SQL_CREATE = "create table tb(_id integer primary key autoincrement,name text,rompath text,unpath text,iscom text)";

    public DbHelper(Context context) {
        super(context, dataBaseName, null, dataBaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DROP);
        db.execSQL(SQL_CREATE);
    }
}
