/*
 * Reads option rows from a per-project SQLite file that each call opens read-only and closes again
 * before it returns. Each method builds the file path from the project id stored in preferences,
 * so one instance follows a change of current project without being rebuilt. Rows carry Id, Type,
 * PId, Desc and Text. They are fetched by Id, by parent PId, or by a prefix match on Text. The two
 * count queries use the same filters as the matching searches but without their 50-row cap. Every
 * public method is synchronized, so calls through one instance run one at a time.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norbetec.capi.bean.questionnary.OptionSelectDBBean;

import app.util.FilePaths;
import prefs.AppPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OptionSelectDao {
    private final Context context;
    /**
     * File name of the database inside the project's question directory, joined with that
     * directory again on every call.
     */
    private final String dbName;
    /**
     * Pasted directly into every SQL string, so it must be a table name that exists in the file.
     */
    private final String tableName;

    public OptionSelectDao(Context context, String dbName, String tableName) {
        this.context = context;
        this.dbName = dbName;
        this.tableName = tableName;
    }

    /**
     * Returns the row whose Id and Type both match, or null when nothing matches or the database
     * does not report itself open. For id 5 and type 2 the query ends in "where Id= 5 and Type=
     * 2", and only the first row it returns is mapped.
     */
    public synchronized OptionSelectDBBean findOption(int id, int type) {

        int projectId = AppPrefs.getProjectId(context);
        File dbFile = new File(FilePaths.questionDbPath(context, projectId), dbName);
        OptionSelectDBBean dbBean = null;
        // NO_LOCALIZED_COLLATORS lets Android open the file without setting up its locale
        // collator, so the file need not carry Android's locale metadata. OPEN_READONLY fits
        // because nothing here writes.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.toString(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        // Id and type are ints, so concatenating them always yields plain numeric literals.
        String sql = "select * from " + tableName + " where Id= " + id + " and Type= " + type;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, null);
            // When there are no rows, the cursor and database are closed here and null is
            // returned, because the mapping below needs a current row.
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) cursor.close();
                db.close();
                return dbBean;
            }
            // Columns are found by name, so their order in the table does not matter, but all five
            // names are read.
            cursor.moveToFirst();
            dbBean = new OptionSelectDBBean();
            dbBean.setId(cursor.getInt(cursor.getColumnIndex("Id")));
            dbBean.setType(cursor.getInt(cursor.getColumnIndex("Type")));
            dbBean.setPId(cursor.getInt(cursor.getColumnIndex("PId")));
            dbBean.setDesc(cursor.getString(cursor.getColumnIndex("Desc")));
            dbBean.setText(cursor.getString(cursor.getColumnIndex("Text")));
            cursor.close();
            db.close();
        }
        return dbBean;
    }

    /**
     * Lists every row under parent pId with the given type, in ascending Id order. Returns an
     * empty list, never null, when the file is missing, the database is not open or nothing
     * matches.
     */
    public synchronized List listByParentAndType(int pId, int type) {

        int projectId = AppPrefs.getProjectId(context);
        List dbBeans = new ArrayList<>();


        File dbFile = new File(FilePaths.questionDbPath(context, projectId), dbName);
        // A missing file is answered with the empty list here instead of letting openDatabase
        // throw.
        if (!dbFile.exists()) {
            return dbBeans;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.toString(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        String sql = "select * from " + tableName + " where PId= " + pId + " and Type= " + type + " order by Id";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) cursor.close();
                db.close();
                return dbBeans;
            }
            // A fresh cursor sits before the first row, so moveToNext alone visits every row,
            // including the first.
            while (cursor.moveToNext()) {
                OptionSelectDBBean dbBean = new OptionSelectDBBean();
                dbBean.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                dbBean.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                dbBean.setPId(cursor.getInt(cursor.getColumnIndex("PId")));
                dbBean.setDesc(cursor.getString(cursor.getColumnIndex("Desc")));
                dbBean.setText(cursor.getString(cursor.getColumnIndex("Text")));
                dbBeans.add(dbBean);
            }
            cursor.close();
            db.close();
        }
        return dbBeans;
    }

    /**
     * Prefix search on Text within one type, returning at most the first 50 rows by Id. For text
     * "ab" the bound argument is "ab%", so "abc" matches but "xab" does not.
     */
    public synchronized List searchByText(int type, String text) {
        List dbBeans = new ArrayList<>();

        int projectId = AppPrefs.getProjectId(context);

        File dbFile = new File(FilePaths.questionDbPath(context, projectId), dbName);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.toString(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        // "limit 0,50" means skip no rows and take 50. The text is bound as a parameter, while
        // type is concatenated as a number.
        String sql = "select * from " + tableName + " where Type= " + type + " and Text like ?" + " order by Id " + " limit 0,50 ";
        if (db.isOpen()) {
            // SQLite's LIKE ignores case for ASCII letters by default, and a % or _ typed into
            // text acts as a wildcard, since no ESCAPE clause is given.
            Cursor cursor = db.rawQuery(sql, new String[]{text + "%"});
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) cursor.close();
                db.close();
                return dbBeans;
            }
            while (cursor.moveToNext()) {
                OptionSelectDBBean dbBean = new OptionSelectDBBean();
                dbBean.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                dbBean.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                dbBean.setPId(cursor.getInt(cursor.getColumnIndex("PId")));
                dbBean.setDesc(cursor.getString(cursor.getColumnIndex("Desc")));
                dbBean.setText(cursor.getString(cursor.getColumnIndex("Text")));
                dbBeans.add(dbBean);
            }
            cursor.close();
            db.close();
        }
        return dbBeans;
    }

    /**
     * Same prefix search as searchByText, further limited to rows whose PId appears in ids. The
     * ids string is spliced into "in (...)" as it stands, so it must be a comma-separated list of
     * numbers such as "3,7,12".
     */
    public synchronized List searchByParentsAndText(int type, String text, String ids) {
        List dbBeans = new ArrayList<>();
        int projectId = AppPrefs.getProjectId(context);
        File dbFile = new File(FilePaths.questionDbPath(context, projectId), dbName);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.toString(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        String sql = "select * from " + tableName + " where Type= " + type + " and PId in (" + ids + ") and Text like ?" + " order by Id " + " limit 0,50 ";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{text + "%"});
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) cursor.close();
                db.close();
                return dbBeans;
            }
            while (cursor.moveToNext()) {
                OptionSelectDBBean dbBean = new OptionSelectDBBean();
                dbBean.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                dbBean.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                dbBean.setPId(cursor.getInt(cursor.getColumnIndex("PId")));
                dbBean.setDesc(cursor.getString(cursor.getColumnIndex("Desc")));
                dbBean.setText(cursor.getString(cursor.getColumnIndex("Text")));
                dbBeans.add(dbBean);
            }
            cursor.close();
            db.close();
        }
        return dbBeans;
    }

    /**
     * Counts rows with the same Type, PId set and Text prefix as searchByParentsAndText, without
     * the 50-row cap, so the result can be larger than that list.
     */
    public synchronized long countByParentsAndText(int type, String text, String ids) {
        long result = 0;
        int projectId = AppPrefs.getProjectId(context);
        File dbFile = new File(FilePaths.questionDbPath(context, projectId), dbName);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.toString(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        String sql = "select count(*) as num from " + tableName + " where Type= " + type + " and PId in (" + ids + ") and Text like ?";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{text + "%"});
            if (cursor == null || cursor.getCount() <= 0) {
                return result;
            }
            // count(*) always yields exactly one row, so the loop assigns once, and the int is
            // widened to the long result.
            while (cursor.moveToNext()) {
                int nums = cursor.getInt(cursor.getColumnIndex("num"));
                result = nums;
            }
            cursor.close();
            db.close();
        }
        return result;
    }

    /**
     * Uncapped count for the filters of searchByText. Returns 0 when the database is not open.
     */
    public synchronized long countByText(int type, String text) {
        long result = 0;
        int projectId = AppPrefs.getProjectId(context);
        File dbFile = new File(FilePaths.questionDbPath(context, projectId), dbName);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.toString(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        String sql = "select count(*) as num from " + tableName + " where Type= " + type + " and Text like ?";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{text + "%"});
            if (cursor == null || cursor.getCount() <= 0) {
                return result;
            }
            while (cursor.moveToNext()) {
                int nums = cursor.getInt(cursor.getColumnIndex("num"));
                result = nums;
            }
            cursor.close();
            db.close();
        }
        return result;
    }

    /**
     * Returns only the Id values, as Integers, of rows with the given type whose PId is in the
     * comma-separated ids. There is no ORDER BY, so the order is whatever SQLite yields. Joined
     * with commas, the result has the form the ids parameter expects.
     */
    public synchronized List listIdsByParents(int type, String ids) {
        int projectId = AppPrefs.getProjectId(context);
        List dbBeans = new ArrayList<>();
        File dbFile = new File(FilePaths.questionDbPath(context, projectId), dbName);

        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.toString(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        String sql = "select Id from " + tableName + " where Type= " + type + " and PId in (" + ids + ")";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) cursor.close();
                db.close();
                return dbBeans;
            }
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("Id"));
                dbBeans.add(id);
            }
            cursor.close();
            db.close();
        }
        return dbBeans;
    }
}
