/*
 * Declares the type-level upload descriptor, kept at runtime. Bean classes use it to name their
 * source table and database, the selection query, the batch size and the posting URL.
 */
package com.gardedex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 上传注解
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface UploadAnnotation {

    String name() default "";//表的中文名称

    String tableName();//表名

    String dbName();//数据库名

    boolean isUploadAll() default false;//是否全部上传标记

    String sql() default "select * from %s where UploadStatus != 1";//上传数据的sql语句

    int uploadAllCount() default 50;//上传数量一批次50条

    String postUrl();//上传数据的url

}
