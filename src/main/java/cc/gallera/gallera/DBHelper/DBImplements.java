/*
 * Reads and writes project rows (name, ROM path, unpack path, iscom flag) in table tb through
 * DbHelper. Each method opens its own connection and closes it before returning, so calls need no
 * order beyond construction. The flag is stored as the text "true" or "false" and parsed back by
 * toBoolean.
 */
package cc.gallera.gallera.DBHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cc.gallera.gallera.Bean.ProjectBean;

import java.util.ArrayList;

import static cc.gallera.gallera.Config.Constants.dataTableName;

public class DBImplements {
    private DbHelper mDbHelper;
    public DBImplements(Context context) {
        this.mDbHelper = new DbHelper(context);
    }

    public void insertData(String pName, String pRomPath, String pUnPath, boolean iscom) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // iscom + "" turns the boolean into "true" or "false", the form toBoolean expects; name is
        // not unique, so inserting the same name twice yields two rows.
        db.execSQL("insert into tb(name,rompath,unpath,iscom) values(?,?,?,?)", new Object[]{pName, pRomPath, pUnPath, iscom + ""});
        db.close();
    }

    public void deleteData(String pName) {
        Log.e("pnamt", pName);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Removes every row with this name, so earlier duplicates all go; a name with no row
        // changes nothing.
        db.execSQL("delete from tb where name= ?", new Object[]{pName});
        db.close();
    }

    public boolean isExists(String pName) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor c = db.rawQuery("select name,rompath from tb where name = ?", new String[]{pName});
        // True when at least one row matches; only the first row is fetched.
        boolean exists = c.moveToNext();
        c.close();
        db.close();
        return exists;
    }

    public ArrayList<ProjectBean> selectAllData() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // unpath is not selected, so each ProjectBean gets only the name, ROM path and flag.
        Cursor cursor = db.query(dataTableName, new String[]{"name", "rompath", "iscom"}, null, null, null, null, null);
        ArrayList<ProjectBean> projectBeans = new ArrayList<>();
        while (cursor.moveToNext()) {
            String n = cursor.getString(cursor.getColumnIndex("name"));
            String p = cursor.getString(cursor.getColumnIndex("rompath"));
            boolean b = toBoolean(cursor.getString(cursor.getColumnIndex("iscom")));
            projectBeans.add(new ProjectBean(n, p, b));
        }
        cursor.close();
        db.close();
        return projectBeans;
    }

    /**
     * Any value other than "true" in any letter case, including null, reads as false.
     */
    private boolean toBoolean(String paramString) {
        return (paramString != null) && (paramString.equalsIgnoreCase("true"));
    }


}
