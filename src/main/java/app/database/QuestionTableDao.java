/*
 * Stores and lists records of which table belongs to which database and user, in the questionTable
 * table of the question log database. Each method opens its own handle from the helper and closes
 * it before returning, so no connection is held between calls.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gardedex.bean.QuestionTable;

import java.util.ArrayList;

import question.db.QuestionLogDbHelper;

public class QuestionTableDao{
    private QuestionLogDbHelper dbHelper = null;


    public QuestionTableDao(Context context) {
        dbHelper = new QuestionLogDbHelper(context);
    }

    /**
     * 插入表格记录，返回新行的id
     * @param table
     * @return
     */
    public long insertTable(QuestionTable table){
        // Stays -1 when the database is not open; SQLiteDatabase.insert also returns -1 when the
        // insert fails.
        long id = -1;
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        if(!db.isOpen())
        {
            return id;
        }
        ContentValues tableValues= new ContentValues();
        tableValues.put("dbName",table.getDbName());
        tableValues.put("tableName",table.getTableName());
        tableValues.put("userName",table.getUserName());
        id=db.insert("questionTable",null,tableValues);
        Log.e("CreateNextADT","questionTable insert:"+id+table.getDbName()+table.getTableName()+table.getUserName());
        System.out.println("questionTable insert:"+id+table.getDbName()+table.getTableName()+table.getUserName());
        db.close();
        return id;
    }

    /**
     * 获取所有表格记录（按tableName分组）
     * @return
     */
    public ArrayList<QuestionTable> queryTables(){
        QuestionTable temp;
        ArrayList<QuestionTable> temList=new ArrayList<QuestionTable>();
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        // Grouping by tableName yields one row per distinct table name; for the other columns
        // SQLite takes the values of one row in each group, so duplicate entries for a table
        // collapse into one result.
        Cursor cursor=db.rawQuery("select * from questionTable group by tableName",new String[]{});
        if(cursor!=null&&cursor.getCount()>0)
        {
            while(cursor.moveToNext())
            {
                temp = new QuestionTable();
                temp.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                temp.setDbName(cursor.getString(cursor.getColumnIndex("dbName")));
                temp.setTableName(cursor.getString(cursor.getColumnIndex("tableName")));
                temList.add(temp);
            }
            cursor.close();
        }
        db.close();
        return temList;
    }
}
