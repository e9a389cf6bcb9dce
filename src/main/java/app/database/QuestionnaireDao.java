/*
 * Runs SQLite reads and writes against questionnaire.db for tables whose names the caller passes
 * in, covering session lookup, upload counts, single-row inserts and updates, and bulk upload
 * marking. Each public method is synchronized on the instance and opens its own handle from the
 * helper, closing it at the end of its normal path, so calls on one instance run one at a time.
 * Table names are concatenated into the SQL while values mostly go through ? placeholders.
 * Failures mostly surface as return values: 0 for counts, -1 for writes, or an empty list.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardedex.audit.ADTSession;
import com.gardedex.bean.QuestionColumns;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import question.db.DatabaseHelper;

/**
 * @Description: 问卷数据表的SQLite读写辅助类
 */
public class QuestionnaireDao {

    private Context context;
    /**
     * Opens questionnaire.db; its readable or writable handle is fetched anew by each method and
     * closed there.
     */
    private DatabaseHelper sqliteHelper;

    public QuestionnaireDao(Context context) {
        sqliteHelper = new DatabaseHelper(context, "questionnaire.db", null);
        this.context = context;
    }

    /**
     * 将cursor的遍历结果放入adt
     * @param adt
     * @param cursor
     */
    private synchronized void fillSession(ADTSession adt,Cursor cursor) {
        // Copies one cursor row into the session; each column is looked up by name, so the cursor
        // must already sit on a row and come from a query selecting all these columns, as the
        // Select * in querySessions does.
        adt.setId(cursor.getInt(cursor.getColumnIndex(QuestionColumns.Id)));
        adt.setAdtSessionTable_SessionId(cursor.getString(cursor.getColumnIndex("AdtSessionTable_SessionId")));
        adt.setAdtSessionTable_DBGuid(cursor.getString(cursor.getColumnIndex("AdtSessionTable_DBGuid")));
        adt.setNewQuestionCount(cursor.getInt(cursor.getColumnIndex("NewQuestionCount")));
        adt.setAdtSessionTable_Parameters(cursor.getString(cursor.getColumnIndex("AdtSessionTable_Parameters")));
        adt.setIsExistOnserver(cursor.getInt(cursor.getColumnIndex(QuestionColumns.isExistOnServer)));
        adt.setAdtSessionTable_CreateTime(cursor.getString(cursor.getColumnIndex("AdtSessionTable_CreateTime")));
        adt.setLastQuestion(cursor.getString(cursor.getColumnIndex("LastQuestion")));
        adt.setAdtSessionTable_LastActiveTime(cursor.getString(cursor.getColumnIndex("AdtSessionTable_LastActiveTime")));
        adt.setReturnMessage(cursor.getString(cursor.getColumnIndex("ReturnMessage")));
        adt.setReturnStatus(cursor.getInt(cursor.getColumnIndex("ReturnStatus")));
    }

    /**
     * 执行传入的sql脚本
     * @param sql
     */
    public synchronized void execSql(String sql) {
        SQLiteDatabase db = sqliteHelper.getWritableDatabase();
        try {
            // If execSQL throws, the exception is printed and setTransactionSuccessful is skipped,
            // so endTransaction in finally rolls the statement back instead of committing it.
            db.beginTransaction();
            db.execSQL(sql);
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * 按DBGuid和用户名查找本地记录
     * @param tableName
     * @param loginName where条件
     * @param dbGuid
     * @return
     */
    public synchronized List<ADTSession> querySessions(String tableName,String loginName,String dbGuid)
    {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();
        // Raw List filled with ADTSession objects; it comes back empty when the database is not
        // open or nothing matches.
        List temList = new ArrayList<>();
        if(!db.isOpen()) return temList;
        String guidCondition = QuestionColumns.AdtSessionTable_DBGuid + "= ? ";
        String loginCondition = QuestionColumns.userName + "=? ";
        // Only the table name is concatenated; the session DBGuid and the user name bind to the
        // two placeholders in that order, so swapping them in the array would compare each value
        // against the other column.
        Cursor cursor = db.rawQuery("Select * from "
                + tableName
                + " where " + guidCondition + " and " + loginCondition
                , new String[]{dbGuid, loginName});

        //遍历结果集并放入list
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ADTSession adt = new ADTSession();
                fillSession(adt,cursor);
                temList.add(adt);
            }
            cursor.close();
        }
        db.close();
        return temList;
    }

    /**
     * 统计没有上传到服务器的记录总数
     * @param tableName
     * @param allUsers 为false时只统计userName的记录
     */
    public synchronized int countUnuploaded(String tableName,String userName,boolean allUsers)
    {
        // db starts null so the catch block can return 0 for any failure, including a missing
        // table or column.
        SQLiteDatabase db = null;
        try
        {
            db = sqliteHelper.getReadableDatabase();
            if(!db.isOpen()) return 0;
            StringBuilder sb = new StringBuilder();
            sb.append("select count(*) as allnum from     ");
            sb.append(tableName);
            // The condition is UploadStatus <> 1, so any status other than 1 counts as not
            // uploaded; e.g. rows with statuses 0, 2 and 1 give 2. Rows whose status is NULL are
            // not counted, since NULL <> 1 is not true in SQL.
            sb.append(" where ");
            //没上传
            sb.append(QuestionColumns.UploadStatus+ "<> 1");
            Cursor cursor = null;
            //附加自己的
            if(!allUsers)
            {
                // When allUsers is false the user name is bound to a placeholder; otherwise the
                // query takes no parameters and counts the rows of every user.
                sb.append(" and ");
                sb.append(QuestionColumns.userName+ "= ?");
                cursor =db.rawQuery(sb.toString(), new String[]{userName});
            }
            else cursor =db.rawQuery(sb.toString(), new String[]{});
            int count = 0;
            if(cursor!=null&&cursor.getCount()>0)
            {
                // count(*) without GROUP BY returns exactly one row, so moveToFirst lands on it
                // and the allnum alias holds the total.
                cursor.moveToFirst();
                count=cursor.getInt(cursor.getColumnIndex("allnum"));
                cursor.close();
            }
            db.close();
            return count;
        }
        catch (Exception e)
        {
            // Any exception yields 0, which callers cannot tell apart from a real count of zero.
            return 0;
        }
    }

    /**
     * 统计已上传到服务器的记录总数
     * @param tableName
     * @param allUsers 为false时只统计userName的记录
     */
    public synchronized int countUploaded(String tableName,String userName,boolean allUsers)
    {
        // Mirrors countUnuploaded with UploadStatus = 1, so under the same filter the two totals
        // together cover every row except those whose status is NULL.
        SQLiteDatabase db = null;
        try
        {
            db = sqliteHelper.getReadableDatabase();
            if(!db.isOpen()) return 0;
            StringBuilder sb = new StringBuilder();
            sb.append("select count(*) as allnum from     ");
            sb.append(tableName);
            sb.append(" where ");
            sb.append(QuestionColumns.UploadStatus+ "= 1");
            Cursor cursor = null;
            //附加自己的
            if(!allUsers)
            {
                sb.append(" and ");
                sb.append(QuestionColumns.userName+ "= ?");
                cursor =db.rawQuery(sb.toString(), new String[]{userName});
            }
            else cursor =db.rawQuery(sb.toString(), new String[]{});
            int count = 0;
            if(cursor!=null&&cursor.getCount()>0)
            {
                cursor.moveToFirst();
                count=cursor.getInt(cursor.getColumnIndex("allnum"));
                cursor.close();
            }
            db.close();
            return count;
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * 统计表的行数，表不存在时返回0
     * @param tableName
     * @return
     */
    public synchronized int countTableRows(String tableName) {
        // sum first holds the number of sqlite_master entries for the name (0 or 1) and is then
        // overwritten with the row count; e.g. an existing table with 5 rows gives 1, then 5,
        // while a missing table returns 0 without running the count query.
        int sum = 0;
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();
        if(!db.isOpen()) return 0;
        String sql = String.format("select count (*) as %1$s  from %2$s", "num", tableName);
        // The existence check runs first because counting rows of a table that does not exist
        // would throw; the name is compared as stored in sqlite_master.
        String tableSum = String.format("SELECT COUNT(*) as %1$s FROM sqlite_master where type='table' and name='%2$s'", "tablesum", tableName);
        Cursor cursor = db.rawQuery(tableSum, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            sum = cursor.getInt(cursor.getColumnIndex("tablesum"));
            if (sum > 0) {
                Cursor rowCursor = db.rawQuery(sql, null);
                if (rowCursor != null && rowCursor.getCount() > 0) {
                    rowCursor.moveToFirst();
                    sum = rowCursor.getInt(rowCursor.getColumnIndex("num"));
                    rowCursor.close();
                }
            }
            cursor.close();
            cursor = null;
        }
        db.close();
        return sum;
    }

    /**
     * 插入一条记录，返回新增记录的id
     * @param tableName
     * @param values 键值对
     * @return
     */
    public synchronized long insertRow(String tableName,ContentValues values) {
        // Stays -1 if the database is not open; SQLiteDatabase.insert also returns -1 on a failed
        // insert rather than throwing.
        long id = -1;
        SQLiteDatabase db = sqliteHelper.getWritableDatabase();
        if (!db.isOpen()) return id;
        try {
          // Commit depends on reaching setTransactionSuccessful; endTransaction and close sit in
          // finally so the handle is released even after an exception.
          db.beginTransaction();
          id = db.insert(tableName, null, values);
          db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
            db.close();
        }
        return id;
    }

    /**
     * 根据table的id跟新值
     * @param tableName
     * @param values
     * @param plotId
     * @return
     */
    public synchronized long updateRowById(String tableName, ContentValues values, int plotId) {
        // result becomes the number of rows matched by id; with plotId 12 the clause id=? is bound
        // to "12". It stays -1 if the database is not open or the update throws.
        long result = -1;
        SQLiteDatabase db = sqliteHelper.getWritableDatabase();
        if (!db.isOpen()) return result;
        try {
            db.beginTransaction();
            result = db.update(tableName, values, "id=?", new String[]{String.valueOf(plotId)});
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
            db.close();
        }
        return result;
    }

    /**
     * 保存初始化数据
     * @param tableName
     * @param values
     * @param sessionId
     * @return
     */
    public synchronized long updateInitSession(String tableName, ContentValues values, String sessionId) {
        long result = -1;
        SQLiteDatabase db = sqliteHelper.getWritableDatabase();
        if (!db.isOpen()) return result;
        try {
            db.beginTransaction();
            // Only rows of that session whose EventKind is the literal Init are changed; the
            // result is the number of such rows, 0 when none exist.
            result = db.update(tableName, values, "SessionId=? and EventKind=?", new String[]{sessionId, "Init"});
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
            db.close();
        }
        return result;
    }


    /**
     * 根据guid统计数目
     * @param tableName
     * @param dbGuid
     * @param loginName
     * @return
     */
    public synchronized int countByGuid(String tableName,String dbGuid,String loginName)
    {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();
        if(!db.isOpen()) return 0;
        String guidCondition= QuestionColumns.DBGuid+ "= ? ";
        String loginCondition= QuestionColumns.userName+ "=? ";
        // Counts rows whose own DBGuid and user name both match, unlike querySessions, which
        // filters on the session DBGuid column.
        Cursor cursor = db.rawQuery("select count(*) as allnum from  "+tableName
                +" where "+ guidCondition+" and "+ loginCondition,new String[]{dbGuid,loginName});
        int count=0;
        if(cursor!=null&&cursor.getCount()>0)
        {
            cursor.moveToFirst();
            count=cursor.getInt(cursor.getColumnIndex("allnum"));
            cursor.close();
            cursor=null;
        }
        db.close();
        return count;
    }


    /**
     * 根据guid和上传状态统计数目
     * @param tableName
     * @param dbGuid
     * @param loginName
     * @param uploadStatus
     * @return
     */
    public synchronized int countByGuidAndStatus(String tableName,String dbGuid,String loginName,int uploadStatus)
    {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();
        if(!db.isOpen()) return 0;
        String guidCondition= QuestionColumns.DBGuid+ "= ? ";
        String loginCondition= QuestionColumns.userName+ "=? ";
        String stausCondition= QuestionColumns.UploadStatus+ "=? ";
        // Adds the upload status to the conditions of countByGuid, bound as its decimal string,
        // e.g. 0 becomes "0".
        Cursor cursor = db.rawQuery("select count(*) as allnum from  "+tableName
                +" where "+ guidCondition+" and "+ loginCondition+" and "+stausCondition,new String[]{dbGuid,loginName,String.valueOf(uploadStatus)});
        int count=0;
        if(cursor!=null&&cursor.getCount()>0)
        {
            cursor.moveToFirst();
            count=cursor.getInt(cursor.getColumnIndex("allnum"));
            cursor.close();
            cursor=null;
        }
        db.close();
        return count;
    }

    /**
     * 根据session的guid统计数目
     * @param tableName
     * @param sessionGuid
     * @param loginName
     * @return
     */
    public synchronized int countBySessionGuid(String tableName,String sessionGuid,String loginName)
    {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();
        if(!db.isOpen()) return 0;
        String guidCondition= QuestionColumns.AdtSessionTable_DBGuid+ "= ? ";
        String loginCondition= QuestionColumns.userName+ "=? ";
        // Filters on the session DBGuid column rather than the row's own DBGuid, so it counts the
        // rows tied to one session for that user.
        Cursor cursor = db.rawQuery("select count(*) as allnum from  "+tableName
                +" where "+ guidCondition+" and "+ loginCondition,new String[]{sessionGuid,loginName});
        int count=0;
        if(cursor!=null&&cursor.getCount()>0)
        {
            cursor.moveToFirst();
            count=cursor.getInt(cursor.getColumnIndex("allnum"));
            cursor.close();
            cursor=null;
        }
        db.close();
        return count;
    }

    /**
     * 通过uploadstatus count
     * @param tableName
     * @param sessionGuid
     * @param loginName
     * @param uploadStatus
     * @return
     */
    public synchronized int countBySessionGuidAndStatus(String tableName,String sessionGuid,String loginName,int uploadStatus)
    {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();
        if(!db.isOpen()) return 0;
        String guidCondition= QuestionColumns.AdtSessionTable_DBGuid+ "= ? ";
        String loginCondition= QuestionColumns.userName+ "=? ";
        String stausCondition= QuestionColumns.UploadStatus+ "=? ";
        // Same session and user filter as countBySessionGuid plus an exact UploadStatus match.
        Cursor cursor = db.rawQuery("select count(*) as allnum from  "+tableName
                +" where "+ guidCondition+" and "+ loginCondition+" and "+stausCondition,new String[]{sessionGuid,loginName,String.valueOf(uploadStatus)});
        int count=0;
        if(cursor!=null&&cursor.getCount()>0)
        {
            cursor.moveToFirst();
            count=cursor.getInt(cursor.getColumnIndex("allnum"));
            cursor.close();
            cursor=null;
        }
        db.close();
        return count;
    }

    /**
     * 把该session中DBGuid全为0的记录改成指定guid，并标记为未上传
     * @param table_name
     * @return 更新的行数，数据库未打开时返回-1
     */
    public synchronized int markGuidUnassigned(String table_name,String guid,String sessionId)
    {
        // Returns -1 only when the database is not open; otherwise the result is the number of
        // rows changed.
        SQLiteDatabase db = sqliteHelper.getWritableDatabase();
        if(!db.isOpen()) return -1;
        ContentValues values = new ContentValues();
        values.put(QuestionColumns.DBGuid, guid);

        // Resetting UploadStatus to 0 makes the rewritten rows count again in countUnuploaded.
        values.put(QuestionColumns.UploadStatus, 0);

        // Only rows of the given session whose DBGuid still equals the literal are rewritten; the
        // literal and sessionId bind to the two placeholders in that order, so rows already
        // carrying another DBGuid are left alone.
        int result= db.update(table_name,values,QuestionColumns.DBGuid+" = ?  and "+QuestionColumns.SessionId+ " = ?",new String[]{ "00000000-0000-0000-0000-000000000000",sessionId });
        db.close();
        return result;
    }

    /**
     * 更新session表的状态
     * @param Id
     * @param tableName
     * @param IsExitsOnServer
     * @param UploadState
     * @return
     */
    public synchronized int updateSessionStatus(int Id,String tableName,int IsExitsOnServer,int UploadState)
    {
        // Matches on the Id column and sets both flags in one update; the result is the number of
        // rows changed, or -1 when the database is not open.
        SQLiteDatabase db = sqliteHelper.getWritableDatabase();
        if (!db.isOpen()) return -1;
        ContentValues values = new ContentValues();
        values.put(QuestionColumns.isExistOnServer, IsExitsOnServer);
        values.put(QuestionColumns.UploadStatus, UploadState);
        int result = db.update(tableName, values, QuestionColumns.Id+" = ? ", new String[]{String.valueOf(Id)});
        db.close();
        return result;
    }

    public synchronized void markUploaded(List<?> ids,String tableName)
    {
        SQLiteDatabase db = sqliteHelper.getWritableDatabase();
        if(!db.isOpen()) return ;
        // The ids are joined into a comma list placed inside the IN clause; e.g. [3, 7, 9] gives
        // "id in (3,7,9)", and both flags become 1 for those rows. The ids are inserted as text,
        // not bound, so each must render as a valid SQL literal.
        String uploadedIds = StringUtils.join(ids, ",");
        String sql = "update "+tableName+" set "+QuestionColumns.isExistOnServer+"=1,"+QuestionColumns.UploadStatus+
                "=1 where id in ("+uploadedIds+")";
        db.execSQL(sql);
        db.close();
    }

}
