/*
 * Builds and runs CREATE TABLE statements for per-questionnaire tables: an ADT session table, an
 * ADT event table and a data table. Each method first asks a DAO for the target table's row count
 * and creates the table only when that count is zero. The data-table path also saves the primary
 * key column names in shared preferences and records the new table in QuestionTable. Column names
 * mix fixed text with constants from QuestionColumns.
 */
package question.db;

import android.content.Context;
import android.content.SharedPreferences;

import app.database.QuestionTableDao;
import app.database.QuestionnaireDao;
import app.database.QuestionnaireDao2;

import adt.keys.AdtKeys;

import com.gardedex.bean.QuestionColumns;
import com.gardedex.bean.QuestionTable;
import com.gardedex.service.NamedItem;

import java.util.List;

public abstract class QuestionTableCreator {
	public static void createAdtSessionTable(String questionName,Context context){

		QuestionnaireDao dao=new QuestionnaireDao(context);
		String tableName= AdtKeys.sessionKey(questionName);
		// Creation runs only when the count is 0. A table that already holds rows is left
		// unchanged, and IF NOT EXISTS keeps the statement harmless when the table exists but is
		// empty.
		if(dao.countTableRows(tableName)==0)
		{
			 String createSql ="create table IF NOT EXISTS "+ tableName;
			 // The id column is the autoincrement primary key. dataSql ends without a trailing
			 // comma, so the closing parenthesis added below completes the column list.
			 String headSql="("+QuestionColumns.IdColumnName+"  integer primary key autoincrement NOT NULL , ";
			 String dataSql=" AdtSessionTable_SessionId  varchar(2000) NOT NULL,  "
					+"AdtSessionTable_DBGuid  varchar(2000) NOT NULL ,  "
					+ "AdtSessionTable_Parameters  varchar(2000) NOT NULL ,  "
					+"AdtSessionTable_CreateTime  varchar(2000) NOT NULL,  "
					+"AdtSessionTable_LastActiveTime varchar(2000) NULL,  "
					+"NewQuestionCount integer,  "
					+"LastQuestion varchar(2000) NOT NULL,  "
					+"ReturnStatus integer,  "
					+ "ReturnMessage varchar(2000) , "
					+ QuestionColumns.userName+"   varchar(2000) ,  "
					+ QuestionColumns.isExistOnServer+" integer , "
					+ QuestionColumns.UploadStatus+" integer , "
					+ QuestionColumns.uploadDate+"  varchar(2000) ";


			 createSql+=headSql+dataSql;
			 createSql +=");";
			 //创建AdtSession表
			 dao.execSql(createSql);
			 
		}
	}
	
	public static void createAdtEventTable(String questionName,Context context){

		QuestionnaireDao dao=new QuestionnaireDao(context);
		String tableName= AdtKeys.adtKey(questionName);
		// Same row-count guard as the session table, applied to the name built by AdtKeys.adtKey.
		if(dao.countTableRows(tableName)==0)
		{
			 String createSql ="create table IF NOT EXISTS "+ tableName;
			 String headSql="("+QuestionColumns.IdColumnName+"  integer primary key autoincrement NOT NULL , ";
			 String dataSql=" SessionId  varchar(200) NOT NULL,  "
					+"DBGuid  varchar(200) NOT NULL ,  "
					+ "EventTime  long ,  "
					+"LastedSeconds  integer NOT NULL ,  "
					+"QuestionName  varchar(2000) ,  "
					+"EventKind  varchar(200) NOT NULL ,  "
					+ "AdtType  integer NOT NULL,  "
					+ "GridValue  varchar(200), "
					+ QuestionColumns.OldValue+" varchar(2000) , "
					+ QuestionColumns.NewValue+" varchar(2000) , "
					+ QuestionColumns.OldRemark+" varchar(2000) , "
					+ QuestionColumns.NewRemark+" varchar(2000) , "
					+"OldEx varchar(2000) , "
					+"NewEx varchar(2000) , "
					+ QuestionColumns.AdtTable_AnswerValidateStatus+" varchar(2000) , "
					+ QuestionColumns.userName+"  varchar(2000) ,  "
					+ QuestionColumns.isExistOnServer+" integer , "
					+ QuestionColumns.UploadStatus+" integer , "
					+ QuestionColumns.uploadDate+"  varchar(2000)";
			 createSql+=headSql+dataSql;
			 createSql +=");";
			 //创建Adt事件表
			 dao.execSql(createSql);
			 
		}
	}
	
	public static void createQuestionDataTable(String dbName,Context context,String userName,List<NamedItem> primaryKeyList){
        // The QuestionTable record stores the file name with a .db suffix, while the table uses
        // the bare name. For example, dbName survey gives survey.db and survey_Data.
        String dbFileName=dbName+".db";
		final QuestionnaireDao2 dao=new QuestionnaireDao2(context);
		String tableName=String.format("%1$s_Data", dbName);
		// This check goes through QuestionnaireDao2.countRows rather than the QuestionnaireDao
		// used by the ADT methods.
		if(dao.countRows(tableName)==0)
		{
			 StringBuilder createSql =new StringBuilder();
			 createSql.append("create table IF NOT EXISTS ")
			 .append(tableName)
			 .append("(")
			 .append(QuestionColumns.IdColumnName)
			 .append("  integer primary key autoincrement NOT NULL , ")
			 .append(QuestionColumns.GuidColumnName)
			 .append(" varchar(2000) NOT NULL, ")
			 .append(QuestionColumns.Status)
			 .append(" integer NOT NULL, ")
			 .append(QuestionColumns.CreateTimeColumnName)
			 .append(" varchar(2000) NOT NULL, ")
			 .append(QuestionColumns.LastUpdateTimeColumnName)
			 .append(" varchar(2000) NOT NULL, ")
			 .append(QuestionColumns.ParametersColumnName)
			 .append(" BLOB NOT NULL, ")
			 .append(QuestionColumns.ParametersMD5ColumnName)
			 .append(" varchar(2000) NOT NULL, ")

				 .append(QuestionColumns.uploadDate+"  varchar(2000) , ")
				 .append(QuestionColumns.UploadStatus+"  integer , ")
				 .append(QuestionColumns.userName+"   varchar(2000) ,  ")
				 .append(QuestionColumns.DataTable_ReturnState+"   integer ,  ")
				 .append(QuestionColumns.DataTable_ReturnMessage+"   varchar(2000) ,  ")
				 .append(QuestionColumns.isExistOnServer+" integer ,  ");

			 // key collects each primary key name followed by a semicolon. For example, names A
			 // and B give A;B;.
			 String key="";
			 for(NamedItem sCell:primaryKeyList)
			 {
				 key+=sCell.getName()+";";

				 // Each primary key column is a NOT NULL varchar ending with a comma, so the Data
				 // column added after the loop needs no leading comma.
				 createSql.append(sCell.getName())
				 .append(" varchar(2000) NOT NULL")
				 .append(",");
			 }

			 // Saved under dbName in the Questionare_primary_key preferences file with mode 0
			 // (private). commit writes synchronously, and this happens before the table is
			 // created, so the keys are stored even if the CREATE fails.
			 SharedPreferences share=context.getSharedPreferences("Questionare_primary_key", 0);
			 SharedPreferences.Editor edit=share.edit();
			 edit.putString(dbName, key);
			 edit.commit();

			 // The Data BLOB column always comes last, after the fixed and primary key columns.
			 createSql.append(QuestionColumns.DataColumnName)
			 .append(" BLOB NOT NULL");
			 

			 createSql.append(");");

			 //创建Questionnaire表
			 dao.execute(createSql.toString());

			 //创建QuestionTable数据表
			 QuestionTableDao tableDao=new QuestionTableDao(context);
			 // The table is registered in QuestionTable only on the branch that just created it,
			 // so a table that already holds rows is not registered again.
			 QuestionTable table=new QuestionTable();
			 table.setDbName(dbFileName);
			 table.setUserName(userName);
			 table.setTableName(tableName);
			 tableDao.insertTable(table);
		}
	}
}
