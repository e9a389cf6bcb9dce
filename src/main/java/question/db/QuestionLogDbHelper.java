/*
 * Opens the question_log.db SQLite database at version 1. On first creation it adds a log table
 * for user log messages with their upload state, and a questionTable that records a database name,
 * user and table name per row.
 */
package question.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QuestionLogDbHelper extends SQLiteOpenHelper{
	public QuestionLogDbHelper(Context context){
		super(context, "question_log.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table if not exists log"+ 
	                "(Id integer primary key,userName varchar(100),logMsg varchar(200),"+
					"addDate varchar(50),uploadDate varchar(50),uploadStatus int,OperatorType int," +
	                "mechinecode varchar(200))");

		db.execSQL(" create table IF NOT EXISTS questionTable"+
				"("+ "id  integer primary key autoincrement NOT NULL , dbName varchar(2000) NOT NULL, "+
				" userName varchar(2000) NOT NULL, tableName varchar(2000) NOT NULL "+
				")");
	}

	/**
	 * Does nothing, so raising the version number leaves existing tables and data unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {}

}
