/*
 * Reads and updates questionnaire records in a local SQLite file named "questionnaire.db", opened
 * through DatabaseHelper. Every method asks the helper for a readable or writable database, runs
 * one query or update, closes its cursor and the database, and returns a count, a Guid, a list of
 * Guids or Sids, or a small bean. The caller passes the table name, which is joined into the SQL
 * text, while most filter values are bound as "?" arguments. Many lookups match a Sid either
 * exactly or as that Sid followed by "A" and more text. Most status-changing writes also set
 * UploadStatus to 0, which makes the row count as not uploaded again in the counting queries.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardedex.bean.BaseQuestionData;
import com.gardedex.bean.QuestionColumns;
import com.gardedex.bean.ReturnAndCreateTime;
import com.gardedex.bean.questionData;

import app.device.PreferenceHelper;
import app.questiontype.ExecuteStatus;
import question.db.DatabaseHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All public methods are synchronized on the DAO instance, so calls made through one object run
 * one at a time, each with its own open and close of the database.
 */
public class QuestionnaireDao2 {

   /**
    * Created once in the constructor and used by every method; each method closes the database it
    * obtained before returning.
    */
   private DatabaseHelper dbHelper;
    /**
     * Kept so that data writes can stamp the current user's id from PreferenceHelper.getUserGuid
     * into the userName column.
     */
    private Context context;

    public QuestionnaireDao2(Context context) {
        // Every instance points at the same database file name, so separate DAO objects read and
        // write the same tables.
        dbHelper = new DatabaseHelper(context, "questionnaire.db", null);
        this.context = context;
    }

    /**
     * Counts rows with the given Sid and user, comparing status against the UploadStatus column
     * rather than Status, so status 0 counts that user's rows that are still waiting for upload.
     */
    public synchronized int countBySidUserStatus(String tablename, String sid, String user, int status) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int num = 0;
        if (db.isOpen()) {
            cursor = db.rawQuery("select count(*) as allnum from  " + tablename + " where " + QuestionColumns.Sid + "=? " +
                    " and " + QuestionColumns.userName + "=? " + " and " + QuestionColumns.UploadStatus + "=? ", new String[]{sid, user, String.valueOf(status)});
            // If the database does not open, the method skips the query and returns 0, the same
            // value as "no matching rows".
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                num = cursor.getInt(cursor.getColumnIndex("allnum"));
                cursor.close();
            }
            db.close();
        }
        return num;
    }


    /**
     * Filters on the Status column, unlike countBySidUserStatus which filters on UploadStatus.
     */
    public synchronized String getGuidBySidUserStatus(String tablename, String sid, String user, int status) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String guid = null;
        if (db.isOpen()) {
            String sidWhere = QuestionColumns.Sid + " = ? ";
            String userWhere = QuestionColumns.userName + "=? ";
            String statusWhere = QuestionColumns.Status + " =? ";
            String sql = "select Guid from  " + tablename + " where " + sidWhere + " and " + userWhere + " and " + statusWhere;
            cursor = db.rawQuery(sql, new String[]{sid, user, String.valueOf(status)});
            if (cursor != null && cursor.getCount() > 0) {
                // Each pass overwrites guid, so when several rows match, the Guid of the last row
                // the cursor returns wins; null means no match or no open database.
                while (cursor.moveToNext()) {
                    guid = cursor.getString(cursor.getColumnIndex("Guid"));
                }
                cursor.close();
            }
            db.close();
        }
        return guid;
    }

    /**
     * Field is joined into the SQL as a column name, so it must be a real column; only value is
     * bound, and UploadStatus is fixed to "0".
     */
    public synchronized int countNotUploadedByField(String tablename, String value, String field) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int num = 0;
        if (db.isOpen()) {
            cursor = db.rawQuery("select count(*) " + " as allnum " + " from " + tablename + " where " + field + " = ? and " + QuestionColumns.UploadStatus + " = ? ",
                    new String[]{value, "0"});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                num = cursor.getInt(cursor.getColumnIndex("allnum"));
                cursor.close();
            }
            db.close();
        }
        return num;
    }

    /**
     * Returns the row count of a table, or 0 when no table of that name exists.
     */
    public synchronized int countRows(String tableName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int num = 0;
        if (db.isOpen()) {
            String sql = String.format("select COUNT(*) as num  from %1$s", tableName);
            // Looks the table up in sqlite_master first, so a missing table yields 0 instead of a
            // "no such table" exception from the COUNT query; the name goes inside quotes in this
            // query but unquoted in sql.
            String tableSql = String.format("SELECT COUNT(*) as tablesum FROM sqlite_master where type='table' and name='%s'", tableName);
            cursor = db.rawQuery(tableSql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                num = cursor.getInt(cursor.getColumnIndex("tablesum"));
                // num first holds the existence count (0 or 1) and is then overwritten with the
                // real count; for a table holding 5 rows, tablesum is 1 and the method returns 5.
                if (num > 0) {
                    Cursor countCursor = db.rawQuery(sql, null);
                    if (countCursor != null && countCursor.getCount() > 0) {
                        countCursor.moveToFirst();
                        num = countCursor.getInt(countCursor.getColumnIndex("num"));
                        countCursor.close();
                    }
                }
                cursor.close();
            }
            db.close();
        }
        return num;
    }

    /**
     * Thin wrapper over SQLiteDatabase.update that returns the number of rows changed; a null
     * whereClause updates every row in the table.
     */
    public synchronized int updateRows(String tablemame, ContentValues contentValues, String whereClause, String[] args) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = 0;
        if (db.isOpen()) {
            num = db.update(tablemame, contentValues, whereClause, args);
            db.close();
        }
        return num;
    }


    /**
     * Stores a data blob and Guid, resets Status to 0 and sets userName to the current user on the
     * matching rows.
     */
    public synchronized int updateDataAndGuid(String tablemame, String whereClause,byte[] data,String whereArgs,String Guid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = 0;
        if (db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(QuestionColumns.DataColumnName, data);
            contentValues.put(QuestionColumns.GuidColumnName, Guid);
            contentValues.put(QuestionColumns.Status,0);
            contentValues.put(QuestionColumns.userName, PreferenceHelper.getUserGuid(context));

            // whereClause is a single column name, not a full clause: passing "Sid" with whereArgs
            // "Q7" becomes "Sid =?" bound to "Q7".
            num  = db.update(tablemame, contentValues, whereClause +" =?",new String[]{whereArgs});
            db.close();
        }
        return num;
    }

    /**
     * Same write as updateDataAndGuid except that Status is left unchanged.
     */
    public synchronized int updateDataAndGuidOnly(String tablemame, String whereClause,byte[] data,String whereArgs,String Guid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = 0;
        if (db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(QuestionColumns.DataColumnName, data);
            contentValues.put(QuestionColumns.GuidColumnName, Guid);
            contentValues.put(QuestionColumns.userName, PreferenceHelper.getUserGuid(context));

            num  = db.update(tablemame, contentValues, whereClause +" =?",new String[]{whereArgs});
            db.close();
        }
        return num;
    }

    /**
     * Writes the new Status and forces UploadStatus to 0, so the rows appear again in not-uploaded
     * counts such as countNotUploadedByField and getUnuploadedSids.
     */
    public synchronized int updateStatus(String tableName, String queryField, int status, String queryfieldValue) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = 0;
        if (db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Status", status);
            contentValues.put("UploadStatus", 0);
            num = db.update(tableName, contentValues, queryField + " =?", new String[]{queryfieldValue});
            db.close();
        }
        return num;
    }


    /**
     * Performs the same two-column write as updateStatus: the given Status value plus UploadStatus
     * 0, matched on one column.
     */
    public synchronized int resetStatus(String tableName, String field, int value, String queryFieldValue) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = 0;
        if (db.isOpen()) {
            ContentValues contentValues=new ContentValues();
            contentValues.put("Status", value);
            contentValues.put("UploadStatus",0);
            num = db.update(tableName, contentValues, field + " =?", new String[]{queryFieldValue});
            db.close();
        }
        return num;
    }

        /**
         * Matches rows by Guid and stores both flags as given; unlike most writes here,
         * UploadStatus comes from the caller instead of being forced to 0.
         */
        public synchronized int  updateExistOnServer(String guid,String tablename,int isExistOnServer,int uploadstatus){
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Starts at -1, so a database that fails to open returns -1, while an open database
            // with no matching Guid returns 0.
            int num = -1;
            if (db.isOpen()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(QuestionColumns.isExistOnServer, isExistOnServer);
                contentValues.put(QuestionColumns.UploadStatus, uploadstatus);

                num  = db.update(tablename, contentValues, QuestionColumns.GuidColumnName +" = ? ",new String[]{guid});
                db.close();
            }
        return num;
    }
    /**
     * Replaces the MD5 string and parameters blob on every row with exactly this Sid; it returns
     * -1 when the database does not open.
     */
    public synchronized int updateParameters(String sid,String tablename,String Parameters_md5,byte[] content){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = -1;
        if (db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(QuestionColumns.ParametersMD5ColumnName, Parameters_md5);
            contentValues.put(QuestionColumns.ParametersColumnName, content);

            num  = db.update(tablename, contentValues, QuestionColumns.Sid +" = ? ",new String[]{sid});
            db.close();
        }
        return num;
    }
    /**
     * Records the server's return state and message and sets UploadStatus to 0 on rows where
     * queryField equals the value.
     */
    public synchronized int updateReturnState(String tableName, int returnState,String returnMessage, String queryField, String queryfieldValue) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = 0;
        if (db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(QuestionColumns.DataTable_ReturnState, returnState);
            contentValues.put(QuestionColumns.DataTable_ReturnMessage, returnMessage);
            contentValues.put("UploadStatus", 0);
            num = db.update(tableName, contentValues, queryField + " =?", new String[]{queryfieldValue});
            db.close();
        }
        return num;
    }
    /**
     * The match column is fixed to AdtSessionTable_SessionId, so this only fits tables that have
     * that column.
     */
    public synchronized int updateSessionReturn(String tableName, int returnStatus,String returnMessage, String queryfieldValue) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = 0;
        if (db.isOpen()) {
            ContentValues contentValues=new ContentValues();
            contentValues.put("ReturnStatus",returnStatus);
            contentValues.put("ReturnMessage",returnMessage);
            contentValues.put("UploadStatus",0);

            num = db.update(tableName, contentValues, "AdtSessionTable_SessionId =?", new String[]{queryfieldValue});
            db.close();
        }
        return num;

    }

    /**
     * Runs one raw statement inside a transaction; it commits only if execSQL returns normally,
     * because endTransaction rolls back when setTransactionSuccessful was never reached.
     */
    public synchronized void execute(String sql) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any failure is rethrown as an IllegalAccessError, an Error rather than an Exception,
            // whose message holds the statement text and the cause.
            throw new IllegalAccessError("创建数据库失败" + sql + e.toString());
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Counts rows whose UploadStatus is not 1; admins count across all users, others only their
     * own userName rows.
     */
    public synchronized int countUnfinished(String tableName, String user, boolean isadmin) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int num = 0;
        if (db.isOpen()) {
            StringBuilder sb = new StringBuilder();
            sb.append("select count(*) as allnum from     ").append(tableName).append(" where ")
                    .append(QuestionColumns.UploadStatus).append("<>1 ");
            if (isadmin == true) {
                cursor = db.rawQuery(sb.toString(), new String[]{});
            } else {
                // Appending to the same builder adds the user filter to the base query, giving
                // "... UploadStatus<>1  and userName=? ".
                cursor = db.rawQuery(sb.append(" and ").append(QuestionColumns.userName).append("=? ").toString(), new String[]{user});
            }

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                num = cursor.getInt(cursor.getColumnIndex("allnum"));
                cursor.close();
            }
            db.close();
        }
        return num;
    }

    /**
     * Mirror of countUnfinished with UploadStatus = 1; for the same user filter, the two counts
     * add up to every row whose UploadStatus is not NULL.
     */
    public synchronized int countUploaded(String tableName, String user, boolean isadmin) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int num = 0;
        if (db.isOpen()) {

            StringBuilder sb = new StringBuilder();
            sb.append("select count(*) as allnum from     ").append(tableName).append(" where ")
                    .append(QuestionColumns.UploadStatus).append("=1 ");
            if (isadmin == true) {
                cursor = db.rawQuery(sb.toString(), new String[]{});
            } else {
                cursor = db.rawQuery(sb.append(" and ").append(QuestionColumns.userName).append("=? ").toString(), new String[]{user});
            }
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                num = cursor.getInt(cursor.getColumnIndex("allnum"));
                cursor.close();
            }
            db.close();
        }
        return num;
    }

    /**
     * Collects the Sid of each row with UploadStatus 0 into a raw List of Strings; duplicates are
     * kept, and the list is empty rather than null when nothing matches.
     */
    public synchronized List getUnuploadedSids(String tableName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List sids = new ArrayList();
        String sid;
        if (db.isOpen()) {
            StringBuilder sb = new StringBuilder();
            sb.append("select Sid  from     ").append(tableName).append(" where ")
                    .append(QuestionColumns.UploadStatus).append("=0 ");
            cursor = db.rawQuery(sb.toString(), new String[]{});

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    sid = cursor.getString(cursor.getColumnIndex("Sid"));
                    sids.add(sid);
                }
                cursor.close();
            }
            db.close();
        }

        return sids;
    }

    /**
     * Inserts one row in its own transaction and returns the new row id, or -1 when the database
     * is not open or the insert fails.
     */
    public synchronized long insertRow(String tableName, ContentValues values) {
        long rowID = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            try {
                db.beginTransaction();
                rowID = db.insert(tableName, null, values);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // An exception is printed and swallowed; since setTransactionSuccessful was not
                // reached, endTransaction rolls the insert back and -1 is returned.
                e.printStackTrace();
            } finally {
                db.endTransaction();
                db.close();
            }
        }

        return rowID;
    }

    /**
     * Same write as updateStatus, with the Status column name taken from QuestionColumns.
     */
    public synchronized int updateStatusByField(String tableName, int status, String field, String value) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = 0;
        if (db.isOpen()) {
            ContentValues cv=new ContentValues();
            cv.put(QuestionColumns.Status,status);
            cv.put("UploadStatus",0);
            num = db.update(tableName, cv, field+" =?", new String[]{value});
            db.close();
        }
        return num;
    }

    /**
     * Changes only rows with this Guid whose current Status is 2 or 5; a row with Status 5 is
     * updated, while a row with Status 1 is left alone and the method returns 0.
     */
    public synchronized int updateStatusByGuid(String tableName, int status,  String guid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = 0;
        if (db.isOpen()) {
            ContentValues cv=new ContentValues();
            cv.put(QuestionColumns.Status,status);
            cv.put("UploadStatus",0);
            num = db.update(tableName, cv, QuestionColumns.GuidColumnName +" =? "+" and ( Status = ? or Status = ? ) ", new String[]{guid,String.valueOf(2),String.valueOf(5)});
            db.close();
        }
        return num;
    }

    /**
     * Same Status 2-or-5 guard as updateStatusByGuid, but matched on the exact Sid and leaving
     * UploadStatus untouched.
     */
    public synchronized int updateStatusBySid(String tableName, int status,  String sid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = 0;
        if (db.isOpen()) {
            ContentValues cv=new ContentValues();
            cv.put(QuestionColumns.Status,status);
            num = db.update(tableName, cv, QuestionColumns.Sid +" =? "+" and ( Status = ? or Status = ? ) ", new String[]{sid,String.valueOf(2),String.valueOf(5)});
            db.close();
        }
        return num;
    }

    /**
     * Counts rows whose DBGuid column equals the given value.
     */
    public synchronized int countByDbGuid(String tableName, String dbguid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int num = 0;
        if (db.isOpen()) {

            StringBuilder sb = new StringBuilder();
            sb.append("select count(*) as allnum from ").append(tableName).append(" where ")
                    .append(QuestionColumns.DBGuid).append(" = ? ");
            cursor = db.rawQuery(sb.toString(), new String[]{dbguid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                num = cursor.getInt(cursor.getColumnIndex("allnum"));
                cursor.close();
            }
            db.close();
        }
        return num;
    }

    /**
     * Counts rows for a Sid and its "A" sub-Sids that have the given return state.
     */
    public synchronized int countByReturnState(String tablename, String sid, int state) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int count = 0;
        if (db.isOpen()) {

            // With sid "Q7", the pattern "Q7A%" plus the exact match covers "Q7", "Q7A1" and
            // "Q7A12" but not "Q71"; LIKE in SQLite ignores ASCII case by default, so "Q7a1"
            // matches too, and any % or _ inside sid acts as a wildcard.
            String sidAsdlike = " ( " + QuestionColumns.Sid + " like ? " + " or " + QuestionColumns.Sid + " = ? ) ";
            // The parentheses around the OR are needed so the ReturnState condition applies to
            // both the exact and the prefixed Sid.
            String where = sidAsdlike + " and " + QuestionColumns.DataTable_ReturnState + " = ? ";
            String countSql = "select count(*) as allnum from " + tablename + " where " + where;
            cursor = db.rawQuery(countSql, new String[]{sid + "A%", sid, String.valueOf(state)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(cursor.getColumnIndex("allnum"));
                cursor.close();
            }
            db.close();
        }

        return count;
    }

    /**
     * Counts rows with the exact Sid whose Status column equals status; "A" sub-Sids are not
     * included.
     */
    public synchronized int countBySidAndStatus(String tablename, String sid, int status) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int count = 0;
        if (db.isOpen()) {
            StringBuilder sb=new StringBuilder();
            sb.append("select count(*) as allnum from ").append(tablename).append(" where ")
            .append(QuestionColumns.Sid).append(" = ? ")
                    .append(" and ")
                    .append(QuestionColumns.Status).append(" = ? ");

            cursor = db.rawQuery(sb.toString(), new String[]{sid,String.valueOf(status)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(cursor.getColumnIndex("allnum"));
                cursor.close();
            }
            db.close();
        }

        return count;

    }

    /**
     * Returns Guids for the Sid and its "A" sub-Sids whose Status is not 1.
     */
    public synchronized List getGuidsNotFinished(String tableName, String sid) {
        List guids = new ArrayList();
        String guid;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        if (db.isOpen()) {
            // The closing parenthesis here pairs with the "where (" opening in sql, so the two
            // strings must change together.
            String sidWhere = QuestionColumns.Sid + " like ? or Sid = ? )";
            // Rows with a NULL Status are left out, because NULL != 1 does not evaluate to true.
            String statusWhere = QuestionColumns.Status + "!=? ";
            String sql = "select Guid from  " + tableName + " where (" + sidWhere + " and " + statusWhere;
            cursor = db.rawQuery(sql, new String[]{sid + "A%", sid, "1"});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    guid = cursor.getString(cursor.getColumnIndex("Guid"));
                    guids.add(guid);
                }
                cursor.close();
            }
            db.close();
        }

        return guids;
    }

    /**
     * Same Sid-or-prefix match as getGuidsNotFinished, with no Status filter, so every matching
     * Guid is returned.
     */
    public synchronized List getGuidsBySidPrefix(String tableName, String sid) {
        List guids = new ArrayList();
        String guid;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        if (db.isOpen()) {
            StringBuilder sb = new StringBuilder();
            sb.append("select Guid from  ").append(tableName).append(" where (")
                    .append(QuestionColumns.Sid).append(" like ? or Sid = ? )");
            cursor = db.rawQuery(sb.toString(), new String[]{sid + "A%", sid});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    guid = cursor.getString(cursor.getColumnIndex("Guid"));
                    guids.add(guid);
                }
                cursor.close();
            }
            db.close();
        }

        return guids;
    }

    /**
     * Counts rows with the exact Sid whose UploadStatus is 0.
     */
    public synchronized int countUnuploadedBySid(String tablename, String sid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int num = 0;
        if (db.isOpen()) {
            StringBuilder sb = new StringBuilder();
            sb.append("select count(*) as allnum from ").append(tablename).append(" where ")
                    .append(QuestionColumns.Sid).append(" = ? ").append(" and ")
                    .append(QuestionColumns.UploadStatus).append(" = ? ");
            cursor = db.rawQuery(sb.toString(), new String[]{sid, String.valueOf(0)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                num = cursor.getInt(cursor.getColumnIndex("allnum"));
                cursor.close();
            }
            db.close();
        }
        return num;
    }

    /**
     * For a list of session DBGuids, returns each distinct nonzero ReturnStatus paired with the
     * age in minutes of one session having that status.
     */
    public synchronized ReturnAndCreateTime getReturnAndCreateTime(String tableName, List sidArr) {
        // An empty list returns null before the database is opened; a non-empty list always yields
        // an object, whose lists may be empty.
        if (sidArr.isEmpty()) {
            return null;
        }
        StringBuilder buf1 = new StringBuilder();
        for (int i = 0; i < sidArr.size(); i++) {
            // Each value is wrapped in single quotes and followed by a comma; for ["a","b"] the
            // builder holds "'a','b',", and the substring below drops the last comma.
            buf1.append("'" + sidArr.get(i) + "'").append(",");

        }


        String dbguids = buf1.substring(0, buf1.length() - 1);
        int returnstatus;
        String createtime;
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int createtimeint;
        List restatus = new ArrayList();
       ReturnAndCreateTime reAndCreTime = new ReturnAndCreateTime();
        if (db.isOpen()) {
            String dbguidsWhere = QuestionColumns.AdtSessionTable_DBGuid + " in ("
                    + dbguids
                    + ")   order by ReturnStatus desc,id desc";

            String sql = "select ReturnStatus,AdtSessionTable_CreateTime from  "
                    + tableName
                    + " where  ReturnStatus !=?  and "
                    + dbguidsWhere;
            cursor = db
                    .rawQuery(sql, new String[]{"0"});


            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    createtime = cursor.getString(cursor.getColumnIndex("AdtSessionTable_CreateTime"));
                    returnstatus = cursor.getInt(cursor.getColumnIndex("ReturnStatus"));
                    // only the first row per return status is kept
                    if (restatus.contains(returnstatus)) {
                        continue;
                    }
                    restatus.add(returnstatus);
                    // The text is parsed in the device's default time zone with the pattern
                    // "yyyy-MM-dd HH:mm:ss".
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date create = new Date();
                    // If parsing fails, create keeps the new Date made just above, so the age
                    // comes out as about 0 minutes.
                    try {
                        create = formatter.parse(createtime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The age uses whole-minute integer division: created at 10:00:00 and read at
                    // 10:45:30 gives 2,730,000 ms, then 2730 s, then 45 minutes.
                    createtimeint = (int) ((System.currentTimeMillis() - create.getTime()) / 1000 / 60);

                    // returnStatus and createTime grow together, so index i in both lists
                    // describes the same session.
                    reAndCreTime.returnStatus.add(returnstatus);
                    reAndCreTime.createTime.add(createtimeint);
                }
                cursor.close();
            }
            db.close();
        }
        return  reAndCreTime;
    }
    /**
     * Like getGuidsNotFinished, with an added user filter that applies to both the exact and the
     * prefixed Sid.
     */
    public synchronized List<String> getGuidsBySidUserNotFinished(String tableName, String sid, String user) {
        List guids = new ArrayList();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String guid;
        Cursor cursor = null;
        if (db.isOpen()) {
            // The parentheses group only the two Sid alternatives, so the user and Status
            // conditions apply to both.
            String sidWhere = QuestionColumns.Sid + " like ? or Sid = ? )";
            String userWhere = QuestionColumns.userName + "=? ";
            String statusWhere = QuestionColumns.Status + "!=? ";
            String sql = "select Guid from  " + tableName + " where (" + sidWhere + " and " + userWhere + " and " + statusWhere;
            cursor = db.rawQuery(sql, new String[]{sid + "A%", sid, user, "1"});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    guid = cursor.getString(cursor.getColumnIndex("Guid"));
                    guids.add(guid);
                }
                cursor.close();
            }
            db.close();
        }
        return guids;
    }

    /**
     * Matches the exact Sid for one user and returns the Guids of those rows whatever their
     * Status.
     */
    public synchronized List getGuidsBySidAndUser(String tableName, String sid, String user) {
        List guids = new ArrayList();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String guid;
        Cursor cursor = null;
        if (db.isOpen()) {
            String sidWhere = QuestionColumns.Sid + "= ? ";
            String userWhere = QuestionColumns.userName + "=? ";
            String sql = "select Guid from  " + tableName + " where " + sidWhere + " and " + userWhere;
            cursor = db.rawQuery(sql, new String[]{sid, user});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    guid = cursor.getString(cursor.getColumnIndex("Guid"));
                    guids.add(guid);
                }
            }

            cursor.close();
            db.close();

        }
        return guids;
    }

    /**
     * Exact-Sid form of getGuidsNotFinished: the Guids of rows whose Status is not 1, with no "A"
     * sub-Sids.
     */
    public synchronized List<String> getGuidsBySidNotFinished(String tableName, String sid) {
        List guids = new ArrayList();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String guid;
        Cursor cursor = null;
        if (db.isOpen()) {
            String sidWhere = QuestionColumns.Sid + " = ? ";
            String statusWhere = QuestionColumns.Status + "!=? ";
            String sql = "select Guid from  " + tableName + " where " + sidWhere + " and " + statusWhere;
            cursor = db.rawQuery(sql, new String[]{sid, "1"});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    guid = cursor.getString(cursor.getColumnIndex("Guid"));
                    guids.add(guid);
                }
                cursor.close();
            }
            db.close();
        }
        return guids;
    }

    /**
     * Looks only at "A" sub-Sids, never the bare Sid, and keeps rows whose Status is not 1 and
     * whose ReturnState is not 0; with sid "Q7", a "Q7A2" row with Status 3 and ReturnState 4 is
     * returned, while the "Q7" row itself never is.
     */
    public synchronized List<String> getGuidsForRetry(String tableName, String sid) {
        List guids = new ArrayList();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String guid;
        Cursor cursor = null;
        if (db.isOpen()) {
            String sidWhere = QuestionColumns.Sid + " like ? ";
            String statusWhere = QuestionColumns.Status + "!=? ";
            String returnstateWhere = QuestionColumns.DataTable_ReturnState + "!=? ";
            String sql = "select Guid from  " + tableName + " where " + sidWhere + " and " + statusWhere + " and " + returnstateWhere;
            cursor = db.rawQuery(sql, new String[]{sid + "A%", "1", "0"});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    guid = cursor.getString(cursor.getColumnIndex("Guid"));
                    guids.add(guid);
                }
                cursor.close();
            }
            db.close();
        }

        return guids;
    }

    /**
     * Counts session rows whose AdtSessionTable_DBGuid equals sessionGuid.
     */
    public synchronized int countBySessionDbGuid(String tablename, String sessionGuid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int num = 0;
        if (db.isOpen()) {
            StringBuilder sb = new StringBuilder();
            sb.append("select count(*) as allnum from ").append(tablename).append(" where ")
                    .append(QuestionColumns.AdtSessionTable_DBGuid).append(" = ? ");
            cursor = db.rawQuery(sb.toString(), new String[]{sessionGuid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                num = cursor.getInt(cursor.getColumnIndex("allnum"));
                cursor.close();
            }
            db.close();
        }
        return num;
    }

    /**
     * Counts rows whose Sid equals sid or starts with sid followed by "A"; with only one OR
     * condition, no parentheses are needed.
     */
    public synchronized int countBySidPrefix(String tablename, String sid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cur = null;
        int num = 0;
        if (db.isOpen()) {
            StringBuilder sb = new StringBuilder();
            sb.append("select count(*) as allnum from     ").append(tablename).append(" where ")
                    .append("Sid").append(" like ? or Sid = ? ");
            cur = db.rawQuery(sb.toString(), new String[]{sid + "A%", sid});

            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                num = cur.getInt(cur.getColumnIndex("allnum"));
                cur.close();
            }
            db.close();
        }
        return num;
    }

    /**
     * Runs a general SQLiteDatabase.query and returns the Guid of the first row only; columns must
     * be null or include "Guid", and the result is null when no row matches.
     */
    public synchronized String queryGuid(String tableName, String[] columns, String selection,
                                         String[] selectionArgs, String groupBy, String having,
                                         String orderBy, String limit) {

        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String guid = null;
        if (db.isOpen()) {
            cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                guid = cursor.getString(cursor.getColumnIndex("Guid"));
                cursor.close();
            }
            db.close();
        }
        return guid;


    }

    /**
     * Returns the Sid of the newest "A" sub-Sid row, by highest id, that belongs to the user, or
     * an empty string when there is none; the bare Sid is not considered.
     */
    public synchronized String getLatestSid(String tablename, String user, String sid) {
        String latestSid = "";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        if (db.isOpen()) {
            String sidwhere = "Sid like ? ";
            String userwhere = QuestionColumns.userName + "=? ";
            // "limit 0,1" means skip 0 rows and take 1; with rows Q7A1 at id 3 and Q7A2 at id 8,
            // the result is "Q7A2".
            String sql = "select Sid  from " + tablename + " where " + sidwhere + " and " + userwhere + " order by id desc limit 0,1 ";
            cursor = db.rawQuery(sql, new String[]{sid + "A%", user});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                latestSid = cursor.getString(cursor.getColumnIndex("Sid"));
            }
            cursor.close();
            db.close();

        }
        return latestSid;
    }

    /**
     * Returns the create and last-update times of the row with this Guid; a null guid returns null
     * without opening the database.
     */
    public synchronized BaseQuestionData getBaseQuestionData(String tableName, String guid) {
        BaseQuestionData baseData = null;
        if (guid == null) return null;
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            String sql = "select * from " + tableName + " where " + QuestionColumns.GuidColumnName + " = ? ";
            cursor = db.rawQuery(sql, new String[]{guid});
            if (cursor != null && cursor.getCount() > 0) {
                // A new bean is made for each row, so if several rows share the Guid, the last one
                // read is returned.
                while (cursor.moveToNext()) {
                    baseData = new BaseQuestionData();
                    baseData.setCreateTime(cursor.getString(cursor.getColumnIndex("CreateTime")));
                    baseData.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("LastUpdateTime")));
                }
                cursor.close();
            }
            db.close();
        }
        return baseData;

    }

    /**
     * Counts rows with the exact Sid whose Status equals the numeric value of
     * ExecuteStatus.Success or ExecuteStatus.AbnormalEnd.
     */
    public synchronized int countFinished(String tableName, String sid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int num = 0;
        try {
            db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                StringBuilder sb = new StringBuilder();
                sb.
                        append("select count(*) as allnum from ").
                        append(tableName).
                        append(" where ").
                        append("Sid").
                        append(" = ? ").
                        append("and (").
                        append("Status").
                        append(" = ? or ").
                        append("Status").
                        append(" = ? ").
                        append(")");

                cursor = db.rawQuery(sb.toString(), new String[]{sid, String.valueOf(ExecuteStatus.Success.getValue()), String.valueOf(ExecuteStatus.AbnormalEnd.getValue())});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    num = cursor.getInt(cursor.getColumnIndex("allnum"));
                    cursor.close();
                }

            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The finally block closes the database even when the query throws.
            if(db!=null) {
                db.close();
            }
        }
        return num;
    }


    /**
     * Returns the first matching row's Guid and Data blob as a questionData bean, or null when
     * nothing matches; columns must be null or include both "Guid" and "Data".
     */
    public synchronized questionData queryQuestionData(String tableName, String[] columns, String selection,
                                                       String[] selectionArgs, String groupBy, String having,
                                                       String orderBy, String limit) {

        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        questionData qData = null;
        if (db.isOpen()) {
            cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                qData = new questionData();
                qData.setGuid(cursor.getString(cursor.getColumnIndex("Guid")));
                byte[] data = cursor.getBlob(cursor.getColumnIndex("Data"));
                qData.setData(data);
                cursor.close();
            }
            db.close();
        }
        return qData;

    }
}
