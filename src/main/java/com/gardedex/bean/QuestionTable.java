package com.gardedex.bean;

/**
 * A row of question_log.db's questionTable: which database file and table hold a user's answers.
 */
public class QuestionTable {
    private String dbName;
    private String userName;
    private String tableName;

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
