/*
 * Storage targets File, Buffer and DataBase, with no behaviour attached.
 */
package app.questiontype;

/**
 * 储存方式
 */
public enum StorageType
{
   File, Buffer, DataBase
}
